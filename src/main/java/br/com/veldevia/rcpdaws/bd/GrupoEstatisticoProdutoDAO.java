/*
 * Keeps the statistical product groups table and groups order items by the statistical group of
 * their product. insertOrUpdate replaces the table in one transaction. classificaItensPedido looks
 * up each item's product through its own ProdutoDAO, passes the product's getGenSim value to
 * findByCodigo, and buckets the item under the group returned.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.Grupoestatisticoproduto;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrupoEstatisticoProdutoDAO extends BasicDAO {

	SQLiteDatabase banco;

	static final String[] campos = {"cd_grupoestatistico", "ds_grupoestatistico"};
	private ProdutoDAO produtoDAO;

	public GrupoEstatisticoProdutoDAO(SQLiteDatabase banco) {
		this.banco = banco;
		this.produtoDAO = new ProdutoDAO(banco);
	}

	public void insertOrUpdate(List<Grupoestatisticoproduto> dados) {

		if (dados == null || dados.isEmpty()) {
			return;
		}
		// Timing starts only after the empty check, so an empty list logs nothing.
		long ini = System.currentTimeMillis();

		banco.beginTransaction();
		try {
			banco.delete("grupoestatisticoproduto", null, null);
			StringBuilder sb = new StringBuilder();
			sb.append("insert into grupoestatisticoproduto (");
			sb.append("cd_grupoestatistico, ds_grupoestatistico) values (");
			sb.append("?, ?)");
			String sql = sb.toString();
			SQLiteStatement st = banco.compileStatement(sql);
			for (Grupoestatisticoproduto gr : dados) {
				int i = 1;
				st.bindLong(i++, gr.getCdGrupoestatistico());
				st.bindString(i++, gr.getDsGrupoestatistico());
				st.execute();
				st.clearBindings();
			}
			banco.setTransactionSuccessful();
		} catch (Throwable th) {
			// Errors are printed, not thrown. With setTransactionSuccessful skipped, the following
			// endTransaction restores the previous rows.
			th.printStackTrace();
		}
		banco.endTransaction();
		Log.e("RCPDAWS", "Grupos Estatisticos: Tempo de BD: " + (System.currentTimeMillis() - ini));
	}

	public Map<Grupoestatisticoproduto, List<ItemPedido>> classificaItensPedido(List<ItemPedido> itens) {
		Map<Grupoestatisticoproduto, List<ItemPedido>> res = new HashMap<Grupoestatisticoproduto, List<ItemPedido>>();
		
		for (ItemPedido it : itens) {
			// Each item costs a product lookup plus a group query, since findByCodigo has no
			// cache. An unknown code yields a null group key, which HashMap accepts.
			Grupoestatisticoproduto gr = findByCodigo(produtoDAO.find(it.getCodProduto()).getGenSim());
			if (!res.containsKey(gr)) {
				// Arrays.asList gives a fixed-size list, so the branch below copies it into an
				// ArrayList before adding. For example, items A and B in group g give {g:[A]}
				// first, then {g:[A,B]} as a new list.
				res.put(gr, Arrays.asList(it));
			} else {
				List<ItemPedido> antigos = res.get(gr);
				List<ItemPedido> novos = new ArrayList<ItemPedido>(antigos);
				novos.add(it);
				res.put(gr, novos);
			}
		}
		
		return res;
	}
	
	public Grupoestatisticoproduto findByCodigo(String codigo) {
		try {
			// The code is passed as a query argument. The first matching row is used, and its code
			// is read back as an int.
			Cursor c = banco.query("grupoestatisticoproduto", campos, " cd_grupoestatistico = ? ", new String[]{codigo}, null, null, "cd_grupoestatistico");
			Grupoestatisticoproduto res = null;
			if (c.moveToFirst()) {
				res = new Grupoestatisticoproduto();
				res.setCdGrupoestatistico(c.getInt(0));
				res.setDsGrupoestatistico(c.getString(1));
			}
			c.close();
			return res;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

}
