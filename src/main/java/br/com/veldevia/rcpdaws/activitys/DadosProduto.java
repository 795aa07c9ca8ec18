/*
 * Shows the details of the product held in the static field produto, which must be set before this
 * screen starts. Text fields are filled once in onCreate, and the barcode line joins the main and
 * additional codes. imagens opens the image panel, passing the product code through that panel's
 * static field.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpdaws.R;

public class DadosProduto extends AppCompatActivity {
	
	private TextView lbCodigo;
	private TextView lbDescricao;
	private TextView lbGrupo;
	private TextView lbQtdeApres;
	private TextView lbUnidMed;
	private TextView lbPrincAtivo;
	private TextView lbTarja;
	private TextView tvCodBarras;
	private ListView listaTabelas;
	
	/**
	 * Must be assigned before this activity starts; onCreate reads it directly.
	 */
	public static Produto produto;
	
	public DadosProduto() {
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dadosproduto);
		getSupportActionBar().hide();

		TextView tvAppHeader = (TextView)findViewById(R.id.tvAppHeader);
		tvAppHeader.setText(getTitle());

		lbCodigo = (TextView)findViewById(R.id.prod_codigo);
		lbDescricao = (TextView)findViewById(R.id.prod_descricao);
		lbGrupo = (TextView)findViewById(R.id.prod_grupo);
		lbQtdeApres = (TextView)findViewById(R.id.prod_qtdeapres);
		lbUnidMed = (TextView)findViewById(R.id.prod_unidmed);
		lbPrincAtivo = (TextView)findViewById(R.id.prod_princativo);
		lbTarja = (TextView)findViewById(R.id.prod_tarja);
		listaTabelas = (ListView)findViewById(R.id.prod_tabelas);
		tvCodBarras = (TextView)findViewById(R.id.prod_cod_barra);
		
		// A failure, such as a missing product or sub-object, is only printed; fields set before
		// it keep their values, and the rest keep their layout text.
		try {
			
			lbCodigo.setText(String.valueOf(produto.getCodigo()));
			lbDescricao.setText(produto.getDescricao());
			lbGrupo.setText(produto.getGrupo().getDescricao());
			lbTarja.setText(produto.getTarja().getConteudo());
			lbUnidMed.setText(produto.getUnidadeMedida().getDescricao());
			lbQtdeApres.setText(String.valueOf(produto.getQuantidadeApresentacao()));
			lbPrincAtivo.setText(produto.getPrincipioAtivo().getConteudo());

			String codBarra = produto.getCodBarra();
			// Only a non-empty additional code is appended, giving for example "123 ou 456".
			if (!produto.getCodBarraAdicional().equals("")) {
				codBarra = codBarra+" ou "+produto.getCodBarraAdicional();
			}

			tvCodBarras.setText(codBarra);

		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	public void voltar(View v) {
		finish();
	}
	
	@Override
	public void finish() {
		// Only delegates to the base class.
		super.finish();
	}

	public void imagens(View v){
		try {
			Intent i = new Intent(this, PainelImagens.class);
			// The code is stored in the static field before startActivity so the new screen can
			// read it when it is created.
			PainelImagens.codigoProduto = produto.getCodigo();
			startActivity(i);
			}
		 catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

}
