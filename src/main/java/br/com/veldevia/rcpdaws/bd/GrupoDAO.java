/*
 * Stores product groups in grupoProduto and serves them by code, with a static map from code to
 * Grupo shared by all instances. insertOrUpdate replaces the table and refills the map. find and
 * getGrupos check the map first and add any row they read from the table, so repeat lookups return
 * the same Grupo object. listGrupos instead hands back a raw cursor.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.veldevia.rcpd.model.Grupo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GrupoDAO extends BasicDAO {

	static final String[] campos = {"codigo", "descricao"};
	SQLiteDatabase banco;
	static final HashMap<String, Grupo> cache = new HashMap<String, Grupo>(); 
	
	public GrupoDAO(final SQLiteDatabase banco) {
		this.banco = banco;
	}

	public void insertOrUpdate(final List<Grupo> dados) {

		if (dados == null || dados.isEmpty()) {
			return;
		}
		banco.beginTransaction();
		try {
		// The table and the cache are cleared together. After a successful run the map holds the
		// supplied groups keyed by code, and a later duplicate code replaces an earlier one.
		banco.delete("grupoProduto", null, null);
		cache.clear();
		SQLiteStatement st = banco.compileStatement("insert into grupoProduto (codigo, descricao) values ( ?, ?);");
		for (Grupo g : dados) {
			int i = 1;
			bindNullString(st, i++, g.getCodigo());
			bindNullString(st, i++, g.getDescricao());
			st.execute();
			st.clearBindings();
			cache.put(g.getCodigo(), g);
		}
		banco.setTransactionSuccessful();
		} finally {
			banco.endTransaction();
		}
	}

	public Grupo find(final String codigo) {
		Grupo res = null;
		try {
			res = cache.get(codigo);
			if (res == null) {
				// Reached only on a cache miss. A code absent from the table leaves res null, and
				// nothing is cached.
				Cursor c = banco.query("grupoProduto", campos, " codigo = ? ", new String[]{codigo}, null, null, null);
				if (c.moveToFirst()) {
					res = new Grupo();
					res.setCodigo(c.getString(0));
					res.setDescricao(c.getString(1));
					cache.put(res.getCodigo(), res);
				}
				c.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return res;
	}

	public Cursor listGrupos() {
		// codigo is aliased to _id because Android's CursorAdapter requires that column. Only
		// codes starting with PA0 are listed, sorted by description, and the caller owns the
		// cursor and must close it.
		return banco.rawQuery("select codigo as _id, descricao from grupoProduto " +
				"where codigo like 'PA0%' order by descricao", null);
	}
	
	public List<Grupo> getGrupos() {
		List<Grupo> res = new LinkedList<Grupo>();
		Cursor c = null;
		try {
			c = banco.query("grupoProduto", campos, " codigo like 'PA0%' ", null, null, null, "codigo");

			while (c.moveToNext()) {
				String cod = c.getString(0);
				Grupo novo = cache.get(cod);
				if (novo == null) {
					novo = new Grupo();
					novo.setCodigo(cod);
					novo.setDescricao(c.getString(1));
					cache.put(cod, novo);
				}
				res.add(novo);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}finally {
			// If the query itself failed, c is still null. The inner catch absorbs the resulting
			// exception, so the partly filled list is still returned.
			try{c.close();}catch (Throwable t) {}
		}
		return res;
	}
	
}
