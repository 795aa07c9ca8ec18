/*
 * Stores the instalments of payment conditions. getParcelas returns one condition's instalments
 * ordered by sequencia. insertOrUpdate replaces the entire parcela table, for every condition,
 * with the given list in one transaction.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.veldevia.rcpd.model.Parcela;

import java.util.LinkedList;
import java.util.List;

public class ParcelaDAO extends BasicDAO {
	SQLiteDatabase banco;	
	/**
	 * Holds the statement compiled by the latest insertOrUpdate call.
	 */
	SQLiteStatement cmd;
	private static String[] campos = {"codCondicao", "sequencia", "percentual", "dias"};
	
	public ParcelaDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}

	/**
	 * Returns an empty list when the condition has no instalments or the query fails.
	 */
	public List<Parcela> getParcelas(String cod) {
		List<Parcela> list = new LinkedList<>();
		Cursor cursor = null;
		try {
			String where = "codCondicao = ? ";
			cursor = banco.query("parcela", campos, where, new String[] {cod}, null, null, "sequencia");
			
			if (cursor.moveToFirst()) {
				do {
					Parcela p = new Parcela();
					p.setCodigo(cursor.getString(0));
					p.setSequencia(cursor.getString(1));
					p.setPercentual(cursor.getDouble(2));
					p.setDias(cursor.getInt(3));
					list.add(p);
				} while(cursor.moveToNext());
			}
			
			
		} catch (Throwable e) {
		} finally {
			try {
				cursor.close();
			} catch (Throwable e) { }
		}
		return list;
	}

	/**
	 * Package-private, so only classes in this package can trigger the full replace.
	 */
	void insertOrUpdate(List<Parcela> list) {
		if ( list == null || list.isEmpty() ) 
			return;
		
		banco.beginTransaction();
		try {
			// Rows of every condition are removed, so the list must carry the complete set of
			// instalments.
			banco.delete("parcela", null, null);
			
			String strSql = "insert into parcela(codCondicao, sequencia, percentual, dias) values (?,?,?,?);";
			cmd = banco.compileStatement(strSql);
			
			for (Parcela p : list) {
				bindNullString(cmd, 1, p.getCodigo());						
				bindNullString(cmd, 2, p.getSequencia());
				cmd.bindDouble(3, p.getPercentual());
				// getDias is unboxed, so a null value throws and rolls back the whole batch.
				cmd.bindLong(4, p.getDias().intValue());
				cmd.execute();
				cmd.clearBindings();
			}
			
			banco.setTransactionSuccessful();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Reached on success or failure; without setTransactionSuccessful it rolls back and the
		// deleted rows come back.
		banco.endTransaction();
	}
}
