package br.com.veldevia.rcpdaws.rules;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpdaws.Sincronizacao;
import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;
import br.com.veldevia.rcpdaws.bd.local.Pedido;
import br.com.veldevia.stubs.RcpdServer;

import static org.junit.Assert.assertEquals;

/**
 * The commission rule an order rests on, called as IniciarPedido calls it, over the database of a real sync.
 */
@RunWith(RobolectricTestRunner.class)
public class RegrasPedidoTest {

    private RcpdServer servidor;
    private AplicacaoRCPD app;
    private Cliente cliente;

    @Before
    public void inicia() throws Exception {
        servidor = Sincronizacao.iniciaServidor();
        Sincronizacao.sincroniza();
        app = (AplicacaoRCPD) RuntimeEnvironment.getApplication();
        cliente = new ClienteDAO(app.getBanco()).findByCNPJ("45012837000199");
    }

    @After
    public void para() {
        servidor.stop();
    }

    /**
     * At the minimum price the product's own band (3%) pays and the order falls in the 0..10% tier (4%);
     * below the minimum the product band no longer applies and both come from the negative tier (2%).
     */
    @Test
    public void comissaoSegueAlcadaDaVariacaoSobreOMinimo() {
        DadosComissaoLiberacao noMinimo = comissao(9.2);
        assertEquals(4.0, noMinimo.percentualComissao, 0.001);
        assertEquals(9.2 * 0.03, noMinimo.valorComissao, 0.00001);

        DadosComissaoLiberacao abaixo = comissao(9.0);
        assertEquals(2.0, abaixo.percentualComissao, 0.001);
        assertEquals(9.0 * 0.02, abaixo.valorComissao, 0.00001);
        assertEquals(-2.17, abaixo.percentualDiferenca, 0.001);
    }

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
