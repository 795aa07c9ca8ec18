/*
 * Keeps the produtoEstado rows that list, per state and product, the centros and operadores
 * allowed, and checks products against them. insertOrUpdate replaces the whole table and clears
 * the static cache that getLiberacao reads through. podeVender uses getLiberacao and then applies
 * a client-type rule taken from Globals, while liberadoOL queries the table directly and bypasses
 * the cache.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpd.model.ProdutoEmpresa;
import br.com.veldevia.rcpdaws.android.utils.Globals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AreaProdutoDAO extends BasicDAO {
	SQLiteDatabase banco;
	
	private static String camposLiberacao[] = {"codProduto", "uf", "centros", "operadores", "stEmpresa", "stOpLogistico"};
	/**
	 * Static, so shared by every instance; keyed by uf followed by product code, e.g. "SP" and
	 * "123" give "SP123". Only rows that exist are stored, so a missing pair is queried again on
	 * each call.
	 */
	private static HashMap<String, ProdutoEmpresa> cache = new HashMap<String, ProdutoEmpresa>();
	
	public AreaProdutoDAO(SQLiteDatabase db) {
		banco = db;
	}

	public ProdutoEmpresa getLiberacao(String uf, String cdProduto) {
		ProdutoEmpresa ret = cache.get(uf + cdProduto);
		if (ret != null) return ret;
		
		Cursor cursor = null;
		try {
			cursor = banco.query(
					"produtoEstado", camposLiberacao, "uf = ? and codProduto = ?",
					new String[]{uf, cdProduto}, 
					null, null, null);

			if (cursor.moveToFirst()) {
				ret = new ProdutoEmpresa();
				ret.setProduto(cursor.getString(0));
				ret.setUf(cursor.getString(1));
				ret.setCentros(cursor.getString(2));
				ret.setOperadores(cursor.getString(3));
				ret.setStEmpresa(cursor.getString(4));
				ret.setStOpLogistico(cursor.getString(5));
				cache.put(uf + cdProduto, ret);
			}
		} catch (Throwable e) {
		} finally {
			try { cursor.close(); } catch (Throwable e2) {}
		}
		
		return ret;
	}
	
	public void insertOrUpdate(List<ProdutoEmpresa> lista) {
		if ((lista == null) || lista.isEmpty()) {
			return;
		}
		
		long t = System.currentTimeMillis();
		// Cleared before the reload, and left empty even if the load is rolled back.
		cache.clear();
		
		banco.beginTransaction();
		
		try {			
			// The table is emptied first, so the list is a full replacement; a failure rolls this
			// delete back together with the inserts.
			banco.delete("produtoEstado", null, null);
			SQLiteStatement cmd = banco.compileStatement("insert into produtoEstado (codProduto, uf, centros, operadores, stEmpresa, stOpLogistico) values (?,?,?,?,?,?);");
			
			for (ProdutoEmpresa obj : lista) {
				bindNullString(cmd, 1, obj.getProduto());
				bindNullString(cmd, 2, obj.getUf());
				bindNullString(cmd, 3, obj.getCentros());
				bindNullString(cmd, 4, obj.getOperadores());
				bindNullString(cmd, 5, obj.getStEmpresa());
				bindNullString(cmd, 6, obj.getStOpLogistico());
				cmd.execute();
				cmd.clearBindings();
			}
			cmd.close();
			banco.setTransactionSuccessful();
		} catch(Throwable e) {
			e.printStackTrace();
		}
		
		banco.endTransaction();
		
		Log.e("RCPDAWS", "Liberações: Tempo de BD: " + (System.currentTimeMillis() - t));
	}
	
	public boolean liberadoOL(String do_logistico, String centro) {
		boolean ret = false;
		Cursor cursor = null;
		
		try {
			// Both values are wrapped in %, so true means at least one row has a uf containing
			// centro and operadores containing do_logistico.
			cursor = banco.rawQuery("select operadores from produtoEstado where uf like ? and operadores like ?",
					new String[]{"%" + centro + "%", "%" + do_logistico + "%"});
			ret = cursor.moveToFirst();
		} catch (Throwable e) {
		} finally {
			try {cursor.close();} catch (Throwable e) {}
		}
		
		return ret;
	}

	public boolean podeVender(Produto p, String do_logistico, String uf, String centro) {
		ProdutoEmpresa produtocentro = getLiberacao(uf, p.getCodigo());
		
		if (produtocentro == null) {
			return false;
		}

		boolean ret = false;
		// do_logistico takes precedence and centro is then ignored; both are substring tests, so
		// "OL1" matches operadores "OL1,OL2". With both null the result stays false.
		if (do_logistico != null) {
			ret = (produtocentro.getOperadores() != null) && (produtocentro.getOperadores().indexOf(do_logistico) >= 0);
		} else if (centro != null) {
			ret = (produtocentro.getCentros() != null) && (produtocentro.getCentros().indexOf(centro) >= 0);
		}
		
		// clientes do tipo 0012 só podem pedir produtos dos grupos listados
		List<String> listVendaFutura = Arrays.asList(new String[]{"PA003", "RV006"});
		// Runs whatever ret is, so a type 0012 client is refused any product outside these groups;
		// it dereferences Globals.clientePedidoSelecionado, its tipo and the product's grupo.
		if ((Globals.clientePedidoSelecionado.getTipo().getCodigo().equals("0012")) && 
			!listVendaFutura.contains(p.getGrupo().getCodigo())) {
			return false;
		}
		
		if (ret == false) {
			return false;
		}
		
		return ret;
	}

	public void limpaCache() {
		if (cache != null) cache.clear();
		// Replacing the static map resets the cache for every instance.
		cache = new HashMap<String, ProdutoEmpresa>();
		
	}
}
