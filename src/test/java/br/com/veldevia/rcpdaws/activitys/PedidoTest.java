/*
 * Runs order flows end to end on a phone-sized screen against the test server: each test logs in
 * through Sincronizacao.entra, opens a customer's order by CNPJ and clicks the real screens'
 * views, found by their text. Robolectric starts no child activity by itself, so each click that
 * opens a screen is followed by Sincronizacao.inicia to obtain it and by devolve to hand its
 * result back, in the app's screen stack order. Static fields such as Atendimento.cliente,
 * Globals.pedido and IniciarPedido.original carry state between screens and between tests, which
 * is why the last test cancels its order.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import br.com.veldevia.rcpd.model.PromocaoExclusivaVenda;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.Sincronizacao;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.OperadorLogisticoDAO;
import br.com.veldevia.rcpdaws.bd.PedidoDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;
import br.com.veldevia.rcpdaws.bd.local.Pedido;
import br.com.veldevia.rcpdaws.bd.local.PedidoDAOLocal;
import br.com.veldevia.rcpdaws.fragments.EnvioPedidoFragment;
import br.com.veldevia.sincronizacao.PedidosUpdater;
import br.com.veldevia.sincronizacao.Updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order job as a rep does it: customer's atendimento, sales area, IniciarPedido, product search,
 * AdicionarProduto, payment condition, order stored in the device's database, sent by Transmitir and read
 * back from the server's /ws/pedidos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PedidoTest {

    /**
     * JUnit applies this rule around each test, so the server calls made by the login, Transmitir
     * and Updater happen while it is in effect.
     */
    @Rule
    public final Sincronizacao.Servidor servidor = new Sincronizacao.Servidor();
    /**
     * The logged-in main menu, kept because transmite opens Transmitir from it.
     */
    private MainActivity main;

    @Before
    public void inicia() throws Exception {
        // Runs before each test, so every test starts from a fresh login and menu.
        main = Sincronizacao.entra();
    }

    @Test
    public void pedidoDoClienteFicaGravadoComPrecoDaTabela() throws Exception {
        AplicacaoRCPD app = (AplicacaoRCPD) RuntimeEnvironment.getApplication();
        IniciarPedido pedido = novoPedido("45012837000199");
        adiciona(pedido, "PARACETAMOL 500", null);
        Activity condicao = condicao(pedido);
        // devolve asserts the child is finishing, so this waits until CondPagto closes after its
        // Confirmar.
        Sincronizacao.espera(() -> condicao.isFinishing() ? condicao : null);
        devolve(pedido, condicao);

        // 9.2 is the total expected from the price table for the one item added with its default
        // quantity.
        PedidoDAOLocal locais = new PedidoDAOLocal(app.getBancoLocal(), new OperadorLogisticoDAO(app.getBanco()));
        List<Pedido> gravados = locais.findPedidos(Atendimento.cliente.getCnpj());
        assertEquals(1, gravados.size());
        assertEquals(9.2, gravados.get(0).getValorTotal(), 0.001);

        // Sends the stored order before reading it back from the server.
        Transmitir transmitir = transmite();

        // Back from the server's /ws/pedidos, as the next sync reads it, into the customer's history screen.
        new PedidosUpdater(transmitir, new PedidoDAO(app.getBanco()), locais, null, null).updatePedidos();
        // Set before the screen is built so the history shows this customer.
        Historico.clienteSelecionado = Atendimento.cliente;
        Historico historico = Robolectric.buildActivity(Historico.class, new Intent(app, Historico.class)).setup().get();
        ListView historicoPedidos = historico.findViewById(R.id.hist_tabpedidos);
        // On failure the message carries the text of EnvioPedidoFragment.vwMsg, the send screen's
        // status.
        assertEquals(EnvioPedidoFragment.vwMsg.getText().toString(), 1, historicoPedidos.getAdapter().getCount());
        br.com.veldevia.rcpdaws.android.modelo.Pedido enviado = (br.com.veldevia.rcpdaws.android.modelo.Pedido) historicoPedidos.getAdapter().getItem(0);
        assertEquals(gravados.get(0).getNumeroPedido(), enviado.getNumero());
        // The history shows the total as text with a decimal comma: 9.2 becomes 9,20.
        assertEquals("9,20", enviado.getValorTotal());
    }

    /**
     * A customer without its own price table or network is offered the exclusive promotion after CondPagto:
     * one item sold joins the order and its total, the other refused goes out with the order at Transmitir.
     */
    @Test
    public void promocaoExclusivaVendeUmItemERecusaOutro() throws Exception {
        // This customer has no price table or network of its own, so the order takes the sales
        // area's table.
        IniciarPedido pedido = novoPedido("58301642000100");
        assertEquals("T01", Globals.pedido.getCodTabelaPreco()); // its sales area's table
        adiciona(pedido, "PARACETAMOL 500", null);
        adiciona(pedido, "DIPIRONA", "10");

        TextView total = pedido.findViewById(R.id.pedido_totalparcial);
        // Total before the promotion, compared below with the total after it.
        String semPromocao = total.getText().toString();
        Activity condicao = condicao(pedido);
        // CondPagto's Confirmar shows the promotion notice; its positive button starts the
        // promotion screen.
        Dialog aviso = ShadowDialog.getLatestDialog();
        assertNotNull(Sincronizacao.comTexto(aviso.getWindow().getDecorView(), "Promoção Exclusiva!!!!"));
        aviso.findViewById(R.id.btPositivo).performClick();
        Activity promo = Sincronizacao.inicia(condicao);
        ListView oferta = promo.findViewById(R.id.lvPromoExclusiva);
        assertEquals(2, oferta.getAdapter().getCount());
        // Rows are picked by clicking the list's visible row views by position.
        oferta.performItemClick(oferta.getChildAt(0), 0, 0);
        ((EditText) promo.findViewById(R.id.edQtdPromo)).setText("2");
        // Sells 2 units of the first offered item, whose price 7.6 is checked in the total below.
        botao(promo, "Vender").performClick();
        oferta.performItemClick(oferta.getChildAt(1), 1, 1);
        botao(promo, "Recusar").performClick();
        // Refusing opens a list of reasons; the first one taken here comes back from the server as
        // code 01.
        ListView motivos = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        motivos.performItemClick(motivos.getChildAt(0), 0, 0);
        botao(promo, "Concluir").performClick();
        // Results go back in stack order: promotion screen to CondPagto, then CondPagto to the
        // order.
        devolve(condicao, promo);
        devolve(pedido, condicao);

        Dialog erro = ShadowDialog.getLatestDialog();
        // The message is the error dialog's text only when one is showing, so a failure names the
        // error.
        assertFalse(erro.isShowing() ? ((TextView) erro.findViewById(R.id.tvMensagem)).getText().toString() : "", erro.isShowing());
        ListView itens = pedido.findViewById(R.id.pedido_listaprods);
        // The two items added by hand plus the sold promotion item at position 2.
        assertEquals(3, itens.getAdapter().getCount());
        assertEquals("000000000000103", ((ItemPedido) itens.getAdapter().getItem(2)).getCodProduto());
        // Example: if semPromocao read R$ 100,00, the total must now read R$ 115,20, that is 2 ×
        // 7.6 more.
        assertEquals(reais(semPromocao) + 2 * 7.6, reais(total.getText()), 0.001);

        // The order closes (the offer is not made again) and Transmitir sends it with the refusal.
        devolve(pedido, condicao(pedido));
        transmite();
        // Reads the refusals back from the server's /ws/promocaoexclusivavenda.
        List<PromocaoExclusivaVenda> recusas = new Updater<PromocaoExclusivaVenda>().getEntities(
                "/ws/promocaoexclusivavenda", PromocaoExclusivaVenda[].class);
        assertEquals(1, recusas.size());
        assertEquals("000000000000104", recusas.get(0).getCdProduto());
        assertEquals("01", recusas.get(0).getCdCodrecusa());
    }

    /** With Lançamento on, none of the products is new: Limpar keeps the switch, and Valor com ST says so. */
    @Test
    public void buscaDeLancamentosVaziaMantemFiltroEAvisa() throws Exception {
        IniciarPedido pedido = novoPedido("45012837000199");
        botao(pedido, "Produto").performClick();
        // The search screen started by the Produto button.
        Activity busca = Sincronizacao.inicia(pedido);
        RecyclerView lista = busca.findViewById(R.id.buscaprod_lista);
        ((Switch) busca.findViewById(R.id.swLancamento)).setChecked(true);
        botao(busca, "Limpar").performClick();
        assertEquals(0, lista.getAdapter().getItemCount());

        ((Switch) busca.findViewById(R.id.swValorSt)).setChecked(true);
        // getTextOfLatestToast is null until a toast appears, so espera is given a value that
        // stays null until then.
        assertEquals("Não foram encontrados produtos", Sincronizacao.espera(ShadowToast::getTextOfLatestToast));
        pedido.onBackPressed(); // cancels the order, which the next test's order must not inherit
        // Confirms the cancel in the dialog that onBackPressed opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btPositivo).performClick();
    }

    /** The customer's Atendimento, Novo pedido and its only sales area: the order screen. */
    private static IniciarPedido novoPedido(String cnpj) {
        AplicacaoRCPD app = (AplicacaoRCPD) RuntimeEnvironment.getApplication();
        // Atendimento reads its customer from this static field, so it is set first; the CNPJ must
        // be in the synced database.
        Atendimento.cliente = new ClienteDAO(app.getBanco()).findByCNPJ(cnpj);
        Atendimento atendimento = Robolectric.buildActivity(Atendimento.class, new Intent(app, Atendimento.class)).setup().get();
        botao(atendimento, "Novo pedido").performClick();
        Activity area = Sincronizacao.inicia(atendimento);
        ListView areas = area.findViewById(R.id.areavenda_tabareas);
        // Takes the first area, the only one these customers have.
        areas.performItemClick(areas.getChildAt(0), 0, 0);
        botao(area, "Selecionar").performClick();
        // The area choice returns to Atendimento, which then starts IniciarPedido.
        devolve(atendimento, area);
        IniciarPedido pedido = (IniciarPedido) Sincronizacao.inicia(atendimento);
        // Waits until IniciarPedido.original is non-null before the order screen is used.
        Sincronizacao.espera(() -> IniciarPedido.original);
        return pedido;
    }

    /** The main menu's Transmitir: picks the order and sends it. */
    private Transmitir transmite() {
        Transmitir transmitir = (Transmitir) Sincronizacao.menu(main, "Transmitir");
        ListView envio = transmitir.findViewById(R.id.transmissao_pedido_list);
        // Picks the first order in the list, so an order left by an earlier test would be the one
        // taken.
        envio.performItemClick(envio.getChildAt(0), 0, 0);
        transmitir.findViewById(R.id.transm_bttransm).performClick();
        // Returns once the send button is enabled again, taken as the end of the send.
        return Sincronizacao.espera(() -> transmitir.findViewById(R.id.transm_bttransm).isEnabled() ? transmitir : null);
    }

    /** Produto, BuscarProduto filtered by the description, AdicionarProduto with this quantity (typed on its keypad), OK. */
    private static void adiciona(IniciarPedido pedido, String descricao, String quantidade) {
        botao(pedido, "Produto").performClick();
        Activity busca = Sincronizacao.inicia(pedido);
        ((EditText) busca.findViewById(R.id.buscaprod_criterio)).setText(descricao);
        RecyclerView lista = busca.findViewById(R.id.buscaprod_lista);
        // Runs the search posted to the main looper so the list holds the filtered rows before one
        // is touched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The long click on the first row picks the product and finishes the search screen.
        clicavel(lista.getChildAt(0)).performLongClick();
        devolve(pedido, busca);
        Activity adiciona = Sincronizacao.inicia(pedido);
        // Null keeps AdicionarProduto's default quantity; otherwise each digit is tapped by its
        // text on the keypad dialog, then nd_ok closes it.
        if (quantidade != null) {
            adiciona.findViewById(R.id.addprod_qtde).performClick();
            Dialog teclado = ShadowDialog.getLatestDialog();
            for (char c : quantidade.toCharArray()) {
                Sincronizacao.comTexto(teclado.getWindow().getDecorView(), String.valueOf(c)).performClick();
            }
            teclado.findViewById(R.id.nd_ok).performClick();
        }
        botao(adiciona, "OK").performClick();
        devolve(pedido, adiciona);
    }

    /** IniciarPedido's Confirmar and its confirmation, then CondPagto's Confirmar; returns CondPagto. */
    private static Activity condicao(IniciarPedido pedido) {
        botao(pedido, "Confirmar").performClick();
        // Confirms the dialog shown by Confirmar, which starts CondPagto.
        ShadowDialog.getLatestDialog().findViewById(R.id.btPositivo).performClick();
        Activity condicao = Sincronizacao.inicia(pedido);
        condicao.findViewById(R.id.btConfirmarCondPagto).performClick();
        // Lets queued work run after CondPagto's Confirmar; callers then wait for it to finish or
        // read the dialog it shows.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return condicao;
    }

    /** The amount of a text such as "R$ 1.234,50". */
    private static double reais(CharSequence texto) {
        // Example: "R$ 1.234,50" loses "R$ " and the thousands dot to give "1234,50", then the
        // comma becomes a dot: 1234.5.
        return Double.parseDouble(texto.toString().replace("R$ ", "").replace(".", "").replace(',', '.'));
    }

    /** Hands the finished activity's result back to the one that started it. */
    private static void devolve(Activity origem, Activity filha) {
        // The child must already be finishing, so its result code and data are final.
        assertEquals(true, filha.isFinishing());
        // Passes the child's own intent as the request, then idles the looper so work posted by
        // onActivityResult runs.
        shadowOf(origem).receiveResult(filha.getIntent(), shadowOf(filha).getResultCode(), shadowOf(filha).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View botao(Activity a, String texto) {
        View b = Sincronizacao.comTexto(a.getWindow().getDecorView(), texto);
        // Fails with the missing text as the message rather than a later NullPointerException.
        assertNotNull(texto, b);
        return b;
    }

    /**
     * Depth-first search, in child order, for the first long-clickable view in v or its
     * descendants; null if none, since a row's long click may sit on an inner view.
     */
    private static View clicavel(View v) {
        if (v.isLongClickable()) {
            return v;
        }
        // The loop condition also stops at views that are not groups, which have no children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clicavel(((ViewGroup) v).getChildAt(i));
            if (c != null) {
                return c;
            }
        }
        return null;
    }
}
