/*
 * Replaces the tituloReceber table with a list of receivable titles and reads them back per
 * customer identifier, either as TituloReceber objects or as an overdue total. insertTituloReceber
 * first deletes every row, then inserts each title in its own transaction. getTitulosReceber and
 * getValorVencido both query with the campos column list and rely on its positions. Read errors
 * are printed, and whatever was gathered so far is returned.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.TituloReceber;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Classe responsável por fazer o acesso a tabela TituloReceber e manipular os títulos do cliente
 */
public class TituloReceberDAO extends BasicDAO {

    SQLiteDatabase banco;
    /**
     * Index positions matter: readers use getString/getDouble by position, and getValorVencido
     * takes campos[7] as the due-date column (vencimento) and index 6 as the amount (valor).
     */
    String[] campos = {"centro", "cnpjcli", "documento", "item", "anofiscal", "referencia", "valor",
            "vencimento", "emissao", "formapagto", "tipo", "dc"};

    public TituloReceberDAO(SQLiteDatabase banco) {
        this.banco = banco;
    }

    /**
     * Método responsável por inserir o TituloReceber dentro da tabela
     *
     * @param list - Lista de TituloReceber a inserir
     */
    public void insertTituloReceber(final List<TituloReceber> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The delete runs once, outside any transaction, before the inserts start; if it fails the
        // error is logged and the inserts still run.
        final SQLiteStatement del = banco.compileStatement("delete from tituloReceber");
        final SQLiteStatement stmt = banco
                .compileStatement(
                        "insert into tituloReceber(centro, cnpjcli, documento, item, anofiscal, referencia, valor, vencimento, emissao, formapagto, tipo, dc) values (?, ?, ?, ?, ?, ?, ? ,? ,? ,? ,? ,?)"
                );


        try {
            del.execute();
            del.clearBindings();
        } catch (Throwable t) {
            t.printStackTrace();
            Log.e("ERRO", "TituloReceberDAO.insertTituloReceber(): " + t.getMessage());

        }
        // One transaction per title: an exception while binding or inserting one title rolls back
        // only that title, and the loop continues with the next.
        for (TituloReceber titulo : list) {
            banco.beginTransaction();
            try {
                stmt.bindString(1, titulo.getTreCentro());
                stmt.bindString(2, titulo.getTreCnpjcli());
                stmt.bindString(3, titulo.getTreDocumento());
                stmt.bindString(4, titulo.getTreItem());
                stmt.bindString(5, titulo.getTreAnofiscal());
                bindNullString(stmt, 6, titulo.getTreReferencia());
                // The BigDecimal amount is converted to double before binding, so the stored value
                // is a floating-point number.
                bindNullDouble(stmt, 7, titulo.getTreValor().doubleValue());
                bindNullString(stmt, 8, titulo.getTreVencimento());
                bindNullString(stmt, 9, titulo.getTreEmissao());
                bindNullString(stmt, 10, titulo.getTreFormapagto());
                bindNullString(stmt, 11, titulo.getTreTipo());
                bindNullString(stmt, 12, titulo.getTreDc());
                stmt.execute();
                stmt.clearBindings();
                banco.setTransactionSuccessful();
            } catch (Throwable t) {
                t.printStackTrace();
                Log.e("ERRO", "TituloReceberDAO.insertTituloReceber(): " + t.getMessage());
            }
            banco.endTransaction();
        }
    }

    /**
     * somenteVencidos is appended verbatim after "cnpjcli = ? ", so it must be empty or begin with
     * a connector such as "and"; an empty string returns every title for the cnpj.
     */
    public ArrayList<TituloReceber> getTitulosReceber(String cnpj, String somenteVencidos) {
        Cursor query = null;
        ArrayList<TituloReceber> titulos = new ArrayList<TituloReceber>();
        try {
            TituloReceber titulo;
            query = banco.query("tituloReceber", campos, "cnpjcli = ? " + somenteVencidos, new String[]{cnpj}, null, null, null);
            if (query.moveToFirst()) {
                do {
                    titulo = new TituloReceber();
                    titulo.setTreCentro(query.getString(0));
                    titulo.setTreCnpjcli(query.getString(1));
                    titulo.setTreDocumento(query.getString(2));
                    titulo.setTreItem(query.getString(3));
                    titulo.setTreAnofiscal(query.getString(4));
                    titulo.setTreReferencia(query.getString(5));
                    // new BigDecimal(double) keeps the exact binary value, so a stored 0.1 comes
                    // back as 0.1000000000000000055511151231257827021181583404541015625.
                    titulo.setTreValor(new BigDecimal(query.getDouble(6)));
                    titulo.setTreVencimento(query.getString(7));
                    titulo.setTreEmissao(query.getString(8));
                    titulo.setTreFormapagto(query.getString(9));
                    titulo.setTreTipo(query.getString(10));
                    titulo.setTreDc(query.getString(11));
                    titulos.add(titulo);
                } while (query.moveToNext());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                query.close();
            } catch (Throwable throwable) {
                Log.i("TESTE", "ERRO - getTitulosReceber = " + throwable.getMessage());
            }
        }
        return titulos;
    }

    /**
     * Adds the valor of each title for the cnpj whose vencimento is strictly before today's date
     * as formatted by DateFormatter.formatInverted and whose dc is 'S'. For example, rows of 100.0
     * and 50.5 give 150.5, a title due today is not counted, and no match or an error gives 0.
     */
    public double getValorVencido(String cnpj) {
        Cursor query = null;
        double valor = 0;
        Date date = new Date();
        String dataAtual = DateFormatter.formatInverted(date);
        try {
            query = banco.query(
                    "tituloReceber",
                    campos, "cnpjcli = ? and " + campos[7] + " < ? and dc = 'S'",
                    new String[]{cnpj, dataAtual}, null, null, null
            );
            if (query.moveToFirst()) {
                do {
                    valor = valor + query.getDouble(6);
                } while (query.moveToNext());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                query.close();
            } catch (Throwable throwable) {
                Log.i("TESTE", "ERRO - getTitulosReceber = " + throwable.getMessage());
            }
        }
        return valor;
    }
}
