/*
 * Keeps the commercial payment-condition rules table and picks the rules that apply to a client.
 * insertOrUpdate replaces the whole table in one transaction. findRegrasComerciaisCliente looks
 * for rules by CNPJ, then by rede, then by client group and risk class. Each of these lookups goes
 * through findCondicaoByCampo, which adds sale-type and validity filters and maps rows with
 * convert. Validity dates are kept as yyyyMMdd text on both write and read, so SQL can compare
 * them as plain strings.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.Regracondicaocomercial;
import br.com.veldevia.rcpdaws.rules.enumerator.EVendaPor;
import br.com.veldevia.rcpdaws.rules.enumerator.EVigenciaCondComercial;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegraCondicaoComercialDAO extends BasicDAO {
	
	/**
	 * This order matches the cursor indexes read in convert.
	 */
	static final String[] campos = new String[] { "cd_regra", "tp_regra",
	        "cd_grupocliente", "cd_classerisco", "cd_rede", "nr_cnpj", "tp_vendapor", "vl_inicial",
	        "cd_condpgto", "st_vigencia", "dt_vigenciaini", "dt_vigenciafim", "id_caracteristica" };
	
	SQLiteDatabase banco;
	/**
	 * Used by findCondicaoByCampo for today's date; insertOrUpdate and convert each build their
	 * own local formatter.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	
	public RegraCondicaoComercialDAO(SQLiteDatabase banco) {
	    this.banco = banco;
	}
	
	public void insertOrUpdate(List<Regracondicaocomercial> listaRegracondicaocomercial) {
		if (listaRegracondicaocomercial != null && !listaRegracondicaocomercial.isEmpty()) {
			long inicio = System.currentTimeMillis();
			banco.beginTransaction();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			try {
				// The delete and the inserts share the transaction. If any step throws, the error
				// is printed and swallowed, and setTransactionSuccessful is never reached.
				// endTransaction then rolls back, so the previous rules remain and the caller gets
				// no signal of the failure.
				banco.delete("regracondicaocomercial", null, null);
				String insertCondPgto = "insert into regracondicaocomercial (cd_regra, tp_regra, cd_grupocliente, cd_classerisco, cd_rede, nr_cnpj, tp_vendapor, vl_inicial, cd_condpgto, st_vigencia, dt_vigenciaini, dt_vigenciafim, id_caracteristica) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)";
				SQLiteStatement insertCondPgtoStmt = banco.compileStatement(insertCondPgto);
				for (Regracondicaocomercial regracondicaocomercial : listaRegracondicaocomercial) {
					insertCondPgtoStmt.bindLong(1, regracondicaocomercial.getCdRegra());
					bindNullString(insertCondPgtoStmt, 2, regracondicaocomercial.getTpRegra());
					bindNullString(insertCondPgtoStmt, 3, regracondicaocomercial.getCdGrupoCliente());
					bindNullString(insertCondPgtoStmt, 4, regracondicaocomercial.getCdClasseRisco());
					bindNullString(insertCondPgtoStmt, 5, regracondicaocomercial.getCdRede());
					bindNullString(insertCondPgtoStmt, 6, regracondicaocomercial.getNrCnpj());
					insertCondPgtoStmt.bindString(7, regracondicaocomercial.getTpVendapor());
					// A null vl_inicial binds NULL; otherwise the BigDecimal is stored as a
					// double.
					bindNullDouble(insertCondPgtoStmt, 8, regracondicaocomercial.getVlInicial() != null ? regracondicaocomercial.getVlInicial().doubleValue() : null);
					insertCondPgtoStmt.bindString(9, regracondicaocomercial.getCdCondpgto());
					insertCondPgtoStmt.bindString(10, regracondicaocomercial.getStVigencia());
					// Dates are written as yyyyMMdd text so that the BETWEEN check in
					// findCondicaoByCampo compares them in calendar order.
					bindNullString(insertCondPgtoStmt, 11, regracondicaocomercial.getDtVigenciaini() != null ? sdf.format(regracondicaocomercial.getDtVigenciaini()) :  null);
					bindNullString(insertCondPgtoStmt, 12, regracondicaocomercial.getDtVigenciafim() != null ? sdf.format(regracondicaocomercial.getDtVigenciafim()) :  null);
					bindNullString(insertCondPgtoStmt, 13, regracondicaocomercial.getIdCaracteristica());
					
					insertCondPgtoStmt.execute();
					insertCondPgtoStmt.clearBindings();
				}
				banco.setTransactionSuccessful();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			banco.endTransaction();
			Log.e("RCPDAWS", "Cond Pgto Tipo Ordem: Tempo de BD: " + (System.currentTimeMillis() - inicio));
		}
	}
	
	/**
	 * Rules from every level that pass the credit test collect in one list. A level returns at
	 * once, with everything collected so far, when some rule it added has vl_inicial below
	 * valorTotalParcelas; otherwise the search falls through to the next level. Example:
	 * limiteCredito 1000, valorTotalParcelas 500, and a CNPJ rule with vl_inicial 400 is kept and
	 * flags a match, so the rede and group levels are skipped.
	 */
	public List<Regracondicaocomercial> findRegrasComerciaisCliente(String codCliente, String codRede, String codGrupoCliente,
	        String codClasseRisco, EVendaPor vendaPor, String idCaractManifestacao, double valorTotalParcelas, double limiteCredito) {
		List<Regracondicaocomercial> regras = new ArrayList<Regracondicaocomercial>();
		List<Regracondicaocomercial> regrasCliente = new ArrayList<Regracondicaocomercial>();
		boolean condicaoEncontradaLimiteCredito = false;
		
		if (codCliente != null && !codCliente.isEmpty()) {
			List<Regracondicaocomercial> condicoes = findByCNPJ(codCliente, vendaPor, idCaractManifestacao);
			if (condicoes != null && !condicoes.isEmpty()) {
				for (Regracondicaocomercial regracondicaocomercial : condicoes) {
					
					double vlInicial= regracondicaocomercial.getVlInicial().doubleValue();
					// The comparison is strict, so a rule whose vl_inicial equals the credit limit
					// is left out.
					if ((limiteCredito > vlInicial)){ 
						regrasCliente.add(regracondicaocomercial);
						if (valorTotalParcelas > regracondicaocomercial.getVlInicial().doubleValue()) {
							condicaoEncontradaLimiteCredito = true;
						}
					}
				}
				// When no kept CNPJ rule lies below the order total, the CNPJ rules stay in the
				// list and the rede rules are added after them.
				if (condicaoEncontradaLimiteCredito) {
					return regrasCliente;
				}
			}
		}
		if (codRede != null && !codRede.isEmpty()) {
			List<Regracondicaocomercial> condicoes = findByRede(codRede, vendaPor, idCaractManifestacao);
			if (condicoes != null && !condicoes.isEmpty()) {
				for (Regracondicaocomercial regracondicaocomercial : condicoes) {
					
					double vlInicial= regracondicaocomercial.getVlInicial().doubleValue();
					if ((limiteCredito > vlInicial)){ 
						regrasCliente.add(regracondicaocomercial);
						if (valorTotalParcelas > regracondicaocomercial.getVlInicial().doubleValue()) {
							condicaoEncontradaLimiteCredito = true;
						}
					}
				}
				if (condicaoEncontradaLimiteCredito) {
					return regrasCliente;
				}
			}
		}
		if (codGrupoCliente != null && codClasseRisco != null && !codGrupoCliente.isEmpty() && !codClasseRisco.isEmpty()) {
			List<Regracondicaocomercial> condicoes = findByGrupoAndClasseRisco(codGrupoCliente,
			        codClasseRisco, vendaPor, idCaractManifestacao);
			
			if (condicoes != null && !condicoes.isEmpty()) {
				for (Regracondicaocomercial regracondicaocomercial : condicoes) {
					
					double vlInicial= regracondicaocomercial.getVlInicial().doubleValue();
					// group rules allow a 30% margin over the credit limit
					if ((limiteCredito+(limiteCredito*0.3)) > vlInicial){ 
						regrasCliente.add(regracondicaocomercial);
						if (valorTotalParcelas > regracondicaocomercial.getVlInicial().doubleValue()) {
							condicaoEncontradaLimiteCredito = true;
						}
					}
				}
			}
		}
		// The group level returns its collected list whether or not the flag was set; the list may
		// be empty.
		return regrasCliente;
	}
	
	private List<Regracondicaocomercial> findByGrupoAndClasseRisco(String codGrupoCliente,
	        String codClasseRisco, EVendaPor eVendaPor, String idCaractManifestacao) {
		// For OPERADOR_LOGISTICO the risk class is left out of the filter, so codClasseRisco is
		// ignored.
		if (eVendaPor == EVendaPor.OPERADOR_LOGISTICO){
			return findCondicaoByCampo(" cd_grupocliente = ? AND id_caracteristica in ("
		        + idCaractManifestacao + ") ", new String[] { codGrupoCliente }, eVendaPor);		
		}
		else{
			return findCondicaoByCampo(" cd_grupocliente = ? AND cd_classerisco = ? AND id_caracteristica in ("
		        + idCaractManifestacao + ") ", new String[] { codGrupoCliente, codClasseRisco }, eVendaPor);
		}
	}
	
	private List<Regracondicaocomercial> findByRede(String codRede, EVendaPor eVendaPor, String idCaractManifestacao) {
		// idCaractManifestacao is pasted in as the contents of the IN list, so it must already be
		// a comma-separated list of SQL values; only the code itself goes through a bind argument.
		return findCondicaoByCampo("cd_rede = ? AND id_caracteristica in (" + idCaractManifestacao
		        + ") ", new String[] { codRede }, eVendaPor);
	}
	
	private List<Regracondicaocomercial> findByCNPJ(String codCliente, EVendaPor vendaPor, String idCaractManifestacao) {
		return findCondicaoByCampo("nr_cnpj = ? AND id_caracteristica in (" + idCaractManifestacao
		        + ") ", new String[] { codCliente }, vendaPor);
	}
	
	private List<Regracondicaocomercial> findCondicaoByCampo(String where, String[] campo,
	        EVendaPor vendaPor) {
		
		// Every caller passes a non-empty clause; a null or empty one would skip both the
		// sale-type and the validity filters.
		if (where != null && !where.isEmpty()) {
			// Rows must have tp_vendapor 'A' or the given sale type. Their st_vigencia must also
			// be the ATIVO identifier, or the PERIODO identifier with today inclusively between
			// the two dates. All three dates are yyyyMMdd text, so string order equals date order,
			// and a PERIODO row with a NULL date never matches.
			String dataAtual = sdf.format(new Date());
			where = new StringBuilder(where).append(" AND tp_vendapor IN ('A', '").append(vendaPor.getIdentificador()).append("')")
					.append(" AND (st_vigencia = '")
					.append(EVigenciaCondComercial.ATIVO.getIdentificador())
					.append("'")
					.append("   OR ")
					.append(" (st_vigencia = '")
					.append(EVigenciaCondComercial.PERIODO.getIdentificador())
					.append("'" )
					.append("        AND")
					.append(" '").append(dataAtual).append("'")
					.append(" BETWEEN dt_vigenciaini and dt_vigenciafim )) ").toString();		
		}
		
		List<Regracondicaocomercial> listCondicoesComerciais = new ArrayList<Regracondicaocomercial>();
		try {
			Cursor c = banco.query("regracondicaocomercial", campos, where, campo, null, null, null);
			if (c.moveToFirst()) {
				do {
					listCondicoesComerciais.add(convert(c));
				} while (c.moveToNext());
			}
			c.close();

		} catch (Throwable e) {
			e.printStackTrace();
			// Null, not an empty list, marks a failed query; findRegrasComerciaisCliente checks
			// for both.
			return null;
		}
		return listCondicoesComerciais;
	}
	
	/**
	 * vlInicial comes from getDouble as a primitive boxed into Double, so the null test below
	 * always passes. Each call parses dates with its own formatter; text that is not yyyyMMdd
	 * throws ParseException, which findCondicaoByCampo catches, returning null for the whole
	 * lookup.
	 */
	private Regracondicaocomercial convert(Cursor c) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Regracondicaocomercial regracondicaocomercial = new Regracondicaocomercial();
		regracondicaocomercial.setCdRegra(c.getInt(0));
		regracondicaocomercial.setTpRegra(c.getString(1));
		regracondicaocomercial.setCdGrupoCliente(c.getString(2));
		regracondicaocomercial.setCdClasseRisco(c.getString(3));
		regracondicaocomercial.setCdRede(c.getString(4));
		regracondicaocomercial.setNrCnpj(c.getString(5));
		regracondicaocomercial.setTpVendapor(c.getString(6));
		Double vlInicial = c.getDouble(7);
		regracondicaocomercial.setCdCondpgto(c.getString(8));
		regracondicaocomercial.setStVigencia(c.getString(9));
		String stringdtVigenciaini = c.getString(10);
		String stringdtVigenciafim = c.getString(11);
		String idCaracteristica = c.getString(12);
		
		if (vlInicial != null) {
			regracondicaocomercial.setVlInicial(new BigDecimal(vlInicial.doubleValue()));		
		}
		
		if (stringdtVigenciaini != null) {
			Date dtVigenciaini = sdf.parse(stringdtVigenciaini);
			regracondicaocomercial.setDtVigenciaini(dtVigenciaini);
		}
		
		if (stringdtVigenciafim != null) {
			Date dtVigenciafim = sdf.parse(stringdtVigenciafim);
			regracondicaocomercial.setDtVigenciafim(dtVigenciafim);
		}

		if (idCaracteristica != null) {
			regracondicaocomercial.setIdCaracteristica(idCaracteristica);
		}
		
		return regracondicaocomercial;		
	}
}
