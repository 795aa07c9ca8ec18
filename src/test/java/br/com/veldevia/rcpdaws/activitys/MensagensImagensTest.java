package br.com.veldevia.rcpdaws.activitys;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.Sincronizacao;
import br.com.veldevia.stubs.RcpdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MensagensImagensTest {

    private RcpdServer servidor;

    @Before
    public void inicia() throws Exception {
        servidor = Sincronizacao.iniciaServidor();
    }

    @After
    public void para() {
        servidor.stop();
    }

    /** The server's message is listed and read; a reply is composed and Transmitir counts it to send. */
    @Test
    public void lerMensagemDoServidorResponderETransmitir() {
        Sincronizacao.sincroniza();
        ListaMensagens lista = Robolectric.buildActivity(ListaMensagens.class).setup().get();
        ListView lv = lista.findViewById(R.id.msg_lista);
        shadowOf(lv).populateItems();
        assertEquals("N - 1 - Boas-vindas", lv.getItemAtPosition(0));
        shadowOf(lv).performItemClick(0);
        assertEquals("Bem-vinda ao RCPD.", texto(lista, R.id.msg_texto));
        assertEquals("Suporte de Vendas", texto(lista, R.id.msg_de));

        Sincronizacao.comTexto(lista.getWindow().getDecorView(), "Nova mensagem").performClick();
        Intent compor = shadowOf(lista).getNextStartedActivityForResult().intent;
        Mensagem mensagem = Robolectric.buildActivity(Mensagem.class, compor).setup().get();
        ((EditText) mensagem.findViewById(R.id.compor_assunto)).setText("Re: Boas-vindas");
        ((EditText) mensagem.findViewById(R.id.compor_texto)).setText("Obrigada.");
        Sincronizacao.comTexto(mensagem.getWindow().getDecorView(), "Enviar").performClick();
        assertTrue(mensagem.isFinishing());

        Intent toque = new Intent(RuntimeEnvironment.getApplication(), Transmitir.class);
        Transmitir transmitir = Robolectric.buildActivity(Transmitir.class, toque).setup().get();
        assertEquals("1", texto(transmitir, R.id.transm_qtdemsg));
    }

    /** AtualizarImagens downloads the server's image; PainelImagens shows it for its product. */
    @Test
    public void atualizarImagensEPainelMostraImagemDoProduto() {
        Sincronizacao.sincroniza();
        AtualizarImagens atualizar = Robolectric.buildActivity(AtualizarImagens.class).setup().get();
        atualizar.findViewById(R.id.atuimg_transm).performClick();
        Sincronizacao.espera(() -> atualizar.atualizacoesTerminadas ? true : null);
        assertTrue(texto(atualizar, R.id.atuimg_msg), texto(atualizar, R.id.atuimg_msg).contains("concluída com sucesso"));

        PainelImagens.codigoProduto = "101";
        Activity painel = Robolectric.buildActivity(PainelImagens.class).setup().get();
        String url = shadowOf((WebView) painel.findViewById(R.id.img_webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/P_101.jpg"));
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
