/*
 * Lists approval levels (AlcadaLiberacao) with their variation range, external and internal
 * commission, and a colored legend image. The telaIniciarPedido flag picks one of two row layouts,
 * which must both contain the same view ids. The first three positions get three, two and one
 * stars respectively; later rows get no star image.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.veldevia.rcpd.model.AlcadaLiberacao;
import br.com.veldevia.rcpdaws.R;

import java.util.List;

public class AlcadasListAdapter extends BaseAdapter {

	private Context context;

	private List<AlcadaLiberacao> listaAlcadas;
	/**
	 * True selects the list_item_alcada_ex row layout, false selects list_item_alcada.
	 */
	private boolean telaIniciarPedido;
	
	public AlcadasListAdapter(Context context, 
			List<AlcadaLiberacao> listaAlcadas, boolean telaIniciarPedido){
		this.context = context;
		this.listaAlcadas = listaAlcadas;
		this.telaIniciarPedido = telaIniciarPedido;
	}
	
	@Override
	public int getCount() {
		return listaAlcadas.size();
	}

	@Override
	public Object getItem(int position) {
		return listaAlcadas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View viewRet;
		// getView builds a new row on every call and ignores convertView.
		AlcadaLiberacao alcada = (AlcadaLiberacao) listaAlcadas.get(position);
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (telaIniciarPedido){
        	viewRet = layoutInflater.inflate(R.layout.list_item_alcada_ex, null);
        } else {
        	viewRet = layoutInflater.inflate(R.layout.list_item_alcada, null);
        }
        
        TextView tvInicial = (TextView)viewRet.findViewById(R.id.tvInicial);
        TextView tvFinal = (TextView)viewRet.findViewById(R.id.tvFinal);
        TextView tvExterna = (TextView)viewRet.findViewById(R.id.tvExterna);
        TextView tvInterna = (TextView)viewRet.findViewById(R.id.tvInterna);
        ImageView ivLegenda = (ImageView) viewRet.findViewById(R.id.ivLegenda);
    
        tvInicial.setText(String.valueOf(alcada.getVarInicial()));
        tvFinal.setText(String.valueOf(alcada.getVarFinal()));
        tvExterna.setText(String.valueOf(alcada.getComissaoExterna()));
        tvInterna.setText(String.valueOf(alcada.getComissaoInterna()));
        
        String color = alcada.getCor().trim();
        
        // cor no formato AARRGGBB; o alfa informado é ignorado
        if (color.length() >= 8 ) {
        	// Alpha is fixed at 255 so the legend is always opaque.
        	int cor_alpha = 255;
        	// Characters 2 to 5 give red and green. For "80FF0000", red is 255 and green is 0, and
        	// the leading "80" is dropped.
        	int cor_red = Integer.parseInt(color.substring(2,4), 16);
        	int cor_green = Integer.parseInt(color.substring(4,6), 16);
        	// Blue takes the rest of the string from index 6, which is exactly two digits only
        	// when the color string has eight characters.
        	int cor_blue = Integer.parseInt(color.substring(6), 16 );
        	
        	// Colors shorter than eight characters leave the legend without a background.
        	ivLegenda.setBackgroundColor(Color.argb(cor_alpha,cor_red,cor_green,cor_blue));
        }
        
        // Stars count down with position: row 0 gets three, row 1 two, row 2 one.
        if (position == 2){
        	ivLegenda.setImageResource(R.mipmap.one_stars);
        }
        else if (position == 1){
        	ivLegenda.setImageResource(R.mipmap.two_stars);
        }
        else if (position == 0){
        	ivLegenda.setImageResource(R.mipmap.three_stars);
        }
        
		return viewRet;
	}

	
}
