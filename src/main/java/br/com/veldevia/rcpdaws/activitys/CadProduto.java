/*
 * Lists products from the SQLite database for the group and price table chosen in two
 * cursor-backed spinners, filtered by a criterion on code or description and sorted by either.
 * buscar runs the query through ProdutoDAO and swaps the resulting cursor into the list adapter.
 * It runs at start and whenever a group or table is selected. A long press either opens
 * DadosProduto or, when the static modo is not 1, returns the row's first column as the result
 * code.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.bd.GrupoDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.TabelaPrecoDAO;

import java.util.ArrayList;

public class CadProduto extends AppCompatActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener{

	SQLiteDatabase banco;
	ProdutoDAO prodDAO;
	TabelaPrecoDAO tpDAO;
	GrupoDAO gDAO;
	
	ArrayList<String> listaProds;
	
	private Spinner spGrupos, spTabelas, spOrdem, spFiltro;
	private ListView lista;
	private EditText criterio;
	private TextView msg;
	
	Cursor c;
	
	SimpleCursorAdapter lstProdutosAdapter;
	
	/**
	 * Static, so one caller's setting stays for later instances; 1 makes a long press open
	 * details, and any other value makes it return the product.
	 */
	static int modo=1;
	static String codGrupo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cadproduto);

		getSupportActionBar().hide();

		TextView txt = (TextView) findViewById(R.id.tvAppHeader);
		txt.setText(getTitle());

		banco = ((AplicacaoRCPD)getApplication()).getBanco();
		
		prodDAO = new ProdutoDAO(banco);
		tpDAO = new TabelaPrecoDAO(banco);
		gDAO = new GrupoDAO(banco);
		
		try {
			// de maps _id and descricao to the two views of each list row; CursorAdapter requires
			// the _id column in the cursor.
			String[] de = {"_id", "descricao"};
			String[] de2 = {"descricao"};
			int [] para = {android.R.id.text1};		
			
			spGrupos = findViewById(R.id.cadprod_grupos);
			spTabelas = findViewById(R.id.cadprod_tabelas);
			
			Cursor ct = tpDAO.listTabelas();
			
			SimpleCursorAdapter adp = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, ct, de2, para, 0);
			spTabelas.setAdapter(adp);
			
			ct = gDAO.listGrupos();
			adp = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, ct, de2, para, 0);
			spGrupos.setAdapter(adp);
			
			spGrupos.setOnItemSelectedListener(this);
			spTabelas.setOnItemSelectedListener(this);
			
			criterio = (EditText)findViewById(R.id.cadprod_criterio);
			spOrdem = findViewById(R.id.cadprod_ordenacao);
			spFiltro = findViewById(R.id.cadprod_tipofiltro);
			
			lista = findViewById(R.id.cadprod_lista);
			msg = (TextView)findViewById(R.id.cadprod_msg);
			
			int para2[] = {R.id.item_lista_produto_codigo, R.id.item_lista_produto_descricao}; 
			c = null;
			// Starts with no cursor; buscar supplies one.
			lstProdutosAdapter = new SimpleCursorAdapter(this, R.layout.lista_produto, c, de, para2, 0);
			lista.setAdapter(lstProdutosAdapter);
			
			lista.setOnItemLongClickListener(this);
			
			this.buscar(null);
			lista.requestFocus();
		}catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public void buscar(View v){
		// Column 0 of the selected table row and group row is passed to listProdutos as their
		// keys.
		SQLiteCursor t = (SQLiteCursor)spTabelas.getAdapter().getItem(spTabelas.getSelectedItemPosition());
		SQLiteCursor g = (SQLiteCursor)spGrupos.getAdapter().getItem(spGrupos.getSelectedItemPosition());
		
		// Position 1 of each spinner means codigo; any other position means descricao.
		String ordem = spOrdem.getSelectedItemPosition()==1 ? "codigo" : "descricao";
		String filtro = spFiltro.getSelectedItemPosition()==1 ? "codigo" : "descricao";
		String crit = criterio.getText().toString();
		// The criterion is trimmed and upper-cased before the query.
		if(crit != null)
			crit = crit.trim().toUpperCase();
		
		c = prodDAO.listProdutos(g.getString(0), t.getString(0), ordem, filtro, crit);
		if(c.getCount()==0)
			msg.setText("Não foram encontrado produtos para os critérios informados.");
		else
			msg.setText("Foram encontrados " + c.getCount() + " produtos.");
		// changeCursor closes the previous cursor, so each search releases the last one.
		lstProdutosAdapter.changeCursor(c);
		lista.postInvalidate();
	}

	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		if(modo==1){
			SQLiteCursor pc = (SQLiteCursor)lstProdutosAdapter.getItem(position);
			
			// Column 1 of the pressed row is the key passed to prodDAO.find.
			DadosProduto.produto = prodDAO.find(pc.getString(1));
			
			Intent it  = new Intent(this, DadosProduto.class);
			startActivity(it);
		}else{
			SQLiteCursor pc = (SQLiteCursor)lstProdutosAdapter.getItem(position);
			// Column 0 of the pressed row, read as an int, becomes the result code.
			setResult(pc.getInt(0), getIntent());
			finish();
			
		}
		return true;
	}

	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Both the group and the price table spinners use this listener, so a change to either
		// reruns the search.
		this.buscar(null);		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
