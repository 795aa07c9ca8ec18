/*
 * Binds the installments of a payment condition into RecyclerView rows, each with installment
 * number, days, payment date, and the value without and with ST. The constructor finds the with-ST
 * column header in the activity's window and sets its visibility from exibeSt. Every bound row
 * applies the same flag to its with-ST value, so the header and the cells show or hide together.
 * Dates go through one shared day/month/four-digit-year formatter, and values get an "R$ " prefix
 * before the LineFormatter.formatValue text.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.condicaopagamento.AgrupamentoCondicaoPagamento;
import br.com.veldevia.rcpdaws.activitys.condicaopagamento.ParcelaCondicao;
import br.com.veldevia.rcpdaws.android.adapters.viewholders.ParcelaLineHolder;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;

import java.text.SimpleDateFormat;
import java.util.List;

public class ParcelaLineAdapter extends RecyclerView.Adapter<ParcelaLineHolder> {
    private Context context;
    private Activity activity;
    private List<ParcelaCondicao> parcelasCondicao;
    private AgrupamentoCondicaoPagamento agrupamentoSelecionado;
    private boolean exibeST;
    public TextView parcelaCabecalhoComST;
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    public ParcelaLineAdapter(Context context, Activity activity, List<ParcelaCondicao> parcelasCondicao, boolean exibeSt) {
        this.context = context;
        this.activity = activity;
        this.parcelasCondicao = parcelasCondicao;
        this.exibeST = exibeSt;

        // Obtenção do cabeçalho das parcelas COM ST
        parcelaCabecalhoComST = activity.getWindow().getDecorView().findViewById(R.id.parcelasCabecalhoComST);
        // INVISIBLE rather than GONE keeps the header's space, so the other columns stay in place
        // when ST is hidden.
        parcelaCabecalhoComST.setVisibility(exibeSt ? View.VISIBLE : View.INVISIBLE);
    }

    @NonNull
    @Override
    public ParcelaLineHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater linf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = linf.inflate(R.layout.list_item_agrupamento_parcela, viewGroup, false);
        return new ParcelaLineHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull ParcelaLineHolder parcelaLineHolder, int position) {

        ParcelaCondicao parcelaCondicao = parcelasCondicao.get(position);
        // A null entry is skipped, and no field of the holder is written for it.
        if (parcelaCondicao==null) return;

        parcelaLineHolder.tvNrParcela.setText(""+parcelaCondicao.getNrParcela());
        parcelaLineHolder.tvNrDias.setText(""+parcelaCondicao.getNrDias());
        // getData() must not be null, since SimpleDateFormat.format needs a date.
        parcelaLineHolder.tvDataPagamento.setText(sdf.format(parcelaCondicao.getData()));

        parcelaLineHolder.tvParcelaSemST.setText("R$ "+ LineFormatter.formatValue(parcelaCondicao.getValor()));
        parcelaLineHolder.tvParcelaComST.setText("R$ "+LineFormatter.formatValue(parcelaCondicao.getValorComST()));
        // INVISIBLE keeps the cell's width, matching the header set in the constructor.
        parcelaLineHolder.tvParcelaComST.setVisibility(exibeST? View.VISIBLE:View.INVISIBLE);

    }

    @Override
    public int getItemCount() {
        return parcelasCondicao.size();
    }

}
