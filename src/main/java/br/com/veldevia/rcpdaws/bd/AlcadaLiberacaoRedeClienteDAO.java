/*
 * Replaces and reads the local table of network-level commission approval ranges
 * (alcadaliberacaorede). insertOrUpdate empties the table and inserts the given list inside one
 * transaction. findAll and findByRede keep only rows whose yyyyMMdd date window contains today.
 * Both map rows through loadAlcadaLiberacaoRedeCliente, which reads columns by position, so each
 * projection must list the same ten columns in the same order. findAll fills the name column from
 * a join with rede, while findByRede supplies an empty literal in its place.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.AlcadaLiberacaoRedeCliente;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlcadaLiberacaoRedeClienteDAO extends BasicDAO {
	/**
	 * The order here fixes the indexes 0 to 9 that loadAlcadaLiberacaoRedeCliente reads; "nome"
	 * comes from the joined rede table, not from alcadaliberacaorede.
	 */
	static final String[] campos = new String[] { "id_alcadaliberacaorede", "cd_rede", "dt_inicio", "dt_termino",
			"tp_comissao", "pc_comissao", "tp_comissao_edi", "pc_comissao_edi", "st_ativo", "nome" };

	/**
	 * Dates are stored as fixed-width yyyyMMdd text, most significant part first, so the string
	 * comparisons in BETWEEN follow calendar order.
	 */
	static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

	SQLiteDatabase banco;
	SimpleDateFormat inverted = new SimpleDateFormat("yyyyMMdd");
	OperadorLogisticoDAO operadorDAO;

	public AlcadaLiberacaoRedeClienteDAO(SQLiteDatabase bd) {
		this.banco = bd;
		operadorDAO = new OperadorLogisticoDAO(bd);
	}

	public void insertOrUpdate(List<AlcadaLiberacaoRedeCliente> alcadas) {
		long start = System.currentTimeMillis();

		banco.beginTransaction();

		try {
			// The delete shares the transaction with the inserts: if any row throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back the delete as
			// well, keeping the previous rows. A null or empty list still clears the table and
			// commits.
			banco.delete("alcadaliberacaorede", null, null);

			String sql = "insert into alcadaliberacaorede (" + "id_alcadaliberacaorede, " + "cd_rede, " + "dt_inicio, "
					+ "dt_termino, " + "tp_comissao, " + "pc_comissao, " + "tp_comissao_edi, "
					+ "pc_comissao_edi, " + "st_ativo) " + "values (?, ?, ?, ?, ?, ?, ?, ?, ?)";

			int col;
			SQLiteStatement st = banco.compileStatement(sql);

			if (alcadas != null && !alcadas.isEmpty()) {
				for (AlcadaLiberacaoRedeCliente alcada : alcadas) {
					// Positions follow the insert column list; nome is not stored here.
					col = 1;

					st.bindLong(col++, alcada.getId());
					bindNullInteger(st, col++, alcada.getCodigoRede());
					bindNullString(st, col++, inverted.format(alcada.getDataInicio()));
					bindNullString(st, col++, inverted.format(alcada.getDataTermino()));
					st.bindString(col++, alcada.getTipoComissao());
					bindNullDouble(st, col++,
							alcada.getPercentComissao() != null ? alcada.getPercentComissao().doubleValue() : null);
					st.bindString(col++, alcada.getTipoComissaoEdi());
					bindNullDouble(st, col++,
							alcada.getPercentComissaoEdi() != null ? alcada.getPercentComissaoEdi().doubleValue()
									: null);
					// Stored as the text from String.valueOf, which the loader reads back with
					// Boolean.valueOf, so only "true" in any case becomes true.
					st.bindString(col++, String.valueOf(alcada.getAtivo()));

					st.execute();
					st.clearBindings();
				}
			}

			banco.setTransactionSuccessful();

		} catch (Throwable e) {
			e.printStackTrace();
		}

		banco.endTransaction();

		Log.e("RCPDAWS", "AlcadaLiberacaoRedeCliente: Tempo de BD: " + (System.currentTimeMillis() - start));
	}

	public List<AlcadaLiberacaoRedeCliente> findAll() {
		List<AlcadaLiberacaoRedeCliente> alcadas = new ArrayList<AlcadaLiberacaoRedeCliente>();

		try {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

			qb.setTables("alcadaliberacaorede a INNER JOIN rede r ON a.cd_rede = r.codigo");
			// The single ? is today's date. The inner join drops rows with no matching rede, and
			// EXISTS drops networks that have no client.
			qb.appendWhere("? BETWEEN a.dt_inicio AND a.dt_termino AND EXISTS(select 1 from cliente c where c.codRede = a.cd_rede)");

			String hoje = sdf.format(new Date());

			Cursor cursor = qb.query(banco, campos, null, new String[] { hoje }, null, null, "dt_inicio");

			if (cursor.moveToFirst()) {
				do {
					AlcadaLiberacaoRedeCliente alcada = loadAlcadaLiberacaoRedeCliente(cursor);

					alcadas.add(alcada);

				} while (cursor.moveToNext());
			}

			cursor.close();
		} catch (Throwable e) {
			e.printStackTrace();
			// Any failure yields an empty list, not the rows read before the error.
			return new ArrayList<AlcadaLiberacaoRedeCliente>();
		}

		return alcadas;
	}

	public AlcadaLiberacaoRedeCliente findByRede(int codRede) {
		AlcadaLiberacaoRedeCliente alcada = null;

		try {
			String hoje = sdf.format(new Date());

			// The empty literal keeps the projection at ten columns, so the shared loader can read
			// index 9 without the join.
			String campos1[] = new String[] { "id_alcadaliberacaorede", "cd_rede", "dt_inicio", "dt_termino",
					"tp_comissao", "pc_comissao", "tp_comissao_edi", "pc_comissao_edi", "st_ativo", "'' AS nome" };

			// When several windows contain today, only the first row by earliest dt_inicio is
			// used. The result is null when no row matches or on error.
			Cursor cursor = banco.query("alcadaliberacaorede", campos1, " ? between dt_inicio and dt_termino and cd_rede = ? ",
					new String[] { hoje, String.valueOf(codRede) }, null, null, "dt_inicio");

			if (cursor.moveToFirst()) {
				alcada = loadAlcadaLiberacaoRedeCliente(cursor);
			}

			cursor.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return alcada;
	}

	private AlcadaLiberacaoRedeCliente loadAlcadaLiberacaoRedeCliente(Cursor cursor) throws Exception {
		AlcadaLiberacaoRedeCliente alcada = new AlcadaLiberacaoRedeCliente();
		alcada.setId(cursor.getInt(0));
		alcada.setCodigoRede(cursor.getInt(1));
		// A malformed date makes parse throw; the exception reaches the caller's catch, which then
		// drops the whole result.
		alcada.setDataInicio(sdf.parse(cursor.getString(2)));
		alcada.setDataTermino(sdf.parse(cursor.getString(3)));
		alcada.setTipoComissao(cursor.getString(4));

		Double pc = cursor.getDouble(5);

		if (pc != null) {
			alcada.setPercentComissao(new BigDecimal(pc));
		}

		alcada.setTipoComissaoEdi(cursor.getString(6));
		alcada.setPercentComissaoEdi(new BigDecimal(cursor.getDouble(7)));
		alcada.setAtivo(Boolean.valueOf(cursor.getString(8)));
		alcada.setDescRede(cursor.getString(9));

		return alcada;
	}
}
