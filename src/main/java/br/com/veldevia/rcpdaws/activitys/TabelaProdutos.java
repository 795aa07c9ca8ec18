/*
 * Shows, for the client whose CNPJ is in the static cnpj field, a table of products bought across
 * the orders from historioPorCnpj, with one quantity column for each of the first three orders.
 * Each order's items are merged into one DadosVenda per product code, so a product bought in
 * several orders gets one row. The rows are then sorted by description and drawn with alternating
 * backgrounds. The screen closes at once when cnpj is null or no orders are found. cnpj must be
 * set before the activity starts.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpd.model.ItemPedido;
import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.modelo.Pedido;
import br.com.veldevia.rcpdaws.bd.PedidoDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class TabelaProdutos extends AppCompatActivity {
	
	private SQLiteDatabase banco;
	private PedidoDAO pDAO;
	private ProdutoDAO prodDAO;
	
	/**
	 * One table row: a product code, its description and up to three quantities, one per order
	 * column.
	 */
	class DadosVenda implements Serializable, Comparable<DadosVenda> {
		String codigo, descricao;
		/**
		 * Index i holds the quantity from the i-th order read. A 0 is shown as a blank cell.
		 */
		int qtdes[] = new int[3];
		public DadosVenda(String s) {
			codigo = String.valueOf(s);
		}
		
		/**
		 * Indexes outside 0..2 are ignored, so orders after the third add nothing. The value
		 * replaces any earlier one in that slot.
		 */
		public void adicionar(int idx, int qtd) {
			if (idx >= 0 && idx < 3)
				qtdes[idx] = qtd;
		}
		
		/**
		 * Equality and hash use only codigo, which lets produtos.indexOf find an existing row for
		 * the same product code.
		 */
		public boolean equals(Object o) {
			if (o == null)
				return false;
			if (getClass() != o.getClass())
				return false;
			DadosVenda v = (DadosVenda) o;			
			if ((codigo == null) ? (v.codigo != null) : !codigo.equals(v.codigo))
				return false;
			return true;
		}
		
		@Override
		public int hashCode() {
			int hash = 7;
			hash = 17 * hash + (codigo != null ? codigo.hashCode() : 0);
			return hash;
		}


		/**
		 * Sorting by descricao needs it non-null; onCreate sets it to "" when the product is not
		 * found.
		 */
		@Override
		public int compareTo(DadosVenda another) {
			return this.descricao.compareTo(another.descricao);
		}
	}
	
	/**
	 * Input for this screen, set from outside before launch.
	 */
	public static String cnpj;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabela_produtos);

		banco = ((AplicacaoRCPD) getApplication()).getBanco();
		pDAO = new PedidoDAO(banco);
		prodDAO = new ProdutoDAO(banco);
		List<Pedido> pedidos = pDAO.historioPorCnpj(cnpj);
		
		if (cnpj != null) {
			if (pedidos != null && !pedidos.isEmpty()) {
				
				TextView txdt = null;
				LinkedList<DadosVenda> produtos = new LinkedList<DadosVenda>();
				int cont= 0;
				// cont is the 0-based position of the order and picks both the header and the
				// quantity slot.
				for (Pedido pedido : pedidos) {
					pDAO.find(pedido.getNumero()); 					
					// cont picks the header column. Orders after the third set no header, as
					// their quantities are not shown either.
					txdt = (cont == 0 ? (TextView) findViewById(R.id.tabprods_data1) : (cont == 1 ? (TextView) findViewById(R.id.tabprods_data2) : (TextView) findViewById(R.id.tabprods_data3)));
					if (cont < 3)
						txdt.setText(pedido.getDataEmissao());
					Set<ItemPedido> itens = pDAO.findItens(pedido.getNumero());
					if (itens != null && !itens.isEmpty()) {
						for (ItemPedido i : itens) {
							if (i != null) {
								DadosVenda dv = new DadosVenda(i.getCodProduto());
								// A row for a product already seen is reused. Example: a product
								// with 5 in the first order and 3 in the third ends with qtdes {5,
								// 0, 3}.
								int idx = produtos.indexOf(dv);
								if (idx >= 0) {
									dv = produtos.get(idx);									
								} else {
									// A new row's description is read from ProdutoDAO only once,
									// when the product first appears.
									Produto p = prodDAO.find(i.getCodProduto());
									if (p != null)
										dv.descricao = p.getDescricao();
									else
										dv.descricao = "";
									produtos.add(dv);									
								}
								dv.adicionar(cont, (int) i.getQuantidade());								
							}
						}
					}					
					cont++;
				}
				
				if (!produtos.isEmpty()) {
					TableLayout t = (TableLayout) findViewById(R.id.tabprods_tabela);				
					// Rows alternate white and grey, starting with white.
					boolean zebrado = true;
					Collections.sort(produtos);
					for(DadosVenda d : produtos) {
						TableRow tr = new TableRow(this);
						tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
						if (zebrado)
							tr.setBackgroundColor(0xFFFFFFFF);
						else
							tr.setBackgroundColor(0xFFCCCCCC);
						TextView tv = new TextView(this);
						tv.setText(d.codigo);
						tv.setGravity(Gravity.RIGHT);
						tv.setSingleLine();
						tv.setTextSize(17.0f);
						tv.setPadding(10, 3, 10, 3);
						if (zebrado)
							tv.setBackgroundColor(0xFFFFFFFF);
						else
							tv.setBackgroundColor(0xFFCCCCCC);
						// Fixed widths: 100 for the code, 400 for the description and 100 for each
						// quantity column.
						tv.setLayoutParams(new TableRow.LayoutParams(100, TableRow.LayoutParams.WRAP_CONTENT));
						tr.addView(tv);
						tv = new TextView(this);
						tv.setText(d.descricao);
						tv.setGravity(Gravity.LEFT);
						tv.setSingleLine();
						tv.setTextSize(17.0f);
						tv.setPadding(10, 3, 10, 3);
						if (zebrado)
							tv.setBackgroundColor(0xFFFFFFFF);
						else
							tv.setBackgroundColor(0xFFCCCCCC);
						tv.setLayoutParams(new TableRow.LayoutParams(400, TableRow.LayoutParams.WRAP_CONTENT));
						tr.addView(tv);
						tv = new TextView(this);
						// The three quantity cells are built alike, leaving a cell empty when its
						// quantity is 0 or below.
						tv.setText(d.qtdes[0] > 0 ? String.valueOf(d.qtdes[0]) : "");
						tv.setGravity(Gravity.CENTER);
						tv.setTextSize(17.0f);
						tv.setSingleLine();
						tv.setPadding(10, 3, 10, 3);
						if (zebrado)
							tv.setBackgroundColor(0xFFFFFFFF);
						else
							tv.setBackgroundColor(0xFFCCCCCC);
						tv.setLayoutParams(new TableRow.LayoutParams(100, TableRow.LayoutParams.WRAP_CONTENT));
						tr.addView(tv);
						
						tv = new TextView(this);
						tv.setText(d.qtdes[1] > 0 ? String.valueOf(d.qtdes[1]) : "");
						tv.setGravity(Gravity.CENTER);
						tv.setSingleLine();
						tv.setTextSize(17.0f);
						tv.setPadding(10, 3, 10, 3);
						if (zebrado)
							tv.setBackgroundColor(0xFFFFFFFF);
						else
							tv.setBackgroundColor(0xFFCCCCCC);
						tv.setLayoutParams(new TableRow.LayoutParams(100, TableRow.LayoutParams.WRAP_CONTENT));
						tr.addView(tv);
						
						tv = new TextView(this);
						tv.setText(d.qtdes[2] > 0 ? String.valueOf(d.qtdes[2]) : "");
						tv.setGravity(Gravity.CENTER);
						tv.setTextSize(17.0f);
						tv.setSingleLine();
						tv.setPadding(10, 3, 10, 3);
						if (zebrado)
							tv.setBackgroundColor(0xFFFFFFFF);
						else
							tv.setBackgroundColor(0xFFCCCCCC);
						tv.setLayoutParams(new TableRow.LayoutParams(100, TableRow.LayoutParams.WRAP_CONTENT));
						tr.addView(tv);
						
						t.addView(tr, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
						zebrado = !zebrado;
					}
				}
			} else
				this.finish();
		} else {
			// With no CNPJ there is nothing to show, so the activity closes.
			this.finish();
		}
	}
	
	public void fechar(View v) {
		this.finish();
	}

}
