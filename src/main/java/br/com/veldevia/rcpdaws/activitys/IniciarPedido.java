/*
 * Drives the order-entry screen. It starts a new order in Globals.pedido or reopens a saved one,
 * and works out which sale modes (company or logistics operator), ST rules and payment forms the
 * client may use. It keeps the item list, totals and status dots in step with every change. Lines
 * are added, edited and removed by launching other activities with fixed request codes and merging
 * their static results back in onActivityResult. State is shared through static fields here and in
 * Globals, and changes are mirrored into a local backup table unless an existing order is being
 * edited. Confirmation runs checks, opens payment conditions, then conclusaoPedido numbers and
 * stores the order and clears the backup.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.veldevia.rcpd.controle.Auditoria;
import br.com.veldevia.rcpd.controle.CondicaoPagamentoPedido;
import br.com.veldevia.rcpd.controle.ProdutoConcorrenteControle;
import br.com.veldevia.rcpd.model.AgendaClassificacaoCliente;
import br.com.veldevia.rcpd.model.AgendaCompromisso;
import br.com.veldevia.rcpd.model.AlcadaLiberacao;
import br.com.veldevia.rcpd.model.CabecalhoCombo;
import br.com.veldevia.rcpd.model.Centro;
import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.Estado;
import br.com.veldevia.rcpd.model.EstoqueLivreLoteEstrategico;
import br.com.veldevia.rcpd.model.Eventocomercial;
import br.com.veldevia.rcpd.model.HorarioCorteCentro;
import br.com.veldevia.rcpd.model.ItemCombo;
import br.com.veldevia.rcpd.model.ItemDescontoFinanceiro;
import br.com.veldevia.rcpd.model.OperadorLogistico;
import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpd.model.PromocaoExclusivaVenda;
import br.com.veldevia.rcpd.model.Rede;
import br.com.veldevia.rcpd.model.TabelaDescontoFinanceiro;
import br.com.veldevia.rcpd.model.TabelaPreco;
import br.com.veldevia.rcpd.model.TelevendedorEvento;
import br.com.veldevia.rcpd.model.TipoST;
import br.com.veldevia.rcpd.model.TransporteTempo;
import br.com.veldevia.rcpd.model.Vendedor;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.base.AbstractPedido;
import br.com.veldevia.rcpdaws.android.adapters.AlcadasListAdapter;
import br.com.veldevia.rcpdaws.android.adapters.EstoqueLoteListAdapter;
import br.com.veldevia.rcpdaws.android.adapters.IPListAdapter;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.android.utils.OpcaoFormaVenda;
import br.com.veldevia.rcpdaws.bd.AgendaCompromissoDAO;
import br.com.veldevia.rcpdaws.bd.AlcadasDAO;
import br.com.veldevia.rcpdaws.bd.AreaProdutoDAO;
import br.com.veldevia.rcpdaws.bd.AreaVendaDAO;
import br.com.veldevia.rcpdaws.bd.CentroDAO;
import br.com.veldevia.rcpdaws.bd.ComboDAO;
import br.com.veldevia.rcpdaws.bd.DocumentoDAO;
import br.com.veldevia.rcpdaws.bd.EstadoDAO;
import br.com.veldevia.rcpdaws.bd.EstoqueDAO;
import br.com.veldevia.rcpdaws.bd.EventoComercialDAO;
import br.com.veldevia.rcpdaws.bd.FeriadoCentroDAO;
import br.com.veldevia.rcpdaws.bd.FeriadoDAO;
import br.com.veldevia.rcpdaws.bd.HorarioCorteCentroDAO;
import br.com.veldevia.rcpdaws.bd.OperadorLogisticoDAO;
import br.com.veldevia.rcpdaws.bd.OrganizacaoDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.RegraSTDAO;
import br.com.veldevia.rcpdaws.bd.TabelaDescontoFinanceiroDAO;
import br.com.veldevia.rcpdaws.bd.TabelaPrecoDAO;
import br.com.veldevia.rcpdaws.bd.TransporteTempoDAO;
import br.com.veldevia.rcpdaws.bd.local.CondPgtoPedidoDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemComboPedido;
import br.com.veldevia.rcpdaws.bd.local.ItemComboPedidoDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;
import br.com.veldevia.rcpdaws.bd.local.ItemPromocaoExclusiva;
import br.com.veldevia.rcpdaws.bd.local.Pedido;
import br.com.veldevia.rcpdaws.bd.local.PedidoBackupDAO;
import br.com.veldevia.rcpdaws.bd.local.PedidoDAOLocal;
import br.com.veldevia.rcpdaws.bd.local.VendedorDAO;
import br.com.veldevia.rcpdaws.dialogs.MessageDialog;
import br.com.veldevia.rcpdaws.dialogs.ObservacaoDialog;
import br.com.veldevia.rcpdaws.dialogs.interfaces.DialogAction;
import br.com.veldevia.rcpdaws.dialogs.interfaces.ObservacaoDialogInterface;
import br.com.veldevia.rcpdaws.rules.DadosComissaoLiberacao;
import br.com.veldevia.rcpdaws.rules.ItemListaPreco;
import br.com.veldevia.rcpdaws.rules.RegraPromocaoNaoAtendida;
import br.com.veldevia.rcpdaws.rules.RegrasComissao;
import br.com.veldevia.rcpdaws.rules.RegrasPromocaoExclusiva;
import br.com.veldevia.rcpdaws.rules.RegrasTabelaPreco;
import br.com.veldevia.rcpdaws.rules.ValidacaoRegraPromocao;
import br.com.veldevia.sincronizacao.AtualizadorEstoque;

import com.google.android.material.textfield.TextInputEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Listens to its own spinners, to row taps from IPListAdapter and to date pickers. Spinner
 * callbacks end in atualizarLista, row taps only mark a selection, and date picks recompute the
 * agreed delivery date.
 */
public class IniciarPedido extends AbstractPedido implements AdapterView.OnItemSelectedListener, IPListAdapter.OnItemClickListener, DatePickerDialog.OnDateSetListener
{
	
	/**
	 * Logistics operator of the current sale. Null means the order is sold by the company, and
	 * atualizarLista and confirmarPedido derive the order's "E"/"O" mode from this null test
	 * alone.
	 */
	public static OperadorLogistico operadorLogistico;
	/**
	 * Operator code copied from the order in onCreate and passed to the exclusive promotion rules;
	 * it stays null for company sales.
	 */
	public static String codOpeLogistico;
	public static Rede rede;
	private Centro centroPedido;
	/**
	 * Must be set before onCreate runs, since onCreate reads the client's code, state and payment
	 * data straight away.
	 */
	public static Cliente cliente;
	/**
	 * Price table resolved in onCreate by RegrasTabelaPreco; its code feeds every price search on
	 * this screen.
	 */
	public static TabelaPreco tabPreco;
	public static Estado estado;
	private TransporteTempo transpTempo;
	
	/**
	 * DAOs over the main database are created in onCreate; the order, backup, seller and
	 * payment-condition DAOs use the local database instead.
	 */
	public static TabelaPrecoDAO tabPrecoDao;
	public static RegraSTDAO stDao;
	public static OperadorLogisticoDAO oplDao;
	public static OrganizacaoDAO orgDao;
	public static EstoqueDAO estoqueDAO;
	public static TabelaDescontoFinanceiroDAO tdfDao;
	public static AlcadasDAO alDao;
	public static AreaProdutoDAO apDao;
	public static EstadoDAO estadoDao;
	public static DocumentoDAO docsDao;
	public static CentroDAO centroDao;
	
	public static PedidoBackupDAO pedBkpDAO;
	public static PedidoDAOLocal pedDaoLocal;
	public static ProdutoDAO prodDao;
	public static EventoComercialDAO evcDAO;
	public static AgendaCompromissoDAO agendaCompDAO;
	
	public static TransporteTempoDAO tptDAO;
	private FeriadoDAO feriadoDAO;
	private FeriadoCentroDAO feriadoCentroDAO;
	private HorarioCorteCentroDAO horarioCorteCentroDAO;
	
	private TextView totalParcial;
	private TextView totalOnerosos;
	private TextView totalLucrativos;
	private TextView qtdeProdutos;
	public static VendedorDAO venDao;
	
	//Cores - Color.argb(alpha, red, green, blue)
	public final static int VERMELHO = Color.argb(255, 177, 8, 8);
	public final static int VERDE = Color.argb(255, 52, 162, 62);
	
	/**
	 * Both handles come from the application object: banco serves the reference DAOs, bancoLocal
	 * the order, backup and seller tables.
	 */
	SQLiteDatabase banco, bancoLocal;
	
	/**
	 * Price rows available to this order, filled by LoadProdutosTask or on demand by editarItem.
	 * selecaoItem looks the chosen product up here and conclusaoPedido may take the price table
	 * code from its first row, so it should be loaded before a product is picked.
	 */
	public static List<ItemListaPreco> original;
	
	private EditText edLocal;
	
	/**
	 * Working list of order lines. It only reaches Globals.pedido in conclusaoPedido, so until
	 * then every edit goes to this list and to the backup table.
	 */
	public static List<ItemPedido> itens;
	
	public static br.com.veldevia.rcpd.model.AreaVenda areaVenda;
	public static AreaVendaDAO areaVendaDao;
	
	/**
	 * Delivery, agreed and suggested dates. calculaDataAcordada keeps dataAcordada no earlier than
	 * dataSugerida, which is delivery plus transit days.
	 */
	private Calendar dataEntrega, dataAcordada, dataSugerida;
	private Button btDataEntrega;
	private Button btDataAcordada;
	/**
	 * Letters collected in onCreate, one per payment form the offered sale modes allow. A length
	 * under 2 means only one form is possible, so the payment spinner is locked.
	 */
	private String formaPagto;
	
	private ListView listaProds;
	/**
	 * Highlighted row text and its original colour; atualizarLista restores and clears them
	 * whenever it rebuilds the adapter.
	 */
	private TextView viewAnt;
	private int fgAnt;
	/**
	 * Index in itens of the tapped row, or -1. The edit and remove buttons act only when it is 0
	 * or more.
	 */
	private int posSelecionada = -1;
	private LinearLayout layoutTituloItem;
	/**
	 * Clones of the lines the order had when reopened. When non-empty, onCreate locks sale mode,
	 * payment, type and ST, and onItemSelected keeps the order's own discount table.
	 */
	private ArrayList<ItemPedido> bkpItens;
	private ImageButton btExcluir, btEditar, btInfoSaldo;
	
	private Spinner spOperadores, spTiposST, spFormaPagto, spTipoPedido, spAceitaDesmembramento;
	/**
	 * Financial discount items of the current table, keyed by string. Null hides the discount
	 * panel and total; choosing an operator sale sets it to null.
	 */
	public static HashMap<String, ItemDescontoFinanceiro> hmDescontos;
	private ProgressDialog prgDlg;
	private IPListAdapter pdla;
	
	private TextInputEditText tvCliente, edTabPreco;
	private TextInputEditText edPedCliente;
	/**
	 * Whether exclusive promotion offers may still be added. validaPromocaoExclusiva recomputes
	 * it, and any line already carrying a promotion rule turns it off.
	 */
	public static boolean adicionarPromoExclusiva, editarPromoExclusiva;
	/**
	 * Count of lines with a promotion rule, recounted on each atualizarLista; confirmarPedido uses
	 * it to reject orders made only of promotion lines.
	 */
	public static int nrItensSelecionadosPromocao;
	/**
	 * Channel codes are stored quoted and comma-joined so a search for "'" + canal + "'" matches
	 * whole codes only. CANAISOUTROS is empty, so that search never matches.
	 */
	public final static String CANAISFARMACIA = "'10','13','15','18'";
	public final static String CANAISHOSPITALAR = "'11','12','19'";
	public final static String CANAISOUTROS = "";
	private LinearLayout layoutAcordada;
	public static ComboDAO comboDAO;
	/**
	 * Set by selecaoItem when the picked product already exists in one category; tipoItemRep then
	 * holds that category for the add screen.
	 */
	public static boolean itemRepetido;
	public static String tipoItemRep;
	private LinearLayout layoutIniciarPedido;
	/**
	 * Verifica se e uma tela "Nova" ou "Retorno"
	 */
	private static boolean novo = true;
	
	private Object operadorSelecionado;
	
	/**
	 * Sale-mode options shown in spOperadores: a single company entry first when company ST rules
	 * exist, then one entry per operator that passes liberadoOL.
	 */
	private ArrayList<OpcaoFormaVenda> vendaPor;
	
	/**
	 * ST rules for company ('E') and operator ('O') sales; each falls back to an empty list when
	 * its query throws.
	 */
	private List<TipoST> stOpers;
	private List<TipoST> stEmp;
	
	private List<OperadorLogistico> operadores;
	
	/**
	 * One reusable toast, so cancel() can drop a copy still on screen before it is shown again.
	 */
	private Toast msgTipoPedido;
	public static ItemComboPedidoDAO itComboPedDAO;
	/**
	 * Combo rows that conclusaoPedido writes to the combo table; cleared when a combo line is
	 * removed.
	 */
	public static ArrayList<ItemComboPedido> listaItens;

	/**
	 * Lots offered for the picked product and the lot the user chose. positionLoteSelected is the
	 * chosen row or -1, and all three are reset for each new product.
	 */
	public static List<EstoqueLivreLoteEstrategico> listaEstoqueLote;
	public static EstoqueLivreLoteEstrategico estoqueLote;
	public static int positionLoteSelected;
	private CondPgtoPedidoDAO condPgtoPedidoDAO;
	private ListView listViewOperadores;
	/**
	 * Row chosen in the operator dialog, -1 when none; tapping the same row again clears it.
	 */
	private int selectedItemPosition = -1;

	
	/**
	 * Builds DAOs, reads the order from Globals and prepares the spinners in a fixed order: sale
	 * modes and ST rules first, then the saved selections, then listeners, then the list and
	 * status dots. Any failure inside the main block ends in a message that closes the screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.iniciarpedido);
		getSupportActionBar().hide();
		((TextView) (findViewById(R.id.tvAppHeader))).setText(this.getTitle());
		// Both databases come from the application object, so every DAO below shares its
		// connections.
		banco = ((AplicacaoRCPD) this.getApplication()).getBanco();
		
		areaVendaDao = new AreaVendaDAO(banco);
		tabPrecoDao = new TabelaPrecoDAO(banco);
		stDao = new RegraSTDAO(banco);
		centroDao = new CentroDAO(banco);
		oplDao = new OperadorLogisticoDAO(banco);
		tdfDao = new TabelaDescontoFinanceiroDAO(banco);
		alDao = new AlcadasDAO(banco);
		estadoDao = new EstadoDAO(banco);
		docsDao = new DocumentoDAO(banco);
		prodDao = new ProdutoDAO(banco);
		apDao = new AreaProdutoDAO(banco);
		
		bancoLocal = ((AplicacaoRCPD) this.getApplication()).getBancoLocal();
		pedDaoLocal = new PedidoDAOLocal(bancoLocal, oplDao);
		condPgtoPedidoDAO = new CondPgtoPedidoDAO(bancoLocal);
		venDao = new VendedorDAO(bancoLocal);
		estoqueDAO = new EstoqueDAO(banco);
		pedBkpDAO = new PedidoBackupDAO(bancoLocal, oplDao);
		orgDao = new OrganizacaoDAO(banco);
		evcDAO = new EventoComercialDAO(banco);
		tptDAO = new TransporteTempoDAO(banco);
		feriadoDAO = new FeriadoDAO(banco);
		feriadoCentroDAO = new FeriadoCentroDAO(banco);
		horarioCorteCentroDAO = new HorarioCorteCentroDAO(banco);
		itComboPedDAO = new ItemComboPedidoDAO(banco);
		
		operadorSelecionado = null;
		Globals.clientePedidoSelecionado = cliente;
		
		// Lot state left by an earlier product is cleared, so a new pick starts without a lot.
		listaEstoqueLote = new ArrayList<EstoqueLivreLoteEstrategico>();
		
		Globals.usarLote = false;
		positionLoteSelected = -1;
		estoqueLote = null;
		
		msgTipoPedido = Toast
				.makeText(this, "Pedido com itens normais não pode ser do tipo BONIFICADO.", Toast.LENGTH_SHORT);
		
		spTiposST = (Spinner) findViewById(R.id.pedido_tipost);
		spOperadores = (Spinner) findViewById(R.id.pedido_operlog);
		spAceitaDesmembramento = (Spinner) findViewById(R.id.pedido_aceitaDesm);
		edLocal = (TextInputEditText) findViewById(R.id.pedido_localentrega);
		edLocal.setInputType(InputType.TYPE_NULL);
		spFormaPagto = (Spinner) findViewById(R.id.pedido_formapagto);
		
		btExcluir = (ImageButton) findViewById(R.id.iniped_btexcluir);
		btInfoSaldo = (ImageButton) findViewById(R.id.infoSaldo);
		btEditar = (ImageButton) findViewById(R.id.iniped_bteditar);
		btDataEntrega = (Button) findViewById(R.id.iniped_dtentrega);
		listaProds = (ListView) findViewById(R.id.pedido_listaprods);
		layoutTituloItem = (LinearLayout) findViewById(R.id.IDtituloItem);
		spTipoPedido = (Spinner) findViewById(R.id.pedido_modo);
		totalParcial = (TextView) findViewById(R.id.pedido_totalparcial);
		totalOnerosos = (TextView) findViewById(R.id.pedido_totaloneros);
		totalLucrativos = (TextView) findViewById(R.id.pedido_totallucrativos);
		qtdeProdutos = (TextView) findViewById(R.id.pedido_qtde_produtos);
		edTabPreco = (TextInputEditText) findViewById(R.id.pedido_tabela);
		edTabPreco.setInputType(InputType.TYPE_NULL);
		tvCliente = (TextInputEditText) findViewById(R.id.tvCliente);
		tvCliente.setInputType(InputType.TYPE_NULL);
		edPedCliente = (TextInputEditText) findViewById(R.id.tvPedCliente);
		btDataAcordada = (Button) findViewById(R.id.btDataAcordada);
		dataEntrega = Calendar.getInstance();
		dataAcordada = Calendar.getInstance();
		dataSugerida = Calendar.getInstance();
		formaPagto = "";
		layoutAcordada = (LinearLayout) findViewById(R.id.layoutAcordada);
		layoutIniciarPedido = (LinearLayout) findViewById(R.id.layoutIniciarPedido);
		
		listaItens = new ArrayList<ItemComboPedido>();
		
		tvCliente.setText(cliente.getCodigo() + " - " + cliente.getRazaoSocial());
		// Gives the product search screen a fresh, empty listaSt map for this order.
		BuscarProduto.listaSt = new HashMap<>();
		
		if (cliente != null)
		{
			estado = estadoDao.find(cliente.getUf());
		}
		
		// Promotions are on by default; one client group turns them off further down.
		Globals.utilizaPromo = true;
		adicionarPromoExclusiva = true;
		nrItensSelecionadosPromocao = 0;
		// Centre of the sales area; calculaDataAcordada later reads its transport zone.
		centroPedido = centroDao.find(areaVenda.getCentro());
		// Cleared here and filled by editarItem when an edited line cannot be found, which
		// onActivityResult then reports.
		Globals.erro = "";
		try
		{
			// Verificar se não veio de backup
			if (novo == true)
			{
				// novo is true only on the first onCreate after finish(). Re-entries through
				// onCreate(null) after an error skip this block and keep the current lines. With
				// no order in Globals, a fresh one gets the placeholder number, today's emission
				// date and the client's default payment condition.
				if (Globals.pedido == null)
				{
					Globals.pedido = new Pedido();
					Globals.pedido.setStatus("N");
					Globals.pedido.setDataEntrega(DateFormatter.formatInverted(dataEntrega.getTime()));
					Globals.pedido.setNumeroPedido("000000000000");
					Globals.pedido.setNumCli("");
					Globals.pedido.setDataEmissao(DateFormatter.formatInverted(new Date()));
					Globals.pedido.setCnpjCliente(cliente.getCnpj());
					// The table code comes from the first discount item only. An empty map stores
					// 0, and a null map leaves the code untouched.
					if (hmDescontos != null)
					{
						Iterator<ItemDescontoFinanceiro> iterador = hmDescontos.values().iterator();
						if (iterador.hasNext())
						{
							ItemDescontoFinanceiro idf = iterador.next();
							Globals.pedido.setCodigoTabelaDescontoFinanceiro(idf.getCodTabDescFinanceiro());
						}
						else
						{
							Globals.pedido.setCodigoTabelaDescontoFinanceiro(0);
						}
					}
					
					if (cliente.getCondPagto() != null && cliente.getCondPagto().trim().length() > 0)
					{
						Globals.pedido.setCodCondicaoPagamento(cliente.getCondPagto());
					}
					
					Globals.pedido.setStatusCliente(cliente.getCodSituacao());
					itens = new ArrayList<ItemPedido>();
				}
				else
				{
					// An order without a number is treated as new, so its lines start empty.
					if (Globals.pedido.getNumeroPedido() == null)
					{
						Globals.pedido.setNumeroPedido("000000000000");
						itens = new ArrayList<ItemPedido>();
					}
					else
					{
						// Otherwise the order is being reopened, and its stored dates and flags
						// are pushed back into the widgets.
						dataEntrega.setTime(DateFormatter.parseInverted(Globals.pedido.getDataEntrega()));
						
						// Spinner position 0 means true and 1 false, matching how conclusaoPedido
						// reads it back.
						if(Globals.pedido.getAceitaDesmembramento() != null)
						spAceitaDesmembramento.setSelection(Globals.pedido.getAceitaDesmembramento() ? 0 : 1);
						
						if(Globals.pedido.getVendaPor().equals("E"))
						{
							dataAcordada.setTime(Globals.pedido.getDataAcordoCliente());
						}						
						itens = new ArrayList<ItemPedido>();
						// "SIM" restores lines from the in-memory backup; any other value reloads
						// them from the local order table.
						if (Globals.restauraPedido.equals("SIM"))
						{
							itens.addAll(Globals.pedidoBackup.getItens());//retornar de Globals
						}
						else
						{
							itens.addAll(pedDaoLocal.findItens(Globals.pedido.getNumeroPedido()));//retornar de Dao
						}

						// Deep copies via clonar, so later edits to itens do not change this
						// snapshot.
						bkpItens = new ArrayList<ItemPedido>();
						if (!itens.isEmpty())
						{
							for (ItemPedido item : itens)
							{
								bkpItens.add(item.clonar());
							}
						}
					}
				}
				
				// Runs on both paths: an order still lacking a payment condition inherits the
				// client's, when that is not blank.
				if (Globals.pedido.getCodCondicaoPagamento() == null && cliente.getCondPagto() != null
						&& cliente.getCondPagto().trim().length() > 0)
				{
					Globals.pedido.setCodCondicaoPagamento(cliente.getCondPagto());
				}
				
				novo = false;
			}
			
			spTipoPedido.setOnItemSelectedListener(this);
			
			// When editing, the stored agreed date is shown as is; new orders compute it in
			// calculaDataAcordada near the end of setup.
			if(Globals.editandoPedido)
			{
				if(Globals.pedido.getVendaPor().equals("E"))
				{
					dataAcordada.setTime(Globals.pedido.getDataAcordoCliente());
					btDataAcordada.setText(DateFormatter.formatNormal(dataAcordada.getTime()));
				}				
			}			
			
			btDataEntrega.setText(DateFormatter.formatNormal(dataEntrega.getTime()));
			edPedCliente.setText(Globals.pedido.getNumCli());
			this.vendaPor = new ArrayList<OpcaoFormaVenda>();
			
			try
			{
				// When company ST rules exist, the company option is offered. The centre's
				// collection type letter is added to formaPagto, or "A" when the centre is not
				// found.
				stEmp = stDao.getTiposST(cliente.getUf(), cliente.getTipo(), areaVenda.getCentro(), 'E',
						cliente.getXsubt());
				
				if (stEmp != null && !stEmp.isEmpty())
				{
					vendaPor.add(new OpcaoFormaVenda("E", null, "Empresa"));
					Centro centro = centroDao.find(areaVenda.getCentro());
					
					if (centro != null)
					{
						formaPagto += centro.getTipoCobranca();
					}
					else
					{
						formaPagto += "A";
					}
					
				}
				
			}
			catch (Throwable t)
			{
				stEmp = new ArrayList<TipoST>();
			}
			
			try
			{
				// Operator sales are offered only for one specific centre code, and only when
				// operator ST rules exist.
				if (areaVenda != null && "0050".equals(areaVenda.getCentro()))
				{
					stOpers = stDao.getTiposST(cliente.getUf(), cliente.getTipo(), areaVenda.getCentro(), 'O',
							cliente.getXsubt());
					
					if (stOpers != null && !stOpers.isEmpty())
					{
						
						// Carrega grupos de OL liberados para o centro:
						
						operadores = oplDao.findOperadores();
						if (operadores != null && !operadores.isEmpty())
						{
							// colocouD adds "D" to formaPagto once, however many operators pass.
							boolean colocouD = false;
							for (OperadorLogistico operador : operadores)
							{
								// Each operator is offered only when liberadoOL allows it for the
								// client's state.
								if (apDao.liberadoOL(operador.getCodigo(), cliente.getUf()))
								{
									
									if (!colocouD)
									{
										formaPagto += "D";
										colocouD = true;
									}
									
									vendaPor.add(new OpcaoFormaVenda("O", operador.getCodigo(), operador
											.getDescricao()));
									
								}
								
							}
						}
					}
				}
			}
			catch (Throwable t)
			{
				stOpers = new ArrayList<TipoST>();
			}
			
			if(vendaPor != null && !vendaPor.isEmpty())
			{
				spOperadores.setAdapter(new ArrayAdapter<OpcaoFormaVenda>(this, android.R.layout.simple_spinner_item, vendaPor));
				((ArrayAdapter<OpcaoFormaVenda>) spOperadores.getAdapter())
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				spOperadores.setSelection(0);
			}
			
			// The ST spinner lists company rules when there are any, else operator rules. With
			// neither, only a toast is shown and no adapter is set.
			if (stEmp != null && !stEmp.isEmpty())
			{
				spTiposST.setAdapter(new ArrayAdapter<TipoST>(this, android.R.layout.simple_spinner_item, stEmp));
				((ArrayAdapter<TipoST>) spTiposST.getAdapter())
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			}
			else
			{
				if (stOpers != null && !stOpers.isEmpty())
				{
					spTiposST.setAdapter(new ArrayAdapter<TipoST>(this, android.R.layout.simple_spinner_item, stOpers));
					((ArrayAdapter<TipoST>) spTiposST.getAdapter())
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				}
				else
				{
					Toast.makeText(this, "Não foram encontradas regras ST para o cliente nesta canal de vendas!",
							Toast.LENGTH_LONG).show();
				}
			}
			
			// A reopened operator order reselects its operator using a probe option built from the
			// saved mode and operator code with an empty description. When no option matches, the
			// spinner keeps its current position.
			if (Globals.pedido.getVendaPor() != null && Globals.pedido.getVendaPor().equals("O")
					&& Globals.pedido.getOperadorLogistico() != null)
			{
				OpcaoFormaVenda opcao = new OpcaoFormaVenda(Globals.pedido.getVendaPor(), Globals.pedido
						.getOperadorLogistico().getCodigo(), "");
				
				int index = vendaPor.indexOf(opcao);
				
				if (index >= 0)
				{
					spOperadores.setSelection(index);
				}
			}
			else
			{
				spOperadores.setSelection(0);
			}
			
			// The selected option then overwrites the order's mode and operator, so the order
			// follows the spinner whenever the position is valid.
			int pos = spOperadores.getSelectedItemPosition();
			
			if (pos >= 0 && pos < vendaPor.size())
			{
				OpcaoFormaVenda ofv = vendaPor.get(pos);
				Globals.pedido.setVendaPor(ofv.getVenda());
				
				Globals.pedido.setOperadorLogistico(oplDao.find(ofv.getCodigoOL()));
				operadorLogistico = Globals.pedido.getOperadorLogistico();
			}
			
			edLocal.setText(cliente.getEndereco() + " " + cliente.getBairro());
			
			// The first ST rule in the spinner becomes the calculation code only when the order
			// has none yet.
			if (Globals.pedido.getCalculoST() == null)
			{
				Globals.pedido.setCalculoST(((TipoST) spTiposST.getSelectedItem()).getCodigo());
			}
			
			spFormaPagto.setEnabled(true);
			
			// Worked cases: only company sales with collection type "A" give formaPagto "A", so
			// position 0 is fixed. Only operators give "D" and position 1. Company plus operators
			// give two letters, and the spinner stays free.
			if(formaPagto.length() < 2)
			{
				if(formaPagto.equals("D"))
				{
					spFormaPagto.setSelection(1);
				}
				else
				{
					spFormaPagto.setSelection(0);
				}
				
				spFormaPagto.setEnabled(false);
			}
			else
			{
				spFormaPagto.setEnabled(true);
			}			
			
			// An order reopened with lines keeps its sale mode, payment form, type and ST rule
			// locked, and reloads the discount table stored on the order.
			if (bkpItens != null && !bkpItens.isEmpty())
			{
				spFormaPagto.setEnabled(false);
				spOperadores.setEnabled(false);
				// Carregar o tipo do pedido
				if (Globals.pedido.getTipoPedido().equals("N"))
				{
					spTipoPedido.setSelection(0);
				}
				else
				{
					spTipoPedido.setSelection(1);
				}
				
				spTipoPedido.setEnabled(false);
				spTiposST.setEnabled(false);
				
				if ( Globals.pedido.getCodigoTabelaDescontoFinanceiro() != null && Globals.pedido.getCodigoTabelaDescontoFinanceiro() > 0 )
				{
					hmDescontos = tdfDao.getItens(Globals.pedido.getCodigoTabelaDescontoFinanceiro());
				}
				else
				{
					hmDescontos = null;
				}
					
			}
			
			// These listeners are attached only after the saved selections above are in place.
			spTiposST.setOnItemSelectedListener(this);
			spOperadores.setOnItemSelectedListener(this);
			spFormaPagto.setOnItemSelectedListener(this);
			
			LinearLayout painelTabDesc = (LinearLayout) findViewById(R.id.painel_desc_financeiro);
			
			// The panel's visibility follows hmDescontos, but its label names the client's table
			// rather than the order's.
			if ( hmDescontos == null )
			{
				painelTabDesc.setVisibility(View.GONE);
			}
			else
			{
				painelTabDesc.setVisibility(View.VISIBLE);
				
				TextView tabDesc = (TextView) findViewById(R.id.tab_desc_financeiro);
				TabelaDescontoFinanceiro tdf = tdfDao.find( cliente.getTabDescontoFinanceiro() );
				tabDesc.setText( tdf.getCodigo() + " - " + tdf.getDescricao() );
			}
			
			atualizarLista();
			
			ImageView imageView = (ImageView) findViewById(R.id.img_status_credito);
			GradientDrawable imgGradDrawable = (GradientDrawable) imageView.getDrawable();
			
			// Two client situation codes paint the credit dot red; any other code paints it green.
			if ("3".equals(cliente.getCodSituacao()) || "9".equals(cliente.getCodSituacao()))
			{
				imgGradDrawable.setColor(VERMELHO);
			}
			else
			{
				imgGradDrawable.setColor(VERDE);
			}
			
			codOpeLogistico = null;
			
			try
			{
				// The instanceof test also rejects a null code.
				if (Globals.pedido.getOperadorLogistico() != null
						&& Globals.pedido.getOperadorLogistico().getCodigo() instanceof String)
				{
					codOpeLogistico = Globals.pedido.getOperadorLogistico().getCodigo();
				}
			}
			catch (Exception e)
			{
				Log.e("RCPD", "Erro - Inciar Pedido. ", e);
			}
			
			// Se o pedido está sendo editado, não deve pegar a tabela do cliente, mas a do pedido
			Globals.tabPrecoParceiroRede = Globals.pedido.getCodTabelaPreco();
			// The table is resolved from client, network, state, area and operator code; its
			// description is shown only when one is found.
			tabPreco = RegrasTabelaPreco.retornaTabelaPreco(banco, cliente, rede, estado, areaVenda, codOpeLogistico);
			if (tabPreco != null)
			{
				if (edTabPreco != null)
				{
					edTabPreco.setText(tabPreco.getDescricao());
				}
			}
			
			// One client group disables promotions for this order.
			if (areaVenda.getGrupoCliente().equals("22"))
			{
				Globals.utilizaPromo = false;
			}		
			
			// Persists the starting state to the backup table before any line is added.
			salvarBackupPedido(Globals.pedido);
			// Agreed dates are computed here only for new orders; an edited order keeps the date
			// shown earlier.
			if ( !Globals.editandoPedido )
				calculaDataAcordada();

			Globals.novoPedido = false;
			
			btDataAcordada.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v) {
					Globals.exibirSnackBar( layoutIniciarPedido, getString(R.string.hintDataAcordada), 'n');
					return false;
				}
			});
			
			final Context ctx = this;
			// Shows today's approval tiers, sorted by getListaOrdenada, in a dialog that only its
			// OK button closes.
			btInfoSaldo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					
					final AlertDialog builder = new AlertDialog.Builder(ctx).create();

					LayoutInflater factory = LayoutInflater.from(ctx);
					final View layout = factory.inflate(R.layout.activity_ex_comissao_venda_dialog, null);
					builder.setCancelable(false);
					
					ListView listAlcadas = (ListView) layout.findViewById(R.id.lvAlcadaPedido);
					List<AlcadaLiberacao> alcadas = new ArrayList<>();
					alcadas = alDao.getAlcadas(new Date());
					
					TextView tv2 = (TextView) layout.findViewById(R.id.textView2);
					SpannableString content = new SpannableString("% Var. Inicial do SALDO");
					// The offsets start the underline at the space before SALDO in each label, so
					// only that word is marked.
					content.setSpan(new UnderlineSpan(), 17, content.length(), 0);
					tv2.setText(content);
					TextView tv3 = (TextView) layout.findViewById(R.id.textView3);
					content = new SpannableString("% Var. Final do SALDO");
					content.setSpan(new UnderlineSpan(), 15, content.length(), 0);
					tv3.setText(content);
					if (alcadas.size() > 0)
					{
						AlcadasListAdapter adapter = new AlcadasListAdapter(ctx, getListaOrdenada(alcadas), true);
						listAlcadas.setAdapter(adapter);
					}

					Button ok = (Button) layout.findViewById(R.id.btOk);
					ok.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v) {
							builder.dismiss();
						}
					});
					builder.setView(layout);
					builder.show();
					
				}
			});

			// The agreed-date row is visible only for company sales.
			if (Globals.pedido.getVendaPor().equals("E"))
			{
				layoutAcordada.setVisibility(View.VISIBLE);
			}
			else
			{
				layoutAcordada.setVisibility(View.GONE);
			}

			// A new operator order with more than one sale option lets the user pick the operator
			// in a dialog, and the spinner is locked so that choice stands.
			if (vendaPor.size() > 1 && !Globals.editandoPedido && Globals.pedido.getVendaPor().equals("O"))
			{
				selecionarOperadorLogistico();
				spOperadores.setEnabled(false);
			}
			
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			// The screen is only partly set up, so it closes once the user has read why.
			new MessageDialog(this).showOkMessage("Atenção!", "Não foi possível abrir o pedido.\nMotivo do problema: " + t.getMessage(), new DialogAction() {
				@Override
				public void execute() {
					finish();
				}
			});
		}
	}

	/**
	 * Sorts the list in place by initial variation, largest first, and returns the same list. For
	 * example, tiers at 5.0 and 10.0 come out as 10.0, then 5.0.
	 */
	private List<AlcadaLiberacao> getListaOrdenada(List<AlcadaLiberacao> alcadas)
	{
		Collections.sort(alcadas, new Comparator<AlcadaLiberacao>() {
			@Override
			public int compare(AlcadaLiberacao lhs, AlcadaLiberacao rhs) {
				Double menor = lhs.getVarInicial();
				Double maior = rhs.getVarInicial();
				return Double.compare(maior, menor);
			}
		});

		return alcadas;
	}

	/**
	 * Moves dataAcordada forward one day at a time. The loop repeats while the date is a national
	 * holiday, a centre holiday, Saturday or Sunday.
	 */
	private void checkIsFeriado()
	{
		boolean isFeriado;
		boolean isFimDeSemana;
		boolean horalimyte;
		boolean isFeriadoCentro;

		do {
			isFeriado = feriadoDAO.findByDate(dataAcordada.getTime()) != null;
			isFeriadoCentro = feriadoCentroDAO.findByDate(dataAcordada.getTime(), areaVenda.getCentro()) != null;
			isFimDeSemana = dataAcordada.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || dataAcordada.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
			horalimyte = false;

			// The centre's cut-off row is read on every pass. When the current clock time is past
			// the cut-off, horalimyte also moves the date forward in that pass. The loop condition
			// itself tests only holidays and weekends.
			HorarioCorteCentro horarioCorteCentro = horarioCorteCentroDAO.findByCentro(areaVenda.getCentro());
			if (horarioCorteCentro != null && horarioCorteCentro.getHrCorte() != null)
			{
				DateTimeFormatter formatter = DateTimeFormat.forPattern("HH:mm:ss");
				LocalTime horaCorte = LocalTime.parse(horarioCorteCentro.getHrCorte(), formatter);
				LocalTime horaAtual = new LocalTime();
				if (horaCorte.isBefore(horaAtual))
				{
					horalimyte = true;
				}
			}

			if (isFeriado || isFimDeSemana || horalimyte || isFeriadoCentro)
			{
				dataAcordada.add(Calendar.DAY_OF_MONTH, 1);
				// dataSugerida follows every shift, so the floor used by calculaDataAcordada moves
				// with the agreed date.
				dataSugerida.setTime(dataAcordada.getTime());
			}

		} while (isFeriado || isFimDeSemana || isFeriadoCentro);
		
	}

	@Override
	public void onBackPressed()
	{
		// Back goes through the same confirmation as the cancel button instead of leaving
		// directly.
		cancelarPedido(null);
	}
	
	public void escolherData(View view)
	{
		showDialog(938);
	}
	
	/**
	 * Recomputes totals and status dots from itens and writes the sale mode and total back into
	 * the order. It then saves the backup and rebuilds the list adapter, which clears any row
	 * selection. It runs after every change to the lines or spinners.
	 */
	public void atualizarLista()
	{
		try
		{
			double totalParcialB = 0;
			double totalOnerososB = 0;
			double totalLucrativosB = 0;
			double totalDescPedido = 0;
			boolean impedido = false;
			
			List<ItemPedido> lista = new ArrayList<ItemPedido>();
			ImageView imageView = (ImageView) findViewById(R.id.img_status_valor);
			GradientDrawable imgGradDrawable = (GradientDrawable) imageView.getDrawable();
			
			// Starts as an empty result, so the colour step further down can read it even when
			// there are no lines.
			DadosComissaoLiberacao comissaoLiberacao = new DadosComissaoLiberacao();

			AplicacaoRCPD app = (AplicacaoRCPD) getApplication();
			Vendedor vendedor = app.getVendedor();
			
			nrItensSelecionadosPromocao = 0;
			
			if (itens != null && itens.size() > 0)
			{
				
				comissaoLiberacao = RegrasComissao.calcularComissaoPedido(banco, Globals.pedido, itens, cliente,
						IniciarPedido.this);
				
				// Sellers of type "I" see zero commission, whatever the rules computed.
				if (vendedor.getTipo().equals("I"))
				{
					comissaoLiberacao.percentualComissao = 0;
					comissaoLiberacao.valorComissao = 0;
				}
				
				long aux = 0L;
				for (ItemPedido ip : itens)
				{
					if (ip == null)
					{
						continue;
					}
					
					if (ip.getRegraProduto() != null)
					{
						nrItensSelecionadosPromocao++;
					}
					
					lista.add(ip);
					
					// Each running total is re-rounded to five decimals after every addition,
					// which drops binary noise. For example, 0.1 plus 0.2 gives
					// 0.30000000000000004; times 100000 that rounds to 30000, which divides back
					// to 0.3.
					aux = Math.round((ip.getPrecoTotal() + totalParcialB) * 100000);
					totalParcialB = ((double) aux) / 100000;
					
					// Bonus ("B") lines count in the grand total only. Other lines go to the
					// onerous or the profitable total by their flag, and lines with no flag go to
					// neither.
					if (!"B".equals(ip.getCategoria()) && ip.getOneroso() != null)
					{
						if (ip.getOneroso().equals("S"))
						{
							aux = Math.round((ip.getPrecoTotal() + totalOnerososB) * 100000);
							totalOnerososB = ((double) aux) / 100000;
						}
						else
						{
							aux = Math.round((ip.getPrecoTotal() + totalLucrativosB) * 100000);
							totalLucrativosB = ((double) aux) / 100000;
						}
					}

					// The financial discount is price times percent over 100, so a line of 200.00
					// at 3% adds 6.0 to totalDescPedido.
					aux = Math.round((ip.getPrecoTotal() * (((double)ip.getDescontoFinanceiro()) / 100) + totalDescPedido) * 100000);
					totalDescPedido = ((double) aux) / 100000;
				}
				
				// liberacao 'R' paints the value dot green and anything else red; a later step
				// repaints the same dot from the rule's RGB values.
				if (comissaoLiberacao.liberacao != 'R')
					imgGradDrawable.setColor(VERMELHO);
				else
					imgGradDrawable.setColor(VERDE);
				
				TextView tvInfoDif = (TextView) findViewById(R.id.pedido_diferenca);
				
				// Differences under one cent either way print as zero, but the colour uses a
				// slightly lower bound. So 0.0099995 shows "R$ 0,00" in green, while 0.005 shows
				// it in red.
				if (comissaoLiberacao.valorDiferenca >= 0.01 || comissaoLiberacao.valorDiferenca <= -0.01)
				{
					String resultado = LineFormatter.formatValue(comissaoLiberacao.valorDiferenca);
					tvInfoDif.setText("R$ " + resultado + "  (" + String.format("%.2f", comissaoLiberacao.percentualDiferenca) + "%)");
				}
				else
				{
					tvInfoDif.setText("R$ 0,00   0%");
				}

				if (comissaoLiberacao.valorDiferenca >= 0.009999)
				{
					tvInfoDif.setTextColor(VERDE);
				}
				else
				{
					tvInfoDif.setTextColor(VERMELHO);
				}
				
				if (hmDescontos != null)
				{
					((TextView) findViewById(R.id.valor_desc_financeiro)).setText("R$ " + LineFormatter.formatValue(totalDescPedido));
				}
				
			}
			else
			{
				// Nao existem itens
				((TextView) findViewById(R.id.pedido_diferenca)).setText("");
				imgGradDrawable.setColor(Color.TRANSPARENT);
			}
			
			Globals.pedido.setValorTotal(totalParcialB);
			
			// The order's mode is derived here from operadorLogistico alone: null means company
			// ("E"), anything else means operator ("O").
			if (operadorLogistico == null)
			{
				Globals.pedido.setVendaPor("E");
				Globals.pedido.setOperadorLogistico(null);
			}
			else
			{
				Globals.pedido.setVendaPor("O");
				Globals.pedido.setOperadorLogistico(operadorLogistico);
			}
			
			salvarBackupPedido(Globals.pedido);
			
			// Pedidos para Empresa com documentos pendentes que impedem a venda
			if ( !"O".equals(Globals.pedido.getVendaPor()) )
			{
				// Pending documents block only company sales; when they do, the documents dot
				// turns red.
				if ( docsDao.getInfosPendencia( cliente ).impede )
					impedido = true;
			}
			imageView = (ImageView) findViewById(R.id.img_status_docs);
			imgGradDrawable = (GradientDrawable) imageView.getDrawable();
			
			if (impedido)
			{
				imgGradDrawable.setColor(VERMELHO);
			}
			else
			{
				imgGradDrawable.setColor(VERDE);
			}
			
			imageView = (ImageView) findViewById(R.id.img_status_valor);
			imgGradDrawable = (GradientDrawable) imageView.getDrawable();

			if (comissaoLiberacao != null)
			{
				imgGradDrawable.setColor(Color.argb(255, comissaoLiberacao.corR, comissaoLiberacao.corG,
						comissaoLiberacao.corB));
			}
			else
			{
				imgGradDrawable.setColor(Color.argb(255, 255, 255, 255));
			}
			
			totalParcial.setText("R$ " + LineFormatter.formatValue(totalParcialB));
			totalOnerosos.setText("R$ " + LineFormatter.formatValue(totalOnerososB));
			totalLucrativos.setText("R$ " + LineFormatter.formatValue(totalLucrativosB));
			qtdeProdutos.setText(String.valueOf(IniciarPedido.itens.size()));
			
			// A new adapter is built on each refresh over lista, which holds the non-null lines;
			// the selection state is reset below to match.
			pdla = new IPListAdapter(this, R.layout.item_pedido, lista, listaProds, banco);
			listaProds.setAdapter(pdla);
			pdla.addOnItemClickListener(this);
			// The previously highlighted row gets its saved colour back; the try guards only the
			// background call.
			if (viewAnt != null)
			{
				try
				{
					viewAnt.setBackgroundColor(Color.TRANSPARENT);
				}
				catch (Throwable t)
				{
				}
				viewAnt.setTextColor(fgAnt);
			}
			
			this.layoutTituloItem.setBackgroundColor(getResources().getColor(R.color.shadowlight));
			viewAnt = null;
			posSelecionada = -1;
			btExcluir.setEnabled(false);
			btEditar.setEnabled(false);
			
		}
		catch (Exception e)
		{
			Globals.mensagemErro(
					"Atenção!",
					"Ocorreram problemas para atualizar a lista de itens, essa tela será recarregada então poderá tentar concluir novamente."
							+ "\nSe o problema persistir procure o Help Desk Prati Donaduzzi e envie essa mensagem de erro. \n"
							+ "Motivo do problema: " + e.getMessage() + " - " + e.toString(), this);
		}
	}
	
	/**
	 * Dispatches on the spinner that changed. Some branches move other spinners, so the listeners
	 * of spFormaPagto and spOperadores are detached around those moves to stop them firing back
	 * into this method. Every path ends in atualizarLista.
	 */
	public void onItemSelected(AdapterView parent, View view, int pos, long params)
	{
		if (parent == spOperadores)
		{
			
			// Detached so the payment selections below do not re-enter this method.
			spFormaPagto.setOnItemSelectedListener(null);
			
			OpcaoFormaVenda vendaPor = (OpcaoFormaVenda) spOperadores.getSelectedItem();
			
			if (vendaPor != null)
			{
				
				// A new order with no saved lines reloads the client's discount table on each mode
				// change, because choosing an operator clears it.
				if (cliente.getTabDescontoFinanceiro() != null)
				{
					if (bkpItens == null || bkpItens.isEmpty())
					{
						TabelaDescontoFinanceiro tdf = tdfDao.find(cliente.getTabDescontoFinanceiro());
						hmDescontos = tdfDao.getItens(tdf.getCodigo());
						((LinearLayout) findViewById(R.id.painel_desc_financeiro)).setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.tab_desc_financeiro)).setText(tdf.getCodigo() + " - "
								+ tdf.getDescricao());
					}
				}
				
				// Company branch: company ST rules, a payment position from the centre's
				// collection type ("A" gives 0, else 1), no operator, then a price reload without
				// an operator code.
				if ("E".equals(vendaPor.getVenda()))
				{
					
					if (stEmp != null && !stEmp.isEmpty())
					{
						spTiposST.setAdapter(new ArrayAdapter<TipoST>(this, android.R.layout.simple_spinner_item,
								stEmp));
						((ArrayAdapter<TipoST>) spTiposST.getAdapter())
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					}
					
					Centro c = centroDao.find(areaVenda.getCentro());
					if ("A".equals(c.getTipoCobranca()))
					{
						spFormaPagto.setSelection(0);
					}
					else
					{
						spFormaPagto.setSelection(1);
					}
					
					operadorLogistico = null;
					
					new LoadProdutosTask(this, null).execute();
				}
				else
				{
					// Operator branch: operator ST rules and payment position 1. The operator is
					// looked up in operadores with a probe carrying only the code, and a match
					// clears the discount table.
					if (stOpers != null && !stOpers.isEmpty())
					{
						spTiposST.setAdapter(new ArrayAdapter<TipoST>(this, android.R.layout.simple_spinner_item,
								stOpers));
						((ArrayAdapter<TipoST>) spTiposST.getAdapter())
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					}
					
					spFormaPagto.setSelection(1);
					
					operadorLogistico = new OperadorLogistico();
					operadorLogistico.setCodigo(vendaPor.getCodigoOL());
					
					int index = operadores.indexOf(operadorLogistico);
					
					if (index >= 0)
					{
						operadorLogistico = operadores.get(index);
						hmDescontos = null;
					}
					else
					{
						operadorLogistico = null;
					}
					
					// LoadProdutosTask refills original for the new operator in the background.
					new LoadProdutosTask(this, operadorLogistico.getCodigo()).execute();
				}
			}
			
			spFormaPagto.setOnItemSelectedListener(this);
			
		}
		else if (parent ==spTiposST)
		{
			Globals.pedido.setCalculoST(((TipoST) spTiposST.getSelectedItem()).getCodigo());
		}
		else if (parent == spFormaPagto)
		{
			// Choosing "Boleto" moves the sale mode to an operator option, skipping company
			// options: the option of the order's current operator when it has one, else the first
			// operator option.
			spOperadores.setOnItemSelectedListener(null);
			
			int posAlvo = 0;
			OpcaoFormaVenda ofvSelecionado = null;
			if (((String) spFormaPagto.getSelectedItem()).equals("Boleto"))
			{
				if (vendaPor.size() > 0)
				{
					do
					{
						ofvSelecionado = vendaPor.get(posAlvo);

						if (("E".equals(ofvSelecionado.getVenda()))||
								(Globals.pedido.getOperadorLogistico()!=null && !Globals.pedido.getOperadorLogistico().getCodigo().equals(ofvSelecionado.getCodigoOL())))
						{
							ofvSelecionado = null;
							posAlvo++;
						}

					} while (posAlvo < vendaPor.size() && ofvSelecionado == null);
				}
			}

			OpcaoFormaVenda selected = (OpcaoFormaVenda) spOperadores.getSelectedItem();
			// The mode changes only when there is a choice and the found option differs. The mode
			// branch is then run directly, because its listener is detached at this point.
			if(spOperadores.getCount() > 1 && (ofvSelecionado != null && !selected.equals(ofvSelecionado)))
			{
				int index = vendaPor.indexOf(ofvSelecionado);
				spOperadores.setSelection(index);
				onItemSelected(spOperadores, view, posAlvo, params);
			}

			spOperadores.setOnItemSelectedListener(this);
		}
		else if (parent == spTipoPedido)
		{
			// Position 0 is normal ("N") with payment position 1. The other position is bonus
			// ("B") with payment position 2, which is refused while any line has category "N".
			if (this.spTipoPedido.getSelectedItemPosition() == 0)
			{
				Globals.pedido.setTipoPedido("N"); // Normal
				spFormaPagto.setSelection(1);
			}
			else
			{
				if (itens != null && itens.size() > 0)
				{
					boolean temItemNormal = false;
					for (ItemPedido ip : itens)
					{
						if ("N".equals(ip.getCategoria()))
						{
							temItemNormal = true;
							break;
						}
					}
					
					if (temItemNormal)
					{
						
						// Mostra mensagem e não pode alterar tipo do pedido.
						msgTipoPedido.cancel();
						msgTipoPedido.show();
						this.spTipoPedido.setSelection(0);
					}
					else
					{
						Globals.pedido.setTipoPedido("B"); // Bonificado
					}
				}
				else
				{
					Globals.pedido.setTipoPedido("B"); // Bonificado
				}
				
				// formaPagto is overwritten with "E"; conclusaoPedido also stores "E" as the
				// payment form of bonus orders.
				formaPagto = "E";
				spFormaPagto.setSelection(2);
			}
		}
	
		atualizarLista();
	}

	/**
	 * Merges child screens' results by request code. Their data travels through static fields of
	 * those screens (AdicionarProduto.itemPed, ItemComboActivity.itensPed), not through the
	 * Intent. A positive result code means confirmed, except for product search, where the code
	 * itself is the chosen product.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		try
		{
			if (requestCode == 8372)// BUSCAR PRODUTO
			{
				if (resultCode > 0)
				{
					//Se o cliente não utiliza lote, exibir a tela de adicionar produto;
					//Se utiliza, faz a validação dos itens do lote
					String codProduto = "0000000000000000" + resultCode;
					// The product code is left-padded to 15 digits, so 12345 becomes
					// "000000000012345". Its lots at the area's centre are then fetched for the
					// choice below.
					codProduto = codProduto.substring(codProduto.length() - 15);
					listaEstoqueLote = estoqueDAO.getEstoqueLivreLoteEstrategico(areaVenda.getCentro(), codProduto); //pega os lotes do item selecionado

					boolean contemLotes = listaEstoqueLote.size() > 0;
					boolean bonificadoIndicado = Globals.pedido.getTipoPedido().equals("N");
					boolean porEmpresa = Globals.pedido.getVendaPor().equals("E");

					// The lot question is asked only when lots exist, the order type is "N" and
					// the sale is by company; otherwise the pick goes straight to the add screen.
					if (contemLotes && bonificadoIndicado && porEmpresa)
					{
						avisoEstoqueLote(codProduto);
					} else {
						selecaoItem(resultCode);
					}
				}

				atualizarLista();
			}
			else if (requestCode == 9153)// ADICIONAR PRODUTO
			{
				if (resultCode > 0)
				{
					// The add screen leaves its line in AdicionarProduto.itemPed, which is
					// appended, audited and backed up. Audit failures are only logged, so the line
					// is still kept.
					ItemPedido itemPedido = AdicionarProduto.itemPed;
					itens.add(itemPedido);

					try
					{
						Auditoria auditoria = new Auditoria();
						AplicacaoRCPD app = (AplicacaoRCPD) getApplication();
						auditoria.setCodRepre(app.getVendedor().getCodigo());
						auditoria.setNumPedido(Globals.pedido.getNumeroPedido());
						auditoria.setDataHora(DateFormatter.formatDataHora(new Date()));
						auditoria.setImei(AndroidUtils.retornaIMEI(this));
						auditoria.setDescricao("Adicionou o item: " + AdicionarProduto.itemPed.getCodProduto() + " quantidade: " + AdicionarProduto.itemPed.getQuantidade() + " valor UN: " + AdicionarProduto.itemPed.getPrecoUnitario() + " valor Total: " + AdicionarProduto.itemPed.getPrecoTotal());
						pedDaoLocal.insertAuditoria(auditoria);
					}
					catch (Exception e)
					{
						Log.e("RCPD", "Erro ao inserir auditoria: IniciarPedido.onActivityResult(9153)");
					}
					
					salvarBackupItemPedido(itemPedido);
					
				}
				atualizarLista();
			}
			else if (requestCode == 30917)// EDIÇÃO DE INTEM
			{
				if (resultCode > 0)
				{
					editarItem();
				}

				// editarItem reports a missing line through Globals.erro, which then replaces the
				// refresh with an error message.
				if (Globals.erro.equals(""))
				{
					atualizarLista();
				}
				else
				{
					Globals.mensagemErro("Atenção!", Globals.erro, this);
				}
				
			}
			else if (requestCode == 7493)// CONDICAO DE PAGAMENTO
			{
				// 100 is the payment screen's confirm code; 1292 from that screen only refreshes
				// the list.
				if (resultCode == 100)

				{
					if(Globals.pedido != null && Globals.pedido.getCondicoesPagamentoPedido() != null)
					{
						for(CondicaoPagamentoPedido condPedido: Globals.pedido.getCondicoesPagamentoPedido())
						{
							// For new orders, each payment condition records its current code as
							// the previous one.
							if(!Globals.editandoPedido)
							{
								condPedido.setCdCondPagtoAnterior(condPedido.getCdCondicaoPagamento());
							}
						}
					}				
					
					ArrayList<Eventocomercial> listaEventoComercial = null;
					
					AplicacaoRCPD app = (AplicacaoRCPD) getApplication();
					listaEventoComercial = evcDAO.getEventoComercial("cd_usuariorcpd = '"
							+ app.getVendedor().getCodigo() + "'");
					// Only the first event returned for this seller is checked. While it is in
					// force, the order gets an event tag and a tele-seller choice before
					// conclusion; otherwise it is concluded at once.
					if (listaEventoComercial.size() > 0)
					{
						if (Globals.verificaDataInicial(listaEventoComercial.get(0).getDtVigenciaini())
								&& Globals.verificaDataFinal(listaEventoComercial.get(0).getDtVigenciafim()))
						{
							
							String msg = "";
							
							if (!Globals.editandoPedido)
							{
								if (Globals.pedido.getObservacao() != null)
								{
									msg = Globals.pedido.getObservacao();
								}
								
								String nomeEvento = "EVENTO: " + listaEventoComercial.get(0).getDsEvento().toUpperCase();
								
								String aux = nomeEvento + "\n" + msg;
								
								String aux2 = "EVENTO" + "\n" + msg;
								
								// The note must fit 100 characters. With a 20-character event name
								// and a 90-character note, the full tag gives 8+20+1+90 = 119, so
								// the short tag (7+90 = 97) is used. If that is too long too, the
								// note stays as it was.
								if (aux.length() <= 100)
								{
									Globals.pedido.setObservacao(aux);
								}
								else
								{
									if (aux2.length() <= 100)
									{
										Globals.pedido.setObservacao(aux2);
									}
									else
									{
										Globals.pedido.setObservacao(msg);
									}
								}
							}
							
							selecionarTelevendedorEvento(listaEventoComercial.get(0));
						}
						else
						{
							conclusaoPedido();
						}
					}
					else
					{
						conclusaoPedido();
					}
				}
				else if (resultCode == 1292)
				{
					atualizarLista();
				}

			}
			else if (requestCode == 1289)//COMBO ADICIONAR
			{

				// A combo confirmed in the combo list has its lines prepared here, which opens the
				// combo item screen.
				if (resultCode > 0)
				{
					adicionarItensCombo();					
				}
			}
			else if (requestCode == 1290)//COMBO ADICIONAR ITENS
			{
				if (resultCode > 0)
				{
					// Lines returned by the combo item screen are appended, audited one by one,
					// then backed up.
					itens.addAll(ItemComboActivity.itensPed);
					
					for (ItemPedido ip : ItemComboActivity.itensPed)
					{
						try
						{
							Auditoria auditoria = new Auditoria();
							AplicacaoRCPD app = (AplicacaoRCPD) getApplication();
							auditoria.setCodRepre(app.getVendedor().getCodigo());
							auditoria.setNumPedido(Globals.pedido.getNumeroPedido());
							auditoria.setDataHora(DateFormatter.formatDataHora(new Date()));
							auditoria.setImei(AndroidUtils.retornaIMEI(this));
							auditoria.setDescricao("Adicionou o item: " + ip.getCodProduto() + " quantidade: " + ip.getQuantidade() + " valor UN: " + ip.getPrecoUnitario() + " valor Total: " + ip.getPrecoTotal() + " no Combo: " + ip.getCdCombo());
							pedDaoLocal.insertAuditoria(auditoria);
						}
						catch (Exception e)
						{
							Log.e("RCPD", "Erro ao inserir auditoria: IniciarPedido.edicaoItensCombo()");
						}
					}
					
					for (ItemPedido ip : ItemComboActivity.itensPed)
					{
						salvarBackupItemPedido(ip);
					}
				}

				atualizarLista();
			}
			else if (requestCode == 1291)//COMBO EDITAR ITENS
			{
				if (resultCode > 0)
				{
					edicaoItensCombo();
				}

				atualizarLista();
			}
			else if (requestCode == 1292)//PROMOÇÃO EXCLUSIVA
			{
				atualizarLista();
			}
			
		}
		catch (Exception e)
		{
			// Any failure here is only logged, together with the request code last stored in
			// Globals.
			Log.e("TESTE", "Erro ActivityResult: " + e.getClass().getName().toString() + "  resultCode: = " + resultCode
					+ "  Globals.codigoItent: " + Globals.codigoItent);
		}
		
	}
	
	/**
	 * Resets novo so the next opening runs the first-time setup in onCreate again.
	 */
	public void finish()
	{
		novo = true;
		super.finish();
	}
	
	/**
	 * Opens the right editor for the selected line. Lot lines are refused, combo lines reopen
	 * their whole combo, and promotion lines open the exclusive promotion screen. Ordinary lines
	 * go to AdicionarProduto as a clone, so cancelling leaves the line untouched.
	 */
	public void editarItem(View view)
	{
		itemRepetido = false;
		tipoItemRep = "";
		
		if (posSelecionada >= 0)
		{
			// Loads the price list on demand when the background task has not filled it, and an
			// empty result stops the edit. The local list declared here shadows the field only
			// inside this block.
			if (original == null)
			{
				OperadorLogistico ol = operadorLogistico;
				String cd = ol != null ? ol.getCodigo() : null;
				
				List<ItemListaPreco> itens = RegrasTabelaPreco.buscarPrecos(banco, cliente,
						tabPreco.getCodigo(), cd, areaVenda.getCentro(), hmDescontos, ((AplicacaoRCPD) getApplication()).getVendedor(), ((AplicacaoRCPD) getApplication()).getBaseContext());
				
				if (itens == null || itens.isEmpty())
				{
					Toast.makeText(this, "Não há produtos liberados para este estado/empresa", Toast.LENGTH_LONG).show();
					return;
				}
				
				original = new ArrayList<ItemListaPreco>(itens.size());
				original.addAll(itens);
			}
			
			ItemPedido it = itens.get(posSelecionada);
			
			if(it.getLote() != null)
			{
				Toast.makeText(this, "Item pertence a um lote, não poderá ser editado.", Toast.LENGTH_LONG).show();
			}
			else
			{
				if(it.getCdCombo() > 0)
				{
					// A combo line is edited as one unit of its combo.
					comboDAO = new ComboDAO(banco);
					Globals.comboSelecionado = new CabecalhoCombo();
					Globals.comboSelecionado = comboDAO.find(it.getCdCombo());
					Globals.qtdComboSelecionado = 1;
					editaItensCombo();
				}
				else
				{
					if(it.getRegraProduto() == null)
					{
						Intent i = new Intent(this, AdicionarProduto.class);
						
						ItemListaPreco dadosPreco = null;
						for (ItemListaPreco ilp : original)
						{
							// Price data is matched by product code; it stays null when the
							// product is no longer in the list.
							if (ilp.codProduto.equals(it.getCodProduto()))
							{
								dadosPreco = ilp;
								break;
							}
						}
						
						AdicionarProduto.dadosPreco = dadosPreco;
						// Originalizar na criacao do pedido: especial/normal.Se bonificado, coloca Prod. Bonificado
						AdicionarProduto.escolheBonificacao = it.getCategoria() == null
								|| it.getCategoria().equals("") ? true : false;
						
						AdicionarProduto.mostraImagem = true;
						AdicionarProduto.itemPed = it.clonar();
						// The add screen receives a separate list holding the current lines, and
						// the request code is stored in Globals before starting it.
						AdicionarProduto.itensPed = new LinkedList<ItemPedido>();
						AdicionarProduto.itensPed.addAll(itens);
						
						Globals.codigoItent = 30917;
						startActivityForResult(i, 30917);
					}
					else
					{
						editaItensPromocaoExclusiva();
					}
					
				}
			}
		}
	}
	
	/**
	 * Clears the lot state of any earlier pick, saves the customer's order number when one was
	 * typed, and opens product search. Without a selected ST rule it refuses with a toast.
	 */
	public void adicionarProduto(View view)
	{
		itemRepetido = false;
		tipoItemRep = "";
		listaEstoqueLote = new ArrayList<EstoqueLivreLoteEstrategico>();
		Globals.usarLote = false;
		positionLoteSelected = -1;
		estoqueLote = null;
		
		if (spTiposST.getSelectedItem() != null)
		{
			
			if (!edPedCliente.getText().toString().equals(""))
			{
				Globals.pedido.setNumCli(edPedCliente.getText().toString());
				salvarBackupPedido(Globals.pedido);
			}
			
			Intent i = new Intent(this, BuscarProduto.class);
			Globals.codigoItent = 8372;
			startActivityForResult(i, 8372);
		}
		else
		{
			Toast.makeText(this,
					"Não é possível adicinar produto! Não há regra ST definida!",
					Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Filters all combos into ComboActivity.listaCombos and opens the combo list; only normal
	 * orders may add combos. A combo passes when it is in force and fits the channel, the client's
	 * state and the sale mode. It must also fit the client's network rules and, when it sets one,
	 * the client's classification.
	 */
	public void adicionarCombo(View view)
	{
		
		if (spTipoPedido.getSelectedItemPosition() == 0)
		{
		
			comboDAO = new ComboDAO(banco);
			ArrayList<CabecalhoCombo> listaCombos = comboDAO.getCombos();
			ComboActivity.listaCombos = new ArrayList<CabecalhoCombo>();

			int tipo_canal = 0;

			for (CabecalhoCombo itemCombo : listaCombos)
			{
				// Valida período
				if (Globals.verificaDataInicial(itemCombo.getInicioVigencia())
						&& Globals.verificaDataFinal(itemCombo.getFinalVigencia()))
				{

					// Verifica tipo de canal
					if (CANAISFARMACIA.indexOf("'" + areaVenda.getCanal() + "'") > -1)
					{
						// Worked case: channel "13" is searched as "'13'" and found in the
						// pharmacy list, giving 1. A channel in no list leaves 0, so only combos
						// with channel 0 pass.
						tipo_canal = 1;
					}
					else
					{
						if (CANAISHOSPITALAR.indexOf("'" + areaVenda.getCanal() + "'") > -1
								|| CANAISOUTROS.indexOf("'" + areaVenda.getCanal() + "'") > -1)
						{
							tipo_canal = 2;
						}
					}

					boolean segue = false;

					// Valida canal de vendas
					if (itemCombo.getIdCanaldist() == tipo_canal || itemCombo.getIdCanaldist() == 0)
					{

						// A non-empty state list must contain the client's state as a substring.
						// In both cases the combo's sale mode must equal the order's or be 'A'.
						if (!itemCombo.getUfs().equals(""))
						{
							// Valida para quais estados o Combo é liberado
							if (itemCombo.getUfs().indexOf(cliente.getUf()) > -1)
							{

								// Se o OP do Combo for equivalente á do pedido verifica se o pedido se enquadra para ser
								// adicionado Combo
								if (Globals.pedido.getVendaPor().equals(String.valueOf(itemCombo.getVendaPor()))
										|| itemCombo.getVendaPor() == 'A')
								{
									segue = true;
								}

							}
						}
						else if (Globals.pedido.getVendaPor().equals(String.valueOf(itemCombo.getVendaPor()))
								|| itemCombo.getVendaPor() == 'A')
						{
							segue = true;
						}
					}

					// A client whose network has its own price table needs that network listed in
					// the combo; every other client goes through validaComboRede.
					if (segue)
					{
						// Verifica se a rede do cliente possui tabela de preço
						if (cliente.getRede() != null)
						{
							if (cliente.getRede().getCodTabelaPreco() instanceof String
									&& cliente.getRede().getCodTabelaPreco() != null)
							{
								if (itemCombo.getCdRedes() instanceof String && !itemCombo.getCdRedes().equals("null")
										&& itemCombo.getCdRedes().indexOf(String.valueOf(cliente.getRede().getCodigo())) > -1)
								{
									segue = true;
								}
								else
								{
									segue = false;
								}
							}
							else
							{
								segue = validaComboRede(itemCombo);
							}
						}
						else
						{
							segue = validaComboRede(itemCombo);
						}
					}


					// Combos with a classification other than '\0' or 'T' need the client's agenda
					// classification to match. When the client has no agenda entry or
					// classification, the combo stays allowed.
					if (segue)
					{
						// Valida Classificacao SG&F
						if (itemCombo.getStCliente() != '\0' && itemCombo.getStCliente() != 'T')
						{
							agendaCompDAO = new AgendaCompromissoDAO(banco);
							AgendaCompromisso agrCompromisso = agendaCompDAO.find(cliente.getCnpj());

							if (agrCompromisso != null)
							{
								AgendaClassificacaoCliente agendaClass = agendaCompDAO.getClassificacao(agrCompromisso
										.getCodClassificacao().toString());

								if (agendaClass != null)
								{
									if (agendaClass.getFlgClassificacao().equals(itemCombo.getStCliente()))
									{
										segue = true;
									}
									else
									{
										segue = false;
									}
								}
							}
						}
						else
						{
							segue = true;
						}
					}

					if (segue)
					{
						ComboActivity.listaCombos.add(itemCombo);
					}

				}
			}

			// The combo choice and quantity are cleared before opening the list, so the screen
			// starts with nothing picked.
			if (ComboActivity.listaCombos.size() > 0)
			{
			Globals.comboSelecionado = null;
			Globals.qtdComboSelecionado = 0;
			Intent i = new Intent(this, ComboActivity.class);
			Globals.codigoItent = 1289;
			startActivityForResult(i, 1289);						
			}
			else
			{
				Toast.makeText(this, "Não existe Combos disponíveis no momento.", Toast.LENGTH_LONG).show();
			}

		}
		else
		{
			Toast.makeText(this, getString(R.string.bonfCombo), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Returns false as soon as one combo product is missing from the product table, and true
	 * otherwise, including for a combo with no items.
	 */
	public boolean validaItemCombo(CabecalhoCombo combo)
	{
		boolean itemCadastrado = true;

		for (ItemCombo itemCombo : combo.getItens())
		{
			Produto prod = prodDao.find(itemCombo.getCodigoProduto());

			if (prod == null)
			{
				return itemCadastrado = false;
			}
		}

		return itemCadastrado;
	}
	
	/**
	 * Turns each product of Globals.comboSelecionado into a new line priced at the combo's unit
	 * value and hands the lines to ItemComboActivity through its static lists. A product with no
	 * price row is skipped, and its blocked row for this order and combo is removed.
	 */
	public void adicionarItensCombo()
	{
		ItemComboActivity.itensPed = new ArrayList<ItemPedido>();
		ItemComboActivity.dadosPreco = new ArrayList<ItemListaPreco>();

		OperadorLogistico ol = operadorLogistico;
		String cd = ol != null ? ol.getCodigo() : null;

		ItemListaPreco dadosPreco = null;
		Globals.listaBloqueados = new ArrayList<>();

		List<ItemListaPreco> lItens = RegrasTabelaPreco.buscarPrecos(banco, cliente,
				tabPreco.getCodigo(), cd, areaVenda.getCentro(), hmDescontos, ((AplicacaoRCPD) getApplication()).getVendedor(), ((AplicacaoRCPD) getApplication()).getBaseContext());

		for (ItemCombo item: Globals.comboSelecionado.getItens())
		{
			ItemPedido itemCombo = new ItemPedido();

			Produto produto = prodDao.find(item.getCodigoProduto());
			dadosPreco = null;

			// The search does not stop at the first match: every matching price row is passed on,
			// and the last one supplies the consumer price and discount.
			for (ItemListaPreco ilp : lItens)
			{
				if(ilp.codProduto.equals(item.getCodigoProduto()))
				{
					dadosPreco =  ilp;
					ItemComboActivity.dadosPreco.add(ilp);
				}
			}

			if (dadosPreco != null)
			{
				itemCombo.setNumeroPedido(Globals.pedido.getNumeroPedido());
				itemCombo.setEmpresa(Globals.pedido.getEmpresa());
				itemCombo.setCodProduto(item.getCodigoProduto());
				// Combo products of type 'B' become bonus lines; all others become normal lines.
				itemCombo.setCategoria(item.getTipoProduto() == 'B' ? "B" : "N");

				if (produto.getUnidadeMedida().getCodigo() instanceof String)
				{
					itemCombo.setUnidadeMedida(produto.getUnidadeMedida().getCodigo());
				}
				itemCombo.setPrecoUnitario(item.getValorUnitario());
				itemCombo.setPrecoConsumidor((float) dadosPreco.precoFarma);
				itemCombo.setPrecoOriginal(item.getValorUnitario());
				itemCombo.setDescontoFinanceiro(dadosPreco.descontoFinanceiro);
				ItemComboActivity.itensPed.add(itemCombo);
			}
			else
			{
				itComboPedDAO.removeBloqueado(item.getCodigoProduto(), Globals.pedido.getNumeroPedido(), Globals.comboSelecionado.getCodigo());
			}
		}
		Globals.codigoItent = 1290;
		Intent i = new Intent(this, ItemComboActivity.class);
		startActivityForResult(i, 1290);	
	}

	/**
	 * Gathers the order's existing line for each product of the selected combo, matched by product
	 * code, plus their price rows. It then reopens the combo item screen for editing; products
	 * with no line in the order are left out.
	 */
	public void editaItensCombo()
	{
		ItemComboActivity.itensPed = new ArrayList<ItemPedido>();
		ItemComboActivity.dadosPreco = new ArrayList<ItemListaPreco>();
		
		OperadorLogistico ol = operadorLogistico;
		String cd = ol != null ? ol.getCodigo() : null;

		List<ItemListaPreco> lItens = RegrasTabelaPreco.buscarPrecos(banco, cliente,
				tabPreco.getCodigo(), cd, areaVenda.getCentro(), hmDescontos, ((AplicacaoRCPD) getApplication()).getVendedor(), ((AplicacaoRCPD) getApplication()).getBaseContext());

		for (ItemCombo item: Globals.comboSelecionado.getItens())
		{
			ItemPedido itemCombo = new ItemPedido();

			for (ItemPedido itemPed : itens)
			{
				if(item.getCodigoProduto().equals(itemPed.getCodProduto()))
				{
					itemCombo = itemPed;
					break;
				}
			}

			for (ItemListaPreco ilp : lItens)
			{
				if(ilp.codProduto.equals(item.getCodigoProduto()))
				{
					ItemComboActivity.dadosPreco.add(ilp);
				}
			}

			if (itemCombo.getCodProduto() != null)
			{
				ItemComboActivity.itensPed.add(itemCombo);
			}
		}

		Globals.codigoItent = 1291;
		Intent i = new Intent(this, ItemComboActivity.class);
		startActivityForResult(i, 1291);	
	}
	
	/**
	 * Asks before removing the selected line, and the question and effect depend on its kind. A
	 * combo line removes every line of that combo, a promotion line opens the promotion editor
	 * instead, and an ordinary line is removed alone. Removals also delete backup rows and write
	 * an audit record.
	 */
	public void removerItem(View view)
	{
		if (posSelecionada >= 0)
		{
			itComboPedDAO = new ItemComboPedidoDAO(banco);
			final ItemPedido ip = itens.get(posSelecionada);
			final Produto produto = prodDao.find( ip.getCodProduto() );
			if (ip.getCdCombo() > 0)
			{
				comboDAO = new ComboDAO(banco);
				final CabecalhoCombo combo = comboDAO.find(ip.getCdCombo());
				
				final AlertDialog builder = new AlertDialog.Builder(this).create();

				LayoutInflater factory = LayoutInflater.from(this);
				final View layout = factory.inflate(R.layout.dialog_mensagem_default, null);
				builder.setCancelable(true);

				ImageView icone = (ImageView) layout.findViewById(R.id.ivIconeApp);
				TextView titulo = (TextView) layout.findViewById(R.id.tvAppHeader);
				Button positivo = (Button) layout.findViewById(R.id.btPositivo);
				Button cancelar = (Button) layout.findViewById(R.id.btNegativo);
				TextView mensagem = (TextView) layout.findViewById(R.id.tvMensagem);

				titulo.setText( getString(R.string.removeComboTitle) );
				icone.setImageResource(R.drawable.ic_question_b);
				mensagem.setText ( getString(R.string.removeComboDesc, produto.getDescricao(), combo.getDescricao() ) );
				positivo.setText("Sim");
				cancelar.setText("Não");

				positivo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						// Lines are matched to the combo by product code against the combo's
						// items.
						for (ItemCombo itemCombo : combo.getItens())
						{
							for (int i =0; i < itens.size();i++)
							{
								ItemPedido item = itens.get(i);
								if (itemCombo.getCodigoProduto().equals(item.getCodProduto()))
								{
									itens.remove(item);
									pedBkpDAO.excluirItem(item.getCodProduto(), item.getCategoria());
								}
							}
						}

						if (ip.getCdCombo() > 0)
						{
							// The pending combo rows are dropped together with the combo.
							listaItens.clear();	
						}

						try
						{
							Auditoria auditoria = new Auditoria();
							AplicacaoRCPD app = (AplicacaoRCPD) getApplication();
							auditoria.setCodRepre(app.getVendedor().getCodigo());
							auditoria.setNumPedido(Globals.pedido.getNumeroPedido());
							auditoria.setDataHora(DateFormatter.formatDataHora(new Date()));
							auditoria.setImei(AndroidUtils.retornaIMEI(IniciarPedido.this));
							auditoria.setDescricao("Excluiu o Combo: " + ip.getCdCombo());
							pedDaoLocal.insertAuditoria(auditoria);
						} 
						catch (Exception e)
						{
							Log.e("RCPD", "Erro ao inserir auditoria: IniciarPedido.removerItem()");
						}

						atualizarLista();
						builder.dismiss();
					}
				});

				cancelar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});

				builder.setView(layout);
				builder.show();
			}			
			else
			{
				if(ip.getRegraProduto() != null)
				{
					final AlertDialog builder = new AlertDialog.Builder(this).create();

					LayoutInflater factory = LayoutInflater.from(this);
					final View layout = factory.inflate(R.layout.dialog_mensagem_default, null);
					builder.setCancelable(true);

					ImageView icone = (ImageView) layout.findViewById(R.id.ivIconeApp);
					TextView titulo = (TextView) layout.findViewById(R.id.tvAppHeader);
					Button positivo = (Button) layout.findViewById(R.id.btPositivo);
					Button cancelar = (Button) layout.findViewById(R.id.btNegativo);
					TextView mensagem = (TextView) layout.findViewById(R.id.tvMensagem);

					titulo.setText( getString(R.string.removerPromocaoExclusivaTitle) );
					icone.setImageResource(R.drawable.ic_question_b);
					mensagem.setText ( getString(R.string.removerPromocaoExclusivaDesc) );
					positivo.setText("Sim");
					cancelar.setText("Não");

					positivo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v)
						{

							editaItensPromocaoExclusiva();

							builder.dismiss();
						}
					});

					cancelar.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							builder.dismiss();
						}
					});

					builder.setView(layout);
					builder.show();
				}
				else
				{
					final AlertDialog builder = new AlertDialog.Builder(this).create();
					
					LayoutInflater factory = LayoutInflater.from(this);
					final View layout = factory.inflate(R.layout.dialog_mensagem_default, null);
					builder.setCancelable(true);
					
					ImageView icone = (ImageView) layout.findViewById(R.id.ivIconeApp);
					TextView titulo = (TextView) layout.findViewById(R.id.tvAppHeader);
					Button positivo = (Button) layout.findViewById(R.id.btPositivo);
					Button cancelar = (Button) layout.findViewById(R.id.btNegativo);
					TextView mensagem = (TextView) layout.findViewById(R.id.tvMensagem);
					
					titulo.setText("Remover produto?");
					icone.setImageResource(R.drawable.ic_question_b);
					mensagem.setText ( "Remover o produto\n" + produto.getDescricao() + "\ndo pedido?" );
					positivo.setText("Sim");
					cancelar.setText("Não");
					
					positivo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v)
						{
							itens.remove(ip);

							try
							{
								Auditoria auditoria = new Auditoria();
								AplicacaoRCPD app = (AplicacaoRCPD) getApplication();
								auditoria.setCodRepre(app.getVendedor().getCodigo());
								auditoria.setNumPedido(Globals.pedido.getNumeroPedido());
								auditoria.setDataHora(DateFormatter.formatDataHora(new Date()));
								auditoria.setImei(AndroidUtils.retornaIMEI(IniciarPedido.this));
								auditoria.setDescricao("Removeu o item: " + ip.getCodProduto() + " quantidade: " + ip.getQuantidade() + " valor UN: " + ip.getPrecoUnitario() + " valor Total: " + ip.getPrecoTotal());
								pedDaoLocal.insertAuditoria(auditoria);
							} catch (Exception e)
							{
								Log.e("RCPD", "Erro ao inserir auditoria: IniciarPedido.removerItem()");
							}
							
							pedBkpDAO.excluirItem(ip.getCodProduto(), ip.getCategoria());
							atualizarLista();
							builder.dismiss();
						}
					});
					
					cancelar.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							builder.dismiss();
						}
					});
					
					builder.setView(layout);
					builder.show();
				}
				
			}
		}
	}
	
	/**
	 * Runs the checks that must pass before payment. The order needs lines, its type must match
	 * the lines' categories, and it may not hold only promotion lines. Lot bonuses must stay
	 * within the seller's percentage, and every line needs a category. It then sets total, mode,
	 * status and payment code and checks promotion rules; a failed rule still lets the user go on
	 * after a warning.
	 */
	public void confirmarPedido(View view)
	{
		if (itens == null || itens.isEmpty())
		{
			Toast.makeText(this, "Não é possível confirmar pedido sem itens.", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Verificar se tem item normal no pedido Bonificado
			int itensNormais = 0;
			int itensNaoClassificados = 0;
			
			for (ItemPedido ip : itens)
			{
				if (ip.getCategoria() == null || ip.getCategoria().trim().length() == 0)
				{
					itensNaoClassificados++;
				}
			}
			
			// Itens normais
			for (ItemPedido ip : itens)
			{
				if (!"B".equals(ip.getCategoria()))
				{
					itensNormais++;
				}
			}
			
			// Type "N" needs at least one non-bonus line, and any other type may have none. Lines
			// with no category count as non-bonus here.
			if (Globals.pedido.getTipoPedido().equals("N"))
			{
				if (itensNormais == 0)
				{
					Globals.mensagemErro("Atenção!", "Pedido do tipo NORMAL deve ter pelo menos 1 item normal.", this);
					return;
				}
			}
			else
			{
				if (itensNormais > 0)
				{
					Globals.mensagemErro("Atenção!", "Pedido do tipo BONIFICADO não pode conter item normal.", this);
					return;
				}
			}

			if (nrItensSelecionadosPromocao > 0 && !validaItensPromoção() )
			{
				Globals.mensagemErro("Atenção!", "Não é permitido concluir um pedido somente com itens de promoção exclusiva.", this);
				return;
			}
			
			// Lot bonuses may not exceed the seller's percentage of the normal total: at 10% of
			// 1000.00 the limit is 100.00, so 120.00 of lot bonus is refused. If the seller cannot
			// be read, the check is skipped after logging.
			if (Globals.valorLoteBonificado > 0)
			{
				int percentualBonificadoVendedor = 0;
				Vendedor vendedor = venDao.getVendedor(Globals.usuario, Globals.senha);
				try
				{
					percentualBonificadoVendedor = vendedor.getPercentualBonifcado();

					double percLoteBonificadoVendedor = (percentualBonificadoVendedor / 100.00);
					double valorPermitidoLoteBonificado = Globals.valorTotalNormal * percLoteBonificadoVendedor;
					double aux = valorPermitidoLoteBonificado;
					double aux2 = Globals.valorLoteBonificado;
					
					if (Double.compare(aux2,aux) > 0)
					{
						aux2 = Globals.valorLoteBonificado;
						aux= valorPermitidoLoteBonificado;

						String vlrBonificadoLotes = Globals.converterDoubleDoisDecimaisBonificado(aux2);
						String vlrPermitidoLotes = Globals.converterDoubleDoisDecimaisBonificado(aux);
						Globals.mensagemErro("Atenção!", "Somente é permitido bonificar com LOTES até "
								+ vendedor.getPercentualBonifcado() + "% do valor total da Venda Normal.\n"
								+"Valor bonificado com lotes: "
								+ AndroidUtils.trocaCaracter(vlrBonificadoLotes, ".", ",")
								+ "\nValor bonificado permitido: "
								+ AndroidUtils.trocaCaracter(vlrPermitidoLotes, ".", ",")
								, this);
						return;
					}
				}
				catch (Exception e)
				{
					Log.e("ERRO", "Erro ao retornar vendedor. " + e.getMessage());
				}
			}
			
			// Lines without a category are refused only after the other checks, so those messages
			// take precedence.
			if (itensNaoClassificados > 0)
			{
				Toast.makeText(this, "Há itens adicionados pelo portfólio que ainda não foram conferidos.",
						Toast.LENGTH_LONG).show();
				return;
			}
			
			// The total is summed again here without the five-decimal rounding used on screen.
			double vltTotalPedido = 0;
			for (ItemPedido item : itens)
			{
				vltTotalPedido += item.getPrecoTotal();
			}
			
			Globals.pedido.setValorTotal(vltTotalPedido);
			
			if (operadorLogistico == null)
			{
				Globals.pedido.setVendaPor("E");
				Globals.pedido.setOperadorLogistico(null);
			}
			else
			{
				Globals.pedido.setVendaPor("O");
				Globals.pedido.setOperadorLogistico(this.operadorLogistico);
			}
			
			// verifica se cliente possui documentos atrasados (somente venda pela empresa)
			if (operadorLogistico == null && docsDao.getInfosPendencia(cliente).impede) 
			{
				// Status "D" marks a company order whose client has documents that block the sale.
				Globals.pedido.setStatus("D");
			}
			// Bonus orders get a fixed payment condition code.
			if (Globals.pedido.getTipoPedido().equals("B"))
			{
				Globals.pedido.setCodCondicaoPagamento("Y000");
			}
			 
			try
			{
				// promocaoOK signals an unmet rule by throwing RegraPromocaoNaoAtendida; the
				// dialog below then lets the user continue anyway or stop.
				ValidacaoRegraPromocao.promocaoOK(banco, Globals.pedido, itens, cliente);
				continuarFechamento();
			}
			catch (RegraPromocaoNaoAtendida e)
			{
				final AlertDialog builder = new AlertDialog.Builder(this).create();
				LayoutInflater factory = LayoutInflater.from(this);
				final View layout = factory.inflate(R.layout.dialog_mensagem_default, null);
				builder.setCancelable(false);
				
				ImageView icone = (ImageView) layout.findViewById(R.id.ivIconeApp);
				TextView titulo = (TextView) layout.findViewById(R.id.tvAppHeader);
				Button positivo = (Button) layout.findViewById(R.id.btPositivo);
				Button cancelar = (Button) layout.findViewById(R.id.btNegativo);
				TextView mensagem = (TextView) layout.findViewById(R.id.tvMensagem);
				
				titulo.setText( getString(R.string.atencao));
				icone.setImageResource(R.drawable.ic_atencao_b);
				cancelar.setText("Cancelar");
				positivo.setText("Ok");
				mensagem.setText ( "Regra de promoção não atendida!\n\nPedido depende de liberação superior!\n\nContinuar?" );
				positivo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						continuarFechamento();
						builder.dismiss();
					}
				});
				
				cancelar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});
				
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(1000);
				
				builder.setView(layout);
				builder.show();
			   
			}
			
		}		
	}
	
	/**
	 * The first call, while Globals.listaPromoExclusiva is empty, loads the offers and allows
	 * adding when any exist. Later calls remove offers already in the order and stop adding once
	 * refused offers reach the allowed refusal count. Any line already carrying a promotion rule
	 * turns adding off.
	 */
	private void validaPromocaoExclusiva(){

		RegrasPromocaoExclusiva rpe = new RegrasPromocaoExclusiva(areaVenda, codOpeLogistico, estado, cliente, banco, bancoLocal, tabPreco.getCodigo(), Globals.pedido.getVendaPor(), itens);

		if(Globals.listaPromoExclusiva.size() <= 0)
		{
			Globals.listaPromoExclusiva = rpe.retornaItensPromo();

			if (Globals.listaPromoExclusiva.size() > 0)
			{
				adicionarPromoExclusiva = true;
			}
			else
			{
				adicionarPromoExclusiva = false;
			}
		}
		else
		{
			rpe.retiraItensPedido();
			
			Globals.nrRecusasPromo = rpe.retornaNrItensRecusa();
			
			int nrRegraProdRecusa = 0;

			for (ItemPromocaoExclusiva item : Globals.listaPromoExclusiva)
			{
				if (item.getCdRecusa() != null)
				{
					nrRegraProdRecusa++;
				}
			}

			// Example: with an allowed refusal count of 3, the third refused offer stops further
			// offers.
			if (nrRegraProdRecusa >= Globals.nrRecusasPromo)
			{
				adicionarPromoExclusiva = false;
			}
		}

		for (ItemPedido item : itens)
		{
			if(item.getRegraProduto() != null)
			{
				adicionarPromoExclusiva = false;
				break;
			}
		}
	}
	
	/**
	 * Wraps prosseguirValidacao. A failure shows an error and reruns onCreate(null), which keeps
	 * the lines because novo is already false.
	 */
	public void continuarFechamento()
	{
		try
		{
			prosseguirValidacao();

		} catch (Exception e)
		{
			Globals.mensagemErro(
					"Atenção!",
					"Ocorreram problemas para concluir o pedido, essa tela será recarregada então poderá tentar concluir novamente."
							+ "\nSe o problema persistir procure o Help Desk Prati Donaduzzi. \n"
							+ "Motivo do problema: " + e.getMessage() + " Local do erro: IniciarPedido.continuarFechamento()",
					this);
			onCreate(null);
		}
	}
	
	public void prosseguirValidacao()
	{
		try
		{
			// Orders with fewer than 15 lines need an extra confirmation before the payment screen
			// opens.
			if(itens.size() < 15)
			{
				final AlertDialog builder = new AlertDialog.Builder(this).create();

				LayoutInflater factory = LayoutInflater.from(this);
				final View layout = factory.inflate(R.layout.dialog_mensagem_default, null);
				builder.setCancelable(false);

				ImageView icone = (ImageView) layout.findViewById(R.id.ivIconeApp);
				TextView titulo = (TextView) layout.findViewById(R.id.tvAppHeader);
				Button positivo = (Button) layout.findViewById(R.id.btPositivo);
				Button cancelar = (Button) layout.findViewById(R.id.btNegativo);
				TextView mensagem = (TextView) layout.findViewById(R.id.tvMensagem);

				titulo.setText(getString(R.string.atencao));
				icone.setImageResource(R.drawable.ic_atencao_b);
				cancelar.setText("Não");
				positivo.setText("Sim");
				mensagem.setText ( "O pedido tem menos de 15 itens. Confirma o pedido?" );
				positivo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						iniciarPagamento();
						builder.dismiss();
					}
				});

				cancelar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});

				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(1000);

				builder.setView(layout);
				builder.show();
			}
			else
			{
				iniciarPagamento();
			}

		} catch (Exception e)
		{
			Globals.mensagemErro(
					"Atenção!",
					"Ocorreram problemas para concluir o pedido, essa tela será recarregada então poderá tentar concluir novamente."
							+ "\nSe o problema persistir procure o Help Desk Prati Donaduzzi. \n"
							+ "Motivo do problema: " + e.getMessage() + " Local do erro: IniciarPedido.prosseguirValidacao()",
					this);
			onCreate(null);
		}
	}

	/**
	 * Refreshes the exclusive promotion state, then opens the payment conditions screen; its
	 * result arrives in onActivityResult as request code 7493.
	 */
	public void iniciarPagamento()
	{
		validaPromocaoExclusiva();
		Intent i = new Intent(this, CondPagto.class);
		startActivityForResult(i, 7493);
	}

	// Usar lista para identificar a posicao do item e não a view, a qual pode ser reutilizada pelo AR.Adapter
	public void itemClicked(int position)
	{
		// Only records the index. Edit and remove read it later, and atualizarLista resets it to
		// -1.
		posSelecionada = position;
		
		btExcluir.setEnabled(true);
		btEditar.setEnabled(true);
		listaProds.invalidate();
	}
	
	/**
	 * Edits the order note in a dialog, which writes the text back through the callback.
	 */
	public void observacao(View view)
	{
		if (Globals.pedido != null)
		{
			
			ObservacaoDialogInterface interf = new ObservacaoDialogInterface() {
				
				@Override
				public void preencheObservacao(String obs)
				{
					Globals.pedido.setObservacao(obs);
				}
			};
			
			ObservacaoDialog dialog = new ObservacaoDialog(this, Globals.pedido.getObservacao(), interf);
			
			dialog.show();
		}
		
	}
	
	/**
	 * Button whose date picker is open; onDateSet uses it to tell the delivery date from the
	 * agreed date.
	 */
	private View btPress;

	public void alterarDataEntrega(View arg0)
	{
		btPress = arg0;
		DatePickerDialog dpdIni = new DatePickerDialog(this, this, dataEntrega.get(Calendar.YEAR), dataEntrega
				.get(Calendar.MONTH), dataEntrega.get(Calendar.DAY_OF_MONTH));
		dpdIni.show();
	}

	public void alterarDataAcordada(View arg0)
	{
		btPress = arg0;
		DatePickerDialog dpdIni = new DatePickerDialog(this, this, dataAcordada.get(Calendar.YEAR),
				dataAcordada.get(Calendar.MONTH), dataAcordada.get(Calendar.DAY_OF_MONTH));
		dpdIni.show();
	}
	
	/**
	 * Refuses dates before today by comparing year, then month, then day: yesterday is refused,
	 * today accepted. A new delivery date also resets the agreed and suggested dates to itself, so
	 * calculaDataAcordada adds transit days afresh.
	 */
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		Calendar now = Calendar.getInstance();
		int currentYear = now.get(Calendar.YEAR);
		int currentMonth = now.get(Calendar.MONTH);
		int currentDay = now.get(Calendar.DAY_OF_MONTH);
		boolean permitido = true;
		if (year < currentYear)
		{
			permitido = false;
		}
		else if (year == currentYear)
		{
			if (monthOfYear < currentMonth)
			{
				permitido = false;
			}
			else if (monthOfYear == currentMonth)
			{
				if (dayOfMonth < currentDay)
				{
					permitido = false;
				}
			}
		}
		
		if (permitido)
		{
			
			if (btPress == btDataEntrega)
			{
				dataEntrega.set(Calendar.YEAR, year);
				dataEntrega.set(Calendar.MONTH, monthOfYear);
				dataEntrega.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				Globals.pedido.setDataEntrega(DateFormatter.formatInverted(dataEntrega.getTime()));
				btDataEntrega.setText(DateFormatter.formatNormal(dataEntrega.getTime()));

				dataAcordada.setTime(dataEntrega.getTime());
				dataSugerida.setTime(dataEntrega.getTime());
			}
			else//(btPress == btDataAcordada)
			{
				dataAcordada.set(Calendar.YEAR, year);
				dataAcordada.set(Calendar.MONTH, monthOfYear);
				dataAcordada.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			}
			
			calculaDataAcordada();
			salvarBackupPedido(Globals.pedido);
		}
		else
		{
			Toast.makeText(this, "Data de entrega não pode ser menor que a atual!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * For company sales, keeps the agreed date at least delivery plus transit days and off
	 * holidays and weekends, then shows it and copies it to every line. With delivery on day D and
	 * 2 transit days, an agreed date of D becomes D+2. A picked date before the suggested one is
	 * raised to it, with a vibration and a message. Operator sales hide the row.
	 */
	private void calculaDataAcordada()
	{
		if(Globals.pedido.getVendaPor().equals("E"))
		{
			layoutAcordada.setVisibility(View.VISIBLE);
			
			// Clears the time of all three dates so the before and after tests compare days only.
			zeraHora();
			
			transpTempo = tptDAO.getTransporteTempo(centroPedido.getZonaTransporte(),
					cliente.getCliZonaTransporte());
			
			// A missing transit time counts as one day.
			if (transpTempo.getQtDias() == null)
			{
				transpTempo.setQtDias(1);
			}

			// A suggested date still ahead of the agreed one is recomputed from delivery plus
			// transit days before the comparison below.
			if (dataAcordada.before(dataSugerida))
			{
				dataSugerida.setTime(dataEntrega.getTime());
				dataSugerida.add(Calendar.DAY_OF_MONTH, transpTempo.getQtDias());
			}

			// Se Data selecionada é menor que a data sugerida, altera para a data sugerida
			if (dataAcordada.before(dataSugerida))
			{
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(800);
				dataAcordada.setTime(dataSugerida.getTime());
				checkIsFeriado();
				btDataAcordada.setText(DateFormatter.formatNormal(dataAcordada.getTime()));
				updateDataAcordoClienteItens();
				Globals.exibirSnackBar( layoutIniciarPedido, getString(R.string.erroDataAcordada) + " " + DateFormatter.formatNormal(dataSugerida.getTime()), 'e');
			}
			else
			{
				// Se é menor ou igual, adiciona ao prazo acordado com o cliente
				if (dataEntrega.after(dataAcordada) || dataEntrega.compareTo(dataAcordada) == 0)
				{
					// An agreed date on or before delivery is moved to delivery plus transit days,
					// which also becomes the new suggestion.
					dataAcordada.setTime(dataEntrega.getTime());
					dataAcordada.add(Calendar.DAY_OF_MONTH, transpTempo.getQtDias());

					dataSugerida.setTime(dataAcordada.getTime());
				}

				checkIsFeriado();
				updateDataAcordoClienteItens();
				btDataAcordada.setText(DateFormatter.formatNormal(dataAcordada.getTime()));
				Globals.pedido.setDataAcordoCliente(dataAcordada.getTime());
			}
		}
		else
		{
			layoutAcordada.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the agreed date to every line and tells the user; with no lines, nothing is shown.
	 */
	private void updateDataAcordoClienteItens()
	{
		if ( itens.size() > 0 )
		{
			for (int pos = 0; pos < itens.size(); pos++)
			{
				itens.get(pos).setDataAcordoCliente( dataAcordada.getTime() );
			}

			Toast.makeText(this, getString(R.string.avisoDataAcordada, DateFormatter.formatNormal( dataAcordada.getTime() ) ),  Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * After confirmation, drops the order from Globals, deletes the order and promotion backups
	 * and closes with RESULT_OK. Declining keeps everything.
	 */
	public void cancelarPedido(View view)
	{
		if (Globals.pedido != null)
		{
			final AlertDialog builder = new AlertDialog.Builder(this).create();
			LayoutInflater factory = LayoutInflater.from(this);
			final View layout = factory.inflate(R.layout.dialog_mensagem_default, null);
			builder.setCancelable(false);
		
			ImageView icone = (ImageView) layout.findViewById(R.id.ivIconeApp);
			TextView titulo = (TextView) layout.findViewById(R.id.tvAppHeader);
			Button positivo = (Button) layout.findViewById(R.id.btPositivo);
			Button cancelar = (Button) layout.findViewById(R.id.btNegativo);
			TextView mensagem = (TextView) layout.findViewById(R.id.tvMensagem);
		
			titulo.setText( getString(R.string.atencao));
			icone.setImageResource(R.drawable.ic_atencao_b);
			cancelar.setText("Não");
			positivo.setText("Sim");
			mensagem.setText ( "Deseja cancelar todas as alterações feitas no pedido?" );
			positivo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					Globals.pedido = null;
					pedBkpDAO.excluir();
					pedBkpDAO.excluirItemPromocaoExclusivaBackup("");
					setResult(RESULT_OK, getIntent());
					builder.dismiss();
					finish();
				}
			});
		
			cancelar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					builder.dismiss();
				}
			});
		
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(1000);
		
			builder.setView(layout);
			builder.show();
		}
	}
	
	/**
	 * Opens the profitability view only when the order has lines.
	 */
	public void mostrarMargens(View view)
	{
		if (!itens.isEmpty())
		{
			Intent intent = new Intent(this, InfoPedido.class);
			InfoPedido.tipo = "lucratividade";
			startActivity(intent);
		}
	}
	
	/**
	 * Creates and shows the dialog only when none exists; dismissProgressDialog clears the field
	 * so the next load can show it again.
	 */
	public void showProgressDialog()
	{
		if (prgDlg == null)
		{
			prgDlg = new ProgressDialog(this);
			prgDlg.setCancelable(false);
			prgDlg.setIndeterminate(true);
			prgDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			
			prgDlg.setTitle("Aguarde!");
			prgDlg.setMessage("Carregando liberações dos produtos...");
			prgDlg.show();
		}
		
	}
	
	public void dismissProgressDialog()
	{
		if (prgDlg != null && prgDlg.isShowing())
		{
			prgDlg.dismiss();
			prgDlg = null;
		}
	}
	
	/**
	 * The progress dialog is dismissed before the activity goes, so it does not outlive its
	 * window.
	 */
	protected void onDestroy()
	{
		dismissProgressDialog();
		super.onDestroy();
	}

	/**
	 * Builds a new line for the chosen product from its price row and opens AdicionarProduto; the
	 * result returns as request code 9153. If the product already appears as both normal and
	 * bonus, it selects the existing line and asks for the edit button instead.
	 */
	public void selecaoItem(int resultCode)
	{
		ItemPedido itemPedido = new ItemPedido();
		itemPedido.setNumeroPedido(Globals.pedido.getNumeroPedido());
		itemPedido.setEmpresa(Globals.pedido.getEmpresa());

		Produto prod;
		String codProduto = "0000000000000000" + resultCode;
		codProduto = codProduto.substring(codProduto.length() - 15);

		itemPedido.setCodProduto(codProduto);
		itemPedido.setCategoria("N");

		prod = prodDao.find(codProduto);

		itemPedido.setUnidadeMedida(prod.getUnidadeMedida().getCodigo());
		
		// The price row is looked up in original. The pricing block below sits in a catch-all, so
		// a missing row leaves prices unset instead of stopping the selection.
		ItemListaPreco ilp = null;
		for (ItemListaPreco item : original)
		{
			if (item.codProduto.equals(codProduto))
			{
				ilp = item;
				break;
			}
		}
		
		// Probes itens twice with the same object, first as category "N", then as "B". tipo
		// collects which probes matched, so "NB" means both kinds already exist.
		int nPosN = itens.indexOf(itemPedido);
		String tipo = nPosN >= 0 ? "N" : "";
		itemPedido.setCategoria("B");
		int nPosB = itens.indexOf(itemPedido);
		
		if (nPosB >= 0)
		{
			tipo += "B";
		}
		
		if (tipo.length() == 2) // Ja existe Normal e Bonificado
		{
			itemClicked(nPosB);
			Toast.makeText(this, "Use o botão editar para alterar um item.", Toast.LENGTH_SHORT).show();
		}
		else
		{// So existe de um tipo.
			// With exactly one kind present, itemRepetido and tipoItemRep tell the add screen
			// which category is taken.
			if (tipo.length() > 0)
			{
				// Verificar qual tipo ja existe e setar o outro.
				itemRepetido = true;
				if (nPosN < 0)
				{
					tipoItemRep = itens.get(nPosB).getCategoria();
				}
				else if (nPosN >= 0 && nPosB < 0)
				{
					tipoItemRep = itens.get(nPosN).getCategoria();
				}
				else
				{
					tipoItemRep = itens.get(nPosB).getCategoria();
				}
			}
			try
			{
				// Normal orders without a lot let the add screen offer bonus; bonus orders and lot
				// picks force category "B".
				if (spTipoPedido.getSelectedItemPosition() == 0 && Globals.usarLote == false) // Normal
				{
					AdicionarProduto.escolheBonificacao = true;
					itemPedido.setPrecoUnitario(ilp.precoSugerido);
					
					itemPedido.setCategoria("N");
				}
				else
				{
					AdicionarProduto.escolheBonificacao = false;
					itemPedido.setCategoria("B"); // Bonificado
					
					if (ilp.promocao > 0)
					{
						itemPedido.setPrecoUnitario(ilp.promocao);
					}
					else
					{
						itemPedido.setPrecoUnitario(ilp.precoSugerido);
					}
				}
				itemPedido.setQuantidade(1);
				itemPedido.setPrecoOriginal(ilp.precoSugerido);
				itemPedido.setPrecoConsumidor((float) ilp.precoFarma);
				itemPedido.setPrecoUnitario(ilp.precoSugerido);
				itemPedido.setDescontoFinanceiro(ilp.descontoFinanceiro);
				itemPedido.setPrecoMinimoRepre((float) ilp.minimoRepre);
				itemPedido.setPrcPromocao(ilp.promocao);
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}

			itemPedido.setDataAcordoCliente(dataAcordada.getTime());
			
			AdicionarProduto.dadosPreco = ilp;
			AdicionarProduto.mostraImagem = true;
			AdicionarProduto.itemPed = itemPedido;
			AdicionarProduto.opLog = operadorLogistico;
			AdicionarProduto.itensPed = new LinkedList<ItemPedido>();
			AdicionarProduto.itensPed.addAll(itens);
			
			Globals.codigoItent = 9153;
			startActivityForResult(new Intent(this, AdicionarProduto.class), 9153);
		}
	}

	/**
	 * Replaces the line with the same product code and category by AdicionarProduto.itemPed, then
	 * audits it and backs it up. Null entries, lookup failures and an empty list set Globals.erro
	 * for onActivityResult to show.
	 */
	public void editarItem()
	{
		ItemPedido itemPedido = AdicionarProduto.itemPed;
		if (itens.size() > 0)
		{
			for (int nI = 0; nI < itens.size(); nI++)
			{
				ItemPedido itemBuscaP = itens.get(nI);
				try
				{
					if (itemBuscaP != null && itemBuscaP.getCodProduto() != null)
					{
						
						if( itemBuscaP.getCodProduto().equals(itemPedido.getCodProduto()) )
						{
							if( itemPedido.getCategoria().equals(itemBuscaP.getCategoria()) )
							{
								itens.set(nI, itemPedido);

								try
								{
									Auditoria auditoria = new Auditoria();
									AplicacaoRCPD app = (AplicacaoRCPD) getApplication();
									auditoria.setCodRepre(app.getVendedor().getCodigo());
									auditoria.setNumPedido(Globals.pedido.getNumeroPedido());
									auditoria.setDataHora(DateFormatter.formatDataHora(new Date()));
									auditoria.setImei(AndroidUtils.retornaIMEI(this));
									auditoria.setDescricao("Editou o item: " + itemPedido.getCodProduto() + " quantidade: " + itemPedido.getQuantidade() + " valor UN: " + itemPedido.getPrecoUnitario() + " valor Total: " + itemPedido.getPrecoTotal());
									pedDaoLocal.insertAuditoria(auditoria);
								}
								catch (Exception e)
								{
									Log.e("RCPD", "Erro ao inserir auditoria: IniciarPedido.editarItem()");
								}


								salvarBackupItemPedido(itemPedido);
							}
						}
					}
					else
					{
						Globals.erro = "Erro IniciarPedido.onActivityResult: linha 737: Não foi possível localizar o item, informe-o novamente.";
					}
				}
				catch (Exception e)
				{
					Globals.erro = "Erro IniciarPedido.onActivityResult: linha 737: Não foi possível localizar o item, informe-o novamente.";
				}
			}
		}
		else
		{
			Globals.erro = "Erro IniciarPedido.onActivityResult: linha 734: Não foi possível localizar o item, informe-o novamente.";
		}
	}
	
	/**
	 * Finalises the order. It copies spinner choices into the order and assigns a number while it
	 * still has the placeholder. It attaches the lines, then stores the order, its combo rows,
	 * payment conditions and refused promotions locally. The backup and promotion state are
	 * cleared and the screen closes with code 100. passo records the steps reached so an error
	 * message shows how far it got, and a failure reruns onCreate(null).
	 */
	public void conclusaoPedido()
	{
		String passo = "";
		
		try
		{
			passo = "1, ";
			Globals.pedido.setCalculoST(((TipoST) spTiposST.getSelectedItem()).getCodigo());
			// An order with no price table takes the code of the first price row, when the list is
			// loaded.
			if (Globals.pedido.getCodTabelaPreco() == null || Globals.pedido.getCodTabelaPreco().trim().isEmpty()) {
				
				if(original != null && !original.isEmpty())
				{
					Globals.pedido.setCodTabelaPreco(original.get(0).codTabelaPreco);
				}

			}
			passo = "1, 2, ";

			if ( hmDescontos != null )
			{
				Iterator<ItemDescontoFinanceiro> iterador = hmDescontos.values().iterator();
				if (iterador.hasNext())
				{
					ItemDescontoFinanceiro idf = iterador.next();
					Globals.pedido.setCodigoTabelaDescontoFinanceiro(idf.getCodTabDescFinanceiro());
				}
				else
				{
					Globals.pedido.setCodigoTabelaDescontoFinanceiro(null);
				}
			}
			
			passo = "1, 2, 3, ";
			// Payment position 0 is stored as "A" and anything else as "D"; one payment condition
			// code, and bonus orders, then force "E".
			Globals.pedido.setCodFormaPagamento(spFormaPagto.getSelectedItemPosition() == 0 ? "A" : "D");
			
			Globals.pedido.setTipoPedido(spTipoPedido.getSelectedItemPosition() == 0 ? "N" : "B");
			Globals.pedido.setAceitaDesmembramento(spAceitaDesmembramento.getSelectedItemPosition() == 0 ? true : false);
			
			passo = "1, 2, 3, 4, ";
			if (Globals.pedido.getCodCondicaoPagamento().equals("Y553") || Globals.pedido.getTipoPedido().equals("B"))
			{
				Globals.pedido.setCodFormaPagamento("E");
			}
			
			passo += "5, ";
			// The placeholder number set in onCreate is replaced by the application's next number,
			// and the audit rows are then updated with it.
			if (Globals.pedido.getNumeroPedido() == null || Globals.pedido.getNumeroPedido().trim().length() == 0
					|| "000000000000".equals(Globals.pedido.getNumeroPedido()))
			{
				Globals.pedido.setNumeroPedido( ((AplicacaoRCPD) this.getApplication()).proximoNumeroPedido() );
			}
			
			pedDaoLocal.updateAuditoria(Globals.pedido.getNumeroPedido());

			passo += "6, ";
			String numPedido = Globals.pedido.getNumeroPedido();
			// The order's own line list is rebuilt from itens, each line stamped with the final
			// number.
			Globals.pedido.clearItens();
			passo += "7, ";

			for (ItemPedido itemP : itens)
			{
				itemP.setNumeroPedido(numPedido);
				Globals.pedido.addItemPedido(itemP);
			}
			
			passo += "8, ";
			if(Globals.pedido.getCodAtendimento() == null)
			{
				Globals.pedido.setCodAtendimento(Atendimento.atendimentoAtual.getCodAtendimento());
			}

			passo += "9, ";
			if(Globals.pedido.getCodVendedor() == null)
			{
				Globals.pedido.setCodVendedor(((AplicacaoRCPD) this.getApplication()).getVendedor().getCodigo());
			}

			passo += "10, ";
			Globals.pedido.setHoraPedido(AndroidUtils.convertHourtoString(new Date()));

			passo += "11, ";
			Globals.pedido.setNumCli(edPedCliente.getText().toString().trim());

			passo += "12, ";
			pedDaoLocal.inserir(Globals.pedido);

			passo += "13, ";
			// Combo rows saved under the placeholder number are deleted before the current combo
			// rows are written.
			itComboPedDAO.delete("000000000000");
			
			passo += "14, ";
			itComboPedDAO.insertOrUpdate(listaItens);

			passo += "15, ";
			for (CondicaoPagamentoPedido condPayment : Globals.pedido.getCondicoesPagamentoPedido())
			{
				condPayment.setNrPedido(Globals.pedido.getNumeroPedido());
				if(!Globals.editandoPedido)
				{
					condPayment.setCdCondPagtoAnterior(condPayment.getCdCondicaoPagamento());
				}
			}

			passo += "16, ";
			condPgtoPedidoDAO.insertOrUpdate(Globals.pedido.getCondicoesPagamentoPedido());

			passo += "17, ";
			inserirItensRecusadosPromocao();
			
			if (bkpItens != null)
			{
				bkpItens.clear();
			}
			
			passo += "11, ";
			bkpItens = null;
			
			pedBkpDAO.excluir();
			
			pedBkpDAO.excluirItemPromocaoExclusivaBackup("");
			
			Globals.restauraPedido = "NAO";
			Globals.listaPromoExclusiva = new ArrayList<ItemPromocaoExclusiva>();
			Globals.nrRecusasPromo = 0;
			Globals.tabPrecoParceiroRede = null;
			editarPromoExclusiva = false;
			
			setResult(100, getIntent());
			finish();
		}
		catch (Exception e)
		{
			Globals.mensagemErro(
					"Atenção!",
					"Ocorreram problemas para concluir o pedido, essa tela será recarregada então poderá tentar concluir novamente."
							+ "\nSe o problema persistir procure o Help Desk Prati Donaduzzi e envie essa mensagem de erro. \n"
							+ "Motivo do problema: " + e.getClass().getName() + " linha: " + passo + ":  Erro Global: " + Globals.erro + "  Local do erro: IniciarPedido.onActivityResult()",
					this);

			onCreate(null);
		}
	}

	/**
	 * Merges the edited combo lines and replaces itens with the result. Non-combo lines are kept.
	 * A combo line stays only when the returned list has the same product with the same combo code
	 * and a quantity above zero. Returned lines not yet present are appended, audited and backed
	 * up.
	 */
	public void edicaoItensCombo()
	{
		List<ItemPedido> lItensPedido 	= new ArrayList<ItemPedido>();

		for (ItemPedido ip: itens)
		{
			if (ip.getCdCombo() > 0)
			{
				for (ItemPedido retorno: ItemComboActivity.itensPed)
				{
					if (ip.getCodProduto().equals(retorno.getCodProduto()))
					{
						// condicao verifica codigo combo e quantidade selecionada
						if (ip.getCdCombo() != retorno.getCdCombo() || retorno.getQuantidade() <= 0)
						{
							break;
						}

						lItensPedido.add(ip);
						break;
					}
				}
			}
			else
			{
				lItensPedido.add(ip);
			}
		}

		for (ItemPedido ip: ItemComboActivity.itensPed)
		{
			boolean existe = false;

			for (ItemPedido i: lItensPedido)
			{
				if (ip.getCodProduto().equals(i.getCodProduto()) && ip.getCdCombo() == i.getCdCombo())
				{
					existe = true;
					break;
				}
			}

			if (!existe)
			{
				try
				{
					Auditoria auditoria = new Auditoria();
					AplicacaoRCPD app = (AplicacaoRCPD) getApplication();
					auditoria.setCodRepre(app.getVendedor().getCodigo());
					auditoria.setNumPedido(Globals.pedido.getNumeroPedido());
					auditoria.setDataHora(DateFormatter.formatDataHora(new Date()));
					auditoria.setImei(AndroidUtils.retornaIMEI(this));
					auditoria.setDescricao("Editou o item: " + ip.getCodProduto() + " quantidade: " + ip.getQuantidade() + " valor UN: " + ip.getPrecoUnitario() + " valor Total: " + ip.getPrecoTotal() + " no Combo: " + ip.getCdCombo());
					pedDaoLocal.insertAuditoria(auditoria);
				} 
				catch (Exception e)
				{
					Log.e("RCPD", "Erro ao inserir auditoria: IniciarPedido.edicaoItensCombo()");
				}
				
				salvarBackupItemPedido(ip);
				lItensPedido.add(ip);
			}
		}

		itens = lItensPedido;
	}
	
	/*** UTILIZAÇÃO PEDIDO_BACKUP ***/
	
	private void salvarBackupPedido(Pedido pedido)
	{
		// Orders being edited are never backed up here, and failures are only logged so the screen
		// keeps working.
		if (Globals.editandoPedido)
			return;

		// Gravar backup do pedido
		try
		{
			pedBkpDAO.insertOrUpdate(pedido);
		}
		catch (Exception e)
		{
			Log.e("RCPD", "Erro ao gravar backup do pedido.", e);
		}
		
	}
	
	private void salvarBackupItemPedido(ItemPedido itemP)
	{
		// Follows the same rule as salvarBackupPedido, for single lines.
		if (Globals.editandoPedido)
			return;

		try
		{
			pedBkpDAO.insertOrUpdateItem(itemP);
		}
		catch (Exception e)
		{
			Log.e("RCPD", "Erro ao gravar backup do Item do Pedido.", e);
		}
	}
	
	/**
	 *
	 * Informa uso do código do lote em sua parametrizacao
	 * @param prod Código de produto selecionado
	 */
	public void avisoEstoqueLote(final String prod)
	{
		// Yes marks lot use and opens the lot picker; No goes on with a normal selection of the
		// product.
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		LayoutInflater factory = LayoutInflater.from(this);
		final View layout = factory.inflate(R.layout.dialog_mensagem_default, null);
		builder.setCancelable(false);

		ImageView icone = (ImageView) layout.findViewById(R.id.ivIconeApp);
		TextView titulo = (TextView) layout.findViewById(R.id.tvAppHeader);
		Button positivo = (Button) layout.findViewById(R.id.btPositivo);
		Button cancelar = (Button) layout.findViewById(R.id.btNegativo);
		TextView mensagem = (TextView) layout.findViewById(R.id.tvMensagem);

		titulo.setText(getString(R.string.atencao));
		icone.setImageResource(R.drawable.ic_atencao_b);
		cancelar.setText("Não");
		positivo.setText("Sim");
		mensagem.setText("O produto selecionado " + prod + " contém parametrização de lote estratégico ou com vencimento próximo, \n deseja bonificar o item utilizando um desses lotes?");

		positivo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Globals.usarLote = true;
				estoqueLote = null;
				selecaoEstoqueLote(prod);
				builder.dismiss();
			}
		});

		cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			Globals.usarLote = false;
			// Integer.parseInt drops the padding: "000000000012345" gives 12345, which selecaoItem
			// pads again.
			selecaoItem(Integer.parseInt(prod));
			builder.dismiss();
			}
		});

		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(1000);

		builder.setView(layout);
		builder.show();
	}

	/**
	 * Exibe tela para selecionar entre os lotes disponíveis
	 * @param prod Código do produto selecionado
	 */
	public void selecaoEstoqueLote(final String prod)
	{
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		LayoutInflater factory = LayoutInflater.from(this);
		final View layout = factory.inflate(R.layout.dialog_selecao_itens_lote, null);
		builder.setCancelable(false);

		ImageView icone = (ImageView) layout.findViewById(R.id.ivIconeApp);
		TextView titulo = (TextView) layout.findViewById(R.id.tvAppHeader);
		Button cancelar = (Button) layout.findViewById(R.id.btCancelar);
		Button confirmar = (Button) layout.findViewById(R.id.btConfirmar);
		ListView listaLotes = (ListView) layout.findViewById(R.id.lvListaLotes);

		titulo.setText( getString(R.string.tituloEstoqueLote) );
		icone.setImageResource(R.drawable.ic_lote);

		final EstoqueLoteListAdapter adapter = new EstoqueLoteListAdapter( this,  listaEstoqueLote );

		if (listaEstoqueLote.size() > 0)
			listaLotes.setAdapter(adapter);

		listaLotes.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				positionLoteSelected = position;
				estoqueLote = (EstoqueLivreLoteEstrategico) parent.getAdapter().getItem(position);
				// The adapter is notified so the rows redraw after the chosen position changes.
				adapter.notifyDataSetChanged();
			}
		});

		confirmar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Confirming needs a chosen lot, whose expiry is then checked before the line is
				// built.
				if (estoqueLote != null)
				{
					validaMesesLote(estoqueLote, prod);
					builder.dismiss();
				}
				else
				{
					Toast.makeText(IniciarPedido.this, "SELECIONE UM LOTE PARA PROSSEGUIR!", Toast.LENGTH_LONG).show();
				}
			}
		});

		cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Cancelling leaves without a lot and without selecting the product.
				Globals.usarLote = false;
				estoqueLote = null;
				builder.dismiss();
			}
		});

		builder.setView(layout);
		builder.show();
	}

	/**
	 * Realiza a validação da data de vencimento do lote
	 * @param estoque Lote selecionado
	 * @param prod	Codigo do produto selecionado
	 */
	public void validaMesesLote(EstoqueLivreLoteEstrategico estoque, String prod)
	{
		String dataVenc = AndroidUtils.inverteDataFormatada(estoque.getDtVencimento());

		String dataAtual = AndroidUtils.convertDatetoString( new Date() );

		long diferenca = AndroidUtils.diferencaEntreDatas(dataVenc, dataAtual);

		// An absolute difference below 90 between expiry and today asks for confirmation;
		// otherwise the lot is used directly.
		if (Math.abs(diferenca) < 90)
		{
			avisoLoteVencidos(prod);
		}
		else
		{
			Globals.usarLote = true;
			selecaoItem(Integer.parseInt(prod));
		}
	}

	/**
	 * Informa que lote possui validade menor que 3 meses
	 * @param prod Código de produto selecionado
	 */
	public void avisoLoteVencidos(final String prod)
	{
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		LayoutInflater factory = LayoutInflater.from(this);
		final View layout = factory.inflate(R.layout.dialog_mensagem_default, null);
		builder.setCancelable(false);

		ImageView icone = (ImageView) layout.findViewById(R.id.ivIconeApp);
		TextView titulo = (TextView) layout.findViewById(R.id.tvAppHeader);
		Button positivo = (Button) layout.findViewById(R.id.btPositivo);
		Button cancelar = (Button) layout.findViewById(R.id.btNegativo);
		TextView mensagem = (TextView) layout.findViewById(R.id.tvMensagem);

		titulo.setText( getString(R.string.atencao));
		icone.setImageResource(R.drawable.ic_atencao_b);
		cancelar.setText("Não");
		positivo.setText("Sim");
		mensagem.setText ( "O lote selecionado possui validade inferior a 3 meses, deseja continuar?" );

		// Yes keeps the lot; No goes back to the lot list with the choice cleared.
		positivo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Globals.usarLote = true;
				selecaoItem(Integer.parseInt(prod));
				builder.dismiss();
			}
		});

		cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Globals.usarLote = false;
				estoqueLote = null;
				selecaoEstoqueLote(prod);
				builder.dismiss();
			}
		});

		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(1000);

		builder.setView(layout);
		builder.show();
	}

	/**
	 * Verifica existencia de rede do combo caso a do cliente não exista
	 * @param itemCombo CabecalhoCombo em validação
	 * @return boolean para positivo ou negativo
	 */
	public boolean validaComboRede(CabecalhoCombo itemCombo)
	{
		// A combo listing networks needs the client's network among them, matched as a substring.
		// A combo listing none is allowed only for clients with no price table of their own.
		boolean segue = false;
		//usar a rede associada ao combo se ela estiver preenchida e a loja validada possuir cadastro em alguma.
		if(itemCombo.getCdRedes() instanceof String && !itemCombo.getCdRedes().equals("null"))
		{
			if(cliente.getRede() != null && itemCombo.getCdRedes().indexOf( String.valueOf(cliente.getRede().getCodigo())) > -1 )
			{
				segue = true;
			}
		}
		else if(cliente.getCodTabelaPreco() == null || cliente.getCodTabelaPreco().equals(""))
		{
			segue = true;
		}
		return  segue;
	}

	/**
	 * Offers a stock refresh for the area's centre; Globals.validaEstoque records the answer.
	 */
	public void avisoAtualizarEstoque()
	{
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		LayoutInflater factory = LayoutInflater.from(this);
		final View layout = factory.inflate(R.layout.dialog_mensagem_default, null);
		builder.setCancelable(false);

		ImageView icone = (ImageView) layout.findViewById(R.id.ivIconeApp);
		TextView titulo = (TextView) layout.findViewById(R.id.tvAppHeader);
		Button positivo = (Button) layout.findViewById(R.id.btPositivo);
		Button cancelar = (Button) layout.findViewById(R.id.btNegativo);
		TextView mensagem = (TextView) layout.findViewById(R.id.tvMensagem);

		titulo.setText( getString(R.string.atencao));
		icone.setImageResource(R.drawable.ic_atencao_b);
		cancelar.setText("Não");
		positivo.setText("Sim");
		mensagem.setText ( "Deseja atualizar o estoque dos produtos agora?" );

		positivo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Globals.validaEstoque = true;
				new AtualizadorEstoque(banco, IniciarPedido.this, areaVenda.getCentro());
				builder.dismiss();
			}
		});

		cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Globals.validaEstoque = false;
				builder.dismiss();
			}
		});

		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(1000);

		builder.setView(layout);
		builder.show();
	}

	/**
	 * Stores each promotion offer the user refused without buying as a refusal row. An offer with
	 * a competitor brand also stores the competitor product with its unit, value and note. Both
	 * lists are inserted even when empty.
	 */
	private void inserirItensRecusadosPromocao() {
		ArrayList<PromocaoExclusivaVenda> listaNrRegraProdRecusa = new ArrayList<>();
		ArrayList<ProdutoConcorrenteControle> listaProdUnidMedidaMarcaConcorrente = new ArrayList<>();
		for (ItemPromocaoExclusiva item : Globals.listaPromoExclusiva) {

			if (item.getQtVenda() <= 0 && item.getCdRecusa() != null ) {

				PromocaoExclusivaVenda pev = new PromocaoExclusivaVenda();
				pev.setNrPedido(Globals.pedido.getNumeroPedido());
				pev.setNrCnpjcli(cliente.getCnpj());
				pev.setCdRegraproduto(item.getNrRegraProduto());
				pev.setCdCodrecusa(item.getCdRecusa());
				pev.setCdProduto(item.getCdProduto());

				listaNrRegraProdRecusa.add(pev);

				if (item.getCdMarca() != null) {
					Produto prod = prodDao.find(item.getCdProduto());
					ProdutoConcorrenteControle concorrenteControle = new ProdutoConcorrenteControle();
					concorrenteControle.setNrPedido(Globals.pedido.getNumeroPedido());
					concorrenteControle.setCdProduto(item.getCdProduto());
					concorrenteControle.setCdUnidMedida(prod.getUnidadeMedida().getCodigo());
					concorrenteControle.setCdMarca(item.getCdMarca());
					// The purchase value passes through double on its way into BigDecimal.
					concorrenteControle.setVlUnitario(new BigDecimal(item.getVlCompra().doubleValue()));
					concorrenteControle.setDsObs(item.getObservacao());
					concorrenteControle.setClicnpj(cliente.getCnpj());

					listaProdUnidMedidaMarcaConcorrente.add(concorrenteControle);
				}
			}
		}
		pedDaoLocal.insertPromocaoVenda(listaNrRegraProdRecusa);
		pedDaoLocal.insertProdutoConcorrente(listaProdUnidMedidaMarcaConcorrente);
	}

	/**
	 * Rebuilds Globals.listaPromoExclusiva from the order before opening the promotion screen,
	 * whose result returns as 1292. For an edited order the offers are reloaded first. Offers
	 * already in the order take the line's quantity, price and discount with no refusal, and
	 * offers neither bought nor refused are dropped.
	 */
	private void editaItensPromocaoExclusiva()
	{

		editarPromoExclusiva = true;
		RegrasPromocaoExclusiva rpe = new RegrasPromocaoExclusiva(areaVenda, codOpeLogistico, estado, cliente, banco, bancoLocal, tabPreco.getCodigo(), Globals.pedido.getVendaPor(), itens);

		if(Globals.editandoPedido)
		{
			Globals.listaPromoExclusiva = rpe.retornaItensPromo();
		}

		for (int i = 0; i < Globals.listaPromoExclusiva.size(); i++)
		{
			ItemPromocaoExclusiva item = Globals.listaPromoExclusiva.get(i);
			for (ItemPedido ip : itens)
			{
				if (ip.getCodProduto().equals(item.getCdProduto()) && ip.getRegraProduto() != null && ip.getRegraProduto().equals(item.getNrRegraProduto()))
				{
					ItemPromocaoExclusiva itemAux = new ItemPromocaoExclusiva();
					itemAux.setNrRegraProduto(item.getNrRegraProduto());
					itemAux.setNrOrdem(item.getNrOrdem());
					itemAux.setCdProduto(item.getCdProduto());
					itemAux.setDsProduto(item.getDsProduto());
					itemAux.setDsUm(item.getDsUm());
					itemAux.setQtVenda(ip.getQuantidade());
					itemAux.setVlUnitario(ip.getPrecoUnitario());
					itemAux.setNrGrupo(item.getNrGrupo());
					itemAux.setVlFabrica(item.getVlFabrica());
					itemAux.setPcDesconto(ip.getDescontoPorcentagem());
					itemAux.setQtEstoque(item.getQtEstoque());
					itemAux.setQtMaximaVenda(item.getQtMaximaVenda());
					itemAux.setCdRecusa(null);
					Globals.listaPromoExclusiva.set(i, itemAux);
					break;
				}
			}
		}

		// Removal iterates over a copy, since removing from the list being iterated would throw
		// ConcurrentModificationException.
		ArrayList<ItemPromocaoExclusiva> listaAux = new ArrayList<>();
		listaAux.addAll(Globals.listaPromoExclusiva);
		for (ItemPromocaoExclusiva item : listaAux)
		{
			if (item.getCdRecusa() == null && item.getQtVenda() <= 0)
			{
				Globals.listaPromoExclusiva.remove(item);
			}
		}

		Auditoria auditoria = new Auditoria();
		AplicacaoRCPD app = (AplicacaoRCPD) getApplication();
		auditoria.setCodRepre(app.getVendedor().getCodigo());
		auditoria.setNumPedido(Globals.pedido.getNumeroPedido());
		auditoria.setDataHora(DateFormatter.formatDataHora(new Date()));
		auditoria.setImei(AndroidUtils.retornaIMEI(this));
		auditoria.setDescricao("Editou os itens da promoção Exclusiva");
		pedDaoLocal.insertAuditoria(auditoria);

		Intent i = new Intent(this, PromoExclusivaActivity.class);
		startActivityForResult(i, 1292);
	}

	/**
	 * Code picked in the tele-seller dialog; null when none.
	 */
	private Integer cdTelevendedor;

	/**
	 * Lets the user name the tele-seller for an event order. Confirming requires a pick and
	 * cancelling clears it; both then conclude the order.
	 */
	public void selecionarTelevendedorEvento(Eventocomercial eventocomercial)
	{
		final AlertDialog builder = new AlertDialog.Builder(this).create();

		LayoutInflater infRadio = LayoutInflater.from(this);
		final View layoutRadio = infRadio.inflate(R.layout.dialog_selecao_televendedor, null);
		builder.setCancelable(false);

		ImageView icone = (ImageView) layoutRadio.findViewById(R.id.ivIconeApp);
		TextView titulo = (TextView) layoutRadio.findViewById(R.id.tvAppHeader);
		Button positivo = (Button) layoutRadio.findViewById(R.id.btPositivo);
		Button cancelar = (Button) layoutRadio.findViewById(R.id.btNegativo);
		final Spinner spTelevendedor = (Spinner) layoutRadio.findViewById(R.id.spTelevendedor);

		titulo.setText(eventocomercial.getDsEvento());
		icone.setImageResource(R.drawable.ic_agenda);

		//Carregar Televendedores
		final ArrayList<TelevendedorEvento> televendedores = evcDAO.getTelevendedorEvento("id_evento = " + eventocomercial.getIdEvento());

		//Primeiro elemento do spTelevendedor;
		String[] listaTeleVendedores = new String[televendedores.size() + 1];
		// Row 0 is the "Selecione" placeholder, so row n maps to televendedores[n-1]: picking row
		// 1 chooses the first tele-seller.
		listaTeleVendedores[0] = "Selecione";

		if (televendedores.size() > 0)
		{ //Carregar a Lista automaticamente
			for (int i = 0; i < televendedores.size(); i++)
			{
				listaTeleVendedores[i + 1] = televendedores.get(i).getCodUsuario() + " - " + televendedores.get(i).getNomeUsuario().toUpperCase();
			}
		}

		spTelevendedor.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listaTeleVendedores));
		spTelevendedor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				if (arg2 > 0)
				{
					int setPosition = arg2 - 1;
					cdTelevendedor = televendedores.get(setPosition).getCodUsuario();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});

		positivo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!spTelevendedor.getSelectedItem().equals("Selecione")) {
					Globals.pedido.setCodigoTelevendas(String.valueOf(cdTelevendedor));
					conclusaoPedido();
					builder.dismiss();
				} else {
					Toast.makeText(IniciarPedido.this, "Selecione um Televendedor para essa opção.", Toast.LENGTH_LONG).show();
				}
			}
		});

		cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Globals.pedido.setCodigoTelevendas(null);
				cdTelevendedor = null;
				conclusaoPedido();
				builder.dismiss();
			}
		});

		Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibe.vibrate(1000);

		builder.setView(layoutRadio);
		builder.show();
	}

	/**
	 * Reloads the price list for an operator code, null for company sales, into the static
	 * original off the UI thread, showing the activity's progress dialog meanwhile. Afterwards a
	 * stock refresh is offered when the device is online, the centre is not one of two codes, the
	 * list is non-empty and the order has no operator.
	 */
	class LoadProdutosTask extends AsyncTask<Void, Integer, Void>
	{
		private ProgressDialog prgDlg;
		private final Context ctx;
		private final String codOperador;

		public LoadProdutosTask(Context ctx, String codOperador)
		{
			this.ctx = ctx;
			this.codOperador = codOperador;
		}

		@Override
		protected void onPreExecute()
		{
			showProgressDialog();
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			try
			{
				SQLiteDatabase banco = ((AplicacaoRCPD) ctx.getApplicationContext()).getBanco();
				List<ItemListaPreco> itens = new ArrayList<ItemListaPreco>();
				// Clears the client held in RegrasTabelaPreco before the search.
				RegrasTabelaPreco.cliente = null;
				itens = RegrasTabelaPreco.buscarPrecos(banco, cliente,
						tabPreco.getCodigo(), codOperador, areaVenda.getCentro(), hmDescontos, ((AplicacaoRCPD) ctx.getApplicationContext()).getVendedor(),((AplicacaoRCPD) IniciarPedido.this.getApplication()).getBaseContext());

				// An empty result leaves original as it was and only warns the user.
				if (itens == null || itens.isEmpty())
				{
					// Toast precisa ser exibido na thread de interface
					IniciarPedido.this.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							Toast.makeText(ctx, "Não há produtos liberados para este estado/empresa", Toast.LENGTH_LONG).show();
						}
					});
					return null;
				}

				original = new ArrayList<ItemListaPreco>(itens.size());
				original.addAll(itens);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// The activity's shared dialog is dismissed first, whatever the load result.
			dismissProgressDialog();
			if (AndroidUtils.Network.haveConnection(IniciarPedido.this))
			{
				if (!areaVenda.getCentro().equals("0050") && !areaVenda.getCentro().equals("0051"))
				{
					if(original != null && original.size() > 0 && Globals.pedido.getOperadorLogistico() == null)
					{
						avisoAtualizarEstoque();
					}
				}
			}
		}
	}

	/**
	 * Shows the sale options in a list dialog. Tapping highlights a row and tapping it again
	 * clears it; confirming moves spOperadores to the chosen row.
	 */
	public void selecionarOperadorLogistico() {

		final AlertDialog builder = new AlertDialog.Builder(this).create();

		LayoutInflater infRadio = LayoutInflater.from(this);
		final View layoutRadio = infRadio.inflate(R.layout.dialog_selecao, null);
		builder.setCancelable(false);

		listViewOperadores = (ListView) layoutRadio.findViewById(R.id.lvListaOperadores);
		ImageView icone = (ImageView) layoutRadio.findViewById(R.id.ivIconeApp);
		TextView titulo = (TextView) layoutRadio.findViewById(R.id.tvAppHeader);
		Button positivo = (Button) layoutRadio.findViewById(R.id.btConfirmar);

		titulo.setText("Seleção de operador logistico");
		icone.setImageResource(R.drawable.ic_update_docs);
		
		final ArrayAdapter<OpcaoFormaVenda> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, vendaPor);
		listViewOperadores.setAdapter(adapter);

		listViewOperadores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (selectedItemPosition == position)
				{
					selectedItemPosition = -1;
					view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				}
				else
				{
					if (selectedItemPosition != -1)
					{
						// Row views are found by position minus the first visible position,
						// because the list keeps views only for visible rows; an off-screen row
						// gives null and is skipped.
						View prevSelectedItem = parent.getChildAt(selectedItemPosition - parent.getFirstVisiblePosition());
						if (prevSelectedItem != null)
						{
							prevSelectedItem.setBackgroundColor(getResources().getColor(android.R.color.transparent));
						}
					}

					selectedItemPosition = position;
					view.setBackgroundColor(getResources().getColor(R.color.shadowlight));
				}

				BaseAdapter baseAdapter = (BaseAdapter) adapter;
				baseAdapter.notifyDataSetChanged();
			}
		});

		positivo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				spOperadores.setSelection(selectedItemPosition);
				builder.dismiss();
			}
		});

		builder.setView(layoutRadio);
		builder.show();
	}

	/**
	 * True when at least one line has no promotion rule; false for lists made only of promotion
	 * lines, and for an empty list.
	 */
	public boolean validaItensPromoção()
	{
		for (ItemPedido item : itens)
		{
			if(item.getRegraProduto() == null)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Sets all three dates to midnight so the Calendar comparisons in calculaDataAcordada work on
	 * whole days.
	 */
	public void zeraHora() {
		dataEntrega.set(Calendar.HOUR_OF_DAY, 0);
		dataEntrega.set(Calendar.MINUTE, 0);
		dataEntrega.set(Calendar.SECOND, 0);
		dataEntrega.set(Calendar.MILLISECOND, 0);

		dataAcordada.set(Calendar.HOUR_OF_DAY, 0);
		dataAcordada.set(Calendar.MINUTE, 0);
		dataAcordada.set(Calendar.SECOND, 0);
		dataAcordada.set(Calendar.MILLISECOND, 0);

		dataSugerida.set(Calendar.HOUR_OF_DAY, 0);
		dataSugerida.set(Calendar.MINUTE, 0);
		dataSugerida.set(Calendar.SECOND, 0);
		dataSugerida.set(Calendar.MILLISECOND, 0);
	}

	@Override
	public void onNothingSelected(AdapterView arg0)
	{
	}
}
