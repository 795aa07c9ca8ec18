/*
 * Reads and writes the product lines of order combos in the local table itemcombopedido, keyed by
 * combo code, order number and product code. insertOrUpdate replaces each given line for the order
 * held in Globals.pedido, so that global must be set before the call. getAll and getItensCombo map
 * rows back into ItemComboPedido objects by the column positions in campos. The delete methods and
 * removeBloqueado remove lines at combo, order or product level, and retornaTotalCombo sums
 * vltotal for one combo.
 */
package br.com.veldevia.rcpdaws.bd.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.bd.BasicDAO;

import java.util.ArrayList;
import java.util.List;

public class ItemComboPedidoDAO extends BasicDAO{ 
	SQLiteDatabase banco = null;
	/**
	 * Positions matter: getAll and getItensCombo read index 0 as cdcombo and so on through index 9
	 * as vlUnitario.
	 */
	String [] campos = {"cdcombo","cdpedido", "cdproduto", "dsproduto", "qtdcombo", "qtdvenda", "vltotal", "status", "stCompl", "vlUnitario"};

	public ItemComboPedidoDAO(SQLiteDatabase db){
		banco = db;
	
	}
	public void insertOrUpdate(List<ItemComboPedido> list){

		if(list != null && !list.isEmpty()){

			// stmtUpdate actually deletes. An update is done by removing the existing line for the
			// same product, combo and order and then inserting the new values.
			SQLiteStatement stmtUpdate = banco.compileStatement("delete from itemcombopedido where cdproduto = ? and cdcombo = ? and cdpedido = ?");
			
			SQLiteStatement stmtInsert = banco.compileStatement("insert into itemcombopedido(cdcombo,cdpedido, cdproduto, dsproduto, qtdcombo, qtdvenda, vltotal, status, stCompl, vlUnitario) values (?,?,?,?,?,?,?,?,?,?)");
			for (ItemComboPedido item : list) {
				// Each item gets its own transaction so that its delete and insert commit
				// together. If either throws, the transaction ends without success, both are
				// rolled back, and the loop continues with the next item.
				banco.beginTransaction();

				try{								
					
					stmtUpdate.bindString(1,item.getCdProduto());
					stmtUpdate.bindLong(2,item.getCdCombo());
					// The order number comes from Globals.pedido, not from item.getCdPedido().
					// This holds both for the delete key and for the inserted row.
					bindNullString(stmtUpdate, 3, Globals.pedido.getNumeroPedido());

					stmtUpdate.execute();
					stmtUpdate.clearBindings();					

					stmtInsert.bindLong(1,item.getCdCombo());
					stmtInsert.bindString(2,Globals.pedido.getNumeroPedido());
					stmtInsert.bindString(3,item.getCdProduto());
					stmtInsert.bindString(4,item.getDsProduto());
					stmtInsert.bindDouble(5,item.getQtdCombo());
					stmtInsert.bindDouble(6,item.getQtdVenda());
					stmtInsert.bindDouble(7,item.getVlTotal());
					stmtInsert.bindString(8,item.getStatus());
					// The boolean is stored as text: "t" for true and "f" for false.
					if(item.isStCompl()){
						stmtInsert.bindString(9,"t");
					}
					else{
						stmtInsert.bindString(9,"f");
					}
					stmtInsert.bindDouble(10,item.getVlUnitario());

					stmtInsert.execute();
					stmtInsert.clearBindings();

					banco.setTransactionSuccessful();
				}	
				catch(Throwable tr)
				{
					tr.printStackTrace();
					Log.e("ERRO", "ItemComboPedidoDAO.insertOrUpdate(): " + tr.getMessage());
				}
				banco.endTransaction();
			}		
		}
	}

	public ArrayList<ItemComboPedido> getAll(int cdCombo, String cdPedido){
		ArrayList<ItemComboPedido> lista = new ArrayList<ItemComboPedido>();		
		Cursor cursor = null;
		try{
                cursor = banco.query("itemcombopedido", 
                    campos,
                    "cdcombo = ? and cdpedido = ?",  
                    new String[]{String.valueOf(cdCombo), cdPedido},
                    null, null, "stCompl, dsproduto");

			if (cursor.moveToFirst()) {
				do {
					ItemComboPedido x  = new ItemComboPedido();
					x.setCdCombo(cursor.getInt(0));
					x.setCdPedido(cursor.getString(1));
					x.setCdProduto(cursor.getString(2));
					x.setDsProduto(cursor.getString(3));
					x.setQtdCombo(cursor.getDouble(4));
					x.setQtdVenda(cursor.getDouble(5));
					x.setVlTotal(cursor.getDouble(6));
					x.setStatus(cursor.getString(7));
					// Only the exact text "f" maps to false; any other stored value maps to true.
					if(cursor.getString(8).equals("f")){
						x.setStCompl(false);
					}
					else{
						x.setStCompl(true);
					}
					x.setVlUnitario(cursor.getDouble(9));

					lista.add(x);
				} while (cursor.moveToNext());
			}
		} catch (Throwable tr) {
			tr.printStackTrace();
		}
		finally{
			try{
				cursor.close();
			}catch (Throwable tr) {
				Log.e("RCPD", "ERRO - getAllItensCombo = " + tr.getMessage());
			}
		}
		return lista;
	}

	public ItemComboPedido getItensCombo(int cdCombo, String cdPedido, String cdProduto){
		ItemComboPedido x  = new ItemComboPedido();

		Cursor cursor = null;
		try{
			cursor = banco.query("itemcombopedido", campos
					, "cdcombo = ? and cdpedido = ? and cdproduto = ?"
					, new String[]{String.valueOf(cdCombo), cdPedido, cdProduto}, null, null, null);
			// Only the first matching row is used. With no match, the returned object keeps its
			// constructor defaults. dsproduto, stCompl and vlUnitario are never copied here.
			if (cursor.moveToFirst()) {

					x.setCdCombo(cursor.getInt(0));
					x.setCdPedido(cursor.getString(1));
					x.setCdProduto(cursor.getString(2));
					x.setQtdCombo(cursor.getDouble(4));
					x.setQtdVenda(cursor.getDouble(5));
					x.setVlTotal(cursor.getDouble(6));
					x.setStatus(cursor.getString(7));
			}
		}
		catch (Throwable tr) {
			tr.printStackTrace();
		}finally{
			try{
				cursor.close();
			}catch (Throwable tr) {

			}
		}
		return x;
	}

    /**
     * Deletes the line of one product in a given combo and order, inside its own transaction. An
     * exception is printed and the transaction is rolled back.
     */
    public void removeBloqueado(String cdProduto, String cdPedido, int cdCombo){

        SQLiteStatement stmtDelete = banco.compileStatement("delete from itemcombopedido where cdcombo = ? and cdpedido = ? and cdproduto = ?");
        banco.beginTransaction();
        try{
            stmtDelete.bindLong(1, cdCombo);
            stmtDelete.bindString(2, cdPedido);
            stmtDelete.bindString(3, cdProduto);

            stmtDelete.execute();
            stmtDelete.clearBindings();

            banco.setTransactionSuccessful();
        }catch (Throwable tr) {
            tr.printStackTrace();
        }
        finally{
            banco.endTransaction();
        }
    }

	/**
	 * Removes every line of one combo within an order, in a single transaction.
	 */
	public void delete(int cdCombo, String cdPedido)
	{
		SQLiteStatement stmtDelete = banco.compileStatement("delete from itemcombopedido where cdcombo = ? and cdpedido = ?");
		banco.beginTransaction();
		try{
			stmtDelete.bindLong(1, cdCombo);
			stmtDelete.bindString(2, cdPedido);

			stmtDelete.execute();
			stmtDelete.clearBindings();

			banco.setTransactionSuccessful();
		}catch (Throwable tr) {
			tr.printStackTrace();
		}
		finally{
			banco.endTransaction();
		}

	}
	
	public void delete(String cdPedido)
	{
		// The count from this query decides whether the delete runs at all. When the order has no
		// rows, no transaction is opened, and the cursor is closed in the finally block either
		// way.
		Cursor curItensCombo = banco.rawQuery("SELECT * FROM itemcombopedido WHERE cdPedido = ?", new String[] { cdPedido });
		try {
			if (curItensCombo.getCount() > 0)
			{
				banco.beginTransaction();
				try {

					SQLiteStatement stmtDelete = banco.compileStatement("delete from itemcombopedido where cdpedido = ?");
					stmtDelete.bindString(1, cdPedido);
					stmtDelete.execute();
					stmtDelete.clearBindings();					

					banco.setTransactionSuccessful();
				} finally {
					banco.endTransaction();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			curItensCombo.close();
		}
	}
	
	
	/**
	 * cdCombo arrives here as a String and is bound as text, unlike the int used by the other
	 * methods. For example, lines with vltotal 10.5 and 4.5 give 15.0. If an exception occurs
	 * before the sum is read, it is logged and 0 is returned.
	 */
	public double retornaTotalCombo(String cdCombo, String cdPedido)
	{
		double vlTotal = 0;
		try{
			Cursor cur = banco.rawQuery("select sum(vltotal)as total from itemcombopedido where cdcombo = ? and cdpedido = ?", new String[]{cdCombo, cdPedido});	
			
			if(cur.moveToFirst())
			{
				vlTotal = cur.getDouble(0);
			}
		}
		catch (Exception e) {
			Log.e("TESTE", "ItemComboPedidoDAO.retornaTotalCombo() " + e.getMessage());
		}
		
		return vlTotal;
	}
}
