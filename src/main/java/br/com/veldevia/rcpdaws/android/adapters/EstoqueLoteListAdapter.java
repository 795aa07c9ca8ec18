/*
 * Lists free stock lots for a product, one row per lot with lot code, unit, quantity, expiry and
 * validity dates, a note and the last update date. The row background is chosen in priority order.
 * First comes the lot whose position equals the static IniciarPedido.positionLoteSelected, which
 * is shown in light gray. Next come lots whose day count until expiry is below 90, shown in light
 * red. All others are white. Because the selection is read from a static field inside getView, a
 * change in selection shows only after the list asks for its rows again.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.veldevia.rcpd.model.EstoqueLivreLoteEstrategico;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.IniciarPedido;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;

import java.util.Date;
import java.util.List;

public class EstoqueLoteListAdapter extends BaseAdapter {
	private Context context;
	private List<EstoqueLivreLoteEstrategico> listaEstoque;
	
	
	public EstoqueLoteListAdapter(Context context, List<EstoqueLivreLoteEstrategico> listaEstoque) {
		super();
		this.context = context;
		this.listaEstoque = listaEstoque;
	}

	@Override
	public int getCount() {
		
		return listaEstoque.size();
	}

	@Override
	public Object getItem(int position) {
		
		return listaEstoque.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EstoqueLivreLoteEstrategico itemEstoqueLote = listaEstoque.get(position);
		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call with a null parent; convertView is not reused.
		View view = layoutInflater.inflate(R.layout.list_item_estoque_lote, null);
		
		TextView tvLote = (TextView) view.findViewById(R.id.tvLote);
		TextView tvUm = (TextView) view.findViewById(R.id.tvUm);
		TextView tvQtdEstoque = (TextView) view.findViewById(R.id.tvQtdEstoque);
		TextView tvDtVcto = (TextView) view.findViewById(R.id.tvDtVcto);
		TextView tvDtVigIni = (TextView) view.findViewById(R.id.tvDtVigIni);
		TextView tvDtVigFim = (TextView) view.findViewById(R.id.tvDtVigFim);
		TextView tvObservacao = (TextView) view.findViewById(R.id.tvObservacao);
		TextView tvAtualizacao = (TextView) view.findViewById(R.id.tvAtualizacao);
		
		tvLote.setText(itemEstoqueLote.getCdLote());
		tvUm.setText(itemEstoqueLote.getCdUm());
		// The quantity goes through String.valueOf so setText receives text rather than a number
		// it could read as a resource id.
		tvQtdEstoque.setText(String.valueOf(itemEstoqueLote.getQtEstoque()));
		tvDtVcto.setText(itemEstoqueLote.getDtVencimento());
		tvDtVigIni.setText(itemEstoqueLote.getDtInicio());
		tvDtVigFim.setText(itemEstoqueLote.getDtFinal());
		tvObservacao.setText(itemEstoqueLote.getDsObs());
		tvAtualizacao.setText(itemEstoqueLote.getDtAtualizacao());
		
		// Dias de hoje até o vencimento, negativos se o lote já venceu
		int diasVencimento = -AndroidUtils.diferencaEntreDatas(AndroidUtils.inverteDataFormatada(itemEstoqueLote.getDtVencimento()), AndroidUtils.convertDatetoString(new Date()));
		
		//Lote selecionado
		if (position == IniciarPedido.positionLoteSelected) {
			
			// The selection check comes first, so a selected lot is gray even if it is close to
			// expiry.
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.layoutItemEstoque);
			layout.setBackgroundColor(Color.LTGRAY);
		}
		//Se o vencimento estiver prestes a vencer
		else if (diasVencimento < 90){
			
			// Any diasVencimento below 90 lands here, for example 30 or a negative value; 90 or
			// more falls through to white.
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.layoutItemEstoque);
			layout.setBackgroundColor(context.getResources().getColor(R.color.light_red));	
		}
		else {
			
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.layoutItemEstoque);
			// White is set explicitly so every row gets a definite background from one of the
			// three branches.
			layout.setBackgroundColor(context.getResources().getColor(R.color.branco));	
		}
		
		return view;
	}

}
