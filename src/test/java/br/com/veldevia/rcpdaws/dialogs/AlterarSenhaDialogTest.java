/*
 * Runs the forgotten-password flow from the login dialog against the server that the Servidor rule
 * runs. After a sync it asks for a token and reads that token from the server's log on standard
 * output. It then sets a new password with the token and logs in with that password. Every step
 * reads ShadowDialog.getLatestDialog, so each wait must end before the next dialog is read.
 */
package br.com.veldevia.rcpdaws.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.Sincronizacao;
import br.com.veldevia.rcpdaws.activitys.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlterarSenhaDialogTest {

    @Rule
    public final Sincronizacao.Servidor servidor = new Sincronizacao.Servidor();

    /** From the login: a token from the server's log changes the password on the server; the new one logs in. */
    @Test
    public void tokenDoServidorAlteraSenhaEAcessoUsaANova() {
        Sincronizacao.sincroniza();
        Context context = RuntimeEnvironment.getApplication();
        Intent toque = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toque).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btAlterarSenhaLogin).performClick();

        Dialog solicitar = ShadowDialog.getLatestDialog();
        ((EditText) solicitar.findViewById(R.id.edUsuarioSolicToken)).setText(Sincronizacao.VENDEDOR);
        PrintStream saida = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush sends each line that the server's handler threads print into the buffer at
        // once, so the wait below can see it.
        System.setOut(new PrintStream(log, true));
        try {
            solicitar.findViewById(R.id.btSolicToken).performClick();
            // Returns null rather than false while the line is missing, the same not-ready value
            // that the other espera calls here use.
            Sincronizacao.espera(() -> log.toString().contains("token for seller") ? true : null);
        } finally {
            System.setOut(saida);
        }
        // The server logs the seller code as its own data spells it, after matching the typed code
        // while ignoring leading zeros, so the pattern must hold that spelling.
        Matcher token = Pattern.compile("token for seller 012345: (\\d+)").matcher(log.toString());
        assertTrue(log.toString(), token.find());
        Sincronizacao.<View>espera(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btPositivo)).performClick();

        Dialog alterar = ShadowDialog.getLatestDialog();
        ((EditText) alterar.findViewById(R.id.edTokenAltSenhaToken)).setText(token.group(1));
        ((EditText) alterar.findViewById(R.id.edSenhaAltSenhaToken)).setText("4321");
        ((EditText) alterar.findViewById(R.id.edConfSenhaAltSenhaToken)).setText("4321");
        alterar.findViewById(R.id.btConfirmarAltSenha).performClick();
        // The change dialog is replaced only once the server answers, so waiting for any other
        // latest dialog waits for that answer.
        Dialog sucesso = Sincronizacao.espera(() -> ShadowDialog.getLatestDialog() != alterar ? ShadowDialog.getLatestDialog() : null);
        sucesso.findViewById(R.id.btPositivo).performClick();

        Sincronizacao.loga("4321");
        Sincronizacao.logado(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutBotoes).getVisibility());
    }
}
