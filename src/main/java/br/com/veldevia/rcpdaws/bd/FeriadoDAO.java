/*
 * Replaces the whole feriado table with a supplied list of holidays and looks up a single holiday
 * by calendar day. insertOrUpdate empties the table and a static list shared by every instance,
 * then inserts each row in one transaction and adds it to that list. findByDate formats the date
 * as yyyy-MM-dd, reads the matching row from the table and moves the result to the end of the same
 * list.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.Feriado;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class FeriadoDAO extends BasicDAO {

	SQLiteDatabase banco;
	
	
	static final String[] campos = new String[]{"id_feriado", "data", "descricao", "descricaoLonga"};

	/**
	 * Shared by every instance. insertOrUpdate refills it, and findByDate pushes each row it finds
	 * to the end.
	 */
	static final List<Feriado> cache = new LinkedList<Feriado>();

	

	public FeriadoDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}

	public void insertOrUpdate(List<Feriado> dados) {
	
		// A null or empty list returns before the transaction starts, so the existing holidays are
		// kept rather than wiped.
		if (dados == null || dados.isEmpty()) {
			return;
		}

		long ini = System.currentTimeMillis();

		banco.beginTransaction();
		try {
			// The delete runs inside the transaction. If an insert fails, setTransactionSuccessful
			// is skipped and the old rows come back.
			banco.delete("feriado", null, null);
			cache.clear();
			StringBuilder sb = new StringBuilder();
			sb.append("insert into feriado (id_feriado, data, descricao, descricaoLonga) values (?, ?, ?, ?)");
			String sql = sb.toString();
			
			SQLiteStatement st = banco.compileStatement(sql);
			for (Feriado dt : dados) {
				int i = 1;
				st.bindLong(i++, dt.getId());
				st.bindString(i++, dt.getDtFeriado());
				st.bindString(i++, dt.getDsFeriado());
				st.bindString(i++, dt.getDsFeriadolongo());
				st.execute();
				st.clearBindings();
				cache.add(dt);
			}
			banco.setTransactionSuccessful();
		} catch (Throwable e) {
			e.printStackTrace();
			// After printing, the error is rethrown so callers see the failure. The finally block
			// still ends the transaction, which rolls it back.
			throw e;
		} finally {
			banco.endTransaction();
		}
		Log.e("RCPDAWS", "Feriados: Tempo de BD: " + (System.currentTimeMillis() - ini));
	}
	
	public Feriado findByDate(final Date data) {
		// The pattern matches the text stored in the data column. For example, the 7th of
		// September becomes yyyy-09-07 with a four-digit year.
		SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd");
		try {
			String dt = formatador.format(data);
			
			Feriado res = null;
	
			int idx = cache.indexOf(null);
			if (idx < 0) {
				Cursor c = banco.query("feriado", campos, " data = ? ", new String[]{dt}, null, null, "data");
				if (c.moveToFirst()) {
					res = new Feriado();
					res.setId(c.getInt(0));
					res.setDtFeriado(c.getString(1));
					res.setDsFeriado(c.getString(2));
					res.setDsFeriadolongo(c.getString(3));
					
					cache.remove(res); // para manter no final da fila
					cache.add(res);
				}
				c.close();
			} else {
				res = cache.get(idx);
			}
	
			return res;
		} catch (Throwable e) {
			// Any failure is printed and reported as null, the same result as a day with no
			// holiday.
			e.printStackTrace();
		}
		return null;
	}
	
}
