/*
 * Stores price tables and their item rows in SQLite and answers lookups from two static in-memory
 * caches that every instance shares. insertOrUpdate clears both caches. It then deletes and
 * reinserts each table's header and items in a transaction per table, and collects the negotiated
 * items. Once every table is written, it passes those items to ItemPrecoNegociadoDAO in one call.
 * find and findItem check the caches first and fill them from the database on a miss; findItem
 * loads every item of a table in one query, keyed by product code. apagaTabelaPreco empties the
 * three tables and leaves the caches as they are.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.ItemPrecoNegociado;
import br.com.veldevia.rcpd.model.ItemTabelaPreco;
import br.com.veldevia.rcpd.model.TabelaPreco;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class TabelaPrecoDAO extends BasicDAO {

    /**
     * Static map of tables keyed by table code, so a table cached by one instance is returned by
     * find on any other instance; limpaCache replaces it.
     */
    private static HashMap<String, TabelaPreco> cache = new HashMap<>();
    /**
     * Static map from table code to that table's items keyed by product code; a table appears here
     * only after findItem has loaded it from the database.
     */
    private static HashMap<String, HashMap<String, ItemTabelaPreco>> cacheItens = new HashMap<>();
    SQLiteDatabase banco;
    /**
     * Built in the constructor on the same database handle; it receives all negotiated items at
     * the end of insertOrUpdate.
     */
    private ItemPrecoNegociadoDAO ipnDAO;


    public TabelaPrecoDAO(SQLiteDatabase banco) {
        this.banco = banco;
        this.ipnDAO = new ItemPrecoNegociadoDAO(banco);
    }

    /**
     * A null or empty list returns before limpaCache runs, so existing cache entries survive such
     * a call.
     */
    public void insertOrUpdate(List<TabelaPreco> tabelas) {
        if (tabelas == null || tabelas.isEmpty()) {
            return;
        }
        // Clearing both caches first keeps find and findItem from serving entries from before this
        // update; cacheItens is not refilled here, so the next findItem reloads from the database.
        limpaCache();
        List<ItemPrecoNegociado> itens = new LinkedList<>();
        // The four statements are compiled once and reused for every table; each clearBindings
        // after execute keeps one row's values from reaching the next.
        final SQLiteStatement delPreco = banco.compileStatement("delete from tabelaPreco where codigo = ?;");
        final SQLiteStatement insPreco = banco
                .compileStatement("insert into tabelaPreco(codigo, descricao, dataInicio, dataFim) values (?,?,?,?);");
        //ITEM
        final SQLiteStatement delItem = banco
                .compileStatement("delete from itemTabelaPreco where codTabela = ?");
        final SQLiteStatement insItem = banco
                .compileStatement("insert into itemTabelaPreco(codTabela, codProduto, precoMinimo, precoMaximo, precoFarma, precoMinGer, precoMinSup, comissaoMinima, comissaoMaxima) values (?,?,?,?,?,?,?,?,?);");
        // Each table gets its own transaction. If binding or executing fails, the exception is
        // caught and setTransactionSuccessful is skipped, so endTransaction rolls back that
        // table's deletes and inserts while earlier tables stay committed and the loop goes on.
        for (TabelaPreco tabelaPreco : tabelas) {
            banco.beginTransaction();
            try {
                //TABELA
                delPreco.bindString(1, tabelaPreco.getCodigo());
                delPreco.execute();
                delPreco.clearBindings();
                //ITEM
                delItem.bindString(1, tabelaPreco.getCodigo());
                // Deleting all item rows for the table code before reinserting means products
                // missing from the incoming list no longer have rows.
                delItem.execute();
                delItem.clearBindings();
                insPreco.bindString(1, tabelaPreco.getCodigo());
                bindNullString(insPreco, 2, tabelaPreco.getDescricao());
                bindNullString(insPreco, 3, tabelaPreco.getDataInicio());
                bindNullString(insPreco, 4, tabelaPreco.getDataFim());
                insPreco.execute();
                insPreco.clearBindings();
                //ITEM TABELA
                if (tabelaPreco.getItens() != null) {
                    for (ItemTabelaPreco item : tabelaPreco.getItens()) {
                        // The item's own codTabela is bound, not tabelaPreco's code, so each item
                        // row is stored under whatever table code the item carries.
                        insItem.bindString(1, item.getCodTabela());
                        bindNullString(insItem, 2, item.getCodProduto());
                        bindNullFloat(insItem, 3, item.getPrecoMinimo());
                        bindNullFloat(insItem, 4, item.getPrecoMaximo());
                        bindNullFloat(insItem, 5, item.getPrecoFarmacia());
                        bindNullFloat(insItem, 6, item.getPrecoMinimoGerente());
                        bindNullFloat(insItem, 7, item.getPrecoMinimoSupervisor());
                        bindNullFloat(insItem, 8, item.getPercentualComissaoMinimo());
                        bindNullFloat(insItem, 9, item.getPercentualComissaoMaximo());
                        insItem.execute();
                        insItem.clearBindings();
                    }
                }
                // Negotiated items from all tables are gathered here and written after the loop,
                // outside these per-table transactions.
                if (tabelaPreco.getItensNegociados() != null && !tabelaPreco.getItensNegociados().isEmpty()) {
                    itens.addAll(tabelaPreco.getItensNegociados());
                }
                // The cache keeps the passed object itself, including its item list, rather than a
                // copy read back from the database.
                cache.put(tabelaPreco.getCodigo(), tabelaPreco);
                banco.setTransactionSuccessful();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            banco.endTransaction();
        }
        // Runs even when no negotiated items were collected, and after all per-table transactions
        // have ended.
        ipnDAO.insertOrUpdate(itens);
    }

    public Cursor listTabelas() {
        // Aliasing codigo as _id gives the cursor the _id column that Android's CursorAdapter
        // requires; the caller owns the returned cursor and must close it.
        return banco.rawQuery("select codigo as _id, descricao from tabelaPreco", null);
    }

    /**
     * Removes every row from the three tables in turn; an exception stops the remaining deletes
     * and is only logged.
     */
    public void apagaTabelaPreco() {
        try {
            banco.delete("tabelaPreco", null, null);
            banco.delete("itemTabelaPreco", null, null);
            banco.delete("itemPrecoNegociado", null, null);
            Log.e("ERRO", "TabelaPrecoDAO.apagaTabelaPreco() Apagou as tabelas : tabelaPreco, itemTabelaPreco, itemPrecoNegociado");
        } catch (Throwable t) {
            Log.e("ERRO", "TabelaPrecoDAO.apagaTabelaPreco(): " + t.getMessage());
        }
    }

    /**
     * Column order matches the getString indices 0 to 3 in find.
     */
    private static String[] campos = new String[]{"codigo", "descricao", "dataInicio", "dataFim"};

    /**
     * On a cache hit no query runs. On a miss only the first matching row is read and cached. A
     * code with no row returns null and caches nothing, so the next call for that code queries
     * again.
     */
    public TabelaPreco find(String codigo) {
        TabelaPreco tabela = cache.get(codigo);
        if (tabela == null) {
            Cursor query = null;
            try {
                query = banco.query("tabelaPreco", campos, "codigo = ?", new String[]{codigo}, null, null, null);
                if (query.moveToFirst()) {
                    tabela = new TabelaPreco();
                    tabela.setCodigo(query.getString(0));
                    tabela.setDescricao(query.getString(1));
                    tabela.setDataInicio(query.getString(2));
                    tabela.setDataFim(query.getString(3));
                    cache.put(tabela.getCodigo(), tabela);
                }
            } catch (Throwable t) {
            }
            try {
                query.close();
            } catch (Throwable e) {
            }
        }
        return tabela;
    }

    /**
     * Column order matches the indices 0 to 8 read by buildItem.
     */
    private static String[] camposITP = new String[]{"codTabela", "codProduto", "precoMinimo", "precoMaximo", "precoFarma", "precoMinGer", "precoMinSup", "comissaoMinima",
            "comissaoMaxima"};

    /**
     * Maps the cursor's current row to an item; the caller positions the cursor, and the column
     * order comes from camposITP.
     */
    private ItemTabelaPreco buildItem(Cursor query) {
        ItemTabelaPreco item = new ItemTabelaPreco();
        item.setCodTabela(query.getString(0));
        item.setCodProduto(query.getString(1));
        item.setPrecoMinimo(query.getFloat(2));
        item.setPrecoMaximo(query.getFloat(3));
        item.setPrecoFarmacia(query.getFloat(4));
        item.setPrecoMinimoGerente(query.getFloat(5));
        item.setPrecoMinimoSupervisor(query.getFloat(6));
        item.setPercentualComissaoMinimo(query.getFloat(7));
        item.setPercentualComissaoMaximo(query.getFloat(8));
        return item;
    }

    /**
     * The first request for a table loads all its items, so later calls for any product of that
     * table skip the database. If two rows share a product code, the later row replaces the
     * earlier one. A table with no rows is not cached and is queried again on each call.
     */
    public ItemTabelaPreco findItem(String codTabela, String codProduto) {
        Cursor query = null;
        HashMap<String, ItemTabelaPreco> cacheTp = cacheItens.get(codTabela);
        if (cacheTp == null) {
            Log.i("TESTE", "TABELA PREÇO: " + codTabela);
            try {
                query = banco.query("itemTabelaPreco", camposITP, "codTabela = ? ", new String[]{codTabela}, null, null, null);
                if (query.moveToFirst()) {
                    cacheTp = new HashMap<>();
                    do {
                        ItemTabelaPreco item = buildItem(query);
                        cacheTp.put(item.getCodProduto(), item);
                    } while (query.moveToNext());
                    cacheItens.put(codTabela, cacheTp);
                }
            } catch (Throwable t) {
            }
            try {
                query.close();
            } catch (Throwable e) {
            }
        }
        if (cacheTp != null) {
            return cacheTp.get(codProduto);
        }
        return null;
    }

    /**
     * Because both maps are static, clearing and replacing them affects every instance.
     */
    public void limpaCache() {
        if (cache != null) {
            cache.clear();
            cacheItens.clear();
        }
        cache = new HashMap<>();
        cacheItens = new HashMap<>();
    }
}
