/*
 * Robolectric tests that drive the customer, visit, agenda, company and order-history screens from
 * a signed-in main menu, over data the sync loaded from the `Servidor` rule. Each test opens a
 * screen through `menu`, acts on its widgets, and checks either what the screen shows or rows read
 * straight from the local SQLite database with `consulta`. The `escolhe` and `escolheCliente`
 * helpers find a customer in the list and open what its long press starts. Every click helper then
 * idles the main looper, so work the click posted has run before the next assertion.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.Sincronizacao;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.bd.OperadorLogisticoDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;
import br.com.veldevia.rcpdaws.bd.local.Pedido;
import br.com.veldevia.rcpdaws.bd.local.PedidoDAOLocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer, visit, agenda, order history and company jobs as a seller does them from the main menu, over the data that the
 * app's own sync brought from the stand-in server (stubs/data).
 */
@RunWith(RobolectricTestRunner.class)
public class ClientesTest {

    @Rule
    public final Sincronizacao.Servidor servidor = new Sincronizacao.Servidor();
    /**
     * Main menu signed in anew for each test; every screen is started from it by `menu`.
     */
    private MainActivity main;

    @Before
    public void entra() throws Exception {
        main = Sincronizacao.entra();
    }

    @Test
    public void clienteAchadoNaListaAbreSeusDados() throws Exception {
        // The search for code 100002 must leave exactly one row, and its long press opens
        // `DadosCliente` for that customer.
        Activity dados = escolheCliente(menu("Clientes"), "100002");
        assertTrue(dados instanceof DadosCliente);
        assertEquals("DROGARIA VIDA NOVA LTDA", texto(dados, R.id.dadoscliente_edRazaoSocial));
    }

    @Test
    public void cadastroAlteradoFicaParaATransmissao() throws Exception {
        Activity dados = escolheCliente(menu("Clientes"), "100001");
        // The change button comes before the phone is typed, and `Salvar` afterwards, in the order
        // the screen is used.
        dados.findViewById(R.id.btAlteraCadCliente).performClick();
        ((EditText) dados.findViewById(R.id.edFone1Cliente)).setText("1932009999");
        clica(dados, "Salvar");
        // The saved change is read from `atuCadastroCliente` by CNPJ: it must hold the new phone,
        // type `ALTERACAOC` and send status `P`.
        try (Cursor c = consulta(dados, "select fone1, tipo, statusEnvio from atuCadastroCliente where cnpj_cliente = ?",
                "45012837000199")) {
            assertTrue(c.moveToFirst());
            assertEquals("1932009999", c.getString(0));
            assertEquals("ALTERACAOC", c.getString(1));
            assertEquals("P", c.getString(2));
        }
    }

    @Test
    public void visitaSemPedidoEncerraComJustificativa() throws Exception {
        Activity atendimento = escolheCliente(menu("Atendimento"), "100001");
        // Opening the visit shows a dialog first (the credit summary checked in
        // `titulosVencidosDoClienteAparecemNoAtendimento`); it is dismissed before the screen's
        // own buttons are pressed.
        ShadowDialog.getLatestDialog().dismiss();
        clica(atendimento, "Justificar");
        // After `Justificar`, the newest dialog is the justification form.
        Dialog just = ShadowDialog.getLatestDialog();
        ((EditText) just.findViewById(R.id.just_texto)).setText("Loja fechada para reforma");
        just.findViewById(R.id.btConfirma).performClick();
        clica(atendimento, "Encerrar");
        assertTrue(atendimento.isFinishing());
        // Closing the visit wrote one `atendimento` row for the customer, with justification code
        // 1 and the typed text as observation.
        try (Cursor c = consulta(atendimento, "select codJustificativa, observacao from atendimento where cnpjCliente = ?",
                "45012837000199")) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
            assertEquals("Loja fechada para reforma", c.getString(1));
        }
    }

    @Test
    public void compromissoMarcadoApareceNaAgenda() throws Exception {
        Agenda agenda = (Agenda) menu("Agenda");
        ListView horarios = agenda.findViewById(R.id.agd_horarios);
        shadowOf(horarios).populateItems();
        // Position 8 of the hours list; the final assertion expects that same position to read
        // "08:00 - …", so position n holds hour n.
        shadowOf(horarios).performItemClick(8);
        clica(agenda, "Marcar");
        // `Marcar` launched the appointment screen; `inicia` builds it from the agenda.
        Activity compromisso = Sincronizacao.inicia(agenda);
        compromisso.findViewById(R.id.cmp_buscacliente).performClick();
        Activity lista = Sincronizacao.inicia(compromisso);
        Intent volta = escolhe(lista, "100001");
        // Robolectric does not return results by itself, so the list's intent and result code are
        // handed to the appointment screen as its result.
        shadowOf(compromisso).receiveResult(volta, shadowOf(lista).getResultCode(), null);
        ((EditText) compromisso.findViewById(R.id.cmp_compromisso)).setText("Apresentar lançamentos");
        clica(compromisso, "Confirmar");
        // The agenda receives the appointment's result by hand in the same way, and must then show
        // the new line in hour 8.
        shadowOf(agenda).receiveResult(shadowOf(compromisso).getResultIntent(), shadowOf(compromisso).getResultCode(), null);
        assertEquals("08:00 - Apresentar lançamentos", horarios.getItemAtPosition(8));
    }

    @Test
    public void visitaSemPedidoNemJustificativaNaoSeEncerra() throws Exception {
        Activity atendimento = escolheCliente(menu("Atendimento"), "100001");
        ShadowDialog.getLatestDialog().dismiss();
        clica(atendimento, "Encerrar");
        // Without an order or a justification, `Encerrar` only shows this toast.
        assertEquals("É necessário justificar atendimento sem pedido.", ShadowToast.getTextOfLatestToast());
        clica(atendimento, "Justificar");
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirma).performClick();
        // Confirming an empty justification is refused with its own toast, so the second
        // `Encerrar` must still leave the screen open.
        assertEquals("Informe a justificativa", ShadowToast.getTextOfLatestToast());
        clica(atendimento, "Encerrar");
        assertTrue(!atendimento.isFinishing());
    }

    @Test
    public void cadastroSemTelefoneOuSemAlteracaoNaoESalvo() throws Exception {
        Activity dados = escolheCliente(menu("Clientes"), "100001");
        dados.findViewById(R.id.btAlteraCadCliente).performClick();
        // The first `Salvar` has nothing changed; the second has the phone cleared. Neither may
        // write anything, so the whole table is counted.
        clica(dados, "Salvar");
        ((EditText) dados.findViewById(R.id.edFone1Cliente)).setText("");
        clica(dados, "Salvar");
        try (Cursor c = consulta(dados, "select count(*) from atuCadastroCliente")) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
    }

    @Test
    public void empresaEscolhidaMostraSeusDados() throws Exception {
        Activity empresas = menu("Empresas");
        ListView lista = empresas.findViewById(R.id.dadosemp_lista);
        shadowOf(lista).populateItems();
        // `populateItems` creates the list's child views first, so `getChildAt(0)` is not null
        // when the click is made.
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        assertEquals("11222333000181", texto(empresas, R.id.dadosemp_cnpj));
        assertEquals("Campinas - SP", texto(empresas, R.id.dadosemp_cidade));
    }

    @Test
    public void pedidoNaoTransmitidoApareceNoHistoricoERemovido() throws Exception {
        AplicacaoRCPD app = (AplicacaoRCPD) main.getApplication();
        // An order is written straight into the local database with send status `P`, one item and
        // a total of 9.2, so the history's not-transmitted filter has exactly one order to show.
        PedidoDAOLocal locais = new PedidoDAOLocal(app.getBancoLocal(), new OperadorLogisticoDAO(app.getBanco()));
        Pedido pedido = new Pedido();
        pedido.setNumeroPedido("900001");
        pedido.setEmpresa("1000");
        pedido.setCnpjCliente("45012837000199");
        pedido.setStatus("P");
        pedido.setValorTotal(9.2);
        pedido.setDataEmissao(DateFormatter.formatInverted(new Date()));
        ItemPedido item = new ItemPedido();
        item.setCodProduto("000000000000101");
        pedido.addItemPedido(item);
        locais.inserir(pedido);

        Activity hist = menu("Histórico de pedidos");
        hist.findViewById(R.id.rbNaoTransmitidos).performClick();
        clica(hist, "Filtrar");
        ListView lista = hist.findViewById(R.id.histped_pedidos);
        assertEquals(1, lista.getAdapter().getCount());
        // The total 9.2 is shown with a decimal comma and two places.
        assertEquals("9,20", texto(hist, R.id.histped_vlrtotal));
        shadowOf(lista).populateItems();
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        clica(hist, "Remover");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removal runs after the confirmation's positive button; idling lets it finish before the
        // list count and the database lookup are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, lista.getAdapter().getCount());
        assertEquals(null, locais.find("900001"));
    }

    @Test
    public void titulosVencidosDoClienteAparecemNoAtendimento() throws Exception {
        escolheCliente(menu("Atendimento"), "100002");
        // For customer 100002 the credit dialog opens with the overdue total 350,00.
        Dialog credito = ShadowDialog.getLatestDialog();
        assertEquals("350,00", ((TextView) credito.findViewById(R.id.dlg_cred_vencidos)).getText().toString());
        credito.findViewById(R.id.nd_ok).performClick();
        // Its OK button opens the receivables dialog; row 0 is built with `getView`, so no layout
        // pass is needed.
        ListView titulos = ShadowDialog.getLatestDialog().findViewById(R.id.lvTitulosReceber);
        View linha = titulos.getAdapter().getView(0, null, titulos);
        assertEquals("NF 5000123", ((TextView) linha.findViewById(R.id.tvReferencia)).getText().toString());
        // The row shows the amount with a dot, "350.00", while the credit dialog shows "350,00".
        assertEquals("350.00", ((TextView) linha.findViewById(R.id.tvValor)).getText().toString());
    }

    private Activity menu(String botao) {
        // Starts the screen behind the main-menu button with this text.
        return Sincronizacao.menu(main, botao);
    }

    /** In the customer list: searches by code, long-presses the one found, starts what it opens. */
    private static Activity escolheCliente(Activity lista, String codigo) throws Exception {
        escolhe(lista, codigo);
        return Sincronizacao.inicia(lista);
    }

    private static Intent escolhe(Activity lista, String codigo) {
        ((Spinner) lista.findViewById(R.id.opcoesFiltro)).setSelection(0);
        ((EditText) lista.findViewById(R.id.edBuscaCliente)).setText(codigo);
        RecyclerView rv = lista.findViewById(R.id.lstClientes);
        // A `RecyclerView` creates view holders only after measure and layout. The exact 480×800
        // size gives it room for row 0; without it `findViewHolderForAdapterPosition` returns
        // null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        // The code must match exactly one customer, so the long press cannot pick the wrong one.
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the list's own intent, which the agenda test hands back as the customer choice.
        return lista.getIntent();
    }

    /** Presses the button of a screen that shows this text. */
    private static void clica(Activity a, String botao) {
        // Looks the button up by its visible text in the window's view tree; the assertion message
        // names the missing button.
        View b = Sincronizacao.comTexto(a.getWindow().getDecorView(), botao);
        assertNotNull("sem botão " + botao, b);
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Cursor consulta(Activity a, String sql, String... args) {
        // Raw query on the local database; the caller closes the cursor, as every test here does
        // with try-with-resources.
        return ((AplicacaoRCPD) a.getApplication()).getBancoLocal().rawQuery(sql, args);
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
