package br.com.veldevia.rcpdaws.bd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import br.com.veldevia.rcpd.model.AlcadaLiberacao;
import br.com.veldevia.rcpd.model.AlcadaLiberacaoRedeCliente;
import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The commission bands as the sync stores them: type 01 below the table since January; type 02 at or above it,
 * raised in June, with a table of 2099 not yet in force.
 */
@RunWith(RobolectricTestRunner.class)
public class AlcadasDAOTest {

    private AlcadasDAO dao;

    @Before
    public void inicia() {
        dao = new AlcadasDAO(((AplicacaoRCPD) RuntimeEnvironment.getApplication()).getBanco());
        dao.insertOrUpdate(Arrays.asList(alcada(2024, 1, "01", -5, -0.01, 2), alcada(2024, 1, "02", 0, 10, 4),
                alcada(2024, 6, "02", 0, 10, 5), alcada(2099, 1, "02", 0, 10, 9)));
    }

    /** An order takes the newest band in force for its variation; an extra discount of the whole sale finds none. */
    @Test
    public void alcadaDoPedidoEAMaisNovaVigenteDaVariacao() {
        assertEquals(5.0, dao.getAlcada(data(2024, 7), 1000, 1000, 0).getComissaoExterna(), 0);

        AlcadaLiberacao semFaixa = dao.getAlcada(data(2024, 7), 1000, 1000, 1000);
        assertNull(semFaixa.getTipoLiberacao());
        assertEquals(0.0, semFaixa.getComissaoExterna(), 0);
    }

    /** The commission screen lists only the newest version in force of each type, lowest band first. */
    @Test
    public void alcadasListaSoAVersaoVigenteDeCadaTipo() {
        List<AlcadaLiberacao> julho = dao.getAlcadas(data(2024, 7));
        assertEquals(2, julho.size());
        assertEquals("01", julho.get(0).getTipoLiberacao());
        assertEquals(5.0, julho.get(1).getComissaoExterna(), 0);
    }

    /** A network's rule comes back whole, EDI commission and active flag included. */
    @Test
    public void alcadaDaRedeVoltaComComissaoEdi() {
        AlcadaLiberacaoRedeClienteDAO redes = new AlcadaLiberacaoRedeClienteDAO(((AplicacaoRCPD) RuntimeEnvironment.getApplication()).getBanco());
        AlcadaLiberacaoRedeCliente regra = new AlcadaLiberacaoRedeCliente();
        regra.setId(1);
        regra.setCodigoRede(7);
        regra.setDataInicio(data(2024, 1));
        regra.setDataTermino(data(2099, 1));
        regra.setTipoComissao("A");
        regra.setPercentComissao(BigDecimal.TEN);
        regra.setTipoComissaoEdi("D");
        regra.setPercentComissaoEdi(new BigDecimal(5));
        regra.setAtivo(true);
        redes.insertOrUpdate(Arrays.asList(regra));

        AlcadaLiberacaoRedeCliente lida = redes.findByRede(7);
        assertEquals("D", lida.getTipoComissaoEdi());
        assertEquals(5.0, lida.getPercentComissaoEdi().doubleValue(), 0);
        assertEquals(true, lida.getAtivo());
    }

    /** A state without a commission rule gives no product rule and an empty band, instead of failing. */
    @Test
    public void ufSemRegraDeComissaoNaoFalha() {
        RegrasComissaoDAO regras = new RegrasComissaoDAO(((AplicacaoRCPD) RuntimeEnvironment.getApplication()).getBanco());
        assertNull(regras.getRegraComissaoProduto("AC", "000000000000101", data(2024, 7), 0));
        assertEquals(0, regras.getRegraComissaoAlcada("AC", data(2024, 7), 10, 9, 0).getCdRegra());
    }

    private static AlcadaLiberacao alcada(int ano, int mes, String tipo, double inicio, double fim, double comissao) {
        AlcadaLiberacao a = new AlcadaLiberacao();
        a.setDataVigencia(data(ano, mes));
        a.setTipoLiberacao(tipo);
        a.setVarInicial(inicio);
        a.setVarFinal(fim);
        a.setComissaoExterna(comissao);
        a.setCor("FF336699");
        return a;
    }

    @SuppressWarnings("deprecation")
    private static Date data(int ano, int mes) {
        return new Date(ano - 1900, mes - 1, 1);
    }
}
