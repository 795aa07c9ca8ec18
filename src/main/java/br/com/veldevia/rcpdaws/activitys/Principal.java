/*
 * Login and launch screen: it checks first access, asks for a database update, shows notice
 * messages and starts the data or image update screens. onCreate clears the shared Globals
 * credentials. If the stored representative code and CPF/CNPJ preferences are both empty, it opens
 * a first-access dialog; otherwise it checks whether a database update is required. The
 * first-access dialog runs ValidaAcesso in the background, and on success that task saves both
 * preferences and moves on to the update check. Finally, pending notice messages are shown, and
 * some of them lead to a code-confirmation dialog that records the reply locally.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpd.controle.MensagemRcpd;
import br.com.veldevia.rcpd.controle.RetornoMensagem;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.ConfigConnectionsWSServerEnum;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.SharedPreferencesManager;
import br.com.veldevia.rcpdaws.bd.BDOpener;
import br.com.veldevia.rcpdaws.bd.local.LocalBDOpener;
import br.com.veldevia.rcpdaws.bd.local.MensagemAvisoDAO;
import br.com.veldevia.rcpdaws.bd.local.ResumoRepreDAO;
import br.com.veldevia.rcpdaws.bd.local.VendedorDAO;
import br.com.veldevia.sincronizacao.ConnectionFactory;
import br.com.veldevia.sincronizacao.UpdaterUI;
import br.com.veldevia.sincronizacao.VendedorAcessoUpdater;

import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.Date;

public class Principal extends AppCompatActivity implements UpdaterUI
{

    /** Variáveis de Versão do APP */
    public static final int INSTALADOR       = 12;
    public static final int VERSAO           = 2;
    public static final int ATUALIZACAO      = 2;
    public static final int SUBVERSAO        = 0;

    private EditText         edUsuario;
    private EditText         edSenha;

    private ResumoRepreDAO   resDAO;

    private SQLiteDatabase   banco;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
        // The title is written into the layout's own header view instead of the hidden action bar.
        getSupportActionBar().hide();
        TextView tvHeader = (TextView) findViewById(R.id.tvAppHeader);
        tvHeader.setText(getTitle());

        ImageView mIvShadow = (ImageView) findViewById(R.id.ivShadow);
        mIvShadow.setVisibility(View.GONE);

        // Exibindo versão atual
        TextView tVersao = (TextView)findViewById(R.id.versao_main);
        tVersao.setText(Globals.versionCurrentApp);

        edUsuario = (EditText) findViewById(R.id.edUsuario);
        edSenha = (EditText) findViewById(R.id.edSenha);

        // Initialize Splunk Logger
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");

        // Instanciando Obj de conexão
        banco = ((AplicacaoRCPD)getApplication()).getBancoLocal();

        resDAO = new ResumoRepreDAO(banco);
        // Resets the shared login state each time this screen is created, so credentials from a
        // previous session are not reused.
        Globals.usuario = "";
        Globals.senha = "";
        Globals.startSync = false;

        // Validando acesso do usuário
        String cpfCnpjRepre = SharedPreferencesManager.getStringPreference(this, "cpfCnpjKey");
        String codRepreUser = SharedPreferencesManager.getStringPreference(this, "userKey");

        // Both stored values must be empty strings to count as first access; if either has a
        // value, the update check runs instead.
        if (cpfCnpjRepre.equals("") && codRepreUser.equals(""))
        {
            this.dialogPrimeiroAcesso();
        }
        else
        {
            this.verificaAtualizacaoBD();
        }

        // Runs on every launch, after either branch above, so notice dialogs can open alongside
        // the first-access or update dialog. At this point Globals.usuario has just been set to an
        // empty string, so replies are looked up for that empty user.
        this.verificaMensagemAviso();
	}


    /**
     * Non-cancelable yes/no confirmation; it is also what the back key triggers.
     */
    public void sair(View v){

        // Instanciando o alert dialog
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Obtendo a view customizada do dialog
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_mensagem_default, null);
        dialog.setCancelable(false);
        ImageView mIvIconeApp  = (ImageView) dialogView.findViewById(R.id.ivIconeApp);
        TextView mTvTitleApp   = (TextView) dialogView.findViewById(R.id.tvAppHeader);
        Button   mBtPositivo   = (Button) dialogView.findViewById(R.id.btPositivo);
        Button   mBtNegativo   = (Button) dialogView.findViewById(R.id.btNegativo);
        TextView mTvMensagem   = (TextView) dialogView.findViewById(R.id.tvMensagem);

        mTvTitleApp.setText(getString(R.string.atencao));
        mIvIconeApp.setImageResource(R.drawable.ic_atencao_b);
        mBtNegativo.setText("Não");
        mBtPositivo.setText("Sim");
        mTvMensagem.setText("Deseja realmente sair do sistema?");
        mBtPositivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();

                // Ends the whole process, not just this activity, so every other open screen is
                // gone too.
                System.exit(0);
            }
        });
        mBtNegativo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
        }
        });

        dialog.setView(dialogView);
        dialog.show();
    }


	/** Abre a tela de atualização de dados. */
	public void gerarBD(View v)
	{

        // The fields are not trimmed, so input made only of spaces passes this check.
        if (edSenha.getText().toString().equals("") || edUsuario.getText().toString().equals(""))
        {
            Globals.mensagemErro("Atenção!", "Informe Usuário e Senha para continuar.", Principal.this);
            return;
        }

        // The credentials are stored in the static Globals fields before the next screen starts,
        // because the Intent carries no extras.
        Globals.usuario = this.edUsuario.getText().toString();
        Globals.senha   = this.edSenha.getText().toString();

		Intent intImportDados = new Intent(Principal.this, AtualizarDados.class);
		this.startActivity(intImportDados);
	}

    /**
     * Same rules as gerarBD, but it starts the image update screen.
     */
    public void atualizarImagens(View v)
    {
        if (edSenha.getText().toString().equals("") || edUsuario.getText().toString().equals("")){
            Globals.mensagemErro("Atenção!","Informe Usuário e Senha para continuar.",Principal.this);
            return;
        }

        Globals.usuario = this.edUsuario.getText().toString();
        Globals.senha   = this.edSenha.getText().toString();

        Intent intImportImagem = new Intent(Principal.this, AtualizarImagens.class);
        this.startActivity(intImportImagem);
    }


    @Override
    public void onBackPressed()
    {
        // Back never finishes this screen directly; it always asks for confirmation first.
        this.sair(null);
    }



    /**
     * Both UpdaterUI callbacks are empty, so any message sent through this activity as the
     * updater's UI is dropped.
     */
    @Override
    public void showMessage(String message)
    {}


    @Override
    public void showMessage(String title, String message)
    {}




    /**
     * Needs a database update when there is no local vendor code or the atualizaBDKey preference
     * reads exactly "SIM"; otherwise it does nothing.
     */
    public void verificaAtualizacaoBD()
    {
        SQLiteDatabase mBanco = ((AplicacaoRCPD)getApplication()).getBancoLocal();
        VendedorDAO mVendDAO  = new VendedorDAO(mBanco);
        String mCodComercialVend = mVendDAO.getCodigoVendedor();
        String updateBD = SharedPreferencesManager.getStringPreference(this, "atualizaBDKey");
        if (mCodComercialVend.equals("") || updateBD.equals("SIM"))
        {
            // Instanciando o alert dialog
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            // Obtendo a view customizada do dialog
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_mensagem_default, null);
            dialog.setCancelable(false);
            ImageView mIvIconeApp  = (ImageView) dialogView.findViewById(R.id.ivIconeApp);
            TextView mTvTitleApp   = (TextView) dialogView.findViewById(R.id.tvAppHeader);
            Button   mBtPositivo   = (Button) dialogView.findViewById(R.id.btPositivo);
            Button   mBtNegativo   = (Button) dialogView.findViewById(R.id.btNegativo);
            TextView mTvMensagem   = (TextView) dialogView.findViewById(R.id.tvMensagem);

            mTvTitleApp.setText(getString(R.string.atencao));
            mIvIconeApp.setImageResource(R.drawable.ic_atencao_b);
            // Only one button is shown and the dialog cannot be cancelled, so the user's only way
            // out is to go to the update.
            mBtNegativo.setVisibility(View.GONE);
            mBtPositivo.setText("Ok");
            mTvMensagem.setText("Após a atualização do aplicativo, é necessário efetuar ATUALIZAÇÃO DO BANCO DE DADOS.");
            mBtPositivo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // startSync is raised before AtualizarDados starts, so that screen sees the
                    // flag set during its own start-up.
                    Globals.startSync = true;
                    Intent intImportDados = new Intent(Principal.this, AtualizarDados.class);
                    startActivity(intImportDados);
                    dialog.dismiss();
                }
            });

            // Emitindo Vibration para chamar a atenção.
            ((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
            dialog.setView(dialogView);
            dialog.show();
            // The fixed last_sync value is saved as soon as the dialog appears, before the user
            // taps Ok. This resets the sync marker ahead of the full update.
            SharedPreferencesManager.saveStringPreference(this, "last_sync", "1988-05-20 00:00:00");
        }
    }



    /**
     * Blocking first-access dialog: Cancel kills the process, and Login checks both fields before
     * starting ValidaAcesso.
     */
    public void dialogPrimeiroAcesso()
    {
        //abre o xml como se fosse uma tela
        View view = getLayoutInflater().inflate(R.layout.primeiro_acesso, null);

        //instancia do layout do dialog
        final EditText edCodRepre = (EditText) view.findViewById(R.id.edCodRepre);
        final EditText edCpfCnpj  = (EditText) view.findViewById(R.id.edCpfCnpjRepre);
        final Button   btCancela  = (Button) view.findViewById(R.id.btCancela);
        final Button   btLogin    = (Button) view.findViewById(R.id.btLogin  );

        //criando a caixa de dialogo
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setView(view);
        final AlertDialog alert = alerta.create();
        alert.setCancelable(false);

        //atribuindo a ação do botão.
        btCancela.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(0);
            }
        });


        btLogin.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fields are checked one at a time, so only the first empty one shows an error and
                // the dialog stays open.
                if (edCodRepre.getText().toString().equals("")) {
                    edCodRepre.setError("Informe o código de representante!");
                } else if (edCpfCnpj.getText().toString().equals("")) {
                    edCpfCnpj.setError("Informe o CPF ou CNPJ!");
                } else
                {
                    // The activity is passed as the UpdaterUI argument that doInBackground hands
                    // to VendedorAcessoUpdater; the values are trimmed here but the emptiness
                    // checks above were not.
                    new ValidaAcesso(Principal.this, edCodRepre.getText().toString().trim(), edCpfCnpj.getText().toString().trim()).execute(Principal.this);
                    alert.dismiss();
                }
            }
        });
        alert.show();
    }



    /**
     * Runs the access check off the UI thread: a progress dialog before, the check in
     * doInBackground, and on the UI thread afterwards it either saves the credentials or shows the
     * denial dialog.
     */
    class ValidaAcesso extends AsyncTask<UpdaterUI, Integer, Boolean>
    {

        private ProgressDialog mProgress;
        final Context ctx;
        private String login   = null;
        private String cpfCnpj = null;
        private String msgValidacao;

        public ValidaAcesso(Context context, String login, String cpfCnpj)
        {
            this.ctx = context;

            // Ensures one leading zero: "123" becomes "0123" while "0123" stays as it is; the
            // stored login therefore always starts with '0'.
            if (login.charAt(0) != '0')
            {
                this.login = "0" + login;
            }
            else
            {
                this.login = login;
            }
            this.cpfCnpj = cpfCnpj;
        }

        @Override
        protected void onPreExecute()
        {
            mProgress = ProgressDialog.show(this.ctx, this.ctx.getString(R.string.aguarde), this.ctx.getString(R.string.validandoAcesso));
        }




        @Override
        protected Boolean doInBackground(UpdaterUI... values)
        {
            ConfigConnectionsWSServerEnum configWs = ConfigConnectionsWSServerEnum.getConfig(Globals.versionCurrentApp);
            String mUrl      = configWs.getServerUrl();

            // replaceAll(" ", "") removes only plain spaces, not other whitespace.
            mUrl = mUrl.replaceAll(" ", "");
            String mUsuario  = this.login;
            mUsuario = mUsuario.replaceAll(" ", "");
            this.login = mUsuario;
            // The login is passed for both parameters.
            ConnectionFactory.setParameter(mUsuario, mUsuario);

            // This local variable mProgress is the updater; it hides the ProgressDialog field of
            // the same name inside this method only.
            VendedorAcessoUpdater mProgress = new VendedorAcessoUpdater(values[0], cpfCnpj.trim());

            try
            {
                mProgress.execute();
                return true;
            }
            catch (Throwable e)
            {
                // Any Throwable counts as denied access, and its message becomes the text of the
                // denial dialog.
                this.msgValidacao = e.getMessage();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // Dismissed before either branch, so the progress dialog never stays open after the
            // task ends.
            mProgress.dismiss();
            if (!result)
            {
                mensagemValidacao(msgValidacao);
            }
            else
            {
                // The login is saved with its added leading zero, and these two keys are the ones
                // onCreate reads, so later launches skip the first-access dialog.
                SharedPreferencesManager.saveStringPreference(Principal.this, "userKey", this.login);
                SharedPreferencesManager.saveStringPreference(Principal.this, "cpfCnpjKey", this.cpfCnpj);

                verificaAtualizacaoBD();
            }
        }
    }



    /**
     * Shows a non-cancelable progress dialog while the background step creates a BDOpener and a
     * LocalBDOpener, then opens the data update screen.
     */
    class LimpaBasedeDados extends AsyncTask<Void, Integer, Void>{

        private final Context ctx;

        private ProgressDialog  prgDlg;

        public LimpaBasedeDados(Context ctx){
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {

            prgDlg = new ProgressDialog(ctx);
            prgDlg.setCancelable(false);
            prgDlg.setIndeterminate(true);
            prgDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            prgDlg.setTitle("Aguarde!");
            prgDlg.setMessage("Efetuando Limpeza de Dados...");
            prgDlg.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            BDOpener iD      = new BDOpener(Principal.this);
            LocalBDOpener lD = new LocalBDOpener(Principal.this);

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            prgDlg.dismiss();
            // The update screen starts only after the progress dialog has been dismissed.
            Intent intImportDados = new Intent(Principal.this, AtualizarDados.class);
            Principal.this.startActivity(intImportDados);

        }

    }


    /**
     * Access-denied dialog with a single button and no cancel; the shown text is whatever message
     * validation produced.
     */
    public void mensagemValidacao(String mensagem)
    {
        // Instanciando o alert dialog
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Obtendo a view customizada do dialog
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_mensagem_default, null);
        dialog.setCancelable(false);
        ImageView mIvIconeApp  = (ImageView) dialogView.findViewById(R.id.ivIconeApp);
        TextView mTvTitleApp   = (TextView) dialogView.findViewById(R.id.tvAppHeader);
        Button   mBtPositivo   = (Button) dialogView.findViewById(R.id.btPositivo);
        Button   mBtNegativo   = (Button) dialogView.findViewById(R.id.btNegativo);
        TextView mTvMensagem   = (TextView) dialogView.findViewById(R.id.tvMensagem);

        mTvTitleApp.setText("Acesso Negado");
        mIvIconeApp.setImageResource(R.drawable.ic_atencao_b);
        mBtNegativo.setVisibility(View.GONE);
        mBtPositivo.setText("Ok");
        mTvMensagem.setText(mensagem);
        mBtPositivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // System.exit ends the process here, so a failed validation always closes the app.
                System.exit(0);
                dialog.dismiss();
            }
        });

        // Emitindo Vibration para chamar a atenção.
        ((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
        dialog.setView(dialogView);
        dialog.show();
    }

    // ================================================================ //
    // ================== Validando Mensagem de Aviso ================= //
    // ================================================================ //

    public void verificaMensagemAviso()
    {
        // Every message returned by the DAO is checked, and each one that qualifies opens its own
        // dialog, so several can appear at once.
        MensagemAvisoDAO mensagemDAO = new MensagemAvisoDAO(banco);
        ArrayList<MensagemRcpd> msgToFilter = new ArrayList<MensagemRcpd>();
        msgToFilter = mensagemDAO.getAllMensagens(true);

        if (msgToFilter.size() > 0)
        {
            for (MensagemRcpd msg : msgToFilter)
            {
                // Only the first reply in this list is inspected, both here and in the button
                // handler below.
                final ArrayList<RetornoMensagem> retornos = mensagemDAO.getAllRetornos(msg.getCodMensagem(), Globals.usuario);

                // A message is shown when it has no reply, or when the first reply has no Date
                // creation value. A reply with a creation date, which exibeMsgCodigo sets, keeps
                // that message hidden.
                if ((retornos.size() > 0 && !(retornos.get(0).getCriacao() instanceof Date)) || retornos.size() == 0)
                {
                    // Instanciando o alert dialog
                    final AlertDialog dialog = new AlertDialog.Builder(this).create();
                    // Obtendo a view customizada do dialog
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_mensagem_default, null);
                    dialog.setCancelable(false);
                    ImageView mIvIconeApp  = (ImageView) dialogView.findViewById(R.id.ivIconeApp);
                    TextView mTvTitleApp   = (TextView) dialogView.findViewById(R.id.tvAppHeader);
                    Button   mBtPositivo   = (Button) dialogView.findViewById(R.id.btPositivo);
                    Button   mBtNegativo   = (Button) dialogView.findViewById(R.id.btNegativo);
                    TextView mTvMensagem   = (TextView) dialogView.findViewById(R.id.tvMensagem);

                    mTvTitleApp.setText(msg.getTitulo());
                    mIvIconeApp.setImageResource(R.drawable.ic_atencao_b);
                    mBtNegativo.setVisibility(View.GONE);
                    mBtPositivo.setText(msg.getLabelBotao());
                    mTvMensagem.setText(msg.getTexto());
                    mBtPositivo.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // The code dialog opens only when a reply exists with a null creation
                            // date; a message with no reply is just dismissed.
                            if (retornos.size() > 0)
                            {
                                if (retornos.get(0).getCriacao() == null)
                                {
                                    exibeMsgCodigo(retornos.get(0));
                                }
                            }
                            dialog.dismiss();
                        }
                    });

                    // Emitindo Vibration para chamar a atenção.
                    ((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
                    dialog.setView(dialogView);
                    dialog.show();
                }
            }
        }
    }



    /**
     * Asks for the confirmation code of a reply; a correct code stamps the reply with the current
     * time and saves it, so verificaMensagemAviso stops showing its message.
     */
    public void exibeMsgCodigo(final RetornoMensagem retMsg)
    {
        // Instanciando o alert dialog
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Obtendo a view customizada do dialog
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cod_chip, null);
        dialog.setCancelable(false);
        Button   mBtPositivo   = (Button) dialogView.findViewById(R.id.btPositivo);
        Button   mBtNegativo   = (Button) dialogView.findViewById(R.id.btNegativo);
        final EditText edCodigo = (EditText) dialogView.findViewById(R.id.edCodigo);


        mBtPositivo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Codes shorter than 20 characters are rejected; the length check counts untrimmed
                // text, while the comparison below uses trimmed text.
                if (edCodigo.equals("") || edCodigo.getText().length() < 20)
                {
                    Globals.mensagemErro("Atenção!", "Informe um código válido!", Principal.this);
                }
                else
                {
                    // A wrong code of valid length shows no message; the dialog just closes.
                    if (edCodigo.getText().toString().trim().equals(retMsg.getRetorno().trim()))
                    {
                        ArrayList<RetornoMensagem> retornosList = new ArrayList<>();
                        // Setting the creation date before saving marks the reply as answered.
                        retMsg.setCriacao(new Date());
                        retornosList.add(retMsg);
                        MensagemAvisoDAO mMensagemDAO = new MensagemAvisoDAO(banco);
                        mMensagemDAO.insertOrUpdateRetorno(retornosList);

                        Globals.mensagemErro("Validado!", "O código informado é válido, para enviar ao servidor vá ao menu " +
                                "TRANSMITIR e pressione o botão TRANSMITIR PEDIDO.", Principal.this);
                    }
                }
                // Runs on every path, so the dialog closes after an error or a mismatch as well
                // and must be reopened from the notice message.
                dialog.dismiss();
            }
        });

        mBtNegativo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
        }
        });

        dialog.setView(dialogView);
        dialog.show();

    }


}
