/*
 * Stores conversation messages (table mensagem) and each message's status history (table
 * statusMensagem), with a static list shared by every instance that caches loaded messages.
 * getMensagens fills that cache from the database on first use and serves it afterwards, and
 * getLidas, getNovas, getEnviadas and getRecebidas all filter through it. insertOrUpdate writes
 * messages and statuses and refreshes cached entries. enviar numbers an outgoing message and
 * passes it to insertOrUpdate, and remover deletes the rows and the cache entry.
 */
package br.com.veldevia.rcpdaws.bd.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.Mensagem;
import br.com.veldevia.rcpd.model.StatusMensagem;
import br.com.veldevia.rcpdaws.bd.BasicDAO;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MensagemDAO extends BasicDAO {
	
	SQLiteDatabase banco;
	
	private static String[] camposMsg = {"numero", "orientacao", "emissor", "destinatario", "assunto", "mensagem"};
	
	private static String[] camposSts = {"numero", "sequencia", "status", "datahora"};

	/**
	 * An empty list means nothing is loaded yet. Once it is filled, getMensagens stops querying,
	 * so insertOrUpdate and remover update it alongside the tables.
	 */
	private static List<Mensagem> cache = new LinkedList<Mensagem>();

	public MensagemDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}
	
	/**
	 * Upserts each message by deleting its row by numero and inserting it again, all in one
	 * transaction. Any exception skips setTransactionSuccessful, so the whole batch rolls back.
	 * The elapsed time is logged even when nothing is written.
	 */
	public void insertOrUpdate(List<Mensagem> novas) {
		long s = System.currentTimeMillis();
		
		if(novas!=null && !novas.isEmpty()) {
			banco.beginTransaction();
			try{
				SQLiteStatement stmtMsg = banco.compileStatement(
						"insert into mensagem "
						+ "(numero, orientacao, emissor, destinatario, assunto, mensagem) "
						+ "values (?,?,?,?,?,?)");

				SQLiteStatement stmtSts = banco.compileStatement(
						"insert into statusMensagem "
						+ "(numero, sequencia, status, datahora) "
						+ "values (?,?,?,?) ");
				
				for (Mensagem m : novas) {
					banco.execSQL("delete from mensagem where numero = "+m.getNumero());
					
					stmtMsg.bindLong(1, m.getNumero());
					bindNullString(stmtMsg, 2, m.getOrientacao());
					bindNullString(stmtMsg, 3, m.getEmissor());
					bindNullString(stmtMsg, 4, m.getDestinatario());
					bindNullString(stmtMsg, 5, m.getAssunto());
					bindNullString(stmtMsg, 6, m.getMensagem());
							
					if(stmtMsg.executeInsert()!=-1) {

						// A message that carries statuses replaces its stored history with them. A
						// message without statuses instead has its existing history loaded through
						// getHistorico.
						if(m.getStatus()!=null && !m.getStatus().isEmpty()) {
							banco.execSQL("delete from statusMensagem where numero = "+m.getNumero());
							for (StatusMensagem s1 : m.getStatus()) {
								stmtSts.bindLong(1, s1.getNumero());
								stmtSts.bindLong(2, s1.getSequencia());
								bindNullString(stmtSts, 3, s1.getStatus());
								if(s1.getDataHora()!=null) {
									stmtSts.bindLong(4, s1.getDataHora().getTime());
								} else {
									stmtSts.bindNull(4);
								}
								stmtSts.executeInsert();
								stmtSts.clearBindings();
							}
						} else {
							getHistorico(m);
						}
						
						// The cache changes only when it is already loaded: any matching entry is
						// removed and m is appended, so an updated message moves to the end.
						if(!cache.isEmpty()) {
							cache.remove(m);
							cache.add(m);
						}
					}
					stmtMsg.clearBindings();
				}
				
				banco.setTransactionSuccessful();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			
			banco.endTransaction();
			
		}
		long e = System.currentTimeMillis();

		Log.e("RCPDAWS", "Mensagens: Tempo de BD: "+(e-s));

	}
	
	public List<Mensagem> getMensagens() {
		List<Mensagem> msgs = new LinkedList<Mensagem>(); 

		if(!cache.isEmpty()) {
			msgs.addAll(cache);
		} else {
			Cursor c = null;
			
			try {
				c = banco.query("mensagem", camposMsg, null, null, null, null, "numero");
				
				while(c.moveToNext()) {
					Mensagem m = new Mensagem();
					m.setNumero(c.getInt(0));
					m.setOrientacao(c.getString(1));
					m.setEmissor(c.getString(2));
					m.setDestinatario(c.getString(3));
					m.setAssunto(c.getString(4));
					m.setMensagem(c.getString(5));
					getHistorico(m);
					msgs.add(m);
					cache.add(m);
				}
				
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				try{c.close();}
				catch (Throwable t) {}
			}
		}

		return msgs;
	}
	
	/**
	 * Appends the message's stored statuses to the given object, ordered by sequencia. datahora is
	 * stored as epoch milliseconds from Date.getTime and rebuilt with new Date.
	 */
	public void getHistorico(Mensagem mensagem) {
		
		Cursor c = null;
		try {
			c = banco.query("statusMensagem", camposSts, "numero = ?", new String[] {String.valueOf(mensagem.getNumero())}, null, null, " numero, sequencia ");
			
			while(c.moveToNext()) {
				StatusMensagem s = new StatusMensagem();
				s.setNumero(c.getInt(0));
				s.setSequencia(c.getInt(1));
				s.setStatus(c.getString(2));
				s.setDataHora(new Date(c.getLong(3)));
				mensagem.addStatus(s);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try{c.close();}
			catch (Throwable t) {}
		}
	}

	/**
	 * Keeps the cached messages whose current status is "L". getNovas does the same with "N".
	 */
	public List<Mensagem> getLidas() {
		List<Mensagem> msgs = new LinkedList<Mensagem>();
		List<Mensagem> msgs_ = getMensagens();
		if(msgs_!=null) {
			for (Mensagem mensagem : msgs_) {
				if("L".equals(mensagem.getStatusAtual().getStatus())) {
					msgs.add(mensagem);
				}
			}
		}
		return msgs;
	}
	
	public List<Mensagem> getNovas() {
		List<Mensagem> msgs = new LinkedList<Mensagem>();
		List<Mensagem> msgs_ = getMensagens();
		if(msgs_!=null) {
			for (Mensagem mensagem : msgs_) {
				if("N".equals(mensagem.getStatusAtual().getStatus())) {
					msgs.add(mensagem);
				}
			}
		}
		return msgs;
	}

	/**
	 * Deletes the statuses before the message row and drops the message from the cache, all within
	 * one transaction.
	 */
	public void remover(Mensagem mensagem) {
		banco.beginTransaction();
		try {
			banco.execSQL("delete from statusMensagem where numero = "+mensagem.getNumero());
			banco.execSQL("delete from mensagem where numero = "+mensagem.getNumero());
			cache.remove(mensagem);
			banco.setTransactionSuccessful();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		banco.endTransaction();
	}

	/**
	 * Adds one status row without touching the mensagem table or the cache. A failure is printed
	 * and the insert is rolled back.
	 */
	public void inserir(StatusMensagem mensagem) {
		banco.beginTransaction();
		try {
			SQLiteStatement stmtSts = banco.compileStatement(
					"insert into statusMensagem "
					+ "(numero, sequencia, status, datahora) "
					+ "values (?,?,?,?) ");
			
			stmtSts.bindLong(1, mensagem.getNumero());
			stmtSts.bindLong(2, mensagem.getSequencia());
			bindNullString(stmtSts, 3, mensagem.getStatus());
			if(mensagem.getDataHora()!=null) {
				stmtSts.bindLong(4, mensagem.getDataHora().getTime());
			} else {
				stmtSts.bindNull(4);
			}
			
			stmtSts.executeInsert();
			
			banco.setTransactionSuccessful();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		banco.endTransaction();
	}
	
	/**
	 * Gives the message the number after the highest stored one, so a maximum of 41 gives 42.
	 */
	public void enviar(Mensagem mensagem) {
		
		int numero = 1;
		Cursor c = null;
		try {
			c = banco.rawQuery("select max(numero) from mensagem", null);
			
			if(c.moveToFirst()) {
				numero = c.getInt(0) + 1;
			}
			mensagem.setNumero(numero);
			
			c.close();
			
			// Copies the new number into each status so that insertOrUpdate stores them under the
			// same key.
			if(mensagem.getStatus()!=null) {
				for (StatusMensagem status : mensagem.getStatus()) {
					status.setNumero(numero);
				}
			}
			
			// 'R' marks an outgoing message, which getEnviadas and getNumMsgsAEnviar select.
			// Received messages carry 'U'.
			mensagem.setOrientacao("R");
			
			List<Mensagem> lista = new LinkedList<Mensagem>();
			lista.add(mensagem);
			
			this.insertOrUpdate(lista);
		} catch (Throwable t) {
			try {c.close();} catch (Throwable t_) {}
		}
		
	}

	public List<Mensagem> getEnviadas() {
		List<Mensagem> msgs = new LinkedList<Mensagem>();
		List<Mensagem> msgs_ = getMensagens();
		if(msgs_!=null) {
			for (Mensagem mensagem : msgs_) {
				if("R".equals(mensagem.getOrientacao())) {
					msgs.add(mensagem);
				}
			}
		}
		return msgs;
	}

	public List<Mensagem> getRecebidas() {
		List<Mensagem> msgs = new LinkedList<Mensagem>();
		List<Mensagem> msgs_ = getMensagens();
		if(msgs_!=null) {
			for (Mensagem mensagem : msgs_) {
				if("U".equals(mensagem.getOrientacao())) {
					msgs.add(mensagem);
				}
			}
		}
		return msgs;
	}
	
	/**
	 * Takes the cursor's row count of messages with orientacao 'R', and returns 0 if the query
	 * fails.
	 */
	public int getNumMsgsAEnviar() {
		
		int nro = 0;
		Cursor c = null;
		try {
			c = banco.rawQuery("select numero from mensagem where orientacao = 'R'", null);
			nro = c.getCount();
			c.close();
		} catch (Throwable t) {
			t.printStackTrace();
			try {c.close();} catch (Throwable t_) {}
		}
		
		return nro;
	}
	
}
