/*
 * Shows a non-cancelable login dialog over an Activity, styled for the production or test
 * environment depending on whether the current app version contains "beta" in any case. The
 * entered user and password go to the ExecuteTaskWhithParam given to the constructor, and the
 * dialog then closes. From the same dialog the user can wipe all local data after a yes/no
 * MessageDialog, which also ends the process. When online, the user can instead close it and
 * request a token through SolicitarTokenDialog, whose success opens a fresh LoginDialog with the
 * same callback. show() must run before setAmbiente, since it assigns the view fields that
 * setAmbiente paints.
 */
package br.com.veldevia.rcpdaws.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.NetworkConnectionUtils;
import br.com.veldevia.rcpdaws.android.utils.SharedPreferencesManager;
import br.com.veldevia.rcpdaws.dialogs.interfaces.DialogAction;
import br.com.veldevia.rcpdaws.tasks.interfaces.ExecuteTask;
import br.com.veldevia.rcpdaws.tasks.interfaces.ExecuteTaskWhithParam;
import br.com.veldevia.sincronizacao.UpdaterUI;

import java.util.Calendar;

public class LoginDialog implements UpdaterUI  {

    /**
     * Host activity, used for inflating, reading preferences, looking up layoutBotoes and creating
     * the follow-up dialogs.
     */
    private Activity activity;

    /**
     * Receives the user first and the password second, only when both fields are non-empty; it is
     * also handed on to the LoginDialog rebuilt after a token request.
     */
    private ExecuteTaskWhithParam onLogin;

    /**
     * Assigned in show() and recolored by setAmbiente, so they are null until show() has run.
     */
    private Button btLogar, btLimparDados, btAlteraSenha;

    private ImageView imageBack;
    private RelativeLayout headerBackGround;
    private LinearLayout backGround;
    /**
     * Button bar of the host activity's own layout, not of the dialog; show() hides it and nothing
     * in this class makes it visible again.
     */
    private LinearLayout layoutBotoes;


    public LoginDialog(Activity activity, ExecuteTaskWhithParam onLogin) {
        this.activity = activity;
        this.onLogin = onLogin;
    }

    public void show() {

        layoutBotoes = (LinearLayout) activity.findViewById(R.id.layoutBotoes);
        // Hidden before the dialog appears, so the host activity's layout must contain
        // R.id.layoutBotoes.
        layoutBotoes.setVisibility(View.INVISIBLE);

        final AlertDialog alert = new AlertDialog.Builder(activity).create();
        View viewDialog = LayoutInflater.from(activity).inflate(R.layout.dialog_login, null);

        // Back and outside taps cannot close it, so the only exits are a passed field check in
        // doLogin, the password-change path or the data wipe.
        alert.setCancelable(false);

        ImageView ivIcon =  (ImageView) viewDialog.findViewById(R.id.ivIconeApp);
        TextView tvAppHeader =  (TextView) viewDialog.findViewById(R.id.tvAppHeader);
        TextView tvYear = (TextView) viewDialog.findViewById(R.id.tvYearPrati);
        TextView tvAmbiente = (TextView) viewDialog.findViewById(R.id.tvAmbiente);
        TextView tvUserName = (TextView) viewDialog.findViewById(R.id.tvUserName);

        btLogar = (Button) viewDialog.findViewById(R.id.btLogar);
        btLimparDados = (Button) viewDialog.findViewById(R.id.btLimparDados);
        btAlteraSenha = (Button) viewDialog.findViewById(R.id.btAlterarSenhaLogin);

        final EditText edUsuario = (EditText) viewDialog.findViewById(R.id.edUsuario);
        final EditText edSenha = (EditText) viewDialog.findViewById(R.id.edSenha);

        imageBack = (ImageView) viewDialog.findViewById(R.id.appImageView);
        headerBackGround = (RelativeLayout) viewDialog.findViewById(R.id.rlheader);
        backGround = (LinearLayout) viewDialog.findViewById(R.id.ltAmarelo);

        tvAppHeader.setText("Login");
        ivIcon.setImageResource(R.drawable.ic_login);

        // The name line shows the stored value under "vendedorKey".
        tvUserName.setText(SharedPreferencesManager.getStringPreference(activity, "vendedorKey"));

        // The year comes from the device clock at the moment show() runs.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        tvYear.setText(year +" Exemplo-Farma");

        // A version such as "3.4-beta" matches because the check upper-cases first, so the warning
        // text is shown ending in " | 3.4-beta"; a version such as "3.4" is shown as is.
        String textoAmbiente = Globals.versionCurrentApp.toUpperCase().contains("BETA") ?
                                    "Atenção o Sistema está em Ambiente de Teste | "+Globals.versionCurrentApp :
                                    Globals.versionCurrentApp.replace("-beta", "");
        tvAmbiente.setText(textoAmbiente);

        AndroidUtils.hideKeyboard(edUsuario, activity, alert.getWindow());

        // One-shot prefill: when the flag is set, user and password are copied from preferences
        // and the flag is cleared at once, so the next show() starts with empty fields.
        if (SharedPreferencesManager.getBooleanPreference(activity, "insereLoginKey")) {
            edUsuario.setText(SharedPreferencesManager.getStringPreference(activity, "userKey"));
            edSenha.setText(SharedPreferencesManager.getStringPreference(activity, "passwordKey"));
            SharedPreferencesManager.saveBooleanPreference(activity, "insereLoginKey", false);
        }

        // Same case-insensitive "BETA" test as the footer text, so the colors and the warning
        // agree.
        boolean isTestEnv = Globals.versionCurrentApp.toUpperCase().contains("BETA");
        // Must come after the findViewById calls above, because setAmbiente paints the fields they
        // assign.
        setAmbiente(isTestEnv);

        btLogar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doLogin(edUsuario, edSenha, alert);
            }
        });

        btLimparDados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensagemLimparDados();
            }
        });

        btAlteraSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Changing the password needs the network; offline, this dialog stays open and
                // only an OK message is added on top of it.
                if(NetworkConnectionUtils.isOnline(activity.getBaseContext())) {
                    // Closed before the token dialog opens, so success is handled by building a
                    // new LoginDialog rather than reshowing this one.
                    alert.dismiss();
                    ExecuteTask onTokenValid = new ExecuteTask() {
                        @Override
                        public void execute() {
                            LoginDialog loginDialog = new LoginDialog(activity, onLogin);
                            loginDialog.show();
                        }
                    };

                    SolicitarTokenDialog solicitarTokenDialog = new SolicitarTokenDialog(activity, onTokenValid);
                    solicitarTokenDialog.show();
                }
                else{
                    MessageDialog messageDialog = new MessageDialog(activity);
                    messageDialog.showOkMessage("Atenção", "Somente é possível realizar a alteração da senha quando o dispositivo está conectado internet.\n\nPor favor, habilite o Wi-Fi ou Dados Móveis.");
                }
            }
        });

        alert.setView(viewDialog);
        alert.show();

    }

    /**
     * Paints the image, header, body and all three buttons: production uses triagulo, roxo_prati,
     * yellow and a green login button, while test uses triagulo_beta, cinza and branco. Below API
     * 16 the older setBackgroundDrawable is called, because setBackground first appears in API 16.
     */
    private void setAmbiente(boolean isTestEnv) {

        if(!isTestEnv) { // Ambiente de Produção

            if (Build.VERSION.SDK_INT < 16 ) {
                imageBack.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.triagulo));
                headerBackGround.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.roxo_prati));
                backGround.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.yellow));
                btLogar.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.green));
                btAlteraSenha.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.roxo_prati));
                btLimparDados.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.roxo_prati));
            }
            else{
                imageBack.setBackground(ContextCompat.getDrawable(activity, R.drawable.triagulo));
                headerBackGround.setBackground(ContextCompat.getDrawable(activity, R.color.roxo_prati));
                backGround.setBackground(ContextCompat.getDrawable(activity, R.color.yellow));
                btLogar.setBackground(ContextCompat.getDrawable(activity, R.color.green));
                btAlteraSenha.setBackground(ContextCompat.getDrawable(activity, R.color.roxo_prati));
                btLimparDados.setBackground(ContextCompat.getDrawable(activity, R.color.roxo_prati));
            }
        }
        else { // Ambiente de Teste

            if (Build.VERSION.SDK_INT < 16 ) {

                imageBack.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.triagulo_beta));
                headerBackGround.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.cinza));
                backGround.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.branco));
                btLogar.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.cinza));
                btAlteraSenha.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.cinza));
                btLimparDados.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.cinza));
            }
            else{

                imageBack.setBackground(ContextCompat.getDrawable(activity, R.drawable.triagulo_beta));
                headerBackGround.setBackground(ContextCompat.getDrawable(activity, R.color.cinza));
                backGround.setBackground(ContextCompat.getDrawable(activity, R.color.branco));
                btLogar.setBackground(ContextCompat.getDrawable(activity, R.color.cinza));
                btAlteraSenha.setBackground(ContextCompat.getDrawable(activity, R.color.cinza));
                btLimparDados.setBackground(ContextCompat.getDrawable(activity, R.color.cinza));
            }
        }
    }

    /**
     * UpdaterUI callbacks are accepted and ignored.
     */
    public void showMessage(String mensagem) {}
    public void showMessage(String title, String mensagem) {}

    /**
     * Checks the user first, then the password, flagging and focusing only the first empty field;
     * only exactly empty text fails, so spaces count as input.
     */
    private void doLogin(EditText usuario, EditText senha, AlertDialog alert){

        String txUsuario = usuario.getText().toString();
        String txSenha = senha.getText().toString();

        if(txUsuario.equals("")){
            usuario.setError("INFORME O USUÁRIO!");
            usuario.requestFocus();
            return;
        }
        else if(txSenha.equals("")){
            senha.setError("INFORME A SENHA!");
            senha.requestFocus();
            return;
        }

        // The callback runs first, and the dialog closes right after it returns whatever it did,
        // so retrying after a failed login needs a new dialog.
        onLogin.execute(txUsuario, txSenha);
        alert.dismiss();
    }

    /**
     * Asks for confirmation before wiping; "Não" gets a null action, which MessageDialog swaps for
     * a no-op so that button still shows.
     */
    public void mensagemLimparDados() {

        String msg = "Ao limpar dados, o banco de dados atual será excluído e um novo será criado." +
                " Se possuir pedidos pendentes de envio, eles serão excluídos. Deseja limpar dados agora?";

        MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.showYesNoMessage("Atenção!", msg, "Sim", new DialogAction() {
            @Override
            public void execute() {
                limparDados();
            }
        },"Não", null);
    }

    /**
     * Clears the data through AplicacaoRCPD, then ends the process with status 0, so the app
     * starts over from scratch the next time it opens.
     */
    public void limparDados()
    {
        AplicacaoRCPD app = (AplicacaoRCPD) activity.getApplication();
        app.clearApplicationData();
        System.exit(0);
    }
}
