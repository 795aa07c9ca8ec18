/*
 * Stores sales orders, their items, audit entries, exclusive-promotion records and
 * competitor-product records in a local SQLite database, and reads them back into model objects.
 * Saving an order deletes its order and item rows and inserts both again inside one transaction.
 * Reading builds each Pedido through makePedido, which also asks the logistics-operator and
 * payment-condition DAOs for related data; findItens then attaches the items. The status column
 * drives sending: 'N' and 'D' rows are picked up for sending, 'D' rows can be moved back to 'N',
 * and ajustarComoEnviado sets 'T'. Most methods catch every Throwable and log it or copy its
 * message into Globals.erro, returning null, an empty list or zero instead of throwing.
 */
package br.com.veldevia.rcpdaws.bd.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.controle.Auditoria;
import br.com.veldevia.rcpd.controle.ProdutoConcorrenteControle;
import br.com.veldevia.rcpd.model.PromocaoExclusivaVenda;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.bd.BasicDAO;
import br.com.veldevia.rcpdaws.bd.ComboDAO;
import br.com.veldevia.rcpdaws.bd.OperadorLogisticoDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Responsável pelo acesso a dados referente a pedidos. Os pedidos são cadastrados localmente
 * onde são transmitidos para o servidor.
 * Específico para execução na versão mobile.
 */
public class PedidoDAOLocal extends BasicDAO {

    /**
     * Open database handle shared by every query, statement and transaction in this class, and
     * passed to the payment-condition DAO.
     */
    SQLiteDatabase banco;
    /**
     * Resolves the operator code stored in the pedido row into a full object when an order is
     * rebuilt.
     */
    OperadorLogisticoDAO olDao;
    CondPgtoPedidoDAO cppDAO;
    ComboDAO comboDAO;

    /**
     * Both collaborators must work on the same database as this DAO; the payment-condition DAO is
     * created here from that same handle.
     */
    public PedidoDAOLocal(SQLiteDatabase banco, OperadorLogisticoDAO olDao) {
        this.banco = banco;
        this.olDao = olDao;
        this.cppDAO = new CondPgtoPedidoDAO(banco);
    }

    /**
     * Loads the items of one order in table order into a LinkedHashSet, which keeps cursor order.
     * Returns null, not an empty set, when the order has no items or the query fails. The failure
     * is only logged.
     */
    public Set<ItemPedido> findItens(String numeroPedido) {
        Cursor cursor = null;
        Set<ItemPedido> itens = null;
        try{
            cursor = this.banco.query("itemPedido",
                    camposItem,
                    "numeroPedido = ?",
                    new String[] { numeroPedido },null, null, null);
            // Cursor index n holds column camposItem[n], so each getter index below must stay in
            // step with that array.
            if(cursor.moveToFirst()) {
                itens = new LinkedHashSet<ItemPedido>();
                do {
                    ItemPedido item = new ItemPedido();
                    // Column 0 (numeroPedido) is never read; the number comes from the argument,
                    // which is the value used to filter the rows anyway.
                    item.setNumeroPedido(numeroPedido);
                    item.setCodProduto(cursor.getString(1));
                    item.setCategoria(cursor.getString(2));
                    item.setEmpresa(cursor.getString(3));
                    item.setUnidadeMedida(cursor.getString(4));
                    item.setQuantidade(cursor.getFloat(5));
                    item.setPrecoUnitario(cursor.getDouble(6));
                    item.setPrecoTotal(cursor.getDouble(7));
                    item.setPrecoOriginal(cursor.getDouble(8));
                    item.setDescontoPorcentagem(cursor.getFloat(9));
                    item.setPercentualComissao(cursor.getFloat(10));
                    item.setPrecoConsumidor(cursor.getFloat(11));
                    item.setPrecoMinimo(cursor.getFloat(12));
                    item.setPrecoMinimoGerente(cursor.getFloat(13));
                    item.setComissaoMinima(cursor.getFloat(14));
                    item.setPrecoMinimoRepre(cursor.getFloat(15));
                    item.setPrecoMinimoSupervisor(cursor.getFloat(16));
                    item.setValorDesconto(cursor.getDouble(17));
                    item.setForaPrecoMin(cursor.getString(18));
                    item.setDescontoFinanceiro(cursor.getDouble(19));
                    item.setCdCombo(cursor.getInt(20));
                    item.setQtdCombo(cursor.getInt(21));
                    item.setLote(cursor.getString(22));
                    // Index 23 is the regraPromocao column, which this class maps to the item's
                    // regraProduto property.
                    item.setRegraProduto(cursor.getInt(23));
                    item.setPrcPromocao(cursor.getDouble(24));
                    item.setPrcSaldo(cursor.getDouble(25));
                    // dataAcordada is stored as text in the inverted format written by the item
                    // insert, so it is parsed back with the matching DateFormatter method.
                    item.setDataAcordoCliente(DateFormatter.parseInvertedDate(cursor.getString(26)));
                    item.setOneroso(cursor.getString(27));
                    itens.add(item);
                } while(cursor.moveToNext());
            }
        }catch (Throwable tr) {
            Log.e("ERRO", "PedidoDAOLocal.findItens: " + tr.getMessage());
        } finally {
            // If the query threw, cursor is still null, and the resulting NullPointerException
            // from close is swallowed here.
            try { cursor.close(); } catch (Throwable ign) { }
        }
        return itens;
    }

    /**
     * Replaces an order and all its items as one unit: the old rows are deleted, then the order
     * and its items are inserted, all in one transaction. If any step throws, the transaction is
     * not marked successful and is rolled back, and the message goes to Globals.erro. A null order
     * is ignored.
     */
    public void insertOrUpdate(Pedido pedido) {

        if(pedido != null) {
            this.banco.beginTransaction();
            try {
                // Items are removed first, so no item row is left behind for a number whose order
                // row is gone; every old item disappears even if the new set is smaller.
                this.banco.execSQL("delete from itemPedido where numeroPedido = ?",
                        new Object[] { String.valueOf(pedido.getNumeroPedido()) });
                this.banco.execSQL("delete from pedido where numeroPedido = ?",
                        new Object[] { String.valueOf(pedido.getNumeroPedido()) });

                // The 37 placeholders map one-to-one, in order, to the column list. For example,
                // placeholder 19 is valorTotal, which makePedido reads back at cursor index 18.
                SQLiteStatement ps = banco.compileStatement("insert into pedido (numeroPedido, empresa, situacao, dataEmissao, dataEntrega, operadorLogistico, " +
                        "codCondicaoPagamento, codFormaPagamento, codTabelaPreco, cnpjCliente, tipoPedido, status, observacao, numeroExterno, vendaPor, calculoST, codVendedor, " +
                        "localEntrega, valorTotal, areaCliente, codigoTelevendas, quantidadeItens,  statusCliente, foraPrcMin, valorRepre, valorBonificado, codTabDescFinanceiro, " +
                        "codAtendimento, horaPedido, numCli, dataAcordada, stAceitadesm, deposito, valorBonificadoCombo, duplicado, pedidoExclusivo, redeParceiroPedido) " +
                        " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                bindNullString(ps,1, pedido.getNumeroPedido());
                bindNullString(ps, 2, pedido.getEmpresa());
                bindNullString(ps, 3, pedido.getSituacao());
                bindNullString(ps, 4, pedido.getDataEmissao());
                bindNullString(ps, 5, pedido.getDataEntrega());
                // Only the operator's code is stored; a missing operator becomes SQL NULL, and
                // makePedido resolves the code again through olDao.
                if(pedido.getOperadorLogistico() != null)
                    bindNullString(ps, 6, pedido.getOperadorLogistico().getCodigo());
                else
                    ps.bindNull(6);
                bindNullString(ps, 7, pedido.getCodCondicaoPagamento());
                bindNullString(ps, 8, pedido.getCodFormaPagamento());
                bindNullString(ps, 9, pedido.getCodTabelaPreco());
                bindNullString(ps, 10, pedido.getCnpjCliente());
                bindNullString(ps, 11, pedido.getTipoPedido());
                bindNullString(ps, 12, pedido.getStatus());
                bindNullString(ps, 13, pedido.getObservacao());
                bindNullString(ps, 14, pedido.getNumeroExterno());
                bindNullString(ps, 15, pedido.getVendaPor());
                bindNullString(ps, 16, pedido.getCalculoST());
                bindNullString(ps, 17, pedido.getCodVendedor());
                bindNullString(ps, 18, pedido.getLocalEntrega());
                ps.bindDouble(19, pedido.getValorTotal());
                bindNullInteger(ps, 20, pedido.getAreaCliente());
                bindNullString(ps, 21, pedido.getCodigoTelevendas());
                bindNullInteger(ps, 22, pedido.getQuantidadeItens());
                bindNullString(ps, 23, pedido.getStatusCliente());
                bindNullString(ps, 24, pedido.getForaPrcMin());
                bindNullDouble(ps, 25, pedido.getValorRepre());
                bindNullDouble(ps, 26, pedido.getValorBonificado());
                bindNullInteger(ps, 27, pedido.getCodigoTabelaDescontoFinanceiro());
                bindNullLong(ps, 28, pedido.getCodAtendimento());
                bindNullString(ps, 29, pedido.getHoraPedido());
                bindNullString(ps, 30, pedido.getNumCli());
                // The agreed date is saved as inverted-format text, so both makePedido and
                // findItens parse it with DateFormatter.parseInvertedDate.
                bindNullString(ps, 31, DateFormatter.formatInvertedString(pedido.getDataAcordoCliente()));
                // The flag is stored as the text "true" or "false", which makePedido turns back
                // into a boolean with Boolean.parseBoolean.
                bindNullString(ps, 32, String.valueOf(pedido.getAceitaDesmembramento()));
                // String.valueOf on a null deposit gives the text "null", not SQL NULL; makePedido
                // checks for that text and restores null.
                bindNullString(ps, 33, String.valueOf(pedido.getDeposito()));
                bindNullDouble(ps, 34, pedido.getValorBonificadoCombo());
                bindNullString(ps, 35, pedido.getDuplicado());
                bindNullString(ps, 36, pedido.getPedidoExclusivo());
                bindNullInteger(ps, 37, pedido.getRedeParceiroPedido());

                ps.execute();
                // Clearing the bindings leaves the compiled statement without values once the
                // order row has been written.
                ps.clearBindings();

                // The items are written inside the same open transaction, so an exception there
                // also undoes the order insert and both deletes.
                this.insertOrUpdate(pedido.getItens());

                // This is reached only if every delete and insert above succeeded; endTransaction
                // then commits instead of rolling back.
                this.banco.setTransactionSuccessful();

            }catch (Throwable e) {
                e.printStackTrace();
                Globals.erro = "PedidoDAOLocal.insertOrUpdate(): " + e.getMessage();
            }

            // Commits or rolls back depending on whether setTransactionSuccessful was reached, and
            // ends the transaction begun above.
            this.banco.endTransaction();

        }

    }

    /**
     * Inserts each item with one compiled statement, overwriting every placeholder on each pass. A
     * null or empty set writes nothing. Exceptions are passed up so the caller's transaction rolls
     * back.
     */
    private void insertOrUpdate(Set<ItemPedido> itens) throws Exception {

        if(itens != null && !itens.isEmpty()) {
            SQLiteStatement ps = this.banco.compileStatement("insert into itemPedido (numeroPedido, codProduto, categoria, empresa, " +
                    "codUnidadeMedida, quantidade, precoUnitario, precoTotal, precoOriginal, descontoPorcentagem," +
                    " percentualComissao, precoConsumidor, precoMinimo, precoMinimoGerente, comissaoMinima, precoMinimoRepre," +
                    " precoMinimoSupervisor, valorDesconto, foraPrecoMin, descontoFinanceiro ,cdCombo , qtdCombo, lote, regraPromocao, prc_promocao, prc_saldo, dataAcordada, oneroso) " +
                    "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            for(ItemPedido item : itens) {
                // The item carries its own order number, which inserir copies from the order
                // before saving.
                bindNullString(ps, 1, item.getNumeroPedido());
                bindNullString(ps, 2, item.getCodProduto());
                bindNullString(ps, 3, item.getCategoria());
                bindNullString(ps, 4, item.getEmpresa());
                bindNullString(ps, 5, item.getUnidadeMedida());
                ps.bindDouble(6, item.getQuantidade());
                ps.bindDouble(7, item.getPrecoUnitario());
                ps.bindDouble(8, item.getPrecoTotal());
                ps.bindDouble(9, item.getPrecoOriginal());
                ps.bindDouble(10, item.getDescontoPorcentagem());
                ps.bindDouble(11, item.getPercentualComissao());
                // These six price and commission values are narrowed to float and widened back to
                // double, so they are stored at float precision.
                ps.bindDouble(12, item.getPrecoConsumidor().floatValue());
                ps.bindDouble(13, item.getPrecoMinimo().floatValue());
                ps.bindDouble(14, item.getPrecoMinimoGerente().floatValue());
                ps.bindDouble(15, item.getComissaoMinima().floatValue());
                ps.bindDouble(16, item.getPrecoMinimoRepre().floatValue());
                ps.bindDouble(17, item.getPrecoMinimoSupervisor().floatValue());
                ps.bindDouble(18, item.getValorDesconto());
                bindNullString(ps, 19, item.getForaPrecoMin());
                bindNullDouble(ps, 20, item.getDescontoFinanceiro());
                bindNullInteger(ps, 21, item.getCdCombo());
                bindNullInteger(ps, 22, item.getQtdCombo());
                bindNullString(ps, 23, item.getLote());
                bindNullInteger(ps, 24, item.getRegraProduto());
                bindNullDouble(ps, 25, item.getPrcPromocao());
                bindNullDouble(ps, 26, item.getPrcSaldo());
                // Uses the same inverted text format as the order-level agreed date, so findItens
                // can parse it back.
                bindNullString(ps, 27, DateFormatter.formatInvertedString(item.getDataAcordoCliente()));
                bindNullString(ps, 28, item.getOneroso());
                ps.execute();
            }

        }

    }

    /**
     * Builds a Pedido from a cursor positioned on a row whose columns follow camposPedido. Index n
     * corresponds to camposPedido[n] and to insert placeholder n+1. It runs a lookup on olDao and
     * a query on cppDAO for each row. It does not load items; callers attach them with findItens
     * when needed.
     */
    private Pedido makePedido(Cursor cursor) {

        Pedido pedido = new Pedido();

        pedido.setNumeroPedido(cursor.getString(0));
        pedido.setEmpresa(cursor.getString(1));
        pedido.setSituacao(cursor.getString(2));
        pedido.setDataEmissao(cursor.getString(3));
        pedido.setDataEntrega(cursor.getString(4));
        // The stored operator code is resolved into an object through the logistics-operator DAO
        // on every row built.
        pedido.setOperadorLogistico(this.olDao.find(cursor.getString(5)));
        pedido.setCodCondicaoPagamento(cursor.getString(6));
        pedido.setCodFormaPagamento(cursor.getString(7));
        pedido.setCodTabelaPreco(cursor.getString(8));
        pedido.setCnpjCliente(cursor.getString(9));
        pedido.setTipoPedido(cursor.getString(10));
        pedido.setStatus(cursor.getString(11));
        pedido.setObservacao(cursor.getString(12));
        pedido.setNumeroExterno(cursor.getString(13));
        pedido.setVendaPor(cursor.getString(14));
        pedido.setCalculoST(cursor.getString(15));
        pedido.setCodVendedor(cursor.getString(16));
        pedido.setLocalEntrega(cursor.getString(17));
        pedido.setValorTotal(cursor.getDouble(18));
        pedido.setAreaCliente(cursor.getInt(19));
        pedido.setCodigoTelevendas(cursor.getString(20));
        pedido.setQuantidadeItens(cursor.getInt(21));
        pedido.setStatusCliente(cursor.getString(22));
        pedido.setForaPrcMin(cursor.getString(23));
        pedido.setValorRepre(cursor.getDouble(24));
        pedido.setValorBonificado(cursor.getDouble(25));
        pedido.setCodigoTabelaDescontoFinanceiro(cursor.getInt(26));
        pedido.setCodAtendimento(cursor.getLong(27));
        pedido.setHoraPedido(cursor.getString(28));
        pedido.setNumCli(cursor.getString(29));
        pedido.setDataAcordoCliente(DateFormatter.parseInvertedDate(cursor.getString(30)));
        // Any text other than "true" (ignoring case), including NULL, gives false.
        pedido.setAceitaDesmembramento(Boolean.parseBoolean(cursor.getString(31)));
        // Deposit text that is NULL, empty or the literal "null" (written when the saved deposit
        // was null) is turned into null; anything else is kept as read.
        pedido.setDeposito(cursor.getString(32) != null && !cursor.getString(32).isEmpty() &&
                !cursor.getString(32).equals("null") ? cursor.getString(32) : null);
        pedido.setValorBonificadoCombo(cursor.getDouble(33));

        // Payment conditions live in their own table and are loaded by order number through a
        // separate DAO query.
        pedido.setCondicoesPagamentoPedido(this.cppDAO.findByPedido(pedido.getNumeroPedido()));

        pedido.setDuplicado(cursor.getString(34));
        pedido.setPedidoExclusivo(cursor.getString(35));
        pedido.setRedeParceiroPedido(cursor.getInt(36));

        return pedido;
    }

    /**
     * Returns the order with its items, or null when no row matches or anything throws. The error
     * is discarded without logging.
     */
    public Pedido find(String numeroPedido) {
        Cursor cursor = null;
        Pedido pedido = null;
        try {
            cursor = this.banco.query("pedido",
                    camposPedido,
                    "numeroPedido = ?",
                    new String[] { numeroPedido }, null, null, "numeroPedido");
            if(cursor.moveToFirst()) {
                pedido = makePedido(cursor);
                pedido.setItens(this.findItens(pedido.getNumeroPedido()));
            }
            cursor.close();

        } catch (Throwable ign) {

        } finally {
            try { cursor.close(); } catch (Throwable ign) { }
        }
        return pedido;
    }

    /**
     * Returns every order of one client without items, in whatever order the database yields. On
     * failure the list holds the orders built before the error.
     */
    public List<Pedido> findPedidos(String cnpjCliente) {

        List<Pedido> pedidos = new LinkedList<Pedido>();
        Cursor cursor = null;

        try {
            cursor = this.banco.query("pedido",
                    camposPedido,
                    " cnpjCliente = ?",
                    new String[] { cnpjCliente }, null, null, null);
            while(cursor.moveToNext()) {
                pedidos.add(makePedido(cursor));
            }

        } catch (Throwable ign) {

            ign.printStackTrace();

        } finally {
            try { cursor.close(); } catch (Throwable ign) { }
        }


        return pedidos;
    }

    /**
     * Deletes the items and then the order for the trimmed number. Null or blank numbers are
     * ignored. No transaction is used, and exceptions reach the caller.
     */
    public void excluir(String numeroPedido) {
        if(numeroPedido != null && numeroPedido.trim().length() > 0) {
            this.banco.delete("itemPedido", "numeroPedido = ?", new String[] { numeroPedido.trim() });
            this.banco.delete("pedido", "numeroPedido = ?", new String[] { numeroPedido.trim() });
        }
    }

    /**
     * Entry point for saving a new order: clears Globals.erro so that, after the call, a non-empty
     * value means the save failed.
     */
    public void inserir(Pedido pedido) {
        Globals.erro = "";
        // Copies the order number onto each item, because the item insert binds each item's own
        // number.
        for(ItemPedido item : pedido.getItens())
            item.setNumeroPedido(pedido.getNumeroPedido());
        this.insertOrUpdate(pedido);
    }

    /**
     * Lists orders whose dataEmissao falls between the bounds, both ends included, sorted by that
     * column. The comparison is on the stored text, so the bounds must use the same format as
     * dataEmissao. Items are not loaded.
     */
    public List<Pedido> listPedidosPorData(String dataInicio, String dataFim) {

        List<Pedido> pedidos = new LinkedList<Pedido>();
        Cursor cursor = null;

        try {
            cursor = this.banco.query("pedido",
                    camposPedido,
                    " dataEmissao between ? and  ?",
                    new String[] { dataInicio, dataFim }, null, null, "dataEmissao");
            while(cursor.moveToNext()) {
                pedidos.add(makePedido(cursor));
            }

        } catch (Throwable ign) {

            ign.printStackTrace();

        } finally {
            try { cursor.close(); } catch (Throwable ign) { }
        }


        return pedidos;
    }

    /**
     * Moves a client's orders from status 'D' back to 'N', so they count among the orders to send;
     * rows in other states are untouched.
     */
    public void removerPendenciaDocs(String cnpjCliente) {
        try {
            this.banco.execSQL("update pedido set status = 'N' where cnpjCliente = ? and status = 'D'",
                    new Object[] { String.valueOf(cnpjCliente) });
        } catch (Throwable ign) {
            ign.printStackTrace();
        }

    }

    /**
     * Returns each client CNPJ that has at least one order with status 'D', without repeats; the
     * list is empty when there are none or on error.
     */
    public List<String> getCnpjsPendenciaDocs() {

        List<String> cnpjs = new LinkedList<String>();
        Cursor cursor = null;

        try {
            cursor = this.banco.rawQuery("select distinct cnpjCliente from pedido where status = 'D'", null);
            if(cursor.moveToFirst()) {
                do {
                    cnpjs.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Throwable ign) {
            ign.printStackTrace();
        } finally {
            try { cursor.close(); } catch (Throwable ign) { }
        }

        return cnpjs;

    }

    /**
     * Counts only status 'N' rows, while getPedidosAEnviar also returns 'D' rows. Returns 0 on
     * error.
     */
    public int getNumPedidosAEnviar() {
        Cursor cursor = null;
        int qtd = 0;
        try {
            cursor = this.banco.rawQuery("select numeroPedido from pedido where status = 'N'", null);
            qtd = cursor.getCount();
            cursor.close();
        } catch (Throwable ign) {
            ign.printStackTrace();
        } finally {
            try { cursor.close(); } catch(Throwable tr) { }
        }
        return qtd;
    }

    /**
     * Returns the orders with status 'N' or 'D', sorted by number, each with its items attached.
     */
    public List<Pedido> getPedidosAEnviar() {

        List<Pedido> pedidos = new LinkedList<Pedido>();
        Cursor cursor = null;
        try {
            cursor = this.banco.query("pedido",
                    camposPedido,
                    "status in ('N', 'D')",
                    null, null, null, "numeroPedido");
            while(cursor.moveToNext()) {
                pedidos.add(this.makePedido(cursor));
            }
            // The order cursor is closed before the items are fetched; each findItens call opens
            // and closes its own cursor.
            cursor.close();
            for(Pedido pedido : pedidos) {
                pedido.setItens(this.findItens(pedido.getNumeroPedido()));
            }

        } catch (Throwable ign) {
            ign.printStackTrace();
        } finally {
            try { cursor.close(); } catch(Throwable tr) { }
        }
        return pedidos;

    }

    /**
     * Returns the lowest and highest order numbers as "min;max", compared as text. On an empty
     * table both aggregates are NULL, giving "null;null". Query errors are not caught here and
     * reach the caller after the cursor is closed.
     */
    public String getLimitesPedidos() {
        Cursor cursor = null;
        String limites = "";
        try {
            cursor = this.banco.rawQuery("select min(numeroPedido), max(numeroPedido) from pedido",null);
            if(cursor.moveToNext()) {
                limites = cursor.getString(0) + ";" + cursor.getString(1);
            }
        } finally {
            try { cursor.close(); } catch (Throwable tr) { }
        }
        return limites;
    }

    /**
     * Marks an order as transmitted (status 'T') and stores the duplicado value the caller
     * supplies. A null duplicado is saved as the text "null". Failures are only logged.
     */
    public void ajustarComoEnviado(String numero, String duplicado) {
        try {
            this.banco.execSQL("update pedido set status = 'T', duplicado = ? where numeroPedido = ?",
                    new Object[] { String.valueOf(duplicado), String.valueOf(numero) });
        } catch (Throwable ign) {
            Log.e("RCPDAWS", "Falha atualizado pedido " + numero + " para [T]ransmitido.");
        }
    }

    /**
     * Renumbers an order in the order, payment-condition, item and exclusive-promotion tables, in
     * that order. The first exception stops the remaining updates and is only logged.
     */
    public void atualizarNumeroPedido(String novoNumero, String numeroAntigo) {
        try {
            // One argument array serves all four updates, because each statement takes the new
            // number first and the old number second.
            Object[] args = new Object[] { String.valueOf(novoNumero), String.valueOf(numeroAntigo) };
            this.banco.execSQL("update pedido set numeroPedido = ? where numeroPedido = ?", args);
            this.banco.execSQL("update condpagtopedido set nr_pedido = ? where nr_pedido = ?", args);
            this.banco.execSQL("update itemPedido set numeroPedido = ? where numeroPedido = ?", args);
            this.banco.execSQL("update promocaoExclusivaVendaLocal set nr_pedido = ? where nr_pedido = ?", args);
        } catch (Throwable ign) {
            Log.e("RCPDAWS", "Falha atualizado pedido " + numeroAntigo + " para número " + novoNumero);
        }
    }

    /**
     * Returns the number of status 'D' orders. qtd is set before the loop, so that count is what
     * is returned even if a later step throws.
     */
    public int getNumPedidosPendenciaDocs() {
        Cursor cursor = null;
        int qtd = 0;
        try {
            cursor = this.banco.rawQuery("select numeroPedido from pedido where status = 'D'", null);
            qtd = cursor.getCount();
            while(cursor.moveToNext()) {
                this.makePedido(cursor);
            }
            cursor.close();
        } catch (Throwable ign) {
            ign.printStackTrace();
        } finally {
            try { cursor.close(); } catch(Throwable tr) { }
        }
        return qtd;
    }

    /**
     * The argument is inserted as SQL condition text, not bound as a value, so the caller must
     * pass a full condition; it is joined with the 'N' status filter. Each result carries its
     * items.
     */
    public List<Pedido> getPedidosPendentes(String cnpjRepresSuper) {

        List<Pedido> pedidos = new LinkedList<Pedido>();
        Cursor cursor = null;
        try {
            cursor = this.banco.query("pedido",
                    camposPedido,
                    cnpjRepresSuper + " and status = 'N'",
                    null, null, null, "numeroPedido");
            while(cursor.moveToNext()) {
                pedidos.add(this.makePedido(cursor));
            }
            cursor.close();
            for(Pedido pedido : pedidos) {
                pedido.setItens(this.findItens(pedido.getNumeroPedido()));
            }

        } catch (Throwable ign) {
            ign.printStackTrace();
        } finally {
            try { cursor.close(); } catch(Throwable tr) { }
        }
        return pedidos;

    }

    /**
     * Inserts the order through insertOrUpdate only when no row with its number exists yet, so an
     * order already stored locally is never overwritten. Errors are printed only.
     */
    public void restaurar(Pedido pedido) {

        if(pedido != null) {
            try {
                Cursor cursor = this.banco.query("pedido",
                        new String[] { "numeroPedido" }, "numeroPedido = ?",
                        new String[] { pedido.getNumeroPedido() },
                        null, null, null);
                boolean inserido = true;
                if(cursor.moveToFirst()) {
                    inserido = false;
                }
                cursor.close();
                if(inserido) {
                    this.insertOrUpdate(pedido);
                }
            } catch(Throwable tr) {
                tr.printStackTrace();
            }
        }

    }

    /**
     * Reports whether any order is linked to the given service code. A null code is bound as the
     * text "null". Errors yield false.
     */
    public boolean buscarPorAtendimento(Long codAtendimento) {
        Cursor cursor = null;
        boolean achou = false;
        try {
            cursor = this.banco.query("pedido", new String[]{"numeroPedido"},
                    "codAtendimento = ?", new String[]{String.valueOf(codAtendimento)}, null, null, null);
            achou = cursor.moveToFirst();
        } catch (Throwable ign) {

        } finally {
            if(cursor != null)
                cursor.close();
        }
        return achou;
    }

    /**
     * Writes one audit row with insertOrThrow, so a failed insert raises an exception, which is
     * caught and printed instead of being ignored silently.
     */
    public void insertAuditoria(Auditoria auditoria) {

        try {
            ContentValues valores = new ContentValues();
            valores.put("codRepre", auditoria.getCodRepre());
            valores.put("numPedido", auditoria.getNumPedido());
            valores.put("data_hora", auditoria.getDataHora());
            valores.put("descricao", auditoria.getDescricao());
            valores.put("imei", auditoria.getImei());

            this.banco.insertOrThrow("auditoria",
                    null,
                    valores);
        } catch (Throwable ign) {
            ign.printStackTrace();
        }

    }

   /**
    * Reads every audit row, sorted by order number. On error the list holds the rows read before
    * the failure.
    */
   public List<Auditoria> getAuditoria() {

        List<Auditoria> auditorias = new LinkedList<Auditoria>();

        try {
            Cursor cursor = this.banco.query("auditoria", this.camposAudit, null, null, null, null, "numPedido");
            while(cursor.moveToNext()) {
                Auditoria a = new Auditoria();
                a.setCodRepre(cursor.getString(0));
                a.setNumPedido(cursor.getString(1));
                a.setDataHora(cursor.getString(2));
                a.setDescricao(cursor.getString(3));
                a.setImei(cursor.getString(4));
                auditorias.add(a);
            }
            cursor.close();
        } catch (Throwable ign) {
            ign.printStackTrace();
        }

        return auditorias;
    }

    /**
     * Gives novoNumero to the audit rows whose numPedido equals the fixed literal in the query;
     * all other rows are left alone.
     */
    public void updateAuditoria(String novoNumero) {

        try {
            this.banco.execSQL("update auditoria set numPedido = ? where numPedido = '000000000000'",
                    new Object[] { String.valueOf(novoNumero) });
        } catch (Throwable ign) {
            Log.e("RCPDAWS", "Falha atualizado auditoria " + novoNumero);
        }

    }

    /**
     * Deletes every audit row in one transaction. On failure the delete is rolled back and the
     * message is stored in Globals.erro.
     */
    public void excluirAuditoria() {
        this.banco.beginTransaction();
        try {
            this.banco.execSQL("delete from auditoria");
            this.banco.setTransactionSuccessful();
        } catch (Throwable ex) {
            ex.printStackTrace();
            Globals.erro = "PedidoDAOLocal.excluirAuditoria(): " + ex.getMessage();
            Log.e("RCPD", "Excluir auditoria - PedidoDAOLocal.excluirAuditoria(): " + ex.getMessage());
        }
        this.banco.endTransaction();
    }

    /**
     * Saves each promotion record as a replace: the row with the same order, rule and client is
     * deleted and the new one is inserted. A null or empty list does nothing.
     */
    public void insertPromocaoVenda(List<PromocaoExclusivaVenda> lista) {
        if (lista != null && !lista.isEmpty()) {
            // Both statements are compiled once and rebound for each element, so every placeholder
            // is set again on every pass.
            SQLiteStatement promoDelete =  this.banco.compileStatement("delete from promocaoExclusivaVendaLocal " +
                "where nr_pedido = ? and cd_regraproduto = ? and nr_cnpjcli = ?");

            SQLiteStatement promoInsert = this.banco.compileStatement("insert into promocaoExclusivaVendaLocal" +
                    "(nr_pedido, cd_regraproduto, nr_cnpjcli, cd_codrecusa, cd_produto) " +
                    "values (?, ?, ?, ?, ?)");

            for(PromocaoExclusivaVenda promocaoExclusivaVenda : lista) {
                // Each element gets its own transaction, so one failed element does not undo the
                // ones saved before it.
                this.banco.beginTransaction();

                try {
                    promoDelete.bindString(1, promocaoExclusivaVenda.getNrPedido());
                    promoDelete.bindLong(2, promocaoExclusivaVenda.getCdRegraproduto().intValue());
                    promoDelete.bindString(3, promocaoExclusivaVenda.getNrCnpjcli());
                    promoDelete.execute();

                    promoDelete.clearBindings();
                } catch (Exception e) {
                    // A failed delete is only logged, and the insert is still attempted in the
                    // same transaction.
                    Log.e("ERRO", "PedidoDAOLocal.insertPromocaoVenda(): " + e.getMessage());
                }

                try {
                    promoInsert.bindString(1, promocaoExclusivaVenda.getNrPedido());
                    promoInsert.bindLong(2, promocaoExclusivaVenda.getCdRegraproduto().intValue());
                    promoInsert.bindString(3, promocaoExclusivaVenda.getNrCnpjcli());
                    bindNullString(promoInsert, 4, promocaoExclusivaVenda.getCdCodrecusa());
                    bindNullString(promoInsert, 5, promocaoExclusivaVenda.getCdProduto());
                    promoInsert.execute();

                    promoInsert.clearBindings();

                    // Only a successful insert marks the transaction successful; if the insert
                    // fails, the delete for that element is rolled back as well.
                    this.banco.setTransactionSuccessful();

                } catch (Throwable e) {
                    e.printStackTrace();
                    Log.e("ERRO", "PedidoDAOLocal.insertPromocaoVenda(): " + e.getMessage());
                }
                this.banco.endTransaction();

            } // fim do for
        } // fim do if

    }

    /**
     * The where argument is used as raw SQL condition text; null selects every row. Cursor indexes
     * follow camposVenda. On error the partial list is returned.
     */
    public ArrayList<PromocaoExclusivaVenda> getPromocaoVendaLocal(String where) {
        ArrayList<PromocaoExclusivaVenda> lista = new ArrayList<PromocaoExclusivaVenda>();
        Cursor cursor = null;

        try {
            cursor = this.banco.query("promocaoExclusivaVendaLocal",
                    this.camposVenda,
                    where,
                    null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    PromocaoExclusivaVenda promo = new PromocaoExclusivaVenda();
                    promo.setNrPedido(cursor.getString(0));
                    promo.setCdRegraproduto(cursor.getInt(1));
                    promo.setNrCnpjcli(cursor.getString(2));
                    promo.setCdCodrecusa(cursor.getString(3));
                    promo.setCdProduto(cursor.getString(4));
                    lista.add(promo);
                } while (cursor.moveToNext());
            }

        } catch (Throwable tr) {
            tr.printStackTrace();

        } finally {
            try {
                cursor.close();
            } catch (Throwable tr) {
                Log.i("TESTE", "ERRO - getPromocaoVenda = " + tr.getMessage());
            }
        }

        return lista;
    }

    /**
     * Same replace-per-element pattern as insertPromocaoVenda, keyed by order number and product
     * code, with one transaction per element.
     */
    public void insertProdutoConcorrente(List<ProdutoConcorrenteControle> lista) {
        if(lista != null && !lista.isEmpty()) {

            SQLiteStatement concorrenteDelete = this.banco.compileStatement("delete from produtoConcorrente where " +
                "nrPedido = ? and cdProduto = ?");

            SQLiteStatement concorrenteInsert = this.banco.compileStatement("insert into produtoConcorrente" +
                    "(nrPedido, cdProduto, cdUnidMedida, cdMarca, vlUnitario, " +
                    "dsObs, cliCnpj, " +
                    "dtCadastro)" +
                    "values(?, ?, ?, ?, ?, " +
                    "?, ?, " +
                    "?)");

            for(ProdutoConcorrenteControle concorrente : lista) {
                this.banco.beginTransaction();

                try {
                    // exclui se existe o produto concorrente
                    concorrenteDelete.bindString(1, concorrente.getNrPedido());
                    concorrenteDelete.bindString(2, concorrente.getCdProduto());
                    concorrenteDelete.execute();

                    concorrenteDelete.clearBindings();
                } catch (Exception e) {
                    Log.e("ERRO", "PedidoDAOLocal.insertProdutoConcorrente(): " + e.getMessage());
                }

                try {
                    // insere o produto
                    concorrenteInsert.bindString(1, concorrente.getNrPedido());
                    concorrenteInsert.bindString(2, concorrente.getCdProduto());
                    bindNullString(concorrenteInsert, 3, concorrente.getCdUnidMedida());
                    bindNullInteger(concorrenteInsert, 4, concorrente.getCdMarca());
                    concorrenteInsert.bindDouble(5, concorrente.getVlUnitario().doubleValue());
                    bindNullString(concorrenteInsert, 6, concorrente.getDsObs());
                    concorrenteInsert.bindString(7, concorrente.getClicnpj());
                    // The registration timestamp is always the current time when saving, in the
                    // format that getProdutoConcorrente parses with parseInvertedDateDB.
                    concorrenteInsert.bindString(8, DateFormatter.formatDateHourDB(new Date()));
                    concorrenteInsert.execute();

                    concorrenteInsert.clearBindings();

                    this.banco.setTransactionSuccessful();

                } catch (Throwable e) {
                    e.printStackTrace();
                    Log.e("ERRO", "PedidoDAOLocal.insertProdutoConcorrente(): " + e.getMessage());
                }
                this.banco.endTransaction();

            } // fim do for
        } // fim do if

    }

    /**
     * The where argument is raw SQL condition text, as in getPromocaoVendaLocal. Cursor indexes
     * follow camposConcorrente, where dtCadastro comes before cliCnpj.
     */
    public ArrayList<ProdutoConcorrenteControle> getProdutoConcorrente(String where) {
        ArrayList<ProdutoConcorrenteControle> lista = new ArrayList<ProdutoConcorrenteControle>();
        Cursor cursor = null;

        try {
            cursor = this.banco.query("produtoConcorrente",
                    this.camposConcorrente,
                    where,
                    null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    ProdutoConcorrenteControle concorrente = new ProdutoConcorrenteControle();
                    concorrente.setNrPedido(cursor.getString(0));
                    concorrente.setCdProduto(cursor.getString(1));
                    concorrente.setCdUnidMedida(cursor.getString(2));
                    concorrente.setCdMarca(cursor.getInt(3));
                    // new BigDecimal(double) keeps the exact binary value; a stored 0.1, for
                    // example, becomes 0.1000000000000000055511151231257827…
                    concorrente.setVlUnitario(new BigDecimal(cursor.getDouble(4)));
                    concorrente.setDsObs(cursor.getString(5));
                    concorrente.setDtCadastro(DateFormatter.parseInvertedDateDB(cursor.getString(6)));
                    concorrente.setClicnpj(cursor.getString(7));

                    lista.add(concorrente);

                } while (cursor.moveToNext());
            }

        } catch (Throwable tr) {
            tr.printStackTrace();

        } finally {
            try {
                cursor.close();
            } catch (Throwable tr) {
                Log.i("TESTE", "ERRO - getProdutoConcorrente = " + tr.getMessage());
            }
        }

        return lista;
    }

    /**
     * The argument is appended after "where", so it must be a non-empty SQL condition. The delete
     * runs in a transaction, and a failure is stored in Globals.erro.
     */
    public void excluirProdutoConcorrente(String where) {
        this.banco.beginTransaction();
        try {
            this.banco.execSQL("delete from produtoConcorrente where " + where);
            this.banco.setTransactionSuccessful();
        } catch (Throwable ex) {
            ex.printStackTrace();
            Globals.erro = "PedidoDAOLocal.excluirProdutoConcorrente(): " + ex.getMessage();
            Log.e("RCPD", "Excluir ProdutoConcorrente - PedidoDAOLocal.excluirProdutoConcorrente(): " + ex.getMessage());
        }

        this.banco.endTransaction();
    }

    /**
     * Same contract as excluirProdutoConcorrente, applied to the promotion table.
     */
    public void excluirPromocaoExclusivaVendaLocal(String where) {
        this.banco.beginTransaction();
        try {
            this.banco.execSQL("delete from promocaoExclusivaVendaLocal where " + where);
            this.banco.setTransactionSuccessful();
        } catch (Throwable ex) {
            ex.printStackTrace();
            Globals.erro = "PedidoDAOLocal.excluirPromocaoExclusivaVendaLocal(): " + ex.getMessage();
            Log.e("RCPD", "Excluir PromocaoExclusivaVendaLocal - PedidoDAOLocal.excluirPromocaoExclusivaVendaLocal(): " + ex.getMessage());
        }

        this.banco.endTransaction();
    }

    /**
     * Column order for every pedido query; makePedido reads by these positions, so inserting or
     * moving a name here shifts every index after it.
     */
    String[] camposPedido = new String[] { "numeroPedido", "empresa", "situacao", "dataEmissao", "dataEntrega",
            "operadorLogistico", "codCondicaoPagamento", "codFormaPagamento", "codTabelaPreco",
            "cnpjCliente", "tipoPedido", "status", "observacao", "numeroExterno", "vendaPor", "calculoST",
            "codVendedor", "localEntrega", "valorTotal", "areaCliente", "codigoTelevendas",
            "quantidadeItens", "statusCliente", "foraPrcMin", "valorRepre","valorBonificado", "codTabDescFinanceiro",
            "codAtendimento", "horaPedido", "numCli", "dataAcordada", "stAceitadesm", "deposito", "valorBonificadoCombo",
            "duplicado", "pedidoExclusivo", "redeParceiroPedido" };

    /**
     * Column order for item queries; findItens reads by these positions, starting at index 1.
     */
    String[] camposItem = new String[] { "numeroPedido", "codProduto", "categoria", "empresa",
            "codUnidadeMedida", "quantidade", "precoUnitario", "precoTotal", "precoOriginal",
            "descontoPorcentagem", "percentualComissao", "precoConsumidor", "precoMinimo",
            "precoMinimoGerente", "comissaoMinima", "precoMinimoRepre", "precoMinimoSupervisor",
            "valorDesconto", "foraPrecoMin", "descontoFinanceiro", "cdCombo", "qtdCombo", "lote",
            "regraPromocao", "prc_promocao", "prc_saldo", "dataAcordada", "oneroso"};

    /**
     * Column order that getAuditoria reads by position.
     */
    String[] camposAudit = new String[] { "codRepre", "numPedido", "data_hora", "descricao", "imei" };

    /**
     * Column order that getPromocaoVendaLocal reads by position.
     */
    String[] camposVenda = new String[] { "nr_pedido", "cd_regraproduto", "nr_cnpjcli", "cd_codrecusa", "cd_produto" };

    /**
     * Column order that getProdutoConcorrente reads by position; it differs from the insert column
     * list, where cliCnpj comes before dtCadastro.
     */
    String[] camposConcorrente = new String[] { "nrPedido", "cdProduto", "cdUnidMedida", "cdMarca", "vlUnitario", "dsObs", "dtCadastro", "cliCnpj" };
}
