/*
 * Stores and reads counter-clerk records in cliente_balconista, keyed by cnpj, sequence number and
 * origin. The insert method replaces each record with a delete followed by an insert. The two
 * getters filter by cnpj or by the enviar flag and rebuild objects by column position from campos.
 * retornaNrSeq derives the next sequence number from the table's maximum, and
 * marcarComoTransmitido sets enviar to 'N' for one record.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.ClienteBalconista;

import java.util.ArrayList;
import java.util.List;

public class ClienteBalconistaDAO extends BasicDAO {

	SQLiteDatabase banco;
	
	/**
	 * This order fixes the cursor indexes that both getters read: 0 nr_cnpj, 1 nr_seq, 2
	 * st_balconista, 3 nm_balconista, 4 nr_telefone, 6 origem.
	 */
	String campos[] = new String[] {
		"nr_cnpj", "nr_seq","st_balconista", "nm_balconista", "nr_telefone", "enviar",
		"origem"	
	};
	
	public ClienteBalconistaDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}
	
	public void insertClienteBalconista(List<ClienteBalconista> lista) {
		if (lista == null || lista.isEmpty()) return;
		// Both statements are compiled once and reused for every item, with clearBindings called
		// between items.
		SQLiteStatement delete = banco.compileStatement(
				"delete from cliente_balconista where nr_cnpj = ? and nr_seq = ? and origem = ?"
		);
		SQLiteStatement stmt = banco.compileStatement(
				"insert into cliente_balconista(\r\n" + 
						"nr_cnpj, \r\n" + 
						"nr_seq, \r\n" + 
						"origem, \r\n" +
						"st_balconista, \r\n" + 
						"nm_balconista, \r\n" + 
						"nr_telefone, \r\n" + 
						"enviar\r\n" + 
						") values (?,?,?,?,?,?,?)"
		);
		for (ClienteBalconista cb : lista) {
				// Each item gets its own transaction. If a bind or execute fails,
				// setTransactionSuccessful is skipped, so that item's delete is rolled back and
				// its old row stays, while the other items still commit.
				banco.beginTransaction();
				try{
					// Deleting on the key (cnpj, seq, origem) first means the insert replaces an
					// existing row instead of adding a second one.
					delete.bindString(1, cb.getNrCnpj());
					delete.bindLong(2, cb.getNrSeq());
					delete.bindString(3, cb.getCbOrigem());
					delete.execute();
					delete.clearBindings();
					
					stmt.bindString(1, cb.getNrCnpj());
					stmt.bindLong(2, cb.getNrSeq());
					stmt.bindString(3, cb.getCbOrigem());
					// The boolean is stored as 1 or 0. The getters treat any non-zero value as
					// true.
					if(cb.getStBalconista()){
						stmt.bindLong(4, 1);
					}else{
						stmt.bindLong(4, 0);
					}
					bindNullString(stmt, 5, cb.getNmBalconista());
					bindNullString(stmt, 6, cb.getNrTelefone());
					bindNullString(stmt, 7, cb.getEnviar());

					
					stmt.execute();
					stmt.clearBindings();
					
					banco.setTransactionSuccessful();
				}catch (Throwable e) {
					e.printStackTrace();
					Log.e("ERRO", "ClienteBalconistaDAO.insertClienteBalconista(): " + e.getMessage());
				}
				banco.endTransaction();
		
		}
	}
	
	//retornar todos os balconista do cliente
	public ArrayList<ClienteBalconista> getClienteBalconista(String cnpj){
		ArrayList<ClienteBalconista> lista = new ArrayList<ClienteBalconista>();
		Cursor c = null;
		try{
			c = banco.query(
					"cliente_balconista",
					campos, 
					"nr_cnpj = ?",
					new String[] {cnpj},
					null, null, null	
			);
			if(c.moveToFirst()){
				do{
					ClienteBalconista cb = new ClienteBalconista();
					
					cb.setNrCnpj(c.getString(0));
					cb.setNrSeq(c.getInt(1));
					if(c.getInt(2) == 0){
						cb.setStBalconista(false);
					}else{
						cb.setStBalconista(true);
					}
					cb.setNmBalconista(c.getString(3));
					cb.setNrTelefone(c.getString(4));
					cb.setCbOrigem(c.getString(6));
					
					lista.add(cb);
				}while(c.moveToNext());
			}
		}catch(Throwable e){
			e.printStackTrace();
		}finally{
			try{
				// If the query threw, c is still null and close fails here. The inner catch only
				// logs, so the caller gets the list built so far, which may be empty.
				c.close();
			}catch(Throwable e){
				Log.i("TESTE", "ERRO - getClienteBalconista = " + e.getMessage());
			}
		}
		return lista;
	}
	
	//retornar os balconistas com o indicador de envio informado
	public ArrayList<ClienteBalconista> getAllClienteBalconista(String sinEnviar){
		ArrayList<ClienteBalconista> lista = new ArrayList<ClienteBalconista>();
		Cursor c = null;
		try{
			c = banco.query(
					"cliente_balconista",
					campos, 
					"enviar = ?",
					new String[] {sinEnviar},
					null, null, null	
			);
			if(c.moveToFirst()){
				do{
					ClienteBalconista cb = new ClienteBalconista();
					
					cb.setNrCnpj(c.getString(0));
					cb.setNrSeq(c.getInt(1));
					if(c.getInt(2) == 0){
						cb.setStBalconista(false);
					}else{
						cb.setStBalconista(true);
					}
					cb.setNmBalconista(c.getString(3));
					cb.setNrTelefone(c.getString(4));
					cb.setCbOrigem(c.getString(6));
					
					lista.add(cb);
				}while(c.moveToNext());
			}
		}catch(Throwable e){
			e.printStackTrace();
		}finally{
			try{
				// Same handling as getClienteBalconista: a failed query leaves c null, and the
				// error is only logged.
				c.close();
			}catch(Throwable e){
				Log.i("TESTE", "ERRO - getClienteBalconista = " + e.getMessage());
			}
		}
		return lista;
	}
	
	//retornar o próximo NrSeq (maior NrSeq + 1)
	public int retornaNrSeq()
	{
		int codigo = 0;
		try
		{
			Cursor c = banco.rawQuery("select max(nr_seq) as nextId from cliente_balconista", null);
			if(c.moveToFirst())
			{
				// Reads the max(nr_seq) value. For example, if the highest nr_seq is 41, the
				// method returns 42.
				codigo = c.getInt(0);
			}
			c.close();
		}catch(Exception e)
		{
			Log.e("RCPD", "ERRO: ClienteBalconistaDAO: retornaNrSeq(): "+e.toString());
			// Any exception gives 0 rather than a sequence number.
			return 0;
		}

		return(codigo+1);
	}
	
	public void marcarComoTransmitido(String seq, String cnpj) {
		try {
			banco.beginTransaction();
			try {
			// Both values are bound as parameters through the Object array. The inner finally ends
			// the transaction even if execSQL throws, and the outer catch only logs.
			banco.execSQL("update cliente_balconista set enviar = 'N' where nr_seq = ? and nr_cnpj = ?", new Object[] {seq, cnpj});
			banco.setTransactionSuccessful();
			} finally {
			banco.endTransaction();
			}

		} catch (Throwable e) {
			Log.e("RCPDAWS", "Falha marcando transmissao do cliente balconista " + e.getMessage());
		}
	}
	
}
