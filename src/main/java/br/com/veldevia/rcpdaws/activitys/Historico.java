/*
 * Lists the past orders of the customer held in the static clienteSelecionado and shows one
 * order's details when its row is tapped. onCreate opens DAOs on the application's shared
 * database, loads the orders by the customer's CNPJ, and closes the screen with a message if there
 * are none. Otherwise it binds them to a BeanListAdapter and registers this activity as its click
 * listener. itemClicked then reloads the full order by number and fills the detail fields and the
 * item list. clienteSelecionado must be set before this activity starts.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.CondicaoPagamento;
import br.com.veldevia.rcpd.model.ItemPedido;
import br.com.veldevia.rcpd.model.TabelaPreco;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.adapters.BeanListAdapter;
import br.com.veldevia.rcpdaws.android.adapters.ItemHistoricoListAdapter;
import br.com.veldevia.rcpdaws.android.modelo.Pedido;
import br.com.veldevia.rcpdaws.android.utils.ItemClickListener;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.CondPagtoDAO;
import br.com.veldevia.rcpdaws.bd.PedidoDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.TabelaPrecoDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Historico extends AppCompatActivity implements ItemClickListener {

	private ListView tabPedidos;
	private ListView lvItens;
	BeanListAdapter<Pedido> plAdapter;

	/**
	 * Read outside any try in onCreate (CNPJ and razão social), so it must hold a customer before
	 * the activity is launched.
	 */
	public static Cliente clienteSelecionado;

	/**
	 * The application's single database handle; each DAO below wraps this same instance.
	 */
	SQLiteDatabase bd;
	PedidoDAO pDAO;
	ProdutoDAO prodDAO;
	TabelaPrecoDAO tpDAO;
	CondPagtoDAO cpDAO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.historico);

		getSupportActionBar().hide();

		((TextView) findViewById(R.id.tvAppHeader)).setText(getTitle());

		bd = ( ( AplicacaoRCPD ) getApplication())
				.getBanco();

		pDAO = new PedidoDAO(bd);
		prodDAO = new ProdutoDAO(bd);
		tpDAO = new TabelaPrecoDAO(bd);
		cpDAO = new CondPagtoDAO(bd);

		// Orders come back as the list-row Pedido type, which only carries the summary columns
		// shown in the list.
		List<Pedido> pedidos = pDAO.historioPorCnpj(Historico.clienteSelecionado.getCnpj());

		// A null or empty result shows a message and finishes; the return stops the adapter setup
		// from running on a closing activity.
		if(pedidos==null || pedidos.isEmpty()){		
			Toast.makeText(this, "Não foram encontrados pedidos!", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// The property names and view ids are listed in the same order, so "numero" sits beside
		// the codigo view; adding a column means extending both arrays.
		String[] campos = {"numero", "dataEmissao" , "valorTotal" };
		int[] idCriados = {R.id.item_lista_pedidos_codigo, R.id.item_lista_pedidos_dataemissao , R.id.item_lista_pedidos_valortotal };

		try{

			tabPedidos = (ListView) findViewById(R.id.hist_tabpedidos);

			plAdapter = new BeanListAdapter<Pedido>(
					this,
					R.layout.lista_pedidos,
					tabPedidos,
					pedidos,
					idCriados,
					campos);

			((TextView) findViewById(R.id.hist_cliente)).setText(Historico.clienteSelecionado.getRazaoSocial());

			tabPedidos.setAdapter(plAdapter);

			// Without this registration itemClicked is never called and the detail area stays
			// empty.
			plAdapter.addItemClickListener(this);

		}catch(Throwable t){
			t.printStackTrace();
		}
	}

	@Override
	public void itemClicked(int position) {

		try{

			Pedido itemSelecionado = plAdapter.getSelectedItem();

			if(itemSelecionado!=null){

				// Reloads the order as the full model Pedido, which carries status, payment codes
				// and the item set that the summary row lacks.
				br.com.veldevia.rcpd.model.Pedido pedido = pDAO.find(itemSelecionado.getNumero());

				((TextView) findViewById(R.id.hist_numpedido)).setText(String.valueOf(pedido.getNumeroPedido()));
				((TextView) findViewById(R.id.hist_status)).setText(pedido.getStatus());
				((TextView) findViewById(R.id.hist_tipopedido)).setText(pedido.getTipoPedido());

				// Payment code "D" shows Boleto, "E" shows Carteira, and any other code falls back
				// to Cobrança Simples.
				String formaPagto = "Cobrança Simples";
				if(pedido.getCodFormaPagamento().equals("D")){
					formaPagto = "Boleto";
				}else if(pedido.getCodFormaPagamento().equals("E")){
					formaPagto = "Carteira";
				}

				((TextView) findViewById(R.id.hist_formapgto)).setText(formaPagto);

				TabelaPreco tabelaPreco = tpDAO.find(pedido.getCodTabelaPreco());

				CondicaoPagamento condicaoPagamento = cpDAO.find(pedido.getCodCondicaoPagamento());

				// Each description is set in its own try so a price table or condition that is not
				// found leaves just that field unchanged instead of abandoning the rest of the
				// details.
				try{
					((TextView) findViewById(R.id.hist_tabelapreco)).setText(tabelaPreco.getDescricao());
				}catch(Throwable t){}

				try{
					((TextView) findViewById(R.id.hist_condpagto)).setText(condicaoPagamento.getDescricao());
				}catch(Throwable t){}

				((TextView) findViewById(R.id.hist_valorpedido)).setText(LineFormatter.formatValue(pedido.getValorTotal()));

				lvItens = ( ListView ) findViewById(R.id.lvListaItens);

				Set<ItemPedido> listaItem = pedido.getItens();
				// The item Set is copied into a list because the adapter takes a list; row order
				// follows the Set's iteration order.
				ArrayList<ItemPedido> listagem= new ArrayList<ItemPedido>(listaItem.size());
				listagem.addAll(listaItem);

				// With no items the adapter is not replaced, so the list keeps showing what it
				// held before.
				if(listaItem.size() > 0){

					ItemHistoricoListAdapter adapterLista= 
							new ItemHistoricoListAdapter(listagem , this, bd);
					lvItens.setAdapter(adapterLista);

				}
			}

		}catch(Throwable t){
			t.printStackTrace();
		}
	}
}
