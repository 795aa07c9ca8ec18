/*
 * Replaces the tipocliente table with a complete list and looks up customer types by code. An
 * instance-level cache is filled both by insertOrUpdate and by find. insertOrUpdate deletes every
 * row and inserts the new list inside one transaction. find serves from the cache and queries the
 * table only on a miss.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.veldevia.rcpd.model.TipoCliente;

import java.util.HashMap;
import java.util.List;

public class TipoClienteDAO extends BasicDAO {

    /**
     * This cache belongs to the instance, so each TipoClienteDAO starts empty and shares nothing
     * with the others.
     */
    private final HashMap<String, TipoCliente> cache = new HashMap<String, TipoCliente>();
    SQLiteDatabase banco;

    public TipoClienteDAO(SQLiteDatabase banco) {
        this.banco = banco;
    }

    public void insertOrUpdate(List<TipoCliente> tipoclientes) {
        if (tipoclientes == null || tipoclientes.isEmpty()) {
            return;
        }
        // The delete and all inserts share one transaction; on an exception the transaction is not
        // marked successful, so endTransaction restores the previous rows, although cache entries
        // already put in this loop remain.
        banco.beginTransaction();
        try {
            banco.delete("tipocliente", null, null);
            final SQLiteStatement stmt = banco.compileStatement("insert into tipocliente (codigo, descricao) values (?,?);");
            for (TipoCliente cliente : tipoclientes) {
                bindNullString(stmt, 1, cliente.getCodigo());
                bindNullString(stmt, 2, cliente.getDescricao());
                stmt.execute();
                stmt.clearBindings();
                cache.put(cliente.getCodigo(), cliente);
            }
            stmt.close();
            banco.setTransactionSuccessful();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        banco.endTransaction();
    }

    /**
     * A code with no matching row returns null and is not cached, so repeated calls for it query
     * each time; query exceptions are swallowed and also give null.
     */
    TipoCliente find(String codigo) {
        TipoCliente ret = cache.get(codigo);
        if (ret == null) {
            Cursor query = null;
            try {
                query = banco.rawQuery("select " + "codigo, descricao from tipocliente where codigo = ?", new String[]{codigo});
                if (query.moveToFirst()) {
                    ret = new TipoCliente();
                    ret.setCodigo(query.getString(0));
                    ret.setDescricao(query.getString(1));
                    cache.put(ret.getCodigo(), ret);
                }
            } catch (Throwable t) {
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        }
        return ret;
    }
}
