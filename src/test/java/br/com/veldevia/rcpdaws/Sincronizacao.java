/*
 * Drives the app through its own screens for tests. A JUnit rule starts and stops a local server;
 * primeiroAcesso fills the first-access dialog and runs the sync; entra adds a login and waits for
 * the menu. Small helpers find views by text, start requested activities and poll the main looper.
 * The calls depend on order: the rule must be active before any sync, sincroniza must run before
 * entra's second MainActivity, and logado must come right after a login that opened the menu.
 */
package br.com.veldevia.rcpdaws;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.Supplier;

import br.com.veldevia.rcpdaws.activitys.AtualizarDados;
import br.com.veldevia.rcpdaws.activitys.MainActivity;
import br.com.veldevia.rcpdaws.android.utils.ConfigConnectionsWSServerEnum;
import br.com.veldevia.stubs.RcpdServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test fixture: the stand-in server, and the app's first access with its full sync as a user does it
 * (launcher, first-access dialog, AtualizarDados' button), leaving the shipped seller logged in.
 */
public final class Sincronizacao {

	public static final String VENDEDOR = "012345";
	public static final String SENHA = "1234";
	public static final String CPF_CNPJ = "38165247026";

	private Sincronizacao() {
	}

	/** JUnit rule: the stand-in on a free localhost port over stubs/data, the app pointed at it; stopped after the test. */
	public static final class Servidor extends ExternalResource {

		private RcpdServer servidor;

		@Override
		protected void before() throws Exception {
			// Port 0 asks for a free port, published through the system property that
			// ConfigConnectionsWSServerEnum reads.
			servidor = RcpdServer.start(new File("stubs/data"), 0);
			System.setProperty(ConfigConnectionsWSServerEnum.PROPRIEDADE_PORTA, String.valueOf(servidor.getPort()));
		}

		@Override
		protected void after() {
			servidor.stop();
		}
	}

	/** Inside a Robolectric test: first access and sync through the app's own screens. */
	public static void sincroniza() {
		String log = primeiroAcesso(SENHA);
		// Any final screen text without "CONCLUÍDA" fails the test and reports that whole text.
		if (!log.contains("CONCLUÍDA")) {
			throw new AssertionError("sincronização falhou:\n" + log);
		}
		// Dismisses the dialog that is newest once the sync has ended.
		ShadowDialog.getLatestDialog().dismiss();
	}

	/**
	 * A fresh install's start: the first-access dialog with the shipped seller and this password, then the
	 * sync of AtualizarDados. Returns what that screen shows once the sync has ended.
	 */
	public static String primeiroAcesso(String senha) {
		Context context = RuntimeEnvironment.getApplication();
		Intent toque = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, toque).setup().get();
		// Right after setup, the newest dialog is the first-access one; its fields get the fixed
		// seller, the document and the given password.
		Dialog primeiro = ShadowDialog.getLatestDialog();
		((EditText) primeiro.findViewById(R.id.edCodRepre)).setText(VENDEDOR);
		((EditText) primeiro.findViewById(R.id.edCpfCnpjRepre)).setText(CPF_CNPJ);
		((EditText) primeiro.findViewById(R.id.edSenha)).setText(senha);
		primeiro.findViewById(R.id.btLogin).performClick();
		// ValidaAcesso, then the "update the database" notice.
		Dialog aviso = espera(() -> ShadowDialog.getLatestDialog() != primeiro
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btPositivo) != null ? ShadowDialog.getLatestDialog() : null);
		// The wait above yields null, and so keeps polling, while the newest dialog is still the
		// first-access one or has no btPositivo. Tapping that button asks main to start
		// AtualizarDados.
		aviso.findViewById(R.id.btPositivo).performClick();
		// Robolectric only records the started intent, so the test builds AtualizarDados from it.
		Activity atualizar = Robolectric.buildActivity(AtualizarDados.class, shadowOf(main).getNextStartedActivity()).setup().get();
		comTexto(atualizar.getWindow().getDecorView(), "Atualizar base de dados").performClick();
		// Any dialog newer than this one marks the end of the sync, and the msg view is read after
		// that.
		Dialog antes = ShadowDialog.getLatestDialog();
		espera(() -> ShadowDialog.getLatestDialog() != antes ? ShadowDialog.getLatestDialog() : null);
		return ((TextView) atualizar.findViewById(R.id.msg)).getText().toString();
	}

	/**
	 * After the sync, the next start of the app with the shipped seller's login: the main menu, with its
	 * customers loaded.
	 */
	public static MainActivity entra() {
		sincroniza();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The fresh MainActivity shows the login dialog, which loga fills.
		loga(SENHA);
		return logado(main);
	}

	/** In the login dialog on top: the shipped seller with this password, Logar. Returns the dialog shown then. */
	public static Dialog loga(String senha) {
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.edUsuario)).setText(VENDEDOR);
		((EditText) login.findViewById(R.id.edSenha)).setText(senha);
		// Returns the newest dialog after the tap, so callers can inspect what the login led to.
		login.findViewById(R.id.btLogar).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Right after a login that opened the menu: waits for its ClienteTask, which loads the customers in
	 * the background behind a progress dialog. The menu's animations restart themselves without end,
	 * which would keep the paused main looper busy for ever, so they are stopped first.
	 */
	public static MainActivity logado(MainActivity main) {
		// Taken before waiting: the dialog shown right after the login is the loading one, and its
		// closing marks the end of the load.
		Dialog carregando = ShadowDialog.getLatestDialog();
		for (int id : new int[]{R.id.tvAjuda, R.id.ivNovaTransmicao}) {
			View v = main.findViewById(id);
			// The listener is removed before clearing, so nothing restarts the animation.
			if (v.getAnimation() != null) {
				v.getAnimation().setAnimationListener(null);
				v.clearAnimation();
			}
		}
		return espera(() -> carregando.isShowing() ? null : main);
	}

	/** Taps a button of the main menu and starts the screen that it sends for. */
	public static Activity menu(MainActivity main, String botao) {
		comTexto(main.getWindow().getDecorView(), botao).performClick();
		return inicia(main);
	}

	/** Starts the activity that this one last asked for, as Android does. */
	@SuppressWarnings("unchecked")
	public static Activity inicia(Activity de) {
		// Robolectric only records started intents; taking the next one and building its activity
		// does what the system would do.
		Intent it = shadowOf(de).getNextStartedActivity();
		if (it == null) {
			throw new AssertionError("nenhuma tela pedida por " + de.getClass().getSimpleName());
		}
		try {
			Class<? extends Activity> tela = (Class<? extends Activity>) Class.forName(it.getComponent().getClassName());
			Activity a = Robolectric.buildActivity(tela, it).setup().get();
			// Runs the work posted during setup before the caller looks at the screen.
			shadowOf(Looper.getMainLooper()).idle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The first view of the tree that shows this text. */
	public static View comTexto(View v, String texto) {
		// contentEquals compares with the TextView's CharSequence, so styled text matches too; the
		// search is depth first and returns the first match, or null.
		if (v instanceof TextView && texto.contentEquals(((TextView) v).getText())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View achada = comTexto(((ViewGroup) v).getChildAt(i), texto);
			if (achada != null) {
				return achada;
			}
		}
		return null;
	}

	/** Polls the main looper until the condition gives a value (about 30 s at most). */
	public static <T> T espera(Supplier<T> condicao) {
		// 600 rounds of an idle plus a 50 ms sleep bound the wait to about 30 s, plus the time the
		// idles take.
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// A non-null value ends the wait and is returned, so a condition can yield the very
			// object the caller needs.
			T t = condicao.get();
			if (t != null) {
				return t;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new AssertionError("tempo esgotado");
	}
}
