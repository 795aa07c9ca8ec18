/*
 * Stores and queries two tables of approval ranges: order-level ranges (alcadaLiberacao), keyed by
 * effective date and a variation interval, and product-level ranges (alcadaLibProd), keyed by
 * product, date window and variation interval. Each insert method replaces its whole table in one
 * transaction and ignores a null or empty list, leaving the existing rows. Lookups format the date
 * as yyyyMMdd and the variation through the shared df, then bind both as query arguments.
 * getAlcada derives the variation from sale and list totals. getAlcadas keeps the latest effective
 * rows of each release type, and produtoOneroso tests fixed thresholds against SQLite's current
 * date.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.AlcadaLiberacao;
import br.com.veldevia.rcpd.model.AlcadaLiberacaoProduto;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlcadasDAO extends BasicDAO {
	/**
	 * Two fixed fraction digits, no grouping and '.' as separator whatever the device locale, so
	 * 5.5 becomes "5.50" and 1234.5 becomes "1234.50".
	 */
	private static DecimalFormat df = new DecimalFormat();
	static {
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		df.setGroupingUsed(false);
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');

		df.setDecimalFormatSymbols(dfs);
	}

	private SQLiteDatabase bd;
	private static final SimpleDateFormat inverted = new SimpleDateFormat("yyyyMMdd");
	/**
	 * getAlcada reads these by index. getAlcadas reads "select *" with the same indexes, so it
	 * relies on the table columns coming in this order.
	 */
	private final String campos[] = { "dataVigencia", "tipoLiberacao", "inicio", "final", "comExterna", "comInterna",
			"cor" };
	private final String campoAP[] = { "cd_produto", "inicio", "fim", "var_inicial", "var_final", "comissao_ext",
			"comissao_int" };

	public AlcadasDAO(SQLiteDatabase bd) {
		this.bd = bd;
	}

	public void insertOrUpdateAP(List<AlcadaLiberacaoProduto> list) {
		// Returning before the transaction leaves the table's current rows untouched.
		if (list == null || list.isEmpty()) {
			return;
		}

		long start = System.currentTimeMillis();

		bd.beginTransaction();

		try {
			// The delete and the inserts commit together; an exception skips
			// setTransactionSuccessful, so endTransaction rolls back both.
			bd.delete("alcadaLibProd", null, null);

			String sql = "insert into alcadaLibProd (" + "cd_produto, " + "inicio, " + "fim, " + "var_inicial, "
					+ "var_final, " + "comissao_ext, " + "comissao_int) " + "values (?,?,?,?,?,?,?) ";

			int col;
			SQLiteStatement st = bd.compileStatement(sql);

			for (AlcadaLiberacaoProduto apoio : list) {
				col = 1;

				bindNullString(st, col++, apoio.getCodProduto());
				bindNullString(st, col++, inverted.format(apoio.getDataInicial()));
				bindNullString(st, col++, inverted.format(apoio.getDataFinal()));
				// The primitive doubles are bound directly; only the product code and the dates go
				// through the null-aware helpers.
				st.bindDouble(col++, apoio.getVarInicial());
				st.bindDouble(col++, apoio.getVarFinal());
				st.bindDouble(col++, apoio.getComissaoExterna());
				st.bindDouble(col++, apoio.getComissaoInterna());

				st.execute();
				st.clearBindings();
			}

			st.close();
			bd.setTransactionSuccessful();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		bd.endTransaction();

		Log.e("RCPDAWS", "AlcadasProduto: Tempo de BD: " + (System.currentTimeMillis() - start));
	}

	public void insertOrUpdate(List<AlcadaLiberacao> list) {
		if (list == null || list.isEmpty()) {
			return;
		}

		long start = System.currentTimeMillis();

		bd.beginTransaction();

		try {
			bd.delete("alcadaLiberacao", null, null);

			String sql = "insert into alcadaLiberacao (" + "dataVigencia, " + "tipoLiberacao, " + "inicio, "
					+ "final, " + "comExterna, " + "comInterna, " + "cor) " + "values (?,?,?,?,?,?,?);";

			int col;
			SQLiteStatement st = bd.compileStatement(sql);

			for (AlcadaLiberacao apoio : list) {
				col = 1;

				bindNullString(st, col++, inverted.format(apoio.getDataVigencia()));
				bindNullString(st, col++, apoio.getTipoLiberacao());
				st.bindDouble(col++, apoio.getVarInicial());
				st.bindDouble(col++, apoio.getVarFinal());
				st.bindDouble(col++, apoio.getComissaoExterna());
				st.bindDouble(col++, apoio.getComissaoInterna());
				bindNullString(st, col++, apoio.getCor());

				st.execute();
				st.clearBindings();
			}

			st.close();
			bd.setTransactionSuccessful();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		bd.endTransaction();

		Log.e("RCPDAWS", "Alcadas: Tempo de BD: " + (System.currentTimeMillis() - start));
	}

	/**
	 * Retorna alçada de um produto específico.
	 * 
	 * @param codProd
	 *            Código do Produto
	 * @param data
	 *            Data do pedido
	 * @param variacao
	 *            Variação de valores em relação a tabela
	 * @return Alçada vigente do produto para a data e variação, ou null se não houver.
	 */
	public AlcadaLiberacaoProduto getAlcadaProduto(String codProd, Date data, double variacao) {
		AlcadaLiberacaoProduto ap = null;
		Cursor c = null;
		// Trata variação infinita
		if (variacao == Double.POSITIVE_INFINITY) {
			// DecimalFormat would render infinity as a symbol, not a number, so it is treated as a
			// zero variation and matches ranges that contain 0.
			variacao = 0;
		}
		try {
			String dt = inverted.format(data);
			String vari = df.format(variacao);
			// vari is bound twice so the variation must lie within [var_inicial, var_final], and
			// dt twice so the date lies within [inicio, fim]. With no ORDER BY, whichever matching
			// row comes first is returned.
			String where = "cd_produto = ? and inicio <= ? and fim >= ? and ? >= var_inicial and ? <= var_final";

			c = bd.query("alcadaLibProd", campoAP, where, new String[] { codProd, dt, dt, vari, vari }, null, null,
					null);

			if (c.moveToFirst()) {
				ap = new AlcadaLiberacaoProduto();
				ap.setCodProduto(c.getString(0));
				ap.setDataInicial(inverted.parse(c.getString(1)));
				ap.setDataFinal(inverted.parse(c.getString(2)));
				ap.setVarInicial(c.getDouble(3));
				ap.setVarFinal(c.getDouble(4));
				ap.setComissaoExterna(c.getDouble(5));
				ap.setComissaoInterna(c.getDouble(6));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		try {
			// c is still null if formatting or the query threw; the empty catch absorbs that case.
			c.close();
		} catch (Throwable e) {
		}

		return ap;
	}

	/**
	 * Retorna a alçada de liberação para um pedido baseado em sua variação em
	 * relação a tabela.
	 * 
	 * @param data
	 *            Data do pedido
	 * @param vlVendaProdutos
	 *            Valor total dos produtos do pedido
	 * @param vlTabelaProdutos
	 *            Valor total de tabela dos produtos
	 * @param descontoExtra
	 *            Valor total do desconto extra
	 * @return Alçada de liberação para o pedido.
	 */
	public AlcadaLiberacao getAlcada(Date data, double vlVendaProdutos, double vlTabelaProdutos, double descontoExtra) {
		// The returned object is never null: when no row matches or an error occurs, the caller
		// gets it with default fields, unlike getAlcadaProduto.
		AlcadaLiberacao ap = new AlcadaLiberacao();
		Cursor c = null;

		String dt = inverted.format(data);

		// calcula percentual de variação
		double variacao = 0;

		// Example: sale 1000, extra discount 100, list 1000 gives 900 * 100 / 1000 - 100 = -10,
		// formatted "-10.00". A discount larger than the sale clamps it to 0, and with a positive
		// list value the variation is -100. A list value of 0 leaves the variation at 0.
		vlVendaProdutos -= descontoExtra;

		if (vlVendaProdutos < 0) {
			vlVendaProdutos = 0;
		}

		if (vlVendaProdutos > 0 && vlTabelaProdutos > 0)
			variacao = ((vlVendaProdutos * 100) / vlTabelaProdutos) - 100;
		else if (vlTabelaProdutos > 0)
			variacao = -100;

		String vari = df.format(variacao);
		// vari fills both range bounds, so the variation must fall within [inicio, final].
		// Ordering by dataVigencia desc makes the first row the most recent one effective on or
		// before the date.
		String where = "dataVigencia <= ? and inicio <= ? and final >= ? ";

		try {
			c = bd.query("alcadaLiberacao", campos, where, new String[] { dt, vari, vari }, null, null,
					"dataVigencia desc");

			if (c.moveToFirst()) {
				ap.setDataVigencia(inverted.parse(c.getString(0)));
				ap.setTipoLiberacao(c.getString(1));
				ap.setVarInicial(c.getDouble(2));
				ap.setVarFinal(c.getDouble(3));
				ap.setComissaoExterna(c.getDouble(4));
				ap.setComissaoInterna(c.getDouble(5));
				ap.setCor(c.getString(6));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Throwable e) {
			}
		}

		return ap;
	}

	/**
	 * Retorna as alçadas de liberação para produtos vigentes.
	 * 
	 * @param data
	 *            Data atual
	 * @return Lista com as alçadas vigentes para a data atual.
	 */
	public List<AlcadaLiberacaoProduto> getAlcadaProdutos(Date data) {
		List<AlcadaLiberacaoProduto> lista = new ArrayList<AlcadaLiberacaoProduto>();

		Cursor c = null;

		try {

			String dt = inverted.format(data);
			// Returns every product row whose window contains the date, with no variation filter.
			String where = "inicio <= ? and fim >= ?";

			c = bd.query("alcadaLibProd", campoAP, where, new String[] { dt, dt }, null, null, null);

			if (c.moveToFirst()) {
				do {

					AlcadaLiberacaoProduto ap = new AlcadaLiberacaoProduto();

					ap.setCodProduto(c.getString(0));
					ap.setDataInicial(inverted.parse(c.getString(1)));
					ap.setDataFinal(inverted.parse(c.getString(2)));
					ap.setVarInicial(c.getDouble(3));
					ap.setVarFinal(c.getDouble(4));
					ap.setComissaoExterna(c.getDouble(5));
					ap.setComissaoInterna(c.getDouble(6));

					lista.add(ap);

				} while (c.moveToNext());
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

		try {
			c.close();
		} catch (Throwable e) {
		}

		return lista;
	}

	/**
	 * Retorna as alçadas de liberação vigentes de cada tipo de liberação.
	 * 
	 * @param data
	 *            Data atual
	 * @return Lista com as alçadas vigentes para a data atual.
	 */
	public List<AlcadaLiberacao> getAlcadas(Date data) {
		List<AlcadaLiberacao> lista = new ArrayList<AlcadaLiberacao>();

		String dt = inverted.format(data);
		// SQLite takes the first row of the ordered scalar subquery, which is the latest
		// dataVigencia on or before dt for that tipoLiberacao. The outer query keeps every row of
		// that type with that date, sorted by inicio. A type with no such date gets NULL and is
		// excluded.
		String sql = "select * from alcadaLiberacao as a " + "where a.dataVigencia = "
				+ "(select al.dataVigencia from alcadaLiberacao as al where al.dataVigencia <= ? "
				+ "and al.tipoLiberacao = a.tipoLiberacao ORDER BY al.dataVigencia DESC) " + "ORDER BY a.inicio asc";

		Cursor c = null;
		try {
			c = bd.rawQuery(sql, new String[] { dt });

			if (c.moveToFirst()) {
				do {

					AlcadaLiberacao ap = new AlcadaLiberacao();

					ap.setDataVigencia(inverted.parse(c.getString(0)));
					ap.setTipoLiberacao(c.getString(1));
					ap.setVarInicial(c.getDouble(2));
					ap.setVarFinal(c.getDouble(3));
					ap.setComissaoExterna(c.getDouble(4));
					ap.setComissaoInterna(c.getDouble(5));
					ap.setCor(c.getString(6));
					lista.add(ap);
				} while (c.moveToNext());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Throwable e) {
			}
		}

		return lista;
	}
	public boolean produtoOneroso(String codProd){
		Cursor c = null;
		boolean oneroso = false;
		try {

			// The thresholds are bound as strings: var_inicial equal to 0, comissao_ext at most 8,
			// for the given product.
			String[] whereArgs = new String[]{"0", "8", codProd};
			// inicio and fim are rebuilt from yyyyMMdd into YYYY-MM-DD so date() can compare them
			// with date('now'), which SQLite evaluates in UTC.
			String query = "SELECT 1 FROM alcadaLibProd alp WHERE alp.var_inicial = ? AND alp.comissao_ext <= ? AND alp.cd_produto = ? AND date('now') BETWEEN date(substr(alp.inicio, 1, 4) || '-' || substr(alp.inicio, 5, 2) || '-' || substr(alp.inicio, 7, 2)) AND date(substr(alp.fim, 1, 4) || '-' || substr(alp.fim, 5, 2) || '-' || substr(alp.fim, 7, 2))";
			c = bd.rawQuery(query, whereArgs);
			// True as soon as at least one row matches; errors leave it false.
			oneroso = c.moveToFirst();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(c != null){
				c.close();
			}
		}
		return oneroso;
	}
}
