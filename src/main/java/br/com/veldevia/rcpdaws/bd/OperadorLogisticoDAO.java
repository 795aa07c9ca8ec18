/*
 * Stores logistics operators in the operadorlogistico table and keeps a static map, shared by
 * every instance and keyed by codigo, that lookups check before querying. insertOrUpdate first
 * reads every stored row. Then, inside one transaction, it either updates or inserts each incoming
 * item and refreshes the map as it goes. Single-row lookups build objects from the column order in
 * campos, while the list methods return fresh objects without touching the map. deleteAll empties
 * both the table and the map so the two stay in step.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.OperadorLogistico;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OperadorLogisticoDAO extends BasicDAO {

	SQLiteDatabase banco;
	/**
	 * Column order here fixes the cursor indexes every reader uses: 0 codigo, 1 descricao, 2
	 * repasse, 3 tabelaPreco, 4 ativo, 5 cnpj.
	 */
	String campos[] = {"codigo", "descricao", "repasse", "tabelaPreco", "ativo", "cnpj"};
	/**
	 * Static, so entries outlive any one DAO instance and are seen by all of them.
	 */
	private static HashMap<String, OperadorLogistico> cache = new HashMap<String, OperadorLogistico>();
	public OperadorLogisticoDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}
	
	public void deleteAll() {
		try {
			banco.delete("operadorlogistico", null, null);
			// The map is cleared only after the delete succeeds; if the delete throws, the error
			// is logged and the cached entries remain.
			cache.clear();
		} catch (Exception e) {
			Log.e("RCPDAWS", "Falha ao remover todos os Operadores Logísticos. Erro: " + e.getMessage());
		}
	}

	public void insertOrUpdate(List<OperadorLogistico> list ) {
		if ( list == null || list.isEmpty() ) 
			return;
		// Loaded before the transaction starts, so each item is judged against the rows as they
		// stood before this batch; contains depends on OperadorLogistico equality.
		List<OperadorLogistico> operadoresBD = findAllOperadores();
		// setTransactionSuccessful is reached only when every item is processed, so any exception
		// makes endTransaction roll back the whole batch.
		banco.beginTransaction();
		String strSql = "insert into operadorlogistico (codigo, descricao, repasse, tabelaPreco, ativo, cnpj) values (?,?,?,?,?,?);";
		SQLiteStatement cmd = banco.compileStatement(strSql);
		try {
			for (OperadorLogistico o : list) {
				// Items already stored go through updateOpLogistico, whose transaction nests
				// inside this one on the same connection and so commits only with it.
				if (operadoresBD.contains(o)){
					updateOpLogistico(o);
					cache.put(o.getCodigo(), o);
					continue;
				}
				bindNullString(cmd, 1, o.getCodigo());
				bindNullString(cmd, 2, o.getDescricao());
				bindNullDouble(cmd, 3, o.getRepasse());
				bindNullString(cmd, 4, o.getTabelaPreco());
				// ativo is bound through toString, so an item with a null ativo throws here and
				// aborts the batch.
				bindNullString(cmd, 5, o.getAtivo().toString());
				bindNullString(cmd, 6, o.getCnpj());
				cmd.execute();
				// Bindings are reset so the one compiled statement can be reused for the next
				// item.
				cmd.clearBindings();	
				
				cache.put(o.getCodigo(), o);
			}
			banco.setTransactionSuccessful();
		} catch (Throwable e) {
			e.printStackTrace();
		}			
		banco.endTransaction();
	}
	
	/**
	 * Overwrites every column except codigo on the row whose codigo matches; when no row matches,
	 * nothing changes and no error is raised. Failures are logged and swallowed, so callers get no
	 * signal.
	 */
	public void updateOpLogistico(OperadorLogistico operador ){
		try {
			banco.beginTransaction();
			String sql = "update operadorlogistico ";
			sql += " set descricao   = ?,";
			sql += "     repasse     = ? ," ;
			sql += "     tabelaPreco = ?,";
			sql += "     ativo       = ?,";
			sql += "     cnpj        = ? ";
			sql += " where codigo    = ?";
			try{
				// Arguments follow the placeholder order, with codigo last for the where clause.
				banco.execSQL(sql, new Object[] {operador.getDescricao(), operador.getRepasse(), operador.getTabelaPreco(),
						operador.getAtivo(), operador.getCnpj(), operador.getCodigo()});
				banco.setTransactionSuccessful();
			}finally{
				banco.endTransaction();
			}
		} catch (Throwable e) {
			Log.e("RCPDAWS", "Falha ao atualizar Operador Logístico. Erro: " + e.getMessage());
		}	
	}
	
	/**
	 * Returns the cached object when present. Otherwise it reads the first row with that codigo,
	 * caches it and returns it, or returns null when no row exists or the query fails.
	 */
	public OperadorLogistico find(String c) {
		OperadorLogistico o = cache.get(c);

		if ( o == null ) {
			Cursor cursor = null;
			try {
				
				cursor = banco.query("operadorlogistico", campos, "codigo = ?", new String[] {c}, null, null, null);
				if (cursor.moveToFirst()) {
					o = new OperadorLogistico();
					
					o.setCodigo(cursor.getString(0));
					o.setDescricao(cursor.getString(1));
					o.setRepasse(cursor.getDouble(2));
					o.setTabelaPreco(cursor.getString(3));
					o.setCnpj(cursor.getString(5));

					
					cache.put(o.getCodigo(), o);
				}
				
			} catch (Throwable e) {
			} finally {
				try {
					// If the query threw before a cursor existed, cursor is null and close throws;
					// the empty catch absorbs that.
					cursor.close();
				} catch ( Throwable e) { }
			}
		}
		
		return o;
	}
	
	/**
	 * Checks the map with the cnpj, then queries the cnpj column; a row that is found is stored in
	 * the map under its codigo.
	 */
	public OperadorLogistico findByCNPJ(String cnpj) {
		OperadorLogistico o = cache.get(cnpj);

		if ( o == null ) {
			Cursor cursor = null;
			try {
				
				cursor = banco.query("operadorlogistico", campos, "cnpj = ?", new String[] {cnpj}, null, null, null);
				if (cursor.moveToFirst()) {
					o = new OperadorLogistico();
					
					o.setCodigo(cursor.getString(0));
					o.setDescricao(cursor.getString(1));
					o.setRepasse(cursor.getDouble(2));
					o.setTabelaPreco(cursor.getString(3));
					o.setCnpj(cursor.getString(5));

					
					cache.put(o.getCodigo(), o);
				}
				
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				try {
					cursor.close();
				} catch ( Throwable e) {
					e.printStackTrace();
				}
			}
		}
		
		return o;
	}
	
	/**
	 * Returns only rows whose ativo is 'S', as new objects; when none match or the query fails,
	 * the list is empty.
	 */
	public List<OperadorLogistico> findOperadores() {
		List<OperadorLogistico> operadores = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = banco.query("operadorlogistico", campos , " ativo = 'S' ", null, null, null, null);
	
			if (cursor.moveToFirst()) {
				do {
					OperadorLogistico o = new OperadorLogistico();
					o.setCodigo(cursor.getString(0));
					o.setDescricao(cursor.getString(1));
					o.setRepasse(cursor.getDouble(2));
					o.setTabelaPreco(cursor.getString(3));
					// The where clause limits rows to ativo 'S', so the value here is never empty.
					o.setAtivo(cursor.getString(4).charAt(0));
					o.setCnpj(cursor.getString(5));
					operadores.add(o);
				} while (cursor.moveToNext());
			}

		} catch (Throwable e) {
			
		} finally {
			try {
				cursor.close();
			} catch (Throwable e) { }
		}
		
		return operadores;
	}
	
	/**
	 * Reads every row whatever its ativo, so insertOrUpdate can tell existing operators from new
	 * ones; a null or empty ativo leaves the field unset instead of failing on charAt.
	 */
	private List<OperadorLogistico> findAllOperadores() {
		List<OperadorLogistico> operadores = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = banco.query("operadorlogistico", campos , null, null, null, null, null);
	
			if (cursor.moveToFirst()) {
				do {
					OperadorLogistico o = new OperadorLogistico();
					o.setCodigo(cursor.getString(0));
					o.setDescricao(cursor.getString(1));
					o.setRepasse(cursor.getDouble(2));
					o.setTabelaPreco(cursor.getString(3));
					String ativo = cursor.getString(4);
					if (ativo != null && !ativo.isEmpty())
						o.setAtivo(ativo.charAt(0));
					o.setCnpj(cursor.getString(5));
					operadores.add(o);
				} while (cursor.moveToNext());
			}

		} catch (Throwable e) {
			
		} finally {
			try {
				cursor.close();
			} catch (Throwable e) { }
		}
		
		return operadores;
	}
	
}
