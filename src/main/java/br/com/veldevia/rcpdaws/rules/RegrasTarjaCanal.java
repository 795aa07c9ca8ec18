/*
 * Blocks sales of certain products on one sales channel, based on the product's stripe or a
 * prohibited-sale flag. validarProduto fills a shared static product cache on first use, sorted
 * through Sorter with this class as the comparator. It then checks the product against the stripe
 * table and throws VendaImpedidaException when the sale is blocked. clearProdutos empties the
 * cache so the next validation reloads it from the database.
 */
package br.com.veldevia.rcpdaws.rules;

import android.database.sqlite.SQLiteDatabase;

import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpd.model.Tarja;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.TarjaDAO;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Classe para implementar as regras que identificam oe possibilidam a venda de produtos com tarja
 *
 */
public class RegrasTarjaCanal implements Comparator {
	
	/**
	 * Product cache shared by all callers; null or empty means the next validarProduto call loads
	 * it.
	 */
	private static ArrayList<Produto> prods = null;
	
	/**
	 * Creates the list when it is null, so the cache is never left null after this call.
	 */
	public static void clearProdutos() {
		if (prods != null) {
			prods.clear();
		} else {
			prods = new ArrayList<Produto>();
		}
	}
	
	/**
	 * Busca produto pela chave informada
	 * @param pChave - Chave que idenficida o produto (codigo)
	 * @return Produto - Perduto encontrato
	 */
	private static Produto findProduto(String pChave) {
		try {
			int n = prods.size();
			int p = 0;
			int u = n - 1;
			int m = 0;
			Produto valor = null;
	
			while (valor == null && u >= p) {
				m = ((p + u) / 2);
				valor = prods.get(m);
				
				if (!pChave.equals(valor.getCodigo()))
					return null;
			}
				
			return valor;
		} catch (Exception e) {
			return null;
		}
	}
	
	public static void validarProduto(SQLiteDatabase db, Produto prod, String canal) throws VendaImpedidaException {
		// Loads and sorts all products only when the cache is missing or empty; the stripe list is
		// read again on every call.
		if (prods == null || prods.isEmpty()) {
			List<Produto> ls = new ProdutoDAO(db).getProdutos();
			prods = new ArrayList<Produto>(ls.size());
			prods.addAll(ls);
			Sorter.sort(prods, new RegrasTarjaCanal());
		}
		List<Tarja> tarjas = new TarjaDAO(db).list();
		// Only groups PA005 and PA006 on channel "10" are checked; any other product or channel
		// returns without an exception.
		if (("PA005".equals(prod.getGrupo().getCodigo()) || "PA006".equals(prod.getGrupo().getCodigo()))
				&& "10".equals(canal)) {	
		
			// identifica a tarja do produto
			Tarja tarja = null;
			Iterator<Tarja> it = tarjas.iterator();
			// Stops at the first stripe whose numeric code equals the product's stripe code; tarja
			// stays null when none matches.
			while (tarja == null && it.hasNext()) {
				tarja = it.next();
				if (tarja.getCodigo().intValue() != prod.getTarja().getCodigo().intValue()) {
					tarja = null;
				}
			}
			// Case-insensitive match, so content such as "Tarja Vermelha" also blocks the sale.
			if (tarja != null && tarja.getConteudo().toUpperCase().indexOf("VERMELHA") >= 0) {
				throw new VendaImpedidaException("Atenção, produto com tarja VERMELHA.");
			}
			
			if (prod.getVendaProibida() == 'S') {
				throw new VendaImpedidaException("Atenção, produto com VENDA PROIBIDA.");
			}
			
		}
	}


	@Override
	public int compare(Object arg0, Object arg1) {
		// Nulls sort before non-null values, and two nulls are equal.
		if (arg0 == null || arg1 == null) {
			if (arg0 == null && arg1 == null) {
				return 0;
			} else if (arg0 == null) {
				return -1;
			} else {
				return 1;
			}
		}
		try {
			Produto p1 = (Produto) arg0;
			Produto p2 = (Produto) arg1;
			// The arguments are swapped, so codes sort in descending order; a cast failure or null
			// code yields 0.
			return p2.getCodigo().compareTo(p1.getCodigo());
		} catch (Exception e) {
			return 0;
		}
	}

}
