/*
 * Stores payment-condition exception headers and looks one up by id; insertOrUpdate replaces the
 * whole table, and the detail DAO calls findById to attach the header to each detail it returns.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.CondPgtoExcecao;

import java.util.List;

public class CondPgtoExcecaoDAO extends BasicDAO {

	static final String[] campos = { "id_excecao", "ds_excecao", "st_ativo" };
	SQLiteDatabase banco;

	public CondPgtoExcecaoDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}

	/**
	 * Any error inside the loop is printed and swallowed; endTransaction without
	 * setTransactionSuccessful then rolls back, leaving the previous rows in place.
	 */
	public void insertOrUpdate(List<CondPgtoExcecao> lista) {
		long fim = 0;
		long inicio = System.currentTimeMillis();
		if (lista != null && !lista.isEmpty()) {
			SQLiteStatement cmd = null;
			banco.beginTransaction();
			try {
				banco.delete("condpgtoexcecao", null, null);
				cmd = banco.compileStatement("insert into condpgtoexcecao (id_excecao, ds_excecao, st_ativo) values (?, ?, ?)");
				for (CondPgtoExcecao excecao : lista) {
					cmd.bindLong(1, excecao.getIdExcecao());
					cmd.bindString(2, excecao.getDsExcecao());
					// The boolean is stored as the text "true" or "false"; findById parses it
					// back, and the detail DAO's st_ativo = 'true' filter relies on this form.
					cmd.bindString(3, String.valueOf(excecao.getStAtivo()));
					cmd.execute();
					cmd.clearBindings();

				}
				banco.setTransactionSuccessful();
			} catch (Throwable erro) {
				erro.printStackTrace();
			}
			banco.endTransaction();
			fim = System.currentTimeMillis();
			Log.e("RCPDAWS", "CondPagtoExcecao: Tempo de BD: " + (fim - inicio));
		}
	}

	public void deleteAll() {
		banco.beginTransaction();
		try {
			banco.delete("condpgtoexcecao", null, null);
			banco.setTransactionSuccessful();
		} catch (Throwable erro) {
			erro.printStackTrace();
		}
		banco.endTransaction();
	}

	public CondPgtoExcecao findById(Integer id_excecao) {
		CondPgtoExcecao condPgtoExcecao = null;
		try {
			// Returns only the first matching row, or null when none matches or the query fails.
			Cursor rs = banco.query("condpgtoexcecao", campos, " id_excecao = ? ", new String[] { String.valueOf(id_excecao) }, null, null, "id_excecao");
			if (rs.moveToFirst()) {
				condPgtoExcecao = new CondPgtoExcecao();
				condPgtoExcecao.setIdExcecao(rs.getInt(0));
				condPgtoExcecao.setDsExcecao(rs.getString(1));
				condPgtoExcecao.setStAtivo(Boolean.parseBoolean(rs.getString(2)));
			}
			rs.close();
		} catch (Throwable erro) {
			erro.printStackTrace();
		}
		return condPgtoExcecao;
	}
}
