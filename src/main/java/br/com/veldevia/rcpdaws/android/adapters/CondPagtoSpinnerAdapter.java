/*
 * Feeds a spinner with payment conditions paired with their availability. The closed spinner row
 * shows only the description. Each drop-down row shows description, availability text, code and
 * installment count, in green when available and red when not, and unavailable rows also get a
 * light gray background. isEnabled reads the same isDisponivel flag, so unavailable conditions
 * stay visible in the list but cannot be picked. Both view methods inflate a new row on every call
 * and do not reuse convertView.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.veldevia.rcpd.model.CondicaoPagamento;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.condicaopagamento.CondicaoDisponibilidade;

import java.util.List;

public class CondPagtoSpinnerAdapter extends ArrayAdapter<CondicaoDisponibilidade> {

    /**
     * The same list object is handed to the superclass, so positions used here line up with the
     * ArrayAdapter's own positions.
     */
    private List<CondicaoDisponibilidade> condicoes;
    private Activity activity;
    private Context context;

    public CondPagtoSpinnerAdapter(Context context, int textViewResourceId,
                               List<CondicaoDisponibilidade> objects, Activity activity) {
        super(context, textViewResourceId, objects);
        this.condicoes = objects;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only available conditions can be selected
        return condicoes.get(position).isDisponivel();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated with the activity's inflater and attachToRoot false, because the
        // spinner adds the returned view to its parent itself.
        LayoutInflater inflater = activity.getLayoutInflater();
        View row = inflater.inflate(R.layout.spinner_row_condpagto, parent,
                false);
        CondicaoDisponibilidade cd = condicoes.get(position);
        CondicaoPagamento item = cd.getCondicaoPagamento();

        TextView descTV = (TextView) row.findViewById(R.id.tvCondPagtoSelecao);
        // The collapsed spinner shows only the description, whether or not the condition is
        // available.
        descTV.setText(item.getDescricao());

        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View row = inflater.inflate(R.layout.spinner_dropdown_condpagto, parent, false);
        CondicaoDisponibilidade cdsp = condicoes.get(position);
        CondicaoPagamento item = cdsp.getCondicaoPagamento();

        int cor;

        // One color is chosen here and later applied to all four text fields, so a row is either
        // all green or all red.
        if(cdsp.isDisponivel()){
            cor = activity.getResources().getColor(R.color.green);
        } else {
            cor = activity.getResources().getColor(R.color.red);
        }

        TextView descTV = (TextView) row.findViewById(R.id.tvCondPagtoDropDown);
        TextView statusTV = (TextView) row.findViewById(R.id.tvCondPagtoStatusDropDown);
        TextView codTV = (TextView) row.findViewById(R.id.tvCondPagtoCodDropDown);
        TextView nrParTV = (TextView) row.findViewById(R.id.tvCondPagtoParcelaDropDown);
        descTV.setText(item.getDescricao());
        statusTV.setText(cdsp.getDescricaoDisponibilidade());
        codTV.setText(item.getCodigo());
        // The installment count is converted with String.valueOf because TextView.setText with a
        // plain int would treat it as a string resource id.
        nrParTV.setText(String.valueOf(cdsp.getNrParcelas()));
        descTV.setTextColor(cor);
        statusTV.setTextColor(cor);
        codTV.setTextColor(cor);
        nrParTV.setTextColor(cor);

        // Only unavailable rows get the gray background; available rows keep whatever background
        // the layout defines.
        if(!cdsp.isDisponivel()){
            LinearLayout layout = (LinearLayout) row.findViewById(R.id.dropdownCondpagtoLayout);
            layout.setBackgroundColor(Color.LTGRAY);
        }

        return row;
    }
}
