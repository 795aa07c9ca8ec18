package br.com.veldevia.rcpdaws.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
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

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.Sincronizacao;
import br.com.veldevia.rcpdaws.android.utils.SharedPreferencesManager;
import br.com.veldevia.rcpdaws.bd.local.VendedorDAO;
import br.com.veldevia.sincronizacao.LoginIncorreto;
import br.com.veldevia.stubs.RcpdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private RcpdServer servidor;

    @Before
    public void inicia() throws Exception {
        servidor = Sincronizacao.iniciaServidor();
    }

    @After
    public void para() {
        servidor.stop();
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
    }

    /** Later starts open the login: a wrong password is refused, the right one opens the main menu. */
    @Test
    public void loginComSenhaErradaAvisaECertaAbreMenu() {
        Sincronizacao.sincroniza();
        Context context = RuntimeEnvironment.getApplication();
        Intent toque = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toque).setup().get();

        Dialog aviso = loga("0000");
        assertEquals("Usuário ou senha incorretos!", ((TextView) aviso.findViewById(R.id.tvMensagem)).getText().toString());
        aviso.findViewById(R.id.btPositivo).performClick();
        loga(Sincronizacao.SENHA);

        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutBotoes).getVisibility());
        assertEquals("Ana Souza", ((TextView) main.findViewById(R.id.tvVendedor)).getText().toString());
    }

    private static Dialog loga(String senha) {
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.edUsuario)).setText(Sincronizacao.VENDEDOR);
        ((EditText) login.findViewById(R.id.edSenha)).setText(senha);
        login.findViewById(R.id.btLogar).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
