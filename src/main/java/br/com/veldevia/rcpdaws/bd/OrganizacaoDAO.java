/*
 * Persists organisations, distribution channels and sectors, each with its own static map shared
 * by all instances. insertOrUpdate replaces organisations wholesale: in one transaction it deletes
 * the table, clears the map and inserts the new list. After that transaction ends, it hands each
 * organisation's municipality to MunicipioDAO. Readers rebuild organisations from the fixed column
 * order in campos and resolve the municipality through MunicipioDAO by code and state. Channels
 * and sectors are upserted row by row with replace-on-conflict and looked up by code, cache first.
 */
package br.com.veldevia.rcpdaws.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.CanalDistribuicao;
import br.com.veldevia.rcpd.model.Municipio;
import br.com.veldevia.rcpd.model.Organizacao;
import br.com.veldevia.rcpd.model.Setor;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class OrganizacaoDAO extends BasicDAO {
	/**
	 * getOrganiacoes and insertOrUpdate key this map by codOrganizacao concatenated with
	 * codCentro; findByCentro keys it by codCentro alone.
	 */
	private static final HashMap<String, Organizacao> cache = new HashMap<>();
	private static final HashMap<String, Setor> cacheSetor = new HashMap<>();
	private static final HashMap<String, CanalDistribuicao> cacheCanal = new HashMap<>();
	SQLiteDatabase banco;
	MunicipioDAO mDao;
	
	public OrganizacaoDAO(SQLiteDatabase banco) {
		this.banco = banco;
		// The municipality DAO shares this connection, so it reads and writes the same database.
		mDao = new MunicipioDAO(this.banco);
	}
	
	/**
	 * Reader indexes: 0 codOrganizacao, 1 codCentro, 2 razaoSocial, 3 cnpj, 4 inscricaoEstadual, 5
	 * email, 6 homePage, 7 codMunicipio, 8 uf, 9 endereco, 10 cep, 11 tabelaPreco.
	 */
	private final String campos[] = {"codOrganizacao", "codCentro", "razaoSocial", "cnpj", "inscricaoEstadual", "email", "homePage", "codMunicipio", "uf", "endereco", "cep", "tabelaPreco"};
	private final String camposCanal[] = {"codigo", "descricao"};
	private final String camposSetor[] = {"codigo", "descricao"};
	
	
	/**
	 * Walks all rows ordered by organisation, then centre, and reuses the cached object for a key
	 * when one exists, so repeated calls return the same instances. On error it prints the trace
	 * and returns what was read so far.
	 */
	public List<Organizacao> getOrganiacoes() {
		List<Organizacao>list = new LinkedList<>();
		Cursor cursor = null;
		try {
			
			cursor = banco.query("organizacao", campos, null, null, null, null, "codOrganizacao, codCentro");
			
			while (cursor.moveToNext()) {
				// Plain string concatenation: organisation "10" with centre "200" gives the key
				// "10200".
				String key = cursor.getString(0) + cursor.getString(1);
				Organizacao o = cache.get(key);
				
				if ( o == null ) {
					o = new Organizacao();
					o.setOrganizacao (cursor.getString(0)) ;
					o.setCodCentro(cursor.getString(1));
					o.setRazaoSocial(cursor.getString(2));
					o.setCnpj(cursor.getString(3));
					o.setInscricaoEstadual(cursor.getString(4));
					o.setEmail(cursor.getString(5));
					o.setHomePage(cursor.getString(6));
					// The municipality is resolved by passing both codMunicipio and uf.
					o.setMunicipio(mDao.find(cursor.getString(7), cursor.getString(8)));
					o.setUf(cursor.getString(8));
					o.setEndereco(cursor.getString(9));
					o.setCep(cursor.getString(10));
					o.setTabelaPreco(cursor.getString(11));
					cache.put(key, o);
				}
				
				list.add(o);
			} 
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Throwable e) {
			}
		}
		return list;
	}
	
	public void insertOrUpdate(List<Organizacao> list) {
		if ( list == null || list.isEmpty() ) 
			return;
		// The delete, the inserts and the map rebuild share one transaction; on any exception the
		// map is emptied again and endTransaction rolls back, leaving the previous rows in place.
		banco.beginTransaction();
		List<Municipio> listMunicipio = new LinkedList<>();
		
		try {
			banco.delete("organizacao", null, null);
			cache.clear();
			String strSql = "insert into organizacao (codOrganizacao, codCentro, razaoSocial, cnpj, inscricaoEstadual, email, homePage, codMunicipio, uf, endereco, cep, tabelaPreco) values (?,?,?,?,?,?,?,?,?,?,?,?);";

			SQLiteStatement cmd = banco.compileStatement(strSql);
			
			for (Organizacao o : list) {
				bindNullString(cmd, 1, o.getOrganizacao());
				bindNullString(cmd, 2, o.getCodCentro());
				bindNullString(cmd, 3, o.getRazaoSocial());
				bindNullString(cmd, 4, o.getCnpj());
				bindNullString(cmd, 5, o.getInscricaoEstadual());
				bindNullString(cmd, 6, o.getEmail());
				bindNullString(cmd, 7, o.getHomePage());
				// Each organisation needs a non-null municipality; a null one throws here and
				// rolls the batch back.
				bindNullString(cmd, 8, o.getMunicipio().getCodigo());
				bindNullString(cmd, 9, o.getUf());
				bindNullString(cmd, 10, o.getEndereco());
				bindNullString(cmd, 11, o.getCep());
				bindNullString(cmd, 12, o.getTabelaPreco());
				cmd.execute();
				cmd.clearBindings();
				
				listMunicipio.add(o.getMunicipio());
				cache.put(o.getOrganizacao() + o.getCodCentro(), o);
			}
			
			banco.setTransactionSuccessful();
		} catch (Throwable e) {
			e.printStackTrace();
			cache.clear();
		}

		banco.endTransaction();

		// Runs after the transaction ends, whether it committed or not, with the municipalities
		// gathered before any failure.
		mDao.insertOrUpdate(listMunicipio);
	}

	/**
	 * Aliases codCentro as _id, the column name Android cursor adapters need; the cursor is
	 * returned open, so the caller must close it.
	 */
	public Cursor listOrganizacoes() {
		return banco.rawQuery("select codCentro as _id, * from organizacao order by codOrganizacao, codCentro", null);
	}

	/**
	 * Checks the map with the bare centre code, then queries the first matching row, caches it
	 * under codCentro and returns it; returns null when no row exists or the query fails.
	 */
	public Organizacao findByCentro(String cCusto) {
		Organizacao o = cache.get(cCusto);

		if ( o == null ) {
			Cursor cursor = null;
			try {
				String where = "codCentro = ? ";
				cursor = banco.query("organizacao", campos, where, new String[] {cCusto }, null, null, null);
				if (cursor.moveToFirst()) {
					o = new Organizacao();
					o.setOrganizacao (cursor.getString(0)) ;
					o.setCodCentro(cursor.getString(1));
					o.setRazaoSocial(cursor.getString(2));
					o.setCnpj(cursor.getString(3));
					o.setInscricaoEstadual(cursor.getString(4));
					o.setEmail(cursor.getString(5));
					o.setHomePage(cursor.getString(6));
					o.setMunicipio(mDao.find(cursor.getString(7), cursor.getString(8)));
					o.setUf(cursor.getString(8));
					o.setEndereco(cursor.getString(9));
					o.setCep(cursor.getString(10));
					o.setTabelaPreco(cursor.getString(11));
					cache.put(o.getCodCentro(), o);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			} finally { 
				try {
					// After a failed query the cursor is null and close throws; that is only
					// logged.
					cursor.close();
				} catch (Throwable e) {
					Log.e("ERRO", "findByCentro: " + e.getMessage());
				}
			}
		}
		
		return o;
	}

	
	/**
	 * Inserts each channel or, on a key conflict, replaces the existing row, updating the map row
	 * by row. There is no enclosing transaction, so a failure midway keeps the earlier rows
	 * written and cached.
	 */
	public void insertOrUpdateCanais(List<CanalDistribuicao> canais) {
		try {
			if ( canais == null || canais.isEmpty() ) return;
			// One ContentValues object is reused and cleared before each row, so no value carries
			// over from the previous one.
			ContentValues values = new ContentValues();
			for (CanalDistribuicao canalDistribuicao : canais) {
				values.clear();
				values.put("codigo", canalDistribuicao.getCodigo());
				values.put("descricao", canalDistribuicao.getDescricao());
				banco.insertWithOnConflict("canalDistribuicao", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				cacheCanal.put(canalDistribuicao.getCodigo(), canalDistribuicao);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the cached channel, or reads it by code and caches it under the requested code;
	 * returns null when absent or on error.
	 */
	public CanalDistribuicao findCanal(String cod) {
		CanalDistribuicao canal = cacheCanal.get(cod);
		
		if ( canal == null ) {
			Cursor cursor = null;
			try {
				cursor = banco.query("canalDistribuicao", camposCanal, "codigo = ?", new String[] {cod}, null, null, null);
				if (cursor.moveToFirst()) {
					canal = new CanalDistribuicao();
					canal.setCodigo(cursor.getString(0));
					canal.setDescricao(cursor.getString(1));				
					cacheCanal.put(cod, canal);
				} 
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				try {
					cursor.close();
				} catch (Throwable e) {
				}
			}
		}
		
		return canal;
	}
	
	/**
	 * Same replace-on-conflict pattern as insertOrUpdateCanais, applied to the setor table and its
	 * own map.
	 */
	public void insertOrUpdateSetores(List<Setor> setores) {
		try {
			if ( setores == null || setores.isEmpty() ) return;
			ContentValues values = new ContentValues();
			for (Setor setor : setores) {
				values.clear();
				values.put("codigo", setor.getCodigo());
				values.put("descricao", setor.getDescricao());
				banco.insertWithOnConflict("setor", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				cacheSetor.put(setor.getCodigo(), setor);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same cache-then-query lookup as findCanal, against the setor table.
	 */
	public Setor findSetor(String cod) {
		Setor setor = cacheSetor.get(cod);
		
		if ( setor == null ) {
			Cursor cursor = null;
			try {
				cursor = banco.query("setor", camposSetor, "codigo = ?", new String[] {cod}, null, null, null);
				if (cursor.moveToFirst()) {
					setor = new Setor();
					setor.setCodigo(cursor.getString(0));
					setor.setDescricao(cursor.getString(1));				
					cacheSetor.put(cod, setor);
				} 
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				try {
					cursor.close();
				} catch (Throwable e) {
				}
			}
		}
		
		return setor;
	}

}
