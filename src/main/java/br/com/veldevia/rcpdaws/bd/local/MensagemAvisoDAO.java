/*
 * Keeps local copies of notice messages (table mensagemRcpd) and their replies (table
 * retornoMensagem) in a SQLite database that the caller supplies. The two bulk methods replace a
 * whole table with a list from the caller, inside one transaction. marcarComoLida and
 * updateRetorno change single rows. Dates are written as text through
 * AndroidUtils.convertDatetoString and read back through convertStringToDate, so both helpers must
 * agree on the format. Readers map cursor columns by position.
 */
package br.com.veldevia.rcpdaws.bd.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.controle.MensagemRcpd;
import br.com.veldevia.rcpd.controle.RetornoMensagem;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.bd.BasicDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MensagemAvisoDAO extends BasicDAO {

	/*
	 *cod_mensagem
	*texto
	*titulo  
	*label_botao
	*exibir_campo
	*ativo     
	*aviso_unico 
	*vigencia_inicial
	*vigencia_final 
	*uf
	 * */
	SQLiteDatabase banco;
	
	/**
	 * Positions 0 to 9 read in getAllMensagens follow this order. The ativo column holds 'S' or
	 * 'N', as the queries below expect.
	 */
	String[] campos = {"cod_mensagem", "texto" ,"titulo" ,"label_botao", "exibir_campo", "ativo", "aviso_unico", "vigencia_inicial", "vigencia_final", "uf"};
	
	String[] camposRetorno = {"cod_mensagem", "cod_representante" ,"retorno" ,"criacao"};

	/**
	 * The database comes from the caller, and this class never opens or closes it.
	 */
	public MensagemAvisoDAO(SQLiteDatabase banco) {	this.banco = banco;	}

	
	/**
	 * Sets ativo to 'N', so getAllMensagens(true) no longer returns the message. Any failure is
	 * logged and swallowed, and the caller is not told.
	 */
	public void marcarComoLida(MensagemRcpd mensagem){
		try{
			banco.beginTransaction();
			try{
				banco.execSQL("update mensagemRcpd set ativo = 'N' where cod_mensagem = "+mensagem.getCodMensagem());
				banco.setTransactionSuccessful();
			}finally{
				banco.endTransaction();
			}
		}catch (Throwable e) {
			Log.e("RCPDAWS", "Falha ao marcar mensagem como lida "+e.getMessage());
		}
	}
	
	
	/**
	 * Deletes every stored message and inserts each one in the list, in the same transaction. A
	 * null or empty list returns before anything runs, so the stored messages stay as they were.
	 */
	public void insertOrUpdateMensagem(List<MensagemRcpd> mensagens) {

		if(mensagens==null || mensagens.isEmpty())
			return;
		
		SQLiteStatement deleteMensagem = banco.
								compileStatement("delete from mensagemRcpd ");
		
		SQLiteStatement insertMensagem = banco.
								compileStatement("insert into mensagemRcpd(cod_mensagem, texto , titulo , label_botao, exibir_campo , ativo, aviso_unico, vigencia_inicial, vigencia_final, uf) values (?,?, ?, ?, ?, ?, ?, ?, ?, ?)");

		try {
			
			banco.beginTransaction();
			deleteMensagem.execute();
			deleteMensagem.clearBindings();
			
			
			for (MensagemRcpd mensagem : mensagens) {
				 
				insertMensagem.bindLong(1, mensagem.getCodMensagem());
				insertMensagem.bindString(2, mensagem.getTexto());				
				bindNullString(insertMensagem, 3, mensagem.getTitulo());				
				bindNullString(insertMensagem, 4, mensagem.getLabelBotao());				
				bindNullString(insertMensagem, 5, mensagem.getExibirCampo());				
				bindNullString(insertMensagem, 6, mensagem.getAtivo());				
				bindNullString(insertMensagem, 7, mensagem.getAvisoUnico());				
				// The instanceof test also rejects null, so a missing start or end date is stored
				// as SQL NULL instead of being converted.
				if(mensagem.getVigenciaInicial() instanceof Date)
					insertMensagem.bindString(8, ""+AndroidUtils.convertDatetoString(mensagem.getVigenciaInicial()));
				else insertMensagem.bindNull(8);
				if(mensagem.getVigenciaFinal() instanceof Date)
					insertMensagem.bindString(9, ""+AndroidUtils.convertDatetoString(mensagem.getVigenciaFinal()));
				else insertMensagem.bindNull(9);
				bindNullString(insertMensagem, 10, mensagem.getUf());
				insertMensagem.execute();
				insertMensagem.clearBindings();
			}

			// If any insert throws, the catch skips this line, so endTransaction rolls back the
			// delete as well and the old rows remain.
			banco.setTransactionSuccessful();
			
		}catch (Throwable e) {
			e.printStackTrace();
			Log.e("ERRO", "MensagemAvisoDAO.insertOrUpdateMensagem(): "+e.getMessage());
		}
		banco.endTransaction();

	}
	
	
	/**
	 * Uses the same replace-all pattern for replies. Null or empty input leaves the table alone,
	 * and a failure rolls back to the old rows.
	 */
	public void insertOrUpdateRetorno(List<RetornoMensagem> retornos) {

		if(retornos==null || retornos.isEmpty())
			return;
		
		SQLiteStatement deleteRetorno = banco.
								compileStatement("delete from retornoMensagem ");
		
		SQLiteStatement insertMensagem = banco.
								compileStatement("insert into retornoMensagem(cod_mensagem, cod_representante, retorno, criacao ) values (?, ?, ?, ?)");

		banco.beginTransaction();
		try {
			deleteRetorno.execute();
			deleteRetorno.clearBindings();
			
			for (RetornoMensagem retorno : retornos) {
				 
				insertMensagem.bindLong(1, retorno.getCodMensagem());
				insertMensagem.bindString(2, retorno.getCodRepresentante());				
				bindNullString(insertMensagem, 3, retorno.getRetorno());				
				if(retorno.getCriacao() instanceof Date)
					insertMensagem.bindString(4, ""+AndroidUtils.convertDatetoString(retorno.getCriacao()));
				else insertMensagem.bindNull(4);
				insertMensagem.execute();
				insertMensagem.clearBindings();
			}

			banco.setTransactionSuccessful();
			
		}catch (Throwable e) {
			e.printStackTrace();
			Log.e("ERRO", "MensagemAvisoDAO.insertOrUpdateRetorno(): "+e.getMessage());
			
		}
		banco.endTransaction();

	}
	
	
	
	/**
	 * Changes reply text and creation date on the row that matches both the representative and the
	 * message code. Exceptions are not caught here. The finally block ends the transaction without
	 * success, which rolls it back, and then the error reaches the caller.
	 */
	public void updateRetorno(RetornoMensagem retorno) {
		
		String criacao = null;
		if(retorno.getCriacao() instanceof Date)
			criacao =""+AndroidUtils.convertDatetoString(retorno.getCriacao());
		banco.beginTransaction();
		try {
			banco.execSQL("update retornoMensagem set criacao = ?, retorno = ? " +
								"where cod_representante = ? and cod_mensagem = ? " , 
								new String[] {criacao, retorno.getRetorno(), String.valueOf(retorno.getCodRepresentante()), String.valueOf(retorno.getCodMensagem())});
			banco.setTransactionSuccessful();
		} finally {
			banco.endTransaction();
		}
	}



	/**
	 * Returns messages with the highest code first. Null returns every row, true returns rows with
	 * ativo 'S' and false returns rows with 'N'. On an error the list built so far is returned, so
	 * the result is never null.
	 */
	public ArrayList<MensagemRcpd> getAllMensagens(Boolean ativo) {
		ArrayList<MensagemRcpd> lista = new ArrayList<MensagemRcpd>();
		
		Cursor cursor = null;
		try {
			if(ativo ==null)
				cursor = banco.query("mensagemRcpd", campos, null, null, null, null, "cod_mensagem desc");
			else cursor = banco.query("mensagemRcpd", campos, "ativo = ?", new String[] {ativo?"S":"N"}, null, null, "cod_mensagem desc");

			if (cursor.moveToFirst()) {
				do {
					MensagemRcpd bean = new MensagemRcpd();
					bean.setCodMensagem(cursor.getInt(0));
					bean.setTexto(cursor.getString(1));
					bean.setTitulo(cursor.getString(2));
					bean.setLabelBotao(cursor.getString(3));
					bean.setExibirCampo(cursor.getString(4));
					bean.setAtivo(cursor.getString(5));
					bean.setAvisoUnico(cursor.getString(6));
					// A NULL date column makes getString return null, which fails instanceof and
					// leaves the date unset.
					if(cursor.getString(7) instanceof String)
						bean.setVigenciaInicial(AndroidUtils.convertStringToDate(cursor.getString(7)));
					if(cursor.getString(8) instanceof String)
						bean.setVigenciaFinal(AndroidUtils.convertStringToDate(cursor.getString(8)));
					bean.setUf(cursor.getString(9));
					lista.add(bean);
				} while (cursor.moveToNext());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Throwable e) {
				Log.i("RCPD", "ERRO - getAllMensagens = " + e.getMessage());
			}
		}
		return lista;
	}
	
	/**
	 * Returns the message with this code, or null when none exists or the query fails. Because
	 * select * is read by position, it relies on the table's column order matching campos. If
	 * several rows match, the last one read wins.
	 */
	public MensagemRcpd findMensagemById(int idMensagem) {
		MensagemRcpd bean = null;
		Cursor cursor = null;
		try {
			cursor = banco.rawQuery("select * from mensagemRcpd r where r.cod_mensagem = ? ", 
					new String[] {String.valueOf(idMensagem)});

			if (cursor.moveToFirst()) {
				do {
					bean = new MensagemRcpd();
					bean.setCodMensagem(cursor.getInt(0));
					bean.setTexto(cursor.getString(1));
					bean.setTitulo(cursor.getString(2));
					bean.setLabelBotao(cursor.getString(3));
					bean.setExibirCampo(cursor.getString(4));
					bean.setAtivo(cursor.getString(5));
					bean.setAvisoUnico(cursor.getString(6));
					if(cursor.getString(7) instanceof String)
						bean.setVigenciaInicial(AndroidUtils.convertStringToDate(cursor.getString(7)));
					if(cursor.getString(8) instanceof String)
						bean.setVigenciaFinal(AndroidUtils.convertStringToDate(cursor.getString(8)));
					bean.setUf(cursor.getString(9));
				} while (cursor.moveToNext());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Throwable e) {
				Log.i("RCPD", "ERRO - getAllRetornos = " + e.getMessage());
			}
		}
		return bean;
	}
	
	/**
	 * Lists the replies for one message and one representative code. String.valueOf turns a null
	 * cnpj into the text "null". On an error the rows read so far are returned.
	 */
	public ArrayList<RetornoMensagem> getAllRetornos(int idMensagem, String cnpj) {
		ArrayList<RetornoMensagem> lista = new ArrayList<RetornoMensagem>();
		
		Cursor cursor = null;
		try {
			cursor = banco.rawQuery("select * from retornoMensagem rm where rm.cod_mensagem = ? and rm.cod_representante = ? " ,
					new String[] {String.valueOf(idMensagem), String.valueOf(cnpj)});

			if (cursor.moveToFirst()) {
				do {
					RetornoMensagem bean = new RetornoMensagem();
					bean.setCodMensagem(cursor.getInt(0));
					bean.setCodRepresentante(cursor.getString(1));
					bean.setRetorno(cursor.getString(2));
					if(cursor.getString(3) instanceof String)
						bean.setCriacao(AndroidUtils.convertStringToDate(cursor.getString(3)));
					lista.add(bean);
				} while (cursor.moveToNext());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Throwable e) {
				Log.i("RCPD", "ERRO - getAllRetornos = " + e.getMessage());
			}
		}
		return lista;
	}
	
}
