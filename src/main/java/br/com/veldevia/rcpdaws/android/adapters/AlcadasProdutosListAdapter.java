/*
 * Lists product-level approval rules with product code, description, start date, variation range
 * and commissions. Each getView inflates a new row and queries the given SQLite database through a
 * new ProdutoDAO to find the product description, so every displayed row costs one lookup.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.veldevia.rcpd.model.AlcadaLiberacaoProduto;
import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;

import java.util.List;

public class AlcadasProdutosListAdapter extends BaseAdapter {

	private Context context;
	private List<AlcadaLiberacaoProduto> listaAlcadas;
	/**
	 * Database handed in by the caller and used for the per-row product lookup.
	 */
	private SQLiteDatabase banco;
	private ProdutoDAO prodDAO;
	
	public AlcadasProdutosListAdapter(Context context,
			List<AlcadaLiberacaoProduto> listaAlcadas, SQLiteDatabase banco) {

		this.context = context;
		this.listaAlcadas = listaAlcadas;
		this.banco = banco;
		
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
		
		AlcadaLiberacaoProduto alcada = (AlcadaLiberacaoProduto) listaAlcadas.get(position);
		Produto prod;
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewRet = layoutInflater.inflate(R.layout.list_item_alcada_produto, null);
		
		TextView tvProduto = (TextView)viewRet.findViewById(R.id.tvProduto);
		TextView tvDescricao = (TextView)viewRet.findViewById(R.id.tvDescricao);
		TextView tvInicio = (TextView)viewRet.findViewById(R.id.tvInicio);
		TextView tvVarInicial = (TextView)viewRet.findViewById(R.id.tvVarInicial);
		TextView tvVarFinal = (TextView)viewRet.findViewById(R.id.tvVarFinal);
		TextView tvExterna = (TextView)viewRet.findViewById(R.id.tvExterna);
		TextView tvInterna = (TextView)viewRet.findViewById(R.id.tvInterna);
		
		// Looks the product up by the rule's full product code; the code is only cut down for
		// display below.
		prod = new ProdutoDAO(banco).find(alcada.getCodProduto());
						
        // Displays characters 9 through 14 of the product code, six in all, so the code must be at
        // least 15 characters long or substring throws.
        tvProduto.setText(alcada.getCodProduto().substring(9, 15));
        
        // Any exception here, including a product that was not found and left prod null, is
        // swallowed and leaves the description as the layout has it.
        try {
        	tvDescricao.setText(prod.getDescricao());
        } catch (Exception e){}
        
        // Start date uses AndroidUtils.formatDateSimple, while the other fields are plain
        // String.valueOf conversions.
        tvInicio.setText(AndroidUtils.formatDateSimple(alcada.getDataInicial()));
        tvVarInicial.setText(String.valueOf(alcada.getVarInicial()));
        tvVarFinal.setText(String.valueOf(alcada.getVarFinal()));
        tvExterna.setText(String.valueOf(alcada.getComissaoExterna()));
        tvInterna.setText(String.valueOf(alcada.getComissaoInterna()));
 
		
		return viewRet;
	}
}
