/*
 * Lets the user choose a price table for a client. The "cnpj" extra selects that client's network
 * and price-table pairs, and TabPrecoListAdapter shows them from the cursor. The cursor stays open
 * for the whole life of the screen, because both list listeners and confirmaTabela move over it. A
 * choice is written to static Globals fields: a long tap and the confirm button each store it, and
 * cancel leaves the screen without storing anything.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.adapters.TabPrecoListAdapter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.bd.RedeDAO;

public class ListaTabPrecos extends Activity {
    private String clienteCnpj;
    private Cursor cursor;
    private RedeDAO rDao;
    private ListView listaTbPrec;
    private Button btCancelar;
    private Button btConfirmar;
    private TextView tvTitulo;
    private ImageView ivIcone;
    /**
     * Obtained from the application object and shared with the other screens; only this screen's
     * own query runs on it here.
     */
    private SQLiteDatabase DB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_tab_precos);

        DB = ((AplicacaoRCPD)getApplication()).getBanco();
        rDao = new RedeDAO(DB);
        btCancelar   = (Button)findViewById(R.id.btCancelar);
        btConfirmar   = (Button)findViewById(R.id.btConfirmar);
        ivIcone = (ImageView)findViewById(R.id.ivIconeApp);
        tvTitulo = (TextView)findViewById(R.id.tvAppHeader);
        tvTitulo.setText("Seleção de tabela de preço");
        ivIcone.setImageResource(R.drawable.ic_action_name);

        listaTbPrec = (ListView)findViewById(R.id.lvListaTabPrec);
        Intent intent = getIntent();
        if (intent != null) {
            clienteCnpj = intent.getStringExtra("cnpj");
        }

        // The select list fixes the column indexes read below: 1 is the network code, 2 its name,
        // 3 the price table code and 4 its description. The network code is also returned as _id.
        String clausula = "SELECT rp.codRede as _id, rp.codRede,r.nome,t.codigo,t.descricao FROM redeParceiro rp INNER JOIN tabelaPreco t " +
                        "ON t.codigo = rp.codTabPreco INNER JOIN rede r ON r.codigo = rp.codRede  WHERE rp.codParceiro = ? ";

        cursor = DB.rawQuery(clausula, new String[] {clienteCnpj});

        final TabPrecoListAdapter adapter = new TabPrecoListAdapter(this, cursor);
        listaTbPrec.setAdapter(adapter);
        listaTbPrec.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    // A long tap stores the choice at once, writing the network number into
                    // Globals.pedido; the screen stays open.
                    cursor.moveToPosition(position);
                    Globals.tabPrecoParceiroRede = cursor.getString(3); //Codigo da tabPreco
                    Globals.pedido.setRedeParceiroPedido(cursor.getInt(1));//Número da rede
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });
        listaTbPrec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain tap only marks the row in the adapter; nothing is stored until a long
                // tap or confirmation.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void cancelaTabela(View v){
        Toast.makeText(this, "Favor informar uma tabela de preço para utilizar!!", Toast.LENGTH_LONG).show();
        finish();

    }

    public void confirmaTabela(View v){
        // The position comes from the ListView's checked state, not from the position marked in
        // the adapter by the listeners.
        int checkedItemPosition = listaTbPrec.getCheckedItemPosition();
        if (checkedItemPosition != AdapterView.INVALID_POSITION) {// se ha um item selecionado
            cursor.moveToPosition(checkedItemPosition);
            Globals.tabPrecoParceiroRede = cursor.getString(3);//tabela de preco foi alterada
            // Confirmation stores the network in Globals.redeParcPed, not on Globals.pedido as a
            // long tap does, and then closes the screen.
            Globals.redeParcPed = cursor.getInt(1);
            finish();
        } else {//nenhum item foi selecionado
            Toast.makeText(this, "Favor informar uma tabela de preço para utilizar!!", Toast.LENGTH_LONG).show();
        }
    }
}
