/*
 * Holds the seller record in the local table vendedor. It reads the seller's code, checks a login
 * against a stored password hash, changes that hash, and replaces the record with a new one.
 * Passwords go through AndroidUtils.getHashPassword before being compared or written, so the senha
 * column holds hashes. Replacement keeps the local order and attendance counters when they are
 * ahead of the incoming ones.
 */
package br.com.veldevia.rcpdaws.bd.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.veldevia.rcpd.model.Vendedor;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;

import java.math.BigDecimal;

public class VendedorDAO{
	SQLiteDatabase banco;
	
	public VendedorDAO(SQLiteDatabase banco) {
		super();
		this.banco = banco;
	}

	
	/**
	 * Returns the codigo of the first row, or an empty string when the table is empty; a query
	 * error is not caught here and reaches the caller.
	 */
	public String getCodigoVendedor(){
		Cursor c = null;
		try{
			c = banco.rawQuery("select codigo from vendedor" , null);
			return (c.moveToFirst())?c.getString(0):"";
		}finally{
			try{c.close();}catch(Throwable t){}
		}
	}
	
	/**
	 * Returns null when no row has this code, when the hash of the given password differs from the
	 * stored one (letter case ignored), or when any error occurs.
	 */
	public Vendedor getVendedor(String codigo, String senha){
		senha = AndroidUtils.getHashPassword(senha);
		Vendedor vendedor = null;
		try{
			Cursor c = banco.rawQuery("select codigo, nome, senha, comissaoMinima, comissaoMaxima, variacaoPreco, numPedido, numAtendimento, seqAtuCliente, percBonificado, tipo, percDescMaxProduto, percAcresMaxProduto from vendedor where codigo = ?" , new String[]{String.valueOf(codigo)});
			if (c.moveToFirst() && senha.equalsIgnoreCase(c.getString(2))){
				vendedor = new Vendedor();
				vendedor.setCodigo(c.getString(0));
				vendedor.setNome(c.getString(1));
				vendedor.setSenha(c.getString(2));
				vendedor.setComissaoMinima(c.getFloat(3));
				vendedor.setComissaoMaxima(c.getFloat(4));
				vendedor.setVariacaoPreco(c.getFloat(5));
				vendedor.setNumPedido(c.getInt(6));
				vendedor.setNumAtendimento(c.getInt(7));
				vendedor.setSeqAtuCliente(c.getInt(8));
				vendedor.setPercentualBonifcado(c.getInt(9));
				vendedor.setTipo(c.getString(10));
				vendedor.setPercDescMaxProduto(new BigDecimal(c.getDouble(11)));
				vendedor.setPercAcresMaxProduto(new BigDecimal(c.getDouble(12)));
			}
			c.close();			
		}catch(Throwable t){
			t.printStackTrace();
		}
		
		return vendedor;
	}

	public void updateSenha(String codigo, String senha){
		senha = AndroidUtils.getHashPassword(senha);
		try{
			banco.beginTransaction();
			try{
            // The update commits only if execSQL succeeds; endTransaction in the inner finally
            // always runs, and the outer catch only logs.
            banco.execSQL("update vendedor set senha = ? where codigo = ?", new Object[]{String.valueOf(senha), String.valueOf(codigo)});
			banco.setTransactionSuccessful();
			}finally{
			banco.endTransaction();
			}
        }catch(Throwable t){
            Log.e("RCPDAWS", "Falha marcando transmissao do cliente balconista " + t.getMessage());
        }
	}
	
	/**
	 * Counters are taken from the stored row with the same code and kept when larger: stored
	 * numPedido 15 with incoming 12 writes 15, while incoming 20 writes 20. The vendedor passed in
	 * is changed to hold those values.
	 */
	public void insertOrUpdate(Vendedor vendedor) {
		try{
            Cursor c = banco.rawQuery("select codigo, numPedido, numAtendimento, seqAtuCliente, percBonificado from vendedor where codigo = ?" , new String[]{String.valueOf(vendedor.getCodigo())});
            int numPed = 0;
            int numAtend = 0;
            if (c.moveToFirst()) {
                numPed = c.getInt(1);
                numAtend = c.getInt(2);
            }
            c.close();
            if (numPed > vendedor.getNumPedido()){
                vendedor.setNumPedido(numPed);
            }
            if (numAtend > vendedor.getNumAtendimento()){
                vendedor.setNumAtendimento(numAtend);
            }
            banco.beginTransaction();
            try{
            // Deleting every row before the insert leaves a single seller; both run in one
            // transaction, so if the insert throws the delete is rolled back and the old row
            // stays.
            banco.execSQL("delete from vendedor");
            ContentValues values = new ContentValues();
            values.put("codigo", vendedor.getCodigo());
            values.put("nome", vendedor.getNome());
            values.put("senha", vendedor.getSenha());
            values.put("comissaoMinima", vendedor.getComissaoMinima());
            values.put("comissaoMaxima", vendedor.getComissaoMaxima());
            values.put("variacaoPreco", vendedor.getVariacaoPreco());
            values.put("numPedido", vendedor.getNumPedido());
            values.put("numAtendimento", vendedor.getNumAtendimento());
            values.put("seqAtuCliente", vendedor.getSeqAtuCliente());
            values.put("percBonificado", vendedor.getPercentualBonifcado());
            values.put("tipo", vendedor.getTipo());
            values.put("percDescMaxProduto", vendedor.getPercDescMaxProduto().doubleValue());
            values.put("percAcresMaxProduto", vendedor.getPercAcresMaxProduto().doubleValue());
            banco.insertOrThrow("vendedor", null, values);
            banco.setTransactionSuccessful();
            }finally{
            banco.endTransaction();
            }
        }catch(Throwable t){
            // Any failure is only printed; the caller is not told that the write did not happen.
            t.printStackTrace();
        }
		
	}
}
