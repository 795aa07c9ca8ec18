/*
 * Runs the screen that sends locally queued sales orders and related records to the web service,
 * then refreshes local reference data. onCreate opens DAOs over the application's two databases,
 * builds a two-tab pager for sending orders and sending documents, and shows the pending counts.
 * transmitir checks the connection and the order selection, then starts the Atualizador background
 * task. That task logs in, uploads data in a fixed sequence, runs the data updaters and reports
 * back through the two showMessage overloads: numeric strings move the fragment's progress bar and
 * other strings are appended as colored log text. Two taps on the version label, together with the
 * static flag acessoLiberadoTrocaAmbiente read in onWindowFocusChanged, switch between the
 * production and "-beta" looks, and Globals.versionCurrentApp then picks the server URL.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.veldevia.rcpd.controle.AgendaRepresentante;
import br.com.veldevia.rcpd.controle.Auditoria;
import br.com.veldevia.rcpd.controle.MensagemRcpd;
import br.com.veldevia.rcpd.controle.Parametro;
import br.com.veldevia.rcpd.controle.ProdutoConcorrenteControle;
import br.com.veldevia.rcpd.controle.ResumoRepre;
import br.com.veldevia.rcpd.controle.RetornoMensagem;
import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.DadosServidor;
import br.com.veldevia.rcpd.model.InfoDocumentacao;
import br.com.veldevia.rcpd.model.PromocaoExclusivaVenda;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.modelo.InfosPendencia;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.android.utils.ConfigConnectionsWSServerEnum;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.SharedPreferencesManager;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.CustomerResquestsDAO;
import br.com.veldevia.rcpdaws.bd.DocumentoDAO;
import br.com.veldevia.rcpdaws.bd.OperadorLogisticoDAO;
import br.com.veldevia.rcpdaws.bd.ParametroDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.PromocaoDAO;
import br.com.veldevia.rcpdaws.bd.PromocoesExclusivasDAO;
import br.com.veldevia.rcpdaws.bd.TabelaPrecoDAO;
import br.com.veldevia.rcpdaws.bd.TituloReceberDAO;
import br.com.veldevia.rcpdaws.bd.TransporteTempoDAO;
import br.com.veldevia.rcpdaws.bd.local.AgendaDAO;
import br.com.veldevia.rcpdaws.bd.local.AtendimentoDAO;
import br.com.veldevia.rcpdaws.bd.local.AtualizacaoClienteDAO;
import br.com.veldevia.rcpdaws.bd.local.DadosServidorDAO;
import br.com.veldevia.rcpdaws.bd.local.MensagemAvisoDAO;
import br.com.veldevia.rcpdaws.bd.local.MensagemDAO;
import br.com.veldevia.rcpdaws.bd.local.Pedido;
import br.com.veldevia.rcpdaws.bd.local.PedidoDAOLocal;
import br.com.veldevia.rcpdaws.bd.local.ResumoRepreDAO;
import br.com.veldevia.rcpdaws.bd.local.VendedorDAO;
import br.com.veldevia.rcpdaws.dialogs.SolicitaSenhaDialog;
import br.com.veldevia.rcpdaws.dialogs.SolicitaSenhaQASDialog;
import br.com.veldevia.rcpdaws.fragments.EnvioPedidoFragment;
import br.com.veldevia.rcpdaws.fragments.TabFragmentPagerAdapter;
import br.com.veldevia.rcpdaws.rules.enumerator.EParametros;
import br.com.veldevia.rcpdaws.services.SyncBroadcastReceiver;
import br.com.veldevia.rcpdaws.tasks.interfaces.ExecuteTask;
import br.com.veldevia.sincronizacao.ClienteUpdater;
import br.com.veldevia.sincronizacao.ConnectionFactory;
import br.com.veldevia.sincronizacao.CustomerRequestUpdater;
import br.com.veldevia.sincronizacao.PromoExclusivaUpdater;
import br.com.veldevia.sincronizacao.TabelaPrecoUpdater;
import br.com.veldevia.sincronizacao.Updater;
import br.com.veldevia.sincronizacao.UpdaterUI;
import br.com.veldevia.sincronizacao.VendedorUpdater;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * The activity itself is the UpdaterUI handed to every updater through Atualizador's params[0], so
 * progress and log lines from background work reach the screen through its showMessage methods.
 */
public class Transmitir extends AppCompatActivity implements UpdaterUI {

	ViewPager viewPager;
	TabFragmentPagerAdapter adapter;
	private Button btVoltar;
	private LinearLayout backGround;
	private ImageView imageBack;
	private TextView tvHeader;
	private RelativeLayout headerBackGround;
	private SQLiteDatabase localDataBase;
	private boolean validaUsuario;
    /**
     * Holds the UpdaterUI given to Atualizador. setVendedorAmbiente reuses it, and only
     * doInBackground assigns it, so it stays null until a transmission has run.
     */
    private UpdaterUI parametroVendedor;
    /**
     * Public and static. Inside this class it is only ever set to false; when it is true at a
     * focus change, onWindowFocusChanged toggles the environment.
     */
    public static boolean acessoLiberadoTrocaAmbiente;

	private ParametroDAO parametroDAO;
	private DadosServidorDAO dadosServidorDAO;
    TextView tvVersionAppTransmissao;
    /**
     * When non-null, Atualizador logs in with this password instead of Globals.senha. voltar and
     * the environment switches reset it to null.
     */
    public static String senhaAmbienteQAS;
    /**
     * Gates voltar. It starts true, and onPostExecute sets it true again.
     */
    boolean atualizacoesTerminadas = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transmitir);
		getSupportActionBar().hide();
		tvHeader = findViewById(R.id.tvAppHeader);
		tvHeader.setText(getTitle());
		imageBack = findViewById(R.id.appImageView);
		headerBackGround = findViewById(R.id.rlheader);
		backGround = findViewById(R.id.ltAmarelo);
        tvVersionAppTransmissao = findViewById(R.id.versionAppTransmissao);

		// Tab order matches the pager indexes, 0 for orders and 1 for documents. transmitir and
		// enviarDocumentos rely on these indexes in setCurrentItem.
		TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.addTab(tabLayout.newTab().setText("Processo Transmissão de Pedidos"));
        tabLayout.addTab(tabLayout.newTab().setText("Processo Envio de Documentos"));

		viewPager = findViewById(R.id.viewpager);
		viewPager.setFocusableInTouchMode(true);
		viewPager.requestFocus();
        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

		// The two listeners keep tabs and pager in step in both directions: a swipe selects the
		// matching tab, and a tab tap moves the pager.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		// The tap counter lives in fields of the anonymous listener, so it survives between
		// clicks. It is reset to zero as soon as it reaches two, so every second tap triggers the
		// switch.
		tvVersionAppTransmissao.setOnClickListener(new View.OnClickListener() {
			int i = 0;
			Handler handler;

			@Override
			public void onClick(View view) {

			    i++;

			    handler = new Handler();
				Runnable r = new Runnable() {
					@Override
					public void run() {
						i = 0;
					}
				};

				// Dois toques na versao trocam o ambiente
				if (i == 2) {

					String versionApp = SharedPreferencesManager.getStringPreference(getApplicationContext(), "versionApp");

					// Example: current "2.0" opens the password dialog. Current "2.0-beta" with
					// stored "2.0" goes to the else branch. Current "2.0-beta" with stored
					// "2.0-beta" also opens the dialog.
					if (!Globals.versionCurrentApp.toUpperCase().contains("BETA") || versionApp.toUpperCase().contains("BETA")) {
						new ExecuteTask() {
							@Override
							public void execute() {
								// Clears any earlier grant before the dialog opens, so only a
								// grant given through this dialog can trigger the switch on the
								// next focus change.
								acessoLiberadoTrocaAmbiente = false;
								new SolicitaSenhaDialog(Globals.envioPedidoFragment.getActivity()).show();
							}
						}.execute();
						i = 0;
					} else {
						// Beta mode over a stored production version: return to the production
						// look directly, with no password, and drop the QAS password.
						senhaAmbienteQAS = null;
						setAmbiente(false);
						i = 0;
					}
				}
			}
		});

		// Globals.tabAdapter and the static tela expose this adapter and this instance to other
		// classes.
		Globals.tabAdapter = adapter;

		tela = this;
		// bd is the local database used for orders, messages, agenda and summaries. banco holds
		// reference data such as documents, clients, parameters and server data.
		SQLiteDatabase bd = ((AplicacaoRCPD) getApplication()).getBancoLocal();
		SQLiteDatabase banco = ((AplicacaoRCPD) getApplication()).getBanco();
		try {
			plDao = new PedidoDAOLocal(bd, new OperadorLogisticoDAO(banco));
			atdDao = new AtendimentoDAO(bd);
			msgDao = new MensagemDAO(bd);
			agendaDao = new AgendaDAO(bd);
			docDao = new DocumentoDAO(banco);
			cliDao = new ClienteDAO(banco);
			resDAO = new ResumoRepreDAO(bd);
			atcDAO = new AtualizacaoClienteDAO(bd);
			msgAvDao = new MensagemAvisoDAO(bd);
			dadosServidorDAO = new DadosServidorDAO(banco);
			parametroDAO = new ParametroDAO(banco);

			tvQtde = (TextView) findViewById(R.id.transm_qtdeped);
			tvMsgs = (TextView) findViewById(R.id.transm_qtdemsg);
			tvDocs = (TextView) findViewById(R.id.transm_penddocs);
			btTransmitir = (Button) findViewById(R.id.transm_bttransm);
            cbVerificarDocs = (CheckBox) findViewById(R.id.transm_cbDocsAntes);
            btVoltar = findViewById(R.id.btVoltar);
			btTransmitir.setEnabled(true);

			// Example: 3 orders to send and 2 held for documents give "3/5" in the order label and
			// "2/5" in the documents label.
			int numMsg0 = plDao.getNumPedidosAEnviar();
			int numMsg1 = msgDao.getNumMsgsAEnviar();
			int numMsg2 = plDao.getNumPedidosPendenciaDocs();
			int numPedidos = numMsg0 + numMsg2;
			tvQtde.setText(String.valueOf(numMsg0) + "/" + String.valueOf(numPedidos));
			tvMsgs.setText(String.valueOf(numMsg1));
			tvDocs.setText(String.valueOf(numMsg2) + "/" + String.valueOf(numPedidos));

            // The initial look follows the current version string: any version containing "BETA"
            // in any case gets the beta colors.
            setAmbiente(Globals.versionCurrentApp.toUpperCase().contains("BETA"));

		} catch (Throwable e) {
			e.printStackTrace();
		}


		// These lines run outside the try, so they depend on plDao, parametroDAO and
		// dadosServidorDAO having been assigned inside it.
		adapter.setPedidos(plDao.getPedidosAEnviar());
		// The cutoff handed to the adapter is the server's current date minus the configured
		// number of days (see getDataLimite).
		adapter.setDataLimiteTransmissao(getDataLimite(parametroDAO, getDataAtual(dadosServidorDAO)));
		adapter.setPedidos(plDao.getPedidosAEnviar());
		viewPager.setAdapter(adapter);

	}

	/**
	 * When the grant flag is set, the environment flips to the opposite of the current one.
	 * Example: "2.0" becomes "2.0-beta", which then also opens the QAS password dialog. "2.0-beta"
	 * returns to "2.0" without any dialog.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (acessoLiberadoTrocaAmbiente) {
			setAmbiente(!Globals.versionCurrentApp.toUpperCase().contains("BETA"));
			senhaAmbienteQAS = null;

			if (Globals.versionCurrentApp.toUpperCase().contains("BETA")) {
				new ExecuteTask() {
					@Override
					public void execute() {
						senhaAmbienteQAS = null;
						new SolicitaSenhaQASDialog(Globals.envioPedidoFragment.getActivity()).show();
					}
				}.execute();
			}
		}
		// Reset on every focus change, so a grant applies only to the first focus change after it
		// was given.
		acessoLiberadoTrocaAmbiente = false;
	}

    /**
     * Rewrites Globals.versionCurrentApp as well as the colors. Because the server URL is looked
     * up from that string, this also decides which server later calls reach.
     */
    private void setAmbiente(boolean isBeta) {
        if (!isBeta) {
            // String.replace is case-sensitive, so only a lowercase "-beta" is removed. The
            // leading spaces pad the label text.
            tvVersionAppTransmissao.setText("                    " + Globals.versionCurrentApp.replace("-beta", ""));
            Globals.versionCurrentApp = Globals.versionCurrentApp.replace("-beta", "");

            // setBackground only exists from API 16, so older devices use the deprecated
            // setBackgroundDrawable with the same drawables.
            if (Build.VERSION.SDK_INT < 16) {
                imageBack.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.triagulo));
                headerBackGround.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.color.roxo_prati));
                backGround.setBackgroundDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.color.yellow));
            } else {
                imageBack.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.triagulo));
                headerBackGround.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.roxo_prati));
                backGround.setBackground(ContextCompat.getDrawable(this.getApplicationContext(), R.color.yellow));
            }
        } else {
            // Appends the suffix only when "BETA" is absent in any case. Example: "2.0" becomes
            // "2.0-beta", while "2.0-BETA" stays as it is.
            Globals.versionCurrentApp = Globals.versionCurrentApp.toUpperCase().contains("BETA") ? Globals.versionCurrentApp : Globals.versionCurrentApp.concat("-beta");
            tvVersionAppTransmissao.setText("                       " + Globals.versionCurrentApp);

            if (Build.VERSION.SDK_INT < 16) {
                imageBack.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.triagulo_beta));
                headerBackGround.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.color.cinza));
                backGround.setBackgroundDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.color.branco));
            } else {
                imageBack.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.triagulo_beta));
                headerBackGround.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.cinza));
                backGround.setBackground(ContextCompat.getDrawable(this.getApplicationContext(), R.color.branco));
            }
        }
    }

    /**
     * Uses the first stored server record's date-time string, parsed with the pattern yyyy-MM-dd.
     * Falls back to the device clock when the list is null or empty.
     */
    private Date getDataAtual(DadosServidorDAO dadosServidorDAO) {

        ArrayList<DadosServidor> allDadosServidor = dadosServidorDAO.getAllDadosServidor();

        Date retorno = new Date();

		if (allDadosServidor != null && allDadosServidor.size() > 0) {
            String dataHoraServidorStr = allDadosServidor.get(0).getDataHoraServidor();
            retorno = AndroidUtils.converteStringToDate(dataHoraServidorStr, "yyyy-MM-dd");
        }

        return retorno;
    }

	/**
	 * Reads DIAS_TRANSMITIR_PEDIDO and subtracts that many days from dataAtual. A missing, empty
	 * or non-numeric value keeps the default of 5. Example: "7" gives a date seven days before
	 * dataAtual, while "abc" gives five days before.
	 */
	private Date getDataLimite(ParametroDAO parametroDAO, Date dataAtual) {

        Parametro parametro = parametroDAO.findByChave(EParametros.DIAS_TRANSMITIR_PEDIDO);

        Integer retorno = 5;

		String dias = parametro != null ? parametro.getValor() : null;
		if (dias != null && dias.length() > 0) {
			try {
				retorno = Integer.parseInt(dias);
			} catch (Exception ignore) {
				// Nada a fazer
			}
		}

        Calendar c = Calendar.getInstance();
        c.setTime(dataAtual);
        c.add(Calendar.DATE, -retorno);

        return c.getTime();
    }

	static String servidor, usuario, senha, mensagens = "";
	TextView tvQtde, tvMsgs, tvDocs;
	Button btTransmitir;
    CheckBox cbVerificarDocs;
	static Transmitir tela;

	PedidoDAOLocal plDao;
	MensagemDAO msgDao;
	AtendimentoDAO atdDao;
	AgendaDAO agendaDao;
	DocumentoDAO docDao;
	ClienteDAO cliDao;
	ResumoRepreDAO resDAO;
	AtualizacaoClienteDAO atcDAO;
	MensagemAvisoDAO msgAvDao;

	/**
	 * The back key returns false without calling the superclass, so the default back handling in
	 * onKeyDown is skipped for it. onBackPressed routes to voltar.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Returns true only when an active network exists and reports both connected and available.
	 */
	public boolean isActiveConnection() {

		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable()) {

			return true;
		}

		return false;
	}

	/**
	 * The empty flag sends this line down showMessage's black-text branch.
	 */
	private void showSeparator() {
		this.showMessage("\n " +
				"----------------------------------------------------------------------------------------------------------", "");
	}

	private void mensagemErro() {

		Globals.mensagemErro("Atenção!", "Usuário ou senha incorreta!", this);
	}

	/**
	 * Shows a dialog that cannot be cancelled and has a single button. After a successful
	 * transmission it is the only way forward, because the button ends the process.
	 */
	public void mensagemReiniciar() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_mensagem_default, null);

		alertDialog.setCancelable(false);

	    ImageView ivIcone = (ImageView) view.findViewById(R.id.ivIconeApp);
		TextView tvTitulo = (TextView) view.findViewById(R.id.tvAppHeader);
		Button btPositivo = (Button) view.findViewById(R.id.btPositivo);
		Button btNegativo = (Button) view.findViewById(R.id.btNegativo);
		TextView tvMensagem = (TextView) view.findViewById(R.id.tvMensagem);

		tvTitulo.setText("Exportação e atualização concluída");
	    ivIcone.setImageResource(R.drawable.ic_atencao_b);
	    btPositivo.setText("Reiniciar");
	    btNegativo.setVisibility(View.GONE);
	    tvMensagem.setText("Para aplicar as atualizações, o RCPD será reiniciado.");

	    btPositivo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The preference is written before restartApp, since System.exit ends the process
				// and the dismiss call after it may never run.
				SharedPreferencesManager.saveBooleanPreference(Transmitir.this, "insereLoginKey", true);
				restartApp();
				alertDialog.dismiss();
			}
		});

		// A one-second vibration draws attention to the dialog.
		Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(1000);

		alertDialog.setView(view);
		alertDialog.show();
	}

	/**
	 * Ends the process with status 0. Nothing here starts a new one.
	 */
	private void restartApp() {

		System.exit(0);
	}

	/**
	 * Points Globals.urlBase at the server matching the current version, registers a receiver for
	 * the connectivity-change broadcast, and switches to the documents tab at index 1. Any
	 * exception is only logged.
	 */
	public void enviarDocumentos(View view) {

		try {
			Globals.urlBase = ConfigConnectionsWSServerEnum
					.getConfig(Globals.versionCurrentApp)
					.getServerUrl();

			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

			SyncBroadcastReceiver syncReceiver = new SyncBroadcastReceiver();
			registerReceiver(syncReceiver, filter);

			viewPager.setCurrentItem(1);

		} catch (Exception e) {
			Log.e("RCPD", "Erro ao enviar documentos: (Transmitir.enviarDocumentos()): " + e.getMessage());
		}
	}

	/**
	 * Reads the text of any TextView by id. It throws a NullPointerException when the id is not in
	 * the current layout.
	 */
	public String retornaStringEditText(int id) {

		TextView et = (TextView) findViewById(id);
		return et.getText().toString();
	}

	/**
	 * Called from doInBackground, so the view updates are posted to the main thread. It re-queries
	 * the same counts that onCreate shows and re-enables the transmit button.
	 */
	public void habilitarBotao() {

		// Realizado na main thread
		Transmitir.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tvQtde = (TextView) findViewById(R.id.transm_qtdeped);
				tvMsgs = (TextView) findViewById(R.id.transm_qtdemsg);
				tvDocs = (TextView) Transmitir.this.findViewById(R.id.transm_penddocs);
				int numMsg0 = plDao.getNumPedidosAEnviar();
				int numMsg1 = msgDao.getNumMsgsAEnviar();
				int numMsg2 = plDao.getNumPedidosPendenciaDocs();
				int numPedidos = numMsg0 + numMsg2;
				tvQtde.setText(String.valueOf(numMsg0) + "/" + String.valueOf(numPedidos));
				tvMsgs.setText(String.valueOf(numMsg1));
				tvDocs.setText(String.valueOf(numMsg2) + "/" + String.valueOf(numPedidos));
				btTransmitir.setEnabled(true);
			}
		});
	}

	/**
	 * Leaves only when atualizacoesTerminadas is true. It drops any QAS password and starts
	 * restoring the production seller in the background before finishing.
	 */
	public void voltar(View v) {

		if (atualizacoesTerminadas) {
			senhaAmbienteQAS = null;
			new Thread() {
				@Override
				public void run() {
					setVendedorAmbiente("");
				}
			}.start();
			finish();
		} else {
            Toast.makeText(this, "Atualizações em andamento. Aguarde...", Toast.LENGTH_SHORT).show();
        }
	}

    /**
     * Switches back to the stored production version and seller after beta work. It returns true
     * with no network call when there is nothing to restore: the current version is not beta, or
     * the stored one is beta too. It returns false only when the seller update throws.
     */
    private boolean setVendedorAmbiente(String msgParam) {

	    String versionApp = SharedPreferencesManager.getStringPreference(getApplicationContext(), "versionApp");

        // Example: current "2.0-beta" with stored "2.0" goes on to restore. Every other
        // combination returns here.
        if (!Globals.versionCurrentApp.toUpperCase().contains("BETA") || versionApp.toUpperCase().contains("BETA")) {
	        return true;
        }

        Globals.versionCurrentApp = SharedPreferencesManager.getStringPreference(this, "versionApp");

        // Production login uses the global credentials, not senhaAmbienteQAS, and reuses the
        // UpdaterUI and database that doInBackground stored earlier.
        ConnectionFactory.setParameter(Globals.usuario, Globals.senha);
        VendedorUpdater th = new VendedorUpdater(this.parametroVendedor, new VendedorDAO(localDataBase));
        try {
            th.execute();
            // A non-empty msgParam must be a number, because the one-argument showMessage parses
            // it as a progress value. doInBackground passes "96", and voltar passes "" to show
            // nothing.
            if (!msgParam.equals("")) {
                this.showMessage("" + msgParam);
                this.showMessage("Usuário PROD autenticado!\n", "");
            }
            validaUsuario = true;
            return true;
        } catch (Exception e) {
            this.showMessage("\n\nERRO: Ao conectar ao servidor: " + e.getMessage() + "\n", "true");
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        voltar(null);
    }

    /**
     * Clears the log view and moves to the orders tab before checking the connection and the
     * selection. Each failed check only writes a red message and returns, leaving the buttons
     * enabled.
     */
    public void transmitir(View v) {

		// Fragment 1
		EnvioPedidoFragment.vwMsg.setText("");
		viewPager.setCurrentItem(0);

		try {
			if (!isActiveConnection()) {

				showMessage("Não há conexões disponíveis.\n" + "Habilite uma conexão de dados e \ntente novamente.\n", "true");
				return;
			}
		} catch (Throwable ex) {
			this.showMessage("\nErro conectando com servidor: " + ex.getMessage() + "\n", "true");
			return;
		}

		List<Pedido> pedidosSelecionados = Globals.envioPedidoFragment.getPedidosSelecionados();
		if (pedidosSelecionados.isEmpty()) {

			this.showMessage("Nenhum pedido foi selecionado para transmitir.\n", "true");
			return;
		}

		// Both buttons and the fragment's controls stay disabled while the task runs.
		// onPostExecute re-enables the buttons.
		btTransmitir.setEnabled(false);
		btVoltar.setEnabled(false);
		Globals.envioPedidoFragment.disableComponents();
		// The selection is read again here, and this fresh list is the one the task sends. Passing
		// this as the argument makes the activity params[0] for every updater.
		Atualizador atualizaDadosParam = new Atualizador(this, Globals.envioPedidoFragment.getPedidosSelecionados());
		atualizaDadosParam.execute(this);
	}

	/**
	 * Interprets str as an integer progress value for the fragment's progress bar. A non-numeric
	 * string throws NumberFormatException on the main thread. It does nothing when the fragment
	 * has not been registered in Globals.
	 */
	@Override
	public void showMessage(String str) {

		if (Globals.envioPedidoFragment != null) {

			final String msg = str;
			// Realizado na main thread
			Globals.envioPedidoFragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					EnvioPedidoFragment.setProgressBar(Integer.parseInt(msg));
				}
			});
		}
	}

	/**
	 * Appends msg to the fragment's log text on the main thread. erro must be non-null: "true"
	 * colors the text red, "false" colors it with the green resource, and any other value,
	 * including "", leaves it black.
	 */
	@Override
	public void showMessage(String str, final String erro) {

		final String msg = str;
		// Realizado na main thread
		Transmitir.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				SpannableStringBuilder ssb = new SpannableStringBuilder();
				ssb.append(EnvioPedidoFragment.vwMsg.getText().toString());
				if (erro.equals("true")) { // Erro
					SpannableString ss = new SpannableString(msg);
					ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
					ss.setSpan(fcs, 0, msg.length(), 0);
					ssb.append(ss);
				}
				else if (erro.equals("false")) { // Sucesso
					SpannableString ss = new SpannableString(msg);
					ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.green));
					ss.setSpan(fcs, 0, msg.length(), 0);
					ssb.append(ss);
				}
				else {
					SpannableString ss = new SpannableString(msg);
					ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK);
					ss.setSpan(fcs, 0, msg.length(), 0);
					ssb.append(ss);
				}

				// requestLayout and postInvalidate make the grown text take effect immediately,
				// even while background updates keep arriving.
				EnvioPedidoFragment.vwMsg.setText(ssb, TextView.BufferType.SPANNABLE);
				EnvioPedidoFragment.vwMsg.requestLayout();
				EnvioPedidoFragment.vwMsg.postInvalidate();
			}
		});
	}

	/**
	 * Runs the whole transmit-then-refresh sequence off the main thread. Each stage is wrapped in
	 * its own try block, so most failures are logged and skipped rather than stopping later
	 * stages.
	 */
	class Atualizador extends AsyncTask<UpdaterUI, Integer, Boolean> {

		/**
		 * Shadows the activity field of the same name. Only this copy decides which message
		 * onPostExecute shows.
		 */
		private boolean validaUsuario = false;
		final SQLiteDatabase bd, localDB;
		final Context context;
		boolean pedidosEnviados;
		private List<Pedido> pedidos;

		/**
		 * The constructor runs on the thread that creates the task, here the main thread from
		 * transmitir, so it may touch views. It resets the progress bar to 0.
		 */
		public Atualizador(Context context, List<Pedido> pedidos) {

			this.bd = ((AplicacaoRCPD) getApplication()).getBanco();
			this.localDB = ((AplicacaoRCPD) getApplication()).getBancoLocal();
			this.context = context;
			this.pedidos = pedidos;

			EnvioPedidoFragment.tvTituloProgressao.setVisibility(View.VISIBLE);
			showMessage("0");
		}

		/**
		 * Returns the screen to an idle state. On success it shows the restart dialog. On failure
		 * it reports wrong credentials only if login never succeeded; a failure after login just
		 * re-enables the buttons.
		 */
		@Override
		protected void onPostExecute(Boolean sucess) {

			atualizacoesTerminadas = true;
			btVoltar.setEnabled(true);
			btTransmitir.setEnabled(true);
			if (sucess) {
				Transmitir.this.mensagemReiniciar();
			} else if (!this.validaUsuario) {
				Transmitir.this.mensagemErro();
			}
		}

		/**
		 * Progress values reported along the way are 12, 24, 36, 48, 72, 80, 90, 95, 96 and 100.
		 * The method returns false in only two cases: login fails, or restoring the production
		 * seller fails.
		 */
		@Override
		protected Boolean doInBackground(UpdaterUI... params) {

			String url = ConfigConnectionsWSServerEnum.getConfig(Globals.versionCurrentApp).getServerUrl();
			String usr = Globals.usuario;
			// A non-null QAS password overrides the global password for this whole run.
			String pwd = Transmitir.senhaAmbienteQAS == null ? Globals.senha : Transmitir.senhaAmbienteQAS;

			ConnectionFactory.setParameter(usr, pwd); // usuario e senha

			showMessage("Verificando login/senha...\n", "");

			// These are stored on the activity so that setVendedorAmbiente, at the end of this run
			// or later from voltar, can rebuild a VendedorUpdater.
			Transmitir.this.parametroVendedor = params[0];
			Transmitir.this.localDataBase = localDB;

			VendedorUpdater th = new VendedorUpdater(params[0], new VendedorDAO(localDB));
			pedidosEnviados = false;
			try {

				try {

					// The seller update doubles as the login check. If it throws, validaUsuario
					// stays false and onPostExecute shows the wrong-credentials dialog.
					th.execute();
					showMessage("12");
					showMessage("Usuário autenticado!\n", "");
					validaUsuario = true;

				} catch (Exception ex) {
					showMessage("\n\nERRO: Ao conectar ao servidor: " + ex.getMessage() + "\n", "true");
					return false;
				}

				// The document refresh runs only when the checkbox is ticked. It asks the server
				// for changes since the last recorded update time, and records a new time only
				// when the server returns data.
				if (cbVerificarDocs.isChecked()) {
					showMessage("Verificando atualizações de documentos...\n", "");
					Updater<InfoDocumentacao> updDocs = new Updater<InfoDocumentacao>();

					AplicacaoRCPD aplicacao = (AplicacaoRCPD) getApplication();
					aplicacao.gravarURL(url);
					String ultAlt = aplicacao.ultimaAtualizacaoDocumentos();

					InfoDocumentacao info = updDocs.getEntity("/ws/docs?ultAlt=" + ultAlt, InfoDocumentacao.class);

					if (info != null) {
						docDao.insertOrUpdate(info.getDocumentos());
						docDao.insertOrUpdatePends(info.getPendencias());
						aplicacao.registrarAtualizacaoDocumentos();
					}
				}

				showMessage("24");

				// For each CNPJ with orders held for documents, a client whose pendency info
				// exists and does not block (impede false) has its hold cleared. Example: 3 CNPJs,
				// one of them not blocking, leave 2 in the list.
				List<String> cnpjs = plDao.getCnpjsPendenciaDocs();
				if (!cnpjs.isEmpty()) {

					List<String> cnpjsSemImpedimento = new LinkedList<String>();
					for (String cnpj : cnpjs) {

						Cliente c = cliDao.find(cnpj);

						InfosPendencia infos = docDao.getInfosPendencia(c);

						if (infos != null && !infos.impede) {

							cnpjsSemImpedimento.add(cnpj);
						}
					}

					// removeAll drops every occurrence of each cleared CNPJ. What remains are
					// CNPJs with blocking pendencies or with no pendency info.
					cnpjs.removeAll(cnpjsSemImpedimento);

					if (!cnpjsSemImpedimento.isEmpty()) {

						for (String cnpj : cnpjsSemImpedimento) {

							plDao.removerPendenciaDocs(cnpj);
						}
					}
				}

				int qtd = cnpjs.size();
				if (qtd > 0) {

					showMessage("ATENÇÃO:\n", "");
					showMessage("Há " + qtd + " pedidos com pendência de documentos que serão enviados.", "true");

					// Vibrar o aparelho
					Vibrator vibrator = (Vibrator) Transmitir.this.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(800);
				}

				// Orders are sent one at a time, and a failure only affects that order.
				// pedidosEnviados ends up reflecting the last order processed.
				Updater<Pedido> envio = new Updater<Pedido>();
				showMessage("36");
				StringBuffer nrPedidos = new StringBuffer();
				if (this.pedidos != null && !this.pedidos.isEmpty()) {
					for (Pedido p : this.pedidos) {
						try {
							// The failure message prints Globals.erroExp, so it is cleared for
							// each order to avoid showing text left from an earlier order.
							Globals.erroExp = "";
							showSeparator();
							Transmitir.this.showMessage("\n - Enviando pedido " + p.getNumeroPedido() + "... ", "");
							String ret = envio.sendEntitiesPedido("/ws/sendPedido", p);
							Transmitir.this.showMessage(ret, "false");
							pedidosEnviados = true;
							// A successful order is marked sent with "N" and its quoted number is
							// collected for the follow-up uploads below.
							plDao.ajustarComoEnviado(p.getNumeroPedido(), "N");
							nrPedidos.append("'" + p.getNumeroPedido() + "', ");
						} catch (Throwable ex) {

							// The server's duplicate-sequence error is matched on its lowercase
							// message text. Such an order is also marked sent, but with "S", and
							// still included in the follow-ups.
							if (ex.getMessage() != null && !ex.getMessage().isEmpty() && ex.getMessage().toLowerCase().contains("sequencial já existente para outro pedido")) {
								showMessage("\n - Já existe um pedido com o número " + p.getNumeroPedido() + ".\n - Verifique o relatório de pedidos não transmitidos e avalie a necessidade de incluir o pedido novamente. "
										, "");
								pedidosEnviados = true;
								plDao.ajustarComoEnviado(p.getNumeroPedido(), "S");
								nrPedidos.append("'" + p.getNumeroPedido() + "', ");
							} else {
								Transmitir.this.showMessage("\n      - Falha enviando pedido " + p.getNumeroPedido() + ": " + Globals.erroExp, "true");
								pedidosEnviados = false;

								// Vibrar o aparelho
								Vibrator vibrator = (Vibrator) Transmitir.this.getSystemService(Context.VIBRATOR_SERVICE);
								vibrator.vibrate(800);
							}
						}
					}

					// The closing item completes the trailing ", " and keeps the IN list non-empty
					// even when no order succeeded. Example: orders 101 and 102 give "'101',
					// '102', '00000'".
					nrPedidos.append("'00000'");

					try {
						// Competitor products and exclusive-promotion sales are sent only for the
						// orders collected above. A failure on one item is logged and the loop
						// continues.
						List<ProdutoConcorrenteControle> concorrenteArray = plDao.getProdutoConcorrente("nrPedido in (" + nrPedidos.toString() + ")");
						Updater<ProdutoConcorrenteControle> updSendConcorrente = new Updater<ProdutoConcorrenteControle>();

						if (concorrenteArray != null && !concorrenteArray.isEmpty()) {
							for (ProdutoConcorrenteControle concorrente : concorrenteArray) {
								try {
									updSendConcorrente.sendEntities("/ws/sendProdutoConcorrente", concorrente);
								} catch (Throwable ex) {
									Log.e("RCPD", "Erro ao enviar ProdutoConcorrente");
								}
							}
						}
					} catch (Exception ignored) {
					}

					try {
						List<PromocaoExclusivaVenda> promoExVenArray = plDao.getPromocaoVendaLocal("nr_pedido in (" + nrPedidos.toString() + ")");
						Updater<PromocaoExclusivaVenda> updSendPromoExVen = new Updater<PromocaoExclusivaVenda>();

						if (promoExVenArray != null && !promoExVenArray.isEmpty()) {
							for (PromocaoExclusivaVenda promoExVen : promoExVenArray) {
								try {
									updSendPromoExVen.sendEntities("/ws/sendPromocaoExclusivaVenda", promoExVen);
								} catch (Throwable ex) {
									Log.e("RCPD", "Erro ao enviar PromocaoExclusivaVenda");
								}
							}
						}
					} catch (Exception ignored) {
					}

					showMessage("48");

					try {
						// Audit records are deleted locally only if every one of them was sent. A
						// single failure keeps all of them for the next run.
						List<Auditoria> listaAuditoria = plDao.getAuditoria();
						Updater<Auditoria> updSendAuditoria = new Updater<Auditoria>();

						if (listaAuditoria != null && !listaAuditoria.isEmpty()) {
							boolean auditoriaEnviada = true;
							for (Auditoria auditoria : listaAuditoria) {
								try {
									updSendAuditoria.sendEntities("/ws/sendAuditoria", auditoria);
								} catch (Throwable ignored) {
									Log.e("RCPD", "Erro ao enviar auditoria");
									auditoriaEnviada = false;
								}
							}
							if (auditoriaEnviada) {
								plDao.excluirAuditoria();
							}
						}
					} catch (Exception ignore) {
					}

					try {
						Updater<DadosServidor> updDadosServidor = new Updater<DadosServidor>();
						// The server date-time is fetched with the device's time zone id. Because
						// this sits inside the orders block, it only refreshes when orders were
						// submitted.
						List<DadosServidor> dadosServidorRcpd = updDadosServidor.getEntities("/ws/dadosServidor?fusoHorario="+ TimeZone.getDefault().getID(), DadosServidor[].class);

						// Saving runs on a separate thread, and the task does not wait for it.
						new Thread() {
							@Override
							public void run() {
								dadosServidorDAO.insertOrUpdateDadosServidor(dadosServidorRcpd);
							}
						}.start();

					} catch (Exception ex) {
						Log.e("RCPD","ERRO - DadosServidor RCPD: "+ex.getClass().getName());
					}
				}

				// New agenda items are sent one by one. Each is marked as transmitted only after
				// its own send succeeds, so failed items are retried on the next run.
				List<AgendaRepresentante> agendamentos = agendaDao.getNovos();
				if (agendamentos != null && !agendamentos.isEmpty()) {
					Updater<AgendaRepresentante> agendaUpdater = new Updater<AgendaRepresentante>();
					Transmitir.this.showMessage("\nEnviando agenda...", "");
					for (AgendaRepresentante agr : agendamentos) {
						try {
							agendaUpdater.sendEntities("/ws/sendAgendamento", agr);
							agendaDao.marcarTransmitido(agr);
						} catch (Throwable ex) {
							Transmitir.this.showMessage("Falha enviando atendimento: " + ex.getMessage(), "");
						}
					}
				}

				showMessage("72");

				// The summary is saved locally with the current version and export time before it
				// is sent, so the local copy is updated even if the send fails. If no summary
				// exists, a new one is created keyed by the user code.
				if (Globals.canSendResumo(Transmitir.this)) {

					try {

						ResumoRepre res = resDAO.buscarResumoRepre(usr);
						if (res == null) {
							res = new ResumoRepre();
							res.setCodParceiro(usr);
						}

						res.setVersaoAtual(Globals.getVersionName(this.context));
						res.setDtUltimaExport(DateFormatter.formatDataHora(new Date()));
						resDAO.inserirResumoRepre(res);
						Updater<ResumoRepre> resupd = new Updater<ResumoRepre>();
						Transmitir.this.showMessage("\nEnviando resumo...", "");
						try {
							resupd.sendEntities("/ws/sendResumoRepre", res);
							Transmitir.this.showMessage(" OK.", "false");
						} catch (Throwable ex) {
							Transmitir.this.showMessage("Falha enviando resumo: " + ex.getMessage(), "");
						}
					} catch (Exception ignored) {

					}

				}

				// Mensagens
				List<MensagemRcpd> msgs = msgAvDao.getAllMensagens(null);
				// For every stored message, the current user's replies are loaded. Only replies
				// with a creation value are sent, and each failure only logs a red line.
				for (MensagemRcpd msg : msgs) {

					List<RetornoMensagem> retornos = msgAvDao.getAllRetornos(msg.getCodMensagem(), Globals.usuario);
					Updater<RetornoMensagem> updRetMessages = new Updater<RetornoMensagem>();
					if (retornos != null && !retornos.isEmpty()) {
						for (RetornoMensagem retorno : retornos) {
							try {
								if (retorno.getCriacao() != null) {
									Transmitir.this.showMessage("\nEnviando retorno da mensagem: " + msg.getCodMensagem(), "");
									updRetMessages.sendEntitiesPedido("/ws/sendRetornoMensagem", retorno);
									Transmitir.this.showMessage(" OK.", "false");
									Transmitir.this.showSeparator();
								}
							} catch (Throwable ex) {
								Transmitir.this.showMessage("\n      - Falha enviando retorno de mensagem : " + Globals.erroExp, "true");
							}
						}
					}
				}
				Transmitir.this.showMessage("\n\nTransmissão concluída!\n", "");

				//Atualizar Dados
				Transmitir.this.showMessage("\nAtualizando Dados...", "");
				// From here on the task refreshes local data. Any exception in this part jumps to
				// the outer catch and skips the remaining updaters.
				Transmitir.this.showMessage("80");
				AplicacaoRCPD app = (AplicacaoRCPD) this.context.getApplicationContext();
				ProdutoDAO daoProd = new ProdutoDAO(bd);
				DocumentoDAO daoDoc = new DocumentoDAO(bd);
				TituloReceberDAO tituloDAO = new TituloReceberDAO(bd);
				TransporteTempoDAO dtd = new TransporteTempoDAO(bd);
				// Refreshes clients together with their documents, receivables and transport
				// times, all written to the reference database.
				ClienteUpdater clUptd = new ClienteUpdater(params[0], new ClienteDAO(bd), daoDoc, tituloDAO, dtd, app);
				clUptd.execute();

				showMessage("90");

				// Price tables and promotions are wiped before TabelaPrecoUpdater refills them. If
				// the updater throws in between, they stay empty until a later sync.
				TabelaPrecoDAO daoTabela = new TabelaPrecoDAO(bd);
				daoTabela.apagaTabelaPreco();

				PromocaoDAO daoPromo = new PromocaoDAO(bd);
				daoPromo.apagaPromocao();

				OperadorLogisticoDAO daoOp = new OperadorLogisticoDAO(bd);

                TabelaPrecoUpdater tbUptd = new TabelaPrecoUpdater(
                        params[0],
                        daoTabela,
                        daoPromo,
                        daoProd,
                        daoOp);
                tbUptd.execute();

				new PromoExclusivaUpdater(params[0], new PromocoesExclusivasDAO(bd)).execute();

				// Sincronizar CustomerRequests
				showMessage("95");
				// Customer requests use both databases, and the activity is passed in alongside
				// params[0].
				CustomerResquestsDAO customerRequestsDao = new CustomerResquestsDAO(bd, localDB);
				CustomerRequestUpdater customerRequestUpdater = new CustomerRequestUpdater(params[0], customerRequestsDao, app, Transmitir.this);
				customerRequestUpdater.execute();

				// Restores the production version and seller when this run was made in beta mode
				// over a stored production version. Otherwise it returns true at once.
				if (!setVendedorAmbiente("96")) {
				    return false;
                }

                showMessage("100");
				showMessage("\nDados Atualizados!", "");

				// The last-sync time is recorded only when every refresh step completed.
				SharedPreferencesManager.saveStringPreference(this.context, "last_sync", DateFormatter.formatDateHourDB(new Date()));
			} catch (Throwable e) {

				// Catches failures from any stage after login. The error is reported in red, and
				// execution continues below.
				showMessage("ERRO: Ao conectar ao servidor: " + e.getMessage() + "\n", "true");
			}

			// Counters and the transmit button are refreshed after success and also after the
			// outer catch.
			Transmitir.this.habilitarBotao();

			// Reached after the outer catch as well, so onPostExecute then treats the run as a
			// success.
			return true;

		}
	}
}
