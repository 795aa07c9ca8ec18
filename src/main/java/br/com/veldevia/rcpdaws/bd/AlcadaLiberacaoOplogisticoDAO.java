/*
 * Keeps the logistics-operator approval-limit table: insertOrUpdate replaces its whole content
 * from a list, and the read methods return rows whose period covers today. Today's date, formatted
 * yyyyMMdd, is compared as text with dt_inicial and dt_termino. Those are stored in the same
 * format, so the text order matches the date order. getRegrasAlcadasOplogistico joins each current
 * row with the operator that OperadorLogisticoDAO finds for its CNPJ. Read errors are printed and
 * become an empty list or null.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.AlcadaLiberacaoOplogistico;
import br.com.veldevia.rcpdaws.android.modelo.RegraAlcadaOplogistico;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlcadaLiberacaoOplogisticoDAO extends BasicDAO {

	/**
	 * Used both to build today's comparison text and to parse the stored dates back.
	 */
	static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	
	static final String[] campos = new String[] { "id_alcadaliberacaooplogistico", "nr_cnpj",
		"dt_inicial", "dt_termino", "tp_comissao", "pc_comissao" };

	SimpleDateFormat inverted = new SimpleDateFormat("yyyyMMdd");
	SQLiteDatabase banco;
	OperadorLogisticoDAO operadorDAO;
	
	public AlcadaLiberacaoOplogisticoDAO(SQLiteDatabase banco) {
		this.banco = banco;
		// Shares the database handle, so operator lookups read the same store.
		this.operadorDAO = new OperadorLogisticoDAO(banco);
	}

	/**
	 * Full replace in one transaction: the delete and the inserts commit together or not at all. A
	 * null or empty list empties the table. The elapsed milliseconds are logged after
	 * endTransaction.
	 */
	public void insertOrUpdate(List<AlcadaLiberacaoOplogistico> alcadas) {

		long t = System.currentTimeMillis();
		
		banco.beginTransaction();
		try {

			// Delete all

			banco.delete("alcadaliberacaooplogistico", null, null);

			// Insert Prepared Statement

			SQLiteStatement sqlInsert = banco.compileStatement("insert into alcadaliberacaooplogistico (id_alcadaliberacaooplogistico, nr_cnpj, dt_inicial, dt_termino, tp_comissao, pc_comissao) values (?, ?, ?, ?, ?, ?)");

			if (alcadas != null && !alcadas.isEmpty()) {

				for (AlcadaLiberacaoOplogistico ref : alcadas) {

					sqlInsert.bindLong(1, ref.getId());
					sqlInsert.bindString(2, ref.getCnpj());
					
					bindNullString(sqlInsert, 3, inverted.format(ref.getDataInicial()));
					bindNullString(sqlInsert, 4, inverted.format(ref.getDataTermino()));
					
					sqlInsert.bindString(5, ref.getTipoComissao());
					// A missing percentage is passed to the BasicDAO helper as null.
					bindNullDouble(sqlInsert, 6, (ref.getPercentComissao() != null) ? ref.getPercentComissao().doubleValue() : null);
					
					sqlInsert.execute();
					sqlInsert.clearBindings();

				}

			}

			banco.setTransactionSuccessful();

		} catch (Throwable e) {
			e.printStackTrace();
		}

		banco.endTransaction();

		Log.e("RCPDAWS", "AlcadaLiberacaoOplogistico: Tempo de BD: " + ( System.currentTimeMillis()  - t));
		
	}


	/**
	 * There is no active flag here: this returns every row whose period covers today, ordered by
	 * start date, or an empty list on error.
	 */
	public List<AlcadaLiberacaoOplogistico> findAll() {

		List<AlcadaLiberacaoOplogistico> alcadas = new ArrayList<AlcadaLiberacaoOplogistico>();

		try {

			String hoje = sdf.format( new Date() );
			
			Cursor c = banco.query("alcadaliberacaooplogistico", campos, " ? between dt_inicial and dt_termino ", new String[] { hoje }, null, null, "dt_inicial");

			if (c.moveToFirst()) {
				do {
					alcadas.add( loadAlcadaLiberacaoOplogistico(c) );
				} while (c.moveToNext());

			}

			c.close();
			return alcadas;

		} catch (Throwable t) {
			t.printStackTrace();
			return new ArrayList<AlcadaLiberacaoOplogistico>();
		}

	}

	/**
	 * Unlike the client variant, this uses every current row rather than only type 'A'. It also
	 * stores the CNPJ on the rule directly, next to the operator looked up by it.
	 */
	public List<RegraAlcadaOplogistico> getRegrasAlcadasOplogistico() {

		List<RegraAlcadaOplogistico> regras = new ArrayList<RegraAlcadaOplogistico>();

	    List<AlcadaLiberacaoOplogistico> alcadas = findAll();
	    
		for( AlcadaLiberacaoOplogistico alcada : alcadas ) {
			
			RegraAlcadaOplogistico regra = new RegraAlcadaOplogistico();
			regra.setOperador( operadorDAO.findByCNPJ(alcada.getCnpj()) );
			regra.setCnpjOperador( alcada.getCnpj() );
			regra.setAlcada( alcada );
			
			regras.add(regra);
			
		}
		
		return regras;
		
	}
	
	
	/**
	 * Returns the earliest-starting row for this CNPJ whose period covers today, or null when none
	 * matches or the query fails.
	 */
	public AlcadaLiberacaoOplogistico findByCnpj(String cnpj) {

		try {

			String hoje = sdf.format( new Date() );
			
			Cursor c = banco.query("alcadaliberacaooplogistico", campos, " ? between dt_inicial and dt_termino and nr_cnpj = ? ", new String[] { hoje, cnpj }, null, null, "dt_inicial");

			AlcadaLiberacaoOplogistico alcada = null;
			
			if (c.moveToFirst()) {
				 alcada = loadAlcadaLiberacaoOplogistico(c);
			}

			c.close();
			return alcada;

		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}

	}

	/**
	 * Reads by position in the order of campos, six columns with no active flag; parse errors go
	 * up to the caller's catch.
	 */
	private AlcadaLiberacaoOplogistico loadAlcadaLiberacaoOplogistico(Cursor c) throws Exception {

		AlcadaLiberacaoOplogistico alcada = new AlcadaLiberacaoOplogistico();
		
		alcada.setId( c.getInt(0));
		alcada.setCnpj( c.getString(1) );
		alcada.setDataInicial( sdf.parse(c.getString(2)) );
		alcada.setDataTermino( sdf.parse(c.getString(3)) );
		alcada.setTipoComissao( c.getString(4) );
		
		Double pc = c.getDouble(5);
		
		if( pc != null ) {
			alcada.setPercentComissao( new BigDecimal(pc) );
		}

		return alcada;
		
	}
	
}
