/*
 * Lets the user pick one product from the price-list items of the order being started. It narrows
 * the shared list IniciarPedido.original by text or initial letter, promotion, last-sale period,
 * launch date and network exclusivity, then sorts it and shows it in a RecyclerView. Text edits
 * and the promotion, launch and last-sale controls call buscarProdutos, which rebuilds the static
 * filtrado list through the same filter chain and comparator; montarLista then hands it to a new
 * ProdutoLineAdapter and clears produtoSelecionado. Turning the ST switch on runs LoadValorSt,
 * which fills listaSt in the background with price plus tax per product code and then rebuilds the
 * list with the switch left on. selecionar returns the chosen product code as the result code, and
 * a positive Portfolio result closes this screen too.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpd.model.ProdutoCaracteristica;
import br.com.veldevia.rcpd.model.Rede;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.adapters.PDListAdapter;
import br.com.veldevia.rcpdaws.android.adapters.ProdutoLineAdapter;
import br.com.veldevia.rcpdaws.android.filters.CollectionFilter;
import br.com.veldevia.rcpdaws.android.filters.ItemListaPrecoFilter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.RedeDAO;
import br.com.veldevia.rcpdaws.rules.ItemListaPreco;
import br.com.veldevia.rcpdaws.rules.ItemListaPrecoComparator;
import br.com.veldevia.rcpdaws.rules.RegrasSubstituicaoTributaria;
import br.com.veldevia.rcpdaws.rules.Sorter;
import br.com.veldevia.rcpdaws.rules.enumerator.EUltimaVenda;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BuscarProduto extends AppCompatActivity {
    /**
     * Activity reference for Toast and ArrayAdapter calls.
     */
    private final BuscarProduto ctx         = this;
    private Switch  swPromocao, swValorSt, swLancamento;
    private Spinner spCampanhas, spUltimaCompra;
    private EditText edCriterio;
    private RecyclerView lista;
    /**
     * Holds 'D' when spFiltro is at position 0 and 'C' otherwise; being static, it outlives this
     * instance, and loadProdutos restores the spinner selection from it.
     */
    private static char filtro = 'D';
    private ItemListaPrecoFilter itemListaPrecoFilter;
    private              Spinner          spFiltro;
    /**
     * These three are refreshed from IniciarPedido by loadProdutos and stay null when their source
     * is null.
     */
    public static        String           codOperador;
    public static        String           empresa;
    public static        String           uf;

    private              PDListAdapter    pdla;
    /**
     * Kept as one instance so selecionar can cancel it before showing it again, and repeated taps
     * do not stack toasts.
     */
    public static        Toast            msgVazia;
    /**
     * Current filtered and sorted list, shared by montarLista, the adapter and montarListaST; each
     * search pass replaces it.
     */
    public static        ArrayList<ItemListaPreco> filtrado;
    private SQLiteDatabase banco;
    private TableLayout legendaProdutoDinamica;

    /**
     * Maps a product code to its price plus ST tax, filled by montarListaST.
     */
    public static HashMap<String, Double> listaSt;
    private LineFormatter lf;
    private RedeDAO       rDAO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Mode is set before super.onCreate, but loadProdutos, called later in onCreate, replaces
        // this instance, and every search pass sets the mode itself before filtering.
        this.itemListaPrecoFilter = new ItemListaPrecoFilter();
        this.itemListaPrecoFilter.setMode((byte) 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buscaproduto);

        getSupportActionBar().hide();
        ((TextView)findViewById(R.id.tvAppHeader)).setText(getTitle());
        msgVazia        = Toast.makeText(ctx,"Selecione o produto.", Toast.LENGTH_SHORT);
        spCampanhas     = (Spinner) findViewById(R.id.buscaprod_campanhas);
        edCriterio      = (EditText) findViewById(R.id.buscaprod_criterio);
        spFiltro        = (Spinner) findViewById(R.id.opcoesFiltroProduto);
        spUltimaCompra  = (Spinner) findViewById(R.id.spUltimaCompra);
        lista           = (RecyclerView) findViewById(R.id.buscaprod_lista);
        lista.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        swPromocao      = (Switch) findViewById(R.id.swPromocao);
        swValorSt       = (Switch) findViewById(R.id.swValorSt);
        swLancamento    = (Switch) findViewById(R.id.swLancamento);
        this.banco      = ((AplicacaoRCPD)this.getApplication()).getBanco();
        this.rDAO       = new RedeDAO(banco);
        // The adapter is in place before the listener is attached; the listener then reruns the
        // full search on each selection.
        this.loadFiltroUltimaVenda();
        spUltimaCompra.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                buscarProdutos(null, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        // Runs before the switch and text listeners exist, so the initial search does not trigger
        // them.
        this.loadProdutos();
        swPromocao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buscarProdutos(null, true);
            }
        });

        swValorSt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking computes ST values off the main thread first; unchecking rebuilds with
                // desliga false, since the switch is already off.
                if (isChecked) {
                    new LoadValorSt().execute();
                } else {
                    buscarProdutos(null, false);
                }
            }
        });

        edCriterio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reruns the whole filter chain; desliga true also turns the ST switch
                // off.
                buscarProdutos(null, true);
            }
        });
        swLancamento.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buscarProdutos(null, true);
            }
        });
    }

    private void loadFiltroUltimaVenda() {
        List<String> values = new ArrayList<String>();
        values.add("TODOS");
        EUltimaVenda[] dados = EUltimaVenda.values();
        for (EUltimaVenda eu : dados) {
            values.add(eu.getDescricao());
        }
        ArrayAdapter<String> ultimaVendaAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, values);
        ultimaVendaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spUltimaCompra.setAdapter(ultimaVendaAdapter);
    }

    /**
     * Appends one icon-and-text row to the dialog's legend table, looking the table up again on
     * each call.
     */
    private void addLinhaLegenda(View dialog, int imagem, String descricao) {
        legendaProdutoDinamica = (TableLayout) dialog.findViewById(R.id.legendaProdutoDinamica);
        TableRow tr = new TableRow(this);
        ImageView iconeLegenda = new ImageView(this);
        TextView descricaoLegenda = new TextView(this);
        // Converts 10 sp to pixels with the display's scaling; with a scale of 2.0 this gives 20
        // pixels, while the icon size below stays at a raw 50 by 50 pixels.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        iconeLegenda.setPadding(pixels, pixels, pixels, pixels);
        iconeLegenda.setLayoutParams(new TableRow.LayoutParams(50, 50));
        iconeLegenda.setImageResource(imagem);
        descricaoLegenda.setPadding(pixels, pixels, pixels, pixels);
        descricaoLegenda.setText(descricao);
        tr.addView(iconeLegenda);
        tr.addView(descricaoLegenda);
        legendaProdutoDinamica.addView(tr);
    }

    /**
     * Builds a legend dialog with one row per EUltimaVenda constant; since it is not cancelable,
     * only the close button dismisses it.
     */
    public void legendaProduto(View v) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialog = inflater.inflate(R.layout.legenda_produto, null);
        ImageView iconeApp = (ImageView) dialog.findViewById(R.id.ivIconeApp);
        TextView descricao = (TextView) dialog.findViewById(R.id.tvAppHeader);
        iconeApp.setImageResource(R.drawable.ic_question_b);
        descricao.setText("Legenda");
        EUltimaVenda[] dados = EUltimaVenda.values();
        for (EUltimaVenda eu : dados) {
            this.addLinhaLegenda(dialog, eu.getIcone(), eu.getDescricao());
        }
        alertDialog.setCancelable(false);
        Button btFecharLegendaProduto = (Button) dialog.findViewById(R.id.btFecharLegendaProduto);
        btFecharLegendaProduto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View cancelarView) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(dialog);
        alertDialog.show();
    }

    /**
     * Setting the text to empty fires the text watcher, so buscarProdutos also runs (turning the
     * ST switch off) before this method's own unfiltered pass.
     */
    public void limparFiltro(View view) {
        edCriterio.setText("");
        // Clears the text to mode 3 with no criterion.
        itemListaPrecoFilter.setMode((byte) 3);
        itemListaPrecoFilter.setCriterio(null);
        filtrado = CollectionFilter.filter(IniciarPedido.original, itemListaPrecoFilter);
        filtrado = this.filtrarPromocao(filtrado);
        filtrado = this.filtrarUltimaCompra(filtrado);
        filtrado = this.filtrarLancamento(filtrado);
        // For an exclusive order ("S") only items linked to the order's partner network remain;
        // otherwise exclusive products not carried by the client's network are dropped.
        if (Globals.pedido.getPedidoExclusivo().equals("S")) {
            filtrado = this.somenteItensExclusivos(filtrado);
        } else {
            filtrado = this.filtrarItensExclusivosRenoforce(filtrado);
        }
        ItemListaPrecoComparator comparator = new ItemListaPrecoComparator();
        // Position 0 sorts with comparator mode 2 and records 'D'; any other position uses mode 1
        // and 'C'.
        if (spFiltro.getSelectedItemPosition() == 0) {
            comparator.setMode((byte) 2);
            filtro = 'D';
        } else {
            comparator.setMode((byte) 1);
            filtro = 'C';
        }
        Sorter.sort(filtrado, comparator);
        this.montarLista();
    }

    /**
     * Uses the tapped button's label as the criterion with filter mode 4; unlike the other passes,
     * it skips the remaining filters and the sort when the letter filter yields nothing, and it
     * leaves filtro unchanged.
     */
    public void filtrarLetra(View view) {
        String letra = ((Button) view).getText().toString();
        this.itemListaPrecoFilter.setMode((byte) 4);
        this.itemListaPrecoFilter.setCriterio(letra);
        filtrado = CollectionFilter.filter(IniciarPedido.original, itemListaPrecoFilter);
        if (filtrado != null && !filtrado.isEmpty()) {
            filtrado = this.filtrarPromocao(filtrado);
            filtrado = this.filtrarUltimaCompra(filtrado);
            filtrado = this.filtrarLancamento(filtrado);
            if (Globals.pedido.getPedidoExclusivo().equals("S")) {
                filtrado = this.somenteItensExclusivos(filtrado);
            } else {
                filtrado = this.filtrarItensExclusivosRenoforce(filtrado);
            }
            ItemListaPrecoComparator comparator = new ItemListaPrecoComparator();
            if (spFiltro.getSelectedItemPosition() == 0) {
                comparator.setMode((byte) 2);
            } else {
                comparator.setMode((byte) 1);
            }
            Sorter.sort(filtrado, comparator);
        }
        this.montarLista();
    }

    /**
     * Removes in place through the iterator and returns the same list; items whose promocao is
     * exactly 0 go, while null or empty input and an unchecked switch return the list untouched.
     */
    private ArrayList<ItemListaPreco> filtrarPromocao(ArrayList<ItemListaPreco> filtrado) {
        if (filtrado != null && !filtrado.isEmpty() && this.swPromocao.isChecked()) {
            Iterator<ItemListaPreco> iterator = filtrado.iterator();
            while (iterator.hasNext()) {
                ItemListaPreco itemlista = iterator.next();
                if (itemlista.promocao == 0) {
                    iterator.remove();
                }
            }
        }
        return filtrado;
    }

    /**
     * Keeps items launched within the last 365 days: with the cutoff at today minus 365, an item
     * launched 400 days ago is removed and one launched 100 days ago stays; items with no launch
     * date are always removed.
     */
    private ArrayList<ItemListaPreco> filtrarLancamento(ArrayList<ItemListaPreco> filtrado) {
        if (filtrado != null && !filtrado.isEmpty() && this.swLancamento.isChecked()) {
            Iterator<ItemListaPreco> iterator = filtrado.iterator();
            while (iterator.hasNext()) {
                ItemListaPreco itemlista = iterator.next();
                Calendar agora = Calendar.getInstance();
                agora.add(Calendar.DATE, -365);
                if (itemlista.dataLancamento == null || agora.getTime().after(itemlista.dataLancamento)) {
                    iterator.remove();
                }
            }
        }
        return filtrado;
    }

    /**
     * Needs IniciarPedido.cliente to be set; codigoRede stays 0 when the client has no network,
     * and possuiRede false then removes every exclusive item.
     */
    private ArrayList<ItemListaPreco> filtrarItensExclusivosRenoforce(ArrayList<ItemListaPreco> filtrado) {
        if (filtrado != null && !filtrado.isEmpty()) {
            SQLiteDatabase banco = this.banco;
            int codigoRede = 0;
            boolean possuiRede = false;
            if (IniciarPedido.cliente.getRede() != null) {
                codigoRede = IniciarPedido.cliente.getRede().getCodigo();
                possuiRede = true;
            }

            Iterator<ItemListaPreco> iterator = filtrado.iterator();
            while (iterator.hasNext()) {
                ItemListaPreco itemlista = iterator.next();
                // Loads the product for each item, so one database lookup runs per listed item.
                Produto produto = new ProdutoDAO(banco).find(itemlista.codProduto);
                int totalCaracteristicasExclusiva = 0;
                // An item counts as exclusive when any characteristic is ZEXCLUSIVIDADE with
                // content "Sim".
                for (ProdutoCaracteristica caract : produto.getCaracteristicasProduto()) {
                    if (caract.getDenominacao().equals("ZEXCLUSIVIDADE")
                            && caract.getConteudo().equals("Sim")) {
                        totalCaracteristicasExclusiva++;
                    }
                }
                // Non-exclusive items always stay; exclusive ones stay only when the client has a
                // network linked to the product.
                if (totalCaracteristicasExclusiva > 0 && (!new ProdutoDAO(banco).verificaRedeProduto(codigoRede, produto.getCodigo()) || !possuiRede)) {
                    iterator.remove();
                }
            }
        }
        return filtrado;
    }

    /**
     * Looks up the order's partner network once, then removes every item whose product is not
     * linked to that network, exclusive or not.
     */
    private ArrayList<ItemListaPreco> somenteItensExclusivos(ArrayList<ItemListaPreco> filtrado) {
        if (filtrado != null && !filtrado.isEmpty()) {
            Iterator<ItemListaPreco> iterator = filtrado.iterator();
            SQLiteDatabase banco = this.banco;
            Rede rede = this.rDAO.find(Globals.pedido.getRedeParceiroPedido());
            while (iterator.hasNext()) {
                ItemListaPreco itemlista = iterator.next();
                Produto produto = new ProdutoDAO(banco).find(itemlista.codProduto);
                if (!new ProdutoDAO(banco).verificaRedeProduto(rede.getCodigo(), produto.getCodigo())) {
                    iterator.remove();
                }
            }
        }
        return filtrado;
    }

    /**
     * Keeps only items whose ultimaVenda is the selected constant; the identity check works
     * because enum constants are singletons.
     */
    private ArrayList<ItemListaPreco> filtrarUltimaCompra(ArrayList<ItemListaPreco> filtrado) {
        if (filtrado != null && !filtrado.isEmpty() && spUltimaCompra.getSelectedItemPosition() > 0) {
            EUltimaVenda eue = EUltimaVenda.parseByPos(spUltimaCompra.getSelectedItemPosition() - 1);
            Iterator<ItemListaPreco> iterator = filtrado.iterator();
            while (iterator.hasNext()) {
                ItemListaPreco itemlista = iterator.next();
                if (itemlista.ultimaVenda != eue) {
                    iterator.remove();
                }
            }
        }
        return filtrado;
    }

    /**
     * Unchecking the ST switch fires its listener, which runs a nested buscarProdutos(null, false)
     * before this pass continues; desliga false is used when the ST values should stay shown.
     */
    public void buscarProdutos(View v, boolean desliga) {
        if (this.swValorSt.isChecked() && desliga) {
            this.swValorSt.setChecked(false);
        }
        // A blank criterion leaves mode 3 with no criterion; otherwise mode 2 (position 0) or 1
        // filters by the trimmed, upper-cased text.
        String criterio = edCriterio.getText().toString().trim().toUpperCase();
        itemListaPrecoFilter.setMode((byte) 3);
        itemListaPrecoFilter.setCriterio(null);
        if (criterio.length() > 0) {
            if (spFiltro.getSelectedItemPosition() == 0) {
                itemListaPrecoFilter.setMode((byte) 2);
                filtro = 'D';
            } else {
                itemListaPrecoFilter.setMode((byte) 1);
                filtro = 'C';
            }
            itemListaPrecoFilter.setCriterio(criterio);
        }
        filtrado = CollectionFilter.filter(IniciarPedido.original, itemListaPrecoFilter);
        filtrado = this.filtrarPromocao(filtrado);
        filtrado = this.filtrarUltimaCompra(filtrado);
        filtrado = this.filtrarLancamento(filtrado);
        if (Globals.pedido.getPedidoExclusivo().equals("S")) {
            filtrado = this.somenteItensExclusivos(filtrado);
        } else {
            filtrado = this.filtrarItensExclusivosRenoforce(filtrado);
        }
        ItemListaPrecoComparator comparator = new ItemListaPrecoComparator();
        if (spFiltro.getSelectedItemPosition() == 0) {
            comparator.setMode((byte) 2);
            filtro = 'D';
        } else {
            comparator.setMode((byte) 1);
            filtro = 'C';
        }
        Sorter.sort(filtrado, comparator);
        this.montarLista();
    }

    /**
     * A null list becomes empty so the adapter always gets a list; the adapter is rebuilt on each
     * call with the ST switch state, and the selection is cleared because the selected item may no
     * longer be listed.
     */
    public void montarLista() {
        if (filtrado == null)
            filtrado = new ArrayList<ItemListaPreco>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lista.setLayoutManager(layoutManager);
        prodAdapter = new ProdutoLineAdapter(this,this,filtrado,this.swValorSt.isChecked());
        lista.setAdapter(prodAdapter);
        lista.refreshDrawableState();
        this.produtoSelecionado = null;
    }

    /**
     * The product code is parsed as an int and used as the result code, so it must be numeric;
     * with nothing selected only the toast appears.
     */
    public void selecionar(View view) {
        if (this.produtoSelecionado != null) {
            setResult(Integer.parseInt(this.produtoSelecionado.codProduto), getIntent());
            this.finish();
        } else {
            msgVazia.cancel();
            msgVazia.show();
        }
    }

    /**
     * Returns RESULT_OK, which is -1, instead of a product code.
     */
    public void cancelar(View view) {
        setResult(RESULT_OK, getIntent());
        this.finish();
    }

    /**
     * Requires a selected item, which the Portfolio screen is opened for.
     */
    public void portfolio(View view) {
        if (produtoSelecionado != null) {
            buildActivity(this, Portfolio.class, PORTIFOLIO_ACTIVITY);
        } else {
            Toast.makeText(this, "Selecione um item para exibir o seu portfólio.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Request code matched again in onActivityResult.
     */
    private static final int PORTIFOLIO_ACTIVITY = 60000;
    public static ItemListaPreco produtoSelecionado;

    /**
     * The resultCode parameter is used as the request code. From Android 11 on, the intent carries
     * the all-files-access action, but setClass makes it explicit, so the given class is what
     * starts; any exception falls back to a second explicit intent.
     */
    public Intent buildActivity(Activity activity, Class<?> _class, int resultCode) {

        Intent intent = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setClass(activity, _class);
                intent.setData(Uri.parse(String.format("package:%s", activity.getPackageName())));
                startActivityForResult(intent, resultCode);
            } catch (Exception e) {
                e.printStackTrace();
                intent = new Intent();
                intent.setClass(activity, _class);
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, resultCode);
            }
        } else {
            intent = new Intent(activity, _class);
            startActivityForResult(intent, resultCode);
        }
        return intent;
    }

    /**
     * A positive Portfolio result closes this screen with RESULT_OK; -1 shows the no-images toast;
     * other codes, such as 0, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == PORTIFOLIO_ACTIVITY) {
            if (resultCode > 0) {
                setResult(RESULT_OK, getIntent());
                this.finish();
            } else if (resultCode == -1) {
                Toast.makeText(this, "Não foram encontradas imagens do portfólio.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Resets the filter, copies the original list into filtrado, and reads uf, empresa and
     * codOperador from IniciarPedido. It fills the campaigns spinner with only "TODAS", restores
     * spFiltro and runs the first search; any exception is logged by class name only, and the
     * screen keeps whatever state it had reached.
     */
    public void loadProdutos() {
        try {
            this.itemListaPrecoFilter = new ItemListaPrecoFilter();
            this.lf = new LineFormatter();
            this.codOperador = null;
             if (IniciarPedido.operadorLogistico != null) {
                 this.codOperador = IniciarPedido.operadorLogistico.getCodigo();
             }
            filtrado = new ArrayList<ItemListaPreco>();
            filtrado.addAll(IniciarPedido.original);
            this.uf             = null;
            this.empresa        = null;
            this.codOperador    = null;
            if (IniciarPedido.cliente != null){
                this.uf = IniciarPedido.cliente.getUf();
            }
            if (IniciarPedido.areaVenda != null){
                this.empresa = IniciarPedido.areaVenda.getCentro();
            }
            if (IniciarPedido.operadorLogistico != null){
                this.codOperador = IniciarPedido.operadorLogistico.getCodigo();
            }
            if (IniciarPedido.operadorLogistico != null) {
                this.codOperador = IniciarPedido.operadorLogistico.getCodigo();
            }
            ArrayList<String> campanhas = new ArrayList<String>();
            campanhas.add("TODAS");
            ArrayAdapter<String> comboAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, campanhas);
            spCampanhas.setAdapter(comboAdapter);
            comboAdapter.setDropDownViewResource(android.R.layout.simple_selectable_list_item);
            this.produtoSelecionado = null;
            // Restores the description-or-code choice from the static filtro so it carries over
            // between openings.
            if (filtro == 'D') {
                spFiltro.setSelection(0);
            } else {
                spFiltro.setSelection(1);
            }
            buscarProdutos(null, true);
            lista.requestFocus();

        } catch (Exception ex) {
            Log.e("RCPD", "Erro loadProdutos: " + ex.getClass().getName());
        }
    }

    /**
     * Runs on the LoadValorSt background thread. The price is the promotion when above about
     * 0.00001 and minimoRepre otherwise, and the tax is computed for quantity 1.0; for example,
     * promocao 0, minimoRepre 10.0 and a tax of 1.8 store 11.8 under the product code.
     */
    public void montarListaST() {
        if (BuscarProduto.filtrado != null && !BuscarProduto.filtrado.isEmpty()) {
            double preco;
            for (ItemListaPreco il : BuscarProduto.filtrado) {
                if (il.promocao > 0.000009999) {
                    preco = il.promocao;
                } else {
                    preco = il.minimoRepre;
                }
                // Passes the first character of the order's getVendaPor as the sale type.
                double impostoSt = RegrasSubstituicaoTributaria.calcularImpostoST(Globals.pedido.getVendaPor().charAt(0), IniciarPedido.areaVenda, IniciarPedido.cliente,
                        il.codProduto, il.unMedida, 1.0, preco, this.banco, Globals.pedido.getTipoPedido());
                BuscarProduto.listaSt.put(il.codProduto, preco + impostoSt);
            }
        } else {
            // Called from LoadValorSt's doInBackground, so the toast is shown on the main thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(BuscarProduto.this, "Não foram encontrados produtos", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Rebuilds with desliga false so the switch stays on and the new ST prices are shown.
     */
    public void atualizaPrecosST() {
        this.buscarProdutos(null, false);
    }

    /**
     * Replaced on every montarLista call.
     */
    ProdutoLineAdapter prodAdapter;

    /**
     * Shows a non-cancelable spinner while montarListaST runs in doInBackground; onPostExecute
     * runs on the main thread, so it can dismiss the dialog and rebuild the list.
     */
    class LoadValorSt extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            this.progress = new ProgressDialog(BuscarProduto.this, ProgressDialog.STYLE_SPINNER);
            this.progress.setMessage("Carregando valores...");
            this.progress.setCancelable(false);
            this.progress.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            montarListaST();
            return null;
        }

        @Override
        protected void onPostExecute(Void x) {
            this.progress.dismiss();
            // Keeps the ST switch on so the adapter receives true and shows the computed values.
            atualizaPrecosST();
        }
    }
}
