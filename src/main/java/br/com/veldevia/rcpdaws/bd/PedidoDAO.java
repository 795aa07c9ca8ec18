/*
 * Stores sales orders and their items in a local SQLite database and reads them back, along with a
 * separate table of order records and their product links. The public insertOrUpdate replaces each
 * order row and its items inside one transaction. It uses prepared statements held in the cmd and
 * cmdItem fields, and the private item writer reuses cmdItem. Readers rebuild Pedido objects by
 * column position, resolve the logistics operator through OperadorLogisticoDAO, and then attach
 * items through findItens. Operators seen while writing build up in the operadores field and are
 * passed to OperadorLogisticoDAO after the transaction ends. Most readers swallow errors and
 * return null or an empty collection.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.ItemOrdemPedido;
import br.com.veldevia.rcpd.model.ItemPedido;
import br.com.veldevia.rcpd.model.OperadorLogistico;
import br.com.veldevia.rcpd.model.OrdemPedido;
import br.com.veldevia.rcpd.model.Pedido;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PedidoDAO extends BasicDAO {
	
	/**
	 * Column order matters: createPedido reads these by index 0 to 33. Inserting a name in the
	 * middle shifts every later getter. pedidoExclusivo is written by insertOrUpdate but is not
	 * listed here, so it is never read back.
	 */
	String [] camposPedido = {"numeroPedido","empresa","situacao","dataEmissao","dataEntrega","operadorLogistico",
			"codCondicaoPagamento","codFormaPagamento","codTabelaPreco","cnpjCliente",
			"tipoPedido","status", "observacao", "numeroExterno", "vendaPor", "calculoST", 
			"codVendedor", "numeroERP", "localEntrega", "origem", "valorTotal", "areaCliente", 
			"codigoTelevendas", "quantidadeItens", "statusCliente", "transportadora", "redespacho", 
			"foraPrcMin", "valorRepre", "valorBonificado",
			"codTabDescFinanceiro", "dataAcordoCliente", "valorBonificadoCombo", "redeParceiroPedido"};
	
	/**
	 * findItens reads these by index 0 to 27, so this order must match its getters.
	 */
	String [] camposItem= {"numeroPedido","codProduto","categoria","empresa","codUnidadeMedida",
			"quantidade","precoUnitario","precoTotal","precoOriginal","descontoPorcentagem", 
			"percentualComissao", "precoConsumidor", "precoMinimo", "precoMinimoGerente", 
			"comissaoMinima", "precoMinimoRepre", "precoMinimoSupervisor",
			"quantidade2UM","preco2UM", "valorDesconto", "rejeitado", "foraPrecoMin",
			"descontoFinanceiro", "cdCombo", "qtdCombo", "lote", "dataAcordoCliente", "oneroso"};
	
	/**
	 * The order matches the OrdemPedido constructor arguments used in ordensPorDatas.
	 */
	String [] camposOrdem= {"numSap","numPedido","codCliente","dtEmissao","vlTotal","qtdItens"};
	/**
	 * The order matches the ItemOrdemPedido constructor arguments used in getItensOrdens.
	 */
	String [] camposItensOrdem= {"numPedido","codProduto"};
	
	String tableName = "pedido";
	SQLiteDatabase banco;
	OperadorLogisticoDAO olDao;
	UnidadeMedidaDAO umDao;
	/**
	 * Compiled again at the start of each public insertOrUpdate batch and used only inside it.
	 */
	SQLiteStatement cmd;
	/**
	 * Compiled together with cmd. The private insertOrUpdate(Set) binds into it, so that method
	 * only works after the public batch writer has compiled it.
	 */
	SQLiteStatement cmdItem;
	
	/**
	 * Compiled at the start of insertOrUpdateItensOrdens and closed in that method's finally
	 * block.
	 */
	SQLiteStatement cmdItensOrdem;
	/**
	 * Compiled at the start of insertOrUpdateOrdens and closed in that method's finally block.
	 */
	SQLiteStatement cmdOrdens;

	
	/**
	 * Distinct operators collected while orders are written. Nothing in this class clears the
	 * list, so each later batch on the same instance sends the earlier operators to olDao again.
	 */
	List<OperadorLogistico> operadores;
	
	/**
	 * The helper DAOs share the same database handle, so their queries run on the connection and
	 * inside the transaction used here.
	 */
	public PedidoDAO(SQLiteDatabase banco) {
		this.banco = banco;
		olDao = new OperadorLogisticoDAO(banco);
		umDao = new UnidadeMedidaDAO(banco);
		operadores = new LinkedList<OperadorLogistico>();
	}
	
	

	/**
	 * The argument is matched against numeroPedido. The method returns null when no row matches or
	 * when the query throws, because the error is swallowed. Items are loaded only after the order
	 * cursor is closed.
	 */
	public Pedido find(String tipo) {
		Pedido obj = null;
		Cursor cursor = null;
		
		try {
			cursor = banco.query(tableName, camposPedido, "numeroPedido = ?", 
					new String[] {tipo}, null, null, 
					"numeroPedido");
			
			if (cursor.moveToFirst()) {
				obj = createPedido(cursor);
			}
		} catch (Throwable e) {
		} finally {
			// The inner try keeps the NullPointerException raised when query threw before cursor
			// was assigned from escaping finally.
			try { cursor.close(); } catch (Throwable e) {}
		}
		
		if (obj != null) {
			// findItens returns null rather than an empty set when the order has no items, so
			// getItens can be null.
			obj.setItens(findItens(obj.getNumeroPedido()));
		}
		
		return obj;
	}
	
	/**
	 * Both bounds are inclusive, and the comparison is on the stored text. It is chronological
	 * only because dates are kept in a sortable year-month-day form, the form historioPorCnpj
	 * parses. Any exception is swallowed, and the orders built up to that point are returned.
	 */
	public List<Pedido> historicoPorDatas(String dataInicial, String dataFinal) {
		List<Pedido> lista = new LinkedList<Pedido>();
		Cursor cursor = null;
		
		try {
			cursor = banco.query(tableName, camposPedido, "dataEmissao between ? and ?", 
					new String[] {dataInicial, dataFinal}, 
					null, null, 
					"dataEmissao");
			
			if (cursor.moveToFirst()) {
				
				do {
					Pedido p = createPedido(cursor);
					if (p != null) {
						lista.add(p);
					}
				} while (cursor.moveToNext());
			}
			
			// The order cursor is closed before the per-order item queries so that only one cursor
			// is open at a time. The close in finally then hits an already closed cursor.
			cursor.close();
			
			if (!lista.isEmpty()) {
				for (Pedido p : lista) {
					p.setItens(findItens(p.getNumeroPedido()));
				}
			}
			
		} catch (Throwable e) {
		} finally {
			try { cursor.close(); } catch (Throwable e) {}
		}
		
		return lista;
	}
	
	//CHAMA CASO QUEIRA PASSAR CLAUSULA PERSONALIZADA
	public List<Pedido> historicoPorDatas(String clausula) {
		List<Pedido> lista = new LinkedList<Pedido>();
		Cursor cursor = null;
		
		try {
			cursor = banco.query(tableName, camposPedido, clausula, 
					null, null, null, 
					"dataEmissao");
			
			if (cursor.moveToFirst()) {
				
				do {
					Pedido p = createPedido(cursor);
					if (p != null) {
						lista.add(p);
					}
				} while (cursor.moveToNext());
			}
			
			cursor.close();
			
			if (!lista.isEmpty()) {
				for (Pedido p : lista) {
					p.setItens(findItens(p.getNumeroPedido()));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try { cursor.close(); } catch (Throwable e) {}
		}
		
		return lista;
	}
	
	/**
	 * Reads by position, so the cursor must come from a query over camposPedido. Each row triggers
	 * an extra lookup through olDao.find for the operator code stored in column 5. It returns null
	 * only when the cursor itself is null.
	 */
	private Pedido createPedido(Cursor cursor) {
		Pedido p = null;
		if (cursor != null) {
			p = new Pedido();
			
			p.setNumeroPedido(cursor.getString(0));
			p.setEmpresa(cursor.getString(1));
			p.setSituacao(cursor.getString(2));
			p.setDataEmissao(cursor.getString(3));
			p.setDataEntrega(cursor.getString(4));
			p.setOperadorLogistico(olDao.find(cursor.getString(5)));
			p.setCodCondicaoPagamento(cursor.getString(6));
			p.setCodFormaPagamento(cursor.getString(7));
			p.setCodTabelaPreco(cursor.getString(8));
			p.setCnpjCliente(cursor.getString(9));
			p.setTipoPedido(cursor.getString(10));
			p.setStatus(cursor.getString(11));
			p.setObservacao(cursor.getString(12));
			p.setNumeroExterno(cursor.getString(13));
			p.setVendaPor(cursor.getString(14));
			p.setCalculoST(cursor.getString(15));
			p.setCodVendedor(cursor.getString(16));
			p.setNumeroERP(cursor.getString(17));
			p.setLocalEntrega(cursor.getString(18));
			p.setOrigem(cursor.getString(19));
			p.setValorTotal(cursor.getDouble(20));
			p.setAreaCliente(cursor.getInt(21));
			p.setCodigoTelevendas(cursor.getString(22));
			p.setQuantidadeItens(cursor.getInt(23));
			p.setStatusCliente(cursor.getString(24));
			p.setTransportadora(cursor.getString(25));
			p.setRedespacho(cursor.getString(26));
			p.setForaPrcMin(cursor.getString(27));
			p.setValorRepre(cursor.getDouble(28));
			p.setValorBonificado(cursor.getDouble(29));
			p.setCodigoTabelaDescontoFinanceiro(cursor.getInt(30));	
			// The date is stored in inverted text form by DateFormatter.formatInverted in
			// insertOrUpdate and parsed back here with the matching helper.
			p.setDataAcordoCliente(DateFormatter.parseInvertedDate(cursor.getString(31)));
			p.setValorBonificadoCombo(cursor.getDouble(32));
			p.setRedeParceiroPedido(cursor.getInt(33));
		}
		
		return p;
	}
	
	/**
	 * Replaces each given order and its items in one transaction. It returns the external numbers
	 * of recent orders, but only when both numConsultor and codSupervisor are non-null. Their
	 * values are used for nothing else. A null or empty list returns an empty list without opening
	 * a transaction. Any failure rolls back the whole batch and returns an empty list.
	 */
	public List<String> insertOrUpdate(List<Pedido> list, String numConsultor, String codSupervisor) {
		List<String> retorno = new LinkedList<String>();
		
		if (list != null && !list.isEmpty()) {
			
			banco.beginTransaction();
			
			// pedidos externos emitidos nos ultimos 10 dias entram no retorno
			Calendar c = Calendar.getInstance();
			// The cutoff is ten days before now, formatted like dataEmissao so that a plain string
			// compare orders them by date.
			c.add(Calendar.DATE, -10);
			String maxData = DateFormatter.formatInverted(c.getTime());
			
			try {
				cmd = banco.compileStatement("insert into pedido (numeroPedido, empresa, situacao, dataEmissao, dataEntrega, operadorLogistico, codCondicaoPagamento, codFormaPagamento, codTabelaPreco, cnpjCliente, tipoPedido, status, observacao, numeroExterno, vendaPor, calculoST, codVendedor, numeroERP, localEntrega, origem, valorTotal, areaCliente, codigoTelevendas, quantidadeItens, statusCliente, transportadora, redespacho, foraPrcMin, valorRepre, valorBonificado, codTabDescFinanceiro, dataAcordoCliente, valorBonificadoCombo, pedidoExclusivo, redeParceiroPedido)  values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

				cmdItem = banco.compileStatement("insert into itemPedido (numeroPedido, codProduto, categoria, empresa, codUnidadeMedida, quantidade, precoUnitario, precoTotal, precoOriginal, descontoPorcentagem, percentualComissao, precoConsumidor, precoMinimo, precoMinimoGerente, comissaoMinima, precoMinimoRepre, precoMinimoSupervisor, quantidade2UM, preco2UM, valorDesconto, rejeitado, foraPrecoMin, descontoFinanceiro, cdCombo, qtdCombo, lote, dataAcordoCliente, oneroso)  values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
	

				
				for (Pedido p : list) {
					// The order is deleted and inserted again instead of updated, so re-sending an
					// existing order number replaces the row without duplicating it. Its items are
					// removed separately by the item writer.
					banco.delete(tableName, " numeroPedido = ? ", new String[] {p.getNumeroPedido()});
					
					bindNullString(cmd, 1, p.getNumeroPedido());
					bindNullString(cmd, 2, p.getEmpresa());
					bindNullString(cmd, 3, p.getSituacao());
					bindNullString(cmd, 4, p.getDataEmissao());
					bindNullString(cmd, 5, p.getDataEntrega());
					
					// Only the operator code is stored. createPedido turns it back into an object
					// through olDao.find.
					if (p.getOperadorLogistico() != null) {
						bindNullString(cmd, 6, p.getOperadorLogistico().getCodigo());
					} else {
						cmd.bindNull(6);
					}
					
					bindNullString(cmd, 7, p.getCodCondicaoPagamento());
					bindNullString(cmd, 8, p.getCodFormaPagamento());
					bindNullString(cmd, 9, p.getCodTabelaPreco());
					bindNullString(cmd, 10, p.getCnpjCliente());
					bindNullString(cmd, 11, p.getTipoPedido());
					bindNullString(cmd, 12, p.getStatus());
					bindNullString(cmd, 13, p.getObservacao());
					bindNullString(cmd, 14, p.getNumeroExterno());
					bindNullString(cmd, 15, p.getVendaPor());
					bindNullString(cmd, 16, p.getCalculoST());
					bindNullString(cmd, 17, p.getCodVendedor());
					bindNullString(cmd, 18, p.getNumeroERP());
					bindNullString(cmd, 19, p.getLocalEntrega());
					bindNullString(cmd, 20, p.getOrigem());
					bindNullDouble(cmd, 21, p.getValorTotal());
					bindNullInteger(cmd, 22, p.getAreaCliente());
					bindNullString(cmd, 23, p.getCodigoTelevendas());
					bindNullInteger(cmd, 24, p.getQuantidadeItens());
					bindNullString(cmd, 25, p.getStatusCliente());
					bindNullString(cmd, 26, p.getTransportadora());
					bindNullString(cmd, 27, p.getRedespacho());
					bindNullString(cmd, 28, p.getForaPrcMin());
					bindNullDouble(cmd, 29, p.getValorRepre());
					bindNullDouble(cmd, 30, p.getValorBonificado());
					bindNullInteger(cmd, 31, p.getCodigoTabelaDescontoFinanceiro());
					bindNullString(cmd, 32, DateFormatter.formatInverted(p.getDataAcordoCliente()));
					bindNullDouble(cmd, 33, p.getValorBonificadoCombo());
					// This column is written but never read back, because camposPedido does not
					// include it.
					bindNullString(cmd, 34, p.getPedidoExclusivo());
					bindNullInteger(cmd, 35, p.getRedeParceiroPedido());

					cmd.execute();
					// Resets all 35 parameters before the statement is reused for the next order.
					cmd.clearBindings();
					
					if (numConsultor != null && codSupervisor != null) {
						String numeroExterno = p.getNumeroExterno();
						String dataEmissao = p.getDataEmissao();
						// compareTo <= 0 means dataEmissao is on or after the cutoff. For example,
						// a 12-character numeroExterno whose date equals maxData is included.
						// dataEmissao must be non-null here, because a null makes compareTo throw
						// and the catch turns that into a rollback of the whole batch.
						if (numeroExterno != null && numeroExterno.length() == 12 
								&& maxData.compareTo(dataEmissao) <= 0) {
							retorno.add(numeroExterno);
						}
					}
					
					if (p.getOperadorLogistico() != null) {
						// contains relies on OperadorLogistico.equals, so operators that are equal
						// under it are kept once.
						if (!operadores.contains(p.getOperadorLogistico())) {
							operadores.add(p.getOperadorLogistico());
						}
					}
					
					// Items are written inside the same transaction and use the cmdItem compiled
					// above.
					insertOrUpdate(p.getItens());
				}
				
				// Reached only when every order and item was written; any throwable skips it, so
				// endTransaction rolls back the whole batch and retorno is cleared.
				banco.setTransactionSuccessful();
			} catch (Throwable e) {
				e.printStackTrace();
				retorno.clear();
			}
			
			// Commits only if setTransactionSuccessful was reached, and otherwise rolls back every
			// delete and insert in the batch.
			banco.endTransaction();
			
			// Runs after the transaction has ended, so operators gathered before a failure are
			// still passed to olDao.
			if (!operadores.isEmpty()) {
				olDao.insertOrUpdate(operadores); 
			}
		}
		
		return retorno;
	}
	
	/**
	 * Returns an open cursor, which the caller must close. numeroPedido is aliased as _id, the
	 * column name Android's CursorAdapter requires.
	 */
	public Cursor listPedidos(String cnpjCliente) {
		return banco.rawQuery("select numeroPedido as _id, "
				+ "dataEmissao, valorTotal "
				+ "from pedido "
				+ "where cnpjCliente = ? "
				+ "order by numeroPedido;", new String[] {String.valueOf(cnpjCliente)});
	}
	
	/**
	 * Assumes every item in the set belongs to the same order as the first one. Only that order's
	 * existing items are deleted, once, before all items are inserted. It must run inside the
	 * caller's transaction after cmdItem has been compiled.
	 */
	private void insertOrUpdate(Set<ItemPedido> list) {
		
		if (list != null && !list.isEmpty()) {
			Iterator<ItemPedido> i = list.iterator();
			ItemPedido obj = i.next();
			
			// remove os itens ja gravados do pedido antes de inserir novamente
			String sSql = "delete from itemPedido where numeroPedido = ?;";
			banco.execSQL(sSql, new Object[] {String.valueOf(obj.getNumeroPedido())});  
			
			// The iterator is advanced by hand because the first element was already taken to find
			// the order number. The loop ends when the iterator runs out.
			do {
				
				bindNullString(cmdItem, 1, obj.getNumeroPedido());
				bindNullString(cmdItem, 2, obj.getCodProduto());
				bindNullString(cmdItem, 3, obj.getCategoria());
				bindNullString(cmdItem, 4, obj.getEmpresa());
				bindNullString(cmdItem, 5, obj.getUnidadeMedida());
				cmdItem.bindDouble(6, obj.getQuantidade());
				cmdItem.bindDouble(7, obj.getPrecoUnitario());
				cmdItem.bindDouble(8, obj.getPrecoTotal());
				cmdItem.bindDouble(9, obj.getPrecoOriginal());
				cmdItem.bindDouble(10, obj.getDescontoPorcentagem());
				cmdItem.bindDouble(11, obj.getPercentualComissao());
				bindNullFloat(cmdItem, 12, obj.getPrecoConsumidor());
				bindNullFloat(cmdItem, 13, obj.getPrecoMinimo());
				bindNullFloat(cmdItem, 14, obj.getPrecoMinimoGerente());
				bindNullFloat(cmdItem, 15, obj.getComissaoMinima());
				bindNullFloat(cmdItem, 16, obj.getPrecoMinimoRepre());
				bindNullFloat(cmdItem, 17, obj.getPrecoMinimoSupervisor());
				
				cmdItem.bindDouble(18, obj.getQuantidade2UM()) ; 
				cmdItem.bindDouble(19, obj.getPreco2UM()) ; 
				cmdItem.bindDouble(20, obj.getValorDesconto()) ; 
				bindNullString(cmdItem, 21, obj.getRejeitado());
				
				bindNullString(cmdItem, 22, obj.getForaPrecoMin());
				bindNullDouble(cmdItem, 23, obj.getDescontoFinanceiro());
				
				
				bindNullInteger(cmdItem, 24, obj.getCdCombo());
				bindNullInteger(cmdItem, 25, obj.getQtdCombo());
				bindNullString(cmdItem, 26, obj.getLote());
				bindNullString(cmdItem, 27, DateFormatter.formatInverted(obj.getDataAcordoCliente()));		

				bindNullString(cmdItem, 28, obj.getOneroso());
				cmdItem.execute();
				// Clears all 28 bindings before the next item reuses the statement.
				cmdItem.clearBindings();
				
				obj = i.hasNext() ? i.next() : null;
				 				
			} while (obj != null);
		}
		
	}
	
	
	
	
	/**
	 * Returns null, not an empty set, when the order has no items or the query throws. The
	 * LinkedHashSet keeps row order and drops items that are equal under ItemPedido.equals.
	 * numeroPedido is taken from the argument rather than from column 0.
	 */
	public Set<ItemPedido> findItens(String numPedido) {
		Cursor c = null;
		Set<ItemPedido> list = null;
		
		try { 
			c = banco.query("itemPedido", camposItem, "numeroPedido = ?", 
					new String[] {numPedido}, null, null, null);
			
			if (c.moveToFirst()) {
				list = new LinkedHashSet<ItemPedido>();
				
				do {
					ItemPedido obj = new ItemPedido();
					obj.setNumeroPedido(numPedido);
					obj.setCodProduto(c.getString(1));
					obj.setCategoria(c.getString(2));
					obj.setEmpresa(c.getString(3));
					obj.setUnidadeMedida(c.getString(4));
					obj.setQuantidade(c.getFloat(5));
					obj.setPrecoUnitario(c.getDouble(6));
					obj.setPrecoTotal(c.getDouble(7));
					obj.setPrecoOriginal(c.getDouble(8));
					obj.setDescontoPorcentagem(c.getFloat(9));
					obj.setPercentualComissao(c.getFloat(10));
					obj.setPrecoConsumidor(c.getFloat(11));
					obj.setPrecoMinimo(c.getFloat(12));
					obj.setPrecoMinimoGerente(c.getFloat(13));
					obj.setComissaoMinima(c.getFloat(14));
					obj.setPrecoMinimoRepre(c.getFloat(15));
					obj.setPrecoMinimoSupervisor(c.getFloat(16));
									
					obj.setQuantidade2UM(c.getDouble(17)) ; 
					obj.setPreco2UM(c.getDouble(18)) ; 

					obj.setValorDesconto(c.getDouble(19)) ; 
					obj.setRejeitado(c.getString(20));
					
					obj.setForaPrecoMin(c.getString(21));
					
					obj.setDescontoFinanceiro(c.getDouble(22));
					
					obj.setCdCombo(c.getInt(23));
					obj.setQtdCombo(c.getInt(24));
					
					obj.setLote(c.getString(25));		

					// Index 26 holds the acceptance date in inverted text form, matching how it is
					// written. Index 27 holds oneroso.
					obj.setDataAcordoCliente(DateFormatter.parseInvertedDate(c.getString(26)));
					obj.setOneroso(c.getString(27));
					
					list.add(obj);
				} while (c.moveToNext());
			}
			
			c.close();
		} catch (Throwable e) {
		} finally {
			try { c.close(); } catch (Throwable e) {}
		}
		
		return list;
	}
	
	/**
	 * Builds display rows for one customer, each with the order number, a formatted date and a
	 * formatted value. It returns null when there are no rows. If any row fails to parse, the
	 * exception is printed and the rows already converted are returned.
	 */
	public List<br.com.veldevia.rcpdaws.android.modelo.Pedido> historioPorCnpj(String cnpj) {
		
		Cursor c = null;
		List<br.com.veldevia.rcpdaws.android.modelo.Pedido> lista = null;
		
		try {
			String [] campos = {"numeroPedido", "dataEmissao", "valorTotal"};
			c = banco.query("pedido", campos, "cnpjCliente = ?", 
					new String[] {cnpj}, null, null, "numeroPedido");
			
			if (c.moveToFirst()) {
				// Uses a dot for grouping, a comma for decimals and exactly two decimal places.
				// For example, 1234.5 becomes "1.234,50".
				DecimalFormat df = new DecimalFormat();
				DecimalFormatSymbols dfs = new DecimalFormatSymbols();
				dfs.setGroupingSeparator('.');
				dfs.setDecimalSeparator(',');
				df.setDecimalFormatSymbols(dfs);
				df.setMaximumFractionDigits(2);
				df.setMinimumFractionDigits(2);
				
				SimpleDateFormat sdf = new SimpleDateFormat ("yyyyMMdd");
				SimpleDateFormat sdf2 = new SimpleDateFormat ("dd/MM/yyyy");
				lista = new ArrayList<br.com.veldevia.rcpdaws.android.modelo.Pedido>();
				
				
				do {
					// Converts the stored year-month-day text into day/month/year. Text in any
					// other form makes parse throw, which ends the loop through the outer catch.
					String data = sdf2.format(sdf.parse(c.getString(1)));
					String valor = df.format(c.getDouble(2));
					
					br.com.veldevia.rcpdaws.android.modelo.Pedido p = 
							new br.com.veldevia.rcpdaws.android.modelo.Pedido(c.getString(0), data, valor);
					
					
					lista.add(p);
				} while (c.moveToNext());
			}
		}  catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				try { c.close(); } catch (Throwable e) {}
			}
		}
		
		return lista;
	}

	/**
	 * max on the text column gives the latest emission date because of the sortable format. An
	 * empty table makes max return null, and a swallowed error leaves data null. Both cases fall
	 * back to AndroidUtils.retornaDataDias(-180).
	 */
	public String getUltimoPedido(){
		String data = null;
		Cursor c = null;
		
		try {
			c=banco.rawQuery("select max(dataEmissao) as data from pedido", null);
			if (c.moveToFirst()) data = c.getString(0);  
		} catch (Throwable e) {
		} finally {
			try { c.close(); } catch (Throwable e) {}
		}
		
		
		if (data == null) {
			data = AndroidUtils.retornaDataDias(-180); 
			
			Log.e("RCPD", "DATA: " + data);
		}
		
		return data;
	}

	/**
	 * Same approach as getUltimoPedido, applied to ordemPedido. An empty table or an error falls
	 * back to a fixed constant.
	 */
	public String getUltimaOrdem(){
		String data = null;
		Cursor c = null;
		
		try {
			c=banco.rawQuery("select max(dtEmissao) as data from ordemPedido", null);
			if (c.moveToFirst()) data = c.getString(0);  
		} catch (Throwable e) {
		} finally {
			try { c.close(); } catch (Throwable e) {}
		}
		
		if (data == null) {
			data = "20150101";}
		return data;
	}
	
	/**
	 * Does a full replace. Every ordemPedido row is deleted, not only those matching the list, and
	 * the list is then inserted in the same transaction. Any failure rolls back and leaves the
	 * earlier rows in place. A null or empty list leaves the table untouched.
	 */
	public void insertOrUpdateOrdens(List<OrdemPedido> list) { 
		if (list != null && !list.isEmpty()) { 
			try {
			banco.beginTransaction();
			
			// apaga todas as ordens inseridas anteriormente
			banco.delete("ordemPedido", null, null);	
			} catch (Exception e) {
				Log.e("RCPD", "Erro insertOrUpdateOrdens: " + e.getMessage());
			}
			
			cmdOrdens = null;
			try {
				cmdOrdens = banco.compileStatement("insert into ordemPedido (numSap, numPedido, codCliente, dtEmissao, vlTotal, qtdItens) values (?,?,?,?,?,?)");

				for (OrdemPedido obj : list) {
					bindNullString(cmdOrdens, 1, obj.getNumSap());
					bindNullString(cmdOrdens, 2, obj.getNumPedido());
					bindNullString(cmdOrdens, 3, obj.getCodCliente());
					bindNullString(cmdOrdens, 4, obj.getDtEmissao());
					
					bindNullDouble(cmdOrdens, 5, obj.getVlTotal());
					bindNullInteger(cmdOrdens, 6, obj.getQtdItens());
					
					cmdOrdens.execute();
					cmdOrdens.clearBindings();
				} 
					banco.setTransactionSuccessful();
					} catch (Throwable e) {
						Log.e("RCPD", "Erro insertOrUpdateOrdens: " + e.getMessage());
						e.printStackTrace();
					} finally {
						// endTransaction commits only if every insert ran. The statement is closed
						// here because it is compiled on each call.
						banco.endTransaction();
						if (cmdOrdens != null) {
							cmdOrdens.close();
						}
					}
		}
	} 
	
	/**
	 * Both date bounds are inclusive text comparisons. A null codCliente drops the client filter,
	 * and the result is ordered by emission date. It returns an empty list when nothing matches or
	 * an exception is caught.
	 */
	public List<OrdemPedido>ordensPorDatas(String codCliente, String dataInicial, String dataFinal) {
		List<OrdemPedido> lista = new LinkedList<OrdemPedido>();
		Cursor cursor = null;
		String Selection = "";
				
		Selection = " dtEmissao between ? and ?"; 
		String[] args = new String[] {String.valueOf(dataInicial), String.valueOf(dataFinal)};
		
		if (codCliente !=  null){
			Selection += " and codCliente = ? ";
			// The argument order must follow the placeholder order: the two dates first, then the
			// client.
			args = new String[] {String.valueOf(dataInicial), String.valueOf(dataFinal), codCliente};
		}
						

		try {
			cursor = banco.query("ordemPedido", camposOrdem,Selection, 
					args, null, null, 
					"dtEmissao");

			// A fresh cursor sits before the first row, so moveToNext alone visits every row,
			// including the first.
			while (cursor.moveToNext()) {
				OrdemPedido p = new OrdemPedido(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3),cursor.getDouble(4),cursor.getInt(5));
				lista.add(p);
			}
			
			Log.e("RCPD", "Total Ordens: " + lista.size());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try { cursor.close(); } catch (Throwable e) {}
		}
		
		return lista;
	}
	
	/**
	 * Same full-replace pattern as insertOrUpdateOrdens. All itemOrdemPedido rows are wiped and
	 * rewritten in one transaction, and a failure rolls back to the previous contents.
	 */
	public void insertOrUpdateItensOrdens(List<ItemOrdemPedido> list) { 
		if (list != null && !list.isEmpty()) { 
			try {
			banco.beginTransaction();
			
			// apaga todos os itens de ordens inseridos anteriormente
			banco.delete("itemOrdemPedido", null, null);	
			} catch (Exception e) {
				Log.e("RCPD", "Erro insertOrUpdateItensOrdens: " + e.getMessage());
			}
			
			
			cmdItensOrdem = null;
			try {
				cmdItensOrdem = banco.compileStatement("insert into itemOrdemPedido (numPedido, codProduto) values (?,?);");

				for (ItemOrdemPedido obj : list) {
					bindNullString(cmdItensOrdem, 1, obj.getNumPedido());
					bindNullString(cmdItensOrdem, 2, obj.getCodProduto());
					
					cmdItensOrdem.execute();
					cmdItensOrdem.clearBindings();
				} 
					banco.setTransactionSuccessful();
					} catch (Throwable e) {
						Log.e("RCPD", "Erro insertOrUpdateItensOrdens: " + e.getMessage());
						e.printStackTrace();
					} finally {
						banco.endTransaction();
						if (cmdItensOrdem != null) {
							cmdItensOrdem.close();
						}
					}
		}
	} 
	
	/**
	 * Returns the product links of one order, sorted by product code. It returns an empty list,
	 * never null, when there are none.
	 */
	public List<ItemOrdemPedido> getItensOrdens(String numPedido) {
		List<ItemOrdemPedido> lista = new LinkedList<ItemOrdemPedido>();
		Cursor cursor = null;
		
		try {
			
			
			cursor = banco.query("itemOrdemPedido", camposItensOrdem, "numPedido = ?", 
			new String[] {String.valueOf(numPedido)}, null, null, 
					"codProduto");

			while (cursor.moveToNext()) {
				ItemOrdemPedido p = new ItemOrdemPedido(cursor.getString(0), cursor.getString(1));
				
				lista.add(p);
			}
			
			Log.e("RCPD", "Total Itens Ordens: " + lista.size());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try { cursor.close(); } catch (Throwable e) {}
		}
		
		return lista;
	}
	
	
	/**
	 * Maps product code to an emission date for the customer's orders. Grouping by both product
	 * and date yields one row per product per date, and put overwrites, so the map keeps the last
	 * row returned for each product.
	 */
	public Map<String, String> retornaUltimaVendaProduto(String cnpjCliente) {
		Map<String, String> consultarUltimaVenda = new HashMap<String, String>();
		Cursor cursor = null; 
		
		try { 
			cursor = banco.rawQuery("select max(p.dataEmissao), ip.codProduto from itemPedido ip " +
					"inner join pedido p on ip.numeroPedido = p.numeroPedido " +
					"where p.cnpjCliente = ? " +
					"group by ip.codProduto, p.dataEmissao " +
					"order by ip.codProduto ", new String[]{cnpjCliente});
			
			if (cursor.moveToFirst()) {
				do {
				 
					String novaData = cursor.getString(0); 
					consultarUltimaVenda.put(cursor.getString(1), novaData);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try { cursor.close(); } catch (Throwable e) {}
		}
		

		return consultarUltimaVenda;
	}

	/**
	 * Returns the item from the last row of the join for this customer and product, or null when
	 * nothing matches or the query throws. select * places the itemPedido columns first, so
	 * indexes 0 to 26 depend on that table's physical column order.
	 */
	public ItemPedido retornaUltimoPedidoItem(String codProduto, String cnpjCliente) {
		Cursor cursor = null; 
		ItemPedido itemPedido = null;
		
		try { 
			cursor = banco.rawQuery("select * from itemPedido ip " +
					"inner join pedido p on ip.numeroPedido = p.numeroPedido " +
					"where p.cnpjCliente = ? and ip.codProduto = ? ", new String[]{cnpjCliente, codProduto});
			
			if (cursor.moveToLast()) { 
				itemPedido = new ItemPedido();
			 
				itemPedido.setNumeroPedido(cursor.getString(0));
				itemPedido.setCodProduto(cursor.getString(1));
				itemPedido.setCategoria(cursor.getString(2));
				itemPedido.setEmpresa(cursor.getString(3));
				itemPedido.setUnidadeMedida(cursor.getString(4));
				itemPedido.setQuantidade(cursor.getFloat(5));
				itemPedido.setPrecoUnitario(cursor.getDouble(6));
				itemPedido.setPrecoTotal(cursor.getDouble(7));
				itemPedido.setPrecoOriginal(cursor.getDouble(8));
				itemPedido.setDescontoPorcentagem(cursor.getFloat(9));
				itemPedido.setPercentualComissao(cursor.getFloat(10));
				itemPedido.setPrecoConsumidor(cursor.getFloat(11));
				itemPedido.setPrecoMinimo(cursor.getFloat(12));
				itemPedido.setPrecoMinimoGerente(cursor.getFloat(13));
				itemPedido.setComissaoMinima(cursor.getFloat(14));
				itemPedido.setPrecoMinimoRepre(cursor.getFloat(15));
				itemPedido.setPrecoMinimoSupervisor(cursor.getFloat(16));	
				itemPedido.setQuantidade2UM(cursor.getDouble(17)) ; 
				itemPedido.setPreco2UM(cursor.getDouble(18)) ; 
				itemPedido.setValorDesconto(cursor.getDouble(19)) ; 
				itemPedido.setRejeitado(cursor.getString(20));   
				itemPedido.setForaPrecoMin(cursor.getString(21)); 
				itemPedido.setDescontoFinanceiro(cursor.getDouble(22)); 
				itemPedido.setCdCombo(cursor.getInt(23));
				itemPedido.setQtdCombo(cursor.getInt(24)); 
				itemPedido.setLote(cursor.getString(25));
				itemPedido.setOneroso(cursor.getString(26)); 
			}
			
		} catch (Throwable e) {
		} finally {
			try { cursor.close(); } catch (Throwable e) {}
		}
		

		return itemPedido;
	}
}
