/*
 * Stores exception details keyed by state and group and looks up the active one that applies.
 * insertOrUpdate replaces the table wholesale, writing the linked header's id as the foreign key.
 * Each lookup maps only the first matching row and then calls CondPgtoExcecaoDAO.findById to turn
 * that id back into the header object, so the header table must be loaded for the link to resolve.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.CondPgtoExcecaoDetalhe;

import java.util.ArrayList;
import java.util.List;

public class CondPgtoExcecaoDetalheDAO extends BasicDAO {

	/**
	 * Order fixes the cursor indices read in both lookups; index 4 is the header id.
	 */
	static final String[] campos = {"id_excecao_detalhe", "st_gemsim", "sg_uf", "st_ativo", "id_excecao", "id_caracteristica"};
	SQLiteDatabase banco;
	CondPgtoExcecaoDAO condPgtoExcecaoDAO;

	public CondPgtoExcecaoDetalheDAO(SQLiteDatabase banco) {
		this.banco = banco;
		this.condPgtoExcecaoDAO = new CondPgtoExcecaoDAO(this.banco);
	}

	/**
	 * An error in any row is printed and swallowed, and without setTransactionSuccessful the
	 * delete rolls back too, so the old rows survive.
	 */
	public void insertOrUpdate(List<CondPgtoExcecaoDetalhe> lista) {
		long fim = 0;
		long inicio = System.currentTimeMillis();
		if (lista != null && !lista.isEmpty()) {
			SQLiteStatement cmd = null;
			banco.beginTransaction();
			try {
				banco.delete("condpgtoexcecaodetalhe", null, null);
				cmd = banco.compileStatement("insert into condpgtoexcecaodetalhe (id_excecao_detalhe, st_gemsim, sg_uf, st_ativo, id_excecao, id_caracteristica) values (?, ?, ?, ?, ?, ?)");
				for (CondPgtoExcecaoDetalhe condPgtoExcecaoDetalhe : lista) {
					cmd.bindLong(1, condPgtoExcecaoDetalhe.getIdExcecaodetalhe());
					cmd.bindString(2, condPgtoExcecaoDetalhe.getStGemsim());
					cmd.bindString(3, condPgtoExcecaoDetalhe.getSgUf());
					cmd.bindString(4, String.valueOf(condPgtoExcecaoDetalhe.getStAtivo()));
					// Dereferences the header object, so every detail must carry a non-null
					// header.
					cmd.bindLong(5, condPgtoExcecaoDetalhe.getIdExcecao().getIdExcecao());
					cmd.bindString(6, condPgtoExcecaoDetalhe.getIdCaracteristica());
					cmd.execute();
					cmd.clearBindings();

				}
				banco.setTransactionSuccessful();
			} catch (Throwable erro) {
				erro.printStackTrace();
			}
			banco.endTransaction();
			fim = System.currentTimeMillis();
			Log.e("RCPDAWS", "CondPagtoExcecaoDetalhe: Tempo de BD: " + (fim - inicio));
		}
	}

	public void deleteAll() {
		banco.beginTransaction();
		try {
			banco.delete("condpgtoexcecaodetalhe", null, null);
			banco.setTransactionSuccessful();
		} catch (Throwable erro) {
			erro.printStackTrace();
		}
		banco.endTransaction();
	}

	public CondPgtoExcecaoDetalhe findByUfAndGrupo(String sg_uf, String st_gemsim) {
		CondPgtoExcecaoDetalhe condPgtoExcecaoDetalhe = null;
		try {
			// Only rows whose st_ativo text is 'true' match, the form written by insertOrUpdate;
			// the result is null when no row matches or any step throws.
			Cursor rs = banco.query("condpgtoexcecaodetalhe", campos, " sg_uf = ? AND st_gemsim = ? AND st_ativo = 'true' ", new String[] { sg_uf, st_gemsim }, null, null, "st_gemsim");
			if (rs.moveToFirst()) {
				condPgtoExcecaoDetalhe = new CondPgtoExcecaoDetalhe();
				condPgtoExcecaoDetalhe.setIdExcecaodetalhe(rs.getInt(0));
				condPgtoExcecaoDetalhe.setStGemsim(rs.getString(1));
				condPgtoExcecaoDetalhe.setSgUf(rs.getString(2));
				condPgtoExcecaoDetalhe.setStAtivo(Boolean.parseBoolean(rs.getString(3)));
				// A second query; the header stays null when its id is not in the exception table.
				condPgtoExcecaoDetalhe.setIdExcecao(this.condPgtoExcecaoDAO.findById(rs.getInt(4)));
				condPgtoExcecaoDetalhe.setIdCaracteristica(rs.getString(5));
			}
			rs.close();
		} catch (Throwable erro) {
			erro.printStackTrace();
		}
		return condPgtoExcecaoDetalhe;
	}

	public CondPgtoExcecaoDetalhe findByUfAndGrupoAndCaracteristica(String sg_uf, String st_gemsim, String id_caracteristicas) {
		CondPgtoExcecaoDetalhe condPgtoExcecaoDetalhe = null;
		try {
			List<String> args = new ArrayList<String>();
			args.add(sg_uf);
			args.add(st_gemsim);
			StringBuilder cond = new StringBuilder();
			// Each characteristic becomes one bound placeholder after the state and group
			// arguments: for "'A', 'B'" the clause is id_caracteristica in (?, ?) with args [uf,
			// grupo, A, B].
			for (String valor : separarValores(id_caracteristicas)) {
				if (cond.length() > 0) {
					cond.append(", ");
				}
				cond.append("?");
				args.add(valor);
			}
			Cursor rs = banco.query("condpgtoexcecaodetalhe", campos, " sg_uf = ? AND st_gemsim = ? AND st_ativo = 'true' AND id_caracteristica in (" + cond + ") ", args.toArray(new String[0]), null, null, "st_gemsim");
			if (rs.moveToFirst()) {
				condPgtoExcecaoDetalhe = new CondPgtoExcecaoDetalhe();
				condPgtoExcecaoDetalhe.setIdExcecaodetalhe(rs.getInt(0));
				condPgtoExcecaoDetalhe.setStGemsim(rs.getString(1));
				condPgtoExcecaoDetalhe.setSgUf(rs.getString(2));
				condPgtoExcecaoDetalhe.setStAtivo(Boolean.parseBoolean(rs.getString(3)));
				condPgtoExcecaoDetalhe.setIdExcecao(this.condPgtoExcecaoDAO.findById(rs.getInt(4)));
				condPgtoExcecaoDetalhe.setIdCaracteristica(rs.getString(5));
			}
			rs.close();
		} catch (Throwable erro) {
			erro.printStackTrace();
		}
		return condPgtoExcecaoDetalhe;
	}

	/**
	 * Splits a comma list and strips one pair of surrounding single quotes, un-doubling inner
	 * quotes: "'A', 'B''C', D" gives [A, B'C, D]. The split ignores quoting, so a comma inside a
	 * quoted value also divides it. A null input throws, which the caller's catch turns into a
	 * null result.
	 */
	private static List<String> separarValores(String lista) {
		List<String> valores = new ArrayList<String>();
		for (String parte : lista.split(",")) {
			String valor = parte.trim();
			if (valor.length() >= 2 && valor.startsWith("'") && valor.endsWith("'")) {
				valor = valor.substring(1, valor.length() - 1).replace("''", "'");
			}
			valores.add(valor);
		}
		return valores;
	}
}
