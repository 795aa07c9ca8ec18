/*
 * Replaces and reads the transporteTempo table, where each row ties an origin zone and a
 * destination zone to an itinerary code and a day count. insertTransporteTempo empties the whole
 * table and then inserts each given item in its own transaction, so one bad item is rolled back
 * alone while the others stay. getTransporteTempo returns the first row for an origin/destination
 * pair. Both methods use the SQLiteDatabase given to the constructor, and they log failures
 * instead of throwing them.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.TransporteTempo;

import java.text.SimpleDateFormat;
import java.util.List;

public class TransporteTempoDAO extends BasicDAO {
	private static final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * The order of these columns fixes the cursor indexes 0 to 4 that getTransporteTempo reads.
	 */
	String[] camposTransp = {"id_transportetempo", "cd_itinerario", "cd_zonaorigem", "cd_zonadestino", "qt_dias"};
	SQLiteDatabase banco;

	public TransporteTempoDAO(SQLiteDatabase banco) {
		super();
		this.banco = banco;
	}

	public void insertTransporteTempo(List<TransporteTempo> transportesTempo){
		// A null or empty list returns before the delete, so the current table is left as it is.
		if(transportesTempo == null || transportesTempo.isEmpty())
			return;

		// Both statements are compiled once and reused for every item; their bindings are cleared
		// after each execute.
		SQLiteStatement delete = banco.compileStatement("delete from transporteTempo");
		SQLiteStatement insert = banco.compileStatement("insert into transporteTempo(id_transportetempo, cd_itinerario, cd_zonaorigem, cd_zonadestino, qt_dias)values (?, ?, ?, ?, ?)");

		try {
			// The delete runs outside any transaction. If it fails, the failure is logged and the
			// inserts still run.
			delete.execute();
			delete.clearBindings();
		} catch(Throwable e) {
			e.printStackTrace();
			Log.e("ERRO", "TransporteTempoDAO.insertTransporteTempo(): " + e.getMessage());
		}

		for (TransporteTempo transporteTempo : transportesTempo) {
			// setTransactionSuccessful is reached only when every bind and execute succeeds, so
			// endTransaction rolls back just the failing item. For example, a null getQtDias()
			// throws at intValue, and that row is skipped.
			banco.beginTransaction();
			try {
				insert.bindLong(1, transporteTempo.getIdTransportetempo());
				insert.bindString(2, transporteTempo.getCdItinerario());
				insert.bindString(3, transporteTempo.getCdZonaorigem());
				insert.bindString(4, transporteTempo.getCdZonadestino());
				insert.bindLong(5, transporteTempo.getQtDias().intValue());
				insert.execute();
				insert.clearBindings();
				banco.setTransactionSuccessful();
			} catch (Throwable e) {
				e.printStackTrace();
				Log.e("ERRO", "TransporteTempoDAO.insertTransporteTempo(): " + e.getMessage());
			}
			banco.endTransaction();
		}
	}

	public TransporteTempo getTransporteTempo(String cdZonaOrigem, String cdZonaDestino){
			// When no row matches, the method returns this empty object. It becomes null only if
			// the query or the reading throws.
			TransporteTempo transporteTempo = new TransporteTempo();
			Cursor cursor = null;
			try{
				cursor = banco.query("transporteTempo", camposTransp, "cd_zonaorigem = ? and cd_zonadestino = ?",
						new String[]{cdZonaOrigem, cdZonaDestino}, null, null, null);

				// Only the first matching row is used; any further rows are ignored.
				if(cursor.moveToFirst()) {
					transporteTempo = new TransporteTempo();
					// The id is read with getInt and then widened to Long.
					transporteTempo.setIdTransportetempo(new Long(cursor.getInt(0)));
					transporteTempo.setCdItinerario(cursor.getString(1));
					transporteTempo.setCdZonaorigem(cursor.getString(2));
					transporteTempo.setCdZonadestino(cursor.getString(3));
					transporteTempo.setQtDias(cursor.getInt(4));
				}
			} catch (Throwable e){
				e.printStackTrace();
				transporteTempo = null;
			}
			// If the query threw, cursor is still null, so close throws. The catch logs it and the
			// method falls through to return null.
			try {
				cursor.close();
				return transporteTempo;
			} catch (Throwable error) {
				Log.i("TESTE", "ERRO - getTransporteTempo = " + error.getMessage());
			}
			return null;
	}
}
