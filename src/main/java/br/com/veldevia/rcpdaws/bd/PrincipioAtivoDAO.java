/*
 * Saves and reads active-ingredient entries in principioAtivo, identified by an integer ingredient
 * code together with a product code.
 */
package br.com.veldevia.rcpdaws.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.veldevia.rcpd.model.PrincipioAtivo;

public class PrincipioAtivoDAO {
	
	SQLiteDatabase banco;
	final static String[] campos = {"codigo", "codProduto", "valor"};

	public PrincipioAtivoDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}
	
	/**
	 * Inserts the row, or replaces any row it conflicts with on a unique or key constraint; a null
	 * argument is ignored.
	 */
	public void insertOrUpdate(PrincipioAtivo pa) {
		if ( pa == null ) 
			return;
		
		ContentValues values = new ContentValues();
		values.put("codigo", pa.getCodigo());
		values.put("codProduto", pa.getCodigoProduto());
		values.put("valor", pa.getConteudo());
		banco.insertWithOnConflict("principioAtivo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		
	}
	
	/**
	 * The integer code becomes text to fill its placeholder, so 7 is passed as "7". Returns the
	 * first matching row, or null when none matches or an error occurs.
	 */
	public PrincipioAtivo find(int cod, String codProd)  {
		PrincipioAtivo p = null;
		
		try {
			Cursor  cursor = banco.query("principioAtivo", campos, " codigo = ? and codProduto = ?", new String[] {cod+"",codProd}, null, null, null);
			if (cursor.moveToFirst()) {
				p = new PrincipioAtivo();
				p.setCodigo(cursor.getInt(0));
				p.setCodigoProduto(cursor.getString(1));
				p.setConteudo(cursor.getString(2));			
			}
			cursor.close();
		} catch (Throwable e) {
		}
		
		return p;
	}

}
