/*
 * Stores each centre's holidays in SQLite and looks one up by date and centre, with a static list
 * shared by all instances acting as a cache. insertOrUpdate replaces the whole table and refills
 * the cache inside one transaction. findByDate consults the cache first; otherwise it queries the
 * table and appends any hit to the cache.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.FeriadoCentro;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class FeriadoCentroDAO extends BasicDAO {
	SQLiteDatabase banco;
	/**
	 * Dates are stored as yyyyMMdd text so that string order equals date order, which the order by
	 * dt_feriado relies on; findByDate formats its argument the same way so equal days match.
	 */
	private final static SimpleDateFormat inverted = new SimpleDateFormat("yyyyMMdd");
	
	static final String[] campos = { "cd_centro", "dt_feriado", "ds_feriado", "dt_ano" };

	// Cache de Feriado por centro
	static final List<FeriadoCentro> cache = new LinkedList<FeriadoCentro>();
	
	public FeriadoCentroDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}

	/**
	 * A null or empty list keeps table and cache as they are. The cache is cleared before the
	 * inserts, so after a failed transaction the table rolls back while the cache holds only the
	 * holidays added before the error.
	 */
	public void insertOrUpdate(List<FeriadoCentro> feriados) {
		if ((feriados != null) && !feriados.isEmpty()) {
			long t1 = System.currentTimeMillis();
			
			banco.beginTransaction();
			try {
				banco.delete("feriadocentro", null, null);
				cache.clear();
				
				SQLiteStatement cmdFeriadoCentro = this.banco.compileStatement("insert into feriadocentro "
						+ "(cd_centro, dt_feriado, ds_feriado, dt_ano) values (?, ?, ?, ?)");

				for (FeriadoCentro feriado : feriados) {
					cmdFeriadoCentro.bindString(1, feriado.getCdCentro());
					cmdFeriadoCentro.bindString(2, inverted.format(feriado.getDtFeriado()));
					cmdFeriadoCentro.bindString(3, feriado.getDsFeriado());
					cmdFeriadoCentro.bindLong(4, feriado.getDtAno());
					cmdFeriadoCentro.execute();
					cmdFeriadoCentro.clearBindings();
					cache.add(feriado); // coloca os feriados em cache
				}
				
				banco.setTransactionSuccessful();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			banco.endTransaction();

			long t2 = System.currentTimeMillis();		
			// Logs the elapsed milliseconds of the database work.
			Log.e("RCPDAWS", "FeriadosCentro: Tempo de BD: " + (t2 - t1));
		}
	}
	
	public FeriadoCentro findByDate(Date dtAtual, String cdCentro){
		
		FeriadoCentro feriadoCentro = null;
		
		try{
			
			String formatDate = inverted.format(dtAtual);
			
			int i = cache.indexOf(null);
	
			if (i >= 0){
				feriadoCentro = cache.get(i);
			} else{
				// Matches one day in one centre; with no row the method returns null.
				Cursor cursor = banco.query("feriadocentro", campos, " dt_feriado = ? and cd_centro = ? ", 
						new String[] {formatDate, cdCentro}, null, null, "dt_feriado");
				
				if(cursor.moveToFirst()){
					feriadoCentro = new FeriadoCentro();
					feriadoCentro.setCdCentro(cursor.getString(0));
					feriadoCentro.setDtFeriado(inverted.parse(cursor.getString(1)));
					feriadoCentro.setDsFeriado(cursor.getString(2));
					feriadoCentro.setDtAno(cursor.getInt(3));
					
					// remove drops the first entry equal to the new one per FeriadoCentro.equals,
					// if any, before appending it.
					cache.remove(feriadoCentro);
					cache.add(feriadoCentro);
				}
				cursor.close();
			} 
			
		} catch(Throwable e){
			e.printStackTrace();
			// Any error, including a failure to parse the stored date, returns null instead of
			// throwing.
			return null;
		}
		return feriadoCentro;
	}

}
