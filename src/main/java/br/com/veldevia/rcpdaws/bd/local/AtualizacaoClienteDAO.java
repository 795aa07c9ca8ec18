/*
 * Keeps pending customer-record updates, their attached documents, a catalogue of document types
 * and contact e-mails in four local SQLite tables, and reads them back as model objects. A
 * customer update row is keyed by its id together with cnpj_cliente, and documents and e-mails
 * point back to it through cod_cadastro_cliente or idAtuCadastroCliente plus the same cnpj value.
 * The insert methods replace rows by deleting the matching key and then inserting, one transaction
 * per record. The read methods turn cursor rows into objects, either by position in the column
 * arrays below or by looking up column names. The retorna methods give the next id as a table
 * maximum plus one, and the status methods overwrite single status columns.
 */
package br.com.veldevia.rcpdaws.bd.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.controle.AtuCadastroCliente;
import br.com.veldevia.rcpd.controle.AtuDocumentoCliente;
import br.com.veldevia.rcpd.controle.AtuEmailCliente;
import br.com.veldevia.rcpd.controle.DocumentoAtualizar;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.bd.BasicDAO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AtualizacaoClienteDAO extends BasicDAO {

	/**
	 * Database shared by every method; all transactions and queries in this class run on it.
	 */
	SQLiteDatabase banco;
	/**
	 * Static, so every instance shares it; the constructor creates it only when it is still null.
	 */
	private static Calendar currentDate;
	
	/**
	 * The order matters: getAtuCadCliente and getAtualizacao read columns 0 to 21 by position, so
	 * inserting or moving a name here shifts every setter after it.
	 */
	String[] camposCadCliente = { "id_atuCadCliente", "cnpj_cliente", "criacao", "cod_parceiro", "razao_social", "fantasia", "endereco", "bairro", "cep", "cidade", "uf", "fone1", "fone2", "email", 
			"status", "tipo", "cod_cliente", "num_end", "id_customer_request", "contato", "celular", "statusEnvio" };
	
	/**
	 * getAtuDocumento looks these columns up by name, so their order here does not affect the
	 * mapping.
	 */
	String[] camposAtuDoc = { "idAtuDoc", "cnpj_cliente", "cod_doc_cliente", "data_vencimento_doc", "cod_parceiro", "nome_arquivo", "cod_cadastro_cliente", "caminho_arquivo", 
			"tamanho_arquivo", "doc_content_type", "id_customer_documents", "status" };
	
	String[] camposDocs = { "cod_doc", "desc_doc" };
	/**
	 * getDocsAnexar reads these five columns by position 0 to 4.
	 */
	String[] camposDocsAnexar = { "idAtuDoc", "cod_cadastro_cliente", "caminho_arquivo", "nome_arquivo", "status" };
	/**
	 * getEmails reads these seven columns by position, in this order.
	 */
	String[] camposEmails = { "idEmailCliente", "idAtuCadastroCliente", "cnpjCliente", "tipoContato", "stDefault", "email", "observacao" };

	public AtualizacaoClienteDAO(SQLiteDatabase banco) {
		this.banco = banco;
		if(currentDate == null) {
			currentDate = Calendar.getInstance();
		}
	}

	/**
	 * Replaces each customer update and its e-mails. Every element gets its own transaction, so
	 * one bad record is logged and rolled back while the rest of the list is still written.
	 */
	public void insertCadCliente(List<AtuCadastroCliente> listaCadCliente) {
		
		if(listaCadCliente != null && !listaCadCliente.isEmpty()) {
			// Both statements are compiled once and reused for every element; clearBindings after
			// each execute keeps one record's values from reaching the next.
			SQLiteStatement deleteStmt = banco.compileStatement("delete from atuCadastroCliente where id_atuCadCliente = ? and cnpj_cliente = ?");
			SQLiteStatement insertStmt = banco.compileStatement("insert into atuCadastroCliente("
					+ "id_atuCadCliente, cnpj_cliente, criacao, cod_parceiro, razao_social, fantasia, endereco, bairro, cep, cidade, uf, fone1, fone2, email, "
					+ "status, tipo, cod_cliente, num_end, id_customer_request, contato, celular, statusEnvio) values " + 
					"(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			for (AtuCadastroCliente cli : listaCadCliente) {
				banco.beginTransaction();
				try	{					
					deleteStmt.bindLong(1, cli.getId());
					// bindString rejects a null value with IllegalArgumentException, so a record
					// without a cnpj fails here and its transaction is rolled back.
					deleteStmt.bindString(2, cli.getCnpjCliente());
					deleteStmt.execute();
					deleteStmt.clearBindings();	
					
					insertStmt.bindLong(1, cli.getId());
					insertStmt.bindString(2, cli.getCnpjCliente());
					// criacao always gets the moment of insertion, not a value from the object
					// being saved.
					bindNullString(insertStmt, 3, AndroidUtils.convertDatetoStringFormated(new Date()));
					bindNullString(insertStmt, 4, cli.getCodParceiro());
					bindNullString(insertStmt, 5, cli.getRazaoSocial());
					bindNullString(insertStmt, 6, cli.getFantasia());
					bindNullString(insertStmt, 7, cli.getEndereco());
					bindNullString(insertStmt, 8, cli.getBairro());
					bindNullString(insertStmt, 9, cli.getCep());
					bindNullString(insertStmt, 10, cli.getCidade());
					bindNullString(insertStmt, 11, cli.getUf());		
					bindNullString(insertStmt, 12, cli.getFone1());
					bindNullString(insertStmt, 13, cli.getFone2());
					bindNullString(insertStmt, 14, cli.getEmail());		
					bindNullString(insertStmt, 15, cli.getStatus());
					bindNullString(insertStmt, 16, cli.getTipo());
					bindNullString(insertStmt, 17, cli.getCodCliente());	
					bindNullString(insertStmt, 18, cli.getNumEnd());
					bindNullInteger(insertStmt, 19, cli.getIdCustomerRequest());		
					bindNullString(insertStmt, 20, cli.getContato());
					bindNullString(insertStmt, 21, cli.getCelular());
					bindNullString(insertStmt, 22, cli.getStatusEnvio());
					insertStmt.execute();
					insertStmt.clearBindings();
					
					// E-mails are written inside the same open transaction. insertEmailCliente
					// catches its own errors, so a failed e-mail does not stop the customer row
					// from being committed.
					if(cli.getListaEmails() != null && cli.getListaEmails().size() > 0) {
						insertEmailCliente(cli.getListaEmails());
					}
					
					banco.setTransactionSuccessful();
				} catch (Throwable ex) {
					ex.printStackTrace();
					Log.e("ERRO", "AtualizacaoClienteDAO.insertCadCliente(): " + ex.getMessage());
				}
				// endTransaction runs after the catch in both cases; without the
				// setTransactionSuccessful call, SQLite undoes both the delete and the insert for
				// this record.
				banco.endTransaction();
			}
			
		}
	}

	/**
	 * Removes one customer update and its documents. The two deletes run without a transaction, so
	 * if the second one fails the first stays applied and the error is only logged.
	 */
	public void deleteCadCliente(AtuCadastroCliente cadCliente) {
		if (cadCliente != null) {
			String[] args = { String.valueOf(cadCliente.getId()), cadCliente.getCnpjCliente() };
			try {
				banco.delete("atuCadastroCliente", "id_atuCadCliente = ? and cnpj_cliente = ?", args);
				
				args = new String[]{ String.valueOf(cadCliente.getId()), cadCliente.getCnpjCliente() };
				// Documents are linked to the customer by storing its id in cod_cadastro_cliente,
				// so the customer id is used as that value here.
				banco.delete("atuDocumentoCliente", "cod_cadastro_cliente = ? and cnpj_cliente = ?", args);
			} catch (Throwable ex) {
				Log.e("ERRO", "AtualizacaoClienteDAO.deleteCadCliente(): " + ex.getMessage());
			}
		}
	}

	/**
	 * Replaces each document row, keyed by cnpj_cliente, cod_doc_cliente and idAtuDoc, with a
	 * separate transaction per document, like insertCadCliente.
	 */
	public void insertAtuDocument(List<AtuDocumentoCliente> listDoc) {
		if(listDoc != null && !listDoc.isEmpty()) {
			
			SQLiteStatement deleteStmt = banco.compileStatement("delete from atuDocumentoCliente where cnpj_cliente = ? and cod_doc_cliente = ? and idAtuDoc = ?");
			SQLiteStatement insertStmt = banco.compileStatement("insert into atuDocumentoCliente("
					+ "idAtuDoc, cnpj_cliente, cod_doc_cliente, data_vencimento_doc, cod_parceiro, nome_arquivo, cod_cadastro_cliente, "
					+ "caminho_arquivo, tamanho_arquivo, doc_content_type, id_customer_documents, status) values " + 
					"(?,?,?,?,?,?,?,?,?,?,?,?)");
			for (AtuDocumentoCliente doc : listDoc) {
				banco.beginTransaction();
				try	{
					deleteStmt.bindString(1, doc.getCnpjCliente());
					// bindString throws on null, so a document that is missing its cnpj or
					// cod_doc_cliente fails at the delete and is skipped after being logged.
					deleteStmt.bindString(2, doc.getCodDocCliente());
					deleteStmt.bindLong(3, doc.getIdAtuDoc());
					deleteStmt.execute();
					deleteStmt.clearBindings();
					
					insertStmt.bindLong(1, doc.getIdAtuDoc());
					bindNullString(insertStmt, 2, doc.getCnpjCliente());
					bindNullString(insertStmt, 3, doc.getCodDocCliente());
					bindNullString(insertStmt, 4, doc.getDataVencimentoDoc());
					bindNullString(insertStmt, 5, doc.getCodParceiro());
					bindNullString(insertStmt, 6, doc.getNomeArquivo());
					insertStmt.bindLong(7, doc.getCodCadastroCliente());
					// caminho_arquivo goes through bindString and not the null-tolerant helper, so
					// a document without a file path throws here and its row is rolled back.
					insertStmt.bindString(8, doc.getCaminhoArquivo());
					bindNullInteger(insertStmt, 9, doc.getTamanhoArquivo());
					bindNullString(insertStmt, 10, doc.getDocContentType());
					bindNullInteger(insertStmt, 11, doc.getIdCustomerDocument());
					bindNullString(insertStmt, 12, doc.getStatus());
					insertStmt.execute();
					insertStmt.clearBindings();
					
					banco.setTransactionSuccessful();
				} catch (Throwable ex) {
					ex.printStackTrace();
					Log.e("ERRO", "AtualizacaoClienteDAO.insertAtuDocument(): " + ex.getMessage());
				}
				banco.endTransaction();
			}
			
		}
	}
	
	public void deleteAtuDocumento(AtuDocumentoCliente atuDoc) {
		if (atuDoc != null) {
			String[] args = { atuDoc.getCnpjCliente(), atuDoc.getCodDocCliente(), String.valueOf(atuDoc.getIdAtuDoc()) };
			try {
				banco.delete("atuDocumentoCliente", "cnpj_cliente = ? and cod_doc_cliente = ? and idAtuDoc = ?", args);
			} catch (Throwable ex) {
				Log.e("ERRO", "AtualizacaoClienteDAO.deleteAtuDocumento(): " + ex.getMessage());
			}
		}
	}
	
	/**
	 * Refreshes the document-type catalogue. Each cod_doc is deleted and inserted again, so a code
	 * that appears twice in the list keeps the description of its last occurrence.
	 */
	public void insertDocumentoAtualizar(List<DocumentoAtualizar> listDoc) {
		if(listDoc != null && !listDoc.isEmpty()) {
			
			SQLiteStatement deleteStmt = banco.compileStatement("delete from documentoAtualizar where cod_doc = ?");
			SQLiteStatement insertStmt = banco.compileStatement("insert into documentoAtualizar(cod_doc, desc_doc) values (?,?)");
			
			for (DocumentoAtualizar doc : listDoc) {
			
				banco.beginTransaction();
				try	{
					deleteStmt.bindString(1, doc.getCodDoc());
					deleteStmt.execute();
					deleteStmt.clearBindings();
					
					insertStmt.bindString(1, doc.getCodDoc());
					bindNullString(insertStmt, 2, doc.getDescDoc());
					insertStmt.execute();
					insertStmt.clearBindings();
					
					banco.setTransactionSuccessful();
					
				}
				catch (Throwable ex) {
					ex.printStackTrace();
					Log.e("ERRO", "AtualizacaoClienteDAO.insertDocumentoAtualizar(): " + ex.getMessage());
				}
				banco.endTransaction();
			}
		}
	}
	
	/**
	 * Returns every document of one customer update with any status, filled with only the five
	 * columns of camposDocsAnexar. It returns an empty list when nothing matches or the query
	 * fails.
	 */
	public List<AtuDocumentoCliente> getDocsAnexar(int idAtuCliente, String cnpj) {
		List<AtuDocumentoCliente> lista = new ArrayList<AtuDocumentoCliente>();
		Cursor cursor = null;
		try
		{
			String[] args = { String.valueOf(idAtuCliente), cnpj };
			cursor = banco.query("atuDocumentoCliente", camposDocsAnexar, "cod_cadastro_cliente = ? and cnpj_cliente = ?", args, null, null, null);

			if (cursor.moveToFirst()) {
				do {
					AtuDocumentoCliente doc = new AtuDocumentoCliente();
					doc.setIdAtuDoc(cursor.getInt(0));
					doc.setCodCadastroCliente(cursor.getInt(1));
					doc.setCaminhoArquivo(cursor.getString(2));
					doc.setNomeArquivo(cursor.getString(3));
					doc.setStatus(cursor.getString(4));
					lista.add(doc);
				} while (cursor.moveToNext());
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			try{
				// If the query threw, cursor is still null; the NullPointerException from close is
				// caught and logged, and the partial or empty list is still returned.
				cursor.close();
			}catch(Throwable ex){
				Log.i("TESTE", "ERRO - getDocsAnexar = " + ex.toString());
			}
		}
		return lista;
	}
	
	/**
	 * Sets the status of one document. Only status and cnpj are bound as parameters; the two int
	 * ids are concatenated straight into the SQL text.
	 */
	public void marcarStatusDocEnviar(int idDoc, int codCadCliente, String cnpj, String status) {
		try {
			banco.beginTransaction();
			try {
				String isql = "update atuDocumentoCliente set status = ? where idAtuDoc = " + idDoc + " and cod_cadastro_cliente = " + codCadCliente + " and cnpj_cliente = ?";
				// String.valueOf on a null String uses the Object overload and gives the text
				// "null", so a null status or cnpj is written or compared as that four-letter
				// word.
				banco.execSQL(isql, new Object[]{ String.valueOf(status), String.valueOf(cnpj) });
				banco.setTransactionSuccessful();
			} finally {
				banco.endTransaction();
			}
			
		} catch (Throwable ex) {
			Log.e("RCPDAWS", "Falha marcando transmissao do documentos " + idDoc);
		}
	}

	/**
	 * Loads the customer updates whose status is P or E, each with its e-mails, so a list of n
	 * rows makes n + 1 queries.
	 */
	public ArrayList<AtuCadastroCliente> getAtuCadCliente() {
		ArrayList<AtuCadastroCliente> lista = new ArrayList<AtuCadastroCliente>();
		Cursor cursor = null;
		try {
			cursor = banco.query("atuCadastroCliente", camposCadCliente, "status in ('P','E')", null, null, null, null);

			if (cursor.moveToFirst()) {
				do {
					AtuCadastroCliente cadCliente = new AtuCadastroCliente();
					cadCliente.setId(cursor.getInt(0));
					cadCliente.setCnpjCliente(cursor.getString(1));
					cadCliente.setCriacao(AndroidUtils.converteStringToDate(cursor.getString(2)));
					cadCliente.setCodParceiro(cursor.getString(3));
					cadCliente.setRazaoSocial(cursor.getString(4));
					cadCliente.setFantasia(cursor.getString(5));
					cadCliente.setEndereco(cursor.getString(6));
					cadCliente.setBairro(cursor.getString(7));
					cadCliente.setCep(cursor.getString(8));
					cadCliente.setCidade(cursor.getString(9));
					cadCliente.setUf(cursor.getString(10));
					cadCliente.setFone1(cursor.getString(11));
					cadCliente.setFone2(cursor.getString(12));
					cadCliente.setEmail(cursor.getString(13));
					cadCliente.setStatus(cursor.getString(14));
					cadCliente.setTipo(cursor.getString(15));
					cadCliente.setCodCliente(cursor.getString(16));
					cadCliente.setNumEnd(cursor.getString(17));
					cadCliente.setIdCustomerRequest(cursor.getInt(18));
					cadCliente.setContato(cursor.getString(19));
					cadCliente.setCelular(cursor.getString(20));
					cadCliente.setStatusEnvio(cursor.getString(21));
					// getEmails opens its own cursor while this one is still open; the link uses
					// the id and cnpj just read from the row.
					cadCliente.setListaEmails(getEmails(cadCliente.getId(), cadCliente.getCnpjCliente()));
					
					lista.add(cadCliente);
				} while (cursor.moveToNext());
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Throwable ex) {
				Log.i("TESTE", "ERRO - getAtuCadCliente = " + ex.getMessage());
			}
		}
		return lista;
	}
	
	/**
	 * Same mapping as getAtuCadCliente, but it selects every row for one cnpj whatever its status.
	 */
	public ArrayList<AtuCadastroCliente> getAtualizacao(String cnpj) {
		ArrayList<AtuCadastroCliente> lista = new ArrayList<AtuCadastroCliente>();
		Cursor cursor = null;
		try {
			cursor = banco.query("atuCadastroCliente", camposCadCliente, "cnpj_cliente = ?", new String[] { cnpj }, null, null, null);

			if (cursor.moveToFirst()) {
				do {
					AtuCadastroCliente cadCliente = new AtuCadastroCliente();
					cadCliente.setId(cursor.getInt(0));
					cadCliente.setCnpjCliente(cursor.getString(1));
					cadCliente.setCriacao(AndroidUtils.converteStringToDate(cursor.getString(2)));
					cadCliente.setCodParceiro(cursor.getString(3));
					cadCliente.setRazaoSocial(cursor.getString(4));
					cadCliente.setFantasia(cursor.getString(5));
					cadCliente.setEndereco(cursor.getString(6));
					cadCliente.setBairro(cursor.getString(7));
					cadCliente.setCep(cursor.getString(8));
					cadCliente.setCidade(cursor.getString(9));
					cadCliente.setUf(cursor.getString(10));
					cadCliente.setFone1(cursor.getString(11));
					cadCliente.setFone2(cursor.getString(12));
					cadCliente.setEmail(cursor.getString(13));
					cadCliente.setStatus(cursor.getString(14));
					cadCliente.setTipo(cursor.getString(15));
					cadCliente.setCodCliente(cursor.getString(16));
					cadCliente.setNumEnd(cursor.getString(17));
					cadCliente.setIdCustomerRequest(cursor.getInt(18));
					cadCliente.setContato(cursor.getString(19));
					cadCliente.setCelular(cursor.getString(20));
					cadCliente.setStatusEnvio(cursor.getString(21));
					cadCliente.setListaEmails(getEmails(cadCliente.getId(), cadCliente.getCnpjCliente()));
					
					lista.add(cadCliente);
				} while (cursor.moveToNext());
			}

		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Throwable ex) {
				Log.i("TESTE", "ERRO - getAtuCadCliente = " + ex.getMessage());
			}
		}
		return lista;
	}
	
	/**
	 * Returns the documents of one customer update whose status is P or F. codCadastroCliente is
	 * passed as text and compared against cod_cadastro_cliente.
	 */
	public List<AtuDocumentoCliente> getAtuDocumento(String cnpjCliente, String codCadastroCliente) {
		List<AtuDocumentoCliente> lista = new ArrayList<AtuDocumentoCliente>();
		Cursor cursor = null;
		try	{
			cursor = banco.query("atuDocumentoCliente", camposAtuDoc, 
					"cnpj_cliente = ? and cod_cadastro_cliente = ? and status in ('P', 'F')", new String[]{cnpjCliente, codCadastroCliente}, null, null, null);
			if (cursor.moveToFirst()) {
				
				// The indexes are looked up once, before the loop, because every row of the cursor
				// has the same layout.
				int colunaIdAtuDoc = cursor.getColumnIndex("idAtuDoc");
				int colunaCnpjCliente = cursor.getColumnIndex("cnpj_cliente");
				int colunaCodDocCliente = cursor.getColumnIndex("cod_doc_cliente");
				int colunaDataVencimento = cursor.getColumnIndex("data_vencimento_doc");
				int colunaCodParceiro = cursor.getColumnIndex("cod_parceiro");
				int colunaNomeArquivo = cursor.getColumnIndex("nome_arquivo");
				int colunaCodCadastroCliente = cursor.getColumnIndex("cod_cadastro_cliente");
				int colunaCaminhoArquivo = cursor.getColumnIndex("caminho_arquivo");
				int colunaTamanhoArquivo = cursor.getColumnIndex("tamanho_arquivo");
				int colunaDocContentType = cursor.getColumnIndex("doc_content_type");
				int colunaStatus = cursor.getColumnIndex("status");
				int colunaIdCustomerDocuments = cursor.getColumnIndex("id_customer_documents");
				
				do {
					AtuDocumentoCliente atuDoc = new AtuDocumentoCliente();
					atuDoc.setIdAtuDoc(cursor.getInt(colunaIdAtuDoc));
					atuDoc.setCnpjCliente(cursor.getString(colunaCnpjCliente));
					atuDoc.setCodDocCliente(cursor.getString(colunaCodDocCliente));
					atuDoc.setDataVencimentoDoc(cursor.getString(colunaDataVencimento));
					atuDoc.setCodParceiro(cursor.getString(colunaCodParceiro));
					atuDoc.setNomeArquivo(cursor.getString(colunaNomeArquivo));
					atuDoc.setCodCadastroCliente(cursor.getInt(colunaCodCadastroCliente));
					atuDoc.setCaminhoArquivo(cursor.getString(colunaCaminhoArquivo));
					atuDoc.setTamanhoArquivo(cursor.getInt(colunaTamanhoArquivo));
					atuDoc.setDocContentType(cursor.getString(colunaDocContentType));
					atuDoc.setIdCustomerDocument(cursor.getInt(colunaIdCustomerDocuments));
					atuDoc.setStatus(cursor.getString(colunaStatus));
					lista.add(atuDoc);
				} while (cursor.moveToNext());
			}	
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Throwable ex) {
				Log.i("TESTE", "ERRO - getAtuDocumentos = " + ex.getMessage());
			}
		}
		return lista;
	}
	
	/**
	 * Reads the whole document-type catalogue with no filter or ordering, as written by
	 * insertDocumentoAtualizar.
	 */
	public ArrayList<DocumentoAtualizar> getDocumentos() {
		ArrayList<DocumentoAtualizar> lista = new ArrayList<DocumentoAtualizar>();
		Cursor cursor = null;
		try {
			cursor = banco.query("documentoAtualizar", camposDocs, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					DocumentoAtualizar doc = new DocumentoAtualizar();
					doc.setCodDoc(cursor.getString(0));
					doc.setDescDoc(cursor.getString(1));
					lista.add(doc);
				} while (cursor.moveToNext());
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Throwable ex) {
				Log.i("TESTE", "ERRO - getDocumentos = " + ex.getMessage());
			}
		}
		return lista;
	}
	
	/**
	 * Next customer update id as the maximum over the whole table plus one. For example, ids 3 and
	 * 7 give 8. A failure returns 0 instead.
	 */
	public int retornaIdCadCliente() {
		int idNext = 0;
		Cursor result = null;
		try
		{
			// max() has no cnpj filter, so ids are numbered across all customers.
			result = banco.rawQuery("select max(id_atuCadCliente) as nextId from atuCadastroCliente", null);
			if (result.moveToFirst()) {
				idNext = result.getInt(0);
			}
			idNext = idNext + 1;
		} catch (Exception ex) {
			Log.e("RCPD", "ERRO: AtualizacaoClienteDAO: retornaIdCadCliente(): " + ex.toString());
			return 0;
		} finally {
			if (result != null) result.close();
		}

		return idNext;
	}

	/**
	 * Next document id, computed the same way as retornaIdCadCliente but over idAtuDoc in
	 * atuDocumentoCliente.
	 */
	public int retornaIdDoc() {
		int idNext = 0;
		Cursor result = null;
		try
		{
			result = banco.rawQuery("select max(idAtuDoc) as nextId from atuDocumentoCliente", null);
			if (result.moveToFirst()) {
				idNext = result.getInt(0);
			}
			idNext = idNext + 1;
		} catch (Exception ex) {
			Log.e("RCPD", "ERRO: AtualizacaoClienteDAO: retornaIdDoc(): " + ex.toString());
			return 0;
		} finally {
			if (result != null) result.close();
		}
		return idNext;
	}

	/**
	 * Takes the maximum idAtuCadastroCliente among this cnpj's e-mail rows, not the maximum
	 * idEmailCliente, and adds one. For example, rows linked to updates 2 and 5 give 6.
	 */
	public int retornaIdEmails(String cnpjCliente) {
		int idNext = 0;
		Cursor result = null;
		try
		{
			// A null cnpjCliente is turned into the text "null" by String.valueOf, so it is
			// matched as that literal value.
			result = banco.rawQuery("select max(idAtuCadastroCliente) as nextId from atuEmailCliente where cnpjCliente = ?", new String[]{ String.valueOf(cnpjCliente) });
			if (result.moveToFirst()) {
				idNext = result.getInt(0);
			}
			idNext = idNext + 1;
		} catch (Exception ex) {
			Log.e("RCPD", "ERRO: AtualizacaoClienteDAO: retornaIdEmails(): " + ex.toString());
			return 0;
		} finally {
			if (result != null) result.close();
		}
		return idNext;
	}

	
	/*** Grava o status de envio recebido para a atualizacao de cadastro do cliente ***/
	public void atualizaStatusEnvioAtuCadCliente(String id, String status) {
		// Matches on id_atuCadCliente alone, so rows with the same id under different cnpj values
		// all receive the new statusEnvio.
		try {
			banco.beginTransaction();
			try {
				String isql = "update atuCadastroCliente set statusEnvio = ? where id_atuCadCliente = ?";
				banco.execSQL(isql, new Object[]{ String.valueOf(status), String.valueOf(id) });
				banco.setTransactionSuccessful();
			} finally {
				banco.endTransaction();
			}
			
		} catch (Throwable ex) {
			Log.e("RCPDAWS", "Falha marcando status envio da atualização do cliente " + id);
		}
	}
	
	/*** Grava o status recebido para a atualizacao de cadastro do cliente ***/
	public void atualizaStatusAtuCadCliente(String id, String status) {
		// Like atualizaStatusEnvioAtuCadCliente, this matches on id only and writes the status
		// column, which decides whether getAtuCadCliente picks the row up (P or E).
		try {
			banco.beginTransaction();
			try {
				String isql = "update atuCadastroCliente set status = ? where id_atuCadCliente = ?";
				banco.execSQL(isql, new Object[]{ String.valueOf(status), String.valueOf(id) });
				banco.setTransactionSuccessful();
			} finally {
				banco.endTransaction();
			}
			
		} catch (Throwable ex) {
			Log.e("RCPDAWS", "Falha marcando transmissao da atualização do cliente " + id);
		}
	}
		
	/**
	 * Counts the documents of one customer update with any status. It returns 0 both when there
	 * are none and when the query fails, so the two cases cannot be told apart.
	 */
	public int retornaTotalDocumentos(int cod_cad_cliente, String cnpjCliente) {
		int totalReg = 0;
		Cursor result = null;
		try {
			result = banco.rawQuery("select count(idAtuDoc) as total from atuDocumentoCliente where cod_cadastro_cliente = ? and cnpj_cliente = ?", new String[]{ String.valueOf(cod_cad_cliente) , cnpjCliente} );
			if (result.moveToFirst()) {
				totalReg = result.getInt(0);
			}
		} catch (Exception ex)	{
			Log.e("RCPD", "ERRO: AtualizacaoClienteDAO: retornaTotalDocumentos(): " + ex.toString());
			return 0;
		} finally {
			if (result != null) result.close();
		}
		
		return totalReg;
	}
	
	/**
	 * Inserts e-mail rows without deleting earlier ones and without a transaction of its own.
	 * Called from insertCadCliente it joins that caller's transaction; each e-mail's error is
	 * caught, so the remaining ones are still tried.
	 */
	public void insertEmailCliente(List<AtuEmailCliente> listaEmails) {
		if(listaEmails != null && !listaEmails.isEmpty()) {
			SQLiteStatement insertStmt = banco.compileStatement("insert into atuEmailCliente("
					+ "idEmailCliente, idAtuCadastroCliente, cnpjCliente, tipoContato, stDefault, email, observacao) values " + 
					"(?,?,?,?,?,?,?)");
			for (AtuEmailCliente email : listaEmails) {
				try	{
					insertStmt.bindLong(1, email.getId());
					insertStmt.bindLong(2, email.getIdAtuCadastroCliente());
					// bindString throws on a null cnpj; only that e-mail is skipped, because the
					// catch is inside the loop.
					insertStmt.bindString(3, email.getCnpjCliente());
					bindNullString(insertStmt, 4, email.getTipoContato());
					bindNullString(insertStmt, 5, email.getStDefault());
					bindNullString(insertStmt, 6, email.getEmail());
					bindNullString(insertStmt, 7, email.getObservacao());		
					insertStmt.execute();
					insertStmt.clearBindings();
				} catch (Throwable ex) {
					ex.printStackTrace();
					Log.e("ERRO", "AtualizacaoClienteDAO.insertEmailCliente(): " + ex.getMessage());
				}	
			}
		}
	}
	
	/**
	 * Returns the e-mails linked to one customer update through idAtuCadastroCliente and
	 * cnpjCliente, or an empty list when there are none or the query fails.
	 */
	public List<AtuEmailCliente> getEmails(int idCadastroCliente, String cnpj) {
		List<AtuEmailCliente> lista = new ArrayList<AtuEmailCliente>();
		Cursor cursor = null;
		try	{
			cursor = banco.query("atuEmailCliente", camposEmails, "idAtuCadastroCliente = ? and cnpjCliente = ?", new String[]{String.valueOf(idCadastroCliente), cnpj}, null, null, null);
			if(cursor.moveToFirst()) {
				do {
					AtuEmailCliente email = new AtuEmailCliente();
					email.setId(cursor.getInt(0));
					email.setIdAtuCadastroCliente(cursor.getInt(1));
					email.setCnpjCliente(cursor.getString(2));
					email.setTipoContato(cursor.getString(3));
					email.setStDefault(cursor.getString(4));
					email.setEmail(cursor.getString(5));
					email.setObservacao(cursor.getString(6));
					lista.add(email);
				} while(cursor.moveToNext());
			}	
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Throwable ex) {
				Log.i("TESTE", "ERRO - getEmails = " + ex.getMessage());
			}
		}
		return lista;
	}

}
