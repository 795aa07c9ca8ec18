/*
 * Persists appointments in the agenda table, with each appointment's time stored as epoch
 * milliseconds, and reads them back as AgendaRepresentante objects. inserir writes with conflict
 * replace. find reads a time range in order, and getCompromissos uses find to index one day's
 * entries by "HH:mm". remover and marcarTransmitido match an appointment by its time, within one
 * minute either side. getNovos lists rows whose status is a single space, and marcarTransmitido
 * later sets that status to 'T'. Errors are printed or logged and swallowed, except in getNovos,
 * where a failure reaches the caller.
 */
package br.com.veldevia.rcpdaws.bd.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.veldevia.rcpd.controle.AgendaRepresentante;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AgendaDAO {
	/**
	 * The order of these columns fixes the cursor indexes 0 to 5 read in find and getNovos.
	 */
	private static final String[] campos = { "dataHora", "cnpjCliente", "titulo", "descricao", "status", "vendedor" };
	private static final SimpleDateFormat fmtHora = new SimpleDateFormat("HH:mm");
	private SQLiteDatabase banco;
	
	public AgendaDAO(SQLiteDatabase banco) {
		super();
		this.banco = banco;
	}
	
	public void inserir(AgendaRepresentante ag) {
		try {
			if(ag != null) {
				ContentValues values = new ContentValues();
				// Storing the time as a long lets the between clauses compare it numerically.
				values.put("dataHora", ag.getDataHora().getTime());
				values.put("cnpjCliente", ag.getCnpjCliente());
				values.put("titulo", ag.getTitulo());
				values.put("descricao", ag.getDescricao());
				// The status char is stored as a one-character string, and readers take it back
				// with charAt(0).
				values.put("status", ag.getStatus() + "");
				values.put("vendedor", ag.getVendedor());
				// A row that clashes with an existing one on a key declared by the table replaces
				// it instead of failing.
				banco.insertWithOnConflict("agenda", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		} catch(Throwable e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * Agendamentos no intervalo informado, ordenados por data e hora
	 */
	public List<AgendaRepresentante> find(long dataInicial, long dataFinal) {
		List<AgendaRepresentante> ret = new LinkedList<AgendaRepresentante>();
		Cursor c = null;
		try {		
			// between includes both bounds, and the results are ordered by dataHora ascending.
			c = banco.query("agenda",campos,"dataHora between ? and ? ", new String[] { String.valueOf(dataInicial), String.valueOf(dataFinal) },null,null,"dataHora");
			
			// An empty result skips the loop and returns an empty list.
			if(c.moveToFirst())
				do {
					AgendaRepresentante a = new AgendaRepresentante();
					a.setDataHora(new Date(c.getLong(0)));
					a.setCnpjCliente(c.getString(1));
					a.setTitulo(c.getString(2));
					a.setDescricao(c.getString(3));
					// An empty status string throws here. The catch then returns the rows built so
					// far, so the list can be partial.
					a.setStatus(c.getString(4).charAt(0));
					a.setVendedor(c.getString(5));
					ret.add(a);
				} while(c.moveToNext());						
		} catch(Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Throwable e) {}
		}
		return ret;
	}
	
	public HashMap<String, AgendaRepresentante> getCompromissos(Date data){
		HashMap<String, AgendaRepresentante> compromissos = new HashMap<String, AgendaRepresentante>();
		Calendar calendar = Calendar.getInstance();
		// The day is bounded in the default time zone: for a data at 14:30, from is 00:00:00.000
		// and to is 23:59:59.999 of the same day.
		calendar.setTime(data);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long from = calendar.getTimeInMillis();
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		long to = calendar.getTimeInMillis();
		List<AgendaRepresentante> agenda = find(from, to);
		for (AgendaRepresentante agendaRepresentante : agenda) {
			// Two appointments in the same minute get the same key, and the later one in time
			// order overwrites the earlier.
			String hora = fmtHora.format(agendaRepresentante.getDataHora());
			compromissos.put(hora, agendaRepresentante);
		}
		return compromissos;
	}
	
	public void remover(AgendaRepresentante ag) {
		try {
			// tolerancia de um minuto para cada lado
			long de = ag.getDataHora().getTime() - 60000;
			long ate = ag.getDataHora().getTime() + 60000;
			// Every row within [t-60000, t+60000] is deleted, whatever its vendedor. So removing
			// the 10:00 appointment also removes one at exactly 10:01.
			banco.delete("agenda", " dataHora between ? and ?", new String[] { String.valueOf(de), String.valueOf(ate) });
		} catch(Throwable e) {
			e.printStackTrace();
		}
	}

	public List<AgendaRepresentante> getNovos() {
		List<AgendaRepresentante> lista = new LinkedList<>();
		Cursor c = null;
		try {
			// A single-space status marks a row that has not been transmitted. The while loop
			// starts before the first row, so it visits every row.
			c = banco.query("agenda",campos,"status = ' '", null, null,null,null);
			while (c.moveToNext()) {
				AgendaRepresentante a = new AgendaRepresentante();
				a.setDataHora(new Date(c.getLong(0)));
				a.setCnpjCliente(c.getString(1));
				a.setTitulo(c.getString(2));
				a.setDescricao(c.getString(3));
				a.setStatus(c.getString(4).charAt(0));
				a.setVendedor(c.getString(5));
				lista.add(a);
			}
		} finally {
			try {
				c.close();
			} catch (Throwable e) {}
		}

		return lista;
	}

	public void marcarTransmitido(AgendaRepresentante ag) {
		try {
			long de = ag.getDataHora().getTime() - 60000;
			long ate = ag.getDataHora().getTime() + 60000;
			// Uses the same plus-or-minus one minute window as remover, but only for this
			// vendedor. The bounds are concatenated as numbers, and vendedor is bound as a
			// parameter.
			banco.execSQL("update agenda set status = 'T' where vendedor = ? and dataHora between " + de + " and " + ate, new Object[] { ag.getVendedor() });
		} catch(Throwable e) {
			Log.e("RCPDAWS", "Erro marcando agendamento como transmitido.");
		}
	}
}
