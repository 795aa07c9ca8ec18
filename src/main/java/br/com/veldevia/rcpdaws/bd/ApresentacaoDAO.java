/*
 * Writes and reads apresentacao rows, each keyed by product code and unit code and carrying a
 * numerador, denominador and ativo flag. insertOrUpdate replaces each pair inside one transaction,
 * then hands the distinct units attached to the entries to UnidadeMedidaDAO in a separate save.
 * find returns one row with its unit attached through that DAO, findByProduto lists a product's
 * active rows without units, and getQuantidadeCaixa turns the 'KI' row into a ratio.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.veldevia.rcpd.model.Apresentacao;
import br.com.veldevia.rcpd.model.UnidadeMedida;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApresentacaoDAO extends BasicDAO {
	/**
	 * The order here fixes the cursor indexes read below: 0 codProduto, 1 codUM, 2 numerador, 3
	 * denominador, 4 ativo.
	 */
	static final String campos[] = {"codProduto", "codUM", "numerador", "denominador", "ativo"};
	
	SQLiteDatabase banco;
	UnidadeMedidaDAO umDao;
	
	public ApresentacaoDAO(SQLiteDatabase db) {
		banco = db;
		umDao = new UnidadeMedidaDAO(banco);
	}
	
	public void insertOrUpdate(Set<Apresentacao> lista) {
		if ((lista == null) || lista.isEmpty()) {
			return;
		}
		
		banco.beginTransaction();
		
		// Keyed by unit code, so a unit shared by several entries is saved once, with the last
		// object seen for a code winning.
		Map<String, UnidadeMedida> listaUM = new HashMap<String, UnidadeMedida>();
		
		try {			
			// Deleting the pair before each insert makes the insert act as an update and keeps one
			// row per codProduto and codUM.
			SQLiteStatement cmdDel = banco.compileStatement("delete from apresentacao where codProduto = ? and codUm = ?");
			SQLiteStatement cmd = banco.compileStatement("insert into apresentacao(codProduto, codUM, numerador, denominador, ativo) values (?,?,?,?,?);");
			
			for (Apresentacao obj : lista) {
				cmdDel.bindString(1, obj.getCodProduto());
				cmdDel.bindString(2, obj.getCodUnidadeMedida());
				cmdDel.execute();
				cmdDel.clearBindings();
				
				bindNullString(cmd, 1, obj.getCodProduto());
				bindNullString(cmd, 2, obj.getCodUnidadeMedida());
				cmd.bindDouble(3, obj.getNumerador());
				cmd.bindDouble(4, obj.getDenominador());
				bindNullString(cmd, 5, obj.getAtivo());
				cmd.execute();
				cmd.clearBindings();
				
				if (obj.getUnidadeMedida() != null) listaUM.put(obj.getUnidadeMedida().getCodigo(), obj.getUnidadeMedida());
			}
			cmd.close();
			banco.setTransactionSuccessful();
		} catch(Throwable e) {
			// A failure is only printed; without setTransactionSuccessful, endTransaction rolls
			// back every change of this call, yet the unit save below still runs with the units
			// gathered so far.
			e.printStackTrace();
		}
		
		banco.endTransaction();
		
		List<UnidadeMedida> lista2 = new LinkedList<UnidadeMedida>();
		lista2.addAll(listaUM.values());
		
		umDao.insertOrUpdate(lista2);
	}

	public Apresentacao find(String codProduto, String codUnidadeMedida) {
		Apresentacao ret = null;
		
		try {
			Cursor cursor = banco.query(
					"apresentacao", campos, " codProduto = ? and codUM = ?",
					new String[]{codProduto, codUnidadeMedida}, 
					null, null, null);

			if (cursor.moveToFirst()) {
				ret = new Apresentacao();
				ret.setCodProduto(cursor.getString(0));
				ret.setCodUnidadeMedida(cursor.getString(1));
				ret.setNumerador(cursor.getFloat(2));
				ret.setDenominador(cursor.getFloat(3));
				ret.setAtivo(cursor.getString(4));
				
				ret.setUnidadeMedida(umDao.find(ret.getCodUnidadeMedida()));
			}
			cursor.close();
		} catch (Throwable e) {
		}
		
		return ret;
	}
	
	public List<Apresentacao> findByProduto(String codProduto) {
		// Stays null, not an empty list, when the product has no row with ativo 'S' or the query
		// fails.
		List<Apresentacao> ret = null;
		
		try {
			Cursor cursor = banco.query(
					"apresentacao", campos, " codProduto = ? and ativo = 'S' ",
					new String[]{codProduto},
					null, null, null);

			if (cursor.moveToFirst()) {
				ret = new LinkedList<Apresentacao>();
				do {
					Apresentacao obj = new Apresentacao();
					obj.setCodProduto(cursor.getString(0));
					obj.setCodUnidadeMedida(cursor.getString(1));
					obj.setNumerador(cursor.getFloat(2));
					obj.setDenominador(cursor.getFloat(3));
					obj.setAtivo(cursor.getString(4));
					ret.add(obj);
				} while(cursor.moveToNext());				
			}
			cursor.close();
		} catch (Throwable e) {
		}
		
		return ret;
	}
	
	public float getQuantidadeCaixa(String codProduto) {
		float ret = 0.0f;
		Cursor cursor = null;
		
		try {
			cursor = banco.query(
					"apresentacao", campos, " codProduto = ? and codUM = 'KI'",
					new String[]{codProduto}, 
					null, null, null);

			if (cursor.moveToFirst()) {
				float numerador = cursor.getFloat(2);
				float denominador = cursor.getFloat(3);
				// For example numerador 12 and denominador 1 give 12.0; with no 'KI' row the
				// result stays 0.0.
				ret = numerador / denominador;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {cursor.close();} catch (Throwable e) {}
		}
		
		return ret;
	}
}
