/*
 * Stores units of measure in the unidadeMedida table, keyed by codigo, and keeps a static map that
 * every instance shares as a read-through cache. insertOrUpdate replaces each unit by deleting and
 * then inserting it inside one transaction, and adds each unit to the cache as it goes. find
 * answers from the cache first and falls back to a query, caching the row it reads.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.veldevia.rcpd.model.UnidadeMedida;

import java.util.HashMap;
import java.util.List;

public class UnidadeMedidaDAO {
	static final String[] campos = {"codigo","descricao"};
	/**
	 * This map is static, so all instances share it whatever database they were given. It loses
	 * entries only when a failed batch clears it.
	 */
	static final HashMap<String,UnidadeMedida> cache = new HashMap<String,UnidadeMedida>();
	SQLiteDatabase banco;

	public UnidadeMedidaDAO(SQLiteDatabase banco) {
		super();
		this.banco = banco;
	}

	public void insertOrUpdate(List<UnidadeMedida> uns) {
		if(uns == null || uns.isEmpty())
			return;

		// One transaction covers the whole list, so any failure rolls every row back. The cache is
		// then cleared, because entries added earlier in the loop would no longer match the table.
		banco.beginTransaction();
		try {
			SQLiteStatement insert = banco.compileStatement("insert into unidadeMedida (codigo, descricao) values (?,?)");
			SQLiteStatement delete = banco.compileStatement("delete from unidadeMedida where codigo = ?");

			for(UnidadeMedida un : uns) {			
				delete.bindString(1, un.getCodigo());
				delete.execute();
				delete.clearBindings();			

				insert.bindString(1, un.getCodigo());
				insert.bindString(2, un.getDescricao());
				insert.execute();
				insert.clearBindings();

				cache.put(un.getCodigo(), un);
			}
			delete.close();
			insert.close();
			banco.setTransactionSuccessful();
		} catch(Throwable e) {
			e.printStackTrace();
			cache.clear();
		}
		banco.endTransaction();
	}

	public UnidadeMedida find(String codigo) {
		UnidadeMedida un = cache.get(codigo);
		// On a cache miss the table is queried. If no row exists, the method returns null and
		// caches nothing, so later calls query again.
		if(un == null) {	
			Cursor cursor = null;
			try {
				cursor = banco.query("unidadeMedida",campos, "codigo = ?",new String[]{codigo}, null, null, null);
				if(cursor.moveToFirst()) {
					un = new UnidadeMedida();
					try {
						un.setCodigo(cursor.getString(0));
						un.setDescricao(cursor.getString(1));
						cache.put(un.getCodigo(), un);
					} catch (Throwable e) {}
				}
			} catch(Throwable e) {
			} finally {
				try {
					cursor.close();
				} catch(Throwable e) {}
			}
		}
		return un;
	}
}
