/*
 * Lists commission rules for client networks with network code and name, validity period,
 * percentage and an increase or decrease label. Every getView inflates a new row and does not
 * reuse convertView.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.veldevia.rcpd.model.AlcadaLiberacaoRedeCliente;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;

import java.util.List;

public class AlcadasRedeClienteListAdapter extends BaseAdapter {

	private Context context;
	private List<AlcadaLiberacaoRedeCliente> alcadas;
	public AlcadasRedeClienteListAdapter(Context context, List<AlcadaLiberacaoRedeCliente> alcadas){
		this.context = context;
		this.alcadas = alcadas;
	}
	@Override
	public int getCount() {
		return alcadas.size();
	}

	@Override
	public Object getItem(int position) {
		return alcadas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just the list positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlcadaLiberacaoRedeCliente alcada = alcadas.get(position);
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewRet = layoutInflater.inflate(R.layout.list_item_alcada_rede_cliente, null);
		TextView tvCodigoRede = (TextView)viewRet.findViewById(R.id.tvCodigoRede);
		TextView tvRede = (TextView)viewRet.findViewById(R.id.tvRede);
		TextView tvInicio = (TextView)viewRet.findViewById(R.id.tvInicio);
		TextView tvTermino = (TextView)viewRet.findViewById(R.id.tvTermino);
		TextView tvPercentual = (TextView)viewRet.findViewById(R.id.tvPercentual);
		TextView tvTipo = (TextView)viewRet.findViewById(R.id.tvTipo);
		
		tvCodigoRede.setText(String.valueOf(alcada.getCodigoRede()));
		tvRede.setText(alcada.getDescRede());
		// Start and end dates both go through AndroidUtils.convertDatetoString.
		tvInicio.setText(AndroidUtils.convertDatetoString(alcada.getDataInicio()));
		tvTermino.setText(AndroidUtils.convertDatetoString(alcada.getDataTermino()));
		// The percentage is followed by a percent sign, so 1.5 shows as "1.5%".
		tvPercentual.setText(alcada.getPercentComissao() + "%");
		// Only a type code equal to "A" shows ACRESCIMO; any other value, null included, shows
		// DECRESCIMO.
		if (String.valueOf('A').equals(alcada.getTipoComissao())){
			tvTipo.setText("ACRESCIMO");
		} else {
			tvTipo.setText("DECRESCIMO");
		}
		
		
		return viewRet;
	}

}
