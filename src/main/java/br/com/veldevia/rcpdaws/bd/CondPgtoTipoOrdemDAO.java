/*
 * Stores which payment conditions are allowed for each order type and lists them, either all at
 * once or filtered by an order type's origin code; insertOrUpdate replaces the whole table.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.CondPgtoTipoOrdem;
import br.com.veldevia.rcpdaws.rules.enumerator.ETipoPedido;

import java.util.ArrayList;
import java.util.List;

public class CondPgtoTipoOrdemDAO extends BasicDAO {

	static final String[] campos = {"cd_condicao", "tp_ordem"};
	SQLiteDatabase banco;

	public CondPgtoTipoOrdemDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}

	/**
	 * Errors are printed and swallowed; without setTransactionSuccessful the transaction rolls
	 * back, keeping the old mappings.
	 */
	public void insertOrUpdate(List<CondPgtoTipoOrdem> lista) {
		long fim = 0;
		long inicio = System.currentTimeMillis();
		if (lista != null && !lista.isEmpty()) {
			SQLiteStatement cmd = null;
			banco.beginTransaction();
			try {
				banco.delete("condpgtotipoordem", null, null);
				cmd = banco.compileStatement("insert into condpgtotipoordem (cd_condicao, tp_ordem) values (?, ?)");
				for (CondPgtoTipoOrdem condPgtoTipoOrdem : lista) {
					cmd.bindString(1, condPgtoTipoOrdem.getCdCondicao());
					cmd.bindString(2, condPgtoTipoOrdem.getTpOrdem());
					cmd.execute();
					cmd.clearBindings();

				}
				banco.setTransactionSuccessful();
			} catch (Throwable erro) {
				erro.printStackTrace();
			}
			banco.endTransaction();
			fim = System.currentTimeMillis();
			Log.e("RCPDAWS", "Cond Pgto Tipo Ordem: Tempo de BD: " + (fim - inicio));
		}
	}

	public List<CondPgtoTipoOrdem> findAll() {
		List<CondPgtoTipoOrdem> listaFiltrada = new ArrayList<CondPgtoTipoOrdem>();
		try {
			// An empty selection returns every row, ordered by tp_ordem.
			Cursor rs = banco.query("condpgtotipoordem", campos, "", null, null, null, "tp_ordem");
			if (rs.moveToFirst()) {
				do {
					CondPgtoTipoOrdem condPgtoTipoOrdem = new CondPgtoTipoOrdem();
					condPgtoTipoOrdem.setCdCondicao(rs.getString(0));
					condPgtoTipoOrdem.setTpOrdem(rs.getString(1));
					listaFiltrada.add(condPgtoTipoOrdem);
				} while (rs.moveToNext());
			}
			rs.close();
		} catch (Throwable erro) {
			erro.printStackTrace();
			// On failure the caller gets null rather than an empty list, so callers must tell the
			// two apart.
			listaFiltrada = null;
		}
		return listaFiltrada;
	}

	public List<CondPgtoTipoOrdem> findByTipoPedido(ETipoPedido tipoPedido) {
		List<CondPgtoTipoOrdem> listaFiltrada = new ArrayList<CondPgtoTipoOrdem>();
		// Runs before the try, so a null tipoPedido throws to the caller instead of yielding null.
		String tipoPedidoStr = tipoPedido.getCodOrigem();
		try {
			// tp_ordem is matched against the enum's origin code, not its name; no sort is given,
			// so row order is whatever SQLite returns.
			Cursor rs = banco.query("condpgtotipoordem", campos, "tp_ordem = ?", new String[] { tipoPedidoStr }, null, null, null);
			if (rs.moveToFirst()) {
				do {
					CondPgtoTipoOrdem condPgtoTipoOrdem = new CondPgtoTipoOrdem();
					condPgtoTipoOrdem.setCdCondicao(rs.getString(0));
					condPgtoTipoOrdem.setTpOrdem(rs.getString(1));
					listaFiltrada.add(condPgtoTipoOrdem);
				} while (rs.moveToNext());
			}
			rs.close();
		} catch (Throwable erro) {
			erro.printStackTrace();
			listaFiltrada = null;
		}
		return listaFiltrada;
	}
}
