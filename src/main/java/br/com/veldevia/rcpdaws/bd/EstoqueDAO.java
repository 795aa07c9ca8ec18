/*
 * Keeps the local SQLite copies of per-centre stock, forecast quantities and strategic free lots
 * in step with lists passed in, and reads them back as model objects. The two update methods each
 * run inside one transaction: they first delete the rows of one centre, or of every centre when
 * the code is empty, then insert the new list. A failure therefore rolls everything back to the
 * old data. updateCentros compiles the forecast insert into a field that insertOrUpdateQtdPrevista
 * reuses for each stock row. getEstoqueCentro joins a stock row with its forecast rows through
 * getQuantidadePrevisao.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.EstoqueCentro;
import br.com.veldevia.rcpd.model.EstoqueLivreLoteEstrategico;
import br.com.veldevia.rcpd.model.QuantidadePrevisaoEstoque;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.android.utils.Globals;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EstoqueDAO extends BasicDAO {
	private SQLiteDatabase banco;
	private static SimpleDateFormat sdfh = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	private static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * cmdQtd is compiled by updateCentros on this DAO's database; delCmdQtd is rebuilt on each
	 * update, with or without the centre filter.
	 */
	private SQLiteStatement cmdQtd, delCmdQtd;
	

	public EstoqueDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}

	/**
	 * Replaces all stock and forecast rows of cod_centro with tempList, or of every centre when
	 * cod_centro is empty. A null cod_centro throws inside the try, so the transaction ends
	 * unmarked and nothing is deleted.
	 */
	public void updateCentros(List<EstoqueCentro> tempList, String cod_centro) {
		this.banco.beginTransaction();

		// Compiled before the deletes so that insertOrUpdateQtdPrevista, called once per stock row
		// below, finds it ready.
		this.cmdQtd = this.banco.compileStatement("insert into quantidadePrevista (cdCentro, codProduto, dtPrevisao, qtdPrevista)"
				+ " values (?, ?, ?, ?);");
		
		try {
			SQLiteStatement dlCmd;
			if (cod_centro.equals("")) {
				dlCmd = this.banco.compileStatement("delete from estoqueCentro");
				this.delCmdQtd = this.banco.compileStatement("delete from quantidadePrevista");
			}
			else {
				dlCmd = this.banco.compileStatement("delete from estoqueCentro where cdCentro = ?");
				dlCmd.bindString(1, cod_centro);
				
				this.delCmdQtd = this.banco.compileStatement("delete from quantidadePrevista where cdCentro = ?");
				this.delCmdQtd.bindString(1, cod_centro);
			}
			dlCmd.execute();
			dlCmd.clearBindings();
			
			// Forecasts are deleted with the same scope as the stock rows, so forecast rows of a
			// replaced centre do not remain beside the newly inserted ones.
			this.delCmdQtd.execute();
			this.delCmdQtd.clearBindings();

			SQLiteStatement cmd = this.banco.compileStatement("insert into estoqueCentro (cdCentro, codProduto, estoque, dataAtualizacao,"
					+ " dtPrevisao, qtdPrevista) values (?, ?, ?, ?, ?, ?);");
			for (EstoqueCentro estoqueCentro : tempList) {
				cmd.bindString(1, estoqueCentro.getCentro());
				cmd.bindString(2, estoqueCentro.getProduto());
				cmd.bindDouble(3, estoqueCentro.getEstoque());
				cmd.bindString(4, estoqueCentro.getDataAtu());
				cmd.bindString(5, estoqueCentro.getDtPrevisao());
				cmd.bindDouble(6, estoqueCentro.getQtdPrevista());
				cmd.execute();
				cmd.clearBindings();
				// Each stock row's own forecast list goes into quantidadePrevista. That method
				// catches its own errors, so a failed forecast insert does not roll back the stock
				// rows.
				this.insertOrUpdateQtdPrevista(estoqueCentro.getListaQtdPrevista());
			}
			cmd.close();
			this.banco.setTransactionSuccessful();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		this.banco.endTransaction();
	}

	/**
	 * Inserts each forecast through the shared cmdQtd, so updateCentros must have compiled it
	 * first; otherwise the resulting NullPointerException is caught and printed and nothing is
	 * inserted. Null or empty lists are ignored. It opens no transaction of its own and runs
	 * inside the caller's. A null getQtdPrevista() stops the remaining items of the list.
	 */
	public void insertOrUpdateQtdPrevista(List<QuantidadePrevisaoEstoque> qtdList) {
		if (qtdList != null && !qtdList.isEmpty()) {
			try {
				for (QuantidadePrevisaoEstoque qtd : qtdList) {
					this.bindNullString(this.cmdQtd, 1, qtd.getCentro());
					this.bindNullString(this.cmdQtd, 2, qtd.getCodProduto());
					this.bindNullString(this.cmdQtd, 3, qtd.getDtPrevista());
					this.cmdQtd.bindDouble(4, qtd.getQtdPrevista().doubleValue());
					this.cmdQtd.execute();
					this.cmdQtd.clearBindings();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Same delete-then-insert scheme as updateCentros, for strategic free lots keyed by cd_centro;
	 * an empty code clears the whole table.
	 */
	public void updateLivreLote(List<EstoqueLivreLoteEstrategico> objs, String cod_centro) {
		banco.beginTransaction();
		try {
			SQLiteStatement dlCmd;
			if (cod_centro.equals("")) {
				dlCmd = this.banco.compileStatement("delete from estoqueLivreEstrategico");
			} else {
				dlCmd = this.banco.compileStatement("delete from estoqueLivreEstrategico where cd_centro = ?");
				dlCmd.bindString(1, cod_centro);
			}
			dlCmd.execute();
			dlCmd.clearBindings();

			SQLiteStatement cmd = this.banco.compileStatement("insert into estoqueLivreEstrategico "
					+ "(cd_centro,cd_produto, cd_lote, cd_um, qt_estoque, dt_vencimento, dt_inicio, dt_final, ds_obs, dt_atualizacao) "
					+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
			
			for (EstoqueLivreLoteEstrategico obj : objs) {
				cmd.bindString(1, obj.getCdCentro());
				cmd.bindString(2, obj.getCdProduto());
				cmd.bindString(3, obj.getCdLote());
				cmd.bindString(4, obj.getCdUm());
				cmd.bindDouble(5, obj.getQtEstoque().doubleValue());
				// The dates, the note and the update stamp may be null, hence bindNullString; the
				// first five columns use plain binds.
				this.bindNullString(cmd, 6, obj.getDtVencimento());
				this.bindNullString(cmd, 7, obj.getDtInicio());
				this.bindNullString(cmd, 8, obj.getDtFinal());
				this.bindNullString(cmd, 9, obj.getDsObs());
				this.bindNullString(cmd, 10, obj.getDtAtualizacao());
				cmd.execute();
				cmd.clearBindings();
			}
			cmd.close();
			this.banco.setTransactionSuccessful();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		this.banco.endTransaction();
	}

	/**
	 * Column order here fixes the cursor indexes used by the readers, e.g. index 2 is estoque and
	 * index 5 is qtdPrevista.
	 */
	private static String[] campos = { "cdCentro", "codProduto", "estoque", "dataAtualizacao", "dtPrevisao", "qtdPrevista" };

	/**
	 * Index 5 (dt_vencimento) drives the expiry filter in getEstoqueLivreLoteEstrategico.
	 */
	private static String[] camposLote = { "cd_centro", "cd_produto", "cd_lote", "cd_um",
			"qt_estoque", "dt_vencimento", "dt_inicio", "dt_final", "ds_obs", "dt_atualizacao" };
	
	private static String[] camposQtdPrevista = { "cdCentro", "codProduto", "dtPrevisao", "qtdPrevista" };

	/**
	 * Returns the lots of one centre and product whose expiry date passes
	 * Globals.verificaDataFinal; the list is empty when none match.
	 */
	public List<EstoqueLivreLoteEstrategico> getEstoqueLivreLoteEstrategico(String cod_centro, String cod_produto) {
		Cursor cursor = null;
		List<EstoqueLivreLoteEstrategico> lote = new ArrayList<EstoqueLivreLoteEstrategico>();
		Date dtvenc = null;
		
		try {
			cursor = this.banco.query("estoqueLivreEstrategico", camposLote,
					"cd_centro = ? and cd_produto = ?", new String[] { cod_centro, cod_produto }, null, null, null);
			
			if (cursor.moveToFirst()) {
				
				do {
					
					// vencimento de cada lote
					dtvenc = null;
					// A null expiry column leaves dtvenc null, and what verificaDataFinal returns
					// for null decides whether such lots are kept.
					if(cursor.getString(5) != null){
						dtvenc = AndroidUtils.convertStringToDate(cursor.getString(5));
					}
					
					// Rejected lots are skipped; continue in a do-while still evaluates
					// moveToNext, so the loop goes on to the next row.
					if(!Globals.verificaDataFinal(dtvenc)){
						continue;
					}
					
					EstoqueLivreLoteEstrategico obj = new EstoqueLivreLoteEstrategico();
					obj.setCdCentro(cursor.getString(0));
					obj.setCdProduto(cursor.getString(1));
					obj.setCdLote(cursor.getString(2));
					obj.setCdUm(cursor.getString(3));
					// new BigDecimal(double) keeps the double's full binary value with no
					// rounding, unlike the scale-3 rounding in getQuantidadePrevisao.
					obj.setQtEstoque(new BigDecimal(cursor.getDouble(4)));
					obj.setDsObs(cursor.getString(8));
					obj.setDtVencimento(cursor.getString(5));
					obj.setDtInicio(cursor.getString(6));
					obj.setDtFinal(cursor.getString(7));
					obj.setDtAtualizacao(cursor.getString(9));
					lote.add(obj);
				
				} while (cursor.moveToNext());
			}
		} finally {
			// If the query threw, cursor is null and close throws; that is caught and logged here
			// while the query's exception still propagates, as this method has no catch.
			try {
				cursor.close();
			} catch (Throwable e) {
				Log.e("RCPD", "ERRO: getEstoqueLivreLoteEstrategico : "+e.getMessage());
			}
		}
		return lote;
	}
	
	
	/**
	 * Returns the single stock row for centre and product, or null when none exists or the query
	 * fails (the error is logged). Centre and product are taken from the arguments, not the row,
	 * and the forecast list is loaded by a second query.
	 */
	public EstoqueCentro getEstoqueCentro(String centro, String produto) {
		Cursor cursor = null;
		EstoqueCentro retorno = null;
		try {
			cursor = this.banco.query("estoqueCentro", campos, "cdCentro = ? and codProduto = ?", 
					new String[] { centro, produto }, null, null, null);
			if (cursor.moveToFirst()) {
				retorno = new EstoqueCentro();
				retorno.setCentro(centro);
				retorno.setProduto(produto);
				retorno.setEstoque(cursor.getDouble(2));
				retorno.setDataAtu(cursor.getString(3));
				retorno.setDtPrevisao(cursor.getString(4));
				retorno.setQtdPrevista(cursor.getDouble(5));
				retorno.setListaQtdPrevista(this.getQuantidadePrevisao(centro, produto));
			}
		} catch (Exception e) {
			Log.e("RCPD", "Erro getEstoqueCentro: "+e.getMessage());
		} finally {
			try {
				cursor.close();
			} catch (Throwable t) {}
		}
		
		return retorno;
	}
	
	
	/**
	 * Lists every stock row of one centre without their forecast lists; on error it logs and
	 * returns the rows read so far.
	 */
	public List<EstoqueCentro> getEstoquesCentro(String centro) {
		Cursor cursor = null;
		List<EstoqueCentro> retorno = new ArrayList<EstoqueCentro>();
		EstoqueCentro est;
		try {
			cursor = this.banco.query("estoqueCentro", campos, "cdCentro = ?", 
					new String[] { centro }, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					est = new EstoqueCentro();
					est.setCentro(centro);
					est.setProduto(cursor.getString(1));
					est.setEstoque(cursor.getDouble(2));
					est.setDataAtu(cursor.getString(3));
					est.setDtPrevisao(cursor.getString(4));
					est.setQtdPrevista(cursor.getDouble(5));
					retorno.add(est);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("RCPD", "Erro getEstoquesCentro: "+e.getMessage());
		} finally {
			try {
				cursor.close();
			} catch (Throwable t) {}
		}
		
		return retorno;
	}
	
	
	/**
	 * Looks up forecasts by the product code prefixed with "000", e.g. "12345" is searched as
	 * "00012345", while the returned objects carry the unprefixed code passed in.
	 */
	public List<QuantidadePrevisaoEstoque> getQuantidadePrevisao(String centro, String produto) {
		Cursor cursor = null;
		QuantidadePrevisaoEstoque estoque;
		List<QuantidadePrevisaoEstoque> retorno = new ArrayList<QuantidadePrevisaoEstoque>();
		try {
			cursor = this.banco.query("quantidadePrevista", camposQtdPrevista, "cdCentro = ? and codProduto = ?", 
					new String[] { centro, "000"+produto }, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					estoque = new QuantidadePrevisaoEstoque();
					
					estoque.setCentro(centro);
					estoque.setCodProduto(produto);
					estoque.setDtPrevista(cursor.getString(2));
					// Rounded to three decimals half-up, e.g. 0.0625 becomes 0.063.
					estoque.setQtdPrevista(new BigDecimal(cursor.getDouble(3)).setScale(3, BigDecimal.ROUND_HALF_UP));
					retorno.add(estoque);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("RCPD", "Erro getQuantidadePrevisao: "+e.getMessage());
		} finally {
			try {
				cursor.close();
			} catch (Throwable t) {}
		}
		
		return retorno;
	}
	
}
