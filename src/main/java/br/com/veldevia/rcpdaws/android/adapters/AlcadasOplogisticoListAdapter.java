/*
 * Lists logistics-operator approval rules with operator code, operator name and validity start
 * date. When a rule has no linked operator, the row shows "-" as the code and "NÃO IMPORTADO: "
 * followed by the rule's CNPJ as the name.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.modelo.RegraAlcadaOplogistico;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;

import java.util.List;

public class AlcadasOplogisticoListAdapter extends BaseAdapter {

	private Context context;
	private List<RegraAlcadaOplogistico> alcadas;
	public AlcadasOplogisticoListAdapter(Context context, List<RegraAlcadaOplogistico> alcadas){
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
		RegraAlcadaOplogistico alcada = alcadas.get(position);
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is not reused.
		View viewRet = layoutInflater.inflate(R.layout.list_item_alcada_oplogistico, null);
		TextView tvCodigoCli = (TextView)viewRet.findViewById(R.id.tvCodigoCli);
		TextView tvRazaoSocial = (TextView)viewRet.findViewById(R.id.tvRazaoSocial);
		TextView tvInicioVig = (TextView)viewRet.findViewById(R.id.tvInicioVig);
		
		// Defaults for a rule with no linked operator, overwritten below when getOperador returns
		// one.
		String nomeClinte = "NÃO IMPORTADO: " + alcada.getCnpjOperador();
		String codClinte = "-";
		if (alcada.getOperador() != null) {
			codClinte = String.valueOf(alcada.getOperador().getCodigo());
			nomeClinte = String.valueOf(alcada.getOperador().getDescricao());
		}
		tvCodigoCli.setText(codClinte);
		tvRazaoSocial.setText(nomeClinte);
		// The validity start comes from the rule's getDataInicial, formatted with
		// AndroidUtils.convertDatetoString.
		tvInicioVig.setText(AndroidUtils.convertDatetoString(alcada.getAlcada().getDataInicial()));
		
		return viewRet;
	}

}
