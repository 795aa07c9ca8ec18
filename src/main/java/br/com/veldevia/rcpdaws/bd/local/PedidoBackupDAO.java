/*
 * Keeps a local SQLite backup of one order, its items and its exclusive-promotion items in the
 * tables pedidoBackup, itemPedidoBackup and itemPromocaoExclusivaBackup, all through the database
 * handle passed to the constructor. Writing an order first deletes any row with the same order
 * number and then inserts the new one. Writing an item first deletes any row with the same product
 * code and category. Reading rebuilds the order from its columns by position, resolves the
 * logistics operator through the injected OperadorLogisticoDAO and attaches the items loaded by
 * findItens. Each method catches its own failures and logs them, and some also record them in
 * Globals.erro, so callers get null, an empty result or an unchanged table instead of an
 * exception.
 */
package br.com.veldevia.rcpdaws.bd.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.OperadorLogistico;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.bd.BasicDAO;
import br.com.veldevia.rcpdaws.bd.OperadorLogisticoDAO;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Mirrors the live order tables in separate backup tables, so the caller decides when to save,
 * reload or clear the backup.
 */
public class PedidoBackupDAO extends BasicDAO {
	
	/**
	 * Open database handle owned by the caller; this class never opens or closes it.
	 */
	SQLiteDatabase banco;
	
	/**
	 * Column order is a contract with makePedido, which reads each field by index (0 is
	 * numeroPedido, 36 is redeParceiroPedido), so adding or reordering a name here shifts every
	 * later index there.
	 */
	String[] camposPedido = new String[]{
		"numeroPedido",
		"empresa",
		"situacao",
		"dataEmissao",
		"dataEntrega",
		"operadorLogistico",
		"codCondicaoPagamento",
		"codFormaPagamento",
		"codTabelaPreco",
		"cnpjCliente",
		"tipoPedido",
		"status",
		"observacao",
		"numeroExterno",
		"vendaPor",
		"calculoST",
		"codVendedor",
		"localEntrega",
		"valorTotal",
		"areaCliente",
		"codigoTelevendas",
		"quantidadeItens",
		"statusCliente",
		"foraPrcMin",
		"valorRepre",
		"valorBonificado",
		"codTabDescFinanceiro",
		"codAtendimento",
		"horaPedido",
		"numCli",
		"dataAcordada",
		"stAceitadesm",
		"deposito",
		"valorBonificadoCombo",
		"duplicado",
		"pedidoExclusivo",
		"redeParceiroPedido"
	};
	
	// Colunas passadas como uma única expressão separada por vírgulas
	String[] camposPromo = new String[]{
		"nrRegraProduto, nrOrdem, cdProduto, dsProduto, dsUm, qtEstoque, qtVenda, vlUnitario, vlFabrica, pcDesconto, cdRecusa, dsRecusa, nrGrupo, vlSt, nrRecusa, qtMaximaVenda, vlMinRepre, vlCompra, codMarca, observacao"
	};
	
	List<OperadorLogistico> operadores;
	/**
	 * Used by makePedido to turn the stored operator code back into an OperadorLogistico object.
	 */
	OperadorLogisticoDAO olDao;
	
	public PedidoBackupDAO(SQLiteDatabase banco, OperadorLogisticoDAO olDao){
		this.banco = banco;
		this.olDao = olDao;
		operadores = new LinkedList<OperadorLogistico>();
	}
	
	/**
	 * Reads every row of pedidoBackup and overwrites the result on each pass, so with several rows
	 * the order built from the last row returned wins. It returns null when the table is empty or
	 * the query fails.
	 */
	public Pedido findPedidos() {
		Cursor c = null;
		Pedido pedido = null;
		try {
			c = banco.
					query("pedidoBackup", camposPedido, null, null, null, null, null);
			while(c.moveToNext()){
				pedido = makePedido(c);
			}
		} catch (Throwable t) {
			// Errors are only printed; the caller cannot tell a failure from an empty backup
			// except by the null result.
			t.printStackTrace();
		} finally {
			// If query threw, c is still null and close throws, which the empty catch below
			// absorbs.
			try {
				c.close();
			} catch (Throwable t) {
			}
		}
		return pedido;
	}
	
	/**
	 * Loads the items stored under numeroPedido in query order and returns null, not an empty set,
	 * when there are none or the read fails. The column list below fixes the indexes read in the
	 * loop.
	 */
	public Set<ItemPedido> findItens(String numeroPedido) {
		Cursor c = null;
		Set<ItemPedido> itens = null;
		String[] camposItem = new String[]{
			"numeroPedido",
			"codProduto",
			"categoria",
			"empresa",
			"codUnidadeMedida",
			"quantidade",
			"precoUnitario",
			"precoTotal",
			"precoOriginal",
			"descontoPorcentagem",
			"percentualComissao",
			"precoConsumidor",
			"precoMinimo",
			"precoMinimoGerente",
			"comissaoMinima",
			"precoMinimoRepre",
			"precoMinimoSupervisor",
			"valorDesconto",
			"foraPrecoMin",
			"descontoFinanceiro",
			"cdCombo",
			"qtdCombo",
			"lote",
			"regraPromocao",
			"prc_promocao",
			"prc_saldo",
			"dataAcordada",
			"oneroso"
		};
		try {
			c = banco.
					query("itemPedidoBackup", camposItem, "numeroPedido = ?", new String[]{numeroPedido}, null, null, null);
			// Only allocates the set when a first row exists, which is what makes the no-item
			// result null.
			if (c.moveToFirst()) {
				
				itens = new LinkedHashSet<ItemPedido>();
				do {
					ItemPedido item = new ItemPedido();
					
					// Takes the order number from the argument rather than column 0; both are
					// equal because of the where clause.
					item.setNumeroPedido(numeroPedido);
					item.setCodProduto(c.getString(1));
					item.setCategoria(c.getString(2));
					item.setEmpresa(c.getString(3));
					item.setUnidadeMedida(c.getString(4));
					// Quantity and the discount, commission and minimum-price columns are read as
					// float, so values written as double come back with float precision.
					item.setQuantidade(c.getFloat(5));
					item.setPrecoUnitario(c.getDouble(6));
					item.setPrecoTotal(c.getDouble(7));
					item.setPrecoOriginal(c.getDouble(8));
					item.setDescontoPorcentagem(c.getFloat(9));
					item.setPercentualComissao(c.getFloat(10));
					item.setPrecoConsumidor(c.getFloat(11));
                    item.setPrecoMinimo(c.getFloat(12));
                    item.setPrecoMinimoGerente(c.getFloat(13));
                    item.setComissaoMinima(c.getFloat(14));
					item.setPrecoMinimoRepre(c.getFloat(15));
					item.setPrecoMinimoSupervisor(c.getFloat(16));
					item.setValorDesconto(c.getDouble(17));
					item.setForaPrecoMin(c.getString(18));
					item.setDescontoFinanceiro(c.getDouble(19));
					item.setCdCombo(c.getInt(20));
					item.setQtdCombo(c.getInt(21));
					item.setLote(c.getString(22));
					item.setRegraProduto(c.getInt(23));
					item.setPrcPromocao(c.getDouble(24));
					item.setPrcSaldo(c.getDouble(25));
					// The date is stored as text produced by DateFormatter.formatInvertedString
					// and is turned back into a date by the matching parser.
					item.setDataAcordoCliente(DateFormatter.parseInvertedDate(c.getString(26)));
					item.setOneroso(c.getString(27));
                    
					
					itens.add(item);
				} while (c.moveToNext());
			}
		} catch (Throwable t) {
			// Logs only the message, with a tag naming another class; the set built so far, or
			// null, is still returned.
			Log.e("ERRO", "PedidoDAOLocal.findItens: " + t.getMessage());
		} finally {
			try {
				c.close();
			} catch (Throwable t) {
			}
		}
		return itens;
	}
	
	/**
	 * Replaces the backup order that has the same number: the delete and the insert run in one
	 * transaction, so a failure in either step rolls back both and the old row stays. A null order
	 * is ignored.
	 */
	public void insertOrUpdate(Pedido pedido){
		if(pedido != null){
			String sql = "";
			SQLiteStatement statement = null;
			banco.beginTransaction();
			try {
				banco.execSQL("delete from pedidoBackup where numeroPedido = ?", new Object[]{pedido.getNumeroPedido()});
				
				// The 37 placeholders follow the same column order as camposPedido; each bind
				// index below must match its position here.
				sql = "insert into pedidoBackup (numeroPedido, empresa, situacao, dataEmissao, dataEntrega, operadorLogistico, codCondicaoPagamento, codFormaPagamento, codTabelaPreco, cnpjCliente, tipoPedido, status, observacao, numeroExterno, vendaPor, calculoST, codVendedor, localEntrega, valorTotal, areaCliente, codigoTelevendas, quantidadeItens,  statusCliente, foraPrcMin, valorRepre, valorBonificado, codTabDescFinanceiro, codAtendimento, horaPedido,  numCli, dataAcordada, stAceitadesm, deposito, valorBonificadoCombo, duplicado, pedidoExclusivo, redeParceiroPedido)  values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				statement = banco.compileStatement(sql);
				bindNullString(statement, 1, pedido.getNumeroPedido());
				bindNullString(statement, 2, pedido.getEmpresa());
				bindNullString(statement, 3, pedido.getSituacao());
				bindNullString(statement, 4, pedido.getDataEmissao());
				bindNullString(statement, 5, pedido.getDataEntrega());
				// Stores only the operator's code, and SQL NULL when there is no operator;
				// makePedido looks the object up again on read.
				if(pedido.getOperadorLogistico() != null) {
					bindNullString(statement, 6, pedido.getOperadorLogistico().getCodigo());
				} else {
					statement.bindNull(6);
				}
				bindNullString(statement, 7, pedido.getCodCondicaoPagamento());
				bindNullString(statement, 8, pedido.getCodFormaPagamento());
				bindNullString(statement, 9, pedido.getCodTabelaPreco());
				bindNullString(statement, 10, pedido.getCnpjCliente());
				bindNullString(statement, 11, pedido.getTipoPedido());
				bindNullString(statement, 12, pedido.getStatus());
				bindNullString(statement, 13, pedido.getObservacao());
				bindNullString(statement, 14, pedido.getNumeroExterno());
				bindNullString(statement, 15, pedido.getVendaPor());
				bindNullString(statement, 16, pedido.getCalculoST());
				bindNullString(statement, 17, pedido.getCodVendedor());
				bindNullString(statement, 18, pedido.getLocalEntrega());
				// Bound directly as a primitive double, unlike the nullable numeric fields that
				// use the bindNull helpers.
				statement.bindDouble(19, pedido.getValorTotal());
				bindNullInteger(statement, 20, pedido.getAreaCliente());
				bindNullString(statement, 21, pedido.getCodigoTelevendas());
				bindNullInteger(statement, 22, pedido.getQuantidadeItens());
				bindNullString(statement, 23, pedido.getStatusCliente());
				bindNullString(statement, 24, pedido.getForaPrcMin());
				bindNullDouble(statement, 25, pedido.getValorRepre());
				bindNullDouble(statement, 26, pedido.getValorBonificado());
				bindNullInteger(statement, 27, pedido.getCodigoTabelaDescontoFinanceiro());
				bindNullLong(statement, 28, pedido.getCodAtendimento());
				bindNullString(statement, 29, pedido.getHoraPedido());
				bindNullString(statement, 30, pedido.getNumCli());
				bindNullString(statement, 31, DateFormatter.formatInvertedString(pedido.getDataAcordoCliente()));
				// Stored as text; makePedido reads it with Boolean.parseBoolean, so any stored
				// value other than "true" (ignoring case) comes back as false.
				bindNullString(statement, 32, String.valueOf(pedido.getAceitaDesmembramento()));
				bindNullString(statement, 33, String.valueOf(pedido.getDeposito()));
				bindNullDouble(statement, 34, pedido.getValorBonificadoCombo());
				bindNullString(statement, 35, pedido.getDuplicado());
				bindNullString(statement, 36, pedido.getPedidoExclusivo());
				bindNullInteger(statement, 37, pedido.getRedeParceiroPedido());
				statement.execute();
				statement.clearBindings();
				// Reached only when every bind and the insert succeed; without it endTransaction
				// discards the delete as well.
				banco.setTransactionSuccessful();
				
			} catch (Throwable t) {
			    t.printStackTrace();
			    // The failure is recorded for the caller in Globals.erro instead of being thrown.
			    Globals.erro = "PedidoBackupDAO.insertOrUpdate(): " + t.getMessage();
			}
			// Runs on both paths, committing after success or rolling back after a caught error.
			banco.endTransaction();
		}
	}
	
	/**
	 * Replaces an item in one transaction. The delete matches only product code and category, not
	 * the order number, so an existing row for the same product and category is replaced whatever
	 * order it was saved under. A null item is ignored.
	 */
	public void insertOrUpdateItem(ItemPedido itemPedido) throws Exception {
		if(itemPedido != null){
			String sql = "";
			SQLiteStatement statement = null;
			banco.beginTransaction();
			try {
				banco.
				execSQL("delete from itemPedidoBackup where codProduto = ? and categoria = ?", new Object[]{itemPedido.getCodProduto(), itemPedido.getCategoria()});

				// Its 28 columns follow the same order as the camposItem list in findItens, which
				// reads them back by index.
				sql = "insert into itemPedidoBackup (numeroPedido, codProduto, categoria, empresa, codUnidadeMedida, quantidade, precoUnitario, precoTotal, precoOriginal, descontoPorcentagem, percentualComissao, precoConsumidor, precoMinimo, precoMinimoGerente, comissaoMinima, precoMinimoRepre, precoMinimoSupervisor, valorDesconto, foraPrecoMin, descontoFinanceiro ,cdCombo , qtdCombo, lote, regraPromocao, prc_promocao, prc_saldo, dataAcordada, oneroso) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				statement = banco.compileStatement(sql);
				bindNullString(statement, 1, itemPedido.getNumeroPedido());
				bindNullString(statement, 2, itemPedido.getCodProduto());
				bindNullString(statement, 3, itemPedido.getCategoria());
				bindNullString(statement, 4, itemPedido.getEmpresa());
				bindNullString(statement, 5, itemPedido.getUnidadeMedida());
				statement.bindDouble(6, itemPedido.getQuantidade());
				statement.bindDouble(7, itemPedido.getPrecoUnitario());
				statement.bindDouble(8, itemPedido.getPrecoTotal());
				statement.bindDouble(9, itemPedido.getPrecoOriginal());
				statement.bindDouble(10, itemPedido.getDescontoPorcentagem());
				statement.bindDouble(11, itemPedido.getPercentualComissao());
				// These six values are narrowed to float before binding, which matches findItens
				// reading them with getFloat.
				statement.bindDouble(12, itemPedido.getPrecoConsumidor().floatValue());
				statement.bindDouble(13, itemPedido.getPrecoMinimo().floatValue());
				statement.bindDouble(14, itemPedido.getPrecoMinimoGerente().floatValue());
			    statement.bindDouble(15, itemPedido.getComissaoMinima().floatValue());
				statement.bindDouble(16, itemPedido.getPrecoMinimoRepre().floatValue());
				statement.bindDouble(17, itemPedido.getPrecoMinimoSupervisor().floatValue());
				statement.bindDouble(18, itemPedido.getValorDesconto());
				bindNullString(statement, 19, itemPedido.getForaPrecoMin());
				// From here the nullable wrappers are bound through helpers that write SQL NULL
				// for missing values; columns 6 to 18 are unboxed directly.
				bindNullDouble(statement, 20, itemPedido.getDescontoFinanceiro());
				bindNullInteger(statement, 21, itemPedido.getCdCombo());
				bindNullInteger(statement, 22, itemPedido.getQtdCombo());
				bindNullString(statement, 23, itemPedido.getLote());
				bindNullInteger(statement, 24, itemPedido.getRegraProduto());
				bindNullDouble(statement, 25, itemPedido.getPrcPromocao());
				bindNullDouble(statement, 26, itemPedido.getPrcSaldo());
				bindNullString(statement, 27, DateFormatter.formatInvertedString(itemPedido.getDataAcordoCliente()));
				bindNullString(statement, 28, itemPedido.getOneroso());
				statement.execute();
				statement.clearBindings();
				// Without this the delete above would be rolled back together with a failed
				// insert, and the previous item row would remain.
				banco.setTransactionSuccessful();

		    } catch (Throwable t) {
			    t.printStackTrace();
			    Globals.erro = "PedidoBackupDAO.insertOrUpdateItem(): " + t.getMessage();
			}
			banco.endTransaction();
		}
	}
	
	/**
	 * Clears both backup tables in one transaction, items first, so after a failure neither table
	 * has lost rows.
	 */
	public void excluir() {
		banco.beginTransaction();
		try {
			banco.execSQL("delete from itemPedidoBackup");
			banco.execSQL("delete from pedidoBackup");
			banco.setTransactionSuccessful();
		} catch (Throwable t) {
			t.printStackTrace();
			Globals.erro = "PedidoBackupDAO.excluir(): " + t.getMessage();
			Log.e("RCPD", "Excluir pedido - PedidoBackupDAO.excluir(): " + t.getMessage());
		}
		banco.endTransaction();
	}

	/**
	 * Removes every backup item with this product code and category, using the same match as
	 * insertOrUpdateItem.
	 */
	public void excluirItem(String cdProduto, String cdCategoria){
		banco.beginTransaction();
		try {
			banco.execSQL("delete from itemPedidoBackup where codProduto = ? and categoria = ?", new Object[]{cdProduto, cdCategoria});
			banco.setTransactionSuccessful();
		} catch (Throwable t) {
			t.printStackTrace();
			Globals.erro = "PedidoBackupDAO.excluirItem(): " + t.getMessage();
			Log.e("RCPD", "Excluir pedido - PedidoBackupDAO.excluirItem(): " + t.getMessage());
		}
		banco.endTransaction();
	}
	
	/**
	 * Builds an order from the current cursor row by column position, so it must be called with a
	 * cursor queried with camposPedido.
	 */
	private Pedido makePedido(Cursor c) {
		Pedido pedido = new Pedido();
		
		pedido.setNumeroPedido(c.getString(0));
		pedido.setEmpresa(c.getString(1));
		pedido.setSituacao(c.getString(2));
		pedido.setDataEmissao(c.getString(3));
		pedido.setDataEntrega(c.getString(4));
		// Performs a lookup per order row through the operator DAO, using the stored code.
		pedido.setOperadorLogistico(olDao.find(c.getString(5)));
		pedido.setCodCondicaoPagamento(c.getString(6));
		pedido.setCodFormaPagamento(c.getString(7));
		pedido.setCodTabelaPreco(c.getString(8));
		pedido.setCnpjCliente(c.getString(9));
		pedido.setTipoPedido(c.getString(10));
		pedido.setStatus(c.getString(11));
		pedido.setObservacao(c.getString(12));
		pedido.setNumeroExterno(c.getString(13));
		pedido.setVendaPor(c.getString(14));
		pedido.setCalculoST(c.getString(15));
		pedido.setCodVendedor(c.getString(16));
		pedido.setLocalEntrega(c.getString(17));
		pedido.setValorTotal(c.getDouble(18));
		// getInt and getDouble return 0 for NULL columns, so absent numeric values written as NULL
		// come back as zero.
		pedido.setAreaCliente(c.getInt(19));
		pedido.setCodigoTelevendas(c.getString(20));
		pedido.setQuantidadeItens(c.getInt(21));
		pedido.setStatusCliente(c.getString(22));
		pedido.setForaPrcMin(c.getString(23));
		pedido.setValorRepre(c.getDouble(24));
		pedido.setValorBonificado(c.getDouble(25));
		pedido.setCodigoTabelaDescontoFinanceiro(c.getInt(26));
		pedido.setCodAtendimento(c.getLong(27));
		pedido.setHoraPedido(c.getString(28));
		pedido.setNumCli(c.getString(29));
		pedido.setDataAcordoCliente(DateFormatter.parseInvertedDate(c.getString(30)));
		pedido.setAceitaDesmembramento(Boolean.parseBoolean(c.getString(31)));
		pedido.setDeposito(c.getString(32));
		pedido.setValorBonificadoCombo(c.getDouble(33));
		pedido.setDuplicado(c.getString(34));
		// Runs a second query for the items while the order cursor is still open; an order with no
		// items gets null from findItens.
		pedido.setItens(findItens(pedido.getNumeroPedido()));
		pedido.setPedidoExclusivo(c.getString(35));
		pedido.setRedeParceiroPedido(c.getInt(36));
		
		return pedido;
	}

	/**
	 * Inserts a new row without removing existing ones, so saving the same rule twice leaves two
	 * rows.
	 */
	public void insertItemPromocaoBackup(ItemPromocaoExclusiva itemPromo) {
		try {
			// Cria um novo registro
			ContentValues values = new ContentValues();
			values.put("nrRegraProduto", itemPromo.getNrRegraProduto());
			values.put("nrOrdem", itemPromo.getNrOrdem());
			values.put("cdProduto", itemPromo.getCdProduto());
			values.put("dsProduto", itemPromo.getDsProduto());
			values.put("dsUm", itemPromo.getDsUm());
			values.put("qtEstoque", itemPromo.getQtEstoque());
			values.put("qtVenda", itemPromo.getQtVenda());
			values.put("vlUnitario", itemPromo.getVlUnitario());
			values.put("vlFabrica", itemPromo.getVlFabrica());
			values.put("pcDesconto", itemPromo.getPcDesconto());
			values.put("cdRecusa", itemPromo.getCdRecusa());
			values.put("dsRecusa", itemPromo.getDsRecusa());
			values.put("nrGrupo", itemPromo.getNrGrupo());
			values.put("vlSt", itemPromo.getVlSt());
			values.put("nrRecusa", itemPromo.getNrRecusa());
			values.put("qtMaximaVenda", itemPromo.getQtMaximaVenda());
			values.put("vlMinRepre", itemPromo.getVlMinRepre());
			values.put("vlCompra", itemPromo.getVlCompra());
			values.put("codMarca", itemPromo.getCdMarca());
			values.put("observacao", itemPromo.getObservacao());

			// Insere o registro
			banco.insertOrThrow("itemPromocaoExclusivaBackup", null, values);
		}
		catch (Throwable t) {
			t.printStackTrace();
			Log.e("RCPD", "Erro insertItemPromocaoBackup: " + t.getMessage());
		}

	}

	/**
	 * Returns the backup promotion items sorted by nrOrdem, an empty list when there are none, or
	 * the items read so far if an error stops the loop.
	 */
	public ArrayList<ItemPromocaoExclusiva> getItemPromocaoExclusivaBackup() {
		ArrayList<ItemPromocaoExclusiva> lista = new ArrayList<ItemPromocaoExclusiva>();
		Cursor cursor = null;
		try {
			// Pega registros
			cursor = banco.query("itemPromocaoExclusivaBackup", camposPromo, null, null, null, null, "nrOrdem");
			while (cursor.moveToNext()) {
				ItemPromocaoExclusiva item = new ItemPromocaoExclusiva();
				item.setNrRegraProduto(cursor.getInt(0));
				item.setNrOrdem(cursor.getInt(1));
				item.setCdProduto(cursor.getString(2));
				item.setDsProduto(cursor.getString(3));
				item.setDsUm(cursor.getString(4));
				item.setQtEstoque(cursor.getDouble(5));
				item.setQtVenda(cursor.getDouble(6));
				item.setVlUnitario(cursor.getDouble(7));
				item.setVlFabrica(cursor.getDouble(8));
				item.setPcDesconto(cursor.getDouble(9));
				item.setCdRecusa(cursor.getString(10));
				item.setDsRecusa(cursor.getString(11));
				item.setNrGrupo(cursor.getInt(12));
				item.setVlSt(cursor.getDouble(13));
				item.setNrRecusa(cursor.getInt(14));
				item.setQtMaximaVenda(cursor.getDouble(15));
				item.setVlMinRepre(cursor.getDouble(16));
				item.setVlCompra(cursor.getDouble(17));
				item.setCdMarca(cursor.getInt(18));
				item.setObservacao(cursor.getString(19));
				lista.add(item);
			}
			// The cursor is closed only on the success path.
			cursor.close();
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
		return lista;
	}

	/**
	 * Overwrites every column of each row whose nrRegraProduto equals the item's rule number; if
	 * no row matches, nothing is inserted.
	 */
	public void updateItemPromocaoBackup(ItemPromocaoExclusiva itemPromo) {
		try {
			ContentValues values = new ContentValues();
			values.put("nrRegraProduto", itemPromo.getNrRegraProduto());
			values.put("nrOrdem", itemPromo.getNrOrdem());
			values.put("cdProduto", itemPromo.getCdProduto());
			values.put("dsProduto", itemPromo.getDsProduto());
			values.put("dsUm", itemPromo.getDsUm());
			values.put("qtEstoque", itemPromo.getQtEstoque());
			values.put("qtVenda", itemPromo.getQtVenda());
			values.put("vlUnitario", itemPromo.getVlUnitario());
			values.put("vlFabrica", itemPromo.getVlFabrica());
			values.put("pcDesconto", itemPromo.getPcDesconto());
			values.put("cdRecusa", itemPromo.getCdRecusa());
			values.put("dsRecusa", itemPromo.getDsRecusa());
			values.put("nrGrupo", itemPromo.getNrGrupo());
			values.put("vlSt", itemPromo.getVlSt());
			values.put("nrRecusa", itemPromo.getNrRecusa());
			values.put("qtMaximaVenda", itemPromo.getQtMaximaVenda());
			values.put("vlMinRepre", itemPromo.getVlMinRepre());
			values.put("vlCompra", itemPromo.getVlCompra());
			values.put("codMarca", itemPromo.getCdMarca());
			values.put("observacao", itemPromo.getObservacao());

			// Atualiza registro
			String[] argumentos = new String[] { String.valueOf(itemPromo.getNrRegraProduto()) };
			banco.update("itemPromocaoExclusivaBackup", values, "nrRegraProduto = ?", argumentos);
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Deletes promotion items that match wherePromo, which is appended verbatim after the table
	 * name, so it must be a complete SQL clause including the where keyword. The delete runs in a
	 * transaction and is rolled back if execSQL fails.
	 */
	public void excluirItemPromocaoExclusivaBackup(String wherePromo) {
		banco.beginTransaction();
		try {
			String sql = "delete from itemPromocaoExclusivaBackup " + wherePromo;
			banco.execSQL(sql);
			banco.setTransactionSuccessful();

		} catch (Throwable t) {
			t.printStackTrace();
			// Errors are recorded under another class name, both in Globals.erro and in the log.
			Globals.erro = "PedidoDAOLocal.excluirItemPromocaoExclusivaBackup(): " + t.getMessage();
			Log.e("RCPD", "Excluir itemPromocaoExclusivaBackup - PedidoDAOLocal.excluirItemPromocaoExclusivaBackup(): " + t.getMessage());
		}
		banco.endTransaction();

	}
}
