/*
 * Checks that a support message, sent once and then reopened from the current message and sent
 * again with a new subject, is kept in the device's local database with the edited subject, while
 * each send adds its own status row. It seeds a support contact, clears ListaMensagens' current
 * message and drives the Mensagem screen twice through envia.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import br.com.veldevia.rcpd.model.Apoio;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.Sincronizacao;
import br.com.veldevia.rcpdaws.bd.ApoioDAO;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MensagemTest {

    /** A message written to the support, then opened again from the list, edited and sent: the edit is stored. */
    @Test
    public void mensagemEditadaFicaGravada() {
        AplicacaoRCPD app = (AplicacaoRCPD) RuntimeEnvironment.getApplication();
        Apoio apoio = new Apoio();
        apoio.setCodigo(5);
        apoio.setNome("Suporte");
        // Seeds a support contact in the synced database before any Mensagem screen is built.
        new ApoioDAO(app.getBanco()).insertOrUpdate(Arrays.asList(apoio));

        // Cleared so the first send starts a new message instead of one left by another test.
        ListaMensagens.msgAtual = null;
        envia("Pedido 10", "Prazo de entrega");
        envia("Pedido 11", "Prazo de entrega"); // ListaMensagens' long click opens the current message

        SQLiteDatabase banco = app.getBancoLocal();
        // stringForQuery reads the first row, so this expects the second subject there; the two
        // status rows are one per send.
        assertEquals("Pedido 11", DatabaseUtils.stringForQuery(banco, "select assunto from mensagem", null));
        assertEquals(2, DatabaseUtils.queryNumEntries(banco, "statusMensagem"));
    }

    private static void envia(String assunto, String texto) {
        // A fresh screen on each call, started with an intent that names only the component.
        Mensagem tela = Robolectric.buildActivity(Mensagem.class, new Intent(RuntimeEnvironment.getApplication(), Mensagem.class)).setup().get();
        ((EditText) tela.findViewById(R.id.compor_assunto)).setText(assunto);
        ((EditText) tela.findViewById(R.id.compor_texto)).setText(texto);
        Sincronizacao.comTexto(tela.getWindow().getDecorView(), "Enviar").performClick();
    }
}
