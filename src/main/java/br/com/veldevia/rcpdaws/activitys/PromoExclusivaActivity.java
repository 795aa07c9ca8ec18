/*
 * Drives a list screen over the shared promotion list Globals.listaPromoExclusiva. A tap stores
 * the row in the static positionSelected and fills the quantity field, and venderItem or
 * recusarItem then act on that row; atualizarLista clears the selection afterwards. Selling
 * creates or updates the matching entry of IniciarPedido.itens and writes the promotion item
 * through IniciarPedido.pedBkpDAO, and the order item too when no order is being edited. Refusing
 * removes that entry and records the reason. concluir reads only the first itensExibir rows to set
 * CondPagto.recusouTodos, and both DAOs share the database handle of AplicacaoRCPD.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpd.model.PromocaoExclusivaRecusa;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.adapters.PromoExclusivaListAdapter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.PromocoesExclusivasDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;
import br.com.veldevia.rcpdaws.bd.local.ItemPromocaoExclusiva;

import java.util.ArrayList;

/**
 * Lists the exclusive promotion items offered for the current order (Globals.listaPromoExclusiva)
 * and lets the rep sell or refuse each one. A sold item goes into IniciarPedido.itens with its
 * promotion rule. Concluir returns result 1292 and sets CondPagto.recusouTodos when nothing was
 * sold.
 */
public class PromoExclusivaActivity extends AppCompatActivity {

    /**
     * Position of the highlighted row, -1 when none; PromoExclusivaListAdapter reads it.
     */
    public static int positionSelected = -1;

    private ListView lvPromo;
    private EditText edQtdPromo;
    private PromoExclusivaListAdapter adapter;
    private PromocoesExclusivasDAO promoDAO;
    private ProdutoDAO prodDAO;
    /**
     * How many rows are shown and counted by concluir; set once in onCreate.
     */
    private int itensExibir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_exclusiva);

        // Esconde Android ActionBar
        getSupportActionBar().hide();
        TextView tvAppHeader = (TextView) findViewById(R.id.tvAppHeader);
        tvAppHeader.setText(getTitle());

        SQLiteDatabase banco = ((AplicacaoRCPD) getApplication()).getBanco();
        promoDAO = new PromocoesExclusivasDAO(banco);
        prodDAO = new ProdutoDAO(banco);

        lvPromo = (ListView) findViewById(R.id.lvPromoExclusiva);
        edQtdPromo = (EditText) findViewById(R.id.edQtdPromo);
        // Reset here because the field is static and would otherwise keep a row selected on an
        // earlier instance of this screen.
        positionSelected = -1;

        // The rule's display count, capped at the list size as the adapter requires.
        itensExibir = Globals.listaPromoExclusiva.size();
        // Only a positive count below the list size applies: 10 items with nrItensExibirPromo 3
        // gives 3, while a setting of 0 or 12 leaves 10.
        if (Globals.nrItensExibirPromo > 0 && Globals.nrItensExibirPromo < itensExibir) {
            itensExibir = Globals.nrItensExibirPromo;
        }
        adapter = new PromoExclusivaListAdapter(Globals.listaPromoExclusiva, this, itensExibir);
        lvPromo.setAdapter(adapter);

        lvPromo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is used directly as an index into Globals.listaPromoExclusiva,
                // so the adapter's rows must keep that list's order.
                positionSelected = position;
                ItemPromocaoExclusiva item = Globals.listaPromoExclusiva.get(position);
                // Shows a quantity already sold, or an empty field when qtVenda is 0.
                edQtdPromo.setText(item.getQtVenda() > 0 ? String.valueOf(item.getQtVenda()) : "");
                // Redraws so the adapter can highlight the new positionSelected.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the highlighted item, or shows a toast and returns null when no row is selected;
     * both callers stop on null.
     */
    private ItemPromocaoExclusiva itemSelecionado() {
        if (positionSelected < 0) {
            Toast.makeText(this, "Selecione um item.", Toast.LENGTH_LONG).show();
            return null;
        }
        return Globals.listaPromoExclusiva.get(positionSelected);
    }

    /**
     * The order item sold under a promotion rule for this product, or null.
     */
    private ItemPedido itemDoPedido(ItemPromocaoExclusiva item) {
        // Only items carrying a rule are matched, so the same product added without a rule is
        // never returned; the first match wins.
        for (ItemPedido ip : IniciarPedido.itens) {
            if (ip.getRegraProduto() != null && ip.getCodProduto().equals(item.getCdProduto())) {
                return ip;
            }
        }
        return null;
    }

    /**
     * Sells the selected item at its promotion price with the typed quantity, which must be above
     * 0 and, when the promotion sets one, not above its maximum.
     */
    public void venderItem(View view) {
        ItemPromocaoExclusiva item = itemSelecionado();
        if (item == null) {
            return;
        }
        float quantidade;
        // Empty or non-numeric text becomes 0, which the check below refuses.
        try {
            quantidade = Float.parseFloat(edQtdPromo.getText().toString());
        } catch (NumberFormatException e) {
            quantidade = 0;
        }
        // A maximum of 0 or less means no limit: with maximum 5, 5 passes and 6 is refused; with
        // maximum 0 any positive amount passes.
        if (quantidade <= 0 || (item.getQtMaximaVenda() > 0 && quantidade > item.getQtMaximaVenda())) {
            Toast.makeText(this, "Quantidade inválida. Máximo: " + item.getQtMaximaVenda(), Toast.LENGTH_LONG).show();
            return;
        }

        ItemPedido ip = itemDoPedido(item);
        // The order item is built only on the first sale; selling again reuses the entry and only
        // the quantity and prices below are overwritten.
        if (ip == null) {
            ip = new ItemPedido();
            ip.setNumeroPedido(Globals.pedido.getNumeroPedido());
            ip.setCodProduto(item.getCdProduto());
            ip.setCategoria("N");
            ip.setEmpresa(Globals.pedido.getEmpresa());
            ip.setUnidadeMedida(prodDAO.find(item.getCdProduto()).getUnidadeMedida().getCodigo());
            ip.setRegraProduto(item.getNrRegraProduto());
            IniciarPedido.itens.add(ip);
        }
        ip.setQuantidade(quantidade);
        ip.setPrecoOriginal(item.getVlUnitario());
        ip.setPrecoUnitario(item.getVlUnitario());
        // Total is price times quantity, e.g. 12.5 × 3 = 37.5.
        ip.setPrecoTotal(item.getVlUnitario() * quantidade);
        ip.setDescontoPorcentagem((float) item.getPcDesconto());
        // Every minimum-price tier gets the promotion price, as combo items get their combo price.
        ip.setPrecoMinimoGerente((float) item.getVlUnitario());
        ip.setPrecoMinimoSupervisor((float) item.getVlUnitario());
        ip.setPrecoMinimoRepre((float) item.getVlUnitario());
        ip.setPrecoMinimo((float) item.getVlUnitario());

        // Marks the item as sold and clears any earlier refusal, so a refused item can still be
        // sold later.
        item.setQtVenda(quantidade);
        item.setCdRecusa(null);
        item.setDsRecusa(null);
        IniciarPedido.pedBkpDAO.updateItemPromocaoBackup(item);
        // While an order is being edited the item is kept only in memory here; otherwise it goes
        // to the backup, and a failure is only logged, so the sale still shows on screen.
        if (!Globals.editandoPedido) {
            try {
                IniciarPedido.pedBkpDAO.insertOrUpdateItem(ip);
            } catch (Exception e) {
                Log.e("RCPD", "Erro ao gravar backup do Item do Pedido.", e);
            }
        }
        atualizarLista();
    }

    /**
     * Refuses the selected item with a reason picked from the refusal table. An item sold before
     * leaves the order.
     */
    public void recusarItem(View view) {
        final ItemPromocaoExclusiva item = itemSelecionado();
        if (item == null) {
            return;
        }
        // The dialog lists the reasons in this list's order, so the clicked index which points
        // straight back into recusas.
        final ArrayList<PromocaoExclusivaRecusa> recusas = promoDAO.getPromocaoRecusa(null);
        String[] motivos = new String[recusas.size()];
        for (int i = 0; i < motivos.length; i++) {
            motivos[i] = recusas.get(i).getDsMotivo();
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Motivo da recusa:");
        dialog.setItems(motivos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Removes a previous sale from both the order and its backup, then zeroes qtVenda
                // so concluir no longer counts it.
                ItemPedido ip = itemDoPedido(item);
                if (ip != null) {
                    IniciarPedido.itens.remove(ip);
                    IniciarPedido.pedBkpDAO.excluirItem(ip.getCodProduto(), ip.getCategoria());
                }
                item.setQtVenda(0.0);
                item.setCdRecusa(recusas.get(which).getCdRecusa());
                item.setDsRecusa(recusas.get(which).getDsMotivo());
                IniciarPedido.pedBkpDAO.updateItemPromocaoBackup(item);
                atualizarLista();
            }
        });
        dialog.show();
    }

    /**
     * Runs after every sale or refusal, so the next action needs a new tap.
     */
    private void atualizarLista() {
        positionSelected = -1;
        edQtdPromo.setText("");
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns 1292 to the caller. CondPagto.recusouTodos tells whether no shown item was sold.
     */
    public void concluir(View view) {
        // Only the first itensExibir rows count: with 3 shown rows sold 0, 0, 2 the result is
        // false, and with 0, 0, 0 it is true even if a hidden row was sold.
        boolean recusouTodos = true;
        for (int i = 0; i < itensExibir; i++) {
            if (Globals.listaPromoExclusiva.get(i).getQtVenda() > 0) {
                recusouTodos = false;
            }
        }
        CondPagto.recusouTodos = recusouTodos;
        // Sends the incoming intent back unchanged, as data, with result code 1292.
        setResult(1292, getIntent());
        finish();
    }
}
