/*
 * Each insert method empties one SQLite table and refills it from a list in a single transaction,
 * using one compiled insert statement that is rebound for every row. Each read method turns rows
 * back into model objects by column position. Several reads are remembered in static lists or in
 * static maps keyed by the joined query arguments. Those memos are shared by every instance, and
 * the matching insert method clears or replaces them, so data read after a successful insert comes
 * from the new rows.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.A955;
import br.com.veldevia.rcpd.model.A960;
import br.com.veldevia.rcpd.model.BtxGruop;
import br.com.veldevia.rcpd.model.BtxIC1;
import br.com.veldevia.rcpd.model.BtxIC3;
import br.com.veldevia.rcpd.model.BtxSt3;
import br.com.veldevia.rcpd.model.EstadoST;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CalculosSTDAO extends BasicDAO {
	/**
	 * Read methods take values by position, so the order of each column array must match the
	 * getter indexes in its read method; adding a column means changing both.
	 */
	private static String[] camposBtxGruop = { "gruop", "field",
			"field2", "field3", "caller", "activic", "activip",
			"activis", "activst", "activpi", "activco", "activwt" };
	private static String[] camposBtxIc3 = { "land1", "shipfrom",
			"shipto", "gruop", "value", "value2", "value3", "validfrom",
			"validto", "rate", "base", "exempt", "taxlaw", "conven100" };
	private static String[] camposA960 = { "kappl", "kschl", "werks",
			"regio", "brsch", "datbi", "datab", "knumh",
			"kbert", "konwa" };
	private static String[] camposA955 = { "kappl", "kschl", "werks",
			"regio", "brsch", "matkl", "datbi", "datab", "knumh",
			"kbert", "konwa" };
	/**
	 * getBTXST3 reads indexes 0 to 21 from this order, e.g. index 10 is surType read with getInt
	 * and index 21 is surchin.
	 */
	private static String[] camposBtxSt3 = { "land1", "shipfrom",
			"shipto", "gruop", "value", "value2", "value3", "stgrp",
			"validfrom", "validto", "surType", "rate", "price", "factor",
			"unit", "basered1", "basered2", "icmsbaser", "minprice",
			"waers", "minfact", "surchin" };

	/**
	 * findEST reads these eighteen columns by index, with inscest and icmsnormalsaida as strings
	 * and the rest as floats.
	 */
	private static String[] camposEST = { "codCentro", "uf",
			"inscest", "pericms", "descst01", "descst02", "descst03",
			"descst04", "descst05", "descicms", "percacr", "percscr",
			"percfixo", "mvaentradapositivo", "mvaentradanegativo",
			"icmsnormalsaida", "mvasaidapositivogenerico", "mvasaidanegativogenerico" };

	/**
	 * getBTXIC1 reads rate at index 4 and rate_f at index 5 from this order.
	 */
	private static String[] camposBtxIc1 = { "land1", "shipfrom", "shipto", "validfrom", "rate", "rate_f" };
	
	
	/**
	 * Static lists loaded on first use. insertOrUpdateA960 and insertOrUpdateA955 replace
	 * their lists; insertOrUpdateBtxGruop resets its list so it is reloaded.
	 */
	private static List<BtxGruop> gruops = new LinkedList<BtxGruop>();
	private static List<A960> a960s = new LinkedList<A960>();
	private static List<A955> a955s = new LinkedList<A955>();
	
	
	/**
	 * These caches are static, so they are shared by every instance and database handle. The
	 * insertOrUpdate methods for these tables clear them.
	 */
	private static HashMap<String, List<BtxSt3>> cacheBtxSt3 = new HashMap<String, List<BtxSt3>>();
	private static HashMap<String, List<BtxIC3>> cacheBtxIC3 = new HashMap<String, List<BtxIC3>>();

	private static HashMap<String, List<BtxIC1>> cacheBtxIC1 = new HashMap<String, List<BtxIC1>>();
	
	/**
	 * Every query, delete and transaction in this class runs on this handle, while the lists and
	 * caches above stay static across handles.
	 */
	private SQLiteDatabase bd;
	
	public CalculosSTDAO(SQLiteDatabase db) {
		bd = db;
	}

	/**
	 * Replaces the whole btxst3 table with newList, then drops the cached getBTXST3 results so
	 * later reads query the new rows.
	 */
	public void insertOrUpdateBtxSt3(List<BtxSt3> newList) {
		// A null or empty list returns before the delete, so the old rows and the cache stay as
		// they were.
		if(newList == null || newList.isEmpty()){
			return;
		}
		
		long start = System.currentTimeMillis();
		
		// The delete and all inserts share this transaction, so if any row fails the delete is
		// rolled back as well and the old table survives.
		bd.beginTransaction();
		try {
			bd.delete("btxst3", null, null);

			// Compiling once and rebinding per row avoids parsing the SQL for each of the rows.
			SQLiteStatement statement = bd.compileStatement("insert into btxst3 (land1, shipfrom, shipto, gruop, value, value2, value3, stgrp, validfrom, validto, surType, rate, price, factor, unit, basered1, basered2, icmsbaser, minprice, waers, minfact, surchin) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

			// Bind positions are 1-based and follow the column list in the insert text, so
			// position 4 is gruop and position 22 is surchin.
			for (BtxSt3 info : newList) {
				bindNullString(statement, 1, info.getLand1());
				bindNullString(statement, 2, info.getShipfrom());
				bindNullString(statement, 3, info.getShipto());
				statement.bindLong(4, info.getGruop());
				bindNullString(statement, 5, info.getValue1());
				bindNullString(statement, 6, info.getValue2());
				bindNullString(statement, 7, info.getValue3());
				bindNullString(statement, 8, info.getStgrp());
				bindNullString(statement, 9, info.getValidfrom());
				bindNullString(statement, 10, info.getValidto());
				bindNullInteger(statement, 11, info.getSurType());
				bindNullDouble(statement, 12, info.getRate());
				bindNullDouble(statement, 13, info.getPrice());
				bindNullDouble(statement, 14, info.getFactor());
				bindNullString(statement, 15, info.getUnit());
				bindNullDouble(statement, 16, info.getBasered1());
				bindNullDouble(statement, 17, info.getBasered2());
				bindNullDouble(statement, 18, info.getIcmsbaser());
				bindNullDouble(statement, 19, info.getMinprice());
				bindNullString(statement, 20, info.getWaers());
				bindNullDouble(statement, 21, info.getMinfact());
				bindNullString(statement, 22, info.getSurchin());

				statement.execute();
				// Clearing after each execute sets every parameter to NULL, so a value a helper
				// leaves unbound for one row cannot carry over from the row before.
				statement.clearBindings();
			}

			statement.close();

			// Reached only when every row was inserted; a throw skips it, and endTransaction below
			// then rolls back.
			bd.setTransactionSuccessful();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		bd.endTransaction();
		// Cleared whether or not the transaction committed, so the next getBTXST3 call for any key
		// goes back to the table.
		cacheBtxSt3.clear();
		long end = System.currentTimeMillis();
		// The elapsed milliseconds cover the delete, all inserts and the commit.
		Log.e("ERRO", "Btxst3: Tempo de BD: " + (end - start));
		
	}

	/**
	 * Same replace-all pattern as insertOrUpdateBtxSt3, for btxic3 and the getBTXIC3 cache.
	 */
	public void insertOrUpdateBtxIC3(List<BtxIC3> newList) {
		if(newList == null || newList.isEmpty()){
			return;
		}
		
		long start = System.currentTimeMillis();
		
		bd.beginTransaction();
		try {
			bd.delete("btxic3", null, null);

			SQLiteStatement statement = bd.compileStatement("insert into btxic3 (land1, shipfrom, shipto, gruop, value, value2, value3, validfrom, validto, rate, base, exempt, taxlaw, conven100) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

			for (BtxIC3 info : newList) {
				bindNullString(statement, 1, info.getLand1());
				bindNullString(statement, 2, info.getShipfrom());
				bindNullString(statement, 3, info.getShipto());
				statement.bindLong(4, info.getGruop());
				bindNullString(statement, 5, info.getValue1());
				bindNullString(statement, 6, info.getValue2());
				bindNullString(statement, 7, info.getValue3());
				bindNullString(statement, 8, info.getValidfrom());
				bindNullString(statement, 9, info.getValidto());
				bindNullDouble(statement, 10, info.getRate());
				bindNullDouble(statement, 11, info.getBase());
				bindNullString(statement, 12, info.getExempt());
				bindNullString(statement, 13, info.getTaxlaw());
				bindNullString(statement, 14, info.getConven100());

				statement.execute();
				statement.clearBindings();
			}

			statement.close();

			bd.setTransactionSuccessful();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		bd.endTransaction();
		cacheBtxIC3.clear();
		long end = System.currentTimeMillis();
		Log.e("RCPDWS", "Btxic3: Tempo de BD: " + (end - start));
		
	}

	/**
	 * Same replace-all pattern for BtxGruop; the static gruops list is memoized by getBtxGruops
	 * rather than held in a keyed map.
	 */
	public void insertOrUpdateBtxGruop(List<BtxGruop> newList) {
		if(newList == null || newList.isEmpty()){
			return;
		}
		
		long start = System.currentTimeMillis();
		
		bd.beginTransaction();
		try {
			bd.delete("BtxGruop", null, null);

			SQLiteStatement statement = bd.compileStatement("insert into BtxGruop (gruop, field, field2, field3, caller, activic, activip, activis, activst, activpi, activco, activwt) values (?,?,?,?,?,?,?,?,?,?,?,?);");

			for (BtxGruop info : newList) {
				statement.bindLong(1, info.getGruop());
				bindNullString(statement, 2, info.getField());
				bindNullString(statement, 3, info.getField2());
				bindNullString(statement, 4, info.getField3());
				bindNullString(statement, 5, info.getCaller());
				bindNullString(statement, 6, info.getActivic());
				bindNullString(statement, 7, info.getActivip());
				bindNullString(statement, 8, info.getActivis());
				bindNullString(statement, 9, info.getActivst());
				bindNullString(statement, 10, info.getActivpi());
				bindNullString(statement, 11, info.getActivco());
				bindNullString(statement, 12, info.getActivwt());

				statement.execute();
				statement.clearBindings();
			}

			statement.close();

			bd.setTransactionSuccessful();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		bd.endTransaction();
		
		// An empty list makes getBtxGruops query the table again on its next call.
		gruops = new LinkedList<BtxGruop>();
		long end = System.currentTimeMillis();
		Log.e("RCPDWS", "BtxGruop: Tempo de BD: " + (end - start));
		
	}

	/**
	 * Replaces the a960 table and, once the transaction is marked successful, puts the new entries
	 * into the static a960s list so getA960s can return them without a query.
	 */
	public void insertOrUpdateA960(List<A960> newList) {
		if(newList == null || newList.isEmpty()){
			return;
		}
		
		bd.beginTransaction();
		try {
			bd.delete("a960", null, null);

			SQLiteStatement statement = bd.compileStatement("insert into a960 (kappl, kschl, werks, regio, brsch, datbi, datab, knumh, kbert, konwa) values (?,?,?,?,?,?,?,?,?,?);");

			for (A960 info : newList) {
				bindNullString(statement, 1, info.getKappl());
				bindNullString(statement, 2, info.getKschl());
				bindNullString(statement, 3, info.getWerks());
				bindNullString(statement, 4, info.getRegio());
				bindNullString(statement, 5, info.getBrsch());
				
				// A null date leaves the parameter unbound, which after clearBindings means the
				// column gets NULL; dates otherwise go in as epoch milliseconds.
				if(info.getDatbi() != null){
					statement.bindLong(6, info.getDatbi().getTime());
				}
				if(info.getDatab() != null){
					statement.bindLong(7, info.getDatab().getTime());
				}
				bindNullString(statement, 8, info.getKnumh());
				// kbert is bound as a double directly instead of through a null-aware helper.
				statement.bindDouble(9, info.getKbert());
				bindNullString(statement, 10, info.getKonwa());

				statement.execute();
				statement.clearBindings();
			}

			statement.close();

			bd.setTransactionSuccessful();
			
			// A fresh list is built and filled only after success, so a failed insert leaves the
			// previous a960s content in place.
			a960s = new LinkedList<A960>();
			a960s.addAll(newList);
			
		} catch (Throwable t) {
			t.printStackTrace();
		}
		bd.endTransaction();
	}
	/**
	 * Same as insertOrUpdateA960 with the extra matkl column, which shifts the date parameters to
	 * 7 and 8.
	 */
	public void insertOrUpdateA955(List<A955> newList) {
		if(newList == null || newList.isEmpty()){
			return;
		}
		
		bd.beginTransaction();
		try {
			bd.delete("a955", null, null);

			SQLiteStatement statement = bd.compileStatement("insert into a955 (kappl, kschl, werks, regio, brsch, matkl, datbi, datab, knumh, kbert, konwa) values (?,?,?,?,?,?,?,?,?,?,?);");

			for (A955 info : newList) {
				bindNullString(statement, 1, info.getKappl());
				bindNullString(statement, 2, info.getKschl());
				bindNullString(statement, 3, info.getWerks());
				bindNullString(statement, 4, info.getRegio());
				bindNullString(statement, 5, info.getBrsch());
				bindNullString(statement, 6, info.getMatkl());
				if(info.getDatbi() != null){
					statement.bindLong(7, info.getDatbi().getTime());
				}
				if(info.getDatab() != null){
					statement.bindLong(8, info.getDatab().getTime());
				}
				bindNullString(statement, 9, info.getKnumh());
				statement.bindDouble(10, info.getKbert());
				bindNullString(statement, 11, info.getKonwa());

				statement.execute();
				statement.clearBindings();
			}

			statement.close();

			bd.setTransactionSuccessful();
			
			a955s = new LinkedList<A955>();
			a955s.addAll(newList);
			
		} catch (Throwable t) {
			t.printStackTrace();
		}
		bd.endTransaction();
	}

	/**
	 * Replaces the estadoST table; findEST does not cache, so no memo needs clearing afterwards.
	 */
	public void insertOrUpdateEstadoST(List<EstadoST> newList) {
		if(newList == null || newList.isEmpty()){
			return;
		}
		
		bd.beginTransaction();
		try {
			bd.delete("estadoST", null, null);

			SQLiteStatement statement = bd.compileStatement("insert into estadoST(codCentro, uf, inscest, pericms, descst01, descst02, descst03, descst04, descst05, descicms, percacr, percscr, percfixo, mvaentradapositivo,  mvaentradanegativo, icmsnormalsaida, mvasaidapositivogenerico, mvasaidanegativogenerico) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

			for (EstadoST info : newList) {
				bindNullString(statement, 1, info.getCodCentro());
				bindNullString(statement, 2, info.getUf());
				bindNullString(statement, 3, info.getInscricaoEstadual());
				bindNullFloat(statement, 4, info.getPercentualICMS());
				bindNullFloat(statement, 5, info.getDescontoST01());
				bindNullFloat(statement, 6, info.getDescontoST02());
				bindNullFloat(statement, 7, info.getDescontoST03());
				bindNullFloat(statement, 8, info.getDescontoST04());
				bindNullFloat(statement, 9, info.getDescontoST05());
				bindNullFloat(statement, 10, info.getDescontoICMS());
				bindNullFloat(statement, 11, info.getPercentualACR());
				bindNullFloat(statement, 12, info.getPercentualSCR());
				bindNullFloat(statement, 13, info.getPercentualFixo());
				bindNullFloat(statement, 14, info.getMvaEntradaPositivo());
				bindNullFloat(statement, 15, info.getMvaEntradaNegativo());
				bindNullString(statement, 16, info.getIcmsNormalSaida());
				bindNullFloat(statement, 17, info.getMvaSaidaPositivoGenerico());
				bindNullFloat(statement, 18, info.getMvaSaidaNegativoGenerico());

				statement.execute();
				statement.clearBindings();
			}

			statement.close();

			bd.setTransactionSuccessful();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		bd.endTransaction();
		
		
	}

	
	/**
	 * Same replace-all pattern for btxic1, clearing the getBTXIC1 cache afterwards.
	 */
	public void insertOrUpdateBtxIC1(List<BtxIC1> newList) {
		if(newList == null || newList.isEmpty()){
			return;
		}
		
		long start = System.currentTimeMillis();
		
		bd.beginTransaction();
		try {
			bd.delete("btxic1", null, null);

			SQLiteStatement statement = bd.compileStatement("insert into btxic1 (land1, shipfrom, shipto, validfrom, rate, rate_f) values (?,?,?,?,?,?);");

			for (BtxIC1 info : newList) {
				bindNullString(statement, 1, info.getLand1());
				bindNullString(statement, 2, info.getShipfrom());
				bindNullString(statement, 3, info.getShipto());
				bindNullString(statement, 4, info.getValidfrom());
				bindNullDouble(statement, 5, info.getRate());
				bindNullDouble(statement, 6, info.getRateF());
				
				statement.execute();
				statement.clearBindings();
			}

			statement.close();

			bd.setTransactionSuccessful();
		} catch (Throwable t) {
			t.printStackTrace();
			// Besides the stack trace, the message is logged under the ERRO tag so the failure
			// shows in the log output.
			Log.e("ERRO", "insertOrUpdateBtxIC1: " + t.getMessage());
		}
		bd.endTransaction();
		
		cacheBtxIC1.clear();
		long end = System.currentTimeMillis();
		Log.e("RCPDWS", "Btxic1: Tempo de BD: " + (end - start));
		
	}
	
	

	public List<BtxGruop> getBtxGruops() {
		// The list is reloaded only while it is null or empty. An empty table is therefore queried
		// again on every call, and a filled list is reread only after insertOrUpdateBtxGruop resets it.
		if(gruops == null || gruops.isEmpty()){
			gruops = new LinkedList<BtxGruop>();
			Cursor c = null;
			try {
				c = bd.query("BtxGruop", camposBtxGruop, null, null, null, null, null);
				if (c.moveToFirst()) {
					do {
						BtxGruop Btx = new BtxGruop();
						Btx.setGruop(c.getInt(0));
						Btx.setField(c.getString(1));
						Btx.setField2(c.getString(2));
						Btx.setField3(c.getString(3));
						Btx.setCaller(c.getString(4));
						Btx.setActivic(c.getString(5));
						Btx.setActivip(c.getString(6));
						Btx.setActivis(c.getString(7));
						Btx.setActivst(c.getString(8));
						Btx.setActivpi(c.getString(9));
						Btx.setActivco(c.getString(10));
						Btx.setActivwt(c.getString(11));
						gruops.add(Btx);
					} while (c.moveToNext());
				}

			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				try {
					c.close();
				} catch (Throwable t) {
				}
			}
		}
		return gruops;
	}

	
	/**
	 * Returns btxic3 rows matching all four arguments, memoized per argument combination until
	 * insertOrUpdateBtxIC3 clears the cache.
	 */
	public List<BtxIC3> getBTXIC3(String land1, String shipFrom, String shipTo, Integer group){
		// The key joins the arguments as text, e.g. "BR", "SP", "RJ" and 10 give "BRSPRJ10".
		String identifier = land1 + shipFrom + shipTo + group;
		List<BtxIC3> btxIC3 = cacheBtxIC3.get(identifier);
		if(btxIC3 == null){
		
			String whereString = "land1 = ? and shipfrom = ? and shipto = ? and gruop = ?";
			Cursor c = null;
			try {
				// group must be non-null for toString; the throw on null is caught, and the method
				// then returns null without caching anything.
				c = bd.query("btxic3", camposBtxIc3, whereString, new String[] { land1, shipFrom, shipTo, group.toString() }, null, null, null);
				// The list is created before any row is read, so a query with no matches yields an
				// empty list, and that empty list is cached too.
				btxIC3 = new LinkedList<BtxIC3>();
				if (c.moveToFirst()) {
					do {
						BtxIC3 Btx = new BtxIC3();
						Btx.setLand1(c.getString(0));
						Btx.setShipfrom(c.getString(1));
						Btx.setShipto(c.getString(2));
						Btx.setGruop(c.getInt(3));
						Btx.setValue1(c.getString(4));
						Btx.setValue2(c.getString(5));
						Btx.setValue3(c.getString(6));
						Btx.setValidfrom(c.getString(7));
						Btx.setValidto(c.getString(8));
						Btx.setRate(c.getDouble(9));
						Btx.setBase(c.getDouble(10));
						Btx.setExempt(c.getString(11));
						Btx.setTaxlaw(c.getString(12));
						Btx.setConven100(c.getString(13));
						btxIC3.add(Btx);
					} while (c.moveToNext());
				}
				// Only a fully read result is stored; a throw while reading rows returns the
				// partial list without caching it.
				cacheBtxIC3.put(identifier, btxIC3);
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				try {
					// Closing is wrapped because c is still null when the query itself threw.
					c.close();
				} catch (Throwable t) {
				}
			}
		}
		return btxIC3;
	}
	
	
	/**
	 * Loads every a960 row into the static list when the list is empty, or returns the list
	 * insertOrUpdateA960 last stored.
	 */
	public List<A960> getA960s() {
		if(a960s == null || a960s.isEmpty()){
			a960s = new LinkedList<A960>();
			Cursor c = null;
			try {
				c = bd.query("a960", camposA960, null, null, null, null, null);
				if (c.moveToFirst()) {
					do {
						A960 Btx = new A960();
						Btx.setKappl(c.getString(0));
						Btx.setKschl(c.getString(1));
						Btx.setWerks(c.getString(2));
						Btx.setRegio(c.getString(3));
						Btx.setBrsch(c.getString(4));
						// Only values above zero become dates, so a stored 0 leaves datbi unset on
						// the model.
						if(c.getLong(5) > 0){
							Btx.setDatbi(new Date(c.getLong(5)));
						}
						if(c.getLong(6) > 0){
							Btx.setDatab(new Date(c.getLong(6)));
						}
						Btx.setKnumh(c.getString(7));
						Btx.setKbert(c.getDouble(8));
						Btx.setKonwa(c.getString(9));
						a960s.add(Btx);
					} while (c.moveToNext());
				}

			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				try {
					c.close();
				} catch (Throwable t) {
				}
			}
		}
		return a960s;
	}
	/**
	 * Same loading rule as getA960s, over the a955 table with matkl at index 5 and the dates at 6
	 * and 7.
	 */
	public List<A955> getA955s() {
		if(a955s == null || a955s.isEmpty()){
			a955s = new LinkedList<A955>();
			Cursor c = null;
			try {
				c = bd.query("a955", camposA955, null, null, null, null, null);
				if (c.moveToFirst()) {
					do {
						A955 Btx = new A955();
						Btx.setKappl(c.getString(0));
						Btx.setKschl(c.getString(1));
						Btx.setWerks(c.getString(2));
						Btx.setRegio(c.getString(3));
						Btx.setBrsch(c.getString(4));
						Btx.setMatkl(c.getString(5));
						if(c.getLong(6) > 0){
							Btx.setDatbi(new Date(c.getLong(6)));
						}
						if(c.getLong(7) > 0){
							Btx.setDatab(new Date(c.getLong(7)));
						}
						Btx.setKnumh(c.getString(8));
						Btx.setKbert(c.getDouble(9));
						Btx.setKonwa(c.getString(10));
						a955s.add(Btx);
					} while (c.moveToNext());
				}

			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				try {
					c.close();
				} catch (Throwable t) {
				}
			}
		}
		return a955s;
	}
	
	
	
	/**
	 * Returns btxst3 rows for one land1, shipfrom and shipto triple, memoized by the joined key
	 * until insertOrUpdateBtxSt3 clears the map.
	 */
	public List<BtxSt3> getBTXST3(String land1, String shipFrom, String shipTo){
		// Unlike the btxic3 key, no group is part of this key, so all groups for the triple are
		// cached together.
		String identifier = land1 + shipFrom + shipTo;
		List<BtxSt3> btxST3 = cacheBtxSt3.get(identifier);
		if(btxST3 == null){
			String whereString = "land1 = ? and shipfrom = ? and shipto = ?";
			Cursor c = null;
			try {
				c = bd.query("btxst3", camposBtxSt3, whereString, new String[] { land1, shipFrom, shipTo }, null, null, null);
				btxST3 = new LinkedList<BtxSt3>();
				if (c.moveToFirst()) {
					do {
						BtxSt3 Btx = new BtxSt3();
						Btx.setLand1(c.getString(0));
						Btx.setShipfrom(c.getString(1));
						Btx.setShipto(c.getString(2));
						Btx.setGruop(c.getInt(3));
						Btx.setValue1(c.getString(4));
						Btx.setValue2(c.getString(5));
						Btx.setValue3(c.getString(6));
						Btx.setStgrp(c.getString(7));
						Btx.setValidfrom(c.getString(8));
						Btx.setValidto(c.getString(9));
						Btx.setSurType(c.getInt(10));
						Btx.setRate(c.getDouble(11));
						Btx.setPrice(c.getDouble(12));
						Btx.setFactor(c.getDouble(13));
						Btx.setUnit(c.getString(14));
						Btx.setBasered1(c.getDouble(15));
						Btx.setBasered2(c.getDouble(16));
						Btx.setIcmsbaser(c.getDouble(17));
						Btx.setMinprice(c.getDouble(18));
						Btx.setWaers(c.getString(19));
						Btx.setMinfact(c.getDouble(20));
						Btx.setSurchin(c.getString(21));
						btxST3.add(Btx);
					} while (c.moveToNext());
				}
				// An empty result is also stored, so a triple with no rows is not queried again
				// until the next insert.
				cacheBtxSt3.put(identifier, btxST3);
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				try {
					c.close();
				} catch (Throwable t) {
				}
			}
		}
		return btxST3;
	}
	
	
	/**
	 * Reads estadoST rows for one codCentro and uf straight from the table on every call.
	 */
	public List<EstadoST> findEST(String codCentro, String uf) {
		Cursor c = null;
		List<EstadoST> listEst = null;
		try {
			String whereString = "codCentro = ? and uf = ?";
			c = bd.query("estadoST", camposEST, whereString, new String[]{ codCentro, uf }, null, null, null);

			// The list is created only on the first row, so no match returns null rather than an
			// empty list, and callers must check for null.
			if (c.moveToFirst()) {
				listEst = new LinkedList<EstadoST>();
				do {
					EstadoST estST = new EstadoST();
					estST.setCodCentro(c.getString(0));
					estST.setUf(c.getString(1));
					estST.setInscricaoEstadual(c.getString(2));
					estST.setPercentualICMS(c.getFloat(3));
					estST.setDescontoST01(c.getFloat(4));
					estST.setDescontoST02(c.getFloat(5));
					estST.setDescontoST03(c.getFloat(6));
					estST.setDescontoST04(c.getFloat(7));
					estST.setDescontoST05(c.getFloat(8));
					estST.setDescontoICMS(c.getFloat(9));

					estST.setPercentualACR(c.getFloat(10));
					estST.setPercentualSCR(c.getFloat(11));
					estST.setPercentualFixo(c.getFloat(12));

					estST.setMvaEntradaPositivo(c.getFloat(13));
					estST.setMvaEntradaNegativo(c.getFloat(14));
					estST.setIcmsNormalSaida(c.getString(15));
					estST.setMvaSaidaPositivoGenerico(c.getFloat(16));
					estST.setMvaSaidaNegativoGenerico(c.getFloat(17));
					listEst.add(estST);
				} while (c.moveToNext());
			}
			
			
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Throwable t) {
			}
		}
		// A throw before the first row also leaves null here; one after it returns the rows read
		// so far.
		return listEst;
	}

	
	/**
	 * Returns btxic1 rows for the triple whose validfrom is at or before uData, memoized per
	 * argument set including uData.
	 */
	public List<BtxIC1> getBTXIC1(String land1, String shipFrom, String shipTo, String uData){
		String identifier = land1 + shipFrom + shipTo + uData;
		List<BtxIC1> btxIC1 = cacheBtxIC1.get(identifier);
		if(btxIC1 == null){
		
			// Both sides of the <= test are bound as strings, so the order depends on how
			// validfrom values and uData are written.
			String whereString = "land1 = ? and shipfrom = ? and shipto = ? and validfrom <= ?";
			Cursor c = null;
			try {
				// Ordered ascending by validfrom, so the last element is the row with the greatest
				// validfrom that does not pass uData.
				c = bd.query("btxic1", camposBtxIc1, whereString, new String[] { land1, shipFrom, shipTo, uData }, null, null, "validfrom");
				btxIC1 = new LinkedList<BtxIC1>();
				if (c.moveToFirst()) {
					do {
						BtxIC1 Btx = new BtxIC1();
						Btx.setLand1(c.getString(0));
						Btx.setShipfrom(c.getString(1));
						Btx.setShipto(c.getString(2));
						Btx.setValidfrom(c.getString(3));
						Btx.setRate(c.getDouble(4));
						Btx.setRateF(c.getDouble(5));
						btxIC1.add(Btx);
					} while (c.moveToNext());
				}
				// Each distinct uData gets its own cache entry, so many different values grow the
				// map until insertOrUpdateBtxIC1 clears it.
				cacheBtxIC1.put(identifier, btxIC1);
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				try {
					c.close();
				} catch (Throwable t) {
					// This close failure is logged, while the other read methods ignore theirs
					// silently.
					Log.e("ERRO", "getBTXIC1: " + t.getMessage());
				}
			}
		}
		return btxIC1;
	}
	
}
