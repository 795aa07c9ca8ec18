/*
 * Dialog that shows a product's price history for a customer. The customer, product and history
 * text are given to the constructor and only copied into the layout's views in onCreate.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.veldevia.rcpdaws.R;

public class HistoricoProduto extends Dialog{

	private String cliente;
	private String texto;
	private String produto;
	
	public HistoricoProduto(Context context, String cliente, String texto, String produto) {
		super(context);
		this.cliente = cliente;
		this.texto = texto;
		this.produto = produto;
	}
	
	/**
	 * Leaves cliente, texto and produto null, so onCreate would show empty text.
	 */
	public HistoricoProduto(){
		super(null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, since Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.historicoproduto);

		ImageView icone = (ImageView) this.findViewById(R.id.ivIconeApp);
		
		((TextView) findViewById(R.id.tvAppHeader)).setText("Histórico de Preços de Produto");
		
		icone.setImageResource(R.drawable.ic_historico_prod);
		
		((TextView) findViewById(R.id.hp_cliente)).setText(cliente);
		((TextView) findViewById(R.id.hp_produto)).setText(produto);
		((TextView) findViewById(R.id.hp_texto)).setText(texto);
		
	}

}
