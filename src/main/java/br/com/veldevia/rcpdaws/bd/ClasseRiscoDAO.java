/*
 * Keeps risk-class rows in the classeRisco table and mirrors them in a static map keyed by codigo
 * that every instance shares. insertOrUpdate replaces the whole table and refills the map inside
 * one transaction. find answers from the map first, falls back to a query on a miss, and caches
 * what it finds.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.ClasseRisco;

import java.util.HashMap;
import java.util.List;

public class ClasseRiscoDAO extends BasicDAO {

	/**
	 * Shared by all instances of the class. It is cleared when a reload starts and again when a
	 * reload fails.
	 */
	static final HashMap<String, ClasseRisco> cache = new HashMap<String, ClasseRisco>();
	
	static final String campos[] = new String[] {
		"codigo", "descricao"
	};

	SQLiteDatabase banco;
	
	public ClasseRiscoDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}
	
	public void insertOrUpdate(List<ClasseRisco> lista) {
		if (lista == null || lista.isEmpty()) return;
		
		long inicio = System.currentTimeMillis();
		
		banco.beginTransaction();
		try {
			/* limpa e refaz a tabela */  
			banco.delete("classeRisco", null, null);
			cache.clear();

			SQLiteStatement stmt = banco.compileStatement(
				"insert into classeRisco ( " + 
					"codigo, descricao" + 
				" ) values ( " + 
					"?, ?" + 
				"); "
			);

			for (ClasseRisco o : lista) {
				bindNullString(stmt, 1, o.getCodigo());
				bindNullString(stmt, 2, o.getDescricao());

				stmt.execute();
				stmt.clearBindings();

				cache.put(o.getCodigo(), o);
			}
			
			banco.setTransactionSuccessful();
		} catch (Throwable e)  {
			e.printStackTrace();
			// setTransactionSuccessful was not reached, so endTransaction rolls back the delete
			// and the inserts. Clearing the map keeps it from holding rows that were never
			// committed.
			cache.clear();
		}
		banco.endTransaction();
		
		long fim = System.currentTimeMillis();
		Log.e("RCPDAWS", "Classes Risco: Tempo de BD: " + (fim-inicio));
	}
	
	public ClasseRisco find(String codigo) {
		// Null, empty or whitespace-only codes return null without touching the map or the
		// database.
		if (codigo == null || codigo.trim().length() <= 0) return null;
		
		ClasseRisco r = null;
		try {
			r = cache.get(codigo);
			if (r == null) {//se não achou então buscar na base
				Cursor c = banco.query(
					"classeRisco", 
					campos, 
					" codigo = ? ", 
					new String[] {codigo},
					null, null, null
				);
				
				// A miss is not cached, so looking up an absent code runs the query again each
				// time.
				if (c.moveToFirst()) {
					r = new ClasseRisco();
					r.setCodigo(c.getString(0));
					r.setDescricao(c.getString(1));
					cache.put(r.getCodigo(), r);
				}
				
				c.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return r;
	}
	
}
