/*
 * Replaces every payment-method row in formaPagamento with the given list in one transaction. Each
 * field is bound through the inherited bindNullString helper, and the elapsed milliseconds are
 * logged.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.FormaPagamento;

import java.util.List;

public class FormaPagtoDAO extends BasicDAO {

	SQLiteDatabase banco;

	public FormaPagtoDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}

	public void insertOrUpdate(List<FormaPagamento> dados) {
		// Timing starts before the empty check, so the log line is written even when nothing is
		// stored.
		long ini = System.currentTimeMillis();
		if (dados != null && !dados.isEmpty()) {
			banco.beginTransaction();
			try {
				banco.delete("formaPagamento", null, null);
				StringBuilder sb = new StringBuilder();
				sb.append("insert into formaPagamento(codigo, descricao, ativo, tipo) values (?, ?, ?, ?);");
				String sql = sb.toString();
				
				SQLiteStatement st = banco.compileStatement(sql);
				for (FormaPagamento cd : dados) {
					int i = 1;
					bindNullString(st, i++, cd.getCodigo());
					bindNullString(st, i++, cd.getDescricao());
					bindNullString(st, i++, cd.getAtivo());
					bindNullString(st, i++, cd.getTipo());
					st.execute();
					st.clearBindings();
				}
				banco.setTransactionSuccessful();
			} catch (Throwable th) {
				// The error is only printed. Because setTransactionSuccessful was skipped,
				// endTransaction below rolls back the delete and any inserts, and the old rows
				// remain.
				th.printStackTrace();
			}
			banco.endTransaction();
		}
		Log.e("RCPDAWS", "Forma pagto: Tempo de BD: " + (System.currentTimeMillis() - ini));
	}
	
}
