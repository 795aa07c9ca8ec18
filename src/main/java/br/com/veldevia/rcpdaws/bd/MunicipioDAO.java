/*
 * Persists municipalities and reads them back, resolving each region through TipoRegiaoDAO.
 * insertOrUpdate replaces each row by code and state, caches it in a static map keyed by UF plus
 * code, and collects the distinct states and regions it meets. After its transaction it passes
 * those to EstadoDAO and TipoRegiaoDAO. find checks the map before querying, while the two list
 * methods always read the table.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.veldevia.rcpd.model.Estado;
import br.com.veldevia.rcpd.model.Municipio;
import br.com.veldevia.rcpd.model.TipoRegiao;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MunicipioDAO extends BasicDAO {

	SQLiteDatabase banco;


	static final String[] campos = {"codigo", "uf", "descricao", "codRegiao"};
	static final HashMap<String, Municipio> cache = new HashMap<String, Municipio>(); 
	private EstadoDAO eDAO;
	/**
	 * Per-instance maps that keep the first Estado seen per UF and the first TipoRegiao seen per
	 * code. They are never cleared, so each call passes on everything this instance has collected
	 * so far.
	 */
	private HashMap<String, Estado> estados;
	private TipoRegiaoDAO trDAO;
	private HashMap<Integer, TipoRegiao> regs;
	
	public MunicipioDAO(SQLiteDatabase banco) {
		this.banco = banco;
		eDAO = new EstadoDAO(banco);
		trDAO = new TipoRegiaoDAO(banco);
		estados = new HashMap<String, Estado>();
		regs = new HashMap<Integer, TipoRegiao>();
	}

	public void insertOrUpdate(List<Municipio> dados) {

		// Null or empty input returns before anything happens, including the state and region
		// writes.
		if (dados == null || dados.isEmpty()) {
			return;
		}

		banco.beginTransaction();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("insert into municipio(codigo, uf, descricao, codRegiao) values (?,?,?,?);");
			String sql = sb.toString();
			// This table is not emptied. Each municipality's old row is deleted by codigo and uf
			// before its insert, so rows absent from the list survive.
			SQLiteStatement del = banco.compileStatement("delete from municipio where codigo = ? and uf = ?");
			SQLiteStatement st = banco.compileStatement(sql);
			for (Municipio cd : dados) {
				int i = 1;
				
				del.bindString(i++, cd.getCodigo());
				del.bindString(i++, cd.getUf());
				del.execute();
				del.clearBindings();

				i = 1;
				bindNullString(st, i++, cd.getCodigo());
				bindNullString(st, i++, cd.getUf());
				bindNullString(st, i++, cd.getDescricao());
				if (cd.getRegiao() != null) {
					st.bindLong(i++, cd.getRegiao().getCodigo());
				} else {
					st.bindNull(i++);
				}
				st.execute();
				st.clearBindings();
				// The key is uf followed by codigo, matching the lookup in find. For example, uf
				// SP and code 3550 give SP3550.
				cache.put(cd.getUf() + cd.getCodigo(), cd);
				
				if (cd.getEstado() != null) {
					Estado atual = estados.get(cd.getEstado().getUf());
					if (atual == null) {
						estados.put(cd.getEstado().getUf(), cd.getEstado());
					}
				}
				
				TipoRegiao reg = cd.getRegiao();
				if (reg != null) {
					TipoRegiao atual = regs.get(reg.getCodigo());
					if (atual == null) {
						regs.put(reg.getCodigo(), reg);
					}
				}
			}
			banco.setTransactionSuccessful();
		} catch (Throwable th) {
			th.printStackTrace();
			// On failure, endTransaction rolls the batch back and the whole static cache is
			// emptied, so later find calls re-read from the table.
			cache.clear();
		}
		banco.endTransaction();
		List<Estado> res = new LinkedList<Estado>(estados.values());
		// States and regions are written after endTransaction, in their own DAO calls, so they are
		// sent even when the municipality batch rolled back.
		eDAO.insertOrUpdate(res);
		List<TipoRegiao> res1 = new LinkedList<TipoRegiao>(regs.values());
		trDAO.insertOrUpdate(res1);
	}

	public List<Municipio> getMunicipios() {
		List<Municipio> res = new LinkedList<Municipio>();
		Cursor c = banco.query("municipio", campos, null, null, null, null, null);
		if (c.moveToFirst()) {
			do {
				Municipio cid = new Municipio();
				cid.setCodigo(c.getString(0));
				cid.setUf(c.getString(1));
				cid.setDescricao(c.getString(2));
				// Each row triggers a region lookup by codRegiao. This method fills no cache.
				cid.setRegiao(trDAO.find(c.getInt(3)));
				res.add(cid);
			} while (c.moveToNext());
		}
		c.close();
		return res;
	}

	public List<Municipio> getMunicipiosClientes() {
		List<Municipio> res = new LinkedList<Municipio>();
		StringBuilder sb = new StringBuilder();
		sb.append("select distinct m.* from municipio m ");
		// The inner join with cliente keeps only municipalities that have at least one client with
		// the same code and UF. distinct removes the repeats produced by several clients.
		sb.append(" inner join cliente c on m.codigo = c.municipio and m.uf = c.uf ");
		sb.append(" order by descricao");
		Cursor c = banco.rawQuery(sb.toString(), null);
		if (c.moveToFirst()) {
			do {
				Municipio cid = new Municipio();
				// Columns of m.* are read by position, assuming the order codigo, uf, descricao,
				// codRegiao used by the insert.
				cid.setCodigo(c.getString(0));
				cid.setUf(c.getString(1));
				cid.setDescricao(c.getString(2));
				cid.setRegiao(trDAO.find(c.getInt(3)));
				res.add(cid);
			} while (c.moveToNext());
		}
		c.close();
		return res;
	}
	
	public Municipio find(String cdMunicipio, String uf) {
		Municipio res = cache.get(uf + cdMunicipio);
		if (res == null) {
			Cursor c = null; 
			try {
				String sql = " codigo = ? and uf = ?";
				String[] params = new String[] {cdMunicipio, uf};
				// Runs only on a cache miss. A found row is cached under the same uf+codigo key,
				// while a miss leaves res null and caches nothing.
				c = banco.query("municipio", campos, sql, params, null, null, null);

				if (c.moveToFirst()) {
					res = new Municipio();
					res.setCodigo(c.getString(0));
					res.setUf(c.getString(1));
					res.setDescricao(c.getString(2));
					res.setRegiao(trDAO.find(c.getInt(3)));
					cache.put(res.getUf() + res.getCodigo(), res);
				} 
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return res;
	}

}
