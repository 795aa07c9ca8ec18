/*
 * Saves one order through PedidoBackupDAO, built over the app's local database and an
 * OperadorLogisticoDAO on the main one, then reads it back with findPedidos to check that the
 * exclusivity flag and the partner network come back unchanged.
 */
package br.com.veldevia.rcpdaws.bd.local;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.bd.OperadorLogisticoDAO;

import static org.junit.Assert.assertEquals;

/** The unfinished order that MainActivity.restauraPedido offers to restore comes back as it was saved. */
@RunWith(RobolectricTestRunner.class)
public class PedidoBackupDAOTest {

    @Test
    public void pedidoRestauradoMantemRedeParceiraEExclusividade() {
        AplicacaoRCPD app = (AplicacaoRCPD) RuntimeEnvironment.getApplication();
        PedidoBackupDAO dao = new PedidoBackupDAO(app.getBancoLocal(), new OperadorLogisticoDAO(app.getBanco()));
        Pedido pedido = new Pedido();
        pedido.setNumeroPedido("000000001");
        pedido.setEmpresa("1000");
        pedido.setPedidoExclusivo("S");
        pedido.setRedeParceiroPedido(7);
        dao.insertOrUpdate(pedido);

        // findPedidos takes no key, so the check holds only while the order inserted above is the
        // one it finds.
        Pedido restaurado = dao.findPedidos();
        assertEquals("S", restaurado.getPedidoExclusivo());
        assertEquals(Integer.valueOf(7), restaurado.getRedeParceiroPedido());
    }
}
