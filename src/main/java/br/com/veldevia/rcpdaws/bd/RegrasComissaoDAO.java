/*
 * Keeps three commission-rule tables in SQLite and reads them back to choose a rule for an order.
 * Each insertOrUpdate method replaces a whole table inside one transaction. getRegraComissaoUF
 * picks the rule code for a state and order date. getRegraComissaoProduto and
 * getRegraComissaoAlcada both call getRegraComissaoUF first and use that code to filter their own
 * tables, so a missing UF rule makes them find nothing. Dates are stored as yyyyMMdd strings and
 * percentages are formatted as plain decimals, so every range filter compares these text forms.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.veldevia.rcpd.model.Regracomissaoalcada;
import br.com.veldevia.rcpd.model.Regracomissaoproduto;
import br.com.veldevia.rcpd.model.Regracomissaouf;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class RegrasComissaoDAO extends BasicDAO {

	private SQLiteDatabase					bd;
	/**
	 * Shared formatter for percentages passed as query arguments: exactly two decimals, no
	 * grouping and '.' as separator, so 1234.5 becomes "1234.50" whatever the device locale.
	 */
	private static DecimalFormat			df				= new DecimalFormat();
	/**
	 * yyyyMMdd strings sort in the same order as the dates, which lets the queries compare
	 * dt_inicial and dt_final with plain <= and >=.
	 */
	private static final SimpleDateFormat	inverted		= new SimpleDateFormat("yyyyMMdd");

	static {
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		df.setGroupingUsed(false);

		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');

		df.setDecimalFormatSymbols(dfs);
	}

	public RegrasComissaoDAO(SQLiteDatabase db) {
		super();
		this.bd = db;
	}

	/**
	 * A null or empty list returns early and leaves the table as it is. Otherwise all rows are
	 * deleted and the list is inserted, both in one transaction.
	 */
	public void insertOrUpdateRegraComissaoAlcada(List<Regracomissaoalcada> regras) {
		if (regras == null || regras.isEmpty()) {
			return;
		}

		bd.beginTransaction();
		try {
			// The delete runs inside the transaction. Any failure skips setTransactionSuccessful,
			// so endTransaction rolls back and the old rows survive, while the error is only
			// printed.
			bd.delete("regracomissaoalcada", null, null);

			final SQLiteStatement stmInsert = bd
					.compileStatement("insert into regracomissaoalcada (cd_regra, cd_item, dt_inicial, dt_final, cd_tipoliberacao, pc_varinicial, pc_varfinal, pc_comissaoext, pc_comissaoint, cd_cor) values (?,?,?,?,?,?,?,?,?,?)");

			for (Iterator<Regracomissaoalcada> iter = regras.iterator(); iter.hasNext();) {
				Regracomissaoalcada c = iter.next();
				stmInsert.bindLong(1, c.getCdRegra());
				stmInsert.bindLong(2, c.getCdItem());
				bindNullString(stmInsert, 3, inverted.format(c.getDtInicial()));
				bindNullString(stmInsert, 4, inverted.format(c.getDtFinal()));
				bindNullString(stmInsert, 5, c.getCdTipoliberacao());
				stmInsert.bindDouble(6, c.getPcVarinicial().doubleValue());
				stmInsert.bindDouble(7, c.getPcVarfinal().doubleValue());
				stmInsert.bindDouble(8, c.getPcComissaoext().doubleValue());
				stmInsert.bindDouble(9, c.getPcComissaoint().doubleValue());
				bindNullString(stmInsert, 10, c.getCdCor());
				stmInsert.execute();
				// Clearing after each row keeps one row's values from carrying over to the next
				// row of the reused statement.
				stmInsert.clearBindings();
			}

			stmInsert.close();
			bd.setTransactionSuccessful();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		bd.endTransaction();
	}

	/**
	 * Same full-replace pattern as the alcada table: the early return on an empty list, one
	 * transaction and a rollback on any error.
	 */
	public void insertOrUpdateRegraComissaoProd(List<Regracomissaoproduto> regras) {
		if (regras == null || regras.isEmpty()) {
			return;
		}

		bd.beginTransaction();
		try {
			bd.delete("regracomissaoproduto", null, null);

			final SQLiteStatement stmInsert = bd
					.compileStatement("insert into regracomissaoproduto (cd_regra, cd_item, cd_produto, dt_inicial, dt_final, pc_varinicial, pc_varfinal, pc_comissaoext, pc_comissaoint) values (?,?,?,?,?,?,?,?,?)");

			for (Iterator<Regracomissaoproduto> iter = regras.iterator(); iter.hasNext();) {
				Regracomissaoproduto c = iter.next();
				stmInsert.bindLong(1, c.getCdRegra());
				stmInsert.bindLong(2, c.getCdItem());
				bindNullString(stmInsert, 3, c.getCdProduto());
				bindNullString(stmInsert, 4, inverted.format(c.getDtInicial()));
				bindNullString(stmInsert, 5, inverted.format(c.getDtFinal()));
				stmInsert.bindDouble(6, c.getPcVarinicial().doubleValue());
				stmInsert.bindDouble(7, c.getPcVarfinal().doubleValue());
				stmInsert.bindDouble(8, c.getPcComissaoext().doubleValue());
				stmInsert.bindDouble(9, c.getPcComissaoint().doubleValue());
				stmInsert.execute();
				stmInsert.clearBindings();
			}

			stmInsert.close();
			bd.setTransactionSuccessful();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		bd.endTransaction();
	}

	/**
	 * Same full-replace pattern, for the table that links a state code to a rule code over a date
	 * range.
	 */
	public void insertOrUpdateRegraComissaoUF(List<Regracomissaouf> regras) {
		if (regras == null || regras.isEmpty()) {
			return;
		}

		bd.beginTransaction();
		try {
			bd.delete("regracomissaouf", null, null);

			final SQLiteStatement stmInsert = bd
					.compileStatement("insert into regracomissaouf (cd_uf, cd_regra, dt_inicial, dt_final) values (?,?,?,?)");

			for (Iterator<Regracomissaouf> iter = regras.iterator(); iter.hasNext();) {
				Regracomissaouf c = iter.next();
				bindNullString(stmInsert, 1, c.getCdUf());
				stmInsert.bindLong(2, c.getCdRegra());
				bindNullString(stmInsert, 3, inverted.format(c.getDtInicial()));
				bindNullString(stmInsert, 4, inverted.format(c.getDtFinal()));
				stmInsert.execute();
				stmInsert.clearBindings();
			}

			stmInsert.close();
			bd.setTransactionSuccessful();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		bd.endTransaction();
	}

	/**
	 * Returns the first row whose date range contains the order date, with both bounds inclusive,
	 * or null when none matches or the read fails. No ordering is requested, so if ranges overlap
	 * the row returned is not defined.
	 */
	public Regracomissaouf getRegraComissaoUF(String cdUf, Date dtPedido) {

		Cursor c = null;
		Regracomissaouf regra = null;

		try {
			String dtPed = inverted.format(dtPedido);

			c = bd.query("regracomissaouf", camposComissUF, "cd_uf = ? and dt_inicial <= ? and dt_final >= ?", new String[]{cdUf,
					dtPed, dtPed}, null, null, null);

			if (c.moveToFirst()) {
				regra = new Regracomissaouf();
				regra.setCdUf(c.getString(0));
				regra.setCdRegra(c.getInt(1));
				regra.setDtInicial(inverted.parse(c.getString(2)));
				regra.setDtFinal(inverted.parse(c.getString(3)));
			}

		} catch (Throwable t) {
			t.printStackTrace();
		}

		// c is still null if formatting or the query threw; that close fails and the failure is
		// ignored.
		try {
			c.close();
		} catch (Throwable t) {}
		return regra;
	}

	/**
	 * Returns null when there is no UF rule, because getCdRegra on null throws and is caught, or
	 * when no product row matches. The cdItem argument is matched against cd_produto. The range
	 * check is inclusive on both ends: with 3.5, a row from 0 to 5 matches.
	 */
	public Regracomissaoproduto getRegraComissaoProduto(String cdUf, String cdItem, Date dtPedido, double pcDescontoIcm) {

		Cursor c = null;
		Regracomissaoproduto regra = null;

		// An infinite discount would not format to a usable number, so it is treated as zero.
		if (pcDescontoIcm == Double.POSITIVE_INFINITY) {
			pcDescontoIcm = 0;
		}

		try {
			String cdRegra = String.valueOf(getRegraComissaoUF(cdUf, dtPedido).getCdRegra());
			String dtPed = inverted.format(dtPedido);
			String pcIcm = df.format(pcDescontoIcm);

			c = bd.query("regracomissaoproduto", camposComissProd,
			        "cd_regra = ? and cd_produto = ? and dt_inicial <= ? and dt_final >= ? and ? >= pc_varinicial and ? <= pc_varfinal",
			        new String[]{cdRegra, cdItem, dtPed, dtPed, pcIcm, pcIcm}, null, null, null);

			if (c.moveToFirst()) {
				regra = new Regracomissaoproduto();
				regra.setCdRegra(c.getInt(0));
				regra.setCdItem(c.getInt(1));
				regra.setCdProduto(c.getString(2));
				regra.setDtInicial(inverted.parse(c.getString(3)));
				regra.setDtFinal(inverted.parse(c.getString(4)));
				regra.setPcVarinicial(new BigDecimal(c.getDouble(5)));
				regra.setPcVarfinal(new BigDecimal(c.getDouble(6)));
				regra.setPcComissaoext(new BigDecimal(c.getDouble(7)));
				regra.setPcComissaoint(new BigDecimal(c.getDouble(8)));
			}

		} catch (Throwable t) {
			t.printStackTrace();
		}

		try {
			c.close();
		} catch (Throwable t) {}
		return regra;
	}

	/**
	 * Never returns null: when nothing matches, or on an error, the result is a new empty
	 * Regracomissaoalcada. Only dt_inicial bounds the date; dt_final is not checked.
	 */
	public Regracomissaoalcada getRegraComissaoAlcada(String cdUf, Date dtPedido, double vlTabela, double vlPedido, double vlIcmDescontado) {

		Cursor c = null;
		Regracomissaoalcada regra = new Regracomissaoalcada();

		String dtPed = inverted.format(dtPedido);

		// Variação percentual do valor líquido em relação ao valor do pedido
		double vlLiquido = vlTabela - vlIcmDescontado;
		double pcVariacao = 0;
		if (vlLiquido < 0) {
			vlLiquido = 0;
		}
		// Example: vlTabela 110 minus vlIcmDescontado 10 gives vlLiquido 100. With vlPedido 80,
		// 100*100/80-100 = 25. A zero net value with a positive vlPedido gives -100, and a
		// vlPedido of 0 or less leaves 0.
		if (vlLiquido > 0 && vlPedido > 0) {
			pcVariacao = vlLiquido * 100 / vlPedido - 100;
		} else if (vlPedido > 0) {
			pcVariacao = -100;
		}

		String pcDesconto = df.format(pcVariacao);

		try {
			String cdRegra = String.valueOf(getRegraComissaoUF(cdUf, dtPedido).getCdRegra());

			// A regra com a data inicial mais recente vem primeiro
			c = bd.query("regracomissaoalcada", camposComissAlc,
			        "cd_regra = ? and dt_inicial <= ? and pc_varinicial <= ? and pc_varfinal >= ? ", new String[]{cdRegra, dtPed, pcDesconto,
					        pcDesconto}, null, null, "dt_inicial desc");

			// Only the first row is used. Because of the ordering, this is the matching rule with
			// the latest start date.
			if (c.moveToFirst()) {
				regra.setCdRegra(c.getInt(0));
				regra.setCdItem(c.getInt(1));
				regra.setDtInicial(inverted.parse(c.getString(2)));
				regra.setDtFinal(inverted.parse(c.getString(3)));
				regra.setCdTipoliberacao(c.getString(4));
				regra.setPcVarinicial(new BigDecimal(c.getDouble(5)));
				regra.setPcVarfinal(new BigDecimal(c.getDouble(6)));
				regra.setPcComissaoext(new BigDecimal(c.getDouble(7)));
				regra.setPcComissaoint(new BigDecimal(c.getDouble(8)));
				regra.setCdCor(c.getString(9));
			}

		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Throwable t) {}
		}

		return regra;
	}

	/**
	 * The order of each column list must match the cursor indices used by the getters above.
	 */
	private final String[]	camposComissAlc	= {"cd_regra", "cd_item", "dt_inicial", "dt_final", "cd_tipoliberacao",
			"pc_varinicial", "pc_varfinal", "pc_comissaoext", "pc_comissaoint", "cd_cor"};
	private final String[]	camposComissProd= {"cd_regra", "cd_item", "cd_produto", "dt_inicial", "dt_final",
			"pc_varinicial", "pc_varfinal", "pc_comissaoext", "pc_comissaoint"};
	private final String[]	camposComissUF	= {"cd_uf", "cd_regra", "dt_inicial", "dt_final"};

}
