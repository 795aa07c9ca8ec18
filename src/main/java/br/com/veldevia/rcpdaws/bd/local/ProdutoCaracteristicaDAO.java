/*
 * Stores and reads product characteristic rows in the local SQLite table produtoCaracteristica
 * through the database handle given to the constructor. Writes go through insertOrUpdate. The two
 * readers build one object per row, either for a single product code or for the whole table, and
 * map columns by their position in campos.
 */
package br.com.veldevia.rcpdaws.bd.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.veldevia.rcpd.model.ProdutoCaracteristica;
import br.com.veldevia.rcpdaws.bd.BasicDAO;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ProdutoCaracteristicaDAO extends BasicDAO {

	/**
	 * Column order here fixes the cursor indexes used by both readers: 0 codigo, 1 codProduto, 2
	 * valor, 3 denominacao.
	 */
	static final String[] campos = new String[] {"codigo","codProduto","valor","denominacao"};
	
	SQLiteDatabase banco;
	
	public ProdutoCaracteristicaDAO(SQLiteDatabase banco) {
		super();
		this.banco = banco;
	}
	
	public void insertOrUpdate(ProdutoCaracteristica caracteristica) {
		if (caracteristica != null){
			ContentValues values;
			values = new ContentValues();
			values.put("codigo", caracteristica.getCodigo());
			values.put("codProduto", caracteristica.getCodigoProduto());
			values.put("valor", caracteristica.getConteudo());
			values.put("denominacao", caracteristica.getDenominacao());
	        
			// CONFLICT_REPLACE turns a clash on a unique or primary key constraint into
			// delete-then-insert, so saving the same characteristic again overwrites it; a null
			// argument writes nothing.
			banco.insertWithOnConflict("produtoCaracteristica", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
		}
	}
	
	public List<ProdutoCaracteristica> findProduto(String codProduto){
		List<ProdutoCaracteristica> caracteriscas = new ArrayList<>();
		// Any failure is swallowed, so the caller gets the rows read before the error, or an empty
		// list, and never an exception.
		try{
			Cursor c = banco.query("produtoCaracteristica", campos, " codProduto = ? ", new String[]{codProduto}, null, null, null);
			if(c.moveToFirst()){
				do{
					ProdutoCaracteristica carac = new ProdutoCaracteristica();
					carac.setCodigo(c.getInt(0));
					carac.setCodigoProduto(c.getString(1));
					carac.setConteudo(c.getString(2));
					carac.setDenominacao(c.getString(3));
					caracteriscas.add(carac);
				}while(c.moveToNext());
			}
			c.close();
		}catch(Throwable t){}
		
		return caracteriscas;
	}
	
	public List<ProdutoCaracteristica> list(){
		List<ProdutoCaracteristica> caracteriscas = new LinkedList<>();
		try{
			// With no selection every row of the table is returned, in the order SQLite yields
			// them.
			Cursor c = banco.query("produtoCaracteristica", campos, null, null, null, null, null);
			if(c.moveToFirst()){
				do{
					ProdutoCaracteristica carac = new ProdutoCaracteristica();
					carac.setCodigo(c.getInt(0));
					carac.setCodigoProduto(c.getString(1));
					carac.setConteudo(c.getString(2));
					carac.setDenominacao(c.getString(3));
					caracteriscas.add(carac);
				}while(c.moveToNext());
			}
			c.close();
		}catch(Throwable t){}
		
		return caracteriscas;
	}
}
