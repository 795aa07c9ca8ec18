/*
 * Keeps the tipoJustificativa table as a full copy of the list passed in and lists only the
 * entries not marked inactive. insertOrUpdate swaps the whole table inside one transaction and
 * logs how long it took. getJustificativas reads the filtered rows in code order into
 * TipoJustificativa objects.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.TipoJustificativa;

import java.util.LinkedList;
import java.util.List;

public class TipoJustificativaDAO extends BasicDAO {

    SQLiteDatabase banco;

    /**
     * @param banco
     */
    public TipoJustificativaDAO(SQLiteDatabase banco) {
        this.banco = banco;
    }

    /**
     * @param list
     */
    public void insertOrUpdate(List<TipoJustificativa> list) {
        // Elapsed milliseconds are measured and logged even when the list is null or empty and no
        // database work happens.
        long tempo = System.currentTimeMillis();
        // A null or empty list leaves the existing rows untouched.
        if (list != null && !list.isEmpty()) {
            // Delete and inserts share one transaction; if any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back the delete too,
            // keeping the previous rows.
            banco.beginTransaction();
            try {
                banco.delete("tipoJustificativa", null, null);
                final SQLiteStatement stmt = banco
                        .compileStatement("insert into tipoJustificativa(codigo, descricao, ativo) values (?,?,?);");
                for (TipoJustificativa justificativa : list) {
                    stmt.bindLong(1, justificativa.getCodigo());
                    bindNullString(stmt, 2, justificativa.getDescricao());
                    bindNullString(stmt, 3, justificativa.getAtivo());
                    stmt.execute();
                    stmt.clearBindings();
                }
                banco.setTransactionSuccessful();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            banco.endTransaction();
        }
        Log.e("RCPDAWS", "Tipo Just.: Tempo de BD: " + (System.currentTimeMillis() - tempo));
    }

    /**
     * @return
     */
    public List<TipoJustificativa> getJustificativas() {
        List<TipoJustificativa> justificativas = new LinkedList<TipoJustificativa>();
        Cursor query = null;
        try {
            query = banco
                    .rawQuery("select " + "codigo, descricao, ativo from tipoJustificativa where ativo <> 'N' order by codigo ", null);
            if (query.moveToFirst()) {
                do {
                    TipoJustificativa just = new TipoJustificativa();
                    just.setCodigo(query.getInt(0));
                    just.setDescricao(query.getString(1));
                    just.setAtivo(query.getString(2));
                    justificativas.add(just);
                } while (query.moveToNext());
            }
        } finally {
            try {
                query.close();
            } catch (Throwable t2) {
            }
        }
        return justificativas;
    }
}
