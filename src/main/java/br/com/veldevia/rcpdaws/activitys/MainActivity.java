/*
 * Main menu screen of the sales app: it gates entry behind a first-access or login dialog, and
 * after a successful login it fills the menu and runs a series of startup checks. After
 * authenticating, utilizarSistema either sends the user to a data update when local data is older
 * than the allowed number of days, or calls carregaTela. carregaTela shows the buttons, checks the
 * database, server date, notices, customer-request pendencies and unsent orders, then offers to
 * restore an unfinished order. Menu buttons start child activities, some with
 * startActivityForResult so that onActivityResult re-authenticates with the credentials kept in
 * Globals and reloads the screen when they return.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpd.controle.MensagemRcpd;
import br.com.veldevia.rcpd.controle.Parametro;
import br.com.veldevia.rcpd.controle.RetornoMensagem;
import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.CustomerRequestDocuments;
import br.com.veldevia.rcpd.model.CustomerRequests;
import br.com.veldevia.rcpd.model.DadosServidor;
import br.com.veldevia.rcpd.model.Eventocomercial;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.android.utils.ConfigConnectionsWSServerEnum;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.SharedPreferencesManager;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.CustomerResquestsDAO;
import br.com.veldevia.rcpdaws.bd.EventoComercialDAO;
import br.com.veldevia.rcpdaws.bd.OperadorLogisticoDAO;
import br.com.veldevia.rcpdaws.bd.ParametroDAO;
import br.com.veldevia.rcpdaws.bd.local.DadosServidorDAO;
import br.com.veldevia.rcpdaws.bd.local.MensagemAvisoDAO;
import br.com.veldevia.rcpdaws.bd.local.Pedido;
import br.com.veldevia.rcpdaws.bd.local.PedidoBackupDAO;
import br.com.veldevia.rcpdaws.bd.local.PedidoDAOLocal;
import br.com.veldevia.rcpdaws.bd.local.ResumoRepreDAO;
import br.com.veldevia.rcpdaws.bd.local.VendedorDAO;
import br.com.veldevia.rcpdaws.dialogs.LoginDialog;
import br.com.veldevia.rcpdaws.dialogs.MenuAjudaDialog;
import br.com.veldevia.rcpdaws.dialogs.MessageDialog;
import br.com.veldevia.rcpdaws.dialogs.PrimeiroAcessoDialog;
import br.com.veldevia.rcpdaws.dialogs.interfaces.DialogAction;
import br.com.veldevia.rcpdaws.rules.enumerator.EParametros;
import br.com.veldevia.rcpdaws.tasks.ClienteTask;
import br.com.veldevia.rcpdaws.tasks.interfaces.ExecuteTask;
import br.com.veldevia.rcpdaws.tasks.interfaces.ExecuteTaskWhithParam;
import br.com.veldevia.sincronizacao.UpdaterUI;

import com.google.android.gms.security.ProviderInstaller;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class MainActivity extends AppCompatActivity implements DialogInterface.OnClickListener, UpdaterUI {

	/**
	 * Two databases taken from the application object: banco feeds most catalogue DAOs, bancoLocal
	 * holds seller, order-backup and notice data, and ctDAO reads from both.
	 */
	private SQLiteDatabase banco, bancoLocal;
	private CustomerResquestsDAO ctDAO;
	private ClienteDAO cliDao;
	private ResumoRepreDAO resDAO;
	private EventoComercialDAO evcDAO;
	private VendedorDAO vendedorDAO;
	private PedidoBackupDAO pedBkpDAO;
	private ImageView ivNovaTransmicao;
	private TextView tvAjuda;
	private Animation rightToLeft, zoomIn, zoomOut;
	private LinearLayout layoutBotoes, ImagemPedidoNTransmitidos;
	/**
	 * Kept so that onClick can close the product-view chooser once an option is picked.
	 */
	AlertDialog tipoCadastro;
	private ParametroDAO parametroDAO;
	private OperadorLogisticoDAO oplDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById below, or those lookups return null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.principal);

		// Atualiza o provedor de segurança do Google Play Services
		try {
			// Any failure is rethrown unchecked, so the activity does not start when the security
			// provider cannot be installed.
			ProviderInstaller.installIfNeeded(getApplicationContext());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		this.getSupportActionBar().hide();

		// The version string must be resolved before the server URL is chosen, because
		// ConfigConnectionsWSServerEnum.getConfig is keyed on it.
		Globals.versionCurrentApp = this.getVersionApp();

		TextView tv = (TextView) findViewById(R.id.versao_main);
		tv.setText("versão: " + Globals.versionCurrentApp);

		ivNovaTransmicao = (ImageView) findViewById(R.id.ivNovaTransmicao);
		tvAjuda = (TextView) findViewById(R.id.tvAjuda);
		layoutBotoes = (LinearLayout) findViewById(R.id.layoutBotoes);

		// The menu buttons stay hidden until carregaTela runs after a successful login.
		layoutBotoes.setVisibility(View.INVISIBLE);
		Globals.urlBase = ConfigConnectionsWSServerEnum.getConfig(Globals.versionCurrentApp).getServerUrl();
		Globals.requestPermissions(this, this);

		bancoLocal = ((AplicacaoRCPD) getApplication()).getBancoLocal();
		banco = ((AplicacaoRCPD) getApplication()).getBanco();

		// Every DAO is built on the application's shared database handles, so they all see the
		// same data as other screens.
		ctDAO = new CustomerResquestsDAO(banco, bancoLocal);
		cliDao = new ClienteDAO(banco);
		resDAO = new ResumoRepreDAO(banco);
		vendedorDAO = new VendedorDAO(bancoLocal);
		parametroDAO = new ParametroDAO(banco);
		oplDao = new OperadorLogisticoDAO(banco);

		pedBkpDAO = new PedidoBackupDAO(bancoLocal, oplDao);
		evcDAO = new EventoComercialDAO(banco);

		// Resets the shared sync and restore flags that other screens read, since Globals may keep
		// values from an earlier run of the activity.
		Globals.startSync = false;
		Globals.restauraPedido = "";

		Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");

		// Se cpf/cnpj e usuário estiverem em branco, é o primeiro acesso
		String cpfCnpj = SharedPreferencesManager.getStringPreference(this, "cpfCnpjKey");
		String user = SharedPreferencesManager.getStringPreference(this, "userKey");
		// An empty CPF/CNPJ and an empty user together mark a first access. Confirming that dialog
		// only runs the database-update check, and skips login.
		if (cpfCnpj.equals("") && user.equals("")) {
			final ExecuteTask onConfirm = new ExecuteTask() {
				@Override
				public void execute() {
					verificaAtualizacaoBD();
				}
			};
			final PrimeiroAcessoDialog dialog = new PrimeiroAcessoDialog(this, onConfirm);
			dialog.show(tv);
		} else {
			this.openLoginDialog();
		}
	}

	/**
	 * Chooses the displayed version. versa1 holds the digits of the installed version name, for
	 * example "2.3.1" becomes 231. versa2 holds the digits of the version already in Globals, or 0
	 * when none is set. A saved "versionApp" preference wins only when it is non-empty and the
	 * installed number is not greater than versa2. Otherwise a saved value containing "beta" gives
	 * the installed name plus "-beta", and anything else gives the plain installed name. A version
	 * name with no digits makes Integer.valueOf throw.
	 */
	private String getVersionApp() {
		String ver = SharedPreferencesManager.getStringPreference(this, "versionApp");

		Integer versa1 = Integer.valueOf(Globals.getVersionName(this).replaceAll("[^0-9]", ""));
		Integer versa2 = 0;
		if (Globals.versionCurrentApp != null) {
			versa2 = Integer.valueOf(Globals.versionCurrentApp.replaceAll("[^0-9]", ""));
		}
		if (ver != null && !ver.isEmpty() && versa1 <= versa2) {
			return ver;
		} else if (ver != null && ver.contains("beta")) {
			return Globals.getVersionName(this) + "-beta";
		} else {
			return Globals.getVersionName(this);
		}
	}

	private void openLoginDialog() {
		// LoginDialog passes the typed user as params[0] and the password as params[1]. They are
		// copied into Globals before validation, and utilizarSistema assigns them again on
		// success.
		final ExecuteTaskWhithParam onValidate = new ExecuteTaskWhithParam() {
			@Override
			public void execute(Object... params) {
				String usrText = params[0].toString();
				String pswText = params[1].toString();

				Globals.usuario = usrText;
				Globals.senha = pswText;

				utilizarSistema(usrText, pswText);
			}
		};

		final LoginDialog loginDialog = new LoginDialog(this, onValidate);
		loginDialog.show();
	}

	/**
	 * Runs whenever any child activity returns, whatever the request or result code. It
	 * re-authenticates with the credentials kept in Globals and rebuilds the menu, so counters and
	 * warnings reflect changes made in that activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Globals.usuario != null && Globals.senha != null && !Globals.usuario.equals("") && !Globals.senha.equals("")
				&& ((AplicacaoRCPD) this.getApplication()).autenticar(Globals.usuario, Globals.senha)) {
			this.carregaTela();
		}
	}

	@Override
	public void onBackPressed() {
		sair();
	}

	/**
	 * The order matters. The buttons become visible first, then each check may queue its own
	 * dialog. restauraPedido comes after the checks, and the client background task starts last.
	 */
	public void carregaTela() {
		TextView txtVendedor = (TextView) this.findViewById(R.id.tvVendedor);

		String codVendedor = SharedPreferencesManager.getStringPreference(this, "vendedorKey");
		txtVendedor.setText(codVendedor);

		TextView tvData = (TextView) this.findViewById(R.id.tvData);
		tvData.setText(AndroidUtils.retornarDiaSemana(new Date()));

		layoutBotoes.setVisibility(View.VISIBLE);

		this.verificaAtualizacaoBD();
		verificaDataServidor(banco);
		verificaMensagemAviso();
		verificaPendencias();
		verificaPedidosTransmitir();

		carregaAnimacaoTextoAjuda();

		this.restauraPedido();

		ClienteTask clienteTask = new ClienteTask(this, banco);
		clienteTask.execute();
	}

	/**
	 * The listener restarts the same animation each time it ends, so the help text keeps scrolling
	 * for as long as the screen is shown.
	 */
	public void carregaAnimacaoTextoAjuda() {
		rightToLeft = AnimationUtils.loadAnimation(this, R.anim.right_to_left);
		tvAjuda.startAnimation(rightToLeft);

		rightToLeft.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				tvAjuda.startAnimation(rightToLeft);
			}
		});
	}

	/**
	 * zoomIn and zoomOut start each other when they end, which makes the pending-orders icon pulse
	 * forever. Each call loads fresh animation objects and listeners.
	 */
	public void carregaAnimacaoPedidos() {
		zoomIn = AnimationUtils.loadAnimation(this, R.anim.button_zoom_in);
		zoomOut = AnimationUtils.loadAnimation(this, R.anim.button_zoom_out);

		ivNovaTransmicao.startAnimation(zoomIn);

		zoomIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ivNovaTransmicao.startAnimation(zoomOut);
			}
		});

		zoomOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ivNovaTransmicao.startAnimation(zoomIn);
			}
		});
	}

	/**
	 * CadCliente reads the static tipoAcesso when it starts, so it must be set before
	 * startActivity: 1 opens plain customer registration, and 2, set in atendimento, opens it for
	 * service.
	 */
	public void cadastroClientes(View view) {
		CadCliente.tipoAcesso = 1;
		Intent activity = new Intent(MainActivity.this, CadCliente.class);
		startActivity(activity);
	}

	public void histPedidos(View view) {
		Intent activity = new Intent(MainActivity.this, HistPedidos.class);
		startActivityForResult(activity, 0);
	}

	public void atendimento(View view) {
		CadCliente.tipoAcesso = 2;
		Intent activity = new Intent(MainActivity.this, CadCliente.class);
		// Started for a result so that returning from service reloads the menu through
		// onActivityResult.
		startActivityForResult(activity, 0);

	}

	public void cadastroProdutos(View view) {

		AlertDialog.Builder criar = new AlertDialog.Builder(this);
		criar.setTitle("Selecione a visualização do produtos:");
		// The chooser is not cancelable, so it closes only through onClick. Index 0 is Portfólio,
		// which is preselected, and index 1 is Cadastro.
		criar.setCancelable(false);
		criar.setSingleChoiceItems(new CharSequence[]{"Portfólio", "Cadastro"}, 0, this);
		tipoCadastro = criar.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 1) {
			try {
				CadProduto.modo = 1;
				CadProduto.codGrupo = null;
				Intent activity = new Intent(MainActivity.this, CadProduto.class);
				startActivity(activity);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			try {
				Intent activity = new Intent(MainActivity.this, Portfolio.class);
				startActivity(activity);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// The chooser is closed after either branch, including when starting the activity threw.
		tipoCadastro.cancel();
	}

	public void agenda(View view) {
		try {
			Intent activity = new Intent(MainActivity.this, Agenda.class);
			startActivity(activity);
		} catch (Throwable e) {
			e.printStackTrace();
			Toast.makeText(this, "Não foi possivel iniciar agenda:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public void empresas(View view) {
		try {
			Intent activity = new Intent(MainActivity.this, DadosEmpresa.class);
			startActivity(activity);
		} catch (Throwable e) {
			e.printStackTrace();
			Toast.makeText(this, "Não foi possivel iniciar dados da empresa:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public void sair() {
		final MessageDialog showMessage = new MessageDialog(this);
		showMessage.showYesNoMessage("Atenção!", "Deseja realmente sair do sistema?", "Sim", new DialogAction() {
			@Override
			public void execute() {
				// Ends the whole process instead of just finishing the activity. Choosing "Não"
				// passes a null action, which leaves the app open.
				System.exit(0);
			}
		}, "Não", null);
	}

	public void relatorios(View view) {
		try {
			Intent activity = new Intent(MainActivity.this, Relatorios.class);
			startActivity(activity);
		} catch (Throwable e) {
			e.printStackTrace();
			Toast.makeText(this, "Não foi possivel iniciar Relatórios:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public void transmitir(View view) {
		Intent activity = new Intent(MainActivity.this, Transmitir.class);
		startActivityForResult(activity, 0);
	}

	public void openHelp(View view) {
		MenuAjudaDialog menuAjuda = new MenuAjudaDialog(this);
		menuAjuda.show();
	}

	/**
	 * The icon is shown and pulsed when the sum of orders waiting to be sent and orders with
	 * document pendencies is above zero. At zero, its animation is cleared and the view is removed
	 * from the layout with GONE.
	 */
	public void verificaPedidosTransmitir() {
		PedidoDAOLocal pedidoDAOLocal = new PedidoDAOLocal(bancoLocal, new OperadorLogisticoDAO(banco));
		int numPedidoPendente = pedidoDAOLocal.getNumPedidosAEnviar() + pedidoDAOLocal.getNumPedidosPendenciaDocs();

		if (numPedidoPendente > 0) {
			ivNovaTransmicao.setVisibility(View.VISIBLE);
			carregaAnimacaoPedidos();
		} else {
			ivNovaTransmicao.setAnimation(null);
			ivNovaTransmicao.clearAnimation();
			ivNovaTransmicao.setVisibility(View.GONE);
		}
	}

	public void verificaPendencias() {

		String mensagemDocs = "";
		String mensagemReprovado = "";
		ArrayList<CustomerRequests> customerRequests;

		// Clears the correction state in Globals before rebuilding it, so requests resolved since
		// the last check no longer appear.
		Globals.idCustomerResquestCorrecao = null;
		Globals.customerDocumentsCorrecao = new ArrayList<>();

		customerRequests = ctDAO.getCustomerRequests("");
		if (customerRequests.size() > 0) {
			for (CustomerRequests customerRequest : customerRequests) {
				// Only document-change requests waiting for correction count. When several match,
				// the id of the last one wins in Globals.idCustomerResquestCorrecao.
				if (customerRequest.getTypeRequests().equals("ALTERACAOD") && customerRequest.getStatus().equals("AGUARD.CORRECAO")) {
					Globals.idCustomerResquestCorrecao = customerRequest.getId();
					List<CustomerRequestDocuments> customerRequestDocuments = ctDAO.getCustomerRequestDocuments(String.valueOf(customerRequest.getId()));

					for (CustomerRequestDocuments customerRequestDocument : customerRequestDocuments) {
						// instanceof is false for null, so only documents that carry a rejection
						// motive are listed and queued for correction. This also means
						// retornaMotivo never receives null.
						if (customerRequestDocument.getRejectMotive() instanceof String) {
							mensagemDocs += "Código do cliente: " + customerRequest.getSapcode() + "\n";
							mensagemDocs += "MOTIVO: " + retornaMotivo(customerRequestDocument.getRejectMotive()) + "\n";
							mensagemDocs += "OBSERVAÇÃO: " + customerRequestDocument.getRejectObservation() + "\n";
							mensagemDocs += "***********************************" + "\n\n";

							Globals.customerDocumentsCorrecao.add(customerRequestDocument);
						}
					}
				}
			}
		}
		customerRequests.clear();

		ArrayList<String> listaCnpjClientes = cliDao.getCnpjClientes();

		// For each customer CNPJ, the rejected request returned by the DAO is reported only if its
		// status is exactly "REPROVADO".
		for (String doc : listaCnpjClientes) {
			CustomerRequests customerRequest = ctDAO.getCustomerRequestsReprovado(doc);
			if (customerRequest != null && customerRequest.getStatus().equals("REPROVADO")) {
				mensagemReprovado += "Código do cliente: " + customerRequest.getSapcode() + "\n";
				mensagemReprovado += "Motivo: " + Globals.nvl(customerRequest.getRejectObservation(), "") + "\n";
				mensagemReprovado += "***********************************" + "\n\n";
			}
		}

		// The rejection notice is raised before the correction notice. Each dialog appears only
		// when its text is non-empty.
		if (!mensagemReprovado.equals("")) {
			Globals.mensagemDocs("Atenção!", "Atualização de cadastro/documento foi reprovada: \n\n" + mensagemReprovado, this);
		}

		if (!mensagemDocs.equals("")) {
			Globals.mensagemDocs("Atenção!", "Atualização de documentos foi devolvida para correção: \n\n" + mensagemDocs, this);
		}

	}

	/**
	 * Maps the three known rejection codes to readable text. Any other code returns null, which
	 * string concatenation in the caller prints as "null".
	 */
	public String retornaMotivo(String motivo) {
		switch (motivo) {
			case "DOCTOVENCIDO":
				return "Documento vencido";
			case "DOCTOELEGIVEL":
				return "Documento ilegível";
			case "DOCTOINVALIDO":
				return "Documento inválido";
		}

		return null;
	}

	public void verificaAtualizacaoBD() {
		String vendedor = vendedorDAO.getCodigoVendedor();
		// An update is demanded when no seller code is stored locally or the "atualizaBDKey"
		// preference is exactly "SIM".
		boolean atualizaBD = SharedPreferencesManager.getStringPreference(this, "atualizaBDKey").equals("SIM");
		if (vendedor.equals("") || atualizaBD) {
			final MessageDialog msg = new MessageDialog(this);
			msg.showOkMessage("Atenção!", "Após a atualização do aplicativo, é necessário efetuar ATUALIZAÇÃO DO BANCO DE DADOS.", new DialogAction() {
				@Override
				public void execute() {
					// startSync is set before AtualizarDados opens, so that screen can find a
					// requested sync in Globals.
					Globals.startSync = true;
					buildActivity(MainActivity.this, AtualizarDados.class);
				}
			});

			// The last_sync preference is reset to a fixed past timestamp as soon as the warning
			// is shown, even before the user taps OK.
			SharedPreferencesManager.saveStringPreference(this, "last_sync", "1988-05-20 00:00:00");
		}
	}

	/**
	 * On Android 11 (API 30, R) and later, the intent carries the all-files-access settings action
	 * and package data. setClass makes it explicit, so activityClass is the one started. If that
	 * throws, it retries with the general all-files-access action. Older versions use a plain
	 * explicit intent. Every path starts for a result, so returning triggers onActivityResult.
	 */
	public Intent buildActivity(Activity context, Class<?> activityClass, int requestCode) {
		Intent intent;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			try {
				intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				intent.addCategory("android.intent.category.DEFAULT");
				intent.setClass(context, activityClass);
				intent.setData(Uri.parse(String.format("package:%s", context.getPackageName())));
				startActivityForResult(intent, requestCode);

				return intent;
			} catch (Exception e) {
				e.printStackTrace();

				intent = new Intent();
				intent.setClass(context, activityClass);
				intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
				startActivityForResult(intent, requestCode);

				return intent;
			}
		}

		intent = new Intent(context, activityClass);
		startActivityForResult(intent, requestCode);

		return intent;
	}

	public Intent buildActivity(Activity context, Class<?> activityClass) {
		// Uses 2201 as the default request code. onActivityResult ignores the code, so any value
		// gives the same reload.
		return buildActivity(context, activityClass, 2201);
	}

	public void abrirComissao(View view) {
		Intent activity = new Intent(MainActivity.this, PercentualComissaoActivity.class);
		startActivity(activity);
	}

	public void verificaDataServidor(SQLiteDatabase banco) {
		Date dataHoje = new Date();
		ArrayList<DadosServidor> servidores = new DadosServidorDAO(banco).getAllDadosServidor();
		ParametroDAO parametroDAO = new ParametroDAO(banco);
		// The tolerance defaults to 1 day. A missing parameter or a non-numeric value, such as
		// "abc", keeps that default.
		Integer conveniencia = 1;
		Parametro parametro = parametroDAO.findByChave(EParametros.DIAS_ATUALIZACAO);
		if (parametro != null) {
			try {
				conveniencia = Integer.parseInt(parametro.getValor());
			} catch (Exception e) {
			}
		}
		// With no server record, nothing can be compared, so the check is skipped.
		if (servidores == null || servidores.size() <= 0) {
			return;
		}
		DadosServidor ds = servidores.get(0);
		Date dataServidor = AndroidUtils.converteStringToDate(ds.getDataHoraServidor(), "yyyy-MM-dd");
		// Today's date is formatted and then parsed with the same yyyy-MM-dd pattern as the server
		// date, so both sides are compared on the same footing.
		dataHoje = AndroidUtils.converteStringToDate(AndroidUtils.convertDatetoStringFormated(dataHoje), "yyyy-MM-dd");
		boolean dataTabletValida = isDataValidaTablet(dataHoje, dataServidor, conveniencia);
		if (!dataTabletValida) {
			final MessageDialog msg = new MessageDialog(this);
			msg.showOkMessage("Atenção!", "A data do tablet difere da última atualização de dados, será necessário realizar uma nova atualização de dados (verifique também a data do tablet em configurações do Android).", new DialogAction() {
				@Override
				public void execute() {
					gerarBD(null);
				}
			});
		}
	}

	/**
	 * Valid only when the day difference returned by AndroidUtils lies between 0 and conveniencia,
	 * inclusive. With conveniencia 1, differences of 0 and 1 pass, while -1 and 2 fail.
	 */
	public static boolean isDataValidaTablet(Date dataTablet, Date dataServidor, int conveniencia) {
		DateTime dataAtual = new DateTime(dataTablet);
		DateTime dataUltimaAtualizacao = new DateTime(dataServidor);
		int diasDiferença = AndroidUtils.calculaDiferencaEntreDatas(dataAtual, dataUltimaAtualizacao);
		return (diasDiferença >= 0 && diasDiferença <= conveniencia);
	}

	public void verificaMensagemAviso() {
		MensagemAvisoDAO msgDao = new MensagemAvisoDAO(bancoLocal);
		ArrayList<MensagemRcpd> msgs = new ArrayList<MensagemRcpd>();

		msgs = msgDao.getAllMensagens(true);

		if (msgs.size() > 0) {
			// Each notice that passes the date checks gets its own dialog, so several notices can
			// stack.
			for (final MensagemRcpd mensagemRcpd : msgs) {
				// VERIFICA SE JÁ COMEÇOU
				if (mensagemRcpd.getVigenciaInicial() != null && AndroidUtils.zerarHoras(mensagemRcpd.getVigenciaInicial()).compareTo(AndroidUtils.zerarHoras(new Date())) > 0) {
					continue;
				}

				// VERIFICA SE JÁ TERMINOU
				if (mensagemRcpd.getVigenciaFinal() != null && AndroidUtils.zerarHoras(mensagemRcpd.getVigenciaFinal()).compareTo(AndroidUtils.zerarHoras(new Date())) < 0) {
					continue;
				}

				final MessageDialog msg = new MessageDialog(this);
				final MensagemAvisoDAO msgRet = msgDao;

				DialogAction acaoRetorno = new DialogAction() {
					@Override
					public void execute() {
						final ArrayList<RetornoMensagem> allRetornos = msgRet.getAllRetornos(mensagemRcpd.getCodMensagem(), Globals.usuario);
						// if exibir_campo != 'S', só mostra o alert, não tem tela de retorno
						if (mensagemRcpd.getExibirCampo() != null && !mensagemRcpd.getExibirCampo().toUpperCase().equals("S")) {
							return;
						}
						// The reply screen opens only when the first stored reply for this message
						// and user has no creation date, meaning it has not been answered yet.
						if (allRetornos.size() <= 0 || allRetornos.get(0).getCriacao() != null) {
							return;
						}
						exibeMsgCodigo(msgRet, allRetornos.get(0));
					}
				};

				// A single-show active notice is marked read while it is being shown, before the
				// user even taps OK.
				boolean msgUnica = mensagemRcpd.getAvisoUnico() != null && mensagemRcpd.getAvisoUnico().toUpperCase().equals("S") && mensagemRcpd.getAtivo().toUpperCase().equals("S");
				if (msgUnica) {
					msgDao.marcarComoLida(mensagemRcpd);
				}

				msg.showOkMessage(mensagemRcpd.getTitulo(), mensagemRcpd.getTexto(), acaoRetorno, mensagemRcpd.getLabelBotao());
			}
		}
	}

	/**
	 * Builds a non-cancelable dialog that collects the user's reply to a notice. It closes only
	 * through one of its two buttons.
	 */
	public void exibeMsgCodigo(final MensagemAvisoDAO msgDao, final RetornoMensagem retMsg) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();

		View itemRootView = LayoutInflater.from(this).inflate(R.layout.dialog_retorno_mensagem, null);
		dialog.setCancelable(false);
		final EditText edCodigo = (EditText) itemRootView.findViewById(R.id.edRetornoMensagem);
		Button btPositivo = (Button) itemRootView.findViewById(R.id.btPositivo);
		Button btNegativo = (Button) itemRootView.findViewById(R.id.btNegativo);
		TextView tvTitulo = (TextView) itemRootView.findViewById(R.id.tvTitulo);

		final MensagemRcpd mensagemRcpd = msgDao.findMensagemById(retMsg.getCodMensagem());

		if (mensagemRcpd != null) {
			tvTitulo.setText(mensagemRcpd.getTitulo());
			btPositivo.setText(mensagemRcpd.getLabelBotao());
		}

		btPositivo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rejects replies that are blank after trimming.
				if (edCodigo.getText().toString().trim().length() <= 0) {
					Globals.mensagemErro("Atenção!", "Informe um retorno válido!", MainActivity.this);
					return;
				}
				// The 100-character limit is checked on the untrimmed text, so surrounding spaces
				// count toward it.
				if (edCodigo.getText().length() > 100) {
					Globals.mensagemErro("Atenção!", "O retorno não deve ter mais que 100 caracteres!", MainActivity.this);
					return;
				}

				// SE 'retorno' não está em branco, a digitação deve ser igual ao valor existente
				if (retMsg.getRetorno() != null && retMsg.getRetorno().trim().length() != 0 && !edCodigo.getText().toString().trim().equals(retMsg.getRetorno().trim())) {
					Globals.mensagemErro("Retorno informado é inválido!", "Seu retorno não foi salvo, informe um retorno valido.", MainActivity.this);
					return;
				}

				// The creation date marks the reply as answered, which stops the notice callback
				// from offering this screen again. The untrimmed text is what gets saved.
				retMsg.setCriacao(new Date());
				retMsg.setRetorno(edCodigo.getText().toString());
				msgDao.updateRetorno(retMsg);
				if (mensagemRcpd.getAvisoUnico() != null && mensagemRcpd.getAvisoUnico().toUpperCase().equals("S") && mensagemRcpd.getAtivo().toUpperCase().equals("S")) {
					msgDao.marcarComoLida(mensagemRcpd);
				}

				// The reply is only stored locally at this point, and reaches the server when the
				// user transmits.
				Globals.mensagemErro("Salvo com sucesso", "Seu retorno foi salvo, para enviar ao servidor vá ao menu TRANSMITIR e pressione o botão TRANSMITIR PEDIDO.", MainActivity.this);
				dialog.dismiss();
			}
		});

		btNegativo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setView(itemRootView);
		dialog.show();
	}

	public void gerarBD(View v) {
		buildActivity(MainActivity.this, AtualizarDados.class);
	}
	
	public void atualizarImagens(View v) {
		buildActivity(MainActivity.this, AtualizarImagens.class);
	}

	/**
	 * Order of checks: authentication first, then whether the user's commercial event is still in
	 * force, then how old the local data is. A failed login with no local seller code asks for a
	 * data update instead of reporting wrong credentials.
	 */
	public void utilizarSistema(final String usuario, String senha) {
		if (!((AplicacaoRCPD) this.getApplication()).autenticar(usuario, senha)) {
			if (vendedorDAO.getCodigoVendedor().equals("")) {
				mensagemAtualizarDados();
			} else {
				mensagemUsuarioIncorreto();
			}
			return;
		}
		// Aspas simples escapadas para não quebrar o filtro SQL
		ArrayList<Eventocomercial> listaEvento = evcDAO.getEventoComercial("cd_usuariorcpd = '" + usuario.replace("'", "''") + "'");
		if (listaEvento.size() > 0) {
			// Only the first event returned is checked. An expired start or end date blocks entry,
			// and the login dialog is not reopened.
			if (!Globals.verificaDataInicial(listaEvento.get(0).getDtVigenciaini()) || !Globals.verificaDataFinal(listaEvento.get(0).getDtVigenciafim())) {
				Globals.mensagemErro("Atenção!", "O evento " + listaEvento.get(0).getDsEvento().toUpperCase() + " não está mais vigente, utilize o usuário correto.", this);
				return;
			}
		}
		Integer conveniencia = 1;
		if (parametroDAO != null) {
			Parametro parametro = parametroDAO.findByChave(EParametros.DIAS_ATUALIZACAO);
			if (parametro != null) {
				try {
					conveniencia = Integer.parseInt(parametro.getValor());
				} catch (Exception e) {
					conveniencia = 1;
				}
			}
		}
		// The credentials are saved to preferences before the staleness check, so they persist
		// even when the user is sent to update data.
		SharedPreferencesManager.saveStringPreference(this, "userKey", usuario);
		SharedPreferencesManager.saveStringPreference(this, "passwordKey", senha);

		// When the data is stale, Globals is not updated and carregaTela is not called here. The
		// reload happens through onActivityResult once AtualizarDados returns. The plural depends
		// on conveniencia: 1 gives " dia", and 3 gives " dias".
		if (this.dadosDesatualizados(conveniencia)) {
			String dia = (conveniencia > 1) ? " dias" : " dia";
			final MessageDialog msg = new MessageDialog(this);
			msg.showOkMessage("Atenção!", "Dados não foram atualizados nos últimos\n" + " " + conveniencia + dia + ". Favor atualizar!", new DialogAction() {
				@Override
				public void execute() {
					gerarBD(null);
				}
			});
		} else {
			Globals.usuario = usuario;
			Globals.senha = senha;

			carregaTela();
		}
	}

	/**
	 * Compares whole hours elapsed since the last update with dias times 24. With dias = 1, 23 h
	 * 59 min truncates to 23 and passes, while 24 h or more is stale.
	 */
	private boolean dadosDesatualizados(Integer dias) {
		Date dataAtual = new Date();
		Date ultimaAtualizacao = ((AplicacaoRCPD) this.getApplication()).ultimaAtualizacaoBD();
		long segundos = (dataAtual.getTime() - ultimaAtualizacao.getTime()) / 1000;
		int horas = (int) (segundos / (60 * 60));

		if (horas >= (dias * 24)) {
			return true;
		}
		return false;
	}

	public void mensagemUsuarioIncorreto() {
		final MessageDialog msg = new MessageDialog(this);
		msg.showOkMessage("Atenção!", "Usuário ou senha incorretos!", new DialogAction() {
			@Override
			public void execute() {
				// Tapping OK reopens the login dialog, so the user can retry.
				openLoginDialog();
			}
		});
	}

	public void mensagemAtualizarDados() {
		final MessageDialog msg = new MessageDialog(this);
		msg.showOkMessage("Atenção!", "Os dados de Vendedor precisam ser atualizados para continuar.", new DialogAction() {
			@Override
			public void execute() {
				// Sends the user straight to AtualizarDados, because login cannot succeed without
				// local seller data.
				gerarBD(null);
			}
		});
	}

	public void restauraPedido() {
		try {
			// Le o pedido do banco (se não houver retorna null);
			Pedido pedido = pedBkpDAO.findPedidos();

			// The backup order is published in Globals, and the restore flag is cleared until the
			// user answers the dialog.
			Globals.pedidoBackup = pedido;
			Globals.restauraPedido = "";

			Globals.listaPromoExclusiva = pedBkpDAO.getItemPromocaoExclusivaBackup();
			// Exclusive promotion items found in the backup make IniciarPedido add them when an
			// order starts.
			if (Globals.listaPromoExclusiva.size() > 0) {
				IniciarPedido.adicionarPromoExclusiva = true;
			}

			if (pedido != null) {
				// Only a backup with items is offered for recovery. Choosing "Sim" passes the
				// customer to Atendimento through its static field, with restauraPedido set to
				// "SIM".
				if (pedido.getItens().size() > 0) {
					final Cliente cli = cliDao.find(pedido.getCnpjCliente());
					final MessageDialog msg = new MessageDialog(this);
					msg.showYesNoMessage("Atenção!", "Existe um pedido que não foi finalizado, deseja recuperar o pedido?", "Sim", new DialogAction() {
						@Override
						public void execute() {
							Globals.restauraPedido = "SIM";
							Atendimento.cliente = cli;

							try {
								Intent activity = new Intent(MainActivity.this, Atendimento.class);
								startActivity(activity);
							} catch (Throwable e) {
								Log.e("RCPD", "Erro Abrir Atendimento - MainActivity.restauraPedido(): " + e.getMessage());
							}
						}
					}, "Não", new DialogAction() {
						@Override
						public void execute() {
							// Refusing deletes both the order backup and its exclusive-promotion
							// items, and records "NAO".
							pedBkpDAO.excluir();
							pedBkpDAO.excluirItemPromocaoExclusivaBackup("");
							Globals.restauraPedido = "NAO";
						}
					});					
				}
			}
			if (pedido != null) {
				// A backup without items is deleted silently, without asking.
				if (pedido.getItens().size() <= 0) {
					pedBkpDAO.excluir();
				}
			} 
		} catch (Exception e) {
			Log.e("RCPD", "Erro - MainActivity.restauraPedido(): " + e.getMessage());
		}
	}

	/**
	 * Both UpdaterUI callbacks have empty bodies, so updater messages produce no output on this
	 * screen.
	 */
	@Override
	public void showMessage(String message) {

	}

	@Override
	public void showMessage(String title, String message) {

	}
}
