/*
 * Keeps the apoio table and a static in-memory list shared by every instance of the class.
 * insertOrUpdate replaces the table and the list together, and getApoios loads the list from the
 * table when it is empty, then returns a copy. find fills the list first, then looks up a probe
 * object holding only the code with indexOf, so the match depends on Apoio's equality. It queries
 * the table only when the code is not in the list.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.Apoio;

import java.util.LinkedList;
import java.util.List;

public class ApoioDAO extends BasicDAO {
	static final String[] campos = { "codigo", "nome", "tipo" };

	SQLiteDatabase banco;

	static final List<Apoio> cache = new LinkedList<Apoio>();

	public ApoioDAO(SQLiteDatabase bd) {
		this.banco = bd;
	}

	public void insertOrUpdate(List<Apoio> apoios) {
		// Empty input returns early, leaving both the table and the cache unchanged.
		if (apoios == null || apoios.isEmpty()) {
			return;
		}

		long start = System.currentTimeMillis();

		banco.beginTransaction();

		try {
			banco.delete("apoio", null, null);

			cache.clear();

			SQLiteStatement st = banco.compileStatement("insert into apoio (codigo, nome, tipo) values (?, ?, ?)");

			int col;

			for (Apoio apoio : apoios) {
				col = 1;

				st.bindLong(col++, apoio.getCodigo());
				bindNullString(st, col++, apoio.getNome());
				// tipo is stored as a one-character string; the readers take charAt(0) to get it
				// back.
				st.bindString(col++, String.valueOf(apoio.getTipo()));

				st.execute();
				st.clearBindings();

				// The cache is rebuilt in the same order as the input list.
				cache.add(apoio);
			}

			banco.setTransactionSuccessful();

		} catch (Throwable e) {
			e.printStackTrace();

			// The transaction is rolled back, so the cache is emptied and reloaded from the table.
			cache.clear();
		}

		banco.endTransaction();

		Log.e("RCPDAWS", "Apoios: Tempo de BD: " + (System.currentTimeMillis() - start));
	}

	public Apoio find(int codigo) {
		Apoio res = null;

		try {
			res = new Apoio();
			res.setCodigo(codigo);

			// The whole table is loaded first, so the cache never holds only single rows.
			if (cache.isEmpty()) {
				getApoios();
			}

			int p = cache.indexOf(res);

			if (p < 0) {
				// If a row is found, any equal entry is removed before the new one is appended, so
				// the code appears in the cache only once.
				Cursor c = banco.query("apoio", campos, " codigo = ? ", new String[] { "" + codigo }, null, null, null);

				if (c.moveToFirst()) {
					res = new Apoio();
					res.setCodigo(c.getInt(0));
					res.setNome(c.getString(1));
					res.setTipo(c.getString(2).charAt(0));

					cache.remove(res);
					cache.add(res);
				}

				c.close();
			} else {
				res = cache.get(p);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return res;
	}

	public List<Apoio> getApoios() {
		List<Apoio> lista = new LinkedList<Apoio>();

		if (cache.isEmpty()) {
			Cursor c = null;

			try {
				c = banco.query("apoio", campos, null, null, null, null, "codigo");

				Apoio apoio;

				while (c.moveToNext()) {
					apoio = new Apoio();
					apoio.setCodigo(c.getInt(0));
					apoio.setNome(c.getString(1));
					apoio.setTipo(c.getString(2).charAt(0));

					cache.add(apoio);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				try {
					c.close();
				} catch (Throwable e) {
				}
			}
		}

		// The caller gets a new LinkedList holding the same Apoio references, so adding to or
		// removing from it leaves the cache alone.
		lista.addAll(cache);

		return lista;
	}
}
