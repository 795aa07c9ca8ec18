/*
 * Stores and reads agenda commitments and client classifications in the local SQLite database. The
 * two write methods replace each record by its code with a delete followed by an insert, each
 * record in its own transaction, reusing two compiled statements across the loop. Each written
 * object then goes into a static map keyed by code, which every instance shares. The read methods
 * query by client CNPJ or by classification code and build the object from the first cursor row,
 * using column positions fixed by the static column arrays. Dates are kept as yyyyMMdd text both
 * when written and when read.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.veldevia.rcpd.model.AgendaClassificacaoCliente;
import br.com.veldevia.rcpd.model.AgendaCompromisso;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class AgendaCompromissoDAO extends BasicDAO {

	/**
	 * Shared by every method here for both writing and parsing, so stored dates are eight-digit
	 * text with no time part, and any time of day in a Date is dropped on write.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Static, so every instance fills the same map. Entries are added by insertOrUpdateAgenda and
	 * by a successful find, keyed by codigo, and nothing here removes them.
	 */
	private static HashMap<Integer, AgendaCompromisso> cache = new HashMap<Integer, AgendaCompromisso>();
	/**
	 * Filled only by insertOrUpdateClassificacao; getClassificacao reads the table and leaves this
	 * map alone.
	 */
	private static HashMap<Integer, AgendaClassificacaoCliente> cacheClassif = new HashMap<Integer, AgendaClassificacaoCliente>();
	/**
	 * Order matters: buildAgendaCompromisso reads columns by position 0 to 12 in exactly this
	 * order, so adding or moving a name here means changing the indices there.
	 */
	private static String[] camposAgenda = new String[] { "codigo",
			"cod_telev", "cli_cnpj", "cod_periodo", "dat_registro",
			"dat_compromisso", "cod_usuario", "tip_retorno", "cod_agenda",
			"cod_tipo_compromisso", "flg_preferencia", "cod_classificacao",
			"dat_finalizacao" };

	/**
	 * Same positional contract with buildClassificacao, which reads indices 0 to 4.
	 */
	private static String[] camposClassif = new String[] {
			"cod_classificacao", "flg_classificacao", "des_classificacao",
			"cod_usuario", "dat_registro" };
	private static List<AgendaCompromisso> listaAgendas = null;

	SQLiteDatabase banco;

	public AgendaCompromissoDAO(SQLiteDatabase banco) {

		this.banco = banco;

	}

	/**
	 * Replaces rows by codigo: the delete before the insert makes each record behave as an upsert.
	 * A null or empty list returns before any statement is compiled.
	 */
	public void insertOrUpdateAgenda(List<AgendaCompromisso> agendas) {

		if (agendas == null || agendas.isEmpty())
			return;

		SQLiteStatement stmtDelete = banco
				.compileStatement("delete from agendacompromisso where codigo = ?");
		SQLiteStatement stmtInsert = banco
				.compileStatement("insert into agendacompromisso(codigo, cod_telev , cli_cnpj, cod_periodo, dat_registro, dat_compromisso,            cod_usuario, tip_retorno, cod_agenda, cod_tipo_compromisso, flg_preferencia, cod_classificacao, dat_finalizacao) values (?,?,?,?,?,?,?,?,?,?,?,?,?)");

		for (AgendaCompromisso agendaCompromisso : agendas) {

			// One transaction per record. If binding or executing fails, setTransactionSuccessful
			// is skipped and endTransaction rolls back that record's delete and insert. The cache
			// is not updated for it, and the loop goes on to the next record.
			banco.beginTransaction();

			try {

				// Delete

				stmtDelete.bindLong(1, agendaCompromisso.getCodigo());
				stmtDelete.execute();

				// Insert

				stmtInsert.bindLong(1, agendaCompromisso.getCodigo());
				stmtInsert.bindLong(2, agendaCompromisso.getCodTelev());
				stmtInsert.bindString(3, agendaCompromisso.getCliCnpj());
				stmtInsert.bindString(4, agendaCompromisso.getCodPeriodo());
				stmtInsert.bindString(5, sdf.format(agendaCompromisso
						.getDatRegistro()));
				stmtInsert.bindString(6, sdf.format(agendaCompromisso
						.getDatCompromisso()));
				stmtInsert.bindLong(7, agendaCompromisso.getCodUsuario());
				// String concatenation turns the value into text for bindString.
				stmtInsert.bindString(8, "" + agendaCompromisso.getTipRetorno());
				stmtInsert.bindLong(9, agendaCompromisso.getCodAgenda());
				stmtInsert.bindLong(10, agendaCompromisso.getCodTipoCompromisso());
				// The preference flag and the classification code may be absent; the BasicDAO
				// helpers take the null case.
				bindNullString(stmtInsert, 11, agendaCompromisso.getFlgPreferencia());
				bindNullInteger(stmtInsert, 12, agendaCompromisso.getCodClassificacao());
				// The finalization date is optional and is stored as SQL NULL when missing.
				// buildAgendaCompromisso detects that when getString returns null.
				if( agendaCompromisso.getDatFinalizacao() != null )
					stmtInsert.bindString(13, sdf.format(agendaCompromisso.getDatFinalizacao()));
				else	
					stmtInsert.bindNull(13);

				stmtInsert.execute();
				// Clears the insert bindings so values cannot carry over to the next record; the
				// delete statement is simply rebound on each pass.
				stmtInsert.clearBindings();

				// Cache

				cache.put(agendaCompromisso.getCodigo(), agendaCompromisso);

				banco.setTransactionSuccessful();

			} catch (Throwable t) {

				t.printStackTrace();

			}

			banco.endTransaction();
		}
	}

	/**
	 * Same per-record delete-then-insert scheme as insertOrUpdateAgenda, keyed by
	 * cod_classificacao and caching into cacheClassif.
	 */
	public void insertOrUpdateClassificacao(
			List<AgendaClassificacaoCliente> lista) {

		if (lista == null || lista.isEmpty())
			return;

		SQLiteStatement stmtDelete = banco
				.compileStatement("delete from agendaclassificacaocliente where cod_classificacao = ?");
		SQLiteStatement stmtInsert = banco
				.compileStatement("insert into agendaclassificacaocliente(cod_classificacao, flg_classificacao, des_classificacao, cod_usuario, dat_registro) values (?,?,?,?,?)");

		for (AgendaClassificacaoCliente classificacaoCliente : lista) {

			banco.beginTransaction();

			try {

				// Delete

				stmtDelete.bindLong(1,
						classificacaoCliente.getCodClassificacao());
				stmtDelete.execute();

				// Insert

				stmtInsert.bindLong(1,
						classificacaoCliente.getCodClassificacao());
				stmtInsert.bindString(2, ""
						+ classificacaoCliente.getFlgClassificacao());
				stmtInsert.bindString(3, ""
						+ classificacaoCliente.getDesClassificacao());
				stmtInsert.bindLong(4, classificacaoCliente.getCodUsuario());
				stmtInsert.bindString(5,
						sdf.format(classificacaoCliente.getDatRegistro()));

				stmtInsert.execute();
				stmtInsert.clearBindings();

				// Cache

				cacheClassif.put(classificacaoCliente.getCodClassificacao(),
						classificacaoCliente);

				banco.setTransactionSuccessful();

			} catch (Throwable t) {

				t.printStackTrace();

			}

			banco.endTransaction();
		}
	}

	/**
	 * Returns null for a null cnpj, or when building the row fails because cache.put then throws
	 * and the catch leaves the null in place. With no matching row it returns a new empty
	 * AgendaCompromisso. No ordering is given, so with several rows for one cnpj only the first
	 * row SQLite returns is used.
	 */
	public AgendaCompromisso find(String cnpj) {

		if (cnpj == null)
			return null;

		Cursor c = null;
		AgendaCompromisso agendaCompromisso = new AgendaCompromisso();

		try {
			c = banco.query("agendacompromisso", camposAgenda,
					"cli_cnpj = ?", new String[] { cnpj }, null, null, null);

			if (c.moveToFirst()) {
				agendaCompromisso = buildAgendaCompromisso(c);
				cache.put(agendaCompromisso.getCodigo(), agendaCompromisso);
			}
		} catch (Throwable t) {
		}

		// Closed in its own try so that a failed query, which leaves c null, does not raise from
		// here.
		try {
			c.close();
		} catch (Throwable t) {
		}
		return agendaCompromisso;

	}

	/**
	 * Like find, returns a blank object when no row matches and null for a null code. cod is bound
	 * as a string argument against cod_classificacao.
	 */
	public AgendaClassificacaoCliente getClassificacao(String cod) {

		if (cod == null)
			return null;

		Cursor c = null;
		AgendaClassificacaoCliente classificacaoCliente = new AgendaClassificacaoCliente();

		try {
			c = banco.query("agendaclassificacaocliente", camposClassif,
					"cod_classificacao = ?", new String[] { cod }, null, null,
					null);

			if (c.moveToFirst()) {
				classificacaoCliente = buildClassificacao(c);
			}
		} catch (Throwable t) {
		}

		try {
			c.close();
		} catch (Throwable t) {
		}
		return classificacaoCliente;

	}

	/**
	 * Any parse or cursor error is printed and yields null rather than a partly filled object.
	 */
	private AgendaCompromisso buildAgendaCompromisso(Cursor c) {
		try {
			AgendaCompromisso a = new AgendaCompromisso();
			a.setCodigo(c.getInt(0));
			a.setCodTelev(c.getInt(1));
			a.setCliCnpj(c.getString(2));
			a.setCodPeriodo(c.getString(3));
			a.setDatRegistro(sdf.parse(c.getString(4)));
			a.setDatCompromisso(sdf.parse(c.getString(5)));
			a.setCodUsuario(c.getInt(6));
			a.setTipRetorno(c.getString(7));
			a.setCodAgenda(c.getInt(8));
			a.setCodTipoCompromisso(c.getInt(9));
			a.setFlgPreferencia(c.getString(10));
			// cod_classificacao is nullable
			if (!c.isNull(11))
				a.setCodClassificacao(c.getInt(11));
			// dat_finalizacao is nullable
			String datFinalizacao = c.getString(12);
			if (datFinalizacao != null)
				a.setDatFinalizacao(sdf.parse(datFinalizacao));

			return a;
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns null on any error, like buildAgendaCompromisso.
	 */
	private AgendaClassificacaoCliente buildClassificacao(Cursor c) {

		try {
			AgendaClassificacaoCliente s = new AgendaClassificacaoCliente();
			s.setCodClassificacao(c.getInt(0));
			s.setFlgClassificacao(c.getString(1));
			s.setDesClassificacao(c.getString(2));
			s.setCodUsuario(c.getInt(3));
			s.setDatRegistro(sdf.parse(c.getString(4)));
			return s;
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}

}
