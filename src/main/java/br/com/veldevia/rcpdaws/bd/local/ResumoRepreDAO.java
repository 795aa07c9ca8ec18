/*
 * Keeps summary records keyed by partner code in the local table resumo_repre. It saves them with
 * replace on conflict, deletes them by partner code, and reads back either the record for one
 * partner or a record from the whole table. Each method catches and logs its own failures under
 * the RCPD tag instead of throwing, so callers see null or no change.
 */
package br.com.veldevia.rcpdaws.bd.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.veldevia.rcpd.controle.ResumoRepre;

public class ResumoRepreDAO {
	SQLiteDatabase banco;
	/**
	 * Cursor indexes 0 to 4 in both readers follow this order.
	 */
	String camposResumo[] = {"cod_parceiro", "dt_ultima_atu_app", "dt_ultima_atu_bd","versao_atual", "dt_ultima_export"};
	
	
	public ResumoRepreDAO(SQLiteDatabase banco) {
		super();
		this.banco = banco;
	}
	
	public void inserirResumoRepre(ResumoRepre resumo){
		if (resumo != null){
			try{
				banco.beginTransaction();
				
				ContentValues values = new ContentValues();
				values.put("cod_parceiro", resumo.getCodParceiro());
				values.put("dt_ultima_atu_app", resumo.getDtUltimaAtuApp());
				values.put("dt_ultima_atu_bd", resumo.getDtUltimaAtuBd());
				values.put("versao_atual", resumo.getVersaoAtual());
				values.put("dt_ultima_export", resumo.getDtUltimaExport());
				// A row clashing on a unique or primary key constraint is replaced; the
				// transaction commits only when setTransactionSuccessful is reached, and
				// endTransaction in finally rolls it back otherwise.
				banco.insertWithOnConflict("resumo_repre", null, values,android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
				banco.setTransactionSuccessful();
			}catch(Throwable e){
				e.printStackTrace();
				Log.e("RCPD", "Erro inserirResumoRepre: " +  e.getMessage());
			}finally{
				banco.endTransaction();
			}
		}
	}
	
	public void remover(String codCliente){
        try{
            banco.execSQL("delete from resumo_repre where cod_parceiro = ?", new Object[]{codCliente});
        }catch(Throwable t){
            Log.e("RCPD", "Falha removendo resumo repre: " + t.getMessage());
        }
    }
	
	public ResumoRepre buscarResumoRepre(String codParceiro){
		ResumoRepre retorno = null;
		Cursor c = null;
		try{
			c = banco.query("resumo_repre", camposResumo, "cod_parceiro = ?", new String[] { codParceiro }, null, null, null);
			// When several rows match, each pass overwrites retorno, so the last row read wins;
			// with no match null is returned.
			while(c.moveToNext()){
				retorno = new ResumoRepre();
				retorno.setCodParceiro(c.getString(0));
				retorno.setDtUltimaAtuApp(c.getString(1));
				retorno.setDtUltimaAtuBd(c.getString(2));
				retorno.setVersaoAtual(c.getString(3));
				retorno.setDtUltimaExport(c.getString(4));
			}
		}catch(Throwable e){
			e.printStackTrace();
			Log.e("RCPD", "Erro buscarResumoRepre: " + e.getMessage());
		}finally{
			// If the query threw, c is still null and the inner catch absorbs the failed close.
			try{c.close();}catch(Throwable t){}
		}
		return retorno;
	}
	
	public ResumoRepre getResumoRepre(){
		ResumoRepre retorno = null;
		Cursor c = null;
		try{
			c = banco.query("resumo_repre", camposResumo, null,null, null, null, null);
			// With no filter this returns whichever row the cursor yields last, or null on an
			// empty table.
			while(c.moveToNext()){
				retorno = new ResumoRepre();
				retorno.setCodParceiro(c.getString(0));
				retorno.setDtUltimaAtuApp(c.getString(1));
				retorno.setDtUltimaAtuBd(c.getString(2));
				retorno.setVersaoAtual(c.getString(3));
				retorno.setDtUltimaExport(c.getString(4));
			}
		}catch(Throwable e){
			e.printStackTrace();
			Log.e("RCPD", "Erro buscarResumoRepre: " + e.getMessage());
		}finally{
			try{c.close();}catch(Throwable t){}
		}
		return retorno;
	}


}
