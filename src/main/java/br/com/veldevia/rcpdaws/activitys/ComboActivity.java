/*
 * Shows the sales combos held in the static listaCombos in an expandable list, lets the user
 * narrow them by typed text or by a letter button, and turns the chosen combo into order lines.
 * Each filter path runs ComboFilter through CollectionFilter, sorts with ComboComparator and hands
 * the result to montarLista, which builds per-group child lists and a new adapter. Expanding a
 * group fills the detail text views and stores that combo in Globals.comboSelecionado.
 * selecionarCombo later reads that selection and the quantity shown on btQtdCombo, builds one
 * ItemComboPedido per combo item and saves them. It then finishes with result 1, or alerts on a
 * product already in the order and finishes with result 0.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.android.utils.NumberInputDialogListener;
import br.com.veldevia.rcpd.model.CabecalhoCombo;
import br.com.veldevia.rcpd.model.ItemCombo;
import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.adapters.ComboListAdapter;
import br.com.veldevia.rcpdaws.android.filters.CollectionFilter;
import br.com.veldevia.rcpdaws.android.filters.ComboFilter;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.bd.ComboDAO;
import br.com.veldevia.rcpdaws.bd.EventoComercialDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemComboPedido;
import br.com.veldevia.rcpdaws.bd.local.ItemComboPedidoDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;
import br.com.veldevia.rcpdaws.dialogs.NumberInputDialog;
import br.com.veldevia.rcpdaws.rules.ComboComparator;
import br.com.veldevia.rcpdaws.rules.Sorter;

import java.util.ArrayList;

public class ComboActivity extends AppCompatActivity implements NumberInputDialogListener {
    /**
     * Group row that was last highlighted, kept so the next group click can set its background
     * back to cinzaclaro.
     */
    View viewAntes;
    private ComboDAO comboDAO;
    private ComboFilter comboFilter;
    private EditText edBuscaCombo;

    private ExpandableListView expandableList;

    /**
     * Full combo list; this class only reads it and never assigns it, so if it is null or empty
     * when onCreate runs, montarLista shows only the "no campaigns" toast.
     */
    public static ArrayList<CabecalhoCombo> listaCombos;
    public static ArrayList<CabecalhoCombo> combosFiltrados;
    /**
     * One ArrayList<ItemCombo> per group, in the same order as the list passed to montarLista;
     * rebuilt by setChildData.
     */
    private ArrayList<Object> childItems = new ArrayList<Object>();
    /**
     * List bound to the current adapter; onGroupExpand indexes into it, so it must change only
     * together with the adapter.
     */
    private ArrayList<CabecalhoCombo> listaExibida;
    private ProdutoDAO prodDAO;
    private EventoComercialDAO eventoComercialDAO;
    private TextView txtVendaPor;
    private TextView txtDtInicio;
    private TextView txtdtFim;
    private TextView txtUF;
    private Button btQtdCombo;
    private NumberInputDialog nid;
    private ItemComboPedidoDAO itComboPedDAO;
    SQLiteDatabase banco;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.busca_combo);

        // Esconde Android ActionBar
        getSupportActionBar().hide();
        TextView tvAppHeader = (TextView) findViewById(R.id.tvAppHeader);
        tvAppHeader.setText(getTitle());

        comboFilter = new ComboFilter();
        comboFilter.setMode((byte) 0);

        banco = ((AplicacaoRCPD) getApplication()).getBanco();
        comboDAO = new ComboDAO(banco);
        prodDAO = new ProdutoDAO(banco);
        eventoComercialDAO = new EventoComercialDAO(banco);
        expandableList = (ExpandableListView) findViewById(R.id.listaCombos);
        txtVendaPor = (TextView) findViewById(R.id.txtVendaPor);
        txtDtInicio = (TextView) findViewById(R.id.txtIniVigencia);
        txtdtFim = (TextView) findViewById(R.id.txtFimVigencia);
        txtUF = (TextView) findViewById(R.id.txtUf);
        btQtdCombo = (Button) findViewById(R.id.btQtdCombo);
        edBuscaCombo = (EditText) findViewById(R.id.edBuscaCombo);
        // The button's text holds the combo quantity; selecionarCombo parses it and editingEnded
        // keeps it from being "0".
        btQtdCombo.setText("1");

        // Built once and reused; onCreateDialog returns this instance.
        nid = new NumberInputDialog(this, null, this, 1, false);

        itComboPedDAO = new ItemComboPedidoDAO(banco);

        // Cria adapter
        montarLista(listaCombos);

        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {


            @Override
            public void onGroupExpand(int groupPosition) {
                // groupPosition refers to the adapter's groups, which come from listaExibida, not
                // from listaCombos.
                CabecalhoCombo combo = listaExibida.get(groupPosition);

                String vendaPor;

                // Any vendaPor code other than 'E' or 'O' is shown as "Ambos".
                if (combo.getVendaPor() == 'E') {
                    vendaPor = "Empresa";
                } else if (combo.getVendaPor() == 'O') {
                    vendaPor = "Op. Logístico";
                } else {
                    vendaPor = "Ambos";
                }
                txtVendaPor.setText(getString(R.string.txtVendaPor, vendaPor));
                txtDtInicio.setText(getString(R.string.txtIniVigencia, DateFormatter.formatNormal(combo.getInicioVigencia())));
                txtdtFim.setText(getString(R.string.txtFimVigencia, DateFormatter.formatNormal(combo.getFinalVigencia())));
                txtUF.setText(getString(R.string.txtUF, combo.getUfs()));

                // Expanding a group, not clicking it, is what selects the combo; the selection
                // stays in Globals after a collapse or a new filter.
                Globals.comboSelecionado = combo;

            }
        });

        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                if (viewAntes != null) {
                    viewAntes.setBackgroundColor(viewAntes.getResources().getColor(R.color.cinzaclaro));
                }
                viewAntes = view;
                view.setBackgroundColor(Color.LTGRAY);


                // Returning false lets ExpandableListView run its default expand/collapse, which
                // is what fires onGroupExpand.
                return false;
            }
        });


        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edBuscaCombo.getWindowToken(), 0);
        // Keeps the soft keyboard hidden when the screen opens, even though the search field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * childItems is replaced, not appended to, and each group keeps only items whose product
     * ProdutoDAO finds, so a group can show fewer items than getItens() returns.
     */
    public void setChildData(ArrayList<CabecalhoCombo> listaCombos) {
        childItems = new ArrayList<Object>();

        for (int i = 0; i < listaCombos.size(); i++) {
            // Para cada cabeçalho de combo
            CabecalhoCombo combo = listaCombos.get(i);
            // Cria-se um array para os itens
            ArrayList<ItemCombo> itens = new ArrayList<ItemCombo>();
            for (ItemCombo item : combo.getItens()) {
                // E para cada item valida se produto foi cadastro.
                if (prodDAO.find(item.getCodigoProduto()) != null) {
                    // Adiciona no array se estiver ok.
                    itens.add(item);
                }
            }
            // Adiciona o array no child principal
            childItems.add(itens);
        }
    }

    public void filtraCombos(String modo) {
        String criterio = edBuscaCombo.getText().toString().trim().toUpperCase();
        // Mode 3 with a null criterion is used when the trimmed text is empty; with text, "Código"
        // picks mode 1 and anything else mode 2. Example: " abc " with "Descrição" gives criterio
        // "ABC" and mode 2.
        comboFilter.setMode((byte) 3);
        comboFilter.setCriterio(null);

        if (criterio.length() > 0) {
            if (modo.equals("Código")) {
                comboFilter.setMode((byte) 1);
            } else {
                comboFilter.setMode((byte) 2);
            }
            comboFilter.setCriterio(criterio);
        }

        combosFiltrados = CollectionFilter.filter(listaCombos, comboFilter);

        ComboComparator comboComp = new ComboComparator();

        // The sort order depends only on modo, so the empty modo sent by buscarCombos sorts with
        // mode 2.
        if (modo.equals("Código")) {
            comboComp.setMode((byte) 1);
        } else {
            comboComp.setMode((byte) 2);
        }

        Sorter.sort(combosFiltrados, comboComp);

        // If the filter returns nothing, montarLista only shows a toast and the previous list
        // stays on screen.
        montarLista(combosFiltrados);
    }

    public void buscarCombos(View v) {
        // Only a truly empty field skips the dialog; a field of only spaces opens it, and
        // filtraCombos then trims it to empty and uses mode 3.
        if (edBuscaCombo.getText().toString().equals("")) {
            filtraCombos("");
        } else {

            // Exibe o dialog com o tipo de pesquisa
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Selecione o tipo de pesquisa:");
            ListView lv = new ListView(this);
            final String[] tipoPesquisa = new String[]{"Código", "Descrição"};
            lv.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1,android.R.id.text1,tipoPesquisa));
            dialog.setInverseBackgroundForced(true);
            dialog.setView(lv);
            final Dialog popup = dialog.create();
            popup.show();

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String tipo = tipoPesquisa[i].toString();
                    // i indexes tipoPesquisa, so row 0 filters by code and row 1 by description.
                    filtraCombos(tipo);
                    popup.dismiss();
                }
            });
        }
    }

    public void montarLista(ArrayList<CabecalhoCombo> listaCombo) {
        // On null or empty input neither the adapter nor listaExibida changes, so group positions
        // stay consistent with what is displayed.
        if ((listaCombo == null) || (listaCombo.isEmpty())) {
            Toast.makeText(this, "Não foram encontradas Campanhas", Toast.LENGTH_LONG).show();
        } else {

            // Cria-se um array para os itens
            setChildData(listaCombo);
            ComboListAdapter expListAdapter = new ComboListAdapter(listaCombo, childItems,banco, this);
            listaExibida = listaCombo;
            expandableList.setAdapter(expListAdapter);
        }
    }

    public void filtrarLetra(View v) {
        Button btn = (Button) v;
        String letra = btn.getText().toString();

        // Mode 4 uses the button's own text as the criterion; results are always sorted with mode
        // 2.
        comboFilter.setMode((byte) 4);
        comboFilter.setCriterio(letra);

        combosFiltrados = CollectionFilter.filter(listaCombos, comboFilter);

        if ((combosFiltrados != null) && !combosFiltrados.isEmpty()) {
            ComboComparator comboComp = new ComboComparator();
            comboComp.setMode((byte) 2);

            Sorter.sort(combosFiltrados, comboComp);
        }

        montarLista(combosFiltrados);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Returns the same dialog whatever id is asked for; editaQtdCombo requests id 0.
        return nid;
    }

    public void editaQtdCombo(View view) {
        nid.setTitle("Quantidade da Campanha Especial");
        // The quantity button is passed to the dialog as its observer; editingEnded reads the
        // button's text afterwards.
        nid.setObserver(btQtdCombo);
        showDialog(0);
    }


    public void selecionarCombo(View view){

        if (Globals.comboSelecionado != null){
            Globals.qtdComboSelecionado = Integer.valueOf(btQtdCombo.getText().toString());
            ArrayList<ItemComboPedido> itens = new ArrayList<ItemComboPedido>();

            String produtoRepetido = null;

            // For each combo item the current order items in IniciarPedido.itens are scanned for
            // the same product code; the first match stops the whole loop and nothing is saved.
            for (ItemCombo itCombo : Globals.comboSelecionado.getItens()) {
                for (ItemPedido itPed: IniciarPedido.itens){
                    if (itPed.getCodProduto().equals(itCombo.getCodigoProduto())){
                        Produto produto = (Produto) prodDAO.find(itPed.getCodProduto());
                        // substring(9) drops the first nine characters of the code, so codes must
                        // be at least that long; e.g. "ABCDEFGHI123" shows as "123".
                        produtoRepetido = itPed.getCodProduto().substring(9).toString() + " - " + produto.getDescricao();

                        break;
                    }
                }
                if (produtoRepetido != null){
                    break;
                }

                ItemComboPedido itComboPed = new ItemComboPedido();
                Produto prod = (Produto) prodDAO.find(itCombo.getCodigoProduto());

                // Items whose product is not registered are skipped, matching what setChildData
                // displays.
                if(prod != null) {

                    itComboPed.setCdCombo(itCombo.getCodigoCombo());
                    itComboPed.setCdPedido(Globals.pedido.getNumeroPedido());
                    itComboPed.setCdProduto(itCombo.getCodigoProduto());
                    itComboPed.setDsProduto(prod.getDescricao());
                    // Quantities scale with the combo count: qtdeCombo 2 and quantity 3 give
                    // qtdVenda 6, and a unit value of 1.5 gives vlTotal 9.0.
                    itComboPed.setQtdVenda(itCombo.getQtdeCombo() * Globals.qtdComboSelecionado);
                    itComboPed.setVlTotal((itCombo.getValorUnitario() * (itCombo.getQtdeCombo() * Globals.qtdComboSelecionado)));
                    itComboPed.setStCompl(itCombo.isStCompl());
                    if (itCombo.isEditavel()) {
                        itComboPed.setStatus("E");
                    } else {
                        itComboPed.setStatus("B");
                    }
                    // A unit price of zero or less is not set, leaving ItemComboPedido's own value
                    // in place.
                    if (itCombo.getValorUnitario() > 0) {
                        itComboPed.setVlUnitario(itCombo.getValorUnitario());
                    }
                    itens.add(itComboPed);
                }
            }
            if(produtoRepetido == null){
                itComboPedDAO.insertOrUpdate(itens);
                // Result 1 tells the caller that combo items were saved; cancel and the
                // repeated-product alert return 0.
                setResult(1, getIntent());
                finish();
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(getString(R.string.atencao));
                dialog.setMessage(getString(R.string.itemComboRepetido,produtoRepetido));
                dialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(0, getIntent());
                        finish();
                    }
                });
                dialog.show();
            }
        } else {
            Toast.makeText(this, getString(R.string.selecionaCombo),Toast.LENGTH_LONG).show();
        }
    }
    public void cancelar(View view) {
        setResult(0, getIntent());
        finish();
    }

    @Override
    public void editingEnded() {
        // A zero quantity is refused: an error message is shown and the button is reset to 1.
        if (btQtdCombo.getText().toString().equals("0")) {
            Globals.mensagemErro(getString(R.string.atencao), getString(R.string.erroQtdCambo), ComboActivity.this);
            btQtdCombo.setText("1");
        }

    }
}
