/*
 * Binds a possibly null value to a SQLiteStatement parameter, giving SQL NULL for null and the
 * typed value otherwise, for use by the DAO subclasses.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.sqlite.SQLiteStatement;

public abstract class BasicDAO {

	public void bindNullString(SQLiteStatement cmd, int index, String value) {
		if (value == null) cmd.bindNull(index);
		else cmd.bindString(index, value);
	}
	
	public void bindNullDouble(SQLiteStatement cmd, int index, Double value) {
		if (value == null) cmd.bindNull(index);
		else cmd.bindDouble(index, value);
	}
	
	public void bindNullFloat(SQLiteStatement cmd, int index, Float value) {
		// SQLiteStatement binds floating values only as double, so the Float is widened.
		if (value == null) cmd.bindNull(index);
		else cmd.bindDouble(index, value);
	}
	
	public void bindNullInteger(SQLiteStatement cmd, int index, Integer value) {
		// The Integer is widened to long the same way.
		if (value == null) cmd.bindNull(index);
		else cmd.bindLong(index, value);
	}
	
	public void bindNullLong(SQLiteStatement cmd, int index, Long value) {
		if (value == null) cmd.bindNull(index);
		else cmd.bindLong(index, value);
	}
}
