package br.com.veldevia.rcpdaws.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.Sincronizacao;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.SharedPreferencesManager;
import br.com.veldevia.rcpdaws.bd.local.VendedorDAO;
import br.com.veldevia.sincronizacao.LoginIncorreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final Sincronizacao.Servidor servidor = new Sincronizacao.Servidor();

    /** The synced seller's loan contract names the CPF given at first access. */
    @Test
    public void contratoDeComodatoTrazCpfDoRepresentante() {
        Sincronizacao.sincroniza();
        ComodatoActivity contrato = Robolectric.buildActivity(ComodatoActivity.class).setup().get();
        String preambulo = ((TextView) contrato.findViewById(R.id.tvComodato1)).getText().toString();
        assertTrue(preambulo, preambulo.contains("inscrita no CPF sob o nº " + Sincronizacao.CPF_CNPJ));
    }

    /** First access, then AtualizarDados' sync: SQLite holds the server's seller, customers, products and prices. */
    @Test
    public void primeiroAcessoSincronizaBaseComServidor() {
        Sincronizacao.sincroniza();
        AplicacaoRCPD app = (AplicacaoRCPD) RuntimeEnvironment.getApplication();
        assertEquals("012345", new VendedorDAO(app.getBancoLocal()).getCodigoVendedor());
        assertEquals(3, DatabaseUtils.queryNumEntries(app.getBanco(), "cliente"));
        assertEquals(4, DatabaseUtils.queryNumEntries(app.getBanco(), "produto"));
        assertEquals(4, DatabaseUtils.queryNumEntries(app.getBanco(), "itemTabelaPreco"));
        assertEquals("38165247026", SharedPreferencesManager.getStringPreference(app, "cpfCnpjKey"));
    }

    /** The access check tests the seller code only; the sync's login then meets the server's 401. */
    @Test
    public void primeiroAcessoComSenhaErradaMostraLoginIncorreto() {
        String log = Sincronizacao.primeiroAcesso("9999");
        assertTrue(log, log.contains(new LoginIncorreto().getMessage()));
        AplicacaoRCPD app = (AplicacaoRCPD) RuntimeEnvironment.getApplication();
        assertEquals(0, DatabaseUtils.queryNumEntries(app.getBanco(), "cliente"));

        // The next login with the same wrong password is sent to the update; coming back opens no menu.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Sincronizacao.loga("9999").findViewById(R.id.btPositivo).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.layoutBotoes).getVisibility());
    }

    /** Principal's Atualizar dados hands the typed user and password to AtualizarDados. */
    @Test
    public void principalAtualizaDadosComUsuarioESenhaDigitados() {
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        ((EditText) principal.findViewById(R.id.edUsuario)).setText(Sincronizacao.VENDEDOR);
        ((EditText) principal.findViewById(R.id.edSenha)).setText(Sincronizacao.SENHA);
        Sincronizacao.comTexto(principal.getWindow().getDecorView(), "Atualizar dados").performClick();
        assertEquals(AtualizarDados.class.getName(), shadowOf(principal).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Sincronizacao.SENHA, Globals.senha);
    }

    /** Later starts open the login: a wrong password is refused, the right one opens the main menu. */
    @Test
    public void loginComSenhaErradaAvisaECertaAbreMenu() {
        Sincronizacao.sincroniza();
        Context context = RuntimeEnvironment.getApplication();
        Intent toque = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toque).setup().get();

        Dialog aviso = Sincronizacao.loga("0000");
        assertEquals("Usuário ou senha incorretos!", ((TextView) aviso.findViewById(R.id.tvMensagem)).getText().toString());
        aviso.findViewById(R.id.btPositivo).performClick();
        Sincronizacao.loga(Sincronizacao.SENHA);
        Sincronizacao.logado(main);

        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutBotoes).getVisibility());
        assertEquals("Ana Souza", ((TextView) main.findViewById(R.id.tvVendedor)).getText().toString());
    }

    /** Help: the synced tutorial is new; a tap without Wi-Fi warns, one on Wi-Fi downloads it under its name, and the mark goes. */
    @Test
    public void ajudaBaixaTutorialETiraMarcaNovo() throws Exception {
        MainActivity main = Sincronizacao.entra();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo rede : cm.getAllNetworkInfo()) {
            // Robolectric's networks have no type name; Android names them after their type.
            ReflectionHelpers.setField(rede, "mTypeName", rede.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        View tutorial = tutorial(main);
        assertEquals(2, ((ViewGroup) tutorial.getParent()).getChildCount()); // the button and its "Novo" mark
        File pdf = new File(main.getExternalFilesDir(null), "VeldeVia/RCPD/Tutoriais/tutorial_pedido.pdf");
        tutorial.performClick();
        Dialog semWifi = ShadowDialog.getLatestDialog();
        Sincronizacao.espera(() -> semWifi.isShowing() ? null : semWifi);
        Dialog aviso = ShadowDialog.getLatestDialog();
        assertNotNull(Sincronizacao.comTexto(aviso.getWindow().getDecorView(), "Para esse processo é necessário estar conectado em uma rede wifi"));
        assertFalse(pdf.exists());
        aviso.findViewById(R.id.btPositivo).performClick();
        shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setConnectionStatus(NetworkInfo.State.CONNECTED);
        tutorial.performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        Sincronizacao.espera(() -> download.isShowing() ? null : download);
        assertTrue(pdf.isFile());
        tutorial.getRootView().findViewById(R.id.btPositivo).performClick();
        assertEquals(1, ((ViewGroup) tutorial(main).getParent()).getChildCount());
    }

    /** Taps the menu's help line; the button of the stand-in's tutorial in the list that opens. */
    private static View tutorial(MainActivity main) {
        main.findViewById(R.id.tvAjuda).performClick();
        return Sincronizacao.comTexto(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Como fazer um pedido");
    }
}
