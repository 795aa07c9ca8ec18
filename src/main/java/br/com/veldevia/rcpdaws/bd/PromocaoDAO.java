/*
 * Reads and writes promotions and their rules in the local SQLite tables promocao and
 * regraPromocao, using the database handle given to the constructor. insertOrUpdate replaces each
 * incoming promotion and its rules by code. apagaPromocao empties both tables. find picks the
 * promotion in force today for a product, state and client status. find fills only the promotion's
 * own columns, so callers load its rules separately with getRegras, passing the returned code.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.Promocao;
import br.com.veldevia.rcpd.model.RegraPromocao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class PromocaoDAO extends BasicDAO {
	
	/**
	 * Formats today as yyyyMMdd. find compares that text against dataInicio and dataFim, which
	 * orders correctly only if those columns hold the same zero-padded format.
	 */
	private static final SimpleDateFormat inv = new SimpleDateFormat("yyyyMMdd");

	/**
	 * This order fixes the cursor indices read in find: 0 is codigo and 7 is statusCliente.
	 */
	private static String[] camposPromo = new String[]{
		"codigo",
		"dataInicio",
		"dataFim",
		"precoPromo",
		"codProduto",
		"unidadeMedida",
		"ufs",
		"statusCliente"
	};
	
	private static String[] camposRegra = new String[]{
		"codigo",
		"regra",
		"tipoRegra",
		"promocao"
	};
	
	SQLiteDatabase banco;

	public PromocaoDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}
	
	/**
	 * Null or empty input does nothing. For each promotion, the old row and all rules pointing at
	 * its code are deleted before the new row and rules are inserted, so re-sending a code
	 * replaces it rather than duplicating it. All statements share one transaction. Any exception
	 * skips setTransactionSuccessful, so endTransaction rolls back the whole batch, and the error
	 * is only printed.
	 */
	public void insertOrUpdate(List<Promocao> promocoes){
		if(promocoes!=null){
			if(!promocoes.isEmpty()){
				banco.beginTransaction();
				try{
					SQLiteStatement insertPromocao = banco.compileStatement("insert into promocao(codigo, dataInicio, dataFim, precoPromo, codProduto, unidadeMedida, ufs, statusCliente) values (?,?,?,?,?,?,?,?)");
					SQLiteStatement deletePromocao = banco.compileStatement("delete from promocao where codigo = ?");
					SQLiteStatement insertRegra = banco.compileStatement("insert into regraPromocao(codigo, regra, tipoRegra, promocao) values (?,?,?,?)");
					SQLiteStatement deleteRegra = banco.compileStatement("delete from regraPromocao where promocao = ?");
					
					for(Promocao p : promocoes){
						deletePromocao.bindLong(1, p.getCodigo());
						deletePromocao.execute();
						deletePromocao.clearBindings();
						
						deleteRegra.bindLong(1,p.getCodigo());
						deleteRegra.execute();
						deleteRegra.clearBindings();
						
						insertPromocao.bindLong(1, p.getCodigo());
						bindNullString(insertPromocao, 2, p.getDataInicio());
						bindNullString(insertPromocao, 3, p.getDataFim());
						insertPromocao.bindDouble(4, p.getPrecoPromocional());
						bindNullString(insertPromocao, 5, p.getCodProduto());
						bindNullString(insertPromocao, 6, p.getUnidadeMedida());
						bindNullString(insertPromocao, 7, p.getUfs());
						bindNullString(insertPromocao, 8, p.getStatusCliente());
						insertPromocao.execute();
						insertPromocao.clearBindings();
						
						if(p.getRegras()!=null && !p.getRegras().isEmpty()){
							for(RegraPromocao r : p.getRegras()){
								insertRegra.bindLong(1, r.getCodRegra());
								bindNullString(insertRegra, 2, r.getRegra());
								bindNullString(insertRegra, 3, r.getTipoRegra());
								
								// Links the rule through its own codPromocao rather than p's code.
								// A later deleteRegra removes only rules whose stored promocao
								// equals the promotion's code.
								insertRegra.bindLong(4, r.getCodPromocao());
								insertRegra.execute();
								insertRegra.clearBindings();
							}
						}
					}
					insertRegra.close();
					insertPromocao.close();
					deleteRegra.close();
					deletePromocao.close();
					
					banco.setTransactionSuccessful();
				}
				catch(Throwable t){
					t.printStackTrace();
				}
				
				banco.endTransaction();
			}
		}
	}
	
	/**
	 * Empties both tables outside any transaction. If the first delete throws, the second is
	 * skipped and the failure is only logged.
	 */
	public void apagaPromocao(){
		try{
			banco.delete("promocao", null, null);	
			banco.delete("regraPromocao", null, null);
			
			Log.e("ERRO", "TabelaPrecoDAO.apagaTabelaPreco() Apagou as tabelas : promocao, regraPromocao");
		}catch(Throwable t){
			Log.e("ERRO", "PromocaoDAO.apagaPromocao(): "+t.getMessage());
		}
	}
	
	/**
	 * Returns null when nothing matches or on any error. It scans rows for the product whose date
	 * range holds today and whose ufs contains uf. A row with a non-blank ufs that lacks uf ends
	 * the search with null. A row whose non-blank statusCliente lacks statusCliente is skipped.
	 * The first remaining row is returned, with ufs and statusCliente trimmed and null turned into
	 * blank.
	 */
	public Promocao find(String codProduto, String uf, String statusCliente){
		
		String hoje1 = inv.format(new Date());
		
		Cursor c1 = null;
		
		Promocao p = null;
		
		try{
			ArrayList<String> valores = new ArrayList<String>();
			
			// Today is inlined as a literal, while product and state are bound. Wrapping uf in %
			// makes this a substring match, so uf AB matches a ufs of 'CD,AB'.
			String where = "codProduto = ? and '" + hoje1 + "' between dataInicio and dataFim and ufs like ?";

			valores.add(codProduto);
			valores.add("%" + uf + "%");
			
			String colunas[] = camposPromo;
			
			c1 = banco.query("promocao", colunas, where, valores.toArray(new String[valores.size()]), null, null, null);
		    if (c1.moveToFirst()) {
		    	do{
					String ufs = null; 
					String statuscli = null;
					
					ufs = c1.getString(6);
					if(ufs == null){
						ufs = "";
					}
					ufs = ufs.trim();

					statuscli = c1.getString(7);
					if(statuscli == null){
						statuscli = "";
					}
					statuscli = statuscli.trim();
					
					if( (ufs.length() > 0) && (ufs.indexOf(uf) < 0) ){
						c1.close();
						return null;
					}
					
					if( (statuscli.length() > 0) && (statuscli.indexOf(statusCliente) < 0) ){
						continue;
					}
			    
		        	p = new Promocao();
		        	
		        	p.setCodigo(c1.getInt(0));
		        	p.setDataInicio(c1.getString(1));
		        	p.setDataFim(c1.getString(2));
					p.setPrecoPromocional(c1.getDouble(3));
					p.setCodProduto(c1.getString(4));
					p.setUnidadeMedida(c1.getString(5));
					p.setUfs(ufs);
					p.setStatusCliente(statuscli);

			    	// only the first row is used
			    	break;
		    	}while(c1.moveToNext());
		    }

	    	// Re-reads every cursor row into a list for this one product code, then restores p.
	    	// The returned promotion is still the one chosen by the loop above.
	    	if (codProduto.equals("000000000012519")){
	    		Promocao encontrada = p;
	    		List<Promocao> prom = new ArrayList<>();

	    		if(c1.moveToFirst()){
	    		    do{
	                	p = new Promocao();
	                	p.setCodigo(c1.getInt(0));
	                	p.setDataInicio(c1.getString(1));
	                	p.setDataFim(c1.getString(2));
						p.setPrecoPromocional(c1.getDouble(3));
						p.setCodProduto(c1.getString(4));
						p.setUnidadeMedida(c1.getString(5));
						prom.add(p);
	    		    	
	    		    }while(c1.moveToNext());
	    		}
	    		p = encontrada;
	    	}

		}catch(Throwable t){
		}
		try{
			c1.close();
		}catch(Throwable t){
		}
	    
		return p;
	}
	
	/**
	 * Loads every rule stored for the given promotion code, binding the code as text. Returns an
	 * empty list when there are none or when the query fails.
	 */
	public List<RegraPromocao> getRegras(int codPromocao){
		List<RegraPromocao> regras = new LinkedList<RegraPromocao>();
		
		Cursor c = null;
		
		try{
			String where = "promocao = ?";
			
			c = banco.query("regraPromocao", camposRegra, where, new String[]{""+codPromocao}, null, null, null);
			
			if (c.moveToFirst()) {
			    do{
			    	RegraPromocao r = new RegraPromocao();
		        	
			    	r.setCodRegra(c.getInt(0));
			    	r.setRegra(c.getString(1));
			    	r.setTipoRegra(c.getString(2));
			    	r.setCodPromocao(c.getInt(3));
			    	
			    	regras.add(r);
			    	
			    }while(c.moveToNext());
			}

		}catch(Throwable t){
		}
	    
		try{
			c.close();
		}catch(Throwable t){
		}
	    
		return regras;
	}
}
