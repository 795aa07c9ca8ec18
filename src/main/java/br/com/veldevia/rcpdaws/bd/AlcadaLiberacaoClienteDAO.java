/*
 * Keeps the client approval-limit table: insertOrUpdate replaces its whole content from a list,
 * and the read methods return only rows active today. Every query compares today's date, formatted
 * yyyyMMdd, against the stored start and end text. This works because that format sorts the same
 * way as the dates it holds. getRegrasAlcadasCliente pairs each current 'A'-type row with the
 * client that ClienteDAO finds for its CNPJ. Read errors are printed and become an empty list or
 * null.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.AlcadaLiberacaoCliente;
import br.com.veldevia.rcpdaws.android.modelo.RegraAlcadaCliente;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlcadaLiberacaoClienteDAO extends BasicDAO {

	static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	
	static final String[] campos = new String[] { "id_alcadaliberacaocliente", "nr_cnpj",
		"dt_inicio", "dt_termino", "tp_comissao", "pc_comissao", "st_ativo" };

	/**
	 * Same pattern as sdf, used only on the write path.
	 */
	SimpleDateFormat inverted = new SimpleDateFormat("yyyyMMdd");
	SQLiteDatabase banco;
	ClienteDAO clienteDAO;
	
	public AlcadaLiberacaoClienteDAO(SQLiteDatabase banco) {
		this.banco = banco;
		// Built on the same database handle, so client lookups in getRegrasAlcadasCliente see the
		// same data.
		this.clienteDAO = new ClienteDAO(banco);
	}

	/**
	 * Full replace: all rows are deleted and the list is inserted inside one transaction, so a
	 * null or empty list leaves the table empty. If any insert throws, setTransactionSuccessful is
	 * skipped and endTransaction also rolls back the delete, so the old rows remain. The elapsed
	 * milliseconds are logged at the end.
	 */
	public void insertOrUpdate(List<AlcadaLiberacaoCliente> alcadas) {

		long t = System.currentTimeMillis();
		
		banco.beginTransaction();
		try {

			// Delete all

			banco.delete("alcadaliberacaocliente", null, null);

			// Insert Prepared Statement

			SQLiteStatement sqlInsert = banco.compileStatement("insert into alcadaliberacaocliente (id_alcadaliberacaocliente, nr_cnpj, dt_inicio, dt_termino, tp_comissao, pc_comissao, st_ativo) values (?, ?, ?, ?, ?, ?, ?)");

			if (alcadas != null && !alcadas.isEmpty()) {

				for (AlcadaLiberacaoCliente ref : alcadas) {

					sqlInsert.bindLong(1, ref.getId());
					sqlInsert.bindString(2, ref.getCnpj());
					
					bindNullString(sqlInsert, 3, inverted.format(ref.getDataInicio()));
					bindNullString(sqlInsert, 4, inverted.format(ref.getDataTermino()));
					
					sqlInsert.bindString(5, ref.getTipoComissao());
					// A missing percentage is passed to the BasicDAO helper as null instead of a
					// number.
					bindNullDouble(sqlInsert, 6, (ref.getPercentComissao() != null) ? ref.getPercentComissao().doubleValue() : null);
					
					// Stored as the text true or false, which is what the st_ativo = 'true'
					// filters and Boolean.parseBoolean expect.
					sqlInsert.bindString(7, String.valueOf(ref.getAtivo()));

					sqlInsert.execute();
					sqlInsert.clearBindings();

				}

			}

			banco.setTransactionSuccessful();

		} catch (Throwable e) {
			e.printStackTrace();
		}

		banco.endTransaction();

		Log.e("RCPDAWS", "AlcadaLiberacaoCliente: Tempo de BD: " + ( System.currentTimeMillis()  - t));
		
	}


	/**
	 * Returns active rows whose period covers today, earliest start first. A row whose start and
	 * end both equal today's text still matches, because between is inclusive. Any error yields an
	 * empty list.
	 */
	public List<AlcadaLiberacaoCliente> findAll() {

		List<AlcadaLiberacaoCliente> alcadas = new ArrayList<AlcadaLiberacaoCliente>();

		try {

			String hoje = sdf.format( new Date() );
			
			Cursor c = banco.query("alcadaliberacaocliente", campos, " ? between dt_inicio and dt_termino and st_ativo = 'true' ", new String[] { hoje }, null, null, "dt_inicio");

			if (c.moveToFirst()) {
				do {
					alcadas.add( loadAlcadaLiberacaoCliente(c) );
				} while (c.moveToNext());

			}

			c.close();
			return alcadas;

		} catch (Throwable t) {
			t.printStackTrace();
			return new ArrayList<AlcadaLiberacaoCliente>();
		}

	}

	
	/**
	 * Same as findAll but limited to tp_comissao 'A'.
	 */
	public List<AlcadaLiberacaoCliente> findAcrescimos() {

		List<AlcadaLiberacaoCliente> alcadas = new ArrayList<AlcadaLiberacaoCliente>();

		try {

			String hoje = sdf.format( new Date() );
			
			Cursor c = banco.query("alcadaliberacaocliente", campos, " ? between dt_inicio and dt_termino and tp_comissao = 'A'" +
			                "and st_ativo = 'true' ", new String[] { hoje }, null, null, "dt_inicio");

			if (c.moveToFirst()) {
				do {
					alcadas.add( loadAlcadaLiberacaoCliente(c) );
				} while (c.moveToNext());

			}

			c.close();
			return alcadas;

		} catch (Throwable t) {
			t.printStackTrace();
			return new ArrayList<AlcadaLiberacaoCliente>();
		}

	}

	/**
	 * Builds one rule per row from findAcrescimos, in the same order. Each rule pairs the row with
	 * the client returned for its CNPJ, which costs one ClienteDAO lookup per row.
	 */
	public List<RegraAlcadaCliente> getRegrasAlcadasCliente() {

		List<RegraAlcadaCliente> regras = new ArrayList<RegraAlcadaCliente>();

	    List<AlcadaLiberacaoCliente> alcadas = findAcrescimos();
	    
		for( AlcadaLiberacaoCliente alcada : alcadas ) {
			
			RegraAlcadaCliente regra = new RegraAlcadaCliente();
			
			regra.setCliente( clienteDAO.findByCNPJ(alcada.getCnpj()) );
			regra.setAlcada( alcada );
			
			regras.add(regra);
			
		}
		
		return regras;
		
	}
	
	
	/**
	 * Returns the earliest-starting active row for this CNPJ whose period covers today, or null
	 * when none matches or the query fails.
	 */
	public AlcadaLiberacaoCliente findByCnpj(String cnpj) {

		try {

			String hoje = sdf.format( new Date() );
			
			Cursor c = banco.query("alcadaliberacaocliente", campos, " ? between dt_inicio and dt_termino and st_ativo = 'true' and nr_cnpj = ? ", new String[] { hoje, cnpj }, null, null, "dt_inicio");

			AlcadaLiberacaoCliente alcada = null;
			
			if (c.moveToFirst()) {
				 alcada = loadAlcadaLiberacaoCliente(c);
			}

			c.close();
			return alcada;

		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}

	}

	/**
	 * Reads by position in the order of campos; parse errors go up to the caller's catch.
	 */
	private AlcadaLiberacaoCliente loadAlcadaLiberacaoCliente(Cursor c) throws Exception {

		AlcadaLiberacaoCliente alcada = new AlcadaLiberacaoCliente();
		
		alcada.setId( c.getInt(0));
		alcada.setCnpj( c.getString(1) );
		alcada.setDataInicio( sdf.parse(c.getString(2)) );
		alcada.setDataTermino( sdf.parse(c.getString(3)) );
		alcada.setTipoComissao( c.getString(4) );
		
		Double pc = c.getDouble(5);
		
		if( pc != null ) {
			alcada.setPercentComissao( new BigDecimal(pc) );
		}

		// Any text other than true, ignoring case, loads as false.
		alcada.setAtivo( Boolean.parseBoolean(c.getString(6)) );
		
		return alcada;
		
	}
	
}
