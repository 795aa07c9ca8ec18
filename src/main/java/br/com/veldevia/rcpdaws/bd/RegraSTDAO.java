/*
 * Holds the ST rules table and decides which ST types a sale may use. insertOrUpdate replaces the
 * table in one transaction. getTiposST either answers from the centro and user type alone or
 * checks the table for permitted rules, and throws VendaImpedidaException when no type results.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.RegraST;
import br.com.veldevia.rcpd.model.TipoCliente;
import br.com.veldevia.rcpd.model.TipoST;
import br.com.veldevia.rcpdaws.rules.VendaImpedidaException;

import java.util.ArrayList;
import java.util.List;

public class RegraSTDAO extends BasicDAO {
	private static final String[] campos = new String[] { "centro", "uf", "tipoCliente", "vendaPermitida", "stNao", "stSim", "stPrc", "stFixo", "icmsNormalSaida", "perICMS", "mvaEntradaPositivo", "mvaEntradaNegativo", "reducaoEntrada", "estornaICMSNormal" };
	SQLiteDatabase banco;
	
	public RegraSTDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}
	
	public void insertOrUpdate(List<RegraST> listaRegraST) {
		if (listaRegraST != null && !listaRegraST.isEmpty()) {
			long inicio = System.currentTimeMillis();
			banco.beginTransaction();
			try {
				// The delete and all inserts share one transaction. Any exception is printed and
				// swallowed, the transaction ends without success, and the old rows stay.
				banco.delete("regrast", null, null);
				
				String insertRegraST = "insert into regrast (centro, uf, tipoCliente, vendaPermitida, stNao, stSim, stPrc, stFixo, icmsNormalSaida, perICMS, mvaEntradaPositivo, mvaEntradaNegativo, reducaoEntrada, estornaICMSNormal) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
				SQLiteStatement insertRegraSTStmt = banco.compileStatement(insertRegraST);
				
				for (RegraST regraST : listaRegraST) {
					bindNullString(insertRegraSTStmt, 1, regraST.getCentro());
					bindNullString(insertRegraSTStmt, 2, regraST.getUf());
					bindNullString(insertRegraSTStmt, 3, regraST.getTipoCliente());
					bindNullString(insertRegraSTStmt, 4, regraST.getVendaPermitida());
					bindNullString(insertRegraSTStmt, 5, regraST.getStNao());
					bindNullString(insertRegraSTStmt, 6, regraST.getStSim());
					bindNullString(insertRegraSTStmt, 7, regraST.getStPrc());
					bindNullString(insertRegraSTStmt, 8, regraST.getStFixo());
					bindNullString(insertRegraSTStmt, 9, regraST.getIcmsNormalSaida());
					insertRegraSTStmt.bindDouble(10, regraST.getPerICMS());
					insertRegraSTStmt.bindDouble(11, regraST.getMvaEntradaPositivo());
					insertRegraSTStmt.bindDouble(12, regraST.getMvaEntradaNegativo());
					insertRegraSTStmt.bindDouble(13, regraST.getReducaoEntrada());
					// A null estornaICMSNormal binds NULL; any other value is stored as its
					// toString text.
					if (regraST.getEstornaICMSNormal() != null) {
						bindNullString(insertRegraSTStmt, 14, regraST.getEstornaICMSNormal().toString());
					} else {
						insertRegraSTStmt.bindNull(14);
					}
					
					
					insertRegraSTStmt.execute();
					insertRegraSTStmt.clearBindings();
				}
				banco.setTransactionSuccessful();
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
			banco.endTransaction();
			Log.e("RCPDAWS", "RegrasST: Tempo de BD: " + (System.currentTimeMillis() - inicio));
		}
	}
	
	/**
	 * The result only ever holds P1 or P0, chosen by tipoUsuario, so any other user type yields an
	 * empty list and the exception.
	 */
	public List<TipoST> getTiposST(String estado, TipoCliente tipoCliente, String centro, char ordemVenda, String tipoUsuario)
	        throws VendaImpedidaException {
		List<TipoST> tipos = new ArrayList<TipoST>();
		Cursor c = null;
		try {
			// Order types other than 'E' at centro "0050" skip the table entirely. Example:
			// ordemVenda 'V', centro "0050" and tipoUsuario "P0" return [P0] with no query.
			if (ordemVenda != 'E' && "0050".equals(centro)) {
				if ("P1".equals(tipoUsuario)) {
					tipos.add(TipoST.P1);
				}
				else if ("P0".equals(tipoUsuario)) {
					tipos.add(TipoST.P0);
				}
			} else if (ordemVenda != 'O') {
				// Only rows with vendaPermitida 'S' for this exact centro, uf and client type
				// count. A null tipoCliente throws here, the error is swallowed, and the call ends
				// in the exception.
				c = banco.query("regrast", campos, "centro = ? and uf = ? and tipoCliente = ? and vendaPermitida = 'S'", new String[] { centro, estado, tipoCliente.getCodigo() }, null, null, null);
				if (c.moveToFirst()) {
					do {
						String centroAux = c.getString(0);
						boolean itemDeOutroUsuario = ordemVenda == 'O' && !(centroAux.equals("0050") && ordemVenda == 'O');
						// One entry is added per matching row, so several matching rules give
						// repeated P1 or P0 entries.
						if (!itemDeOutroUsuario) {
							if ("P1".equals(tipoUsuario)) {
								tipos.add(TipoST.P1);
							}
							else if ("P0".equals(tipoUsuario)) {
								tipos.add(TipoST.P0);
							}
						}
					} while (c.moveToNext());
				}
			}
		}
		catch (Throwable e) {
		}
		try {
			c.close();
		}
		catch (Throwable e) {
			// cursor is null when no query was made
		}
		
		// Failed queries also end here, because errors above are swallowed and leave the list
		// empty.
		if (tipos.isEmpty()) {
			throw new VendaImpedidaException();
		} else {
			return tipos;
		}
	}
}
