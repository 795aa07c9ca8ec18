/*
 * Lists the items of a combo order as rows with code, combo type, description, quantity and total
 * value. The item status sets both the text color and the icon. The background shows selection
 * first, using the static ItemComboActivity.positionSelected, then a complement flag, then whether
 * a quantity has been sold. The combo type is found by matching the item's product code against
 * the items of the static Globals.comboSelecionado, so that combo must be set before the list is
 * drawn. Each getView call inflates a new row.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.veldevia.rcpd.model.ItemCombo;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.ItemComboActivity;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.local.ItemComboPedido;

import java.util.ArrayList;

public class ItemComboAdapter extends BaseAdapter {

	
	
	//*************************Atributos**********************
	private ArrayList<ItemComboPedido> listaItens;
	private Context context;
	private SQLiteDatabase banco;
	
	
	//************************Construtores*****************************
	public ItemComboAdapter(SQLiteDatabase banco,ArrayList<ItemComboPedido> listaItens,Context context) {
		
		this.banco = banco;
		this.listaItens = listaItens;
		this.context = context;
	}

	
	
	
	//************************* SOBRESCRITA DOS MÉTODOS**********************

	@Override
	public int getCount() {
		return listaItens.size();
	}

	@Override
	public Object getItem(int position) {
		return listaItens.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//Pega o item atual da lista para carregar
		ItemComboPedido itemCombo = listaItens.get(position);
		// Stays 0 for any status other than E, M, B or X, and 0 as a color int is fully
		// transparent, so the text of such rows is not visible.
		int color = 0;
		
		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.lista_item_add_combo, null);
		
		//Atributos visual
		TextView txtCodItem = (TextView) view.findViewById(R.id.txtCodItem);
		TextView txtTipo = (TextView) view.findViewById(R.id.txtTipo);
		TextView txtDescItem = (TextView) view.findViewById(R.id.txtDescItem);
		TextView txtQtItem = (TextView) view.findViewById(R.id.txtQtItem);
		TextView txtVlItem = (TextView) view.findViewById(R.id.txtVlItem);		
		ImageView imageItem = (ImageView) view.findViewById(R.id.imageItem);
		LinearLayout layout  = (LinearLayout)view.findViewById(R.id.layoutFundo);
		
		// Drops the first nine characters of the product code; a code of exactly nine characters
		// shows empty, and a shorter one throws StringIndexOutOfBoundsException.
		txtCodItem.setText(itemCombo.getCdProduto().substring(9).toString());
		txtTipo.setText(getTipoItem(itemCombo));
		txtDescItem.setText(itemCombo.getDsProduto().toString());
		txtQtItem.setText(LineFormatter.formatMoney(itemCombo.getQtdVenda()).toString());
		txtVlItem.setText(LineFormatter.formatMoney(itemCombo.getVlTotal()).toString());
		
		//Verifica qual o tipo do Status do item e altera a imagem do item
		if (itemCombo.getStatus().equals("E")){
			
			// Status E gives green text with a pencil icon; the following branches give M blue
			// with accept, B dark red with blocked, and X black with cancel. A null status throws
			// when equals is called on it.
			color = Color.rgb(76, 175, 80);
			imageItem.setImageResource(R.drawable.mn_pencil);
			
		}
		else if(itemCombo.getStatus().equals("M")){
			
			color = Color.rgb(63, 81, 181);
			imageItem.setImageResource(R.drawable.mn_accept);
		}
		else if(itemCombo.getStatus().equals("B")){
			
			color = Color.rgb(183, 28, 28);
			imageItem.setImageResource(R.drawable.mn_blocked);
		}
		else if(itemCombo.getStatus().equals("X")){
			
			color = Color.rgb(0, 0, 0);
			imageItem.setImageResource(R.drawable.mn_cancel);
		}
		
		//Pinta com cor diferente se for o item selecionado
		if (position == ItemComboActivity.positionSelected){
			
			// The selected row is gray regardless of complement flag or quantity.
			layout.setBackgroundColor(Color.LTGRAY);
		}
		else{
			
			// For unselected rows, complement items are yellow, then items with quantity above
			// zero are light blue, and the rest are white.
			if(itemCombo.isStCompl()){
				
				layout.setBackgroundColor(context.getResources().getColor(R.color.light_yellow));
				
			}else{
				
				if (itemCombo.getQtdVenda() > 0){
					
					layout.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
					
				}else{
					
					layout.setBackgroundColor(context.getResources().getColor(R.color.branco));
				}
			}
		}
		
		//Atualiza a cor
		txtCodItem.setTextColor(color);
		txtTipo.setTextColor(color);
		txtDescItem.setTextColor(color);
		txtQtItem.setTextColor(color);
		txtVlItem.setTextColor(color);
		
		return view;
	}
	
	
	//Retorna o tipo do item
	private String getTipoItem(ItemComboPedido itemCombo){
		
		//Percore a lista de itens do combo existente
		for (ItemCombo combo: Globals.comboSelecionado.getItens()){
			
			//Verifica se o item esta no combo
			if (itemCombo.getCdProduto().equals(combo.getCodigoProduto())){	
				
				// Returns the type of the first combo item whose product code equals this item's
				// code exactly.
				return String.valueOf(combo.getTipoProduto());
			}
		}
		
		// Items not found in the selected combo are shown with type "N".
		return "N";
	}

}
