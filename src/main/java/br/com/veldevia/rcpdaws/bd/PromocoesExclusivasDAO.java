/*
 * Keeps four local SQLite tables of exclusive promotions (rules, products, sales and refusal
 * reasons) in step with lists passed in by callers, and reads them back. Each insert method
 * ignores null or empty input. Otherwise it wipes its whole table and writes each item in its own
 * transaction, so the table ends up holding the new list minus any items that failed. Dates are
 * stored as dd/MM/yyyy text and booleans as the text from String.valueOf; the getters parse both
 * back. The get methods take a raw SQL condition from the caller and return whatever rows they
 * managed to read.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.PromocaoExclusivaProduto;
import br.com.veldevia.rcpd.model.PromocaoExclusivaRecusa;
import br.com.veldevia.rcpd.model.PromocaoExclusivaRegra;
import br.com.veldevia.rcpd.model.PromocaoExclusivaVenda;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PromocoesExclusivasDAO extends BasicDAO {

	/**
	 * Shared by every insert and get method here, so stored dates must be dd/MM/yyyy text for the
	 * parse calls to succeed.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	
	/**
	 * This order sets the cursor indices used in getPromocaoRegra, from 0 for cd_regra to 13 for
	 * qt_recusa.
	 */
	String[] camposRegra = {	"cd_regra",
								"ds_regra",
								"dt_vigini",
								"dt_vigfin",
								"st_cliente",
								"st_vendapor",
								"cd_centro",
								"cd_canal",
								"nr_inatividade",
								"qt_produtoexibir",
								"qt_produtorecusa",
			                    "st_compracentralizada",
		                        "st_grupoempresa",
								"qt_recusa" };
	
	String[] camposRecusa = {	"cd_recusa",
								"ds_motivo",
								"st_recusa" };
	
	SQLiteDatabase banco;

	public PromocoesExclusivasDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}
	
	/**
	 * The delete runs before, and outside, the per-row transactions. The table is therefore
	 * emptied even if every insert afterwards fails.
	 */
	public void insertPromocaoRegra(List<PromocaoExclusivaRegra> lstRegras){
		if(lstRegras != null){
			if(!lstRegras.isEmpty()){
				
				SQLiteStatement deletePromoRegra  = banco.compileStatement("delete from promocaoExclusivaRegra");
				SQLiteStatement insertPromoRegra  = banco.compileStatement("insert into promocaoExclusivaRegra(cd_regra, ds_regra, dt_vigini, dt_vigfin, st_cliente, st_vendapor, cd_centro, cd_canal, nr_inatividade, qt_produtoexibir, qt_produtorecusa, st_compracentralizada, st_grupoempresa, qt_recusa) values (?, ?, ?, ?, ?, ?, ? ,? ,? ,? ,? ,?, ?, ?)");
				
				try{
					deletePromoRegra.execute();
					deletePromoRegra.clearBindings();
				}catch(Throwable t){t.printStackTrace();
				    Log.e("ERRO", "PromocoesExclusivasDAO.insertPromocaoRegra(): "+t.getMessage());
				}
				
				// Each item commits on its own. If a needed getter returns null, intValue,
				// bindString or sdf.format throws. That row is then rolled back and logged, and
				// the loop continues with the next item.
				for(PromocaoExclusivaRegra p1 : lstRegras){
					banco.beginTransaction();
					try{
						insertPromoRegra.bindLong(1,p1.getCdRegra().intValue());
						insertPromoRegra.bindString(2,p1.getDsRegra());
						insertPromoRegra.bindString(3,sdf.format(p1.getDtVigini()));
						insertPromoRegra.bindString(4,sdf.format(p1.getDtVigfin()));
						insertPromoRegra.bindString(5,p1.getStCliente());
						bindNullString(insertPromoRegra, 6, p1.getStVendapor());
						bindNullString(insertPromoRegra, 7, p1.getCdCentro());
						bindNullString(insertPromoRegra, 8, p1.getCdCanal());
						insertPromoRegra.bindLong(9,p1.getNrInatividade().intValue());
						insertPromoRegra.bindLong(10,p1.getQtProdutoexibir().intValue());
						insertPromoRegra.bindLong(11,p1.getQtProdutorecusa().intValue());
						// String.valueOf turns the flag into 'true' or 'false' text, which
						// getPromocaoRegra reads back with Boolean.valueOf.
						bindNullString(insertPromoRegra, 12, String.valueOf(p1.getStCompracentralizada()));
		                bindNullString(insertPromoRegra, 13, String.valueOf(p1.getStGrupoempresa()));
						insertPromoRegra.bindLong(14,p1.getQtRecusa().intValue());
						
						insertPromoRegra.execute();
						insertPromoRegra.clearBindings();

						banco.setTransactionSuccessful();
					}catch(Throwable t){t.printStackTrace();
					    Log.e("ERRO", "PromocoesExclusivasDAO.insertPromocaoRegra(): "+t.getMessage());
					}
					banco.endTransaction();
				}
			}
		}
	}
	
	/**
	 * where is passed as the raw selection with no arguments, so it must be complete SQL; null
	 * returns every rule. If a stored date cannot be parsed, the exception leaves the loop, and
	 * the returned list holds only the rules read before it.
	 */
	public ArrayList<PromocaoExclusivaRegra> getPromocaoRegra(String where){
		PromocaoExclusivaRegra pt = null;
		
		ArrayList<PromocaoExclusivaRegra> lstPromocaoRegra = new ArrayList<>();
		Cursor c = null;
		
		try{
			c = banco.query("promocaoExclusivaRegra", camposRegra, where, null, null, null, null);

			if(c.moveToFirst()){
			    do{
			    	pt = new PromocaoExclusivaRegra();
			    	pt.setCdRegra(c.getInt(0));
			    	pt.setDsRegra(c.getString(1));
			    	pt.setDtVigini(sdf.parse(c.getString(2)));
			    	pt.setDtVigfin(sdf.parse(c.getString(3)));
			    	pt.setStCliente(c.getString(4));
			    	pt.setStVendapor(c.getString(5));
			    	pt.setCdCentro(c.getString(6));
			    	pt.setCdCanal(c.getString(7));
			    	pt.setNrInatividade(c.getInt(8));
			    	pt.setQtProdutoexibir(c.getInt(9));
			    	pt.setQtProdutorecusa(c.getInt(10));
		            // Boolean.valueOf gives true only for the text 'true', ignoring case. Anything
		            // else, including null, gives false.
		            pt.setStCompracentralizada(Boolean.valueOf(c.getString(11)));
		            pt.setStGrupoempresa(Boolean.valueOf(c.getString(12)));
			    	pt.setQtRecusa(c.getInt(13));

			    	lstPromocaoRegra.add(pt);
			    }while(c.moveToNext());
			}
		}catch(Throwable t){t.printStackTrace();
		}finally{
			// c is still null if the query threw. Closing it then throws, and the error is only
			// logged.
			try{
				c.close();
			}catch(Throwable t){Log.i("TESTE", "ERRO - getPromocaoRegra = "+t.getMessage());}
		}
		return lstPromocaoRegra;
	}
	
	/**
	 * Uses the same wipe-then-insert-per-row pattern as insertPromocaoRegra, applied to the rules'
	 * product entries.
	 */
	public void insertPromocaoProduto(List<PromocaoExclusivaProduto> lstProduto){
		if(lstProduto != null){
			if(!lstProduto.isEmpty()){
				
				SQLiteStatement deletePromoProduto  = banco.compileStatement("delete from promocaoExclusivaProduto");
				SQLiteStatement insertPromoProduto  = banco.compileStatement("insert into promocaoExclusivaProduto(cd_regraproduto, dt_vigini, dt_vigfin, cd_produto, cd_uf, nr_ordem, vl_unitariosda, vl_unitariocda, qt_maximavenda) values (?, ?, ?, ?, ?, ?, ? ,?, ?)");
				
				try{
					deletePromoProduto.execute();
					deletePromoProduto.clearBindings();
				}catch(Throwable t){t.printStackTrace();
				    Log.e("ERRO", "PromocoesExclusivasDAO.insertPromocaoProduto(): "+t.getMessage());
				}
				
				for(PromocaoExclusivaProduto p1 : lstProduto){
					banco.beginTransaction();
					try{
						insertPromoProduto.bindLong(1,p1.getCdRegraproduto().intValue());
						insertPromoProduto.bindString(2,sdf.format(p1.getDtVigini()));
						insertPromoProduto.bindString(3,sdf.format(p1.getDtVigfin()));
						insertPromoProduto.bindString(4,p1.getCdProduto());
						bindNullString(insertPromoProduto, 5, p1.getCdUf());
						insertPromoProduto.bindLong(6,p1.getNrOrdem().intValue());
						// The BigDecimal prices and the maximum quantity are stored as doubles and
						// read back through new BigDecimal(double).
						insertPromoProduto.bindDouble(7,p1.getVlUnitariosda().doubleValue());
						insertPromoProduto.bindDouble(8,p1.getVlUnitariocda().doubleValue());
						insertPromoProduto.bindDouble(9,p1.getQtMaximavenda().doubleValue());
						
						insertPromoProduto.execute();
						insertPromoProduto.clearBindings();

						banco.setTransactionSuccessful();
					}catch(Throwable t){t.printStackTrace();
					    Log.e("ERRO", "PromocoesExclusivasDAO.insertPromocaoProduto(): "+t.getMessage());
					}
					banco.endTransaction();
				}
			}
		}
	}
	
	/**
	 * Both where and cnpj are pasted into the SQL text. cnpj follows nr_cnpjcli directly, so it
	 * must carry its own operator and value, such as = '123'. The subquery counts stored sales
	 * rows for that client and rule product as qt_recusa. Ordering by that count and then nr_ordem
	 * puts products with fewer such rows first, each group in display order.
	 */
	public ArrayList<PromocaoExclusivaProduto> getPromocaoProduto(String where, String cnpj){
		PromocaoExclusivaProduto pt = null;
		
		ArrayList<PromocaoExclusivaProduto> lstPromocaoProd = new ArrayList<>();
		Cursor c = null;
		
		try{
			String sql = "select p.cd_regraproduto, p.dt_vigini, p.dt_vigfin, p.cd_produto, p.cd_uf, p.nr_ordem, p.vl_unitariosda, p.vl_unitariocda, p.qt_maximavenda, "+
			                                     " (select count(*) from promocaoExclusivaVenda where nr_cnpjcli " + cnpj +
			                                      " and cd_regraproduto = p.cd_regraproduto) as qt_recusa from promocaoExclusivaProduto p where " + where + " order by qt_recusa, nr_ordem";
			c = banco.rawQuery(sql, null);

			if(c.moveToFirst()){
			    do{
			    	pt = new PromocaoExclusivaProduto();
			    	pt.setCdRegraproduto(c.getInt(0));
			    	pt.setDtVigini(sdf.parse(c.getString(1)));
			    	pt.setDtVigfin(sdf.parse(c.getString(2)));
			    	pt.setCdProduto(c.getString(3));
			    	pt.setCdUf(c.getString(4));
			    	pt.setNrOrdem(c.getInt(5));
			    	pt.setVlUnitariosda(new BigDecimal(c.getDouble(6)));
			    	pt.setVlUnitariocda(new BigDecimal(c.getDouble(7)));
			    	pt.setQtMaximavenda(new BigDecimal(c.getDouble(8)));
			    	// Index 9 is the computed subquery count, not a stored column.
			    	pt.setNrRecusa(c.getInt(9));

			    	lstPromocaoProd.add(pt);
			    }while(c.moveToNext());
			}
		}catch(Throwable t){t.printStackTrace();
		}finally{
			try{
				c.close();
			}catch(Throwable t){Log.i("TESTE", "ERRO - getPromocaoProduto = "+t.getMessage());}
		}
		return lstPromocaoProd;
	}
	
	/**
	 * Replaces all stored sales rows. These are the rows getPromocaoProduto counts per client and
	 * rule product.
	 */
	public void insertPromocaoVenda(List<PromocaoExclusivaVenda> lstVenda){
		if(lstVenda != null){
			if(!lstVenda.isEmpty()){
				
				SQLiteStatement deletePromoVenda  = banco.compileStatement("delete from promocaoExclusivaVenda");
				SQLiteStatement insertPromoVenda  = banco.compileStatement("insert into promocaoExclusivaVenda(cd_venda, cd_regraproduto, nr_cnpjcli, cd_codrecusa) values (?, ?, ?, ?)");
				
				try{
					deletePromoVenda.execute();
					deletePromoVenda.clearBindings();
				}catch(Throwable t){t.printStackTrace();
				    Log.e("ERRO", "PromocoesExclusivasDAO.insertPromocaoVenda(): "+t.getMessage());
				}
				
				for(PromocaoExclusivaVenda p1 : lstVenda){
					banco.beginTransaction();
					try{
						insertPromoVenda.bindLong(1,p1.getCdVenda().intValue());
						insertPromoVenda.bindLong(2,p1.getCdRegraproduto().intValue());
						insertPromoVenda.bindString(3,p1.getNrCnpjcli());
						bindNullString(insertPromoVenda, 4, p1.getCdCodrecusa());
						
						insertPromoVenda.execute();
						insertPromoVenda.clearBindings();

						banco.setTransactionSuccessful();
					}catch(Throwable t){t.printStackTrace();
					    Log.e("ERRO", "PromocoesExclusivasDAO.insertPromocaoVenda(): "+t.getMessage());
					}
					banco.endTransaction();
				}
			}
		}
	}
	
	/**
	 * Replaces all refusal reasons. cd_recusa and ds_motivo go through bindString, so a null in
	 * either fails that row's transaction.
	 */
	public void insertPromocaoRecusa(List<PromocaoExclusivaRecusa> lstRecusa){
		if(lstRecusa != null){
			if(!lstRecusa.isEmpty()){
				
				SQLiteStatement deletePromoRecusa  = banco.compileStatement("delete from promocaoExclusivaRecusa");
				SQLiteStatement insertPromoRecusa  = banco.compileStatement("insert into promocaoExclusivaRecusa(cd_recusa, ds_motivo,st_recusa ) values (?, ?, ?)");
				
				try{
					deletePromoRecusa.execute();
					deletePromoRecusa.clearBindings();
				}catch(Throwable t){t.printStackTrace();
				    Log.e("ERRO", "PromocoesExclusivasDAO.insertPromocaoRecusa(): "+t.getMessage());
				}
				
				for(PromocaoExclusivaRecusa p1 : lstRecusa){
					banco.beginTransaction();
					try{
						insertPromoRecusa.bindString(1,p1.getCdRecusa());
						insertPromoRecusa.bindString(2,p1.getDsMotivo());
						bindNullString(insertPromoRecusa, 3, String.valueOf(p1.isStRecusa()));

						
						insertPromoRecusa.execute();
						insertPromoRecusa.clearBindings();

						banco.setTransactionSuccessful();
					}catch(Throwable t){t.printStackTrace();
					    Log.e("ERRO", "PromocoesExclusivasDAO.insertPromocaoRecusa(): "+t.getMessage());
					}
					banco.endTransaction();
				}
			}
		}
	}
	
	/**
	 * Returns only reasons whose st_recusa reads as true; other rows are read and dropped. where
	 * follows the same raw-selection rule as in getPromocaoRegra.
	 */
	public ArrayList<PromocaoExclusivaRecusa> getPromocaoRecusa(String where){
		PromocaoExclusivaRecusa pt = null;
		
		ArrayList<PromocaoExclusivaRecusa> lstPromocaoRecusa = new ArrayList<>();
		Cursor c = null;
		
		try{
			c = banco.query("promocaoExclusivaRecusa", camposRecusa, where, null, null, null, null);

			if(c.moveToFirst()){
			    do{
			    	pt = new PromocaoExclusivaRecusa();
			    	pt.setCdRecusa(c.getString(0));
			    	pt.setDsMotivo(c.getString(1));
			    	pt.setStRecusa(Boolean.valueOf(c.getString(2)));

			    	if (pt.isStRecusa()){
			    		lstPromocaoRecusa.add(pt);
			    	}
			    }while(c.moveToNext());
			}
		}catch(Throwable t){t.printStackTrace();
		}finally{
			try{
				c.close();
			}catch(Throwable t){Log.i("TESTE", "ERRO - getPromocaoRecusa = "+t.getMessage());}
		}
		return lstPromocaoRecusa;
	}
}
