/*
 * Lists every organization in the local database as "centre code - company name". Tapping a row
 * fills the detail fields with that organization's registration, address and contact data. The
 * row's position is used directly as an index into the list loaded from the database.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpd.model.Municipio;
import br.com.veldevia.rcpd.model.Organizacao;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.adapters.PDListAdapter;
import br.com.veldevia.rcpdaws.bd.OrganizacaoDAO;

import java.util.ArrayList;
import java.util.List;

public class DadosEmpresa extends AppCompatActivity implements PDListAdapter.OnItemClickListener {
	
	TextView tvIE;
	TextView tvEndereco;
	TextView tvCEP;
	TextView tvCidade;
	TextView tvCnpj;
	TextView tvEmail;
	TextView tvOrg;
	TextView tvCen;

	/**
	 * Kept in the same order as the displayed strings, so a clicked position indexes it directly.
	 */
	List<Organizacao> empresas;
	PDListAdapter pdla;
	ListView lista;
	OrganizacaoDAO orgDao;

	public DadosEmpresa() {
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dadosempresa);
		getSupportActionBar().hide();

		TextView tvAppHeader = (TextView)findViewById(R.id.tvAppHeader);
		tvAppHeader.setText(getTitle());

		try {

			AplicacaoRCPD app = (AplicacaoRCPD)getApplication();
			
			tvIE = (TextView)findViewById(R.id.dadosemp_ie);
			tvEndereco = (TextView)findViewById(R.id.dadosemp_endereco);
			tvCEP = (TextView)findViewById(R.id.dadosemp_cep);
			tvCidade = (TextView)findViewById(R.id.dadosemp_cidade);
			tvCnpj = (TextView)findViewById(R.id.dadosemp_cnpj);
			tvEmail = (TextView)findViewById(R.id.dadosemp_email);
			tvOrg = (TextView)findViewById(R.id.dadosemp_codorg);
			tvCen = (TextView)findViewById(R.id.dadosemp_codcen);

			orgDao = new OrganizacaoDAO(app.getBanco());
			empresas = orgDao.getOrganiacoes();
			
			List<String> codEmpresas = new ArrayList<>(empresas.size());
			for (Organizacao org : empresas){

				// A centre code of 10 with company name X appears as "10 - X".
				String codEmpresa = org.getCodCentro() + " - " + org.getRazaoSocial();
				codEmpresas.add(codEmpresa);
			}

			lista = (ListView)findViewById(R.id.dadosemp_lista);
			pdla = new PDListAdapter(this, R.layout.list_item_medium, codEmpresas, lista);
			
			lista.setAdapter(pdla);
			// From here on, taps on a row call itemClicked with the row's position.
			pdla.addOnItemClickListener(this);

		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	public void fechar(View v) {
		finish();
	}

	@Override
	public void itemClicked(int position) {
		
		// The position maps one-to-one to empresas because the display list was built from it in
		// order.
		Organizacao org = empresas.get(position);
		
		if(org != null){
			
			Municipio municipio = org.getMunicipio();

			tvOrg.setText(org.getOrganizacao());
			tvCen.setText(org.getCodCentro());
			tvIE.setText(org.getInscricaoEstadual());
			tvEndereco.setText(org.getEndereco());
			tvCEP.setText(org.getCep());
			// City name and state are joined, for example "Campinas - SP".
			tvCidade.setText(municipio.getDescricao() + " - " + org.getUf());
			tvEmail.setText(org.getEmail());
			tvCnpj.setText(org.getCnpj());
		}	
	}

}
