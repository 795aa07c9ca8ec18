/*
 * Replaces and reads the combo headers (combo table) and their items (itemcombo table).
 * insertOrUpdate wipes both tables and reinserts everything in one transaction. It refills the
 * static cache map and resets the static listaCombos. getCombos serves listaCombos, rebuilding it
 * from the tables when needed. find serves single combos through the cache map. Both read paths
 * rebuild a header with buildCabecalhoCombo and attach its items through getItens and buildItens.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.CabecalhoCombo;
import br.com.veldevia.rcpd.model.ItemCombo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ComboDAO extends BasicDAO {

	SQLiteDatabase banco;
	
	/**
	 * Dates are stored as eight-digit text (year, month, day). The same formatter writes them in
	 * insertOrUpdate and parses them in buildCabecalhoCombo.
	 */
	private final static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Keyed by cd_combo. insertOrUpdate and find fill it.
	 */
	private static HashMap<Integer, CabecalhoCombo> cache = new HashMap<Integer, CabecalhoCombo>();
	/**
	 * getCombos rebuilds this list only when it is null or empty. insertOrUpdate resets it, and
	 * limpaCache does not.
	 */
	private static List<CabecalhoCombo> listaCombos = null;

	/**
	 * Column order sets the indexes that buildCabecalhoCombo reads, from 0 (cd_combo) to 13
	 * (pc_comprometimento_max).
	 */
	private static String campos[] = new String[] {	
		"cd_combo", "ds_combo", "dt_vigini", "dt_vigfin", "st_vendapor", "st_cliente", "uf", "cd_redes", "id_canaldist", 
		"nr_minitem", "pc_comprometimento", "st_especial","nr_minitemobrigatorio", "pc_comprometimento_max"
	};

	private static String camposItem[] = new String[] {
		"cd_combo", "cd_produto", "tp_produto", "qt_combo", "st_editavel", "vl_unitario","st_compl"
	};
	
	public ComboDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}
	
	public void insertOrUpdate(List<CabecalhoCombo> lista) 
 {
		if (lista == null || lista.isEmpty()) return;
		
		SQLiteStatement deleteCombo = banco.compileStatement(
				"delete from combo"
		);
		
		SQLiteStatement stmt = banco.compileStatement(
				"insert into combo(\r\n" + 
				"cd_combo, \r\n" + 
				"ds_combo, \r\n" + 
				"dt_vigini, \r\n" + 
				"dt_vigfin, \r\n" + 
				"st_vendapor, \r\n" + 
				"st_cliente, \r\n" +
				"uf, \r\n" + 
				"cd_redes, \r\n" + 
				"id_canaldist, \r\n" +
				"nr_minitem, \r\n" + 
				"pc_comprometimento, \r\n" + 
				"st_especial, \r\n" + 
				"nr_minitemobrigatorio, \r\n" + 
				"pc_comprometimento_max \r\n" + 
				" ) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
		);
		
		SQLiteStatement deleteItem = banco.compileStatement(
				"delete from itemcombo"
		);
		
		SQLiteStatement stmtItem = banco.compileStatement(
				"insert into itemcombo(\r\n" + 
				"cd_combo, \r\n" + 
				"cd_produto, \r\n" + 
				"tp_produto, \r\n" + 
				"qt_combo, \r\n" + 
				"st_editavel, \r\n" + 
				"vl_unitario, \r\n" + 
				"st_compl \r\n" +
				") values (?,?,?,?,?,?,?)"
		);
		
		// The deletes and every insert run in a single transaction. Readers therefore see either
		// the old set of combos or the new one.
		banco.beginTransaction();
		deleteCombo.execute();
		deleteCombo.clearBindings();
		
		deleteItem.execute();
		deleteItem.clearBindings();
		cache.clear();
		
		for (CabecalhoCombo o : lista) {
			// The try wraps one combo at a time. A failing combo is logged and skipped, possibly
			// after its header or some of its items were already inserted. The transaction still
			// commits the rest.
			try {
				stmt.bindLong(1, o.getCodigo());
				bindNullString(stmt, 2, o.getDescricao());
				// Both vigência dates are formatted with sdf. A null date throws here, which skips
				// this combo.
				stmt.bindString(3, sdf.format(o.getInicioVigencia()));
				stmt.bindString(4, sdf.format(o.getFinalVigencia()));
				stmt.bindString(5, String.valueOf(o.getVendaPor()));
				stmt.bindString(6, String.valueOf(o.getStCliente()));
				stmt.bindString(7, o.getUfs());
				stmt.bindString(8, String.valueOf(o.getCdRedes()));
				stmt.bindLong(9, o.getIdCanaldist());
				bindNullInteger(stmt, 10, o.getNmMinItem());
				bindNullDouble(stmt, 11, o.getPcComprometimento());
				// st_especial and st_compl are stored as "t" or "f", and st_editavel as "S" or
				// "N". The readers compare against exactly "t" and "S".
				stmt.bindString(12, o.isStEspecial() ? "t" : "f" );
				stmt.bindLong(13, o.getNrMinItemObrigatorio());
				bindNullDouble(stmt, 14, o.getPcComprometimentoMax());
				
				stmt.execute();
				stmt.clearBindings();

				if(o.getItens() != null ) {
					for (ItemCombo i : o.getItens()) {
						// Each item row takes the combo code from the item itself, not from the
						// header o.
						stmtItem.bindLong(1, i.getCodigoCombo());
						bindNullString(stmtItem, 2, i.getCodigoProduto());
						stmtItem.bindString(3, String.valueOf(i.getTipoProduto()));
						bindNullDouble(stmtItem, 4, i.getQtdeCombo());
						stmtItem.bindString(5, i.isEditavel() ? "S" : "N");
						bindNullDouble(stmtItem, 6, i.getValorUnitario());
						stmtItem.bindString(7, i.isStCompl() ? "t" : "f");

						
						stmtItem.execute();
						stmtItem.clearBindings();						
					}
				}
				
				cache.put(o.getCodigo(), o);
				
			} catch (Throwable e) {
				e.printStackTrace();
				Log.e("ERRO", "ComboDAO.insertOrUpdate(): " + e.getMessage());
			}
		}
		banco.setTransactionSuccessful();
		
		banco.endTransaction();
		// Forces the next getCombos call to reload from the tables.
		listaCombos = null;
	}
	
	public ArrayList<CabecalhoCombo> getCombos() {
		ArrayList<CabecalhoCombo> lista = new ArrayList<CabecalhoCombo>();
		
		// The list is rebuilt when it is null or empty. With an empty combo table, every call
		// queries again.
		if (listaCombos == null || listaCombos.isEmpty()) {

			if (listaCombos != null)
				listaCombos.clear();

			listaCombos = new LinkedList<CabecalhoCombo>();
			
			Cursor cabecalho = null;
			try {
				cabecalho = banco.query("combo", campos, null, null, null, null, null);
				if (cabecalho.moveToFirst()) {
					do {
						// Headers that fail to build come back null and are left out of the list.
						CabecalhoCombo o = buildCabecalhoCombo(cabecalho);
						if (o != null) {
							getItens(o);
							listaCombos.add(o);
						}
					} while (cabecalho.moveToNext());
				}
				
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			// The copy happens after close. If the query threw, cabecalho is null, close throws,
			// and the method returns an empty list. The returned ArrayList is separate from
			// listaCombos, so callers can change it without altering the cached list.
			try {
				cabecalho.close();
				lista.addAll(listaCombos);
			} catch (Throwable e) {
				
			}
			
		} else {
			lista.addAll(listaCombos);
		}
		
		return lista;
	}
	
	public CabecalhoCombo find(Integer cod) {
		
		if (cod == null) return null;
		
		// Only the cache map is consulted here, not listaCombos. A combo loaded by getCombos is
		// queried again the first time find is called for it.
		CabecalhoCombo o = cache.get(cod);
		
		if (o == null) { //não achou no cache, buscar no BD
			Cursor cabecalho = null;
			try {

				cabecalho = banco.query(
					"combo", 
					campos, 
					"cd_combo = ?", 
					new String[] {cod.toString()},
					null, null, null
				);

				// Query errors are swallowed silently. In that case o stays null, and the method
				// returns null just as it does for an unknown code.
				if (cabecalho.moveToFirst()) {
					o = buildCabecalhoCombo(cabecalho);
					
					if (o != null) {
						getItens(o);
						
						cache.put(o.getCodigo(), o);
					}
				}
				
			} catch (Throwable e) {
			}
			
			try {
				cabecalho.close();
			} catch (Throwable e) {
				//ignorar este erro
			}
		}
		
		return o;
	}
	
	private void getItens(CabecalhoCombo o) {
		
		if (o == null) return;
		
		Cursor c = null;
		
		try {
			
			c = banco.query(
				"itemcombo", 
				camposItem, 
				"cd_combo = ?", 
				new String[] { o.getCodigo().toString() },
				null, null, null
			);
	
			// Items are set only when at least one row exists. A combo with no rows keeps whatever
			// itens value it already had.
			if (c.moveToFirst()) 
				o.setItens(buildItens(c));
			
		} catch (Throwable e) {
			//ignorar esse erro
		}
			
		try {
			c.close();
		} catch (Throwable e) {
			//ignorar esse erro
		}

	}
	
	/**
	 * Reads each column by its position in campos. Any exception, such as an unparseable date or
	 * empty st_vendapor text, makes the method return null, which both callers treat as "skip".
	 */
	private CabecalhoCombo buildCabecalhoCombo(Cursor c) {
		try {
			CabecalhoCombo o = new CabecalhoCombo();
			o.setCodigo(c.getInt(0));
			o.setDescricao(c.getString(1));
			o.setInicioVigencia(sdf.parse(c.getString(2)));
			o.setFinalVigencia(sdf.parse(c.getString(3)));
			o.setVendaPor(c.getString(4).charAt(0));
			o.setStCliente(c.getString(5).charAt(0));
			o.setUfs(c.getString(6));
			o.setCdRedes(c.getString(7));
			o.setIdCanaldist(c.getInt(8));
			o.setNmMinItem(c.getInt(9));
			o.setPcComprometimento(c.getDouble(10));
			o.setStEspecial("t".equals(c.getString(11)));
			o.setNrMinItemObrigatorio(c.getInt(12));
			o.setPcComprometimentoMax(c.getDouble(13));
			return o;

		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	private Set<ItemCombo> buildItens(Cursor c) {
		Set<ItemCombo> itens = new HashSet<ItemCombo>();
		// Calling moveToFirst again restarts at the first row, even though getItens has already
		// positioned the cursor there.
		if (c.moveToFirst()) { 
			do {
				ItemCombo i = new ItemCombo();
				i.setCodigoCombo(c.getInt(0));
				i.setCodigoProduto(c.getString(1));
				i.setTipoProduto(c.getString(2).charAt(0));
				i.setQtdeCombo(c.getDouble(3));
				String editavel = c.getString(4);
				i.setEditavel("S".equals(editavel));
				i.setValorUnitario(c.getDouble(5));
				i.setStCompl("t".equals(c.getString(6)));
				
				itens.add(i);
			} while (c.moveToNext());
		}
		return itens;
	}
	
	/**
	 * Empties the find cache so that later find calls query the database again. listaCombos is not
	 * touched.
	 */
	public void limpaCache(){
		if( cache != null )
			cache.clear();
		cache = new HashMap<Integer, CabecalhoCombo>();
	}
	
}
