/*
 * Keeps areavenda rows, each linking a codigo and a cnpj to organizacao, centro, setor, canal,
 * tabelaPreco and grupoCliente. insertOrUpdate replaces the whole table in one transaction,
 * getAreasVendaCliente lists every row of a cnpj and getAreaVendaPedido reads one by codigo. The
 * read methods log errors and return what they built instead of throwing.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.AreaVenda;

import java.util.ArrayList;
import java.util.List;

public class AreaVendaDAO extends BasicDAO {
	/**
	 * The order fixes the cursor indexes 0 to 7 used by both read methods.
	 */
	private static final String campos[] = {"codigo", "cnpj", "organizacao", "centro", "setor", "canal", "tabelaPreco", "grupoCliente"};
	
	SQLiteDatabase banco;
	/**
	 * Compiled anew and closed on every insertOrUpdate call.
	 */
	private SQLiteStatement cmd;
	
	public AreaVendaDAO(SQLiteDatabase db) {
		banco = db;
	}

	public void insertOrUpdate(List<AreaVenda> lista) {
		if ((lista == null) || lista.isEmpty()) {
			return;
		}
		
		long t = System.currentTimeMillis();
		
		banco.beginTransaction();
		
		try {	
			String sql = "delete from areavenda";
			// Deleting every row first makes the list a full replacement; if a later step fails,
			// the rollback restores the old rows.
			banco.execSQL(sql);
			
			cmd = banco.compileStatement("insert into areavenda " + 
					"(codigo, cnpj, organizacao, centro, setor, canal, tabelaPreco, grupoCliente) values (?,?,?,?,?,?,?,?);");
			
			for (AreaVenda obj : lista) {
				cmd.bindLong(1, obj.getCodigo());
				bindNullString(cmd, 2, obj.getCnpj());
				bindNullString(cmd, 3, obj.getOrganizacao());
				bindNullString(cmd, 4, obj.getCentro());
				bindNullString(cmd, 5, obj.getSetor());
				bindNullString(cmd, 6, obj.getCanal());
				bindNullString(cmd, 7, obj.getTabelaPreco());
				bindNullString(cmd, 8, obj.getGrupoCliente());
				cmd.execute();
				cmd.clearBindings();
			}
			
			cmd.close();
			banco.setTransactionSuccessful();
		} catch (Throwable e) {
			// The error is logged, not rethrown, so callers see the same return as on success.
			Log.e("RCPDAWS", "AreaVendaDAO.insertOrUpdate: ERRO: " + e.getMessage());
			e.printStackTrace();
		}
		
		banco.endTransaction();
		
		Log.e("RCPDAWS", "Area Venda: Tempo de BD: " + (System.currentTimeMillis() - t));
	}
	
	public ArrayList<AreaVenda> getAreasVendaCliente(String cnpj){
		// Empty, never null, when no row matches or the query fails.
		ArrayList<AreaVenda> ret = new ArrayList<AreaVenda>();
		Cursor cursor = null;		
		
		try{			
			cursor = banco.query(
					"areavenda", campos, "cnpj = ? ",
					new String[]{cnpj}, 
					null, null, null);

			if (cursor.moveToFirst()) {
				do {
					AreaVenda obj = new AreaVenda();
					
					obj.setCodigo(cursor.getInt(0));
					obj.setCnpj(cursor.getString(1));
					obj.setOrganizacao(cursor.getString(2));
					obj.setCentro(cursor.getString(3));
					obj.setSetor(cursor.getString(4));
					obj.setCanal(cursor.getString(5));
					obj.setTabelaPreco(cursor.getString(6));
					obj.setGrupoCliente(cursor.getString(7));
					
					ret.add(obj);
				} while(cursor.moveToNext());
			}
		} catch (Throwable e){
			Log.e("RCPD", "Erro - getAreasVendaCliente: " + e.getMessage());
		} finally {
			try {cursor.close();} catch (Throwable e) {Log.e("RCPD", "Erro - getAreasVendaCliente: " + e.getMessage());}
		}
		
		return ret;
	}
	
	public AreaVenda getAreaVendaPedido(String codigo){
		// Always non-null: with no match its fields keep the values a new AreaVenda has, so
		// callers cannot test for null.
		AreaVenda obj = new AreaVenda();
		Cursor cursor = null;		
		
		try{			
			cursor = banco.query(
					"areavenda", campos, "codigo = ? ",
					new String[]{codigo}, 
					null, null, null);

			if (cursor.moveToFirst()) {
				do {
					// Each matching row overwrites the same object, so with duplicate codes the
					// last row wins.
					obj.setCodigo(cursor.getInt(0));
					obj.setCnpj(cursor.getString(1));
					obj.setOrganizacao(cursor.getString(2));
					obj.setCentro(cursor.getString(3));
					obj.setSetor(cursor.getString(4));
					obj.setCanal(cursor.getString(5));
					obj.setTabelaPreco(cursor.getString(6));
					obj.setGrupoCliente(cursor.getString(7));					
				} while(cursor.moveToNext());
			}
		} catch (Throwable e){
			Log.e("RCPD", "Erro - getAreasVendaPedido: " + e.getMessage());
		} finally {
			try {cursor.close();} catch (Throwable e) {Log.e("RCPD", "Erro - getAreasVendaPedido: " + e.getMessage());}
		}
		
		return obj;
	}
}
