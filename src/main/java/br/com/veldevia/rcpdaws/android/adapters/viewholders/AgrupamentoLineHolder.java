/*
 * Caches the views of one grouping row for a RecyclerView adapter, so binding code can set texts,
 * the payment-condition spinner and the row layout without repeated lookups.
 */
package br.com.veldevia.rcpdaws.android.adapters.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.veldevia.rcpdaws.R;

public class AgrupamentoLineHolder extends RecyclerView.ViewHolder {

    public View view;
    public TextView tvDescAgrupamento;
    public TextView tvTotalSemST;
    public TextView tvTotalComST;
    public Spinner spCondicoesPagamento;
    public LinearLayout rowLinearlayout;
    public TextView tvCondPagtoAnterior;

    /**
     * Each lookup runs once per holder; a field is null if its id is absent from the inflated
     * layout.
     */
    public AgrupamentoLineHolder(View view) {
        super(view);
        this.view = view;
        this.tvDescAgrupamento = (TextView) view.findViewById(R.id.tvDescAgrupamento);
        this.tvTotalSemST = (TextView) this.view.findViewById(R.id.tvTotalSemST);
        this.tvTotalComST = (TextView) this.view.findViewById(R.id.tvTotalComST);
        this.spCondicoesPagamento = (Spinner) this.view.findViewById(R.id.spCondicoesPagamento);
        // The row layout is exposed separately so callers can act on the whole line, not just its
        // texts.
        this.rowLinearlayout = (LinearLayout) this.view.findViewById(R.id.linha_agrupamento_condpagto);
        this.tvCondPagtoAnterior = (TextView) this.view.findViewById(R.id.tvCondPagtoAnterior);
    }

}
