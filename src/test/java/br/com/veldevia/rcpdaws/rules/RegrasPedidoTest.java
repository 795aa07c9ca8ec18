/*
 * Before each test, a full sync fills the database from the Servidor rule's server. The customer
 * with CNPJ 45012837000199 and its first sales area then go into static fields of IniciarPedido
 * and Globals, as an order screen would leave them. Each test then calls one rule class directly
 * and checks figures that follow from the synced data.
 */
package br.com.veldevia.rcpdaws.rules;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpdaws.Sincronizacao;
import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.activitys.IniciarPedido;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.bd.AreaVendaDAO;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;
import br.com.veldevia.rcpdaws.bd.local.Pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules an order rests on (prices, limits, ST, promotion, commission), called as the order screens call them,
 * over the database of a real sync.
 */
@RunWith(RobolectricTestRunner.class)
public class RegrasPedidoTest {

    @Rule
    public final Sincronizacao.Servidor servidor = new Sincronizacao.Servidor();
    private AplicacaoRCPD app;
    private Cliente cliente;

    @Before
    public void inicia() throws Exception {
        Sincronizacao.sincroniza();
        app = (AplicacaoRCPD) RuntimeEnvironment.getApplication();
        cliente = new ClienteDAO(app.getBanco()).findByCNPJ("45012837000199");
        // get(0) needs at least one sales area for this customer in the synced data; with none,
        // setup fails with IndexOutOfBoundsException.
        IniciarPedido.areaVenda = new AreaVendaDAO(app.getBanco()).getAreasVendaCliente(cliente.getCnpj()).get(0);
        IniciarPedido.cliente = cliente;
        Globals.clientePedidoSelecionado = cliente;
    }

    /**
     * At the minimum price the product's own band (3%) pays and the order falls in the 0..10% tier (4%);
     * below the minimum the product band no longer applies and both come from the negative tier (2%).
     */
    @Test
    public void comissaoSegueAlcadaDaVariacaoSobreOMinimo() {
        DadosComissaoLiberacao noMinimo = comissao(9.2);
        assertEquals(4.0, noMinimo.percentualComissao, 0.001);
        // The value uses the product band, 9.2 x 3% = 0.276, while the percentage reported is the
        // tier's 4%.
        assertEquals(9.2 * 0.03, noMinimo.valorComissao, 0.00001);

        DadosComissaoLiberacao abaixo = comissao(9.0);
        assertEquals(2.0, abaixo.percentualComissao, 0.001);
        assertEquals(9.0 * 0.02, abaixo.valorComissao, 0.00001);
        // Worked: (9.0 - 9.2) / 9.2 = -0.0217, that is -2.17% against the minimum; the helper
        // passes the minimum as the float 9.2f, whose tiny difference the 0.001 tolerance absorbs.
        assertEquals(-2.17, abaixo.percentualDiferenca, 0.001);
    }

    /**
     * A customer with a price table of its own gets only the products negotiated in it (102 has no negotiated
     * price in T01), at the negotiated price with no room below it, the standard table's maximum and pharmacy
     * price, and the seller's general discount/increase limits.
     */
    @Test
    public void clienteComTabelaPropriaTemSoOsNegociados() {
        // limpar runs before the search so that every test starts from the same RegrasTabelaPreco
        // state.
        RegrasTabelaPreco.limpar();
        List<ItemListaPreco> itens = RegrasTabelaPreco.buscarPrecos(app.getBanco(), cliente, "T01", null,
                IniciarPedido.areaVenda.getCentro(), null, app.getVendedor(), app.getBaseContext());
        assertEquals(1, itens.size());
        ItemListaPreco item = itens.get(0);
        assertEquals("000000000000101", item.codProduto);
        assertTrue(item.fixo);
        assertEquals(9.2, item.precoSugerido, 0.0001);
        assertEquals(9.2, item.minimoGerente, 0.0001);
        assertEquals(10.0, item.maximo, 0.0001);
        assertEquals(12.9, item.precoFarma, 0.0001);
        assertEquals(10.0, item.descontoMaximo, 0.0001);
        assertEquals(10.0, item.acrescimoMaximo, 0.0001);
    }

    /** The A960 row of centre 0010/SP/customer type 01 (not ZSDF) puts 10% on the pharmacy price, not on the price sold. */
    @Test
    public void stDaA960IncideSobrePrecoFarmacia() {
        double st = RegrasSubstituicaoTributaria.calcularImpostoST('E', IniciarPedido.areaVenda, cliente,
                "000000000000101", "CX", 2, 9.2, app.getBanco(), "N");
        // Worked: 10% of the pharmacy price 12.9 for 2 units is 2 x 1.29 = 2.58, where 10% of the
        // 9.2 sold would give only 1.84.
        assertEquals(2.58, st, 0.0001);
    }

    /** Product 102's promotion blocks below 10 units (rule B) and approves from 10 units sold by the company (rule P). */
    @Test
    public void promocaoBloqueiaAbaixoDaQuantidadeDaRegra() throws Exception {
        Pedido pedido = new Pedido();
        pedido.setVendaPor("E");
        ItemPedido item = new ItemPedido();
        item.setCodProduto("000000000000102");
        item.setQuantidade(5);
        try {
            ValidacaoRegraPromocao.promocaoOK(app.getBanco(), pedido, new ArrayList<>(Arrays.asList(item)), cliente);
            // Reached only if promocaoOK returned at 5 units; the expected
            // RegraPromocaoNaoAtendida jumps past it.
            fail("promoção não bloqueou");
        } catch (RegraPromocaoNaoAtendida esperada) {
        }
        item.setQuantidade(12);
        // No assertion: at 12 units the test passes as long as promocaoOK throws nothing.
        ValidacaoRegraPromocao.promocaoOK(app.getBanco(), pedido, new ArrayList<>(Arrays.asList(item)), cliente);
    }

    /**
     * Builds a one-unit order of product 101 on table T01 at the given price, with the seller's
     * minimum at 9.2, so unit and total price are equal and the commission depends on the price
     * alone.
     */
    private DadosComissaoLiberacao comissao(double preco) {
        Pedido pedido = new Pedido();
        pedido.setDataEmissao("20250101");
        pedido.setVendaPor("E");
        pedido.setCodTabelaPreco("T01");
        pedido.setCnpjCliente(cliente.getCnpj());
        ItemPedido item = new ItemPedido();
        item.setCodProduto("000000000000101");
        item.setCategoria("N");
        item.setQuantidade(1);
        item.setPrecoUnitario(preco);
        item.setPrecoTotal(preco);
        item.setPrecoMinimoRepre(9.2f);
        return RegrasComissao.calcularComissaoPedido(app.getBanco(), pedido, new ArrayList<>(Arrays.asList(item)), cliente, app);
    }
}
