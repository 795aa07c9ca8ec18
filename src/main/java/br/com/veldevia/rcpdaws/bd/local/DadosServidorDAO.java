/*
 * Keeps server date/time values in the local table dadosServidor. insertOrUpdateDadosServidor
 * replaces the table's whole contents with the given list, and getAllDadosServidor reads every row
 * back as DadosServidor objects.
 */
package br.com.veldevia.rcpdaws.bd.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.DadosServidor;
import br.com.veldevia.rcpdaws.bd.BasicDAO;

import java.util.ArrayList;
import java.util.List;

public class DadosServidorDAO extends BasicDAO{
	
	SQLiteDatabase banco;
	String [] campos = {"dataHoraServidor"};
	
	public DadosServidorDAO(SQLiteDatabase db){
		banco = db;		
	}
	
	public void insertOrUpdateDadosServidor(List<DadosServidor> list){
		try{
			// A null or empty list leaves the table untouched rather than clearing it.
			if(list != null && !list.isEmpty()){				
				SQLiteStatement stmt = banco.compileStatement("delete from dadosServidor ");
				SQLiteStatement stmt2 = banco.compileStatement("insert into dadosServidor(dataHoraServidor) values (?)");
				// The delete of all rows and the inserts share one transaction. If any insert
				// throws, endTransaction runs without success and the previous rows are kept, and
				// the outer catch then logs the error.
				banco.beginTransaction();
				try{
				
				stmt.execute();
				stmt.clearBindings();
				
				for (DadosServidor dados : list) {
					stmt2.bindString(1, dados.getDataHoraServidor());
					
					stmt2.execute();
					stmt2.clearBindings();
				}
								
				banco.setTransactionSuccessful();
				}finally{
					banco.endTransaction();
				}
			}
		}catch (Throwable tr) {
			tr.printStackTrace();
			Log.e("ERRO", "DadosServidorDAO.insertOrUpdateDadosServidor(): " + tr.getMessage());
		}
	}
	
	public ArrayList<DadosServidor> getAllDadosServidor(){
		ArrayList<DadosServidor> lista = new ArrayList<DadosServidor>();
		
		Cursor cursor = null;
		try{
			cursor = banco.query("dadosServidor", campos, null, null, null, null, null);

			if (cursor.moveToFirst()) {
				do {
					DadosServidor dados = new DadosServidor();
					// Index 0 is dataHoraServidor, the only column in campos.
					dados.setDataHoraServidor(cursor.getString(0));
					
					lista.add(dados);

				} while (cursor.moveToNext());
			}
		}catch (Throwable tr) {
			tr.printStackTrace();
		}finally{
			try{
				cursor.close();
			}catch (Throwable tr) {
				Log.i("RCPD", "ERRO - getAllDadosServidor = " + tr.getMessage());
			}
		}
		
		return lista;
	}	
}
