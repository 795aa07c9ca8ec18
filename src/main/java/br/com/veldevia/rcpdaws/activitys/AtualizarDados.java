/*
 * Shows the screen that downloads a full copy of the sales data from the server, after checking
 * the login and, for non-develop builds, the app version. The user starts it with
 * atualizarBaseDados, which checks connectivity and whether a different representative's data is
 * stored, then runs the Atualizador background task. That task calls a fixed series of updater
 * objects, each filling DAOs over the main or local database, and appends progress text through
 * showMessage on the UI thread. The flags atualizacoesTerminadas and
 * continuarComVersaoDesatualizada are shared between the activity and the task and control whether
 * the screen can be left and whether progress text and the version check are skipped.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.veldevia.rcpd.controle.ImeiRepre;
import br.com.veldevia.rcpd.controle.Parametro;
import br.com.veldevia.rcpd.controle.ResumoRepre;
import br.com.veldevia.rcpd.model.DadosServidor;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.android.utils.ConfigConnectionsWSServerEnum;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.SharedPreferencesManager;
import br.com.veldevia.rcpdaws.bd.AgendaCompromissoDAO;
import br.com.veldevia.rcpdaws.bd.AlcadaLiberacaoClienteDAO;
import br.com.veldevia.rcpdaws.bd.AlcadaLiberacaoOplogisticoDAO;
import br.com.veldevia.rcpdaws.bd.AlcadaLiberacaoRedeClienteDAO;
import br.com.veldevia.rcpdaws.bd.AlcadasDAO;
import br.com.veldevia.rcpdaws.bd.ApoioDAO;
import br.com.veldevia.rcpdaws.bd.AreaProdutoDAO;
import br.com.veldevia.rcpdaws.bd.AreaVendaDAO;
import br.com.veldevia.rcpdaws.bd.CalculosSTDAO;
import br.com.veldevia.rcpdaws.bd.CentroDAO;
import br.com.veldevia.rcpdaws.bd.ClasseRiscoDAO;
import br.com.veldevia.rcpdaws.bd.ClienteBalconistaDAO;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.ComboDAO;
import br.com.veldevia.rcpdaws.bd.CondPagtoDAO;
import br.com.veldevia.rcpdaws.bd.CondPgtoExcecaoDAO;
import br.com.veldevia.rcpdaws.bd.CondPgtoExcecaoDetalheDAO;
import br.com.veldevia.rcpdaws.bd.CondPgtoTipoOrdemDAO;
import br.com.veldevia.rcpdaws.bd.CustomerResquestsDAO;
import br.com.veldevia.rcpdaws.bd.DocumentoDAO;
import br.com.veldevia.rcpdaws.bd.EventoComercialDAO;
import br.com.veldevia.rcpdaws.bd.FeriadoCentroDAO;
import br.com.veldevia.rcpdaws.bd.FeriadoDAO;
import br.com.veldevia.rcpdaws.bd.FormaPagtoDAO;
import br.com.veldevia.rcpdaws.bd.GrupoEstatisticoProdutoDAO;
import br.com.veldevia.rcpdaws.bd.HorarioCorteCentroDAO;
import br.com.veldevia.rcpdaws.bd.OperadorLogisticoDAO;
import br.com.veldevia.rcpdaws.bd.OrganizacaoDAO;
import br.com.veldevia.rcpdaws.bd.ParametroDAO;
import br.com.veldevia.rcpdaws.bd.PedidoDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.PromocaoDAO;
import br.com.veldevia.rcpdaws.bd.PromocoesExclusivasDAO;
import br.com.veldevia.rcpdaws.bd.RegraCondicaoComercialDAO;
import br.com.veldevia.rcpdaws.bd.RegraSTDAO;
import br.com.veldevia.rcpdaws.bd.TabelaDescontoFinanceiroDAO;
import br.com.veldevia.rcpdaws.bd.TabelaPrecoDAO;
import br.com.veldevia.rcpdaws.bd.TipoJustificativaDAO;
import br.com.veldevia.rcpdaws.bd.TituloReceberDAO;
import br.com.veldevia.rcpdaws.bd.TransporteTempoDAO;
import br.com.veldevia.rcpdaws.bd.local.AtualizacaoClienteDAO;
import br.com.veldevia.rcpdaws.bd.local.CentroTriangularDAO;
import br.com.veldevia.rcpdaws.bd.local.DadosServidorDAO;
import br.com.veldevia.rcpdaws.bd.local.MensagemAvisoDAO;
import br.com.veldevia.rcpdaws.bd.local.MensagemDAO;
import br.com.veldevia.rcpdaws.bd.local.PedidoDAOLocal;
import br.com.veldevia.rcpdaws.bd.local.ResumoRepreDAO;
import br.com.veldevia.rcpdaws.bd.local.TutorialAjudaDAO;
import br.com.veldevia.rcpdaws.bd.local.VendedorDAO;
import br.com.veldevia.rcpdaws.dialogs.MessageDialog;
import br.com.veldevia.rcpdaws.rules.enumerator.EParametros;
import br.com.veldevia.rcpdaws.services.DownloadBroadcastReceiver;
import br.com.veldevia.sincronizacao.CentroUpdater;
import br.com.veldevia.sincronizacao.ClienteUpdater;
import br.com.veldevia.sincronizacao.ConnectionFactory;
import br.com.veldevia.sincronizacao.CustomerRequestUpdater;
import br.com.veldevia.sincronizacao.EstoqueUpdater;
import br.com.veldevia.sincronizacao.GeraisUpdater;
import br.com.veldevia.sincronizacao.OrganizacaoUpdater;
import br.com.veldevia.sincronizacao.PedidosPendentesUpdater;
import br.com.veldevia.sincronizacao.PedidosUpdater;
import br.com.veldevia.sincronizacao.PromoExclusivaUpdater;
import br.com.veldevia.sincronizacao.TabelaPrecoUpdater;
import br.com.veldevia.sincronizacao.Updater;
import br.com.veldevia.sincronizacao.UpdaterUI;
import br.com.veldevia.sincronizacao.VendedorUpdater;
import br.com.veldevia.sincronizacao.VerificaVersao;

import java.util.ArrayList;
import java.util.Date;

/**
 * Passed as the UpdaterUI to every updater, so their progress text reaches this screen's message
 * view through showMessage.
 */
public class AtualizarDados extends AppCompatActivity implements UpdaterUI {

	
	private EditText	edSenha;
	private EditText	edUsuario;
	private EditText	edServidor;
	/**
	 * Reads and writes the representative summary in the local database; used only after a
	 * successful sync, to record the last update time and version.
	 */
	private ResumoRepreDAO resDAO;
	/**
	 * Main application database, used here to read the update-days parameter when checking the
	 * tablet date.
	 */
	private SQLiteDatabase banco;
	/**
	 * True while no sync is running; set to false just before an Atualizador starts and back to
	 * true in onPostExecute, and checked before leaving the screen or starting another sync.
	 */
	boolean 			atualizacoesTerminadas = true;
	private ImageView imageBack;
	private RelativeLayout headerBackGround;
	private LinearLayout backGround;
	/**
	 * Request code passed with the storage permission request, so the permission result can be
	 * matched to this request.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	/**
	 * Set only by the "SIM" button of the beta outdated-version dialog; when true, the next run
	 * skips the version check and the login progress messages.
	 */
	private boolean continuarComVersaoDesatualizada = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atualizarbd);
		getSupportActionBar().hide();

		TextView model     = (TextView) findViewById(R.id.tvAppHeader);
		findViewById(R.id.edUsuario);
		imageBack = (ImageView) findViewById(R.id.appImageView);
		headerBackGround = (RelativeLayout)findViewById(R.id.rlheader);
		backGround = (LinearLayout)findViewById(R.id.ltAmarelo);
		// Both databases come from the application object, so this screen shares the same open
		// connections as the rest of the app.
		banco = ((AplicacaoRCPD) getApplication()).getBanco();
		resDAO = new ResumoRepreDAO(((AplicacaoRCPD) getApplication()).getBancoLocal());

		// Any build whose version string contains "beta" in any letter case gets the beta look.
		boolean ambiente = Globals.versionCurrentApp.toUpperCase().contains("BETA");
		setAmbiente(ambiente);
	}

	/**
	 * Picks the header triangle and the background colours: the normal build gets the purple
	 * header on yellow, and beta builds get the beta triangle with a grey header on white.
	 */
	private void setAmbiente(boolean ambiente) {
		if(!ambiente){
			// View.setBackground exists only from API 16, so older devices use the deprecated
			// setBackgroundDrawable with the same drawables.
			if (Build.VERSION.SDK_INT< 16){
				imageBack.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.triagulo));
				headerBackGround.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.roxo_prati));
				backGround.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.yellow));
			}
			else {
				imageBack.setBackground(ContextCompat.getDrawable(this, R.drawable.triagulo));
				headerBackGround.setBackground(ContextCompat.getDrawable(this, R.color.roxo_prati));
				backGround.setBackground(ContextCompat.getDrawable(this, R.color.yellow));
			}
		} else {
			if (Build.VERSION.SDK_INT< 16) {
				imageBack.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.triagulo_beta));
				headerBackGround.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.cinza));
				backGround.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.branco));
			}else {
				imageBack.setBackground(ContextCompat.getDrawable(this, R.drawable.triagulo_beta));
				headerBackGround.setBackground(ContextCompat.getDrawable(this, R.color.cinza));
				backGround.setBackground(ContextCompat.getDrawable(this, R.color.branco));
			}
		}
	}

	/**
	 * Asks for write access to external storage when it is not already granted, and shows an
	 * explanation dialog first when the platform says no rationale is due.
	 */
	public void pedirPermissaoArmazenamento() {
		int permissaoEscrita = 0;
		// Below Android M the value stays 0, which equals PackageManager.PERMISSION_GRANTED, so no
		// request is made because those versions grant the permission at install time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			permissaoEscrita = ActivityCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (permissaoEscrita == PackageManager.PERMISSION_GRANTED) {
		} else {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showMessageOKCancel("É necessário dar permissão para acessar os diretórios do dispositivo",
						(dialog, which) -> ActivityCompat.requestPermissions(AtualizarDados.this,
								new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
								REQUEST_CODE_ASK_PERMISSIONS));
			}
			ActivityCompat.requestPermissions(this,
					new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
					REQUEST_CODE_ASK_PERMISSIONS);
		}
		return;
	}

	/**
	 * Builds a simple two-button dialog; only OK runs the given listener, and Cancel has no
	 * listener, so it just closes the dialog.
	 */
	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(AtualizarDados.this)
				.setMessage(message)
				.setPositiveButton("OK", okListener)
				.setNegativeButton("Cancelar", null)
				.create()
				.show();
		return;
	}


	/**
	 * Back does the same as the screen's back button, including the tablet date check, and is
	 * refused while a sync is running.
	 */
	@Override
	public void onBackPressed() {
		if (atualizacoesTerminadas)
			voltar(null);
		else
			Toast.makeText(this, "Atualizações em andamento. Aguarde...", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Closes the screen only when no sync is running and the tablet date passes
	 * isDataValidaTablet; otherwise it shows a toast or that method's dialog and stays.
	 */
	public void voltar(View view)
	{
		if (atualizacoesTerminadas)
		{
			// A failed date check already showed its own dialog, so this just returns and keeps
			// the user here.
			if (!isDataValidaTablet())
				return;
			finish();
		} else
			Toast.makeText(this, "Atualizações em andamento. Aguarde...", Toast.LENGTH_SHORT).show();
	}


	/**
	 * Verifica se existe uma conexão ativa, e essa conexão esta conectada e disponível.
	 * @return retorna se existe conexão disponível
	 */
	public boolean isActiveConnection() {
		// Counts as connected only when there is an active network that reports both connected and
		// available; a null active network (for example airplane mode) gives false.
		boolean conectado = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

		if (activeNetwork != null &&  activeNetwork.isConnected() &&  activeNetwork.isAvailable())
			conectado = true;

		return conectado;
	}
	
	/**
	 * Compares today's date with the server date stored in the first DadosServidor row, allowing
	 * the number of days from the DIAS_ATUALIZACAO parameter. It shows a warning and returns false
	 * when MainActivity.isDataValidaTablet rejects the pair.
	 */
	public boolean isDataValidaTablet()
	{
		DadosServidorDAO dadoDao = new DadosServidorDAO(((AplicacaoRCPD) getApplication()).getBanco());
		ArrayList<DadosServidor> lstDados = dadoDao.getAllDadosServidor();
		
		ParametroDAO parametroDAO = new ParametroDAO(banco);
		Parametro vlrMaxDiasAtualizacao = parametroDAO.findByChave(EParametros.DIAS_ATUALIZACAO);
		
		// Default tolerance when the parameter row is missing or its value is not an integer; for
		// example a value of "abc" fails to parse and leaves 1.
		Integer maxDiasAtualizacao = 1;
		if (vlrMaxDiasAtualizacao != null) {
			try {
				maxDiasAtualizacao = Integer.parseInt(vlrMaxDiasAtualizacao.getValor());
			} catch (Exception e) {
			}
		}
		
		Date data = new Date();
		// With no server data stored yet there is nothing to compare against, so the date is
		// accepted.
		if((lstDados != null) && (lstDados.size() > 0)) {
			Date dataServidor = AndroidUtils.converteStringToDate(lstDados.get(0).getDataHoraServidor(),"yyyy-MM-dd");
			// Formats today and parses it back with the day pattern, dropping the time of day so
			// both dates are compared as plain days.
			data              = AndroidUtils.converteStringToDate(AndroidUtils.convertDatetoStringFormated(data),"yyyy-MM-dd");
			if(!MainActivity.isDataValidaTablet(data , dataServidor,maxDiasAtualizacao))
			{
				MessageDialog msg = new MessageDialog(this);
				msg.showOkMessage("Atenção!", "A data do tablet difere da última atualização de dados, será necessário realizar uma nova atualização de dados (verifique também a data do tablet em configurações do Android).", null);
				return false;
			}
		}
		return true;
	}

	/**
	 * Entry point for the update button. With no network it shows an error and stops. While a sync
	 * is running it only shows a toast. Otherwise it either asks before wiping another
	 * representative's data or starts a sync that keeps existing data.
	 */
	public void atualizarBaseDados(View view)
	{
		if (!isActiveConnection()) {
			Globals.mensagemErro("Atenção!!",
					"Não há conexões disponíveis." +
					"\nHabilite uma conexão de dados e " +
					"\ntente novamente." +
					"\n", this);
			return;
		}

		if(atualizacoesTerminadas)
		{
			final String usuario = Globals.usuario;

			AplicacaoRCPD app = (AplicacaoRCPD) getApplication();
			SQLiteDatabase bdLocal = app.getBancoLocal();
			VendedorDAO vendedorDAO = new VendedorDAO(bdLocal);

			// A different seller code already stored locally means another representative's data
			// is on the device, so wiping it needs confirmation; an empty code means no previous
			// owner is recorded.
			String codigoVendedor = vendedorDAO.getCodigoVendedor();
			if (!codigoVendedor.equals("") && !usuario.equals(codigoVendedor)) {
				final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(this).create();
				LayoutInflater inflater = LayoutInflater.from(this);
				View confirmDialog = inflater.inflate(R.layout.dialog_mensagem_default, null);
				builder.setCancelable(false);
				final ImageView ivIcone = (ImageView) confirmDialog.findViewById(R.id.ivIconeApp);
				final TextView tvHeader = (TextView) confirmDialog.findViewById(R.id.tvAppHeader);
				final Button btPositivo = (Button) confirmDialog.findViewById(R.id.btPositivo);
				final Button btNegative = (Button) confirmDialog.findViewById(R.id.btNegativo);
				final TextView tvMensagem = (TextView) confirmDialog.findViewById(R.id.tvMensagem);

				tvHeader.setText(getString(R.string.atencao));
				ivIcone.setImageResource(R.drawable.ic_atencao_b);
				btNegative.setText("Não");
				btPositivo.setText("Sim");
				tvMensagem.setText("Deseja realmente eliminar dados do " +
						"representante\nanterior e gerar novo Banco de Dados?");

				final AtualizarDados ctx = this;
				btPositivo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The flag is cleared before the task starts so back presses and repeat
						// taps are refused at once.
						atualizacoesTerminadas = false;
						// Passing true makes the task clear the old tables before downloading.
						new Atualizador(true, AtualizarDados.this).execute(ctx);
						builder.dismiss();
					}
				});

				btNegative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(1000); // Vibra 1 segundo

				builder.setView(confirmDialog);
				builder.show();
			} else {
				// Same login as the stored seller, or no seller stored, so the sync runs without
				// removing old data.
				atualizacoesTerminadas = false;
				new Atualizador(false, this).execute(this);
			}
		}
		else
			Toast.makeText(this, "Atualizações em andamento. Aguarde...", Toast.LENGTH_SHORT).show();

	}
	
	@Override
	public void showMessage(final String msg) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				TextView tv = (TextView)findViewById(R.id.msg);
				// Appends rather than replaces, so the view builds a running log of every step;
				// callers include their own line breaks.
				tv.setText(tv.getText().toString() + msg);
				tv.requestLayout();
				tv.postInvalidate();
			}
		});
		
	}

	/**
	 * The overload that takes a server id has an empty body, so messages sent through it are not
	 * shown on this screen.
	 */
	@Override
	public void showMessage(String msg, String idServidor) {

	}
	
	/**
	 * Runs the whole download off the UI thread and returns true only when every step finished
	 * without throwing. The two flags record how far validation got, so onPostExecute can choose
	 * which error to show.
	 */
	class Atualizador extends AsyncTask<UpdaterUI, Integer, Boolean> {

		/**
		 * These initializers run when the task is constructed on the calling thread, taking the
		 * main database as bd and the local database as localDB.
		 */
		AplicacaoRCPD app = (AplicacaoRCPD)getApplication();
		final SQLiteDatabase bd = app.getBanco();
		final SQLiteDatabase localDB = app.getBancoLocal();
		long inicio;
		/**
		 * Alarm id handed to the alarm helper when scheduling the repeating background download,
		 * so the same alarm is addressed on every start.
		 */
		private static final int ALARM_AUTO_UPDATE_ID = 1763517;

		/**
		 * When true, the task clears the existing tables right after the login and version checks
		 * and before any download.
		 */
		final boolean removeOld;
		final Context context;
		/**
		 * validaUsuario becomes true once the seller login succeeds, and validaVersao once the
		 * version matches or is a develop build; both stay false on a failure before that point.
		 */
		private boolean validaVersao = false;
		private boolean validaUsuario = false;


		public Atualizador(boolean removeOld, Context context) {
			this.removeOld = removeOld;
			this.context = context;
		}

		@Override
		protected void onPostExecute(Boolean sucesso) {
			atualizacoesTerminadas = true;
			if (sucesso)
			{
				final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(AtualizarDados.this).create();
				LayoutInflater inflater = LayoutInflater.from(AtualizarDados.this);
				View confirmDialog = inflater.inflate(R.layout.dialog_mensagem_default, null);
				builder.setCancelable(false);
				final ImageView ivIcone = (ImageView) confirmDialog.findViewById(R.id.ivIconeApp);
				final TextView tvHeader = (TextView) confirmDialog.findViewById(R.id.tvAppHeader);
				final Button btPositivo = (Button) confirmDialog.findViewById(R.id.btPositivo);
				final Button btNegative = (Button) confirmDialog.findViewById(R.id.btNegativo);
				final TextView tvMensagem = (TextView) confirmDialog.findViewById(R.id.tvMensagem);

				tvHeader.setText(getString(R.string.atencao));
				ivIcone.setImageResource(R.drawable.ic_atencao_b);
				btPositivo.setText("Reiniciar");
				btNegative.setVisibility(View.GONE);
				tvMensagem.setText("Para aplicar as atualizações, o RCPD será reiniciado.");

				btPositivo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Before the process ends, it stores a flag and the current password in
						// preferences, so the next start can use them for login.
						SharedPreferencesManager.saveBooleanPreference(AtualizarDados.this, "insereLoginKey", true);
						SharedPreferencesManager.saveStringPreference(AtualizarDados.this, "passwordKey", Globals.senha);
						System.exit(0);
						builder.dismiss();
					}
				});

				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(1000); // Vibra 1 segundo

				builder.setView(confirmDialog);
				builder.show();
			} else if (!validaUsuario)
				Globals.mensagemErro("Atenção!", "Usuário ou senha incorreta!", AtualizarDados.this);
			else if (!validaVersao)
				mensagemValidaVersao();
		}

		@Override
		protected Boolean doInBackground(UpdaterUI... params) {


			inicio = System.currentTimeMillis();


			// The server URL is chosen from the current app version string, and spaces are removed
			// before it is stored with gravarURL.
			String server = ConfigConnectionsWSServerEnum.getConfig(Globals.versionCurrentApp).getServerUrl();
			server = server.replaceAll(" ", "");

			final String usuario = Globals.usuario;
			final String senha = Globals.senha;
			// Globals.urlBase keeps the URL as the config returns it, without removing spaces.
			Globals.urlBase = ConfigConnectionsWSServerEnum.getConfig(Globals.versionCurrentApp).getServerUrl();

			// Sets the credentials on the connection factory before the first updater runs, so
			// every request made by the updaters uses this login.
			ConnectionFactory.setParameter(usuario,senha);
			if (!continuarComVersaoDesatualizada)
				showMessage("Verificando login/senha...\n");

			VendedorUpdater vendedorUpdater = new VendedorUpdater(params[0], new VendedorDAO(localDB));
			// Resets the last-sync marker to a fixed early timestamp; it is replaced with the
			// current time only at the very end, so a run that fails leaves the early value.
			SharedPreferencesManager.saveStringPreference(context, "last_sync", "1988-05-20 00:00:00");
			try {
				try {
					// The seller download also works as the login check: any exception here is
					// treated as a connection or authentication failure and stops the task with
					// validaUsuario still false.
					vendedorUpdater.execute();
					if (!continuarComVersaoDesatualizada)
						showMessage("Usuário autenticado!\n");
					validaUsuario = true;
				} catch (Exception e){
					showMessage("\n\nERRO: Ao conectar ao servidor: " + e.getMessage() + "\n");
					return false;
				}


				((AplicacaoRCPD) getApplication()).gravarURL(server);
				

				// The version check is skipped when the user already chose to continue with an
				// outdated beta.
				if (!continuarComVersaoDesatualizada) {
					VerificaVersao vv = new VerificaVersao(AtualizarDados.this);
					showMessage("Verificando versão do RCPD\n");
					try {
						vv.execute();
						// Develop builds always pass. Otherwise the running version must equal
						// Globals.versaoGooglePlay, which VerificaVersao is expected to fill. A
						// mismatched beta opens the choice dialog and the sync goes on with
						// validaVersao still false, while a mismatched non-beta stops with false,
						// so onPostExecute shows the dialog instead.
						if (!Globals.versionCurrentApp.toUpperCase().contains("DEVELOP")) {
							if (!Globals.versionCurrentApp.equals(Globals.versaoGooglePlay)) {
								if (Globals.versionCurrentApp.contains("beta")) {
									mensagemValidaVersao();
								} else {
									return false;
								}
							} else {
								validaVersao = true;
							}
						} else {
							validaVersao = true;
						}
					} catch (Exception e) {
						return false;
					}
				}


				// Stores "NAO" under atualizaBDKey once login and version are past; the store
				// buttons in mensagemValidaVersao store "SIM" under the same key.
				SharedPreferencesManager.saveStringPreference(AtualizarDados.this, "atualizaBDKey", "NAO");


				// Clearing happens only after login succeeded, so a bad password never erases the
				// existing data.
				if (removeOld)
				{
					showMessage("Excluindo dados antigos...\n");

					((AplicacaoRCPD) getApplication()).limparTabelas();
				}
				
				AplicacaoRCPD app = (AplicacaoRCPD)getApplication();
				// The application object is also told about the login, using the same credentials
				// already set on ConnectionFactory.
				app.autenticar(usuario, senha);
				
				showMessage("Atualizando dados gerais...\n");

				// Most DAOs write to the main database, but messages, tutorials, client updates,
				// notices and part of the customer-request data live in the local database, so
				// each DAO is built on the database that holds its table.
				CondPagtoDAO            condPagtoDao             = new CondPagtoDAO(bd);
				FormaPagtoDAO           formaPagtoDao            = new FormaPagtoDAO(bd);
				TipoJustificativaDAO    tipoJustificativaDao     = new TipoJustificativaDAO(bd);
				AreaProdutoDAO          areaProdutoDao           = new AreaProdutoDAO(bd);
				CalculosSTDAO           calculosSTDAO            = new CalculosSTDAO(bd);
				AreaVendaDAO            areaVendaDAO             = new AreaVendaDAO(bd);
				RegraSTDAO              regraSTDAO               = new RegraSTDAO(bd);
				AlcadasDAO              alcadasDAO               = new AlcadasDAO(bd);
				ApoioDAO                apoioDAO                 = new ApoioDAO(bd);
				ClasseRiscoDAO          classeRiscoDAO           = new ClasseRiscoDAO(bd);
				MensagemDAO             mensagemDAO              = new MensagemDAO(localDB);
				ComboDAO                comboDAO                 = new ComboDAO(bd);
				AgendaCompromissoDAO    agendaCompromissoDAO     = new AgendaCompromissoDAO(bd);
				TutorialAjudaDAO        tutorialAjudaDAO         = new TutorialAjudaDAO(localDB);
				CustomerResquestsDAO    customerResquestsDAO     = new CustomerResquestsDAO(bd,localDB);
				ClienteBalconistaDAO    clienteBalconistaDAO     = new ClienteBalconistaDAO(bd);
				AtualizacaoClienteDAO   atualizacaoClienteDAO    = new AtualizacaoClienteDAO(localDB);
				TituloReceberDAO        tiutloReceberDAO         = new TituloReceberDAO(bd);
				MensagemAvisoDAO        mensagemAvisoDAO         = new MensagemAvisoDAO(localDB);
				EventoComercialDAO      eventoComercialDAO       = new EventoComercialDAO(bd);
				FeriadoDAO              feriadoDAO               = new FeriadoDAO(bd);
				FeriadoCentroDAO        feriadoCentroDAO         = new FeriadoCentroDAO(bd);
				HorarioCorteCentroDAO   horarioCorteCentroDAO    = new HorarioCorteCentroDAO(bd);
				ParametroDAO            parametroDAO             = new ParametroDAO(bd);
				GrupoEstatisticoProdutoDAO grupoEstatisticoProdutoDAO = new GrupoEstatisticoProdutoDAO(bd);
				CondPgtoTipoOrdemDAO    condPgtoTipoOrdemDAO     = new CondPgtoTipoOrdemDAO(bd);
				CondPgtoExcecaoDAO      condPgtoExcecaoDAO       = new CondPgtoExcecaoDAO(bd);
				AlcadaLiberacaoClienteDAO alcadaLiberacaoClienteDAO = new AlcadaLiberacaoClienteDAO(bd);
				AlcadaLiberacaoOplogisticoDAO alcadaLiberacaoOplogisticoDAO = new AlcadaLiberacaoOplogisticoDAO(bd);
				CondPgtoExcecaoDetalheDAO condPgtoExcecaoDetalheDAO = new CondPgtoExcecaoDetalheDAO(bd);
				RegraCondicaoComercialDAO regraCondicaoComercialDAO = new RegraCondicaoComercialDAO(bd);
				CentroTriangularDAO     centroTriangularDao      = new CentroTriangularDAO(bd);
				DadosServidorDAO        dadosServidorDao         = new DadosServidorDAO(bd);
				AlcadaLiberacaoRedeClienteDAO alcadaLiberacaoRedeClienteDAO = new AlcadaLiberacaoRedeClienteDAO(bd);
				TabelaDescontoFinanceiroDAO tabelaDescontoFinanceiroDAO = new TabelaDescontoFinanceiroDAO(bd);
				// A single updater downloads all the general reference tables through the DAOs
				// passed in.
				GeraisUpdater updater = new GeraisUpdater(params[0],
				                                          condPagtoDao,
				                                          formaPagtoDao,
				                                          tipoJustificativaDao,
				                                          areaProdutoDao,
				                                          calculosSTDAO,
				                                          areaVendaDAO,
				                                          regraSTDAO,
				                                          alcadasDAO,
				                                          mensagemDAO,
				                                          apoioDAO,
				                                          classeRiscoDAO,
				                                          comboDAO,
				                                          agendaCompromissoDAO,
				                                          tutorialAjudaDAO,
				                                          atualizacaoClienteDAO,
				                                          mensagemAvisoDAO,
				                                          eventoComercialDAO,
				                                          feriadoDAO,
				                                          feriadoCentroDAO,
				                                          horarioCorteCentroDAO,
				                                          parametroDAO,
				                                          grupoEstatisticoProdutoDAO,
				                                          condPgtoTipoOrdemDAO,
				                                          condPgtoExcecaoDAO,
				                                          condPgtoExcecaoDetalheDAO,
				                                          regraCondicaoComercialDAO,
				                                          alcadaLiberacaoClienteDAO,
				        alcadaLiberacaoOplogisticoDAO,
				        centroTriangularDao,
				        dadosServidorDao,
				        alcadaLiberacaoRedeClienteDAO,
				        tabelaDescontoFinanceiroDAO
				);
				// Any exception here or in a later updater skips every remaining step and ends in
				// the outer catch.
				updater.execute();
				
				showMessage("Atualizando dados dos centros de venda...\n");
				
				//////////////////////////////////
				// atualizacao dos centros
				/////////////////////////////////
				CentroDAO centroDAO = new CentroDAO(bd);
				// Centres and sales organisations are loaded before customers and prices.
				CentroUpdater centroUpdater = new CentroUpdater(params[0], centroDAO);
				centroUpdater.execute();
				
				OrganizacaoDAO organizacaoDAO = new OrganizacaoDAO(bd);
				OrganizacaoUpdater organizacaoUpdater = new OrganizacaoUpdater(params[0], organizacaoDAO);
				organizacaoUpdater.execute();
				
				showMessage("Centros de venda atualizados.\nAtualizando carteira de clientes...\n");

				ProdutoDAO              produtoDAO              = new ProdutoDAO(bd);
				DocumentoDAO            documentoDAO            = new DocumentoDAO(bd);
				TransporteTempoDAO      transporteTempoDAO      = new TransporteTempoDAO(bd);
				
				///////////////////////////////////////////////
				// atualizacao dos dados da carteira de clientes
				///////////////////////////////////////////////
				ClienteDAO clienteDAO = new ClienteDAO(bd);
				// The customer updater also fills documents, receivables and transport times, and
				// gets the application object for its own use.
				ClienteUpdater clUpdater = new ClienteUpdater(params[0], clienteDAO, documentoDAO, tiutloReceberDAO, transporteTempoDAO, app);
				clUpdater.execute();
				
				showMessage("Carteira de clientes atualizada.\nAtualizando dados de venda...\n");
				
				//removendo tabelaPreco antes da atualizacao
				TabelaPrecoDAO tabelaPrecoDao = new TabelaPrecoDAO(bd);
				// Prices and promotions are deleted before the price updater runs, so rows the
				// server no longer sends do not remain; a failure after this point leaves these
				// tables empty until the next successful sync.
				tabelaPrecoDao.apagaTabelaPreco();
				
				//removendo promocoes antes da atualizacao
				PromocaoDAO promocaoDAO = new PromocaoDAO(bd);
				promocaoDAO.apagaPromocao();				
				
				///////////////////////
				// atualizacao dos preços
				///////////////////////
				OperadorLogisticoDAO operadorLogisticoDao = new OperadorLogisticoDAO(bd);
				// Prices, promotions, products and logistics operators are all filled by this one
				// updater.
				TabelaPrecoUpdater tpUpdater = new TabelaPrecoUpdater(params[0], tabelaPrecoDao, promocaoDAO, produtoDAO, operadorLogisticoDao);
				tpUpdater.execute();
				
				showMessage("Dados de venda atualizados.\nAtualizando dados de estoques...\n");

				///////////////////////
				// atualizacao dos estoques
				///////////////////////
				EstoqueUpdater eUpdater = new EstoqueUpdater(params[0], app, "");
				// Stock is downloaded with the application object and an empty string as its third
				// argument.
				eUpdater.execute();

		        ///////////////////////
				// atualizacao do Backup do Pedido (customer requests)
				///////////////////////
				CustomerRequestUpdater customerRequestUpdater = new CustomerRequestUpdater(params[0], customerResquestsDAO, app, context);
				// Restores the order backup (customer requests) using both databases through
				// customerResquestsDAO.
				customerRequestUpdater.execute();

		        
				showMessage("Dados de estoques atualizados.\nAtualizando histórico de pedidos...\n");

				///////////////////////////////////
				// Atualização do histórico de pedidos
				///////////////////////////////////

				PedidoDAOLocal pedidoDAOLocal = new PedidoDAOLocal(localDB, operadorLogisticoDao);
				// The local order DAO returns its limits as one string joined by ';'. For example
				// "X;Y" gives dataInicial "X" and dataFinal "Y". A string without ';', with ';'
				// first, or only one character long leaves both null, and the pedidos updater
				// receives those nulls.
				String strLimites = pedidoDAOLocal.getLimitesPedidos();
				int pos;
				String dataInicial = null, dataFinal = null;
				if ((strLimites.length() > 1) && ((pos = strLimites.indexOf(';')) > 0))
				{
					dataInicial = strLimites.substring(0, pos);
					dataFinal = strLimites.substring(pos + 1);
				}
				// Order history goes into the main database, with the local order DAO passed
				// alongside it.
				PedidosUpdater pedidosUpdater = new PedidosUpdater(params[0], new PedidoDAO(bd), pedidoDAOLocal, dataInicial, dataFinal);
				pedidosUpdater.execute();
				
				showMessage("Histórico de pedidos atualizado.\nVerificando backup de pedidos com pendência de documentos...\n");
				
				///////////////////////////////////
				// Atualização dos pedidos com pendência de documentos
				///////////////////////////////////				
				PedidosPendentesUpdater pedidosPendentesUpdater = new PedidosPendentesUpdater(params[0], pedidoDAOLocal);
				// Reuses the same local order DAO to check backed-up orders that are still waiting
				// for documents.
				pedidosPendentesUpdater.execute();
				
				showMessage("Backup de pedidos pendentes verificado.\nAtualizando promoções exclusivas de clientes...\n");
				
				///////////////////////////////////
				// Atualização das promoções exclusivas
				///////////////////////////////////				
				PromoExclusivaUpdater promoExclusivaUpdater = new PromoExclusivaUpdater(params[0], new PromocoesExclusivasDAO(bd));
				promoExclusivaUpdater.execute();
				
				showMessage("Promoções exclusivas atualizadas.");
				
				// Elapsed time in whole seconds, split into minutes and seconds; for example 125 s
				// gives tMin 2 and tSeg 5 and shows "2min 5s", while 45 s shows only "45s".
				int tempo = (int) ((System.currentTimeMillis() - inicio) / 1000);
				int tMin = tempo / 60;
				int tSeg = tempo % 60;
				String strTSeg = tSeg + "s";
				String strTempo = strTSeg;
				if (tMin > 0)
					strTempo = tMin + "min " + strTempo;
				showMessage("\n\nAtualização CONCLUÍDA! (Tempo: " + strTempo + ")\n");
				
				// Records the time of this successful update in the application before the
				// optional report to the server.
				app.registrarUltimaAtualizacaoBD();
				// The summary and device-id reports run only when Globals allows sending the
				// summary. Errors in them are logged and never fail the sync.
				if (Globals.canSendResumo(AtualizarDados.this))
				{
					try {
						ResumoRepre resumoRepre = resDAO.buscarResumoRepre(usuario);
						if (resumoRepre == null) {
							resumoRepre = new ResumoRepre();
							resumoRepre.setCodParceiro(usuario);
						}
						resumoRepre.setDtUltimaAtuBd(DateFormatter.formatDataHora(new Date()));
						resumoRepre.setVersaoAtual(Globals.versionCurrentApp);
						// The summary is created for this user if missing, updated with the
						// current time and app version, and saved locally before it is sent.
						resDAO.inserirResumoRepre(resumoRepre);


						Updater<ResumoRepre> resumoRepreUpdater = new Updater<ResumoRepre>();
						try {
							// A send failure is logged only, so the local summary is kept even
							// when the server call fails.
							resumoRepreUpdater.sendEntities("/ws/registraAtuApp", resumoRepre);
						} catch (Throwable e) {
							Log.e("RCPD", "Erro - verificaAtualizacaoBD: " + e.getMessage());
						}

						ImeiRepre imeiRepre = new ImeiRepre();
						imeiRepre.setCodParceiro(usuario);
						// The device identifier comes from AndroidUtils and is sent in its own
						// request, separately from the summary.
						imeiRepre.setImei(AndroidUtils.retornaIMEI(context));

						Updater<ImeiRepre> imeiReceiver = new Updater<>();
						try {
							imeiReceiver.sendEntities("/ws/sendImeiRepre", imeiRepre);
						} catch (Throwable e) {
							Log.e("RCPD", "Erro - envio do IMEI: " + e.getMessage());
						}

					} catch (Exception e) {
						Log.e("RCPD", "Erro - verificaAtualizacaoBD: " + e.getMessage());
					}
				}
				if (Globals.startSync) {
					// Schedules the repeating background download to first fire 600000 ms (10
					// minutes) from now and then every 10 minutes, under the fixed alarm id.
					AndroidUtils.AlarmManager.start(context, DownloadBroadcastReceiver.class, ALARM_AUTO_UPDATE_ID, System.currentTimeMillis() + 600000L, 600000L);
				}
				// Only a run that reaches this line replaces the early marker set at the start
				// with the real sync time.
				SharedPreferencesManager.saveStringPreference(context, "last_sync", DateFormatter.formatDateHourDB(new Date()));

			}
			catch(Throwable e)
			{
				// Failures after login are written to the log and to the screen, and the task
				// returns false; onPostExecute then shows nothing further when login and version
				// had both passed.
				e.printStackTrace();
				showMessage("\n\nERRO: Ao conectar ao servidor: " + e.getMessage()+"\n");
				return false;
			}
			
			return true;
		}
		
		
	}

	/**
	 * Shows the outdated-version dialog with three possible buttons. For non-beta builds only the
	 * positive button is left, and it opens the store. For beta builds "SIM" continues with the
	 * old version, "ATUALIZAR" opens the store, and the negative button also opens the store.
	 */
	public void mensagemValidaVersao() {
		final String versao = Globals.versionCurrentApp;
		final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(this).create();
		LayoutInflater inflater = LayoutInflater.from(this);
		View confirmDialog = inflater.inflate(R.layout.dialog_mensagem_default_3_options, null);
		builder.setCancelable(false);
		final ImageView ivIcone = (ImageView) confirmDialog.findViewById(R.id.ivIconeApp);
		final TextView tvHeader = (TextView) confirmDialog.findViewById(R.id.tvAppHeader);
		final Button btPositivo = (Button) confirmDialog.findViewById(R.id.btPositivo);
		final Button btNegative = (Button) confirmDialog.findViewById(R.id.btNegativo);
		final Button btCenter = (Button) confirmDialog.findViewById(R.id.btCenter);
		final TextView tvMensagem = (TextView) confirmDialog.findViewById(R.id.tvMensagem);

		tvHeader.setText("VERSÃO DO RCPD");
		ivIcone.setImageResource(R.drawable.ic_atencao_b);
		// Non-beta builds must update, so the other two buttons are hidden and the text offers no
		// way to continue.
		if (!versao.contains("beta")) {
			btCenter.setVisibility(View.GONE);
			btNegative.setVisibility(View.GONE);
			btPositivo.setText("FAZER ATUALIZAÇÃO AGORA");

			tvMensagem.setText("A versão do RCPD (" + versao + ") que está instalada está desatualizada," +
							" deverá ser atualizado para a versão " + Globals.versaoGooglePlay +
							".\nPara continuar efetue a atualização do aplicativo!");
		} else {
			// Beta builds get a real choice; the negative button keeps its text from the layout.
			btCenter.setText("ATUALIZAR");
			btPositivo.setText("SIM");
			tvMensagem.setText("A versão do RCPD (" + versao + ") que está instalada está desatualizada," +
							" deverá ser atualizado para a versão " + Globals.versaoGooglePlay +
							".\nContinuando com a versão atual poderá haver divergência dos dados. " +
							"\nDeseja continuar mesmo assim?");
		}


		// The positive button behaves differently by build type: it opens the store for non-beta
		// builds and restarts the sync for beta builds.
		btPositivo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!versao.contains("beta")) {
					try {
						// Marking "SIM" before leaving for the store records that the database
						// still needs an update.
						SharedPreferencesManager.saveStringPreference(AtualizarDados.this, "atualizaBDKey", "SIM");
						Uri uri = Uri.parse("market://details?id=com.example.app");
						Intent webIdent = new Intent(Intent.ACTION_VIEW, uri);
						webIdent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// A device without a store app throws ActivityNotFoundException, which is
						// caught so the dialog still closes.
						startActivity(webIdent);
					} catch (ActivityNotFoundException anfe) {
					}
					builder.dismiss();
				} else {
					// Continuing sets the flag before the new task starts, so that run skips the
					// version check and the login messages and always removes old data.
					continuarComVersaoDesatualizada = true;
					new Atualizador(true, AtualizarDados.this).execute(AtualizarDados.this);
					builder.dismiss();
				}
			}
		});
		// The negative button is visible only for beta builds and opens the store the same way as
		// the non-beta positive button.
		btNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					SharedPreferencesManager.saveStringPreference(AtualizarDados.this, "atualizaBDKey", "SIM");
					Uri uri = Uri.parse("market://details?id=com.example.app");
					Intent webIdent = new Intent(Intent.ACTION_VIEW, uri);
					webIdent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(webIdent);
				} catch (ActivityNotFoundException anfe) {
				}
				builder.dismiss();
			}
		});

		// The centre button is hidden for non-beta builds, and the check inside also ignores
		// clicks unless the version contains "beta".
		btCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (versao.contains("beta")) {
					try {
						SharedPreferencesManager.saveStringPreference(AtualizarDados.this, "atualizaBDKey", "SIM");
						Uri uri = Uri.parse("market://details?id=com.example.app");
						Intent webIdent = new Intent(Intent.ACTION_VIEW, uri);
						webIdent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(webIdent);
					} catch (ActivityNotFoundException anfe) {
					}
					builder.dismiss();
				}
			}
		});



		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(1000); // Vibra 1 segundo

		builder.setView(confirmDialog);
		builder.show();
	}

}
