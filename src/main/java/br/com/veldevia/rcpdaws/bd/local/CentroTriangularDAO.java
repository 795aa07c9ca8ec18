/*
 * Keeps centre-to-deposit pairs with a registration date in the centroTriangular table, storing
 * the date as "yyyyMMdd" text. insertOrUpdateCentroTriangular replaces each centre's row, one
 * transaction per item, and records it in a static map shared by every instance. For a non-null
 * centre, find queries the table directly and stores its result in that map. buildCentroTriangular
 * maps a cursor row to an object.
 */
package br.com.veldevia.rcpdaws.bd.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.veldevia.rcpd.model.CentroTriangular;
import br.com.veldevia.rcpdaws.bd.BasicDAO;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class CentroTriangularDAO extends BasicDAO {

	SQLiteDatabase banco;
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	private static HashMap<String,CentroTriangular> cache = new HashMap<String,CentroTriangular>();
	private static String[] campos = new String[]{"centro", "deposito", "data_registro"};
	private static List<CentroTriangular> listaCentroTriangular = null;

	public CentroTriangularDAO(SQLiteDatabase banco) {
		super();
		this.banco = banco;
	}
	
	public void insertOrUpdateCentroTriangular(List<CentroTriangular> ctList){
		if(ctList == null || ctList.isEmpty())
			return;
			
		SQLiteStatement delete = banco.compileStatement("delete from centroTriangular where centro = ?");
		SQLiteStatement insertCentro = banco.compileStatement("insert into centroTriangular(centro, deposito , data_registro) values (?,?,?)");

		// Each item gets its own transaction. The cache put comes just before
		// setTransactionSuccessful, so only items that were written are cached.
		for (CentroTriangular centroTriangular : ctList) {
			banco.beginTransaction();
			try {			
				delete.bindString(1, centroTriangular.getCentro());
				delete.execute();
				
				insertCentro.bindString(1, centroTriangular.getCentro());
				insertCentro.bindString(2, centroTriangular.getDeposito());
				// A null registration date throws in format, and the item is rolled back.
				insertCentro.bindString(3, sdf.format(centroTriangular.getDataRegistro()));				
				insertCentro.execute();
				insertCentro.clearBindings();

				cache.put(centroTriangular.getCentro(), centroTriangular);
				banco.setTransactionSuccessful();
			} catch(Throwable e) {
				e.printStackTrace();
			}
			banco.endTransaction();
		}
	}
	
	public CentroTriangular find(String centro) {
		if (centro == null) {
			return null;
		}
		// When no row matches, this empty object is returned rather than null.
		CentroTriangular centroTriangular = new CentroTriangular();
		
		Cursor cursor = null;
		try {
			cursor = banco.query("centroTriangular",
							campos, "centro = ?",
							new String[]{centro}, null, null, null);
			
			if (cursor.moveToFirst()) {
				// If buildCentroTriangular returns null, getCentro on the next line throws. The
				// catch swallows it, and find returns null.
				centroTriangular = buildCentroTriangular(cursor);
				cache.put(centroTriangular.getCentro(), centroTriangular);
			}
		} catch(Throwable e) {
		} finally {
			try {
				cursor.close();
			} catch(Throwable e){}
		}
		return centroTriangular;
	}
	
	/**
	 * Any failure, such as a date text that is not in yyyyMMdd form, is printed and null is
	 * returned.
	 */
	private CentroTriangular buildCentroTriangular(Cursor cursor){
		try {
				CentroTriangular centroTriangular = new CentroTriangular();
				centroTriangular.setCentro(cursor.getString(0));
				centroTriangular.setDeposito(cursor.getString(1));
				centroTriangular.setDataRegistro(sdf.parse(cursor.getString(2)));
			return centroTriangular;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
		
	}

}
