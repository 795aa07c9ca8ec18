/*
 * Runs one Robolectric test. It starts a local server on a free port over a data folder, points
 * the app at it through the port system property, and launches the activity that the manifest
 * names for the launcher. Once setup is done it prints every visible text of that activity and of
 * the newest dialog, and checks that the dialog shows the welcome title. The server is started
 * before each test and stopped after it, so each run gets its own port.
 */
package br.com.veldevia.rcpdaws;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import br.com.veldevia.rcpdaws.android.utils.ConfigConnectionsWSServerEnum;
import br.com.veldevia.stubs.RcpdServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's start as a user's tap on its icon makes it: the stand-in server runs on its data
 * (system property "dados", default stubs/data), and the launcher intent of the manifest starts the app.
 * Prints what the first screen shows. README: mvn -q test -Dtest=InicioTest [-Ddados=folder]
 */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    private RcpdServer servidor;

    @Before
    public void iniciaServidor() throws Exception {
        // Port 0 lets the server pick a free port, which is read back with getPort and handed to
        // ConfigConnectionsWSServerEnum, which reads it on each connection.
        servidor = RcpdServer.start(new File(System.getProperty("dados", "stubs/data")), 0);
        System.setProperty(ConfigConnectionsWSServerEnum.PROPRIEDADE_PORTA, String.valueOf(servidor.getPort()));
    }

    @After
    public void paraServidor() {
        servidor.stop();
    }

    @Test
    public void primeiroAcessoMostraDialogoDeBoasVindas() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent names the start activity, so the test follows the manifest instead
        // of a fixed class.
        Intent toque = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> tela = (Class<? extends Activity>) Class.forName(toque.getComponent().getClassName());
        // setup runs the activity through its creation lifecycle, so the first-access dialog
        // already exists when it returns.
        Activity activity = Robolectric.buildActivity(tela, toque).setup().get();

        System.out.println("== " + activity.getClass().getSimpleName());
        imprime(activity.getWindow().getDecorView(), "");
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertNotNull("primeiro acesso sem diálogo", dialogo);
        System.out.println("== diálogo");
        StringBuilder textos = imprime(dialogo.getWindow().getDecorView(), "");
        assertTrue(textos.toString(), textos.toString().contains(context.getString(R.string.tituloBemVindo)));
    }

    /** Prints the shown texts, fields and buttons of a view tree. */
    private static StringBuilder imprime(View v, String recuo) {
        StringBuilder textos = new StringBuilder();
        // An invisible view and its whole subtree are skipped, so hidden texts never reach the
        // output or the assertion.
        if (v.getVisibility() != View.VISIBLE) {
            return textos;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String tipo = v instanceof Button ? "botão" : v instanceof EditText ? "campo" : "texto";
            // An empty field prints its hint instead: an empty EditText with hint "Code" prints
            // "campo: Code". Without a hint the empty text is printed.
            String texto = tv.getText().length() > 0 || tv.getHint() == null ? tv.getText().toString() : tv.getHint().toString();
            System.out.println(recuo + tipo + ": " + texto);
            textos.append(texto).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Children are indented two more spaces and their texts appended, so the returned
                // text covers the whole visible tree in order.
                textos.append(imprime(g.getChildAt(i), recuo + "  "));
            }
        }
        return textos;
    }
}
