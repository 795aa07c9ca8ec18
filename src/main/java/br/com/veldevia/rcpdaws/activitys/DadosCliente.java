/*
 * Shows one customer's registration, credit and document-validity data, lets the user switch
 * between branches of the same customer group, and records change requests for registration
 * fields, emails and documents. onCreate builds the DAOs on the two application databases, binds
 * the views through carregaCampos (which also checks open requests) and fills the branch spinner.
 * The spinner's selection reaches onItemSelected, which replaces the static clienteSelecionado and
 * calls mostrarDados to fill the fields and the document summary; mostrarDados then calls
 * atualizarTela for the document pager. Registration edits switch between read-only TextViews and
 * EditTexts, and saveCadCliente stores an AtuCadastroCliente in the local database, attaching the
 * email list edited in openEmails. Document updates hand their state through Globals to
 * AtualizaDocumentosActivity, and clienteSelecionado must be set before the activity starts,
 * because onCreate reads it at once.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import br.com.veldevia.rcpd.controle.AtuCadastroCliente;
import br.com.veldevia.rcpd.controle.AtuEmailCliente;
import br.com.veldevia.rcpd.model.ClasseRisco;
import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.ClienteComunicacao;
import br.com.veldevia.rcpd.model.CustomerRequestDocuments;
import br.com.veldevia.rcpd.model.CustomerRequests;
import br.com.veldevia.rcpd.model.Documento;
import br.com.veldevia.rcpd.model.Municipio;
import br.com.veldevia.rcpd.model.PendenciaDocumento;
import br.com.veldevia.rcpd.model.Rede;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.adapters.EmailsListAdapter;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.ClasseRiscoDAO;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.CustomerResquestsDAO;
import br.com.veldevia.rcpdaws.bd.DocumentoDAO;
import br.com.veldevia.rcpdaws.bd.local.AtualizacaoClienteDAO;
import br.com.veldevia.rcpdaws.dialogs.TitulosReceberDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements the item-selection listener so that the branch spinner built in onCreate calls back
 * into this activity.
 */
public class DadosCliente extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    /**
     * Customer on screen: set by the caller before start and replaced by onItemSelected. Every
     * display, check and save here reads it, and it is also passed on to Historico and Globals.
     */
    public static Cliente clienteSelecionado;
    /**
     * Index into pendencias for the document pager; mostrarDados resets it to 0, and proximo and
     * anterior keep it between 0 and size - 1.
     */
    private int pos = 0;
    /**
     * Document pendencies of the current customer's CNPJ, loaded in onCreate and reloaded by
     * mostrarDados for each branch.
     */
    private List<PendenciaDocumento> pendencias;
    /**
     * Branches of the customer group, in the same order as the spinner labels in clis, so a
     * spinner position indexes this list directly.
     */
    private List<Cliente> clientes;
    /**
     * Network read once in onCreate from the customer first shown; mostrarDados displays this same
     * value whichever branch is selected.
     */
    private Rede rede;
    /**
     * Pager views; they are bound in mostrarDados, not carregaCampos, so atualizarTela can run
     * only after mostrarDados has run at least once.
     */
    private TextView edDocumento, edData;
    /**
     * Pager buttons, bound in mostrarDados; atualizarTela enables each one only when a
     * neighbouring pendency exists.
     */
    private ImageButton anterior, proximo;
    SQLiteDatabase banco;
    SQLiteDatabase bancoLocal;
    DocumentoDAO docDAO;
    ClienteDAO cliDao;
    ClasseRiscoDAO crDao;
    LineFormatter lf;
    CustomerResquestsDAO ctDAO;
    /**
     * Spinner labels, one per entry of clientes and at the same index.
     */
    private List<String> clis;
    /**
     * Today's date in the inverted string format, set once in onCreate and compared as a string
     * with pendency validity strings in the same format.
     */
    private String dataAtual;
    /**
     * Read-only display of the registration fields; each one has an EditText counterpart below,
     * and only one of the two sets is visible at a time.
     */
    private TextView tvFantasia, tvRazaoSocial, tvEndereco, tvBairro, tvCidade, tvCep, tvFone1,
            tvFone2, tvUf,tvNumeroEnd, tvCelular, tvContato;
    /**
     * Editable counterparts of the display fields. mostrarDados fills them, and saveCadCliente
     * reads them into the change request.
     */
    private EditText edFantasia, edRazaoSocial, edEndereco, edBairro, edCidade, edCep, edFone1,
            edFone2, edUf,edNumeroEnd, edCelular, edContato;
    /**
     * Default buttons are shown in read mode and save buttons in edit mode; the
     * consolidated-credit block depends on the credit account.
     */
    private LinearLayout layoutButtonsDefault, layoutButtonsSave, layoutConsolidado;
    private View lineDivider;
    /**
     * The two badge buttons show open requests, and the two action buttons start a registration or
     * document change and are disabled while one is pending.
     */
    private Button btCadPend, btDocPend, btAltCadCli, btAltDocCli;
    //alteracao excluir emails
    private AtuEmailCliente selecionado;
    /**
     * enviarEmail becomes true after any confirmed email change and makes saveCadCliente attach
     * the list; alteraEmail follows edit mode and makes the email dialog editable.
     */
    private boolean enviarEmail, alteraEmail;
    /**
     * Working copy of the customer's emails, rebuilt by carregaEmails and edited only through the
     * email dialog.
     */
    private List<AtuEmailCliente> listaNovosEmails;

    /**
     * The DAOs must exist before carregaCampos, because carregaCampos calls verificaPendencias,
     * which queries ctDAO and acDAO.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dadoscliente);
        getSupportActionBar().hide();
        TextView tvTitulo = (TextView) findViewById(R.id.tvAppHeader);
        tvTitulo.setText(getTitle());

        // The main database holds customers, documents and requests; the local one holds the
        // change records that this screen writes.
        banco = ((AplicacaoRCPD) getApplication()).getBanco();
        bancoLocal = ((AplicacaoRCPD) getApplication()).getBancoLocal();

        docDAO = new DocumentoDAO(banco);
        cliDao = new ClienteDAO(banco);
        crDao = new ClasseRiscoDAO(banco);
        acDAO = new AtualizacaoClienteDAO(bancoLocal);
        reprovasDocs = "";
        ctDAO = new CustomerResquestsDAO(banco, bancoLocal);

        // Binds the views and shows any open or returned requests before the pendencies and the
        // spinner are set up.
        carregaCampos();
        pendencias = docDAO.getPendencias(clienteSelecionado.getCnpj());

        // Stays null when getRede throws, so that mostrarDados shows an empty network field.
        rede = null;

        dataAtual = DateFormatter.formatInverted(new Date());
        try {
            rede = clienteSelecionado.getRede();
        } catch (Throwable ignore) {
        }

        // Atualiza tela no evento de selecionar a filial do cliente
        Spinner drop = (Spinner) findViewById(R.id.dadoscliente_filiais);
        // Finds the index of the current customer by code so the spinner opens on it; if no code
        // matches, the first branch is selected.
        clientes = cliDao.getGrupoPorCnpj(clienteSelecionado.getCnpj());
        clis = new ArrayList<String>(clientes.size());
        int i = 0;
        int selecionar = 0;
        for (Cliente cliente : clientes) {
            if (cliente.getCodigo().equals(clienteSelecionado.getCodigo()))
                selecionar = i;
            // Label format is address - district - municipality; getMunicipio is dereferenced here
            // without a null check.
            clis.add(cliente.getEndereco() + " - " + cliente.getBairro()
                    + " - " + cliente.getMunicipio().getDescricao());
            i++;
        }

        drop.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, clis));
         ArrayAdapter<String> combos = (ArrayAdapter<String>)drop.getAdapter();
        combos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The spinner reports its selection to onItemSelected. For the opening customer the codes
        // match, so only mostrarDados runs there.
        drop.setOnItemSelectedListener(this);
        drop.setSelection(selecionar);

        // Builds the email working list from the customer's stored communications.
        carregaEmails();
    }

    /**
     * Rebuilds listaNovosEmails from the customer's communications and clears enviarEmail, so
     * pending email edits are dropped. Ids start at the DAO base plus the list size at each step:
     * with base 10 and three communications, the ids are 10, 11 and 12.
     */
    public void carregaEmails(){
        listaNovosEmails = new ArrayList<>();
        enviarEmail = false;
        // A null or empty communication list leaves the working list empty.
        if(clienteSelecionado.getClientesComunicacao() != null){
            if(clienteSelecionado.getClientesComunicacao().size() > 0){
                for(ClienteComunicacao cc : clienteSelecionado.getClientesComunicacao()){
                    AtuEmailCliente app = new AtuEmailCliente();
                    app.setId(listaNovosEmails.size() + acDAO.retornaIdEmails(clienteSelecionado.getCnpj()));
                    app.setCnpjCliente(clienteSelecionado.getCnpj());
                    app.setEmail(cc.getDsValue());
                    app.setObservacao(cc.getDsObs());
                    app.setTipoContato("EMAIL");
                    app.setStDefault(cc.getStDefault());

                    listaNovosEmails.add(app);
                }
            }
        }
    }

    /**
     * Shows the pendency at pos: its document name, its validity date in green, red or dark gray,
     * a banner when the document blocks sales, and the pager buttons enabled according to the
     * neighbours of pos.
     */
    private void atualizarTela() {

        PendenciaDocumento p = null;

        Documento d = null;

        // p and d stay null when there are no pendencies or pos is past the end, which hides the
        // banner and leaves the texts unchanged.
        if ((pendencias != null) && (!pendencias.isEmpty())) {
            if(pos < pendencias.size()){
                p = pendencias.get(pos);
                d = docDAO.findDocumento(p.getCodigoDocumento());
            }
        }

        boolean avencer = false;
        boolean vencido = false;
        int diasRestando = 0;

        if (p != null) {
            try {
                // A validity that fails to parse lands in the catch and clears the date text.
                edData.setText(DateFormatter.formatNormal(DateFormatter.parseInverted(p.getValidade())));
                if ((d != null) && (d.getDescricao() != null))
                    edDocumento.setText(d.getDescricao());
                edData.setTextColor(getResources().getColor(R.color.green));
                // String comparison of inverted dates: a validity before today's string means the
                // document has expired.
                if (dataAtual.compareTo(p.getValidade()) > 0) {
                    edData.setTextColor(Color.RED);
                    vencido = true;
                } else if (d != null && p.getValidade() != null){
                    // Reached only when today's string is not after the validity, so the >= test
                    // holds only when both are equal, i.e. the document expires today while the
                    // date is still the one from onCreate.
                    String a = DateFormatter.formatInverted(Calendar.getInstance().getTime());
                    if (a.compareTo(p.getValidade()) >= 0){
                        avencer = true;
                        edData.setTextColor(Color.DKGRAY);
                        // Day difference is truncated toward zero and then incremented: a gap of
                        // 36 hours gives 1 + 1 = 2 days.
                        diasRestando =
                                (int) ((DateFormatter.parseInverted(p.getValidade()).getTime() -
                                        new Date().getTime()) / (24 * 60 * 60 * 1000)) + 1;


                    }
                }
            } catch (Throwable ignorar) {
                // Any failure while formatting or parsing leaves the date blank instead of
                // stopping the screen.
                edData.setText("");
            }
        }

        // The banner is shown only for a document whose bloqueia flag is "S", ignoring case; its
        // text marks it as expired, due today, or just blocking.
        TextView impede = (TextView) findViewById(R.id.teladocs_impede);
        if (d != null) {
            if (d.getBloqueia().equalsIgnoreCase("S")) {
                impede.setVisibility(View.VISIBLE);
                if (vencido) {
                    impede.setText("DOCUMENTO VENCIDO" + " - " + "Impede a venda");
                } else if (avencer) {
                    impede.setText("DOC. VENCE EM " + diasRestando + " DIAS" + " - " + "Impede a venda");
                } else {
                    impede.setText("Impede a venda");
                }
            } else {
                impede.setVisibility(View.INVISIBLE);
            }
        } else {
            impede.setVisibility(View.INVISIBLE);
        }

        // Both buttons are disabled first and then enabled per neighbour: with three pendencies
        // and pos 2, only anterior ends up enabled.
        proximo.setEnabled(false);
        anterior.setEnabled(false);

        if (pendencias != null) {
            if (pos < pendencias.size() - 1) {
                proximo.setEnabled(true);
            }
        }
        if (pos > 0) {
            anterior.setEnabled(true);
        }
    }

    /**
     * Moves the pager one pendency forward; the guard keeps pos below the list size.
     */
    public void proximo(View v) {
        if (pos < pendencias.size() - 1) {
            pos++;
            atualizarTela();
        }
    }

    /**
     * Moves the pager one pendency back, never below 0.
     */
    public void anterior(View v) {
        if (pos > 0) {
            pos--;
            atualizarTela();
        }
    }

    /**
     * Closes the screen and returns to the previous activity.
     */
    public void voltar(View v) {
        finish();
    }

    /**
     * Hands the customer to Historico through its static field before starting it.
     */
    public void mostrarHistorico(View v) {
        Intent i = new Intent(this, Historico.class);
        Historico.clienteSelecionado = clienteSelecionado;
        startActivity(i);
    }

    /**
     * Passes the CNPJ through TabelaProdutos' static field; any failure to start it is ignored.
     */
    public void ficha(View v) {
        try {
            TabelaProdutos.cnpj = clienteSelecionado.getCnpj();
            startActivity(new Intent(this, TabelaProdutos.class));
        } catch (Throwable ignorar) {
        }
    }

    /**
     * position indexes clientes. The reload work runs only when the code really changes, so the
     * initial spinner callback does not repeat what onCreate already did.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
        try {
            Cliente clienteAnterior = clienteSelecionado;
            clienteSelecionado = clientes.get(position);
            if (!clienteSelecionado.getCodigo().equals(clienteAnterior.getCodigo())) {
                carregaEmails();
                btCadPend.setVisibility(View.GONE);
                btDocPend.setVisibility(View.GONE);
                btAltCadCli.setEnabled(true);
                btAltDocCli.setEnabled(true);
                // verificaPendencias appends to docsDevolvidos, so the text of the previous branch
                // is cleared here first.
                docsDevolvidos = "";
                verificaPendencias();
            }
            // Runs on every selection, including the first one, and fills all fields for the
            // selected branch.
            mostrarDados();
        } catch (Throwable e) {
            // Errors are only logged and the screen keeps whatever was already displayed.
            Log.e("RCPD", "ERRO: onItemSelected = " + e.getMessage());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Copies the customer into both the display and the edit fields, so edit mode starts from the
     * current values, then recomputes the document summary message and resets the pager.
     */
    public void mostrarDados() {
        // Left-pads the code to 7 digits: "123" becomes "0000000123" and then "0000123". Longer
        // codes keep only their last 7 characters.
        String cod = "0000000" + clienteSelecionado.getCodigo();
        cod = cod.substring(cod.length() - 7);
        boolean existem = false;
        ((TextView) findViewById(R.id.dadoscliente_edCodigo)).setText(cod);
        ((TextView) findViewById(R.id.dadoscliente_edIE)).setText(clienteSelecionado.getInscricaoEstadual());
        ((TextView) findViewById(R.id.dadoscliente_edTipo)).setText(""+clienteSelecionado.getTipoPessoa());
        ((TextView) findViewById(R.id.dadoscliente_edCNPJ)).setText(clienteSelecionado.getCnpj());
        tvFantasia.setText(clienteSelecionado.getNomeFantasia());
        tvRazaoSocial.setText(clienteSelecionado.getRazaoSocial());
        tvEndereco.setText(clienteSelecionado.getEndereco());
        tvBairro.setText(clienteSelecionado.getBairro());
        Municipio municipio = clienteSelecionado.getMunicipio();
        // Without a municipality, both city fields keep their previous text.
        if (municipio != null) {
            tvCidade.setText(municipio.getDescricao());
            edCidade.setText(municipio.getDescricao());
        }
        tvCep.setText(clienteSelecionado.getCep());
        tvFone1.setText(clienteSelecionado.getFone());
        tvFone2.setText(clienteSelecionado.getFax());
        tvUf.setText(clienteSelecionado.getUf());
        tvNumeroEnd.setText(clienteSelecionado.getNumero());
        // Display and edit fields use the same phone formatting, so validaAlteracao can compare
        // them.
        tvCelular.setText(LineFormatter.formataTelefone(clienteSelecionado.getCliCelular()));
        // A null contact is shown blank.
        tvContato.setText(clienteSelecionado.getCliContato() == null ? "" : clienteSelecionado.getCliContato().toUpperCase());

        edFantasia.setText(clienteSelecionado.getNomeFantasia());
        edRazaoSocial.setText(clienteSelecionado.getRazaoSocial());
        edEndereco.setText(clienteSelecionado.getEndereco());
        edBairro.setText(clienteSelecionado.getBairro());
        edCep.setText(clienteSelecionado.getCep());
        edFone1.setText(clienteSelecionado.getFone());
        edFone2.setText(clienteSelecionado.getFax());
        edUf.setText(clienteSelecionado.getUf());
        edNumeroEnd.setText(clienteSelecionado.getNumero());
        edCelular.setText(LineFormatter.formataTelefone(clienteSelecionado.getCliCelular()));
        edContato.setText(clienteSelecionado.getCliContato() == null ? "" : clienteSelecionado.getCliContato().toUpperCase());

        ((TextView) findViewById(R.id.dadoscliente_edRede)).setText("");
        // The field is cleared first, so a null network shows as blank.
        if (rede != null)
            ((TextView) findViewById(R.id.dadoscliente_edRede)).setText(rede.getNome());
        ((TextView) findViewById(R.id.dadoscliente_ultimacompra)).setText(DateFormatter.invertedToNormal(clienteSelecionado.getDataUltimaCompra()));
        ((TextView) findViewById(R.id.dadoscliente_limitecredito)).setText(LineFormatter.formatValue(clienteSelecionado.getCredito()));
        ((TextView) findViewById(R.id.dadoscliente_limitecredito_co)).setText(LineFormatter.formatValue(clienteSelecionado.getVlrLimiteCredConsolidado()));
        ((TextView) findViewById(R.id.dadoscliente_titulo_aberto)).setText(LineFormatter.formatValue(clienteSelecionado.getValorComprometido()));
        ((TextView) findViewById(R.id.dadoscliente_titulo_vencido)).setText(LineFormatter.formatValue(clienteSelecionado.getValorVencido()));
        ((TextView) findViewById(R.id.dadoscliente_data_limite)).setText(DateFormatter.invertedToNormal(clienteSelecionado.getDataCredito()));
        ((TextView) findViewById(R.id.dadoscliente_data_limite_co)).setText(DateFormatter.invertedToNormal(clienteSelecionado.getDataCredConsolidado()));
        ((TextView) findViewById(R.id.dadoscliente_proxima_data_limite)).setText(DateFormatter.invertedToNormal(clienteSelecionado.getProximaRevisaoCredito()));
        ((TextView) findViewById(R.id.dadoscliente_proxima_data_limite_co)).setText(DateFormatter.invertedToNormal(clienteSelecionado.getRevisCredConsolidado()));
        // Pager views are looked up here on each call; atualizarTela depends on them being set.
        anterior = (ImageButton) findViewById(R.id.teladocs_btAnterior);
        proximo = (ImageButton) findViewById(R.id.teladocs_btProximo);
        edDocumento = (TextView) findViewById(R.id.teladocs_documento);
        edData = (TextView) findViewById(R.id.teladocs_validade);

        // exibindo classe de risco
        ClasseRisco cr = crDao.find(clienteSelecionado.getClasseRisco());
        // An unknown risk class shows an empty field.
        if (cr != null)
            ((TextView) findViewById(R.id.dadoscliente_classe_risco)).setText(cr.getCodigo() + " - " + cr.getDescricao());
        else {
            ((TextView) findViewById(R.id.dadoscliente_classe_risco)).setText("");
        }

        // Verificando se tem pendência de documentos e se impede a venda
        pendencias = docDAO.getPendencias(clienteSelecionado.getCnpj());
        pos = 0;
        // Each registered document type is matched by code against the customer's pendencies to
        // build the summary.
        List<Documento> itens = docDAO.listDocumentos();
        boolean bloqueia = false;
        boolean aReceber = false;
        if ((itens != null) && (itens.size() > 0)) {
            PendenciaDocumento p;
            String data = DateFormatter.formatInverted(new Date());
            for (Documento x : itens) {
                p = null;
                for (PendenciaDocumento y : pendencias) {
                    if (y.getCodigoDocumento().equals(x.getCodigo())) {
                        p = y;
                        break;
                    }
                }
                // A document with no pendency, or with an expired one, counts as missing; a
                // pendency with a null validity counts as valid.
                if (p == null
                        || (p.getValidade() != null && data.compareTo(p.getValidade()) > 0))
                {
                    existem = true;
                    // Document code "10" blocks sales only for customer type "0008"; any other
                    // document with bloqueia "S" blocks whenever it is missing.
                    if (x.getBloqueia().equalsIgnoreCase("S")) {
                        if("10".equals(x.getCodigo())){
                            if("0008".equals(clienteSelecionado.getTipo())){
                                bloqueia = true;
                            }
                        }else{
                            bloqueia = true;
                        }
                    }
                } else {
                    // For a valid document with a warning period, today plus getDias is compared
                    // with the validity: with 30 days and a validity 20 days away, the document is
                    // flagged as about to expire.
                    if (x.getDias() > 0) {
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, x.getDias());
                        String ss = DateFormatter.formatInverted(cal.getTime());
                        if (p.getValidade() != null && ss.compareTo(p.getValidade()) >= 0) {
                            aReceber = true;
                        }
                    }
                }
            }
        }
        // Message priority: blocking pendency first, then expiring documents, then any missing
        // document, otherwise a neutral heading.
        if (bloqueia) {
            ((TextView) findViewById(R.id.dadoscliente_edMsgPendencia)).setText("Há pendência(s) de documento(s) que impedem a venda.");
        } else {
            if (aReceber) {
                ((TextView) findViewById(R.id.dadoscliente_edMsgPendencia)).setText("Há documento(s) preste(s) a vencer.");
            } else {
                if (existem) {
                    ((TextView) findViewById(R.id.dadoscliente_edMsgPendencia)).setText("Há pendência(s) de documentos!");
                }else{
                    ((TextView) findViewById(R.id.dadoscliente_edMsgPendencia)).setText("Documentos do clientes");
                }
            }
        }
        // Runs after pos was reset, so the pager shows the first pendency of this branch.
        atualizarTela();
    }

    //Inicio atualização de dados do cliente
    AtualizacaoClienteDAO acDAO;
    private final static int verde = Color.rgb(0, 76, 0);
    /**
     * Set by validaCampos to the first missing field and shown by saveCadCliente.
     */
    private String msgValidaCampos;
    /**
     * Rejection text built by verificaPendencias; a non-empty value makes it show a dialog.
     */
    private String reprovasDocs = "";
    /**
     * Correction text appended by verificaPendencias and cleared on branch change; a non-empty
     * value makes it show a dialog.
     */
    private String docsDevolvidos = "";

    /**
     * Binds every view used by the display, edit and save paths; it must run before mostrarDados,
     * which writes into these fields.
     */
    public void carregaCampos(){
        //carregando campos TextView
        tvFantasia          = (TextView) findViewById(R.id.dadoscliente_edFantasia);
        tvRazaoSocial       = (TextView) findViewById(R.id.dadoscliente_edRazaoSocial);
        tvEndereco          = (TextView) findViewById(R.id.dadoscliente_edEndereco);
        tvBairro            = (TextView) findViewById(R.id.dadoscliente_edBairro);
        tvCidade            = (TextView) findViewById(R.id.dadoscliente_edCidade);
        tvCep               = (TextView) findViewById(R.id.dadoscliente_edCEP);
        tvFone1             = (TextView) findViewById(R.id.dadoscliente_edFone1);
        tvFone2             = (TextView) findViewById(R.id.dadoscliente_edFone2);
        tvUf                = (TextView) findViewById(R.id.dadoscliente_edUF);
        tvNumeroEnd         = (TextView) findViewById(R.id.dadoscliente_tvNumEnd);
        tvCelular           = (TextView) findViewById(R.id.tvCelular);
        tvContato           = (TextView) findViewById(R.id.tvContato);

        //carregando campos EditText
        edFantasia          = (EditText) findViewById(R.id.edFantasiaCliente);
        edRazaoSocial       = (EditText) findViewById(R.id.edNomeCliente);
        edEndereco          = (EditText) findViewById(R.id.edEnderecoCliente);
        edBairro            = (EditText) findViewById(R.id.edBairroCliente);
        edCidade            = (EditText) findViewById(R.id.edCidadeCliente);
        edCep               = (EditText) findViewById(R.id.edCepCliente);
        edFone1             = (EditText) findViewById(R.id.edFone1Cliente);
        edFone2             = (EditText) findViewById(R.id.edFone2Cliente);
        edUf                = (EditText) findViewById(R.id.edUfCliente);
        edNumeroEnd         = (EditText) findViewById(R.id.edNumEnd);
        edCelular           = (EditText) findViewById(R.id.edCelular);
        edContato           = (EditText) findViewById(R.id.edContato);

        //Converte todas as letras para MAIUSCULA
        edFantasia.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        edRazaoSocial.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        edEndereco.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        edBairro.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        edCidade.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        edCep.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        edFone1.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        edFone2.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        edUf.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        edNumeroEnd.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // The mobile field gets an input mask instead of the upper-case filter, so its text keeps
        // the (##)#####-#### layout.
        edCelular.addTextChangedListener(AndroidUtils.maskEditText("(##)#####-####", edCelular));
        edContato.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        layoutButtonsDefault = (LinearLayout) findViewById(R.id.layoutButtonsDefault);
        layoutButtonsSave = (LinearLayout) findViewById(R.id.layoutButtonsSave);
        layoutConsolidado = (LinearLayout) findViewById(R.id.consolidado);
        lineDivider = (View) findViewById(R.id.divider);

        btCadPend = (Button) findViewById(R.id.circuloCad);
        btDocPend = (Button) findViewById(R.id.circuloDocs);
        btAltCadCli = (Button) findViewById(R.id.btAlteraCadCliente);
        btAltDocCli = (Button) findViewById(R.id.btAltDocCliente);

        // Badges stay hidden until verificaPendencias finds open requests.
        btCadPend.setVisibility(View.GONE);
        btDocPend.setVisibility(View.GONE);

        // Starts in read mode and then looks up open, rejected or returned requests.
        exibeTextViews();
        verificaPendencias();
    }

    /**
     * Switches to read mode: display fields visible, edit fields and save buttons gone, and the
     * email dialog read-only.
     */
    public void exibeTextViews(){
        tvFantasia.setVisibility(View.VISIBLE);
        tvRazaoSocial.setVisibility(View.VISIBLE);
        tvEndereco.setVisibility(View.VISIBLE);
        tvBairro.setVisibility(View.VISIBLE);
        tvCidade.setVisibility(View.VISIBLE);
        tvCep.setVisibility(View.VISIBLE);
        tvFone1.setVisibility(View.VISIBLE);
        tvFone2.setVisibility(View.VISIBLE);
        tvUf.setVisibility(View.VISIBLE);
        tvNumeroEnd.setVisibility(View.VISIBLE);
        tvContato.setVisibility(View.VISIBLE);
        tvCelular.setVisibility(View.VISIBLE);

        edFantasia.setVisibility(View.GONE);
        edRazaoSocial.setVisibility(View.GONE);
        edEndereco.setVisibility(View.GONE);
        edBairro.setVisibility(View.GONE);
        edCidade.setVisibility(View.GONE);
        edCep.setVisibility(View.GONE);
        edFone1.setVisibility(View.GONE);
        edFone2.setVisibility(View.GONE);
        edUf.setVisibility(View.GONE);
        edNumeroEnd.setVisibility(View.GONE);
        edContato.setVisibility(View.GONE);
        edCelular.setVisibility(View.GONE);

        layoutButtonsDefault.setVisibility(View.VISIBLE);
        layoutButtonsSave.setVisibility(View.GONE);

        // The regex strips leading zeros but keeps one when the value is all zeros: "000123"
        // becomes "123" and "0000" becomes "0". When this equals the customer code, the customer
        // is its own credit account and the consolidated block is hidden, keeping its space.
        String codConta = clienteSelecionado.getContaCredito();
        String e = codConta.replaceFirst("^0+(?!$)","");
        if(clienteSelecionado.getCodigo().equals(e)){
            layoutConsolidado.setVisibility(View.INVISIBLE);
            lineDivider.setVisibility(View.INVISIBLE);

        }else{
            layoutConsolidado.setVisibility(View.VISIBLE);
            lineDivider.setVisibility(View.VISIBLE);
        }

        alteraEmail = false;
    }

    /**
     * Switches to edit mode: edit fields and save buttons shown, and email changes allowed in the
     * dialog.
     */
    public void exibeEditTexts(){
        tvFantasia.setVisibility(View.GONE);
        tvRazaoSocial.setVisibility(View.GONE);
        tvEndereco.setVisibility(View.GONE);
        tvBairro.setVisibility(View.GONE);
        tvCidade.setVisibility(View.GONE);
        tvCep.setVisibility(View.GONE);
        tvFone1.setVisibility(View.GONE);
        tvFone2.setVisibility(View.GONE);
        tvUf.setVisibility(View.GONE);
        tvNumeroEnd.setVisibility(View.GONE);
        tvContato.setVisibility(View.GONE);
        tvCelular.setVisibility(View.GONE);

        edFantasia.setVisibility(View.VISIBLE);
        edRazaoSocial.setVisibility(View.VISIBLE);
        edEndereco.setVisibility(View.VISIBLE);
        edBairro.setVisibility(View.VISIBLE);
        edCidade.setVisibility(View.VISIBLE);
        edCep.setVisibility(View.VISIBLE);
        edFone1.setVisibility(View.VISIBLE);
        edFone2.setVisibility(View.VISIBLE);
        edUf.setVisibility(View.VISIBLE);
        edNumeroEnd.setVisibility(View.VISIBLE);
        edContato.setVisibility(View.VISIBLE);
        edCelular.setVisibility(View.VISIBLE);

        layoutButtonsDefault.setVisibility(View.GONE);
        layoutButtonsSave.setVisibility(View.VISIBLE);
        alteraEmail = true;
    }

    /**
     * Enters edit mode only when no local registration change with status "P" exists for this
     * CNPJ; otherwise it shows a warning.
     */
    public void alteraCadCliente(View view){
        if(!verificaAlteracoesCadastro()){
            exibeEditTexts();
        }else{
            Globals.mensagemErro("Atenção", "Já possui uma solicitação de cadastro de cliente!", this);
        }
    }

    /**
     * Only switches back to read mode; typed text stays in the edit fields until mostrarDados
     * refills them.
     */
    public void cancelCadCliente(View view){
        exibeTextViews();
    }

    /**
     * Prepares the shared Globals state read by AtualizaDocumentosActivity, resetting the
     * attachment list, URIs and document index, then either creates a new document-change record
     * or offers to edit or delete the open one.
     */
    public void atualizaDocs(View view){

        Globals.bancoAux = banco;
        Globals.bancoLocalAux = bancoLocal;
        Globals.caminhoDoc = "";
        Globals.docAnexado = "";
        Globals.clienteSelecionado = clienteSelecionado;
        Globals.docListUri = new LinkedHashMap<>();
        Globals.listaDocsAnexar = new ArrayList<>();
        Globals.proximoDoc = 0;



        // When an "ALTERACAOD" record with status "E" exists, verificaAlteracoesDocuemntos has
        // already put it in Globals.novoCadCliente for the dialog.
        if(!verificaAlteracoesDocuemntos()){
            Globals.novoCadCliente = new AtuCadastroCliente();
            try{
                int id;
                List<AtuCadastroCliente> acList;
                acList = new ArrayList<>();

                // The id comes from the application sequence, not from the DAO as in
                // saveCadCliente.
                id = ((AplicacaoRCPD) getApplication()).proximoSeqAtuCliente();

                Globals.novoCadCliente.setId(id);
                Globals.novoCadCliente.setCnpjCliente(Globals.clienteSelecionado.getCnpj());
                Globals.novoCadCliente.setCodParceiro(Globals.usuario);
                Globals.novoCadCliente.setRazaoSocial(Globals.clienteSelecionado.getRazaoSocial());
                // Status "E" is what verificaAlteracoesDocuemntos searches for, so the next tap
                // finds this record and opens the edit/delete dialog.
                Globals.novoCadCliente.setStatus("E");
                Globals.novoCadCliente.setTipo("ALTERACAOD");
                Globals.novoCadCliente.setCodCliente(Globals.clienteSelecionado.getCodigo());
                // When verificaPendencias found a request returned for correction, the new record
                // is linked to it.
                if(Globals.idCustomerResquestCorrecao != null){
                    Globals.novoCadCliente.setIdCustomerRequest(Globals.idCustomerResquestCorrecao);
                }
                acList.add(Globals.novoCadCliente);
                acDAO.insertCadCliente(acList);

                // false marks a new record; the dialog's Editar path sets true to continue an
                // existing one.
                Globals.alteraDocumento = false;
                startActivity(new Intent(this, AtualizaDocumentosActivity.class));
            }catch (Exception e){
                // On failure, the message is shown and the documents activity is not started.
                Globals.mensagemErro("Erro!","Erro ao criar registro de atualização de documentos",this);
            }
        }else{
            alertDialog();
        }
    }

    /**
     * Does nothing when validaAlteracao finds no change. Otherwise it validates the required
     * fields and inserts one "ALTERACAOC" record built from the edit fields, with the emails
     * attached when they were changed.
     */
    public void saveCadCliente(View view){
        Calendar c = Calendar.getInstance();
        if(validaAlteracao()) {
            if (validaCampos()) {
                List<AtuCadastroCliente> acList;
                acList = new ArrayList<>();
                try {
                    AtuCadastroCliente acItem = new AtuCadastroCliente();
                    // The id comes from the local DAO; the emails below are linked to it.
                    acItem.setId(acDAO.retornaIdCadCliente());
                    acItem.setCnpjCliente(clienteSelecionado.getCnpj());
                    acItem.setCodParceiro(Globals.usuario);
                    acItem.setRazaoSocial(edRazaoSocial.getText().toString());
                    acItem.setFantasia(edFantasia.getText().toString());
                    acItem.setEndereco(edEndereco.getText().toString());
                    // An empty address number is stored as "S/N".
                    acItem.setNumEnd(edNumeroEnd.getText().toString().equals("") ? "S/N" : edNumeroEnd.getText().toString());
                    acItem.setBairro(edBairro.getText().toString());
                    acItem.setCep(edCep.getText().toString());
                    acItem.setCidade(edCidade.getText().toString());
                    acItem.setUf(edUf.getText().toString());
                    acItem.setFone1(edFone1.getText().toString());
                    acItem.setFone2(edFone2.getText().toString());
                    acItem.setCodCliente(clienteSelecionado.getCodigo());
                    acItem.setContato(edContato.getText().toString());
                    acItem.setCelular(edCelular.getText().toString());
                    acItem.setStatus("E");
                    acItem.setTipo("ALTERACAOC");
                    acItem.setStatusEnvio("P");

                    //novo emails
                    if (listaNovosEmails.size() > 0 && enviarEmail) {
                        List<AtuEmailCliente> listaAux = new ArrayList<>();
                        int contaDefault = 0;

                        for (AtuEmailCliente e : listaNovosEmails) {
                            e.setIdAtuCadastroCliente(acItem.getId());
                            listaAux.add(e);

                            if (e.getStDefault() != null) {
                                if (e.getStDefault().equals("X")) {
                                    ++contaDefault;
                                }
                            }
                        }

                        // With zero or two or more principals, for example three emails with two
                        // marked, nothing is inserted and the screen stays in edit mode.
                        if (contaDefault > 1 || contaDefault == 0) {
                            Globals.mensagemErro("ATENÇÃO!!", "É obrigatorio ter apenas 1 email principal.", this);
                            return;
                        } else {
                            acItem.setListaEmails(listaAux);
                        }

                    }

                    acList.add(acItem);
                    // The request and its emails are written to the local database; the display
                    // fields are not refreshed here.
                    acDAO.insertCadCliente(acList);

                    Globals.mensagemErro("Salvando Cadastro...", getString(R.string.saveAtuCliente), this);
                    // Returns to read mode only after a successful insert.
                    exibeTextViews();
                } catch (Exception e) {
                    // On failure the error is only logged and the screen stays in edit mode.
                    Log.e("RCPD", "ERRO: saveCadCliente: " + e.getMessage());

                }
            } else {
                Globals.mensagemErro("Atenção", msgValidaCampos, this);
            }
        }
    }

    /**
     * Returns false only when every display text, upper-cased, equals its edit text and no email
     * was changed. The edit fields are forced to upper case, so differences in letter case alone
     * do not count as a change.
     */
    public boolean validaAlteracao(){

        if (tvFantasia.getText().toString().toUpperCase().equals(edFantasia.getText().toString()) &&
                tvRazaoSocial.getText().toString().toUpperCase().equals(edRazaoSocial.getText().toString()) &&
                tvEndereco.getText().toString().toUpperCase().equals(edEndereco.getText().toString()) &&
                tvBairro.getText().toString().toUpperCase().equals(edBairro.getText().toString()) &&
                tvCidade.getText().toString().toUpperCase().equals(edCidade.getText().toString()) &&
                tvCep.getText().toString().toUpperCase().equals(edCep.getText().toString()) &&
                tvFone1.getText().toString().toUpperCase().equals(edFone1.getText().toString()) &&
                tvFone2.getText().toString().toUpperCase().equals(edFone2.getText().toString()) &&
                tvUf.getText().toString().toUpperCase().equals(edUf.getText().toString()) &&
                tvNumeroEnd.getText().toString().toUpperCase().equals(edNumeroEnd.getText().toString()) &&
                tvCelular.getText().toString().toUpperCase().equals(edCelular.getText().toString()) &&
                tvContato.getText().toString().toUpperCase().equals(edContato.getText().toString())) {

            if(!enviarEmail){
                return false;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }

    /**
     * Checks the required fields in order: fantasia, razão social, endereço, bairro, cidade, CEP,
     * telefone 1, UF. The first empty one sets msgValidaCampos and returns false; fone 2, contato
     * and celular are not checked.
     */
    public boolean validaCampos() {
        if (!edFantasia.getText().equals("")) {
            if (edFantasia.length() > 0) {
                if (!edRazaoSocial.getText().equals("")) {
                    if (edRazaoSocial.length() > 0) {
                        if (!edEndereco.getText().equals("")) {
                            if (edEndereco.length() > 0) {
                                if (!edBairro.getText().equals("")) {
                                    if (edBairro.length() > 0) {
                                        if (!edCidade.getText().equals("")) {
                                            if (edCidade.length() > 0) {
                                                if (!edCep.getText().equals("")) {
                                                    if (edCep.length() > 0) {
                                                        if (!edFone1.getText().equals("")) {
                                                            if (edFone1.length() > 0) {
                                                                if (!edUf.getText().equals("")) {
                                                                    if (edUf.length() > 0) {
                                                                        if (!edNumeroEnd.getText().equals("")) {
                                                                            if (edUf.length() > 0) {
                                                                                return true;
                                                                            } else {
                                                                                msgValidaCampos = "Informe o Número do Endereço!";
                                                                                return false;
                                                                            }
                                                                        } else {
                                                                            msgValidaCampos = "Informe o Número do Endereço!";
                                                                            return false;
                                                                        }
                                                                    } else {
                                                                        msgValidaCampos = "Informe o UF!";
                                                                        return false;
                                                                    }
                                                                } else {
                                                                    msgValidaCampos = "Informe o UF!";
                                                                    return false;
                                                                }
                                                            } else {
                                                                msgValidaCampos = "Informe o Telefone!";
                                                                return false;
                                                            }
                                                        } else {
                                                            msgValidaCampos = "Informe o Telefone!";
                                                            return false;
                                                        }
                                                    } else {
                                                        msgValidaCampos = "Informe o CEP!";
                                                        return false;
                                                    }
                                                } else {
                                                    msgValidaCampos = "Informe o CEP!";
                                                    return false;

                                                }
                                            } else {
                                                msgValidaCampos = "Informe a Cidade!";
                                                return false;
                                            }
                                        } else {
                                            msgValidaCampos = "Informe a Cidade!";
                                            return false;
                                        }
                                    } else {
                                        msgValidaCampos = "Informe o Bairro";
                                        return false;
                                    }
                                } else {
                                    msgValidaCampos = "Informe o Bairro";
                                    return false;
                                }
                            } else {
                                msgValidaCampos = "Informe o Endereço";
                                return false;
                            }
                        } else {
                            msgValidaCampos = "Informe o Endereço";
                            return false;
                        }
                    } else {
                        msgValidaCampos = "Informe a Razão Social";
                        return false;
                    }
                } else {
                    msgValidaCampos = "Informe a Razão Social";
                    return false;
                }
            } else {
                msgValidaCampos = "Informe a Fantasia!";
                return false;
            }
        } else {
            msgValidaCampos = "Informe a Fantasia!";
            return false;
        }
    }

    /**
     * Resets the correction state in Globals and queries the main database's requests for this
     * CNPJ. It flags pending registration and document changes, collects documents returned for
     * correction, adds local pending document records, builds the rejection text, and then shows
     * badges and dialogs.
     */
    public void verificaPendencias(){
        reprovasDocs = "";
        Globals.idCustomerResquestCorrecao = null;
        Globals.customerDocumentsCorrecao = new ArrayList<>();

        List<CustomerRequests> customerRequestsList = null;
        List<CustomerRequestDocuments> customerRequestDocumentsList = null;
        List<Integer> idsCustomerRequests = new LinkedList<>();
        boolean cadCliente = false;
        boolean docCliente = false;

        customerRequestsList = new ArrayList<>();
        customerRequestsList = ctDAO.getCustomerRequests(clienteSelecionado.getCnpj());

        if(customerRequestsList.size() > 0){
            for(CustomerRequests cr : customerRequestsList){
                // A registration change awaiting or under analysis disables new registration
                // edits.
                if(cr.getTypeRequests().equals("ALTERACAOC") &&
                        (cr.getStatus().equals("AGUARD.ANALISE") || cr.getStatus().equals("EMANALISE"))){
                    cadCliente = true;
                }else if(cr.getTypeRequests().equals("ALTERACAOD") &&
                        (cr.getStatus().equals("AGUARD.ANALISE") || cr.getStatus().equals("EMANALISE"))){
                    // Document changes awaiting or under analysis are counted for the badge.
                    idsCustomerRequests.add(cr.getId());
                    docCliente = true;
                }else if(cr.getTypeRequests().equals("ALTERACAOD") && cr.getStatus().equals("AGUARD.CORRECAO")) { // verificando se há correção de documentos
                    // With several requests awaiting correction, the last one iterated sets the id
                    // used by atualizaDocs.
                    Globals.idCustomerResquestCorrecao = cr.getId();
                    customerRequestDocumentsList = ctDAO.getCustomerRequestDocuments(String.valueOf(cr.getId()));
                    for (CustomerRequestDocuments crd : customerRequestDocumentsList) {
                        // instanceof is true only for a non-null motive, so only documents that
                        // carry a motive are listed and passed to retornaMotivo.
                        if (crd.getRejectMotive() instanceof String) {
                            docsDevolvidos += "DOCUMENTO nº: " + crd.getDocNumber() + "\n" +
                                    "ARQUIVO: " + crd.getDocFileName() + "\n" +
                                    "MOTIVO: " + retornaMotivo(crd.getRejectMotive()) + "\n" +
                                    "OBSERVAÇÃO: " + crd.getRejectObservation() + "\n" +
                                    "***********************************\n\n";

                            //lista com os documentos a serem devolvidos para adição de imagem
                            Globals.customerDocumentsCorrecao.add(crd);
                        }
                    }
                }
            }
        }
        customerRequestsList.clear();

        // Local document records with status "T" or "P" also mark documents as pending, but they
        // do not add to the count shown on the badge.
        List<AtuCadastroCliente> listaVerificacao = acDAO.getAtualizacao(clienteSelecionado.getCnpj());
        for (AtuCadastroCliente a : listaVerificacao) {
            if(a.getTipo().equals("ALTERACAOD")){
                if(a.getStatus().equals("T") || a.getStatus().equals("P")){
                    docCliente = true;
                }
            }
        }

        // A rejected request, if the DAO returns one, adds its observation; nvl turns a null
        // observation into an empty string.
        CustomerRequests customerRequestsReprovados = ctDAO.getCustomerRequestsReprovado(clienteSelecionado.getCnpj());

        if(customerRequestsReprovados != null){
            if(customerRequestsReprovados.getStatus().equals("REPROVADO")){
                reprovasDocs += "Motivo: "+ Globals.nvl(customerRequestsReprovados.getRejectObservation(),"")+"\n***********************************\n\n";
                reprovasDocs += "Deverá ser gerada uma nova solicitação.";
            }
        }

        if(cadCliente){
            btCadPend.setVisibility(View.VISIBLE);
            btAltCadCli.setEnabled(false);
        }

        if (docCliente){
            btDocPend.setVisibility(View.VISIBLE);
            // The badge number counts only the requests under analysis collected above.
            btDocPend.setText(String.valueOf(idsCustomerRequests.size()));
            btAltDocCli.setEnabled(false);
        }

        // Both dialogs appear each time this runs with non-empty text, which happens in onCreate
        // and on each branch change.
        if(!reprovasDocs.equals("")){
            Globals.mensagemErro("Atenção!", "Atualização de cadastro/documento foi reprovada: \n\n" + reprovasDocs, this);
        }

        if(!docsDevolvidos.equals("")){
            Globals.mensagemErro("Atenção!", "Atualização de documentos foi devolvida para correção: \n\n" + docsDevolvidos, this);
        }
    }

    /**
     * Returns true and disables the registration button when a local "ALTERACAOC" record with
     * status "P" exists for this CNPJ.
     */
    public boolean verificaAlteracoesCadastro(){
        List<AtuCadastroCliente> listaVerificacao = new LinkedList<>();
        listaVerificacao = acDAO.getAtualizacao(clienteSelecionado.getCnpj());
        if (listaVerificacao.size() > 0) {
            for (AtuCadastroCliente a : listaVerificacao) {
                if (a.getTipo().equals("ALTERACAOC") && a.getStatus().equals("P")) {
                    btAltCadCli.setEnabled(false);
                    return true;
                }
            }
            return false;
        }else{
            return false;
        }
    }

    /**
     * Returns the first local "ALTERACAOD" record with status "E" through Globals.novoCadCliente,
     * disabling the document button, so that alertDialog can edit or delete it.
     */
    public boolean verificaAlteracoesDocuemntos(){
        List<AtuCadastroCliente> listaVerificacao = new LinkedList<>();
        listaVerificacao = acDAO.getAtualizacao(clienteSelecionado.getCnpj());
        if(listaVerificacao.size() > 0){
            for(AtuCadastroCliente a : listaVerificacao){
                if(a.getTipo().equals("ALTERACAOD") && a.getStatus().equals("E")){
                    btAltDocCli.setEnabled(false);
                    Globals.novoCadCliente = a;
                    return true;
                }
            }
            return false;
        }else{
            return false;
        }
    }

    /**
     * Asks what to do with the open document change: Editar reopens it in
     * AtualizaDocumentosActivity with alteraDocumento true, and Excluir deletes the local record
     * and enables the document button again.
     */
    public void alertDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View layout = layoutInflater.inflate(R.layout.dialog_mensagem_default, null);
        ImageView icone  = (ImageView) layout.findViewById(R.id.ivIconeApp);
        TextView header = (TextView) layout.findViewById(R.id.tvAppHeader);
        Button buttonSim = (Button) layout.findViewById(R.id.btPositivo);
        Button buttonNao = (Button) layout.findViewById(R.id.btNegativo);
        TextView mensagem = (TextView) layout.findViewById(R.id.tvMensagem);
        buttonSim.setText("Editar");
        buttonSim.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_edit_icon), null, null, null);
        buttonNao.setText("Excluir");
        buttonNao.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_delete), null, null, null);
        header.setText(getString(R.string.atencao));
        mensagem.setText(getString(R.string.excluirDoc));
        icone.setImageResource(R.drawable.ic_atencao_b);

        buttonSim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Globals.alteraDocumento = true;
                Intent intent = new Intent(DadosCliente.this, AtualizaDocumentosActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        buttonNao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the record found by verificaAlteracoesDocuemntos, so the next
                // atualizaDocs call creates a new one.
                if(Globals.novoCadCliente != null){
                    acDAO.deleteCadCliente(Globals.novoCadCliente);
                }
                btAltDocCli.setEnabled(true);
                dialog.dismiss();
            }
        });

        dialog.setView(layout);
        dialog.show();
    }

    /**
     * Maps a rejection code to its text. An unknown code returns null, which the caller's
     * concatenation shows as "null"; a null argument would make the switch throw, and
     * verificaPendencias passes only non-null motives.
     */
    public String retornaMotivo(String motivo){
        String retorno = null;
        switch (motivo){
            case "DOCTOELEGIVEL":
                retorno = "Documento ilegível";
                break;
            case "DOCTOVENCIDO":
                retorno = "Documento vencido";
                break;
            case "DOCTOINVALIDO":
                retorno = "Documento inválido";
                break;
        }
        return retorno;
    }
    //Fim Atualização de dados do cliente

    //Inicio métodos para os titulos a receber
    public void openTitulos(View v) {
        // Sets the shared flag and then opens the receivables dialog for this CNPJ on the main
        // database.
        Globals.cadastroCliente = true;
        TitulosReceberDialog td = new TitulosReceberDialog(this, banco, clienteSelecionado.getCnpj());
        td.show();
    }
    //Fim métodos para os titulos a receber

    public void openEmails(View v){

        // Not cancelable, so the dialog closes only through the Fechar button.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View layout = layoutInflater.inflate(R.layout.dialog_emails, null);
        dialog.setCancelable(false);

        // The entry panel slides in when an email is chosen or a new one is started, and slides
        // out on confirm.
        final Animation animDropDown = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_top);
        final Animation animDropUp = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top);

        ImageView icone = (ImageView) layout.findViewById(R.id.ivIconeApp);
        TextView header = (TextView) layout.findViewById(R.id.tvAppHeader);
        Button btNovo = (Button) layout.findViewById(R.id.btNovo);
        Button btFechar = (Button) layout.findViewById(R.id.btFechar);
        final EditText edEmail = (EditText) layout.findViewById(R.id.edEmail);
        final EditText edObservacao = (EditText) layout.findViewById(R.id.edObsEmail);
        final CardView layoutDados = (CardView) layout.findViewById(R.id.layoutDados);
        final CheckBox cbPrincipal = (CheckBox) layout.findViewById(R.id.cbPrincipal);
        final ImageButton btConfirmarEmail = (ImageButton) layout.findViewById(R.id.btConfirmaEmail);
        final ListView listView = (ListView) layout.findViewById(R.id.lvEmails);

        // Fills the list and clears the previous selection, so each opening starts with no entry
        // chosen.
        atualizaLista(listView);
        selecionado = null;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listaNovosEmails because the adapter is built from that list in
                // the same order.
                selecionado = listaNovosEmails.get(position);
                layoutDados.setVisibility(View.VISIBLE);
                layoutDados.setAnimation(animDropDown);
                edEmail.setText(selecionado.getEmail());
                edObservacao.setText(selecionado.getObservacao());

                if(selecionado.getStDefault() != null){
                    if(selecionado.getStDefault().equals("X")){
                        cbPrincipal.setChecked(true);
                    }
                }

                // In read mode, picking an entry only shows its data: fields locked and confirm
                // hidden.
                if(!alteraEmail){
                    edEmail.setEnabled(false);
                    edObservacao.setEnabled(false);
                    cbPrincipal.setEnabled(false);
                    btConfirmarEmail.setVisibility(View.GONE);
                }
            }
        });

        header.setText("Cadastro de Emails");
        icone.setImageResource(R.drawable.ic_email);

        // Clears the selection so confirm adds a new entry instead of replacing one.
        btNovo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutDados.setVisibility(View.VISIBLE);
                layoutDados.setAnimation(animDropDown);
                selecionado = null;
                edEmail.setText("");
                edObservacao.setText("");
            }
        });

        btFechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Hides the entry panel, requires an email, and refuses a second principal. The entry
        // being edited is excluded from that search, so a principal email can be edited and stay
        // principal.
        btConfirmarEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutDados.setAnimation(animDropUp);
                layoutDados.setVisibility(View.GONE);

                if (edEmail.getText().toString().equals("")) {
                    Globals.mensagemErro("ATENÇÃO", "O Email é obrigatório!", DadosCliente.this);
                    edEmail.requestFocus();
                } else {
                    boolean stDefault = false;

                    //verifica se foi marcado o check de Obrigatório
                    if (cbPrincipal.isChecked()) {
                        //verifica na lista se ja tem um email com marcação na flag
                        for (AtuEmailCliente e : listaNovosEmails) {
                            if (e != selecionado && "X".equals(e.getStDefault())) {
                                stDefault = true;
                                break;
                            }
                        }

                        if (stDefault) {
                            Globals.mensagemErro("ATENÇÃO", "Já existe um email Obrigatório!", DadosCliente.this);
                            return;
                            //não permite add o Email se tiver obrigatorio já marcado
                        }
                    }

                    // An edit creates a new object, adds it and then removes the old one, so
                    // edited emails move to the end of the list and an unchecked box clears the
                    // principal flag.
                    AtuEmailCliente acNovo = new AtuEmailCliente();
                    // The id is one past the highest id in the list, or the DAO base when no entry
                    // reaches it.
                    int novoId = acDAO.retornaIdEmails(clienteSelecionado.getCnpj());
                    // Raises the id above every id in the list: with base 5 and ids 5, 6 and 7,
                    // the new id is 8.
                    for (AtuEmailCliente e : listaNovosEmails) {
                        if (e.getId() >= novoId) {
                            novoId = e.getId() + 1;
                        }
                    }
                    acNovo.setId(novoId);
                    acNovo.setCnpjCliente(clienteSelecionado.getCnpj());
                    acNovo.setEmail(edEmail.getText().toString());
                    acNovo.setObservacao(edObservacao.getText().toString());
                    acNovo.setTipoContato("EMAIL");

                    if (cbPrincipal.isChecked()) {
                        acNovo.setStDefault("X");
                    }

                    listaNovosEmails.add(acNovo);
                    if (selecionado != null) {
                        listaNovosEmails.remove(selecionado);
                    }

                    // Refreshes the list; enviarEmail makes validaAlteracao and saveCadCliente
                    // treat the emails as changed.
                    atualizaLista(listView);
                    enviarEmail = true;
                }
            }
        });

        // In read mode the dialog only lists and shows emails.
        if (!alteraEmail) {
            btNovo.setVisibility(View.GONE);
        }

        dialog.setView(layout);
        dialog.show();
    }

    /**
     * Rebinds the list view to listaNovosEmails; the second setAdapter replaces the first, so the
     * EmailsListAdapter is what the list displays.
     */
    public void atualizaLista(ListView listView){
        String[] emails = new String[listaNovosEmails.size()];
        for(int x=0;x < listaNovosEmails.size();x++){
            emails[x] = listaNovosEmails.get(x).getEmail();
        }

        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, emails));
        listView.setAdapter(new EmailsListAdapter(listaNovosEmails, this));
    }

}
