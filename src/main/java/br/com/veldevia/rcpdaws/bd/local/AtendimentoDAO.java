/*
 * Stores service visits in the atendimento table, keyed by codAtendimento, with the time kept as
 * "yyyyMMdd HHmmss" text and a one-character transmitted flag. inserir writes or replaces a visit
 * inside its own transaction. getAtendimentos, buscar and buscarAtual read rows back through the
 * same column mapping. remover deletes a visit, and marcarComoTransmitido sets its flag to 'S'.
 * buscarAtual depends on the text format, matching today's visits for a customer by date prefix.
 * Failures are logged or printed and swallowed, except in getAtendimentos, where query errors
 * reach the caller.
 */
package br.com.veldevia.rcpdaws.bd.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.veldevia.rcpd.controle.Atendimento;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class AtendimentoDAO {
	static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss");
	static final SimpleDateFormat dataFmt = new SimpleDateFormat("yyyyMMdd");

	/**
	 * The order of these columns fixes the cursor indexes 0 to 6 used by every reader.
	 */
	String[] camposAtendimento = {"codAtendimento","codParceiro","cnpjCliente","dataHora","codJustificativa","observacao", "transmitido"};

	SQLiteDatabase banco;

	public AtendimentoDAO(SQLiteDatabase banco) {
		super();
		this.banco = banco;
	}

	public void inserir(Atendimento at) {		
		if(at == null)
			return;

		try {
			banco.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("codAtendimento", at.getCodAtendimento());
			values.put("codParceiro", at.getCodParceiro());
			values.put("cnpjCliente", at.getCnpjCliente());
			// A null time is stored as an empty string. On reading, parsing it fails and dataHora
			// stays unset, and such a row never matches buscarAtual's date prefix.
			if(at.getDataHora() != null)
				values.put("dataHora",sdf.format(at.getDataHora()));
			else
				values.put("dataHora","");
			values.put("codJustificativa", at.getCodJustificativa());
			values.put("observacao", at.getObservacao());
			values.put("transmitido", at.getTransmitido() + "");
			// A row that conflicts on a key declared by the table replaces the old one.
			// endTransaction runs after the catch, so a failure rolls the insert back.
			banco.insertWithOnConflict("atendimento", null, values, SQLiteDatabase.CONFLICT_REPLACE);			
			banco.setTransactionSuccessful();
		} catch(Throwable e) {
			e.printStackTrace();	
		}
		banco.endTransaction();
	}

	public List<Atendimento> getAtendimentos() {
		List<Atendimento> ret = new LinkedList<Atendimento>();
		Cursor cursor = null;
		try {		
			cursor = banco.query("atendimento",camposAtendimento,null,null,null,null,null);
			while(cursor.moveToNext()) {
				Atendimento a = new Atendimento();
				a.setCodAtendimento(cursor.getLong(0));
				a.setCodParceiro(cursor.getInt(1));
				a.setCnpjCliente(cursor.getString(2));
				try {
					// A parse failure leaves dataHora unset, but the row is still added.
					a.setDataHora(sdf.parse(cursor.getString(3)));
				} catch(Throwable e) {}
				a.setCodJustificativa(cursor.getInt(4));
				a.setObservacao(cursor.getString(5));
				try {
					// A null or empty flag makes charAt throw, and the flag defaults to 'N'.
					a.setTransmitido(cursor.getString(6).charAt(0));
				} catch (Throwable e) {
					a.setTransmitido('N');
				}
				ret.add(a);
			}
		} finally {
			try {
				cursor.close();
			} catch(Throwable e) {}
		}
		return ret;
	}


	public void remover(Long codAtendimento){
		try {
			// The code is concatenated into the SQL. A null Long becomes "= null", which matches
			// no row.
			banco.execSQL("delete from atendimento where codAtendimento = " + codAtendimento);
		} catch(Throwable e) {
			Log.e("RCPDAWS", "Falha removendo atendimento " + codAtendimento);
		}
	}

	public Atendimento buscar(Long codAtendimento) {
		Atendimento atendimento = null;
		Cursor cursor = null;
		try {
			// A null codAtendimento throws at toString; the throw is caught and the method returns
			// null.
			cursor = banco.query("atendimento", camposAtendimento, "codAtendimento = ?", new String[]{codAtendimento.toString()}, null, null, null);
			// If several rows match, each one overwrites the previous, so the last row read is
			// returned.
			while (cursor.moveToNext()) {
				atendimento = new Atendimento();
				atendimento.setCodAtendimento(cursor.getLong(0));
				atendimento.setCodParceiro(cursor.getInt(1));
				atendimento.setCnpjCliente(cursor.getString(2));
				try {
					atendimento.setDataHora(sdf.parse(cursor.getString(3)));
				} catch(Throwable e) {}
				atendimento.setCodJustificativa(cursor.getInt(4));
				atendimento.setObservacao(cursor.getString(5));
				try {
					atendimento.setTransmitido(cursor.getString(6).charAt(0));
				} catch(Throwable e) {
					atendimento.setTransmitido('N');
				}
			}
		} catch(Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch(Throwable e) {}
		}
		return atendimento;
	}

	public void marcarComoTransmitido(Long codAtendimento) {
		try {
			// A null code throws at toString, and the failure is logged.
			banco.execSQL("update atendimento set transmitido = 'S' where codAtendimento = " + codAtendimento.toString());
		} catch(Throwable e) {
			Log.e("RCPDAWS", "Falha marcando transmissao do atendimento " + codAtendimento);
		}
	}

	public Atendimento buscarAtual(String cnpjCliente) {
		Cursor cursor = null;
		Atendimento atendimento = null;
		try {
			// The pattern is today's date in yyyyMMdd followed by %, so it matches any time today
			// in the default time zone. Only the first matching row is returned, and no order is
			// requested.
			String data = dataFmt.format(new Date()) + "%";
			cursor = banco.query("atendimento", camposAtendimento, "cnpjCliente = ? and dataHora like ? ", new String[]{cnpjCliente, data}, null, null, null);
			if (cursor.moveToFirst()) {
				atendimento = new Atendimento();
				atendimento.setCodAtendimento(cursor.getLong(0));
				atendimento.setCodParceiro(cursor.getInt(1));
				atendimento.setCnpjCliente(cursor.getString(2));
				try {
					atendimento.setDataHora(sdf.parse(cursor.getString(3)));
				} catch(Throwable e) {}
				atendimento.setCodJustificativa(cursor.getInt(4));
				atendimento.setObservacao(cursor.getString(5));
				try {
					atendimento.setTransmitido(cursor.getString(6).charAt(0));
				} catch(Throwable e) {
					atendimento.setTransmitido('N');
				}
			}
		} catch(Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch(Throwable e) {}
		}
		return atendimento;
	}
}
