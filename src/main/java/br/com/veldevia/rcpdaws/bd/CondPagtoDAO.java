/*
 * Keeps the local payment-condition table and its rule table in step with a supplied list, and
 * reads them back. insertOrUpdate replaces both tables in one transaction and rebuilds the static
 * cache that find checks first. It then hands the collected instalments to ParcelaDAO once that
 * transaction has ended. The readers map rows by column position, so they must stay aligned with
 * campos and camposRegra.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.CondPgtoRegra;
import br.com.veldevia.rcpd.model.CondicaoPagamento;
import br.com.veldevia.rcpd.model.Parcela;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CondPagtoDAO extends BasicDAO {
	/**
	 * Static, so entries outlive any one DAO; cleared when the tables are replaced.
	 */
	private static HashMap<String, CondicaoPagamento> cache = new HashMap<String, CondicaoPagamento>();
	/**
	 * Column order fixes the cursor indices used by find and findByCondicaoList: codigo 0,
	 * descricao 1, enviaPocket 2, dias 3.
	 */
	private static String campos[] = { "codigo", "descricao", "enviaPocket","dias" };
	/**
	 * Column order fixes the indices read in getRegras; the two dates are stored as epoch
	 * milliseconds.
	 */
	private static String camposRegra[] = { "nrRegra", "codCondicao", "dtInicial", "dtFinal", "vlMinimo"};
	SQLiteDatabase banco;
	ParcelaDAO pDao;
	
	SQLiteStatement cmdCP;
	SQLiteStatement cmdCpRg;

	public CondPagtoDAO(SQLiteDatabase banco) {
		this.banco = banco;
		this.pDao = new ParcelaDAO(banco);
	}

	public void insertOrUpdate(List<CondicaoPagamento> lstCPs) {
		long inicio = System.currentTimeMillis();
		// A null or empty list leaves the tables, the cache and the instalments untouched.
		if (lstCPs != null && !lstCPs.isEmpty()) {
			List<Parcela> lstParcelas = new LinkedList<Parcela>();
			banco.beginTransaction();
			try {
			// Both tables are emptied inside the transaction, so a failure before
			// setTransactionSuccessful rolls back to the previous rows.
			banco.delete("condicaoPagamento", null, null);
			banco.delete("condPagtoRegra", null, null);
			cache.clear();
			cmdCP = banco.compileStatement("insert into condicaoPagamento (codigo, descricao, enviaPocket, dias) values (?,?,?,?);");
			cmdCpRg = banco.compileStatement("insert into condPagtoRegra (nrRegra,codCondicao,dtInicial,dtFinal,vlMinimo) values(?,?,?,?,?);");
			for (CondicaoPagamento cp : lstCPs) {
				this.bindNullString(cmdCP, 1, cp.getCodigo());
				this.bindNullString(cmdCP, 2, cp.getDescricao());
				this.bindNullString(cmdCP, 3, cp.getEnviaPocket());
				cmdCP.bindLong(4, cp.getDias());
				cmdCP.execute();
				cmdCP.clearBindings();
				//Adiciona no cache
				cache.put(cp.getCodigo(), cp);
				if (null != cp.getParcelas() && !cp.getParcelas().isEmpty()) {
					lstParcelas.addAll(cp.getParcelas());
				}
				if (null != cp.getCondPgtoRegras() && !cp.getCondPgtoRegras().isEmpty()) {
					for (CondPgtoRegra cpRegra : cp.getCondPgtoRegras()) {
						cmdCpRg.bindLong(1, cpRegra.getNrRegra());
						this.bindNullString(cmdCpRg, 2, cpRegra.getCodCondicao());
						// A null date is left unbound; after the previous row's clearBindings it
						// is written as NULL, which getRegras reads back as null.
						if (null != cpRegra.getDtInicial()) {
							cmdCpRg.bindLong(3, cpRegra.getDtInicial().getTime());
						}
						if (null != cpRegra.getDtFinal()) {
							cmdCpRg.bindLong(4, cpRegra.getDtFinal().getTime());
						}
						cmdCpRg.bindDouble(5, cpRegra.getVlMinimo());
						cmdCpRg.execute();
						cmdCpRg.clearBindings();
					}
				}
			}
			banco.setTransactionSuccessful();
			} finally {
				banco.endTransaction();
			}
			// Instalments are written in a separate call after the condition transaction commits;
			// if the loop threw, execution never reaches here.
			if (!lstParcelas.isEmpty()) {
				pDao.insertOrUpdate(lstParcelas);
			}
			long fim = System.currentTimeMillis();
			Log.e("RCPDAWS", "Cond Pagto: Tempo de BD: " + (fim - inicio));
		}
	}

	public CondicaoPagamento find(String codigo) {
		// The cache is keyed by the argument as given; a hit skips the database and returns the
		// shared instance.
		CondicaoPagamento cp = cache.get(codigo);
		if (null == cp) {
			Cursor rs = null;
			try {
				rs = banco.query("condicaoPagamento", campos, "codigo = ?",
						new String[] { codigo }, null, null, null);
				if (rs.moveToFirst()) {
					cp = new CondicaoPagamento();
					try {
						// The code is upper-cased on the object, while the cache key stays the
						// caller's string; null is returned when no row matches.
						cp.setCodigo(rs.getString(0).toUpperCase());
						cp.setDescricao(rs.getString(1));
						cp.setEnviaPocket(rs.getString(2));
						cp.setDias(rs.getInt(3));
						cache.put(codigo, cp);
					} catch (Throwable erro) {
					}
				}
			} catch (Throwable erro) {
			}
			try {
				rs.close();
			} catch (Throwable erro) {
			}
		}
		return cp;
	}

	public List<CondicaoPagamento> findByCondicaoList(List<String> listaCodigos) {
		List<CondicaoPagamento> lst = new ArrayList<CondicaoPagamento>();
		String cond = "";
		List<String> args = new ArrayList<String>();
		// One placeholder per code: for ["01", "02"] cond becomes "?, ?, " and the trim below
		// leaves "?, ?". The list must be non-empty for that trim to have a separator to cut.
		for (String cod : listaCodigos) {
			cond += "?, ";
			args.add(String.valueOf(cod));
		}
		cond = cond.substring(0,cond.length()-2);
		Cursor rs = null;
		try {
			// Only conditions flagged enviaPocket = 'S' are returned, sorted by description
			// descending; unlike find, codes are not upper-cased and nothing is cached.
			rs = banco.query("condicaoPagamento", campos, " enviaPocket = 'S' and codigo in (" + cond + ")", args.toArray(new String[0]),null, null, "descricao desc");
			if (rs.moveToFirst()) {
				do {
					CondicaoPagamento cp = new CondicaoPagamento();
					cp.setCodigo(rs.getString(0));
					cp.setDescricao(rs.getString(1));
					cp.setEnviaPocket(rs.getString(2));
					cp.setDias(rs.getInt(3));
					lst.add(cp);
				} while (rs.moveToNext());
			}
		} catch (Throwable erro) {
			erro.printStackTrace();
		} finally {
			try {
				rs.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return lst;
	}

	/**
	 * Reads one condition's rules fresh each time; on a failure it returns whatever rows were read
	 * so far, possibly none.
	 */
	public List<CondPgtoRegra> getRegras(String codCondicao) {
		List<CondPgtoRegra> lst = new LinkedList<CondPgtoRegra>();
		Cursor rs = null;
		try {
			rs = banco.query("condPagtoRegra", camposRegra, " codCondicao = ? ", new String[]{ codCondicao }, null, null, null);
			if (rs.moveToFirst()) {
				do {
					CondPgtoRegra cpRegra = new CondPgtoRegra();
					cpRegra.setNrRegra(rs.getInt(0));
					cpRegra.setCodCondicao(rs.getString(1));
					cpRegra.setDtInicial(rs.isNull(2) ? null : new Date(rs.getLong(2)));
					cpRegra.setDtFinal(rs.isNull(3) ? null : new Date(rs.getLong(3)));
					cpRegra.setVlMinimo(rs.getDouble(4));
					lst.add(cpRegra);
				} while (rs.moveToNext());
			}
		} catch (Throwable erro) {
		}
		try {
			rs.close();
		} catch (Throwable erro) {
		}
		return lst;
	}
	
}
