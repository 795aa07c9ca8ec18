/*
 * Builds list rows from a list of TituloReceber records, showing each record's fields, two
 * formatted dates, a two-decimal value, a day count and a coloured status dot. The adapter reads
 * the caller's list and context as given, so changes to the list show on the next redraw. getView
 * works out the day count first and reuses it to pick the dot colour.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.veldevia.rcpd.model.TituloReceber;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;

import java.math.RoundingMode;
import java.util.Date;
import java.util.List;

public class TituloReceberListAdapter extends BaseAdapter {

	private Context context;
	private List<TituloReceber> lista;
	
	public TituloReceberListAdapter(Context context, List<TituloReceber> lista) {
		this.context = context;
		this.lista = lista;		
	}	
		
	@Override
	public int getCount() {
		return lista.size();
	}

	@Override
	public Object getItem(int position) {
		return lista.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TituloReceber itemProduto = lista.get(position);
		
		LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; the incoming convertView is overwritten, not
        // reused.
        convertView = mInflater.inflate(R.layout.list_item_titulos_receber, null);
        
        TextView tvCentro = (TextView) convertView.findViewById(R.id.tvCentro);
        TextView tvAno = (TextView) convertView.findViewById(R.id.tvAno);
        TextView tvItem = (TextView) convertView.findViewById(R.id.tvItem);
        TextView tvReferencia = (TextView) convertView.findViewById(R.id.tvReferencia);
        TextView tvTipo = (TextView) convertView.findViewById(R.id.tvTipo);
        TextView tvEmissao = (TextView) convertView.findViewById(R.id.tvEmissao);
        TextView tvVencimento = (TextView) convertView.findViewById(R.id.tvVencimento);
        TextView tvValor = (TextView) convertView.findViewById(R.id.tvValor);
        TextView tvDias = (TextView) convertView.findViewById(R.id.tvDias);
        ImageView ivStatus = (ImageView) convertView.findViewById(R.id.ivStatus);
        
        // Day difference between the due date and today's date, passed as a string; negative
        // results are clamped to zero, so the column never shows a negative count.
        int dif = AndroidUtils.diferencaEntreDatas(itemProduto.getTreVencimento(), AndroidUtils.convertDatetoString(new Date()));
        if(dif < 0){
        	dif = 0;
        }
        tvDias.setText(String.valueOf(dif));
        tvCentro.setText(itemProduto.getTreCentro());
        tvAno.setText(itemProduto.getTreAnofiscal());
        tvItem.setText(itemProduto.getTreItem());
        tvReferencia.setText(itemProduto.getTreReferencia());
        tvTipo.setText(itemProduto.getTreTipo());
        tvEmissao.setText(AndroidUtils.montaDataFormatada(itemProduto.getTreEmissao()));
        tvVencimento.setText(AndroidUtils.montaDataFormatada(itemProduto.getTreVencimento()));
        // Rounded half-up to two places before display, e.g. 10.005 shows as 10.01 and 3.1 as
        // 3.10.
        tvValor.setText(String.valueOf(itemProduto.getTreValor().setScale(2, RoundingMode.HALF_UP)));
		
        // Only records whose Dc field equals "S" get red or green: red when the clamped count is
        // above zero, green when it is zero. Any other value gets yellow.
        if(itemProduto.getTreDc().equals("S")){
    		if(dif > 0){
    			ivStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_red));
    		}else{
    			ivStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_green));
    		}
        }else{
        	ivStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_yellow));
        }
        
        return convertView;
	}

}
