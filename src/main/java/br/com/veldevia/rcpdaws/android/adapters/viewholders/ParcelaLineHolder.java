/*
 * Caches the views of one installment row for a RecyclerView adapter: number, days, payment date
 * and the two amount texts.
 */
package br.com.veldevia.rcpdaws.android.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.veldevia.rcpdaws.R;

public class ParcelaLineHolder extends RecyclerView.ViewHolder {

    public View view;
    public TextView tvNrParcela;
    public TextView tvNrDias;
    public TextView tvDataPagamento;
    public TextView tvParcelaComST;
    public TextView tvParcelaSemST;

    /**
     * All five lookups run once here, so rebinding a recycled row only sets text; a missing id
     * leaves its field null.
     */
    public ParcelaLineHolder(View view) {
        super(view);
        this.view = view;
        tvNrParcela = (TextView) view.findViewById(R.id.tvNrParcela);
        tvNrDias = (TextView) this.view.findViewById(R.id.tvNrDias);
        tvDataPagamento = (TextView) this.view.findViewById(R.id.tvDataPagamento);
        tvParcelaComST = (TextView) this.view.findViewById(R.id.tvParcelaComST);
        tvParcelaSemST = (TextView) this.view.findViewById(R.id.tvParcelaSemST);
    }

}
