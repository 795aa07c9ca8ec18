/*
 * Lists the items of a past order, one row per ItemPedido. Each row shows the product code's last
 * eight characters, the category, the product description read from the database, the rounded
 * quantity, and the unit and total values. Rows alternate light gray and white by position. Every
 * getView call creates a ProdutoDAO on the stored database and runs a lookup, so each row drawn
 * costs one query, and a new row is inflated each time.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.veldevia.rcpd.model.ItemPedido;
import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;

import java.util.ArrayList;

public class ItemHistoricoListAdapter extends BaseAdapter {
	
	//***************************Atributos*********************
	
	private ArrayList<ItemPedido> listaItens;
	private Context context;
	private SQLiteDatabase banco;
	
	//*****************Construtores*******************************
	
	public ItemHistoricoListAdapter(ArrayList<ItemPedido> listaItens,
			Context context, SQLiteDatabase banco) {
		
		this.listaItens = listaItens;
		this.context = context;
		this.banco = banco;
	}

	
	//*********Sobrescrita de Métodos***********************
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
		
		ItemPedido itemPedido = listaItens.get(position);
		// The lookup runs on every draw, including when the list scrolls back to a row; if find
		// yields null, the description step below throws.
		Produto produto = new ProdutoDAO(banco).find(itemPedido.getCodProduto());
		
		//Transforma o list_item em view
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent; convertView is not reused.
		View view = layoutInflater.inflate(R.layout.item_list_historico, null);
		
		//Asssoacia os objetos já referenciados no Xml
		TextView tvCodigo   = (TextView) view.findViewById(R.id.tvCodigo);
		TextView tvTipo = (TextView)view.findViewById(R.id.tvTipo);
		TextView tvDesc 		= (TextView)view.findViewById(R.id.tvDesc);
		TextView tvQtd 		= (TextView)view.findViewById(R.id.tvQtd);
		TextView tvVlrUnit = (TextView)view.findViewById(R.id.tvVlrUnit);
		TextView tvVlrTotal = (TextView)view.findViewById(R.id.tvVlrTotal);		
		// layoutFundo gets the alternating background: even positions such as 0 and 2 are light
		// gray, odd positions are white.
		LinearLayout layout  = (LinearLayout)view.findViewById(R.id.layoutFundo);
		
	
		
		//Atualiza os valores para visualizar
		tvCodigo.setText(itemPedido.getCodProduto().substring(itemPedido.getCodProduto().length()-8));
		tvTipo.setText(itemPedido.getCategoria());
		tvDesc.setText(produto.getDescricao());
		// The quantity is rounded to a whole number with Math.round, so 2.4 shows 2 and 2.5 shows
		// 3.
		tvQtd.setText(String.valueOf(Math.round(itemPedido.getQuantidade())));
		tvVlrUnit.setText(LineFormatter.formatValue(itemPedido.getPrecoUnitario()));
		// Unit and total values use the same formatter.
		tvVlrTotal.setText(LineFormatter.formatValue(itemPedido.getPrecoTotal()));
		
		
		//Altera a cor de fundo de cada linha 
		if (position % 2 == 0)
			layout.setBackgroundColor(Color.LTGRAY);
		else
			layout.setBackgroundColor(Color.WHITE);
		
		
		return view;
	}
	
	

}
