/*
 * Shows a swipeable gallery of product images read from a storage folder, grouped by type letters,
 * and lets the user filter it, view price and purchase history for the codes behind the current
 * image, and add one of them to the open order. onCreate starts LoadViewTask, which fills the
 * static lists in the background and then calls apresentar on the UI thread. After that, the
 * spinner, the filter and the buttons change which list `mostrando` points at. Adding runs
 * adicionar, then a choice dialog, then adicionarProduto, then the AdicionarProduto activity,
 * whose result onActivityResult merges into IniciarPedido.itens. State shared with other screens
 * travels through static fields of IniciarPedido, AdicionarProduto, Globals and BuscarProduto.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.veldevia.rcpd.model.ItemPedido;
import br.com.veldevia.rcpd.model.ItemTabelaPreco;
import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpd.model.Promocao;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.adapters.ImagePageAdapter;
import br.com.veldevia.rcpdaws.android.modelo.Pedido;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.android.utils.ProdutoPortfolio;
import br.com.veldevia.rcpdaws.bd.ApresentacaoDAO;
import br.com.veldevia.rcpdaws.bd.PedidoDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.PromocaoDAO;
import br.com.veldevia.rcpdaws.bd.TabelaPrecoDAO;
import br.com.veldevia.rcpdaws.rules.ItemListaPreco;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The activity is its own touch, scale, dialog-click and spinner listener, so the single onClick
 * below serves every dialog built with `this` as its listener.
 */
public class Portfolio extends AppCompatActivity
								implements View.OnTouchListener, 
										ScaleGestureDetector.OnScaleGestureListener, 
										DialogInterface.OnClickListener, 
										AdapterView.OnItemSelectedListener
{

	/**
	 * Created and shown in LoadViewTask.onPreExecute and dismissed in onPostExecute.
	 */
	private ProgressDialog progressDialog;
	Spinner spTipos;
	/**
	 * The activity itself, used as Context and listener from inside the inner task and anonymous
	 * classes.
	 */
	private Portfolio ctx = Portfolio.this;
	ViewPager myPager;
	double zoom = 1;
	Bitmap bmp;
	ScaleGestureDetector detector;
	/**
	 * Set by onActivityResult when AdicionarProduto returns a positive result; finish reads it to
	 * pick result code 1 or 0.
	 */
	boolean adicionou = false;
	/**
	 * Files in the image folder whose names start with a letter and end in ".jpg".
	 */
	File[] arqs;
	/**
	 * Every product from ProdutoDAO; filtrar matches the search text against these.
	 */
	List<Produto> produtos;
	/**
	 * Used as a set: key and value are the same product code, one for each code in
	 * IniciarPedido.original, so get(c) != null means c is on the price list.
	 */
	HashMap<String, String> codigos;
	private ProdutoDAO prodDao;
	private EditText ed;
	
	/**
	 * prods holds every loaded image entry in sorted order; each other list holds the entries
	 * whose tipo contains G, S, F, C, T or N respectively, so one entry can sit in several lists.
	 */
	public static ArrayList<ProdutoPortfolio> prods;
	public static ArrayList<ProdutoPortfolio> gens;
	public static ArrayList<ProdutoPortfolio> sims;
	public static ArrayList<ProdutoPortfolio> fracs;
	public static ArrayList<ProdutoPortfolio> contrs;
	public static ArrayList<ProdutoPortfolio> fits;
	public static ArrayList<ProdutoPortfolio> nutras;
	/**
	 * The list the pager is showing now; informacoes and adicionar read the current page's entry
	 * from it.
	 */
	public static ArrayList<ProdutoPortfolio> mostrando;
	/**
	 * Each map collects, for its type, the codes of that type's entries that are also on the price
	 * list.
	 */
	HashMap<String,String> hmGens ;
	HashMap<String,String> hmSims;
	HashMap<String,String> hmFracs; 
	HashMap<String,String> hmContrs ;
	HashMap<String,String> hmFits ;
	HashMap<String,String> hmNutra;
	/**
	 * Row index picked in the last dialog that used `this` as listener; -1 means no row picked
	 * yet.
	 */
	static int posSelecionada = -1;
	/**
	 * Labels of the form "last six digits of the code - description", in dialog order, so a dialog
	 * index maps back to a code in adicionarProduto.
	 */
	private ArrayList<String> prds;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The platform requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.portfolio);

		getSupportActionBar().hide();
		
		TextView tvAppHeader = (TextView) findViewById(R.id.tvAppHeader);
		tvAppHeader.setText(this.getTitle());
		
		ed = (EditText) findViewById(R.id.portfolio_filtro);
		AndroidUtils.hideKeyboard(ed, this, getWindow());
		// Loading runs in an AsyncTask so the database and file scan stay off the main thread.
		new LoadViewTask().execute();
	}
	
	@SuppressWarnings("deprecation")
	public void informacoes(View v){
		// z is -1 until both the pager and the shown list exist, so nothing opens before loading
		// ends.
		int z = myPager != null && mostrando != null ? myPager.getCurrentItem() : -1;
		if(z >= 0 && z < mostrando.size()){
			try {
				ProdutoPortfolio p = mostrando.get(z);
				if(p.codigos != null && p.codigos.size() > 0 ){
					String[] vector = new String[p.codigos.size()];
					PedidoDAO ped = new PedidoDAO(((AplicacaoRCPD)getApplication()).getBanco());
					TabelaPrecoDAO tabDAO = new TabelaPrecoDAO(((AplicacaoRCPD)getApplication()).getBanco());
					PromocaoDAO promoDAO = new PromocaoDAO(((AplicacaoRCPD)getApplication()).getBanco());
					ApresentacaoDAO apDao = new ApresentacaoDAO(((AplicacaoRCPD)getApplication()).getBanco());
					
					List<Pedido> historicos = null;
					if (IniciarPedido.cliente != null) {
						// Past orders of the current client, looked up by CNPJ; with no client,
						// historicos stays null and every row reports no recent purchases.
						historicos = ped.historioPorCnpj(IniciarPedido.cliente.getCnpj());
					}
					
					int i = 0;
					Produto prod;
					// Builds one dialog row per code that the current image stands for.
					for (String cod: p.codigos) {
						boolean bComprou  = false;
						String versoes = "\n  - Últimas compras: ";
						prod = prodDao.find(cod);
						// For each past order, loads its items and appends the emission date and
						// unit price of every item with this product's code; bComprou records
						// whether any matched.
						if (historicos != null && !historicos.isEmpty()) {
							for(Pedido pd:historicos) {
								List<ItemPedido> itens = new LinkedList<ItemPedido>();
								itens.addAll(ped.findItens(pd.getNumero()));
								if (!itens.isEmpty()) {
									for (ItemPedido item: itens) {
										if (item != null) {
											if(item.getCodProduto().equals(prod.getCodigo())) {
												versoes += "\n         "+pd.getDataEmissao()+" - R$ "+LineFormatter.formatValue(item.getPrecoUnitario());
												bComprou  = true;
											}
										}
									}
								}
							}
						}
						String precoReal = "\n  - Preço: R$ ";
						// The price table defaults to the sales area's table and is overridden
						// first by a non-blank client table, otherwise by a non-blank chain (rede)
						// table. With no sales area, the row keeps only the bare price label.
						if (IniciarPedido.areaVenda != null) {
							String tabela = IniciarPedido.areaVenda.getTabelaPreco();
							if(IniciarPedido.cliente != null && IniciarPedido.cliente.getCodTabelaPreco() != null && IniciarPedido.cliente.getCodTabelaPreco().trim().length() > 0) {
								tabela = IniciarPedido.cliente.getCodTabelaPreco();
							} else if(IniciarPedido.rede != null && IniciarPedido.rede.getCodTabelaPreco() != null &&  IniciarPedido.rede.getCodTabelaPreco().trim().length() > 0) {
								tabela = IniciarPedido.rede.getCodTabelaPreco();
							}
							final ItemTabelaPreco itemTab = tabDAO.findItem(tabela, cod);
							if (itemTab != null) {
								precoReal += LineFormatter.formatValue(itemTab.getPrecoMaximo().floatValue());
							} else {
								precoReal += ""+"  - Produto não encontrado na lista de preços.";
							}
						}

						Promocao promocao = null;
						if (IniciarPedido.cliente != null) {
							// A promotion is looked up by product, client UF and client situation,
							// so it is only shown when a client is set.
							promocao = promoDAO.find(prod.getCodigo(), IniciarPedido.cliente.getUf(), IniciarPedido.cliente.getCodSituacao());
						}
						final float qtd  = apDao.getQuantidadeCaixa(prod.getCodigo());
						
						
						// Row text order: code and description, then price (plus promotion), then
						// purchases, then the shipping box quantity truncated to an int.
						vector[i] = prod.getCodigo()+" - "+prod.getDescricao();
						if (promocao != null) {
							precoReal+="  - PROMOÇÃO: R$ "+LineFormatter.formatValue(promocao.getPrecoPromocional());
						}
						vector[i] += precoReal;
						vector[i] += versoes;
						if(!bComprou)
							vector[i] += "  - Sem compras recentes.";
						
						vector[i] += "\n  - Caixa Embarque: "+((int) qtd)+" "+prod.getUnidadeMedida().getCodigo() ;
						i++;
					}
					final AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Informações do produto");
					builder.setNegativeButton("  Fechar  ", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					// Passing `this` means tapping a row only updates posSelecionada.
					builder.setItems(vector, this);
					AlertDialog alert = builder.create();
					alert.show();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Rebuilds the adapter on every call, returns to the first page and reattaches the touch
	 * listener so swipes keep routing through onTouch.
	 */
	public void apresentar(final ArrayList<ProdutoPortfolio> lst) {
		mostrando = lst;
		ImagePageAdapter adapter = new ImagePageAdapter(this, mostrando);
		myPager = (ViewPager) findViewById(R.id.img_pager);
		myPager.setAdapter(adapter);
		myPager.setCurrentItem(0);
		myPager.setOnTouchListener(this);
	}

	/**
	 * Result code is 1 when an item was added and 0 otherwise; -1 replaces either when prods is
	 * null or empty.
	 */
	public void finish() {
		if (adicionou)
			setResult(1, getIntent());
		else
			setResult(0, getIntent());
		if(prods != null && !prods.isEmpty()) {
			
		} else {
			//Ocorreu um erro de imagens não carregadas
			setResult(-1, getIntent());
		}
		super.finish(); 
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent dataPrincipal) {
		// 95712 is the request code used by adicionarProduto when it starts AdicionarProduto.
		if(requestCode == 95712) {
			if(resultCode > 0) {
				final br.com.veldevia.rcpdaws.bd.local.ItemPedido novoItemPed = AdicionarProduto.itemPed;
				// List.indexOf compares with equals, so an item equal to one already in the order
				// replaces it instead of being added twice.
				int indice = IniciarPedido.itens.indexOf(novoItemPed);
				if(indice >= 0) {
					IniciarPedido.itens.set(indice, novoItemPed);
				} else {
					IniciarPedido.itens.add(novoItemPed);
				}
				adicionou = true;
			}
		}
	}
	
	public void filtrar(View v) {
		final String texto = ed.getText().toString();
		// The trimmed search text must have at least 3 characters.
		if(texto != null && texto.trim().length() >= 3) {
			Spinner sp = (Spinner) findViewById(R.id.portfolio_sptipos);
			// Spinner position indexes "XGSFCTN"; for example position 2 gives 'S' and the sims
			// list, while position 0 gives 'X' and keeps prods. The spinner order must match this
			// string and the cases in onItemSelected.
			char sel = "XGSFCTN".charAt(sp.getSelectedItemPosition());
			ArrayList<ProdutoPortfolio> lista = prods; //ALL
			if(sel == 'G'){
				lista = gens;
			} else if (sel == 'S' ){
				lista = sims;
			} else if (sel == 'F' ){
				lista = fracs;
			} else if (sel == 'C' ){
				lista = contrs;
			} else if (sel == 'T' ){
				lista = fits;
			} else if (sel == 'N' ){
				lista = nutras;
			}
			final String criterio = texto.trim().toUpperCase();
			int numero = 0;
			try { 
				// numero stays 0 for non-numeric text; "0123" parses to 123 and matches a code
				// such as "000000000000123", whose parseInt is also 123.
				numero = Integer.parseInt(criterio);
			} catch (Exception e) {
			}
			final Iterator<Produto> it = produtos.iterator();
			final ArrayList<ProdutoPortfolio> lst = new ArrayList<ProdutoPortfolio>();
			Produto p=null;String cod = null;
				while(it.hasNext()) {
					p = it.next();
					cod=p.getCodigo();
					// A product matches on numeric code equality or on a case-sensitive substring
					// test of its description against the uppercased criterion.
					if (Integer.parseInt(p.getCodigo()) == numero || p.getDescricao().indexOf(criterio) >= 0) {
						try {
							final Iterator<ProdutoPortfolio>  it2= lista.iterator();
					        int n = 0;
					        // Takes at most two image entries per matching product from the chosen
					        // type list, skipping entries already collected.
					        while(n < 2 && it2.hasNext()) {
					        	ProdutoPortfolio entrada = it2.next();
					        	if(entrada.codigos.contains(cod)) {
						        	if(!lst.contains(entrada)) {
						        		lst.add(entrada);
						        	}
						        	n++;
					        	}
					        }
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}
			
			// When nothing matches, only a toast appears and the pager keeps its current list.
			if(lst.isEmpty()){
				Toast.makeText(ctx, "Não foram localizados produtos com este nome.", Toast.LENGTH_LONG).show();
			} else {
				apresentar(lst);
			}
			
		} else {
			Toast.makeText(ctx, "Informe uma critério de busca de pelo menos 3 caracteres.", Toast.LENGTH_LONG).show();
		}
	}
	
	public void adicionar(View v) {
		// Same readiness guard as informacoes.
		int z = myPager != null && mostrando != null ? myPager.getCurrentItem() : -1;
		if(z>=0 && z < mostrando.size()) {
			ProdutoPortfolio p = mostrando.get(z);
			if(p.codigos != null && p.codigos.size() > 0 ){
				prds = new ArrayList<String>();
				ItemListaPreco dadoPreco;
				for (String c:p.codigos){
					// Linear search of the price list for the first entry with this code.
					final Iterator<ItemListaPreco> it = IniciarPedido.original.iterator();
					dadoPreco=null;
					while(dadoPreco==null && it.hasNext()) {
						ItemListaPreco item = it.next();
						if(item.codProduto.equals(c)) {
							dadoPreco = item;
						}
					}
					// Only codes present on the price list become choices.
					if(dadoPreco != null) {
						Produto prodDAO = prodDao.find(c);
						// The label keeps the code's last six characters; adicionarProduto
						// rebuilds the full code from them.
						prds.add(prodDAO.getCodigo().substring(prodDAO.getCodigo().length()-6)+" - "+prodDAO.getDescricao());
					}
				}
				
				if(prds.isEmpty()) {
					Toast.makeText(ctx, "Produto(s) não liberado(s) para a venda neste canal.", Toast.LENGTH_LONG).show();
				} else {
					String vetDescApres[] = new String[prds.size()];
					final AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Selecione a apresentação");
					// Reset before showing so an earlier dialog's choice cannot carry over; the -1
					// passed to setSingleChoiceItems leaves no row preselected.
					posSelecionada = -1;
					builder.setSingleChoiceItems(prds.toArray(vetDescApres), -1, this);
					// If the user taps Adicionar without choosing a row, posSelecionada is still
					// -1 and prds.get throws inside adicionarProduto's try, so nothing is added.
					builder.setPositiveButton(" Adicionar ", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							adicionarProduto();
							dialog.cancel();
						}
					});
					builder.setNegativeButton(" Cancelar ", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					final AlertDialog alert = builder.create();
					alert.show();
				}
			} else {
				Toast.makeText(ctx, "Produto(s) não liberado para o estado/canal/cliente.", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(ctx, "Produto(s) não liberado para o estado/canal/cliente.", Toast.LENGTH_SHORT).show();
		}
	}


	void adicionarProduto() {
		// Does nothing unless an order is open in Globals.pedido.
		if (Globals.pedido != null) {
			try {
				String apres = prds.get(posSelecionada);
				String cod = null;
				// Rebuilds a 15-character code: the label "123456 - DESC" gives "123456"
				// (indexOf('-') - 1 drops the space before the dash), and eighteen zeros are
				// prefixed so the last 15 characters are "000000000123456".
				String x = "000000000000000000"+apres.substring(0,apres.indexOf('-')-1);
				cod = x.substring(x.length()-15);
				final br.com.veldevia.rcpdaws.bd.local.Pedido pedido = Globals.pedido;
				final br.com.veldevia.rcpdaws.bd.local.ItemPedido item = new br.com.veldevia.rcpdaws.bd.local.ItemPedido();
				item.setNumeroPedido(pedido.getNumeroPedido());
				item.setEmpresa(pedido.getEmpresa());
				item.setCodProduto(cod);
				item.setCategoria("N");
				item.setUnidadeMedida(prodDao.find(cod).getUnidadeMedida().getCodigo());
				// Finds the price-list entry for the rebuilt code again; it supplies the prices
				// below.
				final Iterator<ItemListaPreco> it = IniciarPedido.original.iterator();
				ItemListaPreco dadoPreco=null;
				while(dadoPreco==null && it.hasNext()) {
					ItemListaPreco i = it.next();
					if(i.codProduto.equals(cod)) {
						dadoPreco = i;
					}
				}
				// Checks whether the order already holds an item equal to this one with category N
				// and then with category B; x records which ones were found.
				x = "";
				if (IniciarPedido.itens.indexOf(item) >= 0)
					x+="N";
				item.setCategoria("B");
				if (IniciarPedido.itens.indexOf(item) >= 0)
					x+="B";
				// An existing item must be changed through the edit button, so no new item is
				// started.
				if (x.length() > 0) {
					Toast.makeText(ctx, "Use o botão editar para alterar um item.", Toast.LENGTH_SHORT).show();
				} else {
					// Category goes back to N and the item starts with quantity 1 and prices from
					// the price-list entry; if that entry is missing, the thrown exception is
					// caught and the item goes on without prices.
					item.setCategoria("N");
					AdicionarProduto.escolheBonificacao = true;
					try {
						float qtd = 1;
						item.setQuantidade(qtd);
						item.setPrecoOriginal(dadoPreco.maximo);
						item.setPrecoConsumidor((float)dadoPreco.precoFarma);
						item.setPrecoUnitario(dadoPreco.maximo);
						item.setPrecoUnitario(dadoPreco.precoSugerido);
						item.setDescontoFinanceiro(dadoPreco.descontoFinanceiro);
					} catch (Throwable th) {
						th.printStackTrace();
					}
					// Hands the item, its price data, the logistics operator and a new list
					// holding the current order items to AdicionarProduto through static fields
					// before starting it.
					AdicionarProduto.dadosPreco = dadoPreco;AdicionarProduto.itemPed=item;
					AdicionarProduto.opLog = IniciarPedido.operadorLogistico;
					AdicionarProduto.itensPed = new LinkedList<br.com.veldevia.rcpdaws.bd.local.ItemPedido>();
					AdicionarProduto.itensPed.addAll(IniciarPedido.itens);
					startActivityForResult(new Intent(this, AdicionarProduto.class),95712);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
	
	public void fechar(View v) {
		finish();
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Forwards each event to the activity, the pager and the scale detector. detector is only
		// created after loading, so earlier calls throw and are ignored. Returning true consumes
		// the event, so the pager gets touches only through this explicit forwarding.
		try {
			super.onTouchEvent(arg1);
			myPager.onTouchEvent(arg1);
			detector.onTouchEvent(arg1);
		} catch (Throwable t) {}
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector arg0) {
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector arg0) {
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onScaleEnd(ScaleGestureDetector arg0) {
		// Fits the pager to the screen height and scales the width by the same ratio; a
		// 400-pixel-high image on a 1600-pixel screen gives pro 4, so an 800-pixel width becomes
		// 3200.
		int h = this.getWindowManager().getDefaultDisplay().getHeight();
		double pro = h / ((double)bmp.getHeight());
		
		myPager.setLayoutParams(new LinearLayout.LayoutParams((int)(bmp.getWidth()*pro),h));
	}

	@Override
	public void onClick(DialogInterface dialog, int pos) {
		// Records the tapped row for both the information and the presentation dialogs.
		posSelecionada = pos;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		boolean b = false;
		// Cases follow the "XGSFCTN" order used by filtrar. Position 0 always shows prods; the
		// others switch only when their list is non-empty.
		switch (position) {
			case 0: b = true; apresentar(prods); break;
			case 1: 
				if(gens != null && !gens.isEmpty()) {
					b = true; apresentar(gens);
				}
				break;
			case 2: 
				if(sims != null && !sims.isEmpty()) {
					b = true; apresentar(sims);
				}
				break;
			case 3: 
				if(fracs != null && !fracs.isEmpty()) {
					b = true; apresentar(fracs);
				}
				break;
			case 4: 
				if(contrs != null && !contrs.isEmpty()) {
					b = true; apresentar(contrs);
				}
				break;
			case 5: 
				if(fits != null && !fits.isEmpty()) {
					b = true; apresentar(fits);
				}
				break;
			case 6: 
				if(nutras != null && !nutras.isEmpty()) {
					b = true; apresentar(nutras);
				}
				break;
			default: b = true;
		}
		// An empty type shows a toast and resets the spinner to 0, which triggers this listener
		// again and shows prods.
		if(!b) {
			Toast.makeText(this, "Não há imagens de produtos deste tipo liberados para este canal de vendas.", Toast.LENGTH_LONG).show();
			spTipos.setSelection(0);
		}
		// Any type change clears the filter text.
		EditText edFiltro = ((EditText)findViewById(R.id.portfolio_filtro));
		edFiltro.setText("");
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	/**
	 * Loads products and images off the main thread, fills the static lists, then posts the first
	 * display to the UI thread.
	 */
	class LoadViewTask extends AsyncTask<Void, Integer, Void>
	{
		//Before running code in separate thread
	   	@Override
		protected void onPreExecute()
	   	{
	   		//Create a new progress dialog
	   		progressDialog = new ProgressDialog(ctx);
	   		//Set the progress dialog to not be cancelable
	   		progressDialog.setCancelable(false);
	   		// Indeterminate because no progress is published.
	   		progressDialog.setIndeterminate(true);
	   		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	   		progressDialog.setTitle("Aguarde!");
	   		progressDialog.setMessage("Carregando dados/imagens dos produtos...");
	   		progressDialog.show();
	   	}

		@Override
		protected Void doInBackground(Void... params)
		{
			try { 
				spTipos = (Spinner) findViewById(R.id.portfolio_sptipos);
				spTipos.setOnItemSelectedListener(ctx);
				prodDao = new ProdutoDAO(((AplicacaoRCPD)getApplication()).getBanco());
				produtos = prodDao.getProdutos();
				codigos = new HashMap<String, String>(produtos.size());
				hmGens = new HashMap<String,String>() ;
				hmSims = new HashMap<String,String>();
				hmFracs = new HashMap<String,String>() ;
				hmContrs = new HashMap<String,String>() ;
				hmFits = new HashMap<String,String>() ;
				hmNutra = new HashMap<String,String>() ;
				// Builds the price-list code set that the type maps below are checked against.
				if(IniciarPedido.original != null && !IniciarPedido.original.isEmpty()) {
					for (final ItemListaPreco lp : IniciarPedido.original) {
						final String c = lp.codProduto;
						codigos.put(c,c);
					}
				}
				ProdutoPortfolio pr;
				List<ProdutoPortfolio> lst = new LinkedList<ProdutoPortfolio>();
				String pathDefault = "";
				// On Android 11 and later it uses the app's external files directories, taking the
				// second entry when there is more than one; earlier versions use the external
				// storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
					File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);
					pathDefault = externalFilesDirs[externalFilesDirs.length>1?1:0].getPath()+"/VeldeVia/RCPD/ImagensRCPD";
				} else {
					pathDefault = Environment.getExternalStorageDirectory()+"/VeldeVia/RCPD/ImagensRCPD";
				}
				File diretorio = new File(pathDefault);
				// The filter is case-sensitive on ".jpg", and a file must start with a letter to
				// be listed.
				arqs = diretorio.listFiles(new FileFilter() {
					public boolean accept(File arg0) {
						String nome = arg0.getName();
						char c = nome.charAt(0);
						return (Character.isLetter(c) && nome.endsWith(".jpg"));
					}
				});
				if(arqs != null && arqs.length > 0) {
					for(File arq:arqs) {
						// Each accepted file becomes one ProdutoPortfolio, built with the DAO.
						pr = new ProdutoPortfolio(arq, prodDao);
						lst.add(pr);
					}
				}
				arqs = diretorio.listFiles(new FileFilter() {
					public boolean accept(File arg0) {
						String nome = arg0.getName();
						char c = nome.charAt(0);
						return (Character.isLetter(c) && nome.endsWith(".jpg"));
					}
				});
				if(arqs != null && arqs.length > 0) {
					for(File arq:arqs) {
						pr = new ProdutoPortfolio(arq, prodDao);
						boolean localizou = false;
						Iterator<String> itStr = pr.codigos.iterator();
						while(!localizou && itStr.hasNext()) {
							final String strPr = itStr.next();
							if (codigos.get(strPr) != null) { 
								localizou =true;
							}
						}
						
						final Iterator<ProdutoPortfolio> it = lst.iterator();
						ProdutoPortfolio encontrado = null;
						while(encontrado == null && it.hasNext()) {
							ProdutoPortfolio aux = it.next();
							boolean b = false;
							for (int i = 0; i < pr.codigos.size();i++) {
								if(aux.codigos.contains(pr.codigos.get(i))) 
									b = true;
							}
							if(b) {
								encontrado = aux;
							}
						}
					}
				}
				// With no images, the task returns without posting the display step, so the pager
				// is never filled and prods stays as it was.
				if(!lst.isEmpty()) {
					// Sorting uses ProdutoPortfolio's own ordering, so every type list keeps that
					// order too.
					Collections.sort(lst);
					prods = new ArrayList<ProdutoPortfolio>(lst.size());
					gens = new ArrayList<ProdutoPortfolio>();
					sims = new ArrayList<ProdutoPortfolio>();
					fracs = new ArrayList<ProdutoPortfolio>();
					contrs = new ArrayList<ProdutoPortfolio>();
					fits = new ArrayList<ProdutoPortfolio>();
					nutras = new ArrayList<ProdutoPortfolio>();
					for (final ProdutoPortfolio produto:lst) {
						// Entries with no nome are left out of every list.
						if(produto != null && produto.nome != null) {
							prods.add(produto);
							// tipo may hold several letters; an entry whose tipo is "GF" goes into
							// both gens and fracs.
							if(produto.tipo.indexOf('G') >= 0) {
								gens.add(produto);
								for(String c : produto.codigos) {
									if (codigos.get(c) != null) {
										hmGens.put(c, c);
									}
								}
							}
							if(produto.tipo.indexOf('S') >= 0) {
								sims.add(produto);
								for(String c : produto.codigos) {
									if (codigos.get(c) != null) {
										hmSims.put(c, c);
									}
								}
							}
							if(produto.tipo.indexOf('F') >= 0) {
								fracs.add(produto);
								for(String c : produto.codigos) {
									if (codigos.get(c) != null) {
										hmFracs.put(c, c);
									}
								}
							}
							if(produto.tipo.indexOf('C') >= 0) {
								contrs.add(produto);
								for(String c : produto.codigos) {
									if (codigos.get(c) != null) {
										hmContrs.put(c, c);
									}
								}
							}
							if(produto.tipo.indexOf('T') >= 0) {
								fits.add(produto);
								for(String c : produto.codigos) {
									if (codigos.get(c) != null) {
										hmFits.put(c, c);
									}
								}
							}
							if(produto.tipo.indexOf('N') >= 0) {
								nutras.add(produto);
								for(String c : produto.codigos) {
									if (codigos.get(c) != null) {
										hmNutra.put(c, c);
									}
								}
							}
							
						}
					}
				} else {
					return null;
				}
				// View work must run on the main thread: it creates the scale detector, enables
				// the add button only when both a sales area and a client are set, and shows every
				// image.
				runOnUiThread(new Thread() {
					public void run() {
						detector = new ScaleGestureDetector(ctx, ctx);
						ImageButton imgAddProd = (ImageButton) findViewById(R.id.portfolio_add);
						if(IniciarPedido.areaVenda != null && IniciarPedido.cliente != null) {
							imgAddProd.setEnabled(true);
						} else {
							imgAddProd.setEnabled(false);
						}
						apresentar(prods);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			try {
				Thread.yield();
				Thread.sleep(500);
			} catch (Throwable t) {}
			return null;
		}
		
		
		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute also runs after the early returns above, so the dialog always closes.
			// If BuscarProduto left a selected product, its code is put in the filter and filtrar
			// runs, so the gallery opens on that product.
			progressDialog.dismiss();
			if(BuscarProduto.produtoSelecionado != null) {
				ed.setText(BuscarProduto.produtoSelecionado.codProduto);
				filtrar(null);
			}
		}
	}
}
