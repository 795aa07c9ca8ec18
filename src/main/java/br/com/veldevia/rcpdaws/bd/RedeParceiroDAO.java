/*
 * Stores and reads rede/partner links in the "redeParceiro" table, writing one row per
 * insertOrUpdate call. Validity dates are written as epoch milliseconds and the exclusivity flag
 * as a one-character string. Both readers turn them back into Date and char in the same way.
 * findRedesParceiros filters by partner code, while list returns every row, and neither sorts its
 * result.
 */
package br.com.veldevia.rcpdaws.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.veldevia.rcpd.model.RedeParceiro;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class RedeParceiroDAO extends BasicDAO {
	SQLiteDatabase banco;
	/**
	 * This column order fixes the cursor indexes 0 to 6 that both readers use.
	 */
	static final String[] campos = new String[] { "codRede", "codParceiro", "codTabPreco",
	        "codkeyConta", "dataVigenciaIni", "dataVigenciaFim", "stExclusividade" };
	
	public RedeParceiroDAO(SQLiteDatabase banco) {
	    this.banco = banco;
	}
	
	public void insertOrUpdate(RedeParceiro redeParceiro) {
		if (redeParceiro != null) {
			ContentValues c = new ContentValues();
			c.put("codRede", redeParceiro.getCodRede());
			c.put("codParceiro", redeParceiro.getCodParceiro());
			c.put("codTabPreco", redeParceiro.getCodTabPreco());
			c.put("codkeyConta", redeParceiro.getCodkeyConta());
			c.put("dataVigenciaIni", redeParceiro.getDataVigenciaIni() != null ? redeParceiro.getDataVigenciaIni().getTime() : null);
			c.put("dataVigenciaFim", redeParceiro.getDataVigenciaFim() != null ? redeParceiro.getDataVigenciaFim().getTime() : null);
			c.put("stExclusividade", String.valueOf(redeParceiro.getStExclusividade()));
			// CONFLICT_REPLACE makes a row that clashes with an existing one on a table constraint
			// replace it instead of failing, so the table's own keys decide when a call updates
			// rather than adds.
			banco.insertWithOnConflict("redeParceiro", null, c, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}
	
	public List<RedeParceiro> findRedesParceiros(String codParceiro) {
		List<RedeParceiro> listaNewCon = new ArrayList<RedeParceiro>();
		try {
			Cursor c = banco.query("redeParceiro", campos, " codParceiro = ? ", new String[] { codParceiro }, null, null, null);
			if (c.moveToFirst()) {
				do {
					RedeParceiro redeParceiro = new RedeParceiro();
					redeParceiro.setCodRede(c.getInt(0));
					redeParceiro.setCodParceiro(c.getString(1));
					redeParceiro.setCodTabPreco(c.getString(2));
					redeParceiro.setCodkeyConta(c.getString(3));
					// getLong returns a primitive that is boxed here, so the null test never
					// fails; a stored 0 or negative value leaves the date unset.
					Long dataIni = c.getLong(4);
					if (dataIni != null && dataIni > 0) {
						redeParceiro.setDataVigenciaIni(new Date(dataIni));
					}
					Long dataFim = c.getLong(5);
					if (dataFim != null && dataFim > 0) {
						redeParceiro.setDataVigenciaFim(new Date(dataFim));
					}
					String exclusividade = c.getString(6);
					// Takes back the single character written by String.valueOf(char). An empty or
					// NULL value throws, and the catch below then returns only the rows read
					// before it.
					redeParceiro.setStExclusividade(exclusividade.charAt(0));
					listaNewCon.add(redeParceiro);
				} while (c.moveToNext());
			}
			c.close();
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		return listaNewCon;
	}
	
	public List<RedeParceiro> list() {
		List<RedeParceiro> listaNewCon = new LinkedList<RedeParceiro>();
		try {
			// With no selection, every row is returned in whatever order SQLite yields them.
			Cursor c = banco.query("redeParceiro", campos, null, null, null, null, null);
			if (c.moveToFirst()) {
				do {
					RedeParceiro redeParceiro = new RedeParceiro();
					redeParceiro.setCodRede(c.getInt(0));
					redeParceiro.setCodParceiro(c.getString(1));
					redeParceiro.setCodTabPreco(c.getString(2));
					redeParceiro.setCodkeyConta(c.getString(3));
					Long dataIni = c.getLong(4);
					if (dataIni != null && dataIni > 0) {
						redeParceiro.setDataVigenciaIni(new Date(dataIni));
					}
					Long dataFim = c.getLong(5);
					if (dataFim != null && dataFim > 0) {
						redeParceiro.setDataVigenciaFim(new Date(dataFim));
					}
					String exclusividade = c.getString(6);
					redeParceiro.setStExclusividade(exclusividade.charAt(0));
					listaNewCon.add(redeParceiro);
				} while (c.moveToNext());
			}
			c.close();
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		return listaNewCon;
	}
}
