/*
 * Builds an order report for a date range, optionally narrowed to one client, one product or one
 * product group, and shows it either as totals on this screen or by opening InfoRelatorio. The
 * date buttons, spinner and lookup buttons only set fields; gerarLista reads them, queries
 * PedidoDAO and refills the static ordensFiltrados list that detalhado and resumo then use. The
 * running flag is raised by those two actions, and while it is set the other buttons and finish do
 * nothing. Lookups return their pick through the result code handled in onActivityResult.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.Grupo;
import br.com.veldevia.rcpd.model.ItemOrdemPedido;
import br.com.veldevia.rcpd.model.OrdemPedido;
import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.modelo.PedidoFiltrado;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.GrupoDAO;
import br.com.veldevia.rcpdaws.bd.PedidoDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Relatorios extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
	
	/**
	 * Request codes that let onActivityResult tell a product lookup from a client lookup.
	 */
	private static final int RES_PRODUTO = 7291;
	private static final int RES_CLIENTE = 491;
	
	private Button btDtIni, btDtFim, btProdutos, btClientes;
    private Calendar dataIni, dataFim;
    /**
     * 1 means the open date picker edits the start date, 2 the end date; onDateSet reads it.
     */
    private int modo = 0;
    private PedidoDAO pedDao;
    private Spinner spGrupos;
    private List<Grupo> grps;
    private GrupoDAO grpDao;   
    private ProdutoDAO prodDao;
    private ClienteDAO cliDao;
    private TextView totalPedidos, totalItens, totalValor;
    private Produto produto = null;
    /**
     * Set while a report is being built; every action method checks it first and returns early.
     */
    private boolean running = false;
    private Cliente cliente;
    /**
     * Rebuilt by each gerarLista call; ordensFiltrados holds the kept orders with their item lists
     * already filtered.
     */
    public static List<PedidoFiltrado> pedidosFiltrados;
    public static List<OrdemPedido> ordensFiltrados;    


	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);		
		setContentView(R.layout.relatorios);
		getSupportActionBar().hide();
		((TextView)findViewById(R.id.tvAppHeader)).setText(getTitle());
		
		// Any failure during setup is only printed, so the screen can open with fields left unset.
		try {		
		
		dataIni = Calendar.getInstance();
		dataFim = Calendar.getInstance();
		
		btDtIni = (Button) findViewById(R.id.rels_dtini);
		btDtFim = (Button) findViewById(R.id.rels_dtfim);
		totalPedidos = (TextView) findViewById(R.id.rels_total_pedidos);
		totalItens = (TextView) findViewById(R.id.rels_total_itens);
		totalValor = (TextView) findViewById(R.id.rels_valor_total);
		spGrupos = (Spinner) findViewById(R.id.rels_grupo);
		btProdutos = (Button) findViewById(R.id.rels_produto);
		btClientes = (Button) findViewById(R.id.rels_cliente);
		
		btDtIni.setText(DateFormatter.formatNormal(dataIni.getTime()));		
		btDtFim.setText(DateFormatter.formatNormal(dataFim.getTime()));
		
		SQLiteDatabase banco = ((AplicacaoRCPD) getApplication()).getBanco();
		
		grpDao = new GrupoDAO(banco);
		pedDao = new PedidoDAO(banco);
		prodDao = new ProdutoDAO(banco);
		cliDao = new ClienteDAO(banco);
		
		// The spinner lists an "all groups" entry first, so spinner position p maps to grps index
		// p - 1.
		grps = grpDao.getGrupos();
		
		ArrayList<String> dGrupos = new ArrayList<String>();
		dGrupos.add("-- Todos os grupos --");
		
		for (int g = 0; g < grps.size(); g++)
			dGrupos.add(grps.get(g).getDescricao());
		
		spGrupos.setAdapter(new ArrayAdapter<String>(this,	android.R.layout.simple_spinner_item, dGrupos));
		((ArrayAdapter<String>) spGrupos.getAdapter()).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		btProdutos.setText("-- Todos os produtos. --");
		btClientes.setText("-- Todos os clientes. --");
		
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
	}
	
	
	
	/**
	 * Closing is refused while a report is running; a toast is shown instead.
	 */
	public void finish() {
		if (this.running)
			Toast.makeText(this, "Emitindo relat\u00f3rio. Aguarde...", Toast.LENGTH_SHORT).show();
		else
			super.finish();
	}
	
	public void alterarDataIni(View v) {
		if (this.running)
			return;
		modo = 1;
		DatePickerDialog dialog = new DatePickerDialog(this, this, dataIni.get(Calendar.YEAR), dataIni.get(Calendar.MONTH), dataIni.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
	
	public void alterarDataFim(View v) {
		if (this.running)
			return;
		modo = 2;
		DatePickerDialog dialog = new DatePickerDialog(this, this, dataFim.get(Calendar.YEAR), dataFim.get(Calendar.MONTH), dataFim.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
	

	@Override
	public void onDateSet(DatePicker arg0, int ano, int mes, int dia) {
		// Keeps start not after end by moving the other date. Example: end is the 5th and the user
		// picks the 10th as start, so the end also becomes the 10th.
		if (modo == 1) {
			dataIni.set(Calendar.YEAR, ano);
			dataIni.set(Calendar.MONTH, mes);
			dataIni.set(Calendar.DAY_OF_MONTH, dia);
			if (dataIni.after(dataFim)) dataFim.setTimeInMillis(dataIni.getTimeInMillis());
		} else if (modo == 2) {
			dataFim.set(Calendar.YEAR, ano);
			dataFim.set(Calendar.MONTH, mes);
			dataFim.set(Calendar.DAY_OF_MONTH, dia);
			if (dataFim.before(dataIni)) dataIni.setTimeInMillis(dataFim.getTimeInMillis());
		}
		btDtIni.setText(DateFormatter.formatNormal(dataIni.getTime()));		
		btDtFim.setText(DateFormatter.formatNormal(dataFim.getTime()));		
	}
	
	public void limparCliente(View v) {
		if (this.running)
			return;
		btClientes.setText("-- Todos os clientes. --");
		cliente = null;
	}
	
	public void limparProduto(View v) {
		if (this.running)
			return;
		btProdutos.setText("-- Todos os produtos. --");
		produto = null;
	}
	
	/**
	 * Orders come from the DAO already limited by client and date range; product and group are
	 * then applied per item here.
	 */
	public void gerarLista() {
		pedidosFiltrados = new ArrayList<br.com.veldevia.rcpdaws.android.modelo.PedidoFiltrado>();
		ordensFiltrados = new ArrayList<OrdemPedido>();
		// Position 0 of the spinner is "all groups"
		Grupo grupo = (produto == null && spGrupos.getSelectedItemPosition() > 0) ? grps.get(spGrupos.getSelectedItemPosition() - 1) : null;
		
		String codCliente = cliente != null ? cliente.getCodigo() : null;
		String dtIni = DateFormatter.formatInverted(dataIni.getTime());
		String dtFim = DateFormatter.formatInverted(dataFim.getTime());
		List<OrdemPedido> ordens = pedDao.ordensPorDatas(codCliente, dtIni, dtFim);
		
		if (ordens!= null && ordens.size() > 0) {
			for (OrdemPedido o : ordens) {
				List<ItemOrdemPedido> itensFiltrados = new LinkedList<ItemOrdemPedido>();
				List<ItemOrdemPedido> itensOrdem = new LinkedList<ItemOrdemPedido>();
				itensOrdem.addAll(pedDao.getItensOrdens(o.getNumPedido()));
				// When a product or group is set, an item is kept only if it matches both active
				// filters. Group matching loads each item's Produto to read its group code. With
				// no filter, all items are kept.
				if (itensOrdem.size() > 0 && (produto != null || grupo != null)) {
					for (ItemOrdemPedido oi : itensOrdem) {
						boolean add = (produto == null || oi.getCodProduto().equals(produto.getCodigo()));
						if (add && grupo != null) {
							Produto p = prodDao.find(oi.getCodProduto());
							add = p.getGrupo().getCodigo().equals(grupo.getCodigo());
						}
						if (add)
							itensFiltrados.add(oi);
					}
				} else {
					itensFiltrados.addAll(itensOrdem);
				}
				// Orders left with no matching items are dropped, and each kept order has its item
				// list replaced by the filtered one.
				if (!itensFiltrados.isEmpty()) {
					o.setItens(itensFiltrados);
					ordensFiltrados.add(o);
				}
			}
		}
	}
	
	public void detalhado(View v) {
		if (this.running)
			return;
		this.running = true;
		final Context ctx = this;
		// runOnUiThread runs this object's run() on the UI thread, so the lists are built before
		// the next screen starts.
		this.runOnUiThread(new Thread() {
			public void run() {
				try {
					gerarLista();					
					if (ordensFiltrados != null && ordensFiltrados.size() > 0) {
						// The finally block also clears running, so the flag is reset on both
						// branches and on exceptions.
						running = false;
						Intent it = new Intent(ctx, InfoRelatorio.class);
						startActivity(it);
					} else {
						Toast.makeText(ctx, "N\u00E3o foram encontrados pedidos para os par\u00E2metros informados.", Toast.LENGTH_SHORT).show();
					}
				} finally {
					running = false;
				}
			}
		});	
	}
	
	public void resumo(View v) {
		if (this.running)
			return;
		this.running = true;
		final Context ctx = this;
		this.runOnUiThread(new Thread() {
			public void run() {
				try {
					// Old totals are cleared first so a failed or empty search leaves no stale
					// figures.
					totalPedidos.setText("");
					totalItens.setText("");
					totalValor.setText("");
					gerarLista();			
					if (ordensFiltrados != null && ordensFiltrados.size() > 0) {
						double valorTotal = 0.0;
						int itens = 0;
						// Items are counted from the filtered item lists, while the value adds
						// each kept order's getVlTotal().
						Iterator<OrdemPedido> i = ordensFiltrados.iterator();
						while (i.hasNext()) {
							OrdemPedido o = i.next();
							itens += o.getItens().size();
							valorTotal += o.getVlTotal();
						}
						running = false;
						totalPedidos.setText(String.valueOf(ordensFiltrados.size()));
						totalItens.setText(String.valueOf(itens));
						totalValor.setText("R$ " + LineFormatter.formatValue(valorTotal));
					} else {
						Toast.makeText(ctx, "N\u00E3o foram encontrados pedidos para os par\u00E2metros informados.", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Any failure while building or summing ends in an error message; finally
					// still clears running.
					Globals.mensagemErro("Erro ao gerar o Resumo", "Relatorios.resumo(): " + e.getMessage(), Relatorios.this);
				} finally {
					running = false;
				}					
			}
		});
	}
	
	public void buscarProduto(View v) {
		if (this.running)
			return;
		try {						
			Intent it = new Intent(this, CadProduto.class);
			// CadProduto is set up through static fields before launch. codGrupo carries the
			// selected group's code when the spinner is past position 0, otherwise null.
			CadProduto.modo = 2;
			CadProduto.codGrupo = null;
			int gi = spGrupos.getSelectedItemPosition();
			if (gi > 0)
				CadProduto.codGrupo = grps.get(gi - 1).getCodigo();
			startActivityForResult(it, RES_PRODUTO);
		} catch (Throwable t) {
		}
	}
	
	public void buscarCliente(View v) {
		if (this.running)
			return;
		try {
			// CadCliente is configured through its static tipoAcesso before the activity starts.
			CadCliente.tipoAcesso = 3;
			Intent it = new Intent(this, CadCliente.class);
			startActivityForResult(it, RES_CLIENTE);
		} catch (Throwable t) {
		}		
	}
	
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		if (requestCode == RES_CLIENTE) {
			// The chosen client's code arrives as the result code. Zero or negative clears the
			// client filter.
			if (resultCode > 0) {				
				cliente = cliDao.findByCodigo(String.valueOf(resultCode));
				if (cliente != null)
					btClientes.setText(cliente.getRazaoSocial());
			} else {
				cliente = null;
				btClientes.setText("-- Todos os cliente --");
			}
		} else if (requestCode == RES_PRODUTO) {
			if (resultCode > 0) {
				try {
					// Product codes are 15 digits, zero-padded on the left
					String cc = "00000000000000000000" + String.valueOf(resultCode);				
					cc = cc.substring(cc.length() - 15);
					// If no product matches, produto becomes null and the button keeps its
					// previous text.
					this.produto = prodDao.find(cc); 
					if (this.produto  != null)
						btProdutos.setText(this.produto.getDescricao());					
				} catch (Throwable t) {t.printStackTrace();}
			}
		}
	}
	

}
