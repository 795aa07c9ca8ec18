/*
 * Replaces the table of per-centre cut-off times and looks one up by centre code. insertOrUpdate
 * empties the table and a static list shared by all instances, then inserts and records each entry
 * in one transaction. findByCentro queries the row for a centre and moves the result to the end of
 * that list.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.HorarioCorteCentro;

import java.util.LinkedList;
import java.util.List;

public class HorarioCorteCentroDAO extends BasicDAO {

	SQLiteDatabase banco;


	static final String[] campos = new String[]{"cd_centro", "hr_corte"};

	static final List<HorarioCorteCentro> cache = new LinkedList<HorarioCorteCentro>();



	public HorarioCorteCentroDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}

	public void insertOrUpdate(List<HorarioCorteCentro> dados) {

		if (dados == null || dados.isEmpty()) {
			return;
		}

		long ini = System.currentTimeMillis();

		banco.beginTransaction();
		try {
			banco.delete("horariocortecentro", null, null);
			// Cleared together with the table, so the list is rebuilt from the rows as they are
			// inserted.
			cache.clear();
			StringBuilder sb = new StringBuilder();
			sb.append("insert into horariocortecentro (cd_centro, hr_corte) values (?, ?)");
			String sql = sb.toString();

			SQLiteStatement st = banco.compileStatement(sql);
			for (HorarioCorteCentro dt : dados) {
				int i = 1;
				st.bindString(i++, dt.getCdCentro());
				st.bindString(i++, dt.getHrCorte());
				st.execute();
				st.clearBindings();
				cache.add(dt);
			}
			banco.setTransactionSuccessful();
		} catch (Throwable e) {
			// The error is only printed. The skipped setTransactionSuccessful makes the
			// endTransaction below undo the delete and keep the previous times.
			e.printStackTrace();
		}
		banco.endTransaction();
		Log.e("RCPDAWS", "HorarioCorteCentro: Tempo de BD: " + (System.currentTimeMillis() - ini));
	}

	public HorarioCorteCentro findByCentro(final String cdCentro) {
		try {


			HorarioCorteCentro res = null;

			int idx = cache.indexOf(null);
			if (idx < 0) {
				// The first row for the centre is used. A centre with no row returns null.
				Cursor c = banco.query("horariocortecentro", campos, " cd_centro = ? ", new String[]{cdCentro}, null, null, "cd_centro");
				if (c.moveToFirst()) {
					res = new HorarioCorteCentro();
					res.setCdCentro(c.getString(0));
					res.setHrCorte(c.getString(1));
					
					cache.remove(res); // para manter no final da fila
					cache.add(res);
				}
				c.close();
			} else {
				res = cache.get(idx);
			}
			return res;
		} catch (Throwable e) {
			// Query or cursor errors are printed and reported as null, like a missing centre.
			e.printStackTrace();
		}
		return null;
	}
}
