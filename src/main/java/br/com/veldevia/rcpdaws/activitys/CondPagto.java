/*
 * Runs the payment-condition step of an order: the user picks a payment condition for each group
 * of order items, sees the order total (plus ST when the centre adds it), and confirms. onCreate
 * must run initDAOs, then initVariaveis, then initComponents, then atualizarValores, because each
 * step uses fields set by the one before: DAOs and controller, then the order and its grouped
 * conditions, then views and adapter, then labels. The order comes from Globals.pedido, and
 * confirmation writes the chosen conditions back into it. A CentroUF row, looked up once by the
 * order's company and the client's state, decides whether ST is summed and is reused by several
 * methods. Confirming either finishes with result 100 or opens an exclusive-promotion dialog,
 * whose outcome is turned into this screen's result in onActivityResult.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.veldevia.rcpd.controle.CondicaoPagamentoPedido;
import br.com.veldevia.rcpd.controle.Parametro;
import br.com.veldevia.rcpd.model.CentroUF;
import br.com.veldevia.rcpd.model.ClasseRisco;
import br.com.veldevia.rcpd.model.CondicaoPagamento;
import br.com.veldevia.rcpd.model.Parcela;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.condicaopagamento.AgrupamentoCondicaoPagamento;
import br.com.veldevia.rcpdaws.activitys.condicaopagamento.CondicaoPagamentoController;
import br.com.veldevia.rcpdaws.android.adapters.AgrupamentoLineAdapter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.CentroDAO;
import br.com.veldevia.rcpdaws.bd.ClasseRiscoDAO;
import br.com.veldevia.rcpdaws.bd.CondPagtoDAO;
import br.com.veldevia.rcpdaws.bd.ParametroDAO;
import br.com.veldevia.rcpdaws.bd.ParcelaDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;
import br.com.veldevia.rcpdaws.bd.local.Pedido;
import br.com.veldevia.rcpdaws.dialogs.ClienteRestricaoDialog;
import br.com.veldevia.rcpdaws.dialogs.MessageDialog;
import br.com.veldevia.rcpdaws.dialogs.ObservacaoDialog;
import br.com.veldevia.rcpdaws.dialogs.PrecoMinimoParcelaDialog;
import br.com.veldevia.rcpdaws.dialogs.PromocaoExclusivaDialog;
import br.com.veldevia.rcpdaws.dialogs.interfaces.DialogAction;
import br.com.veldevia.rcpdaws.dialogs.interfaces.ObservacaoDialogInterface;
import br.com.veldevia.rcpdaws.rules.enumerator.EClasseRisco;
import br.com.veldevia.rcpdaws.rules.enumerator.ECondPagto;
import br.com.veldevia.rcpdaws.rules.enumerator.EFormaPagamento;
import br.com.veldevia.rcpdaws.rules.enumerator.EParametros;
import br.com.veldevia.rcpdaws.rules.enumerator.ETipoPedido;
import br.com.veldevia.rcpdaws.rules.enumerator.EVendaPor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CondPagto extends AppCompatActivity {

	private CondicaoPagamentoController condPagtoController;
	private AgrupamentoLineAdapter agrupamentoAdapter;
	private List<AgrupamentoCondicaoPagamento> agrupamentosCondPagto;

	private RecyclerView listaAgrupamentos;
	private TextView lbValorTotal;

	private Button btConfirmarCondPagto;
	private CondPagtoDAO cpDao;
	private ParametroDAO paramDao;
	private ParcelaDAO parcDao;
	private CentroDAO cenDao;
	private CentroUF centroUF;
	private ClasseRiscoDAO crDao;
	private SQLiteDatabase banco;

	private Pedido pedido;

	/**
	 * Order total read from the order in initVariaveis; it is what lbValorTotal shows.
	 */
	private double valor;
	/**
	 * Net total, plus ST when somarSt() is true, recomputed by atualizaTotal and shown in the ST
	 * field.
	 */
	private Double valorTotal;
	private TextView tvLbValoTotalSt;
	private TextView tvValorTotalST;
	private LinearLayout layoutComST;
	private ETipoPedido eTipoPedido;
	private EVendaPor ePedidoVendaPor;
	/**
	 * Percentage from parameter MV_CONDPGTO_INFOR_PE, or 0 when that parameter has no row; passed
	 * to the controller when grouping conditions.
	 */
	public Double percCondPagtoInformar;

	/**
	 * Read in onActivityResult: true makes this screen return 100, false makes it return the
	 * promotion request code 1292.
	 */
	public static boolean recusouTodos;

	public CondPagto() {
		super();
		// Starts with an empty list so atualizarValores and the adapter never receive null before
		// initVariaveis replaces it.
		agrupamentosCondPagto = new ArrayList<>();
		valor = 0;
		valorTotal = 0d;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.condicaopagamento);
		getSupportActionBar().hide();

		TextView tvAppHeader = (TextView) findViewById(R.id.tvAppHeader);
		tvAppHeader.setText(getTitle());

		// The init calls depend on each other's fields, so their order cannot change;
		// atualizarValores also needs lbValorTotal from initComponents.
		try {
			initDAOs();
			initVariaveis();
			initComponents();

			// The controller returns a recalculated list, which replaces the current one.
			agrupamentosCondPagto = atualizarValores(agrupamentosCondPagto);
			validaCondicoesIniciais();

		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * True for bonus orders, or when the client's risk class is the default risk and the sale is
	 * by company; the adapter receives this flag to lock condition changes.
	 */
	private boolean bloqueiaAlterarCondPagto() {
		ClasseRisco clsRisco = crDao.find(Globals.clientePedidoSelecionado.getClasseRisco());

		return eTipoPedido == ETipoPedido.BONIFICADO
				|| (clsRisco.getCodigo().equals(EClasseRisco.RISCO_DEFAULT.getIdentificador()) && ePedidoVendaPor == EVendaPor.EMPRESA);
	}

	private void initVariaveis() {
		Parametro paramCondPagto = paramDao.findByChave(EParametros.MV_CONDPGTO_INFOR_PE);

		pedido = Globals.pedido;
		valor = pedido.getValorTotal();
		eTipoPedido = ETipoPedido.parse(pedido.getTipoPedido());
		ePedidoVendaPor = EVendaPor.parse(pedido.getVendaPor());

		// A value such as "5" becomes 5.0; a non-numeric value makes BigDecimal throw, which
		// reaches the catch in onCreate.
		String condPagtoInformar = paramCondPagto != null ? paramCondPagto.getValor() : "0";
		percCondPagtoInformar = new BigDecimal(condPagtoInformar).doubleValue();

		// somarSt() here triggers the first CentroUF lookup, so pedido must already be assigned
		// above.
		agrupamentosCondPagto = condPagtoController.getCondicoesPagamentoAgrupadas(eTipoPedido, ePedidoVendaPor, somarSt(), pedido, percCondPagtoInformar);
	}

	private void validaCondicoesIniciais() {
		// When the order's current condition is cash, the restriction dialog is shown; its action
		// sets the payment form to CARTEIRA.
		if (condPagtoController.isPagamentoAVista(agrupamentosCondPagto, pedido.getCodCondicaoPagamento())) {
			showClienteRestricaoDialog();
		}

		List<AgrupamentoCondicaoPagamento> agrupamentosSemCond = condPagtoController.agrupamentosSemCondPagto(agrupamentosCondPagto);
		// Shows one dialog per group that has no condition; confirming then stays disabled for the
		// life of this screen.
		for (AgrupamentoCondicaoPagamento agrupamento : agrupamentosSemCond) {
			String mensagem = "Nenhuma condição de pagamento encontrada para o grupo ("
					+ agrupamento.getDescricao() + ").\nEntre em contato com o setor de Crédito!";
			new MessageDialog(this).showOkMessage("Atenção", mensagem);
			btConfirmarCondPagto.setEnabled(false);
		}
	}

	private void initComponents() {
		btConfirmarCondPagto = (Button) findViewById(R.id.btConfirmarCondPagto);
		lbValorTotal = (TextView) findViewById(R.id.pgto_valortotal);
		tvLbValoTotalSt = (TextView) findViewById(R.id.tvTotalPedidoSt);
		tvValorTotalST = (TextView) findViewById(R.id.pgto_valortotalst);
		layoutComST = (LinearLayout) findViewById(R.id.layoutComST);

		listaAgrupamentos = (RecyclerView) findViewById(R.id.lista_agrupamento);
		listaAgrupamentos.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

		// The ST block starts hidden; atualizaTotal shows it only when the centre sums ST.
		layoutComST.setVisibility(View.GONE);
		montarLista();
	}

	public void montarLista() {
		LinearLayoutManager mgr = new LinearLayoutManager(this);
		listaAgrupamentos.setLayoutManager(mgr);

		// The activity is passed both as context and as the owner the adapter calls back; the lock
		// flag comes from bloqueiaAlterarCondPagto.
		agrupamentoAdapter = new AgrupamentoLineAdapter(this, this,
				agrupamentosCondPagto, somarSt(), bloqueiaAlterarCondPagto());
		listaAgrupamentos.setAdapter(agrupamentoAdapter);
		listaAgrupamentos.refreshDrawableState();
	}

	private void initDAOs() {
		banco = ((AplicacaoRCPD) getApplication()).getBanco();
		condPagtoController = new CondicaoPagamentoController(banco);
		cpDao = new CondPagtoDAO(banco);
		paramDao = new ParametroDAO(banco);
		parcDao = new ParcelaDAO(banco);
		cenDao = new CentroDAO(banco);
		crDao = new ClasseRiscoDAO(banco);
	}

	/**
	 * Refreshes the global totals first; for example, a net total of 1000 and ST of 150 give
	 * valorTotal 1150 when ST is summed.
	 */
	public void atualizaTotal() {
		Globals.calculaTotais(banco);
		if (somarSt()) {
			valorTotal = Globals.vlrTotalLiq + Globals.vlrTotalST;
			layoutComST.setVisibility(View.VISIBLE);
		} else {
			valorTotal = Globals.vlrTotalLiq;
		}
	}

	/**
	 * Lazy cache: a found row is kept, but a null result is not, so the query runs again on the
	 * next call.
	 */
	private CentroUF getCentroUF() {
		if (centroUF == null) {
			centroUF = cenDao.find(pedido.getEmpresa(), IniciarPedido.cliente.getUf());
		}

		return centroUF;
	}

	/**
	 * Double.MIN_VALUE is the smallest positive double, not a negative one; it stays the result
	 * unless the sale is by company and the centre defines a minimum installment.
	 */
	private Double getParcelaMinima() {
		Double parcelaMinima = Double.MIN_VALUE;
		if (EVendaPor.EMPRESA == ePedidoVendaPor) {
			CentroUF centroUF = getCentroUF();
			if (centroUF != null && centroUF.getParcelaMinima() != null) {
				parcelaMinima = centroUF.getParcelaMinima().doubleValue();
			}
		}

		return parcelaMinima;
	}

	private boolean somarSt() {
		CentroUF centroUF = getCentroUF();
		if (centroUF == null) {
			return false;
		}

		// Only the exact value "S" turns ST summing on.
		return centroUF.getStSomast().equals("S");
	}

	public List<AgrupamentoCondicaoPagamento> atualizarValores(List<AgrupamentoCondicaoPagamento> agrupamentos) {
		atualizaTotal();
		List<AgrupamentoCondicaoPagamento> novaLista =
				condPagtoController.calculaParcelas(agrupamentos);

		// Always shows valor, the order total, while the ST field below shows valorTotal.
		lbValorTotal.setText("R$ " + LineFormatter.formatValue(valor));
		if (somarSt()) {
			tvValorTotalST.setText("R$ " + LineFormatter.formatValue(valorTotal));
		}

		return novaLista;
	}

	public void voltar(View v) {
		// Returns RESULT_OK with the same intent this screen was started with.
		setResult(RESULT_OK, getIntent());
		finish();
	}

	public void observacoes(View view) {
		if (pedido != null) {
			openObservacaoDialog();
		}
	}

	private void openObservacaoDialog() {
		// The dialog writes the edited text straight into the order through this callback.
		ObservacaoDialogInterface observacaoInterface = new ObservacaoDialogInterface() {
			@Override
			public void preencheObservacao(String observacao) {
				pedido.setObservacao(observacao);
			}
		};

		new ObservacaoDialog(this, pedido.getObservacao(), observacaoInterface).show();
	}

	public void confirmar(View v) {
		// Totals are recalculated before the checks so later steps see current values.
		Globals.calculaTotais(banco);

		for (AgrupamentoCondicaoPagamento agrupamento : agrupamentosCondPagto) {
			CentroUF centroUF = getCentroUF();

			CondicaoPagamento condicaoPagamento = agrupamento.getCondicaoSelecionada().getCondicaoPagamento();

			// For a NORMAL order, the SEM_COBRANCA condition is rejected when the group has any
			// item of category "N".
			if (pedido.getTipoPedido().equals(ETipoPedido.NORMAL.getIdentificador()) &&
					condicaoPagamento.getCodigo().equals(ECondPagto.SEM_COBRANCA.getCodigo())) {

				// sem cobrança não é aceita quando há item de categoria normal
				for (ItemPedido itemPedido : agrupamento.getItensCondicao()) {
					if (itemPedido.getCategoria().equals("N")) {
						String mensagem = "Condição de Pagamento ("
								+ condicaoPagamento.getDescricao()
								+ ") não é permitido para tipo de pedido Normal. ";
						new MessageDialog(this).showOkMessage("Atenção", mensagem);
						// Returning here stops the whole confirmation, so no later group is
						// checked and no conditions are written to the order.
						return;
					}
				}
			}

			if (centroUF != null) {
				centroUF.getParcelaMinima();
			}
			Boolean validado = true;

			// A cash condition forces the payment form to CARTEIRA.
			if (condicaoPagamento.getCodigo() != null && condicaoPagamento.getCodigo().equals(ECondPagto.A_VISTA.getCodigo())) {
				pedido.setCodFormaPagamento(EFormaPagamento.CARTEIRA.getIdentificador());
			}

			if (validado) {
				if (agrupamento.getCondicaoSelecionada() != null) {
					// Stores the chosen condition as the group's previous one.
					agrupamento.setCondPagtoAnterior(agrupamento.getCondicaoSelecionada().getCondicaoPagamento());
				}
			}
		}

		verificaPromocaoExclusiva();
	}

	public void verificaPromocaoExclusiva() {
		try {

			// confirmarCondicoes catches its own errors and rebuilds the screen, so this method
			// continues even after a failed confirmation.
			confirmarCondicoes();
			if (Globals.pedido != null) {
				// verifica se eh para oferecer promo exclusiva
				if (((Globals.pedido.getPedidoExclusivo() != null && Globals.pedido.getPedidoExclusivo().equals("N")
						&& IniciarPedido.adicionarPromoExclusiva
						&& !Globals.editandoPedido)
						&& Globals.utilizaPromo)
				) {

					if (Globals.pedido.getCondicoesPagamentoPedido() != null) {

						for (CondicaoPagamentoPedido condPagto : Globals.pedido.getCondicoesPagamentoPedido()) {

							if (!Globals.editandoPedido) {
								// Copies each current condition code into its previous-code field
								// before the promotion dialog opens.
								condPagto.setCdCondPagtoAnterior(condPagto.getCdCondicaoPagamento());
							}
						}
					}

					avisoPromocaoExclusiva();
				} else {

					// Result 100 ends the step without the promotion dialog.
					setResult(100, getIntent());
					finish();
				}

			}

		} catch (Exception ex) {
			Globals.mensagemErro("Atenção!", "Ocorreram problemas para concluir o pedido, essa tela será recarregada então poderá tentar concluir novamente.\nSe o problema persistir procure o Help Desk Acme Farma. \nMotivo do problema: "
					+ ex.getMessage() + " verificaPromocaoExclusiva()", this);
		}

	}

	public void confirmarCondicoes() {
		try {
			// Reads the groups from the adapter; the order's main condition and its per-group
			// condition list are both derived from them.
			CondicaoPagamento condicaoPagamentoDefaultPedido = condPagtoController.getCondicaoPagamentoDefaultPedido(agrupamentoAdapter.getAgrupamentos());
			List<CondicaoPagamentoPedido> condicoesPagamentoPedido = condPagtoController.getCondicoesPagamentoPedido(agrupamentoAdapter.getAgrupamentos());

			Globals.pedido.setCodCondicaoPagamento(condicaoPagamentoDefaultPedido.getCodigo());
			Globals.pedido.setCondicoesPagamentoPedido(condicoesPagamentoPedido);
		} catch (Exception e) {
			Globals.mensagemErro("Atenção!", "Ocorreram problemas para confirmar a condição de pagamento, essa tela será recarregada então poderá tentar concluir novamente.\nSe o problema persistir procure o Help Desk Acme Farma. \nMotivo do problema: " + e.getMessage(), this);
			// Calling onCreate again inflates the layout anew and rebuilds DAOs, the list and the
			// adapter.
			this.onCreate(null);
		}
	}

	/**
	 * A non-null parcelaMinima overrides valorMinimo; for example, valorMinimo 50, parcelaMinima
	 * 80 and an order of 70 give false. When both are null, the result is false.
	 */
	public boolean validaPagtoRegiao(Double valorMinimo, Double parcelaMinima, Double valorPedido) {

		if (parcelaMinima != null) {
			valorMinimo = parcelaMinima;
		}

		if (valorMinimo == null) {
			return false;
		}

		return valorPedido >= valorMinimo;
	}

	/**
	 * valorMinimo wins and parcelaMinima is only a fallback; each installment is valorPedido times
	 * its percentage over 100, so 300 split into three parcels of 33.33% gives about 99.99 each,
	 * which fails a minimum of 100. No condition, or no parcels, gives true.
	 */
	public boolean validaPagtoPrazo(Double valorMinimo, Double parcelaMinima, Double valorPedido, CondicaoPagamento condicao) {

		if (valorMinimo == null) {
			valorMinimo = parcelaMinima;
		}

		if (valorMinimo == null) {
			return false;
		}

		if (condicao != null) {
			List<Parcela> parcelas = parcDao.getParcelas(condicao.getCodigo());

			if (parcelas != null && !parcelas.isEmpty()) {

				for (Parcela p : parcelas) {
					double valorParcela = (valorPedido * p.getPercentual() / 100.0);
					if (valorParcela < valorMinimo) {
						return false;
					}
				}
			}
		}
		return true;
	}

	public void mensagemValidacaoPrecoMin(String mensagem) {
		PrecoMinimoParcelaDialog dialog = new PrecoMinimoParcelaDialog(this);
		dialog.show(mensagem);
	}

	public void avisoPromocaoExclusiva() {
		// The activity is passed both as context and as the owner the promotion dialog acts on.
		PromocaoExclusivaDialog promocaoExclusivaDialog = new PromocaoExclusivaDialog(this, this);
		promocaoExclusivaDialog.show();
	}

	private void showClienteRestricaoDialog() {
		DialogAction dialogAction = new DialogAction() {
			@Override
			public void execute() {
				// Runs only when the dialog calls execute, setting the payment form to CARTEIRA.
				pedido.setCodFormaPagamento(EFormaPagamento.CARTEIRA.getIdentificador());
			}
		};

		ClienteRestricaoDialog clienteRestricaoDialog = new ClienteRestricaoDialog(this, dialogAction);
		clienteRestricaoDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		int PROMO_EXCLUSIVA = 1292;

		// Results for any other request code are ignored and the screen stays open.
		if (requestCode == PROMO_EXCLUSIVA) {
			int resultadoDialog = recusouTodos ? 100 : PROMO_EXCLUSIVA;

			setResult(resultadoDialog, getIntent());
			finish();
		}
	}
}
