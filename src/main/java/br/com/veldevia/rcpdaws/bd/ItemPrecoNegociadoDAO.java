/*
 * Stores negotiated item prices per price table and product, with start and end dates as epoch
 * milliseconds, and reads back one price per pair. insertOrUpdate replaces the table in one
 * transaction. find checks a static map, keyed by table code followed by product code, before
 * querying, and caches what it reads. limpaCache empties that map so later lookups go back to the
 * table.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.veldevia.rcpd.model.ItemPrecoNegociado;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ItemPrecoNegociadoDAO extends BasicDAO {

	SQLiteDatabase banco;

	/**
	 * Shared by all instances. It is not final because limpaCache swaps in a new map.
	 */
	private static HashMap<String, ItemPrecoNegociado> cache = new HashMap<String, ItemPrecoNegociado>();
	
	private static final String campos[] = new String[] {
		"codTabelaPreco",
		"codProduto",
		"dataInicio",
		"dataTermino",
		"valor",
		"percentualLucro",
		"valorMaterialSda",
		"percentualComissaoFixa"
	};

	public ItemPrecoNegociadoDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}

	public void insertOrUpdate(List<ItemPrecoNegociado> dados) {

		if (dados == null || dados.isEmpty()) {
			return;
		}
		// Cleared before the transaction starts, so even a rolled-back import sends later find
		// calls back to the table.
		cache.clear();
		banco.beginTransaction();
		try {
			banco.delete("itemPrecoNegociado", null, null);
			StringBuilder sb = new StringBuilder();
			sb.append("insert into itemPrecoNegociado (codTabelaPreco, codProduto, dataInicio, dataTermino, valor, percentualLucro, valorMaterialSda, percentualComissaoFixa) values (?,?,?,?,?,?,?,?);");
			String sql = sb.toString();
			SQLiteStatement st = banco.compileStatement(sql);
			// The whole table was just deleted, but this per-row delete also removes any row
			// inserted earlier in the same batch with the same table, product and start time. For
			// duplicates, the last one in the list wins. For example, two entries for T1/P1
			// starting at the same millisecond leave only the second.
			SQLiteStatement del = banco.compileStatement("delete from itemPrecoNegociado where codTabelaPreco = ? and codProduto = ? and dataInicio = ?");
			for (ItemPrecoNegociado cd : dados) {
				int i = 1;

				//deleta o registro se já existir
				i = 1;
				del.bindString(i++, cd.getCodTabelaPreco());
				del.bindString(i++, cd.getCodProduto());
				// Start dates are matched as milliseconds since the epoch, the same form the
				// insert stores.
				del.bindLong(i++, cd.getDataInicio().getTime());
				del.execute();
				del.clearBindings();
				
				i = 1;
				bindNullString(st, i++, cd.getCodTabelaPreco());
				bindNullString(st, i++, cd.getCodProduto());
				if (cd.getDataInicio() != null) {
					st.bindLong(i++, cd.getDataInicio().getTime());
				} else {
					st.bindNull(i++);
				}
				if (cd.getDataTermino() != null) {
					st.bindLong(i++, cd.getDataTermino().getTime());
				} else {
					st.bindNull(i++);
				}
				// valor, percentualLucro and valorMaterialSda are bound directly as doubles, while
				// the fixed commission below may be bound as null.
				st.bindDouble(i++, cd.getValor());
				st.bindDouble(i++, cd.getPercentualLucro());
				st.bindDouble(i++, cd.getValorMaterialSda());
				if (cd.getPercentualComissaoFixa() != null) {
					st.bindDouble(i++, cd.getPercentualComissaoFixa());
				} else {
					st.bindNull(i++);
				}
				st.execute();
				st.clearBindings();
			}
			banco.setTransactionSuccessful();
		} catch (Throwable th) {
			// The error is only printed. endTransaction then rolls back the whole import, and the
			// previous prices stay.
			th.printStackTrace();
		}
		banco.endTransaction();
	}

	public ItemPrecoNegociado find(String codTabelaPreco, String codProduto) {
		ItemPrecoNegociado res = cache.get(codTabelaPreco + codProduto);
		String unq = String.valueOf(System.currentTimeMillis());
		if (res == null) {
			Cursor c = null; 
			try {
				// Rows are sorted by dataInicio, so when several periods exist, the row with the
				// earliest start is the one returned and cached.
				c = banco.query("itemPrecoNegociado", campos, "codTabelaPreco = ? and codProduto = ? ", new String[] {codTabelaPreco, codProduto}, null, null, "dataInicio");
				if (c.moveToFirst()) {
					res = new ItemPrecoNegociado();
					res.setCodTabelaPreco(codTabelaPreco);
					res.setCodProduto(codProduto);
					
					// A date is set only when the stored value is above zero. insertOrUpdate
					// writes dates as epoch milliseconds.
					if (c.getLong(2) > 0) {
						res.setDataInicio(new Date(c.getLong(2)));
					}
					if (c.getLong(3) > 0) {
						res.setDataTermino(new Date(c.getLong(3)));
					}
					res.setValor(c.getDouble(4));
					res.setPercentualLucro(c.getDouble(5));
					res.setValorMaterialSda(c.getDouble(6));
					res.setPercentualComissaoFixa(c.getDouble(7));
					cache.put(codTabelaPreco + codProduto, res);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				// The inner catch covers a null cursor when the query threw, so find still returns
				// null.
				try{c.close();}catch (Throwable t) {}
			}
		}
		return res;
	}
	
	

	public void limpaCache() {
		if (cache != null) {
			cache.clear();
		}
		// Replacing the map after clearing it gives later calls a fresh, empty cache.
		cache = new HashMap<String, ItemPrecoNegociado>();
	}

}
