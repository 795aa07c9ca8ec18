/*
 * Shows the orders held in the static list Relatorios.ordensFiltrados, which is expected to be
 * filled before this screen opens. onCreate first gives each order its client's corporate name,
 * looked up in the database. It then binds the orders to list rows through BeanListAdapter, which
 * maps five bean properties to five row views. Row taps are registered but do nothing.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.OrdemPedido;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.adapters.BeanListAdapter;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;

public class InfoRelatorio extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inforelatorio);
        this.getSupportActionBar().hide();
        ((TextView)findViewById(R.id.tvAppHeader)).setText(this.getTitle());
        // The database comes from the application object, so every screen uses the same
        // connection.
        SQLiteDatabase banco = ((AplicacaoRCPD)getApplication()).getBanco();
        ClienteDAO daoCliente = new ClienteDAO(banco);
        ProdutoDAO daoProduto = new ProdutoDAO(banco);
        TextView tvTitulo = (TextView)findViewById(R.id.inforel_titulo);
        ListView listaItens = (ListView)findViewById(R.id.inforel_lista);
        LineFormatter lf = new LineFormatter();
        for (OrdemPedido o : Relatorios.ordensFiltrados) {
            // Parsing and re-printing the client code drops its leading zeros, so "00042" is
            // looked up as "42". A code that is not numeric throws NumberFormatException, which
            // nothing here catches.
            Cliente c = daoCliente.findByCodigo(String.valueOf(Integer.parseInt(o.getCodCliente())));
            if (c != null) {
                o.setRazaoSocial(c.getRazaoSocial());
            }
        }
        // The two arrays are paired by index: the i-th property fills the i-th view id, so both
        // must keep the same order and length.
        String[] from = new String[] {"codCliente", "numPedido", "dtEmissao", "razaoSocial", "vlTotal"};
        int[] to = new int[] {R.id.historico_pedido_codigo_cliente,
                R.id.historico_pedido_codigo, R.id.historico_pedido_dataemissao, R.id.historico_pedido_razao_social,
                R.id.historico_pedido_valortotal};
        // A failure while building the adapter is only printed, and the list then stays empty.
        try {
            BeanListAdapter bla = new BeanListAdapter(this, R.layout.lista_historico_pedidos, listaItens, Relatorios.ordensFiltrados, to, from);
            listaItens.setAdapter(bla);
            listaItens.setOnItemClickListener(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
