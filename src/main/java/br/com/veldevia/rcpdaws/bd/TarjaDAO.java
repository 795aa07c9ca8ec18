/*
 * Reads and writes rows of the tarja table, whose rows are identified by a code and a product
 * code, mapping them to Tarja objects through the codigo, codProduto and valor columns. Writes are
 * single inserts with replace-on-conflict. Reads either fetch one row by both keys or return the
 * whole table. Read errors are swallowed: find then returns null, and list returns the rows
 * gathered up to that point.
 */
package br.com.veldevia.rcpdaws.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.veldevia.rcpd.model.Tarja;

import java.util.LinkedList;
import java.util.List;

public class TarjaDAO {

    SQLiteDatabase banco;

    /**
     * @param banco
     */
    public TarjaDAO(SQLiteDatabase banco) {
        this.banco = banco;
    }

    /**
     * @param tarja
     */
    public void insertOrUpdate(Tarja tarja) {
        // A null argument is ignored, and nothing is written.
        if (tarja == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("codigo", tarja.getCodigo());
        values.put("codProduto", tarja.getCodigoProduto());
        values.put("valor", tarja.getConteudo());
        // With CONFLICT_REPLACE, SQLite deletes any existing row that breaks a uniqueness
        // constraint and then inserts the new one, so the same call serves as an update.
        banco.insertWithOnConflict("tarja", null, values, SQLiteDatabase.CONFLICT_REPLACE);

    }

    /**
     * Column order matches the getInt/getString indices 0 to 2 in find and list.
     */
    static final String[] campos = new String[]{"codigo", "codProduto", "valor"};

    /**
     * @param codigo
     * @param codProduto
     * @return
     */
    public Tarja find(int codigo, String codProduto) {
        Tarja t = null;
        try {
            // The int code becomes a selection argument through string concatenation, for example
            // 7 becomes "7".
            Cursor query = banco.query("tarja", campos, " codigo = ? and codProduto = ?", new String[]{codigo + "", codProduto}, null, null, null);
            // Only the first matching row is used; when no row matches, t stays null.
            if (query.moveToFirst()) {
                t = new Tarja();
                t.setCodigo(query.getInt(0));
                t.setCodigoProduto(query.getString(1));
                t.setConteudo(query.getString(2));
            }
            query.close();
        } catch (Throwable t2) {
        }
        return t;
    }

    /**
     * Returns every row in query order; an empty table gives an empty list, never null.
     */
    public List<Tarja> list() {
        List<Tarja> t = new LinkedList<>();
        try {
            Cursor query = banco.query("tarja", campos, null, null, null, null, null);
            if (query.moveToFirst()) {
                do {
                    Tarja current = new Tarja();
                    current.setCodigo(query.getInt(0));
                    current.setCodigoProduto(query.getString(1));
                    current.setConteudo(query.getString(2));
                    t.add(current);
                } while (query.moveToNext());
            }
            query.close();
        } catch (Throwable t2) {
        }
        return t;

    }
}
