/*
 * Persists and reloads the payment conditions of an order in the local SQLite table
 * condpagtopedido. insertOrUpdate replaces an order's rows: it deletes every row for the order
 * number of the first list element, then inserts each element. findByPedido reads the rows back
 * into CondicaoPagamentoPedido objects through the campos column list, and uses getInt to keep
 * nullable integer columns as null. Both methods work on the database handed to the constructor.
 */
package br.com.veldevia.rcpdaws.bd.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.controle.CondicaoPagamentoPedido;
import br.com.veldevia.rcpdaws.bd.BasicDAO;

import java.util.ArrayList;
import java.util.List;

public class CondPgtoPedidoDAO extends BasicDAO {

	SQLiteDatabase banco;
	/**
	 * The column order here fixes the indexes findByPedido reads: 0 is nr_pedido and so on through
	 * 9 for cd_condicaoanterior.
	 */
	String[] campos =
	{
			"nr_pedido", "cd_condicao", "id_excecao",
			"ds_excecao", "vl_condicao", "vl_condicaocomst",
			"nr_parcela", "cd_regra", "st_gemsim",
			"cd_condicaoanterior"
	};

	public CondPgtoPedidoDAO(SQLiteDatabase db){
		banco = db;
	}
	
	public void insertOrUpdate(List<CondicaoPagamentoPedido> list){
		if(list != null && !list.isEmpty()){
			CondicaoPagamentoPedido c = list.get(0);
			// The delete uses only the first element's order number, so the list is expected to
			// hold the rows of a single order. It runs before, and outside, the per-row
			// transactions below.
			banco.execSQL("delete from condpagtopedido where nr_pedido = ?;", new Object[]{c.getNrPedido()});
			SQLiteStatement stmtInsert = banco.compileStatement("insert into condpagtopedido(" +
					"nr_pedido, cd_condicao, id_excecao, ds_excecao, vl_condicao, "+
					"vl_condicaocomst, nr_parcela, cd_regra, st_gemsim, cd_condicaoanterior) " +
					"values (?,?,?,?,?,?,?,?,?,?)");
			for (CondicaoPagamentoPedido obj : list) {
				// Each row gets its own transaction. If binding or executing throws,
				// setTransactionSuccessful is skipped and endTransaction rolls back only that row,
				// and the loop goes on with the next one.
				banco.beginTransaction();
				try{
					stmtInsert.bindString(1,  obj.getNrPedido());
					stmtInsert.bindString(2, obj.getCdCondicaoPagamento());
					// Nullable fields are bound with bindNull so the column stores SQL NULL
					// instead of the boxed value being unboxed.
					if(obj.getIdExcecao() == null){
						stmtInsert.bindNull(3);
					}else{
						stmtInsert.bindLong(3, obj.getIdExcecao());
					}
					if(obj.getDsExcecao() == null){
						stmtInsert.bindNull(4);
					}else{
						stmtInsert.bindString(4, obj.getDsExcecao());
					}
					stmtInsert.bindDouble(5, obj.getVlCondicao());
					stmtInsert.bindDouble(6, obj.getVlCondicaoComSt());
					if(obj.getNrParcela() == null){
						stmtInsert.bindNull(7);
					}else{
						stmtInsert.bindLong(7, obj.getNrParcela());
					}
					if(obj.getCdRegra() == null){
						stmtInsert.bindNull(8);
					}else{
						stmtInsert.bindLong(8, obj.getCdRegra());
					}
					if(obj.getStGemsim() == null){
						stmtInsert.bindNull(9);
					}else{
						stmtInsert.bindString(9, obj.getStGemsim());
					}
					if(obj.getCdCondPagtoAnterior() == null){
						stmtInsert.bindNull(10);
					}else{
						stmtInsert.bindString(10, obj.getCdCondPagtoAnterior());
					}
					stmtInsert.execute();
					stmtInsert.clearBindings();					 
					banco.setTransactionSuccessful();
				}catch (Throwable tr) {
					tr.printStackTrace();
					Log.e("ERRO", "CondPgtoPedidoDAO.insertOrUpdate(): " + tr.getMessage());
				}
				banco.endTransaction();
			}

		}
	}

	/**
	 * Recupera a lista com as condicoes de pagamento do pedido
	 */
	public List<CondicaoPagamentoPedido> findByPedido(String nrPedido){
		List<CondicaoPagamentoPedido> lista = new ArrayList<CondicaoPagamentoPedido>();
		Cursor cursor = null;
		try{
			cursor = banco.query("condpagtopedido", campos, "nr_pedido = ?", new String[]{nrPedido}, null, null, null);
			
			if (cursor.moveToFirst()) {
				do {
					CondicaoPagamentoPedido condPgtoPedido = new CondicaoPagamentoPedido();
					condPgtoPedido.setNrPedido(cursor.getString(0));
					condPgtoPedido.setCdCondicaoPagamento(cursor.getString(1));
					condPgtoPedido.setIdExcecao(getInt(cursor, 2));
					condPgtoPedido.setDsExcecao(cursor.getString(3));
					condPgtoPedido.setVlCondicao(cursor.getDouble(4));
					condPgtoPedido.setVlCondicaoComSt(cursor.getDouble(5));
					// nr_parcela is read with cursor.getInt directly, while columns 2 and 7 go
					// through the getInt helper below, which returns null for a NULL column.
					condPgtoPedido.setNrParcela(cursor.getInt(6));
					condPgtoPedido.setCdRegra(getInt(cursor, 7));
					condPgtoPedido.setStGemsim(cursor.getString(8)); 
					condPgtoPedido.setCdCondPagtoAnterior(cursor.getString(cursor.getColumnIndex("cd_condicaoanterior")));

					lista.add(condPgtoPedido);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}catch (Throwable tr) {
			tr.printStackTrace();
		}finally{
			try{
				cursor.close();
			}catch (Throwable tr) {
				tr.printStackTrace();
			}
		}
		return lista;
	}
	
	/**
	 * Returns null when the column is SQL NULL and otherwise the boxed int, so callers can tell an
	 * absent value from zero.
	 */
	public Integer getInt(Cursor cursor, Integer colIndex)
	{
		if (cursor.isNull(colIndex))
			return null;
		else
			return cursor.getInt(colIndex);
	}
}
