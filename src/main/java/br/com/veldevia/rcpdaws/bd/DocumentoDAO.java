/*
 * Keeps document types and each client's document pendencies in SQLite, and turns them into
 * warning texts plus blocking flags for one client. insertOrUpdate replaces the whole documento
 * table and refills both the static cache keyed by codigo and the per-instance list. findDocumento
 * reads through that cache, and listDocumentos loads the list at most once per instance.
 * getInfosPendencia joins that list with the client's pendencies from getPendencias and picks a
 * message for each document. All date checks compare DateFormatter.formatInverted strings with
 * String.compareTo.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.Documento;
import br.com.veldevia.rcpd.model.PendenciaDocumento;
import br.com.veldevia.rcpdaws.android.modelo.InfosPendencia;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DocumentoDAO extends BasicDAO {

	/**
	 * Static, so it is shared by every DocumentoDAO; only insertOrUpdate clears it, while
	 * findDocumento also adds to it on a miss.
	 */
	private static final HashMap<String, Documento> cacheDocs = new HashMap<String, Documento>();
	
	/**
	 * Null until listDocumentos or insertOrUpdate fills it; once non-null, listDocumentos returns
	 * it without querying.
	 */
	List<Documento> docs;
	SQLiteDatabase banco;

	public DocumentoDAO(SQLiteDatabase banco) {
        this.banco = banco;
    }
	
	/**
	 * A null or empty input returns at once and leaves the table as it is. On any Throwable the
	 * trace is printed and endTransaction without setTransactionSuccessful rolls back the delete
	 * and the inserts.
	 */
	public void insertOrUpdate(List<Documento> documentos) {
		if (documentos == null || documentos.isEmpty()) {
			return;
		}
		banco.beginTransaction();
		try {
			// Deleting every row first makes this a full replace, so codes missing from the input
			// disappear.
			banco.delete("documento", null, null);
			cacheDocs.clear();
			if (docs != null) {
				docs.clear();
			} else {
				docs = new LinkedList<Documento>();
			}
			SQLiteStatement ps = banco.compileStatement("insert into documento (codigo, descricao, bloqueiaVenda, dias, diasBloq) values (?,?,?,?,?);");
			for (Documento documento : documentos) {
				bindNullString(ps, 1, documento.getCodigo());
				bindNullString(ps, 2, documento.getDescricao());
				bindNullString(ps, 3, documento.getBloqueia());
				bindNullInteger(ps, 4, documento.getDias());
				bindNullInteger(ps, 5, documento.getDiasBloq());
				ps.execute();
				ps.clearBindings();
				// With a repeated codigo the cache keeps the last entry while docs receives both.
				cacheDocs.put(documento.getCodigo(), documento);
				docs.add(documento);
			}
			ps.close();
			banco.setTransactionSuccessful();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		banco.endTransaction();
	}
	
	/**
	 * Each (cnpjCliente, codDocumento) pair is deleted and then inserted, so it ends with the
	 * latest validade; pairs not in the input are untouched. psDel uses bindString directly, which
	 * throws on a null, and that rolls back the whole batch.
	 */
	public void insertOrUpdatePends(List<PendenciaDocumento> docs) {
		if (docs == null || docs.isEmpty()) {
			return;
		}
		banco.beginTransaction();
		try {
			SQLiteStatement psDel = banco.compileStatement("delete from pendenciaDocumento where cnpjCliente = ? and codDocumento = ?");
			SQLiteStatement psIns = banco.compileStatement("insert into pendenciaDocumento(cnpjCliente, codDocumento, validade) values (?,?,?);");
			for (PendenciaDocumento doc : docs) {
				SQLiteStatement ps = psDel;
				ps.bindString(1, doc.getCnpjCliente());
				ps.bindString(2, doc.getCodigoDocumento());
				ps.executeUpdateDelete();
				ps.clearBindings();
				ps = psIns;
				bindNullString(ps, 1, doc.getCnpjCliente());
				bindNullString(ps, 2, doc.getCodigoDocumento());
				bindNullString(ps, 3, doc.getValidade());
				ps.execute();
				ps.clearBindings();
			}
			psIns.close();
			banco.setTransactionSuccessful();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		banco.endTransaction();
	}
	
	/**
	 * Returns every pendency row for the CNPJ, or an empty list when none match or the query
	 * fails.
	 */
	public List<PendenciaDocumento> getPendencias(String codCliente) {
		List<PendenciaDocumento> pends = new LinkedList<PendenciaDocumento>();
		Cursor c = null;
		try {
			c = banco.rawQuery("select codDocumento, validade from pendenciaDocumento where cnpjCliente = ?", new String[]{codCliente});
			if (c.moveToFirst()) {
				do {
					PendenciaDocumento pend = new PendenciaDocumento();
					pend.setCnpjCliente(codCliente);
					pend.setCodigoDocumento(c.getString(0));
					pend.setValidade(c.getString(1));
					pend.setCodigoDocumento(c.getString(0));
					pends.add(pend);
				} while (c.moveToNext());
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return pends;
	}
	
	/**
	 * A cache hit skips SQLite; a miss queries, caches the row and returns it, or returns null
	 * when no row matches.
	 */
	public Documento findDocumento(String codigo) {
		Documento doc = cacheDocs.get(codigo);
		if (doc != null) {
			return doc;
		}
		Cursor c = null;
		try {
			c = banco.rawQuery("select descricao, bloqueiaVenda, dias, diasBloq from documento where codigo = ?", new String[]{codigo});
			if (c.moveToFirst()) {
				doc = new Documento();
				doc.setCodigo(codigo);
				doc.setDescricao(c.getString(0));
				doc.setBloqueia(c.getString(1));
				doc.setDias(c.getInt(2));
				doc.setDiasBloq(c.getInt(3));
				cacheDocs.put(codigo, doc);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return doc;
	}

	/**
	 * After a failed query docs is still non-null, so later calls return the partial or empty list
	 * without querying again.
	 */
	public List<Documento> listDocumentos() {
	if (docs == null) {
		docs = new LinkedList<Documento>();
		Cursor c = null;
		try {
			c = banco.rawQuery("select codigo, descricao, bloqueiaVenda, dias, diasBloq from documento order by descricao ", null);
			if (c.moveToFirst()) {
				do {
					Documento doc = new Documento();
					doc.setCodigo(c.getString(0));
					doc.setDescricao(c.getString(1));
					doc.setBloqueia(c.getString(2));
					doc.setDias(c.getInt(3));
					doc.setDiasBloq(c.getInt(4));
					docs.add(doc);
				} while (c.moveToNext());
			}
		} catch (Throwable t) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
	return docs;
}
	
	public InfosPendencia getInfosPendencia(Cliente cliente){
		List<String> pendencias = new LinkedList<String>();
		InfosPendencia infos = new InfosPendencia();
		List<PendenciaDocumento> pends = getPendencias(cliente.getCnpj());
		// Called only for its side effect of filling docs, which the loop below reads.
		listDocumentos();
		String hoje = DateFormatter.formatInverted(new Date());
		// 000013 counts only for these zona franca codes.
		boolean zonaFranca = "xZFxZPxZRxZOxZCx".indexOf("x" + cliente.getZonaFranca() + "x") >= 0;
		
		if (docs != null && docs.size() > 0) {
				for (Documento doc : docs) {
					PendenciaDocumento pend = null;
					// Stops at the first pendency whose code matches, so only one pendency per
					// document is considered.
					for (Iterator<PendenciaDocumento> itPend = pends.iterator(); pend == null && itPend.hasNext(); ) {
						PendenciaDocumento pd = itPend.next();
						if (pd.getCodigoDocumento().equals(doc.getCodigo())) {
							pend = pd;
						}
					}
					 // && binds tighter than ||: it holds when bloqueiaVenda is "S" and the code
					 // is not 000010 (or is 000010 for client type 0008), or whenever the code is
					 // 000013. For example, 000010 with "S" for type 0001 is false and falls to
					 // the 000663 branch.
					 if ("S".equalsIgnoreCase(doc.getBloqueia()) && (!"000010".equals(doc.getCodigo()) || "000010".equals(doc.getCodigo()) && "0008".equals(cliente.getTipo().getCodigo())) || "000013".equals(doc.getCodigo())  )  {
						// No pendency row means the document was never registered, reported as SEM
						// CADASTRO and blocking.
						if (pend == null) {
							// 000011 counts only for UF PA, and 000013 only for a zona franca
							// client (zonaFranca above). Every other code always counts.
							if (cliente.getUf().equals("PA") && doc.getCodigo().equals("000011")){
									pendencias.add(doc.getDescricao() + "\n"  + "     " + "SEM CADASTRO");
									infos.impede = true;
							}else if(!doc.getCodigo().equals("000011") && !doc.getCodigo().equals("000013")){
								pendencias.add(doc.getDescricao() + "\n" + "     " + "SEM CADASTRO");
								infos.impede = true;
							}
							if (zonaFranca){
									if (doc.getCodigo().equals("000013")){
										pendencias.add(doc.getDescricao() + "\n"  + "     " + "SEM CADASTRO");
										infos.impede = true;
								}
							}
						} else if (pend.getValidade() != null) {
							// Expired only when today sorts strictly after validade; a validade
							// equal to today is not expired.
							if (hoje.compareTo(pend.getValidade()) > 0) {
								if (cliente.getUf().equals("PA") && doc.getCodigo().equals("000011")){
									pendencias.add(doc.getDescricao() + "\n" + "     " + "Validade: " + DateFormatter.invertedToNormal(pend.getValidade()) + "  - VENCIDO");
									infos.impede = true;
								}else if(!doc.getCodigo().equals("000011") && !doc.getCodigo().equals("000013")){
									pendencias.add(doc.getDescricao() + "\n" + "     " + "Validade: " + DateFormatter.invertedToNormal(pend.getValidade()) + "  - VENCIDO");
									infos.impede = true;
								}
								if (zonaFranca){
									if (doc.getCodigo().equals("000013")){
										pendencias.add(doc.getDescricao() + "\n" + "     " + "Validade: " + DateFormatter.invertedToNormal(pend.getValidade()) + "  - VENCIDO");
										infos.impede = true;
								}
							}
							} else  if (doc.getDias() > 0) {
								// Warning window: dataTeste is today plus dias. With dias 30 and a
								// validade 10 days ahead, dataTeste sorts after it, so the
								// document is listed as due soon.
								Calendar c = Calendar.getInstance();
								c.add(Calendar.DAY_OF_MONTH, doc.getDias());
								String dataTeste = DateFormatter.formatInverted(c.getTime());
								if (dataTeste.compareTo(pend.getValidade()) >= 0) {
									// Integer division truncates the millisecond gap to whole days
									// and the increment adds one: a gap of 2.5 days gives 2, then
									// 3.
									int dias = (int) ((DateFormatter.parseInverted(pend.getValidade()).getTime() - new Date().getTime()) / 86400000);
									dias++;
									if (cliente.getUf().equals("PA") && doc.getCodigo().equals("000011")){
										pendencias.add(doc.getDescricao() + "\n" + "     " + "Validade: " + DateFormatter.invertedToNormal(pend.getValidade()) + "  - Vence em " + dias + " dias!");
										infos.docAVencer = true;
									}else if(!doc.getCodigo().equals("000011") && !doc.getCodigo().equals("000013")){
										pendencias.add(doc.getDescricao() + "\n" + "     " + "Validade: " + DateFormatter.invertedToNormal(pend.getValidade()) + "  - Vence em " + dias + " dias!");
										infos.docAVencer = true;
									}
									if (zonaFranca){
										if (doc.getCodigo().equals("000013")){
											pendencias.add(doc.getDescricao() + "\n" + "     " +  "Validade: " + DateFormatter.invertedToNormal(pend.getValidade()) + "  - Vence em " + dias + " dias!");
											infos.impede = true;
									   }
									}			
								}
							}
						}
						// infos.impede accumulates across documents, so once any earlier document
						// has blocked, this diasBloq check is skipped for all later ones.
						if (pend != null && pend.getValidade() != null && doc.getDiasBloq() > 0 && !infos.impede) {
							Calendar c = Calendar.getInstance();
							Date dataValidade = DateFormatter.parseInverted(pend.getValidade());
							c.setTime(dataValidade);
							// dataBloq is validade minus diasBloq. With diasBloq 5 and a validade
							// 3 days ahead, dataBloq is 2 days ago, today sorts after it, and the
							// document blocks.
							c.add(Calendar.DAY_OF_MONTH, -doc.getDiasBloq());
							String dataBloq = DateFormatter.formatInverted(c.getTime());
							int dias = (int) ((dataValidade.getTime()-new Date().getTime()) / 86400000);
							dias++;
							if (hoje .compareTo(dataBloq) >= 0) {
								if (cliente.getUf().equals("PA") && doc.getCodigo().equals("000011")){
									pendencias.add(doc.getDescricao() + "\n" + "     " + "Validade: " + DateFormatter.invertedToNormal(pend.getValidade()) + "  - Vence em " + dias + " dias!");
									infos.impede = true;
								}else if(!doc.getCodigo().equals("000011")){
									pendencias.add(doc.getDescricao() + "\n" + "      " + "Validade: " + DateFormatter.invertedToNormal(pend.getValidade()) + "  - Vence em " + dias + " dias!");
									infos.impede = true;
								}
							}
						}
					}else if (doc.getCodigo().equals("000663")&& doc.getDias()>0){
							if(pend !=null){
								Calendar c = Calendar.getInstance();
								c.add(Calendar.DAY_OF_MONTH, doc.getDias());
								String dataTeste = DateFormatter.formatInverted(c.getTime());
								// A null or empty validade counts as due and is reported as having
								// no expiry date.
								if (pend.getValidade() == null || pend.getValidade().isEmpty()||dataTeste.compareTo(pend.getValidade()) >= 0) {
									if(pend.getValidade() !=null && !pend.getValidade().isEmpty()){
										int dias2 =(int) ((DateFormatter.parseInverted(pend.getValidade()).getTime() - new Date().getTime()) / 86400000);
										dias2++;
										pendencias.add(doc.getDescricao() + "\n     " + "Validade: " + DateFormatter.invertedToNormal(pend.getValidade()) + "  - Vence em " + dias2 + " dias!");
									}else{
										pendencias.add(doc.getDescricao() + "\n " + "    " + "Validade: Sem data de validade" );
										}
									}
								}
							}
				}
		}
		// Flags are only ever set to true in this method, so each keeps whatever value
		// InfosPendencia starts with unless a document sets it.
		infos.pendencias = pendencias;
		return infos;
	}

	}
