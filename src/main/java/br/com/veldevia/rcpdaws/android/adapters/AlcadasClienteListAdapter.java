/*
 * Lists client-specific commission rules, one RegraAlcadaCliente per row, with client code and
 * name, validity start date, rule type and signed commission percentage. Every getView inflates a
 * fresh row and does not reuse convertView.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.modelo.RegraAlcadaCliente;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.rules.enumerator.ETipoComissao;

import java.util.List;

public class AlcadasClienteListAdapter extends BaseAdapter {

	private Context context;
	private List<RegraAlcadaCliente> alcadas;
	public AlcadasClienteListAdapter(Context context, List<RegraAlcadaCliente> alcadas){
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
		RegraAlcadaCliente alcada = alcadas.get(position);
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewRet = layoutInflater.inflate(R.layout.list_item_alcada_cliente, null);
		TextView tvCodigoCli = (TextView)viewRet.findViewById(R.id.tvCodigoCli);
		TextView tvRazaoSocial = (TextView)viewRet.findViewById(R.id.tvRazaoSocial);
		TextView tvInicioVig = (TextView)viewRet.findViewById(R.id.tvInicioVig);
		TextView tvTpRegra = (TextView)viewRet.findViewById(R.id.tvTpRegra);
		TextView tvComissaoRegra = (TextView)viewRet.findViewById(R.id.tvComissaoRegra);
		
		// The rule's stored type code is parsed into ETipoComissao, which supplies both the sign
		// and the type description shown.
		ETipoComissao tipoComissao = ETipoComissao.parse(alcada.getAlcada().getTipoComissao());
		// Only DECRESCIMO gets "-"; every other parsed type gets "+". For example, a decrease rule
		// of 2.5 shows as "-2.5".
		String sinalComissao = tipoComissao == ETipoComissao.DECRESCIMO ? "-" : "+";
		tvCodigoCli.setText(String.valueOf(alcada.getCliente().getCodigo()));
		tvRazaoSocial.setText(String.valueOf(alcada.getCliente().getRazaoSocial()));
		// The validity start date is converted to text by AndroidUtils.convertDatetoString.
		tvInicioVig.setText(AndroidUtils.convertDatetoString(alcada.getAlcada().getDataInicio()));
		tvTpRegra.setText(tipoComissao.getDescricao());
		tvComissaoRegra.setText(sinalComissao + alcada.getAlcada().getPercentComissao());
		return viewRet;
	}

}
