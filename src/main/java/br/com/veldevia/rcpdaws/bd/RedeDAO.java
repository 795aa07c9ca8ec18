/*
 * Reads and rewrites the local SQLite "rede" table. insertOrUpdate replaces the whole table with a
 * given list inside one transaction. find looks up one rede by code through a static cache, and
 * findRedeProdutos lists the redes linked to a product through the redeProduto table. Because the
 * cache is static, every RedeDAO instance shares it, whichever SQLiteDatabase the instance wraps.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.veldevia.rcpd.model.Rede;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RedeDAO extends BasicDAO {
	SQLiteDatabase bd;
	/**
	 * Keyed by codigo. Entries are added by find() and cleared whenever insertOrUpdate replaces the table.
	 */
	private static final HashMap<Integer, Rede> cache = new HashMap<Integer, Rede>();
	
	public RedeDAO(SQLiteDatabase bd) {
		this.bd = bd;
	}
	
	public void insertOrUpdate(List<Rede> redes) {
		// A null or empty list does nothing, so the table and the cache keep their current
		// contents.
		if (redes != null && !redes.isEmpty()) {
			bd.beginTransaction();
			try {
				// The delete runs inside the transaction, so if any insert throws, endTransaction
				// without success rolls it back, the old rows stay and the failure reaches the caller.
				bd.delete("rede", null, null);
				String insertProduto = "insert into rede "
				        + "(codigo, nome, tipoCompra, tipoFaturamento, contato, cargo, telefone, codTabelaPreco) " 
				        + "values (?,?,?,?,?,?,?,?);";
				// One compiled statement is reused for every row; clearBindings after each execute
				// resets all parameters before the next row is bound.
				SQLiteStatement insertProdutoStmt = bd.compileStatement(insertProduto);
				
				for (Rede r : redes) {
					insertProdutoStmt.bindLong(1, r.getCodigo());
					bindNullString(insertProdutoStmt, 2, r.getNome());
					bindNullString(insertProdutoStmt, 3, r.getTipoCompra());
					bindNullString(insertProdutoStmt, 4, r.getTipoFaturamento());
					bindNullString(insertProdutoStmt, 5, r.getContato());
					bindNullString(insertProdutoStmt, 6, r.getCargo());
					bindNullString(insertProdutoStmt, 7, r.getTelefone());
					bindNullString(insertProdutoStmt, 8, r.getCodTabelaPreco());
					
					insertProdutoStmt.execute();
					insertProdutoStmt.clearBindings();
				}
				insertProdutoStmt.close();
				bd.setTransactionSuccessful();
			}
			catch (Throwable e) {
				e.printStackTrace();
				// Rethrowing skips the cache clear below, so after a failed rewrite the cache
				// still matches the rows that were rolled back.
				throw e;
			}
			finally {
				bd.endTransaction();
			}
			cache.clear();
		}
	}

	public Rede find(Integer codRede) {
		// Only hits are cached: a code with no row returns null and is queried again on every
		// later call.
		Rede rede = cache.get(codRede);
		if (rede == null) {
			try {
				Cursor c = bd.rawQuery("select codigo, nome, tipoCompra, tipoFaturamento, contato, cargo, telefone, codTabelaPreco from rede where codigo = "
					+ codRede, null);
				
				if (c.moveToFirst()) {
					rede = new Rede();
					rede.setCodigo(c.getInt(0));
					rede.setNome(c.getString(1));
					rede.setTipoCompra(c.getString(2));
					rede.setTipoFaturamento(c.getString(3));
					rede.setContato(c.getString(4));
					rede.setCargo(c.getString(5));
					rede.setTelefone(c.getString(6));
					rede.setCodTabelaPreco(c.getString(7));
					
					cache.put(codRede, rede);
				}
				c.close();
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// Null when no row matches or when the query throws; the error is only printed.
		return rede;
	}
	
	public Set<Rede> findRedeProdutos(String codProduto) {
		Set<Rede> redes = new HashSet<Rede>();
		// A null or empty product code returns an empty set without touching the database.
		if (codProduto != null && !codProduto.isEmpty()) {
			try {
				// The inner join keeps only redes that have a redeProduto row for this product; a
				// rede joined twice yields two Rede objects, and whether the set keeps both
				// depends on Rede's equality.
				String query = "select codigo, nome, tipoCompra, tipoFaturamento, contato, cargo, telefone, codTabelaPreco from rede r inner join redeProduto rp on r.codigo = rp.cdRede where rp.cdProduto = ?";
				Cursor c = bd.rawQuery(query, new String[] {codProduto});
				
				if (c.moveToFirst()) {
					do {
						Rede rede = new Rede();
						rede.setCodigo(c.getInt(0));
						rede.setNome(c.getString(1));
						rede.setTipoCompra(c.getString(2));
						rede.setTipoFaturamento(c.getString(3));
						rede.setContato(c.getString(4));
						rede.setCargo(c.getString(5));
						rede.setTelefone(c.getString(6));
						rede.setCodTabelaPreco(c.getString(7));
						redes.add(rede);
					} while (c.moveToNext());
				}
				c.close();
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return redes;
	}
}
