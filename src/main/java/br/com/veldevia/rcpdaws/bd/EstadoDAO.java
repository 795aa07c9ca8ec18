/*
 * Stores and reads state rows (UF, name, rates, price table) in SQLite. insertOrUpdate rewrites
 * each given UF with a delete then an insert inside one transaction, and find reads a single UF
 * back, using campos for the column order.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.veldevia.rcpd.model.Estado;

import java.util.List;

public class EstadoDAO extends BasicDAO{
	
	/**
	 * find reads columns by position, so this order must match the indexes 0 to 6 used there.
	 */
	private static final String[] campos = {"uf", "nome", "aliquota", "aliquotaGenerico", "descontoComissao", "tabelaPreco", "estDespesaacessoria"};

	
	SQLiteDatabase banco;

	public EstadoDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}



	/**
	 * A null uf makes psDel.bindString throw, which rolls back every row in the batch. Rates are
	 * bound as doubles but find reads them back with getFloat.
	 */
	public void insertOrUpdate(List<Estado> estados) {
		if (estados == null || estados.isEmpty()) {
			return;
		}
			banco.beginTransaction();
			try {
				SQLiteStatement ps = banco.compileStatement("insert into estado(uf, nome, aliquota, aliquotaGenerico, descontoComissao, tabelaPreco, estDespesaacessoria) values (?,?,?,?,?,?,?);");
				SQLiteStatement psDel = banco.compileStatement("delete from estado where uf = ?");
				for (Estado est : estados) {
					psDel.bindString(1, est.getUf());
					psDel.execute();
					psDel.clearBindings();
					bindNullString(ps, 1, est.getUf());
					bindNullString(ps, 2, est.getNome());
					ps.bindDouble(3, est.getAliquota());
					ps.bindDouble(4, est.getAliquotaGenerico());
					ps.bindDouble(5, est.getDescontoComissao());
					bindNullString(ps, 6, est.getTabelaPreco());
					ps.bindDouble(7, est.getEstDespesaacessoria());
					ps.execute();
					ps.clearBindings();
				}
				banco.setTransactionSuccessful();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			banco.endTransaction();
	}

	
	/**
	 * Returns null when no row matches or when the query fails.
	 */
	public Estado find(String uf) {
		Cursor c = null;
		Estado est = null;
		try {
			c = banco.query("estado", campos, "uf = ?", new String[]{uf}, null, null, null);
			if (c.moveToFirst()) {
				est = new Estado();
				est.setUf(c.getString(0));
				est.setNome(c.getString(1));
				est.setAliquota(c.getFloat(2));
				est.setAliquotaGenerico(c.getFloat(3));
				est.setDescontoComissao(c.getFloat(4));
				est.setTabelaPreco(c.getString(5));
				est.setEstDespesaacessoria(c.getFloat(6));
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				// If the query threw, c is still null here; the NullPointerException is swallowed
				// by the empty catch.
				c.close();
			} catch (Throwable t) {
			}
		}
		return est;
	}

	

}
