/*
 * Shows payment-condition groupings in a RecyclerView, and keeps a second list in the same
 * activity window filled with the installments of the highlighted grouping. Each grouping row has
 * totals and a spinner of available conditions. The constructor finds the installment list and the
 * header views in the activity's decor view, so the activity layout must already be set, and the
 * grouping list must be non-empty because index 0 is loaded at once. Tapping a row stores its
 * position in rowIndex and reloads the installments. Choosing a different condition asks the
 * activity, which must be a CondPagto, to recalculate, then replaces the grouping list and reloads
 * the installments.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.activitys.CondPagto;
import br.com.veldevia.rcpdaws.activitys.IniciarPedido;
import br.com.veldevia.rcpdaws.activitys.condicaopagamento.AgrupamentoCondicaoPagamento;
import br.com.veldevia.rcpdaws.activitys.condicaopagamento.CondicaoDisponibilidade;
import br.com.veldevia.rcpdaws.activitys.condicaopagamento.ParcelaCondicao;
import br.com.veldevia.rcpdaws.android.adapters.viewholders.AgrupamentoLineHolder;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.local.CondPgtoPedidoDAO;
import br.com.veldevia.rcpdaws.dialogs.RestricaoClienteDialog;
import br.com.veldevia.rcpdaws.rules.enumerator.ECondPagto;

import java.util.ArrayList;
import java.util.List;

public class AgrupamentoLineAdapter extends RecyclerView.Adapter<AgrupamentoLineHolder> {

	private Activity activity;
	private Context context;
	/**
	 * Replaced by the list returned from CondPagto.atualizarValores whenever a row's spinner picks
	 * a different condition.
	 */
	private List<AgrupamentoCondicaoPagamento> agrupamentos;
	/**
	 * Installments of the grouping currently shown in listaParcelas; reassigned on every
	 * updateParcelas call.
	 */
	private List<ParcelaCondicao> parcelas;
	private ParcelaLineAdapter parcelaLineAdapter;
	/**
	 * Rebuilt on every bind, so it only ever refers to the spinner of the most recently bound row.
	 */
	private CondPagtoSpinnerAdapter adapter;
	private LinearLayoutManager linearLayoutManager;
	private RecyclerView listaParcelas;
	private TextView condPgtoCabecalhoComST;
	private TextView condPgtoCabecalhoComSTAprox;
	private TextView descricaoCondicaoPagamento;
	private CondPgtoPedidoDAO condPgtoPedidoDAO;
	/**
	 * Drives the with-ST header columns here and is passed on to ParcelaLineAdapter for the
	 * installment rows.
	 */
	private boolean exibeST;
	private boolean bloquearAlteracaoCondpagto;
	/**
	 * Position of the highlighted grouping; starting at 0 matches the updateParcelas(0) call in
	 * the constructor, so the first row is gray and its installments are listed.
	 */
	private Integer rowIndex = 0;

	public AgrupamentoLineAdapter(Context context, Activity activity, List<AgrupamentoCondicaoPagamento> agrupamentos, boolean exibeST, boolean bloquearAlteracaoCondpagto) {
		this.context = context;
		this.activity = activity;
		this.agrupamentos = agrupamentos;
		this.exibeST = exibeST;
		this.bloquearAlteracaoCondpagto = bloquearAlteracaoCondpagto;

		linearLayoutManager = new LinearLayoutManager(context);

		// Views are looked up in the whole activity window rather than in a row, because the
		// installment list and headers sit outside this RecyclerView.
		View view = activity.getWindow().getDecorView();
		listaParcelas = (RecyclerView) view.findViewById(R.id.lista_parcelas);
		listaParcelas.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
		listaParcelas.setLayoutManager(linearLayoutManager);
		AgrupamentoCondicaoPagamento agrupamentoItem = agrupamentos.get(0);
		this.parcelas = (agrupamentoItem != null) ? agrupamentoItem.getParcelas() : new ArrayList<>();
		// Runs before the header fields are assigned; descricaoCondicaoPagamento is still null
		// here, so updateDetalhesdescricaoCondicaoPagamento looks the view up itself.
		updateParcelas(0);
		condPgtoCabecalhoComST = (TextView) view.findViewById(R.id.condPgtoCabecalhoComST);
		condPgtoCabecalhoComSTAprox = (TextView) view.findViewById(R.id.condPgtoCabecalhoComSTAprox);
		// INVISIBLE rather than GONE keeps the header's space, so columns stay aligned whether or
		// not ST is shown.
		condPgtoCabecalhoComST.setVisibility(exibeST ? View.VISIBLE : View.INVISIBLE);
		condPgtoCabecalhoComSTAprox.setVisibility(exibeST ? View.VISIBLE : View.INVISIBLE);

		// The application object must be an AplicacaoRCPD to supply the local database.
		condPgtoPedidoDAO = new CondPgtoPedidoDAO(((AplicacaoRCPD) activity.getApplication()).getBancoLocal());
		this.descricaoCondicaoPagamento = (TextView) view.findViewById(R.id.descricaoCondicaoPagamento);
	}

	/**
	 * Loads the grouping at rowIndex1, writes its description to the header and attaches a new
	 * ParcelaLineAdapter over its installments. The final notifyDataSetChanged rebinds every
	 * grouping row, so the gray highlight follows rowIndex and each spinner gets a fresh adapter
	 * and listener.
	 */
	private void updateParcelas(int rowIndex1) {
		AgrupamentoCondicaoPagamento agrupamentoItem = agrupamentos.get(rowIndex1);
		parcelas = (agrupamentoItem != null) ? agrupamentoItem.getParcelas() : new ArrayList<>();
		updateDetalhesdescricaoCondicaoPagamento(agrupamentoItem);
		parcelaLineAdapter = new ParcelaLineAdapter(context, activity, parcelas, exibeST);
		listaParcelas.setAdapter(parcelaLineAdapter);
		listaParcelas.refreshDrawableState();
		parcelaLineAdapter.notifyDataSetChanged();
		notifyDataSetChanged();
	}

	/**
	 * Writes the upper-cased grouping description to the header, looking the TextView up in the
	 * window only if the field has not been set yet.
	 */
	private void updateDetalhesdescricaoCondicaoPagamento( AgrupamentoCondicaoPagamento anterior) {
		if  ((anterior != null) &&  (descricaoCondicaoPagamento == null)){
			descricaoCondicaoPagamento = (TextView) activity.getWindow().getDecorView().findViewById(R.id.descricaoCondicaoPagamento);
		}
		descricaoCondicaoPagamento.setText(anterior.getDescricao().toUpperCase());

	}

	/**
	 * Binds one grouping row. It sets the totals and the highlight, fills the spinner with the
	 * grouping's conditions preselected on the stored one, and wires the spinner and row-tap
	 * handlers.
	 */
	@Override
	public void onBindViewHolder(final AgrupamentoLineHolder holder, final int position) {
		final AgrupamentoCondicaoPagamento agrupamento = agrupamentos.get(position);
		// A null grouping leaves the recycled row showing whatever it was last bound to.
		if (agrupamento == null) {
			return;
		}
		holder.tvDescAgrupamento.setText(agrupamento.getDescricao().toUpperCase());
		holder.tvTotalSemST.setText("R$ " + LineFormatter.formatValue(agrupamento.getValorTotal().doubleValue()));
		holder.tvTotalComST.setText("R$ " + LineFormatter.formatValue(agrupamento.getValorTotalST().doubleValue()));
		holder.tvTotalComST.setVisibility(exibeST ? View.VISIBLE : View.INVISIBLE);
		// Only the row whose position equals rowIndex is gray; every other row is transparent.
		holder.rowLinearlayout.setBackgroundColor(rowIndex == position ? Color.LTGRAY : Color.TRANSPARENT);
		adapter = new CondPagtoSpinnerAdapter(context, R.layout.spinner_row_condpagto, agrupamento.getCondicoes(), activity);
		holder.spCondicoesPagamento.setAdapter(adapter);
		holder.spCondicoesPagamento.setSelection(agrupamento.getCondicoes().indexOf(agrupamento.getCondicaoSelecionada()));
		holder.spCondicoesPagamento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// This position is the spinner index inside the grouping's condition list, not the
				// row position of the enclosing method.
				CondicaoDisponibilidade condicao = agrupamento.getCondicoes().get(position);
				// Comparing condition codes makes a callback for the already stored condition,
				// such as the spinner reporting its initial selection, do nothing, so only a real
				// change triggers recalculation.
				if (!condicao.getCondicaoPagamento().getCodigo().equals(agrupamento.getCondicaoSelecionada().getCondicaoPagamento().getCodigo())) {
					agrupamento.setCondicaoSelecionada(condicao);
					List<AgrupamentoCondicaoPagamento> agrupamentosComPrioridade = ((CondPagto) activity).atualizarValores(agrupamentos);
					// Later binds, getItemCount and getAgrupamentos all read the recalculated list
					// from here on.
					agrupamentos = agrupamentosComPrioridade;
					if (IniciarPedido.cliente != null) {
						// The restriction dialog appears only when the order's client is
						// registered with the A_VISTA code and the newly chosen condition has a
						// different code.
						if (ECondPagto.A_VISTA.getCodigo().equals(IniciarPedido.cliente.getCondPagto()) && !ECondPagto.A_VISTA.getCodigo().equals(condicao.getCondicaoPagamento().getCodigo()))
							new RestricaoClienteDialog(activity).show();
					}
					// Reloads the installments of the highlighted row, which need not be the row
					// whose spinner changed.
					updateParcelas(rowIndex);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// When changes are blocked, the spinner is disabled and moved to SEM_COBRANCA if this
		// grouping offers it. The listener is already attached, so this selection can trigger a
		// recalculation.
		holder.spCondicoesPagamento.setEnabled(!bloquearAlteracaoCondpagto);
		if (bloquearAlteracaoCondpagto) {
			CondicaoDisponibilidade condicaoSemCobranca = getCondicaoByCodigo(agrupamento, ECondPagto.SEM_COBRANCA.getCodigo());
			if (condicaoSemCobranca != null) {
				holder.spCondicoesPagamento.setSelection(agrupamento.getCondicoes().indexOf(condicaoSemCobranca));
			}
		}
		holder.rowLinearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Captures the bind position as the new highlight; updateParcelas then rebinds all
				// rows to move the gray background.
				rowIndex = position;
				updateParcelas(position);
			}
		});
		// A missing previous condition shows the label followed by an empty string.
		holder.tvCondPagtoAnterior.setText("Última condição de pagamento : " + ((agrupamento.getCondPagtoAnterior() == null) ? "" : agrupamento.getCondPagtoAnterior().getDescricao()));
	}

	@Override
	public AgrupamentoLineHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating against the parent with attachToRoot false gives the row the parent's layout
		// params without adding it twice.
		View view = inflater.inflate(R.layout.list_item_agrupamento_condpagto, viewGroup, false);
		return new AgrupamentoLineHolder(view);
	}

	@Override
	public int getItemCount() {
		return agrupamentos.size();
	}

	/**
	 * Linear search that returns the first condition whose code equals codigo, or null when the
	 * grouping offers none.
	 */
	private CondicaoDisponibilidade getCondicaoByCodigo(AgrupamentoCondicaoPagamento agrupamento, String codigo) {
		for (CondicaoDisponibilidade condicao : agrupamento.getCondicoes())
			if (condicao.getCondicaoPagamento().getCodigo().equals(codigo)) {
				return condicao;
			}
		return null;
	}
	public List<AgrupamentoCondicaoPagamento> getAgrupamentos() {
		return agrupamentos;
	}
}
