/*
 * Mirrors commercial events and their televendor list into SQLite and reads them back. Each insert
 * method wipes its table when given a non-empty list, then writes every item in its own
 * transaction. A failing item is thus rolled back alone, while the others and the earlier delete
 * stay. Event validity dates are stored as dd/MM/yyyy text through the shared sdf and parsed back
 * with it. getEventoComercialVigenteByUsuario builds a where clause for getEventoComercial and
 * then checks the first event's validity window.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.Eventocomercial;
import br.com.veldevia.rcpd.model.TelevendedorEvento;
import br.com.veldevia.rcpdaws.android.utils.Globals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class EventoComercialDAO extends BasicDAO {
	SQLiteDatabase banco;
	/**
	 * Shared by the insert and read paths, so the stored text always has the format that
	 * getEventoComercial parses.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

	public EventoComercialDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}

	public void insertEventoComercial(List<Eventocomercial> eventos) {
		// A null or empty list leaves the existing events untouched.
		if (eventos != null && !eventos.isEmpty()) {
			SQLiteStatement dlCmdEvento = this.banco
					.compileStatement("delete from eventocomercial");
			SQLiteStatement cmdEvento = this.banco
					.compileStatement("insert into eventocomercial(id_evento, ds_evento, dt_vigenciaini, dt_vigenciafim,"
							+ " cd_usuariopadrao, cd_usuariorcpd) values (?, ?, ?, ?, ?, ?)");
			// The delete runs outside any transaction and commits on its own; if it fails, the
			// error is logged and the inserts still run.
			try {
				dlCmdEvento.execute();
				dlCmdEvento.clearBindings();
			} catch (Throwable e) {
				e.printStackTrace();
				Log.e("ERRO", "EventoComercialDAO.insertEventoComercial(): "+e.getMessage());
			}
			for (Eventocomercial evento : eventos) {
				// One transaction per event: a bind or insert error skips setTransactionSuccessful
				// for that event only.
				this.banco.beginTransaction();
				try {
					cmdEvento.bindLong(1, evento.getIdEvento());
					cmdEvento.bindString(2, evento.getDsEvento());
					cmdEvento.bindString(3, sdf.format(evento.getDtVigenciaini()));
					cmdEvento.bindString(4, sdf.format(evento.getDtVigenciafim()));
					cmdEvento.bindLong(5, evento.getCdUsuariopadrao());
					// cd_usuariorcpd is optional and goes through BasicDAO's bindNullString;
					// bindString throws on null, so a null description drops only that event.
					bindNullString(cmdEvento, 6, evento.getCdUsuariorcpd());
					cmdEvento.execute();
					cmdEvento.clearBindings();
					this.banco.setTransactionSuccessful();
				} catch (Throwable e) {
					e.printStackTrace();
					Log.e("ERRO", "EventoComercialDAO.insertEventoComercial(): "+e.getMessage());
				}
				this.banco.endTransaction();
			}
			
		}
	}

	/**
	 * Returns the first event linked to codUsuario only if Globals accepts its start and end
	 * dates; otherwise null. A null codUsuario becomes the text "null" through String.valueOf.
	 */
	public Eventocomercial getEventoComercialVigenteByUsuario(String codUsuario) {
		// aspas escapadas para o literal SQL
		ArrayList<Eventocomercial> list = getEventoComercial("cd_usuariorcpd = '" + String.valueOf(codUsuario).replace("'", "''") + "'");
		if (list == null || list.isEmpty()) {
			return null;
		}
		// Only the first row is checked; a later row inside its validity period is not considered.
		if (!Globals.verificaDataInicial(list.get(0).getDtVigenciaini()) || !Globals.verificaDataFinal(list.get(0).getDtVigenciafim())) {
			return null;
		}
		return list.get(0);
	}

	public boolean isEventoComercial(String codUsuario) {
		return (getEventoComercialVigenteByUsuario(codUsuario) != null);
	}

	/**
	 * Column order defines the cursor indexes read in getEventoComercial.
	 */
	String[] camposEvento = { "id_evento", "ds_evento", "dt_vigenciaini",
			"dt_vigenciafim", "cd_usuariopadrao",
			"cd_usuariorcpd" };

	/**
	 * where is passed as raw SQL with no bind arguments; null selects every row. A parse or read
	 * error is printed and the events read before it are returned.
	 */
	public ArrayList<Eventocomercial> getEventoComercial(String where) {
		ArrayList<Eventocomercial> result = new ArrayList<Eventocomercial>();
		Cursor cursor = null;
		try {
			cursor = this.banco.query("eventocomercial", camposEvento, where, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					Eventocomercial eventocomercial = new Eventocomercial();

					eventocomercial.setIdEvento(cursor.getInt(0));
					eventocomercial.setDsEvento(cursor.getString(1));
					eventocomercial.setDtVigenciaini(sdf.parse(cursor.getString(2)));
					eventocomercial.setDtVigenciafim(sdf.parse(cursor.getString(3)));
					eventocomercial.setCdUsuariopadrao(cursor.getInt(4));
					eventocomercial.setCdUsuariorcpd(cursor.getString(5));
					
					result.add(eventocomercial);

				} while (cursor.moveToNext());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Throwable e) {
				Log.i("TESTE", "ERRO - getEventoComercial = "+e.getMessage());
			}
		}
		return result;
	}

	String[] camposTelevendedor = { "id_evento", "cod_usuario",
			"nome_usuario" };

	/**
	 * Same wipe-then-insert-per-row scheme as insertEventoComercial, applied to the televendors of
	 * the events.
	 */
	public void insertTelevendedor(List<TelevendedorEvento> listTelevendedorEvento) {
		if (listTelevendedorEvento != null && !listTelevendedorEvento.isEmpty()) {
			SQLiteStatement dlCmdTelevendedor = this.banco.compileStatement("delete from televendedorEvento");
			SQLiteStatement cmdTelevendedor = this.banco.compileStatement("insert into televendedorEvento"
							+ "(id_evento, cod_usuario, nome_usuario) values (?, ?, ?)");
			try {
				dlCmdTelevendedor.execute();
				dlCmdTelevendedor.clearBindings();
			} catch (Throwable e) {
				e.printStackTrace();
				Log.e("ERRO", "EventoComercialDAO.insertTelevendedor(): "+e.getMessage());
			}

			for (TelevendedorEvento televendedor : listTelevendedorEvento) {
				this.banco.beginTransaction();
				try {
					cmdTelevendedor.bindLong(1, televendedor.getIdEvento());
					cmdTelevendedor.bindLong(2, televendedor.getCodUsuario());
					cmdTelevendedor.bindString(3, televendedor.getNomeUsuario());
					cmdTelevendedor.execute();
					cmdTelevendedor.clearBindings();
					this.banco.setTransactionSuccessful();
				} catch (Throwable e) {
					e.printStackTrace();
					Log.e("ERRO", "EventoComercialDAO.insertTelevendedor(): "+e.getMessage());
				}
				this.banco.endTransaction();
			}
		}
	}

	/**
	 * where is raw SQL as in getEventoComercial; on error the rows read so far are returned.
	 */
	public ArrayList<TelevendedorEvento> getTelevendedorEvento(String where) {
		ArrayList<TelevendedorEvento> result = new ArrayList<TelevendedorEvento>();
		Cursor cursor = null;
		try {
			cursor = this.banco.query("televendedorEvento", camposTelevendedor, where, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					TelevendedorEvento televendedor = new TelevendedorEvento();

					televendedor.setIdEvento(cursor.getInt(0));
					televendedor.setCodUsuario(cursor.getInt(1));
					televendedor.setNomeUsuario(cursor.getString(2));

					result.add(televendedor);

				} while (cursor.moveToNext());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Throwable e) {
				Log.i("TESTE", "ERRO - getTelevendedorEvento = "+e.getMessage());
			}
		}
		return result;
	}
	
}
