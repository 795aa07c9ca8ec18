/*
 * Shows the client list held in Globals and lets the user narrow it by municipality and by a
 * search text of at least three characters. The list can be sorted by code or by name, and the
 * user can switch between all clients and the list of clients to inactivate. Every path ends in
 * atualizarLista, which rebuilds the RecyclerView adapter over the current cls list and prints its
 * size. The static clienteSelecionado and tipoAcesso decide what selecionar does: open details,
 * start Atendimento, or return the client code to the caller. Other screens receive the chosen
 * client through static fields set just before startActivity.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.Municipio;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.adapters.ClienteLineAdapter;
import br.com.veldevia.rcpdaws.android.filters.ClienteFilter;
import br.com.veldevia.rcpdaws.android.utils.ClienteSorter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.dialogs.CreditoCliente;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CadCliente extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Static, so the selection outlives this instance and other classes can read it; onCreate
     * clears it to null and positionSelected to -1. tipoAcesso starts at 1 and is never reset
     * here, so whatever value the opener sets decides the select button and selecionar.
     */
    public static Cliente clienteSelecionado;
    public static int positionSelected, tipoAcesso=1;
    private LinearLayout backGround;

    SQLiteDatabase banco;
    ClienteDAO clienteDao;

    ClienteLineAdapter cliAdapter;
    /**
     * List currently displayed. onCreate gives it a LinkedList copy of all clients, but
     * limparBusca, updateListClientes and filtrar can point it at a Globals list itself, after
     * which sorting reorders that shared list in place.
     */
    private List<Cliente> cls;
    private EditText edBusca;
    ClienteFilter filtro = new ClienteFilter();

    private Spinner spFiltro, spOrdem;
    private RecyclerView lstClientes;
    private TextView msg;

    Spinner spCidades;
    ArrayList<String> cities;
    private final CadCliente ctx=this;
    private ProgressDialog progressDialog;

    /**
     * True while the clients-to-inactivate list is the source for filtering; only
     * mostrarClientesInativar and mostrarTodosClientes change it.
     */
    private boolean showClientesInativar=false;

    private ImageButton btExibirTodosClientes, btClientesInativar;
    private TextView tvClientesInativarCount;
    private ImageView imageBack;
    private RelativeLayout headerBackGround;
    private LinearLayout llCabecalhoClientesInativar, llResultadoPesquisaClientes;


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.cadcliente);

        getSupportActionBar().hide();

        spFiltro = findViewById(R.id.opcoesFiltro);
        spOrdem = findViewById(R.id.opcoesOrdenacao);

        lstClientes =  findViewById(R.id.lstClientes);
        msg = findViewById(R.id.txtMsg);
        edBusca = findViewById(R.id.edBuscaCliente);

        spCidades = findViewById(R.id.opcoesCidades);

        btExibirTodosClientes = findViewById(R.id.btExibirTodosClientes);
        btClientesInativar = findViewById(R.id.btClientesInativar);

        tvClientesInativarCount = findViewById(R.id.clientesInativarCount);

        llCabecalhoClientesInativar = findViewById(R.id.cabecalhoClientesInativar);
        llResultadoPesquisaClientes = findViewById(R.id.resultadoPesquisaClientes);

        // The button and counter for clients to inactivate appear only when that list is not
        // empty; updateListClientes toggles them again later.
        if (Globals.listaClientesInativar.size() > 0){
            btClientesInativar.setVisibility(View.VISIBLE);

            tvClientesInativarCount.setVisibility(View.VISIBLE);

            tvClientesInativarCount.setText(String.valueOf(Globals.listaClientesInativar.size()));

            // A count of 100 or more has at least three digits, so the badge text is set to 15sp.
            if (Globals.listaClientesInativar.size() >= 100){
                tvClientesInativarCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
        }

        imageBack = findViewById(R.id.appImageView);
        headerBackGround = findViewById(R.id.rlheader);
        backGround = findViewById(R.id.ltAmarelo);
        ((TextView) findViewById(R.id.tvAppHeader)).setText(getTitle());

        edBusca.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Runs on every edit, including setText calls made by this class, so clearing the
                // box also reruns filtrar.
                filtrar(null);
            }
        });

        spOrdem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v,
                                       int position, long id) {
                ordenarClientes();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spFiltro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v,
                                       int position, long id) {
                // Changing the search field refilters the list and also refreshes the hint text,
                // since filtrar builds it.
                filtrar(v);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        clienteSelecionado = null;
        positionSelected = -1;
        // Copy of all clients, so the first sort does not reorder Globals.listaAllClientes.
        cls = new LinkedList<>(Globals.listaAllClientes);

        spCidades.setPrompt("Municipio:");

        cities = new ArrayList<>();
        // Entry 0 means no city filter, so entry p for p > 0 is
        // Globals.listaMunicipiosClientes.get(p - 1), the index shift filtrar relies on.
        cities.add(" TODAS AS CIDADES ");
        for (Municipio m : Globals.listaMunicipiosClientes) {
            cities.add(m.getDescricao());
        }

        spCidades.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_item, cities));
        ((ArrayAdapter<?>) spCidades.getAdapter()).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The activity itself handles city changes through onItemSelected.
        spCidades.setOnItemSelectedListener(ctx);

        Button btnOk = findViewById(R.id.btSelecionaCliente);
        // With the default tipoAcesso of 1 the select button is disabled; values 2 and up enable
        // it.
        btnOk.setEnabled(tipoAcesso > 1);

        // Shows the list in source order first; ordenarClientes then sorts cls and rebuilds the
        // adapter a second time.
        atualizarLista();
        lstClientes.requestFocus();
        ordenarClientes();

        lstClientes.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The beta look is chosen when the version string contains BETA in any letter case, since
        // it is upper-cased before the check.
        setAmbiente(Globals.versionCurrentApp.toUpperCase().contains("BETA"));
    }

    /**
     * Applies a triangle image, a header colour and a body background: triagulo, roxo_prati and
     * yellow for release, and triagulo_beta, cinza and branco for beta.
     */
    private void setAmbiente(boolean beta){

        Drawable yellowColor, roxoPratiColor, cinzaColor, trianguloBg, brancoColor;

        if (!beta){
            // View.setBackground exists only from API 16 (Jelly Bean), so older devices use the
            // deprecated setBackgroundDrawable with the same drawables.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                trianguloBg = ContextCompat.getDrawable(this, R.drawable.triagulo);
                imageBack.setBackgroundDrawable(trianguloBg);

                roxoPratiColor = ContextCompat.getDrawable(this,R.color.roxo_prati);
                headerBackGround.setBackgroundDrawable(roxoPratiColor);

                yellowColor = ContextCompat.getDrawable(this,R.color.yellow);
                backGround.setBackgroundDrawable(yellowColor);
            } else {
                trianguloBg = ContextCompat.getDrawable(this, R.drawable.triagulo);
                imageBack.setBackground(trianguloBg);

                roxoPratiColor = ContextCompat.getDrawable(this,R.color.roxo_prati);
                headerBackGround.setBackground(roxoPratiColor);

                yellowColor = ContextCompat.getDrawable(this,R.color.yellow);
                backGround.setBackground(yellowColor);
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                trianguloBg = ContextCompat.getDrawable(this, R.drawable.triagulo_beta);
                imageBack.setBackgroundDrawable(trianguloBg);

                cinzaColor = ContextCompat.getDrawable(this,R.color.cinza);
                headerBackGround.setBackgroundDrawable(cinzaColor);

                brancoColor = ContextCompat.getDrawable(this,R.color.branco);
                backGround.setBackgroundDrawable(brancoColor);
            } else {
                trianguloBg = ContextCompat.getDrawable(this, R.drawable.triagulo_beta);
                imageBack.setBackground(trianguloBg);

                cinzaColor = ContextCompat.getDrawable(this,R.color.cinza);
                headerBackGround.setBackground(cinzaColor);

                brancoColor = ContextCompat.getDrawable(this,R.color.branco);
                backGround.setBackground(brancoColor);
            }
        }
    }

    /**
     * Spinner position 1 sorts by CODIGO; any other position, including 0, sorts by RAZAO_SOCIAL.
     */
    private void ordenarClientes() {
        if (spOrdem.getSelectedItemPosition() == 1) {
            ordenarPorCodigo(null);
        } else {
            ordenarPorNome(null);
        }
    }

    public void ordenarPorNome(View v) {
        Collections.sort(cls, new ClienteSorter(ClienteSorter.RAZAO_SOCIAL));
        atualizarLista();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 38542 is the request code mostrarCredito uses for CreditoCliente, so returning from that
        // screen closes this one whatever the result; other results only re-sort.
        if (requestCode == 38542){
            finish();
        }

        ordenarClientes();
    }

    public void ordenarPorCodigo(View v) {
        Collections.sort(cls, new ClienteSorter(ClienteSorter.CODIGO));
        atualizarLista();
    }

    /**
     * Points cls back at the active source list, then empties the search box. The text watcher
     * then calls filtrar, which rebuilds cls from that same source with the current city filter.
     */
    public void limparBusca(View v){
        cls = (showClientesInativar ? Globals.listaClientesInativar : Globals.listaAllClientes);
        edBusca.setText("");
    }

    /**
     * Builds a new layout manager and ClienteLineAdapter on every call instead of notifying the
     * old adapter, so any change to cls, including reassignment, is picked up. For 42 clients the
     * message reads "42 clientes encontrados.".
     */
    private void atualizarLista() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        lstClientes.setLayoutManager(layoutManager);

        cliAdapter = new ClienteLineAdapter(cls, this, this);
        lstClientes.setAdapter(cliAdapter);
        lstClientes.refreshDrawableState();
        lstClientes.requestLayout();

        msg.setText(cls.size() + " clientes encontrados.");
    }

    public void mostrarClientesInativar(View v) {
        // The flag must be set before updateListClientes runs, because its setText("") triggers
        // filtrar, which reads the flag.
        showClientesInativar = true;
        updateListClientes();
        atualizarLista();
    }

    public void mostrarTodosClientes(View v) {
        showClientesInativar = false;
        updateListClientes();
        atualizarLista();
    }

    /**
     * Resets the search and the city, swaps which header, result panel and buttons are visible,
     * and finally points cls at the unfiltered source list; callers then run atualizarLista.
     */
    private void updateListClientes() {
        edBusca.setText("");
        spCidades.setSelection(0);
        llCabecalhoClientesInativar.setVisibility(showClientesInativar? LinearLayout.VISIBLE: LinearLayout.GONE);
        llResultadoPesquisaClientes.setVisibility(showClientesInativar? LinearLayout.GONE : LinearLayout.VISIBLE);
        btExibirTodosClientes.setVisibility(showClientesInativar ? Button.VISIBLE : Button.GONE);
        btClientesInativar.setVisibility(showClientesInativar ? Button.GONE : Button.VISIBLE);
        tvClientesInativarCount.setVisibility(showClientesInativar ? TextView.GONE : TextView.VISIBLE);
        cls = (showClientesInativar ? Globals.listaClientesInativar : Globals.listaAllClientes);
    }

    public void filtrar(View v) {
        // Position 1 gets the article "a ", every other position gets "o "; item X at position 1
        // gives the hint "Informe a X".
        String termoFiltro = (spFiltro.getSelectedItemPosition() == 1 ? "a " : "o ") + spFiltro.getSelectedItem().toString();
        edBusca.setHint("Informe " + termoFiltro);

        // Filtering always restarts from the full source list, not from the current cls, so both
        // narrowing and widening a search work.
        List<Cliente> lfiltered = (showClientesInativar ? Globals.listaClientesInativar : Globals.listaAllClientes);

        try {
            if (spCidades.getSelectedItemPosition() == 0) {
                cls = lfiltered;
            } else {
                Municipio m = Globals.listaMunicipiosClientes.get(spCidades.getSelectedItemPosition() - 1);
                cls = filtro.filtrar(lfiltered, ClienteFilter.MUNICIPIO, m);
            }

            String txt = edBusca.getText().toString().trim();
            if (txt.length() > 0) {
                // One or two characters only show the toast, and cls keeps the city-filtered list,
                // unsorted and still displayed. Because the watcher fires on each keystroke,
                // typing a three-letter term shows the toast twice before filtering happens.
                if (txt.length() < 3) {
                    Toast.makeText(this, "Informe no mínimo três caracteres para busca", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // the filter type follows the position selected in spFiltro
                    if (spFiltro.getSelectedItemPosition() == 0)

                        cls = filtro.filtrar(cls, ClienteFilter.CODIGO, txt);
                    else if (spFiltro.getSelectedItemPosition() == 1)
                        cls = filtro.filtrar(cls, ClienteFilter.RAZAO_SOCIAL, txt);
                    else if (spFiltro.getSelectedItemPosition() == 2)
                        cls = filtro.filtrar(cls, ClienteFilter.NOME_FANTASIA, txt);
                    else
                        cls = filtro.filtrar(cls, ClienteFilter.CNPJ, txt);

                    // Sorting happens only after a text search; a filter by city alone keeps the
                    // source order.
                    if (spOrdem.getSelectedItemPosition() == 1) {
                        Collections.sort(cls, new ClienteSorter(ClienteSorter.CODIGO));
                    } else {
                        Collections.sort(cls, new ClienteSorter(ClienteSorter.RAZAO_SOCIAL));
                    }
                }
            }
            atualizarLista();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void mostrarCliente() {
        // Hands the client to DadosCliente through its static field before starting it; with no
        // selection, nothing happens.
        if (clienteSelecionado != null) {
            DadosCliente.clienteSelecionado = clienteSelecionado;
            Intent it = new Intent(this, DadosCliente.class);
            startActivity(it);
        }

    }

    public void detalhes(View v) {
        try {
            mostrarCliente();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void mostrarCredito(Cliente cliente) {
        CreditoCliente.cliente = cliente;
        Intent it = new Intent(this, CreditoCliente.class);
        // Started for a result with 38542, so onActivityResult can close this screen when
        // CreditoCliente returns.
        startActivityForResult(it, 38542);
    }

    public void onItemSelected(AdapterView parent, View v, int position,
                               long id) {
        // Only spCidades registers the activity as its listener, so a city change reruns filtrar
        // with the current search text.
        if (parent == spCidades) {
            filtrar(v);
        } else {
            if (position == 0) {
                ordenarPorCodigo(null);
            } else {
                ordenarPorNome(null);
            }
        }
    }

    public void onNothingSelected(AdapterView<?> arg0) {
    }

    public void selecionar(View v) {
        if (clienteSelecionado == null) {
            Toast.makeText(this, "SELECIONE O CLIENTE PARA CONTINUAR.",
                    Toast.LENGTH_LONG).show();
        } else {
            // tipoAcesso 1 opens details only when this screen was not started for a result; 2
            // hands the client to Atendimento via its static field; any other value returns the
            // client code as the result code and closes the screen.
            if (tipoAcesso == 1) {
                if (getCallingActivity() == null)
                    mostrarCliente();
            } else if (tipoAcesso == 2) {
                Atendimento.cliente = clienteSelecionado;
                try {
                    Intent i = new Intent(this, Atendimento.class);
                    startActivity(i);
                } catch (Throwable e) {
                    Log.i("RCPD", "Erro - CadCliente.selecionar(): "
                            + e.getMessage());
                }
            } else {
                // Integer.parseInt needs a plain integer: a code of "00123" gives 123, while "A12"
                // throws NumberFormatException.
                setResult(Integer.parseInt(clienteSelecionado.getCodigo()), getIntent());
                finish();
            }
        }
    }

    public void voltar(View v) {
        // RESULT_OK is set only for a caller waiting on a result; a plain start just finishes.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, getIntent());
        }
        finish();
    }

    public void legenda(View v){
        final AlertDialog alert = new AlertDialog.Builder(this).create();

        final LayoutInflater inf = LayoutInflater.from(this);
        final View vl = inf.inflate(R.layout.legenda, null);
        ImageView applogo = vl.findViewById(R.id.ivIconeApp);
        TextView txt = vl.findViewById(R.id.tvAppHeader);
        applogo.setImageResource(R.drawable.ic_question_b);
        txt.setText("Legenda");
        // Not cancelable, so only the btFechar button dismisses the legend dialog.
        alert.setCancelable(false);

        Button btFechar = vl.findViewById(R.id.btFechar);
        btFechar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        alert.setView(vl);
        alert.show();
    }

    public void showProgressDialog() {
        // The null check keeps a single dialog; dismissProgressDialog resets the field so the next
        // call builds a new one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("Aguarde!");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Carregando dados dos clientes...");
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Clears the field only when the dialog is showing; a dialog that was created but is
        // hidden stays assigned, and showProgressDialog will not make another.
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
