/*
 * Runs a customer-visit screen for the static cliente, which onCreate reads and so must be set
 * before launch. onCreate loads every client sharing that CNPJ into a unit spinner. Picking a unit
 * shows its name, city, last order, pending documents and credit, and lists its local orders. A
 * new order goes through area selection (request 942), ST-rule checks, an optional partner
 * price-table choice and a client-group rule before a Pedido is built and IniciarPedido opens. A
 * visit record per CNPJ is found or created in the local database, dropped on back when it has no
 * justification or orders, and saved again on closing. Screens share state through static fields
 * here and on Globals, IniciarPedido, AreaVenda and Historico.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.Estado;
import br.com.veldevia.rcpd.model.Municipio;
import br.com.veldevia.rcpd.model.OperadorLogistico;
import br.com.veldevia.rcpd.model.Rede;
import br.com.veldevia.rcpd.model.TipoST;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.adapters.PDListAdapter;
import br.com.veldevia.rcpdaws.android.modelo.InfosPendencia;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.AreaVendaDAO;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.DocumentoDAO;
import br.com.veldevia.rcpdaws.bd.EstadoDAO;
import br.com.veldevia.rcpdaws.bd.OperadorLogisticoDAO;
import br.com.veldevia.rcpdaws.bd.PedidoDAO;
import br.com.veldevia.rcpdaws.bd.RegraSTDAO;
import br.com.veldevia.rcpdaws.bd.local.AtendimentoDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemComboPedidoDAO;
import br.com.veldevia.rcpdaws.bd.local.Pedido;
import br.com.veldevia.rcpdaws.bd.local.PedidoDAOLocal;
import br.com.veldevia.rcpdaws.dialogs.CreditoCliente;
import br.com.veldevia.rcpdaws.dialogs.Justificativa;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Atendimento extends AppCompatActivity implements AdapterView.OnItemSelectedListener, PDListAdapter.OnItemClickListener, View.OnLongClickListener {
    private TextView edDataHora, edCidade;
    private Dialog escolhaUnidade;
    private Spinner spUnidade;
    private EditText edCliente;
    private Button btAreaVenda, btHistorico;
    /**
     * Visit records and local orders use the local database; pedDaoLocal also gets oplDao. The
     * other DAOs are built on the main database in onCreate.
     */
    AtendimentoDAO atdDao;
    PedidoDAOLocal pedDaoLocal;
    AreaVendaDAO avDao;
    RegraSTDAO rstDao;
    OperadorLogisticoDAO oplDao;
    ClienteDAO cliDao;
    PedidoDAO pedDao;
    DocumentoDAO docDao;
    EstadoDAO estDao;
    /**
     * Static so other screens can reach it; iniciarPedido deletes its entries under codNovoPedido
     * before each new order.
     */
    public static ItemComboPedidoDAO itComboPedDAO;

    private ListView listaPeds;

    private Cursor cursor;
    private br.com.veldevia.rcpd.model.AreaVenda areaVendaSelecionada;
    /**
     * Index-aligned with the lines given to the list adapter, so posSelecionada picks both the
     * line and its Pedido; only buscarPedidos and the restore path in onCreate rebuild it.
     */
    private ArrayList<Pedido> pedidos;
    /**
     * Parallel to unidades: spinner position i shows the address of unidades.get(i).
     */
    private String[] lstUnidades;
    private List<Cliente> unidades;
    private SQLiteDatabase DB;
    private SQLiteDatabase localDB;

    /**
     * Shared with other screens; onBackPressed and encerrar clear them so the next visit starts
     * empty.
     */
    static Pedido pedidoAtual;
    public static Cliente cliente;
    public static br.com.veldevia.rcpd.controle.Atendimento atendimentoAtual;

    private LineFormatter lf;
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * -1 means no order is selected; excluir and editarPedido do nothing in that state.
     */
    private int posSelecionada;

    private PDListAdapter pdla;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atendimento);

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        TextView tvHeader = findViewById(R.id.tvAppHeader);

        tvHeader.setText(getTitle());

        // Any failure during setup is only printed, so the screen can stay open with part of its
        // views or DAOs unset.
        try {
            DB = ((AplicacaoRCPD) getApplication()).getBanco();
            avDao = new AreaVendaDAO(DB);
            rstDao = new RegraSTDAO(DB);
            oplDao = new OperadorLogisticoDAO(DB);
            pedDao = new PedidoDAO(DB);
            docDao = new DocumentoDAO(DB);
            cliDao = new ClienteDAO(DB);
            estDao = new EstadoDAO(DB);
            itComboPedDAO = new ItemComboPedidoDAO(DB);

            localDB = ((AplicacaoRCPD) getApplication()).getBancoLocal();
            pedDaoLocal = new PedidoDAOLocal(localDB, oplDao);
            atdDao = new AtendimentoDAO(localDB);

            lf = new LineFormatter();
            posSelecionada = -1;
            listaPeds = findViewById(R.id.atend_pedidos);

            edCliente = findViewById(R.id.atend_cliente);
            // TYPE_NULL keeps the keyboard from opening; a long press on this field closes the
            // screen through onLongClick.
            edCliente.setInputType(InputType.TYPE_NULL);

            spUnidade = findViewById(R.id.atend_unidade);

            edCidade = findViewById(R.id.atend_cidade);

            btHistorico = findViewById(R.id.atend_btpedidos);
            btAreaVenda = findViewById(R.id.atend_btarea);

            edCliente.setOnLongClickListener(this);

            // The loop records the index of the unit whose code matches the current client. With
            // three units where the current one is second, pos becomes 1. With no match, pos stays
            // 0 and the first unit is selected.
            unidades = cliDao.getGrupoPorCnpj(cliente.getCnpj());
            int pos = 0, count = 0;
            lstUnidades = new String[unidades.size()];
            for (Cliente cli : unidades) {
                if (cli.getCodigo().equals(cliente.getCodigo())) {
                    pos = count;
                }

                lstUnidades[count] = cli.getEndereco();
                count++;
            }

            ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, lstUnidades);
            spUnidade.setAdapter(aa);
            ((ArrayAdapter<?>)spUnidade.getAdapter()).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The listener is set before the selection, so the selection reaches onItemSelected,
            // which replaces cliente with the unit at that position and loads its data.
            spUnidade.setOnItemSelectedListener(this);
            spUnidade.setSelection(pos);

            // Restore path: the backed-up order becomes the only list entry at position 0, and
            // editarPedido reopens it. mostrarDadosCliente skips buscarPedidos in this state,
            // which would otherwise replace this one-item list.
            if (Globals.restauraPedido.equals("SIM")) {
                pedidos = new ArrayList<>();
                pedidos.add(Globals.pedidoBackup);
                posSelecionada = 0;
                Globals.editandoPedido = false;
                editarPedido(null);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Needs areaVendaSelecionada and cliente set. Publishes the new order through Globals.pedido
     * and opens IniciarPedido with 27845, whose return makes onActivityResult reload the order
     * list.
     */
    private void iniciarPedido() {
        String codNovoPedido = "000000000000";
        IniciarPedido.cliente = cliente;
        IniciarPedido.areaVenda = areaVendaSelecionada;
        pedidoAtual = new Pedido();

        Date cal = new Date();
        // Reuses the open visit for this CNPJ if one exists. Otherwise it creates one with the
        // next visit number, the seller code, the current time and transmitted flag 'N', and
        // inserts it before the order refers to its code.
        atendimentoAtual = atdDao.buscarAtual(cliente.getCnpj());
        if (atendimentoAtual == null) {
            AplicacaoRCPD app = (AplicacaoRCPD) getApplication();
            atendimentoAtual = new br.com.veldevia.rcpd.controle.Atendimento();
            atendimentoAtual.setCodAtendimento(app.proximoNumeroAtendimento());
            atendimentoAtual.setCodParceiro(Integer.valueOf(app.getCodigoVendedor()));
            atendimentoAtual.setDataHora(cal);
            atendimentoAtual.setTransmitido('N');
            atendimentoAtual.setCnpjCliente(cliente.getCnpj());
            atdDao.inserir(atendimentoAtual);
        }
        // Emission and delivery dates both start as today, in the inverted format that
        // buscarPedidos later parses back.
        pedidoAtual.setDataEmissao(DateFormatter.formatInverted(cal));

        pedidoAtual.setDataEntrega(DateFormatter.formatInverted(cal));
        pedidoAtual.setCodAtendimento(atendimentoAtual.getCodAtendimento());
        pedidoAtual.setCnpjCliente(cliente.getCnpj());
        pedidoAtual.setStatusCliente(cliente.getCodSituacao());
        // The later assignments overwrite this one, so the effective order is: area table, then
        // Globals.tabPrecoParceiroRede (when set), then the client's own table. If the
        // client has none, a non-blank network table is used. If there is no such table and no
        // partner table was chosen, the state table is used.
        pedidoAtual.setCodTabelaPreco(areaVendaSelecionada.getTabelaPreco());
        // The partner network value is copied into this order, then reset to 0 so it cannot carry
        // over to the next order.
        pedidoAtual.setRedeParceiroPedido(Globals.redeParcPed);
        if (Globals.tabPrecoParceiroRede != null) {
            pedidoAtual.setCodTabelaPreco(Globals.tabPrecoParceiroRede);
        }
        Globals.redeParcPed = 0;

        // Clears values a previous order left on IniciarPedido; rede is set again below only when
        // the network price table is used.
        IniciarPedido.rede = null;
        IniciarPedido.operadorLogistico = null;
        IniciarPedido.hmDescontos = null;

        Estado estado = estDao.find(cliente.getUf());
        Rede rede = cliente.getRede();

        // The client's table only needs to be non-null, so even a blank one wins. The network and
        // state tables must be non-blank to be used.
        if (cliente.getCodTabelaPreco() != null) {
            pedidoAtual.setCodTabelaPreco(cliente.getCodTabelaPreco());
        } else if (rede != null && rede.getCodTabelaPreco() != null && rede.getCodTabelaPreco().trim().length() > 0) {
            if (rede.getCodTabelaPreco() != null) {
                pedidoAtual.setCodTabelaPreco(rede.getCodTabelaPreco());
                IniciarPedido.rede = rede;
            }
        } else if ((Globals.tabPrecoParceiroRede == null) && (estado != null) && (estado.getTabelaPreco() != null)
                && (estado.getTabelaPreco().trim().length() > 0)) {
            pedidoAtual.setCodTabelaPreco(estado.getTabelaPreco());
        }

        // Area code, company (the area's centre) and deposit tie the order to the chosen area;
        // type and status both start as "N".
        pedidoAtual.setAreaCliente(areaVendaSelecionada.getCodigo());
        pedidoAtual.setTipoPedido("N");
        pedidoAtual.setStatus("N");
        pedidoAtual.setEmpresa(areaVendaSelecionada.getCentro());
        pedidoAtual.setDeposito(Globals.depositoOperadorLogistico);

        //Pedidos (Vendas Exclusivas)
        if (Globals.tabPrecoParceiroRede != null ) {
            pedidoAtual.setPedidoExclusivo("S");
        } else {
            pedidoAtual.setPedidoExclusivo("N");
        }

        Globals.pedido = pedidoAtual;
        Globals.listaPromoExclusiva = new ArrayList<>();
        itComboPedDAO.delete(codNovoPedido);
        startActivityForResult(new Intent(this, IniciarPedido.class), 27845);
    }

    /**
     * Request codes: 941/942 return from AreaVenda, 27843/27845 from IniciarPedido (edit/new), and
     * 65530 from ListaTabPrecos.
     */
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        if (reqCode == 941 || reqCode == 942) {
            // For area selection the result code carries the chosen area's code; zero or negative
            // results are ignored. The loop keeps the first of the client's areas whose code
            // matches.
            if (resCode > 0) {
                Iterator<br.com.veldevia.rcpd.model.AreaVenda> avs = avDao.getAreasVendaCliente(cliente.getCnpj()).iterator();
                areaVendaSelecionada = null;
                while (avs.hasNext() && (areaVendaSelecionada == null)) {
                    br.com.veldevia.rcpd.model.AreaVenda av = avs.next();
                    if (av.getCodigo() == resCode) {
                        areaVendaSelecionada = av;
                    }
                }
                if (areaVendaSelecionada != null) {
                    btAreaVenda.setText(areaVendaSelecionada.getOrganizacao() + " - " + areaVendaSelecionada.getCentro()
                            + " - " + areaVendaSelecionada.getCanal() + " - "
                            + areaVendaSelecionada.getSetor());
                    // Only 942, started by the new-order button, goes on to start an order; 941
                    // just updates the area label.
                    if (reqCode == 942) {
                        List<TipoST> tiposSTEmpresa = null;
                        List<OperadorLogistico> listaOPLogisticos = null;

                        // Company ST rules ('E'); any error is swallowed and leaves the list null,
                        // which counts as having no rules.
                        try {
                            tiposSTEmpresa = rstDao.getTiposST(cliente.getUf(), cliente.getTipo(),
                                    areaVendaSelecionada.getCentro(), 'E', cliente.getXsubt());
                        } catch (Throwable t) {
                        }
                        try {
                            // Logistics operators are loaded only when operator ST rules ('O')
                            // exist. An error in either lookup leaves the operator list null.
                            List<TipoST> tiposSTOL = rstDao.getTiposST(cliente.getUf(), cliente.getTipo(),
                                    areaVendaSelecionada.getCentro(), 'O', cliente.getXsubt());
                            if (tiposSTOL != null && !tiposSTOL.isEmpty()) {
                                listaOPLogisticos = oplDao.findOperadores();
                            }
                        } catch (Throwable t) {
                            listaOPLogisticos = null;
                        }
                        // An order can start when there is at least one company ST rule or one
                        // operator. The partner table is cleared first, so a choice from an
                        // earlier order does not apply.
                        if ((tiposSTEmpresa != null && !tiposSTEmpresa.isEmpty())
                                || (listaOPLogisticos != null && !listaOPLogisticos.isEmpty())) {
                            Globals.tabPrecoParceiroRede = null;
                            // Clients in partner networks get the exclusive-items question;
                            // otherwise the group rule in validaClienteRede decides.
                            if (cliente.getRedesParceiros() != null && cliente.getRedesParceiros().size() != 0) {
                                vendaItensExclusivos();
                            } else {
                                if (validaClienteRede()) {
                                    iniciarPedido();
                                } else {
                                    Globals.mensagemErro(getString(R.string.atencao), getString(R.string.clienteGrandeContas), this);
                                }
                            }
                        } else {
                            Toast.makeText(this, "Não há regra de ST para venda por empresa ou por Operador Logístico.",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        } else if (reqCode == 27843 || reqCode == 27845) {
            buscarPedidos();
        } else if (reqCode == 65530 && Globals.tabPrecoParceiroRede != null){
            iniciarPedido();
        }
    }

    private void mostrarDadosCliente() {
        // Guards against a spinner position outside unidades before the static cliente is replaced
        // by the chosen unit.
        if ((spUnidade.getSelectedItemPosition() < 0) || (spUnidade.getSelectedItemPosition() >= unidades.size())) {
            return;
        }
        cliente = unidades.get(spUnidade.getSelectedItemPosition());
        if (cliente != null) {
            edCliente.setText(cliente.getRazaoSocial());

            String cnpj = cliente.getCnpj();
            List<br.com.veldevia.rcpdaws.android.modelo.Pedido> hist = pedDao.historioPorCnpj(cliente.getCnpj());
            // Shows the last entry of the history list as "date - R$ value"; an empty or null
            // history disables the button.
            if (hist != null && hist.size() > 0) {
                br.com.veldevia.rcpdaws.android.modelo.Pedido hPed = hist.get(hist.size() - 1);
                String txt = hPed.getDataEmissao() + " - R$ " + hPed.getValorTotal();
                btHistorico.setText(txt);
                btHistorico.setEnabled(true);
            } else {
                btHistorico.setText(" Sem histórico de pedidos. ");
                btHistorico.setEnabled(false);
            }

            Municipio municipio = cliente.getMunicipio();
            edCidade.setText(municipio.getDescricao() + " - " + municipio.getUf());

            if (!Globals.restauraPedido.equals("SIM")) {
                buscarPedidos();
            }
            // The area belonged to the previous unit, so it is cleared and must be chosen again.
            areaVendaSelecionada = null;
            btAreaVenda.setText("Selecionar");

            InfosPendencia ip = docDao.getInfosPendencia(cliente);
            // Pending documents open a dialog that cannot be cancelled. It vibrates for one second
            // and adds a red note when docAVencer is set. Credit is shown after OK, so each path
            // shows the credit dialog once.
            if (ip != null && !ip.pendencias.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Atenção! Documentos vencidos / a vencer:");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Atendimento.this.mostrarCredito(Atendimento.cliente);
                    }
                });
                String[] pends = new String[ip.pendencias.size()];
                builder.setItems(ip.pendencias.toArray(pends), null);
                builder.setCancelable(false);
                if (ip.docAVencer) {
                    TextView tv = new TextView(this);
                    tv.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                    tv.setText(getString(R.string.validadeDoc));
                    builder.setView(tv);
                }
                Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(1000);
                builder.show();
            } else {
                mostrarCredito(cliente);
            }
        }
    }

    /**
     * Passes the client through a static field; onActivityResult takes no action for request 343.
     */
    public void mostarHistorico(View v) {
        if (cliente != null) {
            Intent i = new Intent(this, Historico.class);
            Historico.clienteSelecionado = cliente;
            startActivityForResult(i, 343);
        }
    }


    /**
     * A visit without a justification code (null or 0) and with no local orders is deleted, so
     * merely opening a client leaves no record. All static visit and order state is then cleared.
     */
    public void onBackPressed() {
        if (atendimentoAtual != null) {
            if (atendimentoAtual.getCodJustificativa() == null || atendimentoAtual.getCodJustificativa().intValue() == 0) {
                if (!pedDaoLocal.buscarPorAtendimento(atendimentoAtual.getCodAtendimento())) {
                    atdDao.remover(atendimentoAtual.getCodAtendimento());
                }
            }
        }
        atendimentoAtual = null;
        pedidoAtual = null;
        pedidos = new ArrayList<>();
        finish();
    }

    protected Dialog onCreateDialog(int id) {
        return escolhaUnidade;
    }

    /**
     * Keeps only this CNPJ's orders whose status is not "T". Each becomes one line: type (width
     * 5), number (15), emission date turned from inverted to normal format (25), and value (15).
     * With no client, the list is empty.
     */
    public void buscarPedidos() {
        ArrayList<String> pds = new ArrayList<>();
        pedidos = new ArrayList<>();
        if (cliente != null) {
            List<Pedido> peds = pedDaoLocal.findPedidos(cliente.getCnpj());
            for (Pedido p : peds) {
                if (p.getCnpjCliente().equals(cliente.getCnpj())) {
                    if (!"T".equals(p.getStatus())) {
                        pedidos.add(p);

                        lf.newLine();
                        lf.addField(p.getTipoPedido(), 5, LineFormatter.RIGHT_ALIGNMENT);
                        lf.addField(p.getNumeroPedido(), 15, LineFormatter.RIGHT_ALIGNMENT);
                        lf.addField(
                                DateFormatter.formatNormal(DateFormatter.parseInverted(p.getDataEmissao())),
                                25, LineFormatter.RIGHT_ALIGNMENT);
                        lf.addValueField(p.getValorTotal(), 15);
                        pds.add(lf.getLineAndClear());
                    }
                }
            }
        }
        // A new adapter is built on every call; the selection and pedidoAtual are reset because
        // positions may no longer match.
        pdla = new PDListAdapter(this, R.layout.list_item_full, pds, this.listaPeds);
        listaPeds.setAdapter(pdla);
        pdla.addOnItemClickListener(this);
        pedidoAtual = null;
        posSelecionada = -1;
    }

    /**
     * A null view means the call came from iniciarPedido(View) and uses 942 so the result
     * continues into starting an order. A button press uses 941, which only updates the label.
     */
    public void selecionarAreaVenda(View v) {
        if (cliente != null) {
            btAreaVenda.setText("Selecionar");
            areaVendaSelecionada = null;
            AreaVenda.cliente = cliente;
            Globals.novoPedido = true;
            // Starts each area selection with an empty list in IniciarPedido.original.
            IniciarPedido.original = new ArrayList<>();
            Intent i = new Intent(this, AreaVenda.class);
            if (v != null) {
                startActivityForResult(i, 941);
            } else {
                startActivityForResult(i, 942);
            }

        }
    }

    /**
     * Entry point for a new order: clears the published order and the exclusive promotion list,
     * then runs area selection with a null view so the 942 path follows.
     */
    public void iniciarPedido(View v) {
        if (cliente != null) {
            Globals.pedido = null;
            Globals.listaPromoExclusiva = new ArrayList<>();
            selecionarAreaVenda(null);
            Globals.editandoPedido = false;
        } else {
            Toast.makeText(getApplicationContext(), "É necessário escolher o cliente e a área de venda.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void justificar(View v) {
        try {
            // Makes sure a visit exists, as iniciarPedido does, so the justification dialog has a
            // record to attach to. Any failure, including a missing client, is shown in a toast.
            atendimentoAtual = atdDao.buscarAtual(cliente.getCnpj());
            if (atendimentoAtual == null) {
                AplicacaoRCPD app = (AplicacaoRCPD) getApplication();
                atendimentoAtual = new br.com.veldevia.rcpd.controle.Atendimento();
                atendimentoAtual.setCodAtendimento(app.proximoNumeroAtendimento());
                atendimentoAtual.setCodParceiro(Integer.valueOf(app.getCodigoVendedor()));
                atendimentoAtual.setDataHora(new Date());
                atendimentoAtual.setTransmitido('N');
                atendimentoAtual.setCnpjCliente(cliente.getCnpj());
                atdDao.inserir(atendimentoAtual);
            }
            new Justificativa(this, DB).show();
        }
        catch (Throwable t) {
            Toast.makeText(getApplicationContext(), "Falha no lançamento da justificativa: " + t.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    public void excluir(View v) {
        if (posSelecionada >= 0) {
            final Pedido p = pedidos.get(posSelecionada);
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            final View dadsDialog = LayoutInflater.from(this).inflate(R.layout.dialog_mensagem_default, null);
            dialog.setCancelable(false);
            ImageView ivIconeApp = dadsDialog.findViewById(R.id.ivIconeApp);
            TextView tvHeader = dadsDialog.findViewById(R.id.tvAppHeader);
            Button btPositivo = dadsDialog.findViewById(R.id.btPositivo);
            Button btNegativo = dadsDialog.findViewById(R.id.btNegativo);
            TextView tvMensagem = dadsDialog.findViewById(R.id.tvMensagem);
            tvHeader.setText(getString(R.string.atencao));
            ivIconeApp.setImageResource(R.drawable.ic_question_b);
            tvMensagem.setText("Deseja cancelar o pedido?");
            btPositivo.setText("Sim");
            btNegativo.setText("Não");
            btPositivo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the order and its exclusive promotions and competitor products by
                    // order number, then reloads the list from the database.
                    pedDaoLocal.excluir(p.getNumeroPedido());
                    pedDaoLocal.excluirPromocaoExclusivaVendaLocal("nr_pedido = '" + p.getNumeroPedido() + "'");
                    pedDaoLocal.excluirProdutoConcorrente("nrPedido = '" + p.getNumeroPedido() + "'");

                    pedidos.remove(p);
                    posSelecionada = -1;
                    pedidoAtual = null;
                    buscarPedidos();
                    dialog.dismiss();
                }
            });

            btNegativo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setView(dadsDialog);
            dialog.show();
        }
    }

    public void encerrar(View v) {
        // Closing is blocked when there are no listed orders and the visit lacks a justification
        // code or an observation. For example, a visit with code 5 but an empty observation is
        // blocked.
        if ((pedidos == null || pedidos.isEmpty())
                && (atendimentoAtual == null || atendimentoAtual.getCodJustificativa() == null || atendimentoAtual
                .getCodJustificativa().intValue() == 0 || atendimentoAtual.getObservacao() == null
                || atendimentoAtual.getObservacao().length() == 0)) {
            Toast.makeText(this, "É necessário justificar atendimento sem pedido.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (atendimentoAtual != null && cliente != null) {
            // Saves the visit again with the current unit's CNPJ, which may differ from the unit
            // that was selected when the visit was created.
            atendimentoAtual.setCnpjCliente(cliente.getCnpj());
            atdDao.inserir(atendimentoAtual);
        }
        atendimentoAtual = null;
        pedidoAtual = null;
        pedidos = new ArrayList<>();
        finish();
    }

    /**
     * Unlike onBackPressed, this closes the screen without removing an unjustified visit or
     * clearing the static state.
     */
    public boolean onLongClick(View v) {
        finish();
        return true;
    }

    /**
     * Marks the order as the one being edited and shows its area, but leaves areaVendaSelecionada
     * unchanged; editarPedido resolves that itself.
     */
    public void itemClicked(int position) {
        posSelecionada = position;
        Pedido p = pedidos.get(position);
        br.com.veldevia.rcpd.model.AreaVenda av = avDao.getAreaVendaPedido(String.valueOf(p.getAreaCliente()));
        Globals.editandoPedido = true;
        btAreaVenda.setText(av.getOrganizacao() + " - " + av.getCentro() + " - " + av.getCanal() + " - "
                + av.getSetor());
    }

    public void editarPedido(View view) {
        if (posSelecionada >= 0) {
            pedidoAtual = pedidos.get(posSelecionada);
            IniciarPedido.cliente = cliente;
            // The order's own visit becomes the current one, so later edits attach to the visit
            // the order was created under.
            atendimentoAtual = atdDao.buscar(pedidoAtual.getCodAtendimento());
            areaVendaSelecionada = null;
            btAreaVenda.setText("Selecionar");
            ArrayList<br.com.veldevia.rcpd.model.AreaVenda> avs = avDao.getAreasVendaCliente(cliente.getCnpj());
            for (int i = 0; i < avs.size(); i++) {
                br.com.veldevia.rcpd.model.AreaVenda av = avs.get(i);
                // The order's area must be one of the client's current areas; otherwise the edit
                // stops with a toast.
                if (av.getCodigo() == pedidoAtual.getAreaCliente().intValue()) {
                    areaVendaSelecionada = av;
                    break;
                }
            }

            if (areaVendaSelecionada == null) {
                Toast.makeText(this, "Não foi possível determinar área de venda do cliente.", Toast.LENGTH_LONG)
                        .show();
                return;
            }

            btAreaVenda.setText(areaVendaSelecionada.getOrganizacao() + " - " + areaVendaSelecionada.getCentro()
                    + " - " + areaVendaSelecionada.getCanal() + " - " + areaVendaSelecionada.getSetor());

            Integer codAV = pedidoAtual.getAreaCliente();

            IniciarPedido.areaVenda = areaVendaSelecionada;
            Globals.pedido = pedidoAtual;
            Globals.novoPedido = true;
            // 27843 makes onActivityResult reload the list when editing returns.
            startActivityForResult(new Intent(this, IniciarPedido.class), 27843);
        }
    }

    public void ficha(View view) {
        if (cliente != null) {
            // Passes the CNPJ to the product table screen through a static field.
            TabelaProdutos.cnpj = cliente.getCnpj();
            startActivity(new Intent(this, TabelaProdutos.class));
        }
    }

    public void mostrarCredito(Cliente cliente) {
        CreditoCliente.cliente = cliente;
        new CreditoCliente(this, DB).show();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Runs only with an in-range position and a non-null client; mostrarDadosCliente then
        // replaces that client with the selected unit.
        if (position >= 0 && unidades != null && position < unidades.size()) {
            try {
                if (cliente != null) {
                    mostrarDadosCliente();
                }
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Yes opens ListaTabPrecos with the CNPJ for request 65530. No starts the order at once while
     * tabPrecoParceiroRede is still null from onActivityResult, which yields a non-exclusive
     * order.
     */
    public void vendaItensExclusivos() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View dadsDialog = LayoutInflater.from(this).inflate(R.layout.dialog_mensagem_default, null);
        dialog.setCancelable(false);
        ImageView ivIconeApp = dadsDialog.findViewById(R.id.ivIconeApp);
        TextView tvHeader = dadsDialog.findViewById(R.id.tvAppHeader);
        Button btPositivo = dadsDialog.findViewById(R.id.btPositivo);
        Button btNegativo = dadsDialog.findViewById(R.id.btNegativo);
        TextView tvMensagem = dadsDialog.findViewById(R.id.tvMensagem);
        tvHeader.setText(getString(R.string.atencao));
        ivIconeApp.setImageResource(R.drawable.ic_atencao_b);
        btNegativo.setText("Não");
        btPositivo.setText("Sim");
        tvMensagem.setText("Cliente é parceiro de uma rede, deseja vender itens exclusivos?");
        final Atendimento contextoExterno = this;
        btPositivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent pag = new Intent(contextoExterno, ListaTabPrecos.class);
                pag.putExtra("cnpj", cliente.getCnpj());

                ((Activity) contextoExterno).startActivityForResult(pag, 65530);
            }
        });

        btNegativo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                iniciarPedido();
            }
        });

        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(1000);

        dialog.setView(dadsDialog);
        dialog.show();
    }

    /**
     * When the area's customer group is "22" or "23" the client must belong to a network; every
     * other group passes.
     */
    public boolean validaClienteRede() {
        if ((areaVendaSelecionada.getGrupoCliente().equals("22")) || (areaVendaSelecionada.getGrupoCliente().equals("23"))) {
            if (cliente.getRede() != null) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
