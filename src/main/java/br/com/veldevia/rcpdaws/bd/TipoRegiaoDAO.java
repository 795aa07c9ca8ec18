/*
 * Replaces the tiporegiao table with a full list and looks up regions by numeric code through a
 * static cache that every instance shares. insertOrUpdate rewrites the table in one transaction
 * and then empties the cache. The next find that misses the cache loads every region at once.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.veldevia.rcpd.model.TipoRegiao;

import java.util.HashMap;
import java.util.List;

public class TipoRegiaoDAO extends BasicDAO {

    /**
     * Static, so a region loaded through one instance is served to all; emptied at the end of each
     * non-empty insertOrUpdate.
     */
    private static final HashMap<Integer, TipoRegiao> cache = new HashMap<Integer, TipoRegiao>();
    SQLiteDatabase banco;

    /**
     * @param banco
     */
    public TipoRegiaoDAO(SQLiteDatabase banco) {
        this.banco = banco;
    }

    /**
     * @param list
     */
    public void insertOrUpdate(List<TipoRegiao> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        banco.beginTransaction();
        try {
            banco.delete("tiporegiao", null, null);
            final SQLiteStatement stmt = banco.compileStatement("insert into tiporegiao(codigo, descricao) values (?,?);");
            for (TipoRegiao regiao : list) {
                stmt.bindLong(1, regiao.getCodigo());
                bindNullString(stmt, 2, regiao.getDescricao());
                stmt.execute();
                stmt.clearBindings();
            }
            banco.setTransactionSuccessful();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // The cache is cleared after the transaction ends, whether it committed or rolled back, so
        // the next find reads whatever the table now holds.
        banco.endTransaction();
        cache.clear();
    }

    /**
     * A miss reloads the whole table into the cache. A code with no row returns null and leaves no
     * cache entry, so each later lookup of that code reloads all regions again.
     */
    public TipoRegiao find(int codRegiao) {
        TipoRegiao regiao = cache.get(codRegiao);
        if (regiao == null) {
            Cursor query = null;
            try {
                // loads every region into the cache
                query = banco.rawQuery("select codigo, descricao from tiporegiao", null);
                if (query.moveToFirst()) {
                    do {
                        regiao = new TipoRegiao();
                        regiao.setCodigo(query.getInt(0));
                        regiao.setDescricao(query.getString(1));
                        cache.put(regiao.getCodigo(), regiao);
                    } while (query.moveToNext());
                }
                // This re-read is needed because regiao holds the last row read in the loop, not
                // necessarily the requested code.
                regiao = cache.get(codRegiao);
            } catch (Throwable t) {
            } finally {
                try {
                    query.close();
                } catch (Throwable t2) {
                }
            }
        }
        return regiao;
    }
}
