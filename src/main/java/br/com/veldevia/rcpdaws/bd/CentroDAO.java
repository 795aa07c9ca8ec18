/*
 * Manages the centro and centroUF tables, each behind its own static read-through cache. Both
 * insert methods clear their cache, delete the whole table and reload it in one transaction,
 * caching each row as it is inserted and clearing the cache again if a runtime error rolls the
 * load back. The find overloads check the cache and otherwise query, caching only rows found.
 * listCentros returns a live Cursor for the caller to close.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.veldevia.rcpd.model.Centro;
import br.com.veldevia.rcpd.model.CentroUF;

import java.util.HashMap;
import java.util.List;

public class CentroDAO extends BasicDAO {
	SQLiteDatabase banco;
	
	private static final String campos[] = {"codigo", "descricao", "broker", "tipoCobranca", "zonaTransporte"};
	/**
	 * Keyed by codigo; static, so shared by every instance.
	 */
	private static HashMap<String, Centro> cache = new HashMap<String, Centro>();
	
	private static final String camposCentroUF[] = {"cdCentro", "uf", "valMinimo", "parcelaMinima", "stCaixa", "stSomast", "stBloqueiaPedMin"};
	/**
	 * Keyed by cdCentro followed by uf, e.g. "1000" and "SP" give "1000SP"; the insert and the
	 * find both build this key.
	 */
	private static HashMap<String, CentroUF> cacheCentroUF = new HashMap<String, CentroUF>();
	
	public CentroDAO(SQLiteDatabase db) {
		banco = db;
	}
	
	public void insertOrUpdateCentrosUFs(List<CentroUF> lista) {
		if ((lista == null) || lista.isEmpty()) {
			return;
		}
		cacheCentroUF.clear();
		
		banco.beginTransaction();
		SQLiteStatement cmd = null;
		try {
		banco.delete("centroUF", null, null);
		cmd = banco.compileStatement("insert into centroUF(cdCentro, uf, valMinimo, parcelaMinima, stCaixa, stSomast, stBloqueiaPedMin) values (?,?,?,?,?,?,?);");

		for (CentroUF obj : lista) {
			bindNullString(cmd, 1, obj.getCentro());
			bindNullString(cmd, 2, obj.getUf());
			bindNullDouble(cmd, 3, obj.getValorMinimo());
			bindNullDouble(cmd, 4, obj.getParcelaMinima());
			// The caixa value is stored as text via + ""; find restores it only when the stored
			// text is exactly one character long.
			if (obj.getCaixaEmbarque() != null){
				cmd.bindString(5, obj.getCaixaEmbarque() + "");
			} else {
				cmd.bindNull(5);
			}
			bindNullString(cmd, 6, obj.getStSomast());
			bindNullString(cmd, 7, obj.getStBloqueiaPedMin());
			
			cmd.execute();
			cmd.clearBindings();
			// Filling the cache while inserting lets later finds skip the query for any row loaded
			// here.
			cacheCentroUF.put(obj.getCentro() + obj.getUf(), obj);
		}
		
		banco.setTransactionSuccessful();
		} catch (RuntimeException e) {
			// The cache may hold rows the rollback removes, so it is emptied before the error goes
			// to the caller.
			cacheCentroUF.clear();
			throw e;
		} finally {
			if (cmd != null) cmd.close();
			// Runs on success and failure; without setTransactionSuccessful the transaction is
			// rolled back.
			banco.endTransaction();
		}
	}
	
	public void insertOrUpdate(List<Centro> lista) {
		if ((lista == null) || lista.isEmpty()) {
			return;
		}
		cache.clear();
		
		banco.beginTransaction();
		SQLiteStatement cmd = null;
		try {
		banco.delete("centro", null, null);
		cmd = banco.compileStatement("insert into centro(codigo, descricao, broker, tipoCobranca, zonaTransporte) values (?,?,?,?,?);");

		for (Centro obj : lista) {
			bindNullString(cmd, 1, obj.getCodigo());
			bindNullString(cmd, 2, obj.getDescricao());
			// Written through String.valueOf, which find turns back into a boolean by comparing
			// with "true" ignoring case.
			cmd.bindString(3, String.valueOf(obj.getBroker()));
			bindNullString(cmd, 4, obj.getTipoCobranca());
			bindNullString(cmd, 5, obj.getZonaTransporte());
			
			cmd.execute();
			cmd.clearBindings();
			cache.put(obj.getCodigo(), obj);
		}
		
		banco.setTransactionSuccessful();
		} catch (RuntimeException e) {
			cache.clear();
			throw e;
		} finally {
			if (cmd != null) cmd.close();
			banco.endTransaction();
		}
	}

	public Cursor listCentros() {
		return banco.rawQuery(
				"select codigo as _id, codigo, descricao, tipoCobranca, broker, zonaTransporte from centro order by codigo;", 
				null);
	}
	
	public Centro find(String cdCentro) {
		Centro ret = cache.get(cdCentro);
		if (ret != null) return ret;
		
		Cursor cursor = null;
		try {
			cursor = banco.query(
					"centro", campos, "codigo = ?",
					new String[]{cdCentro}, 
					null, null, null);

			if (cursor.moveToFirst()) {
				ret = new Centro();
				ret.setCodigo(cursor.getString(0));
				ret.setDescricao(cursor.getString(1));
				ret.setBroker(cursor.getString(2).equalsIgnoreCase("true"));
				ret.setTipoCobranca(cursor.getString(3));
				ret.setZonaTransporte(cursor.getString(4));
				cache.put(cdCentro, ret);
			}
		} catch (Throwable e) {
		} finally {
			try {cursor.close();} catch (Throwable e) {}
		}
		
		return ret;
	}
	public CentroUF find(String cdCentro, String uf) {
		CentroUF ret = cacheCentroUF.get(cdCentro + uf);
		if (ret != null) return ret;
		
		Cursor cursor = null;
		try {
			cursor = banco.query(
					"centroUF", camposCentroUF, "cdCentro = ? and uf = ?",
					new String[]{cdCentro, uf}, 
					null, null, null);

			if (cursor.moveToFirst()) {
				ret = new CentroUF();
				ret.setCentro(cursor.getString(0));
				ret.setUf(cursor.getString(1));
				ret.setValorMinimo(cursor.getDouble(2));
				ret.setParcelaMinima(cursor.getDouble(3));
				String caixa = cursor.getString(4);
				// Any other length, or null, leaves caixaEmbarque unset.
				if (caixa != null && caixa.length() == 1)
					ret.setCaixaEmbarque(caixa.charAt(0));
				ret.setStSomast(cursor.getString(5));
				ret.setStBloqueiaPedMin(cursor.getString(6));
				
				cacheCentroUF.put(cdCentro + uf, ret);
			}
		} catch (Throwable e) {
		} finally {
			try {cursor.close();} catch (Throwable e) {}
		}
		
		return ret;
	}
	
	public void limpaCache() {
		if (cache != null) cache.clear();
		if (cacheCentroUF != null) cacheCentroUF.clear();
		// New maps replace the static ones, resetting both caches for every instance.
		cache = new HashMap<String, Centro>();
		cacheCentroUF = new HashMap<String, CentroUF>();
	}
}
