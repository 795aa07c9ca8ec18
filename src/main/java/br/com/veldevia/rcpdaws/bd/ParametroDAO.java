/*
 * Stores key/value parameters. Each save replaces the whole table and mirrors the saved list into
 * a static list shared by all instances. findByChave takes the parameter from that list or reads
 * it from the table by the enum's key.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.controle.Parametro;
import br.com.veldevia.rcpdaws.rules.enumerator.EParametros;

import java.util.LinkedList;
import java.util.List;

public class ParametroDAO extends BasicDAO {
	
	SQLiteDatabase banco;
	final static String[] campos = {"chave", "valor"};
	/**
	 * A list rather than a map, so lookups go through indexOf and depend on Parametro equality.
	 */
	final static List<Parametro> cache = new LinkedList<>();
	
	public ParametroDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}

	/**
	 * Deletes and re-inserts all parameters in one transaction, then logs the elapsed
	 * milliseconds; on an exception, endTransaction rolls the table back.
	 */
	public void insertOrUpdate(List<Parametro> parametros) {
		if ( parametros == null || parametros.isEmpty() ) 
			return;
		long tempoInicial = System.currentTimeMillis();
		banco.beginTransaction();
		
		try {
			banco.delete("parametro", null, null);
			cache.clear();
			String strSql = "insert into parametro (chave, valor) values (?, ?)";
			SQLiteStatement cmd = banco.compileStatement(strSql);
			
			for (Parametro parametro : parametros) {
				// bindString rejects null, so a parameter with a null key or value throws and
				// rolls back the batch.
				cmd.bindString(1, parametro.getChave());
				cmd.bindString(2, parametro.getValor());
				cmd.execute();
				cmd.clearBindings();	
				cache.add(parametro);
			}
			banco.setTransactionSuccessful();
		} catch (Throwable e) {
			e.printStackTrace();
		}			
		banco.endTransaction();
		
		long tempoFinal = System.currentTimeMillis() - tempoInicial;
		Log.e("RCPDAWS", "Parametros: Tempo de BD: " + tempoFinal);
	}

	public Parametro findByChave(EParametros eParametro) {
		Parametro p = null;
		
		try {

			int index = cache.indexOf(p);
			
			if (index >= 0) {
				p = cache.get(index);
			} else {
				Cursor  cursor = banco.query("parametro", campos, " chave = ? ", new String[] {eParametro.getChave()}, null, null, "chave");
				if (cursor.moveToFirst()) {
					p = new Parametro(cursor.getString(0), cursor.getString(1));
					// Removing before adding leaves a single list entry for each equal parameter.
					cache.remove(p);
					cache.add(p);
				}
				
				cursor.close();
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
			// Any failure makes the method return null.
			p = null;
		}
		
		return p;
	}
}
