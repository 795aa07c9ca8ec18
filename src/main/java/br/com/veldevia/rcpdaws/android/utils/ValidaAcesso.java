/*
 * Validates a seller's access by running VendedorAcessoUpdater on a background thread and, when it
 * passes, saves the credentials to preferences. The constructor normalises the login.
 * doInBackground hands it and the password to ConnectionFactory before running the updater.
 * onPostExecute either shows the failure message or stores the values and calls onSuccess. execute
 * must get one UpdaterUI argument, which goes to the updater.
 */
package br.com.veldevia.rcpdaws.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.dialogs.MessageDialog;
import br.com.veldevia.rcpdaws.dialogs.interfaces.DialogAction;
import br.com.veldevia.rcpdaws.tasks.interfaces.ExecuteTask;
import br.com.veldevia.sincronizacao.ConnectionFactory;
import br.com.veldevia.sincronizacao.UpdaterUI;
import br.com.veldevia.sincronizacao.VendedorAcessoUpdater;

public class ValidaAcesso extends AsyncTask<UpdaterUI, Integer, Boolean> {
    private Activity activity;
    private String login, cpfCnpj, senha, msgValidacao;
    private ProgressDialog mProgress;
    private ExecuteTask onSuccess, onFailure;

    final Context context;

    public ValidaAcesso(Context context, Activity activity, String login, String cpfCnpj, String senha,
                        ExecuteTask onFailure, ExecuteTask onSuccess) {
        this.context = context;
        // Logins shorter than 6 characters that start with neither 0 nor 2 get a leading 0: "1234"
        // becomes "01234", while "2345" and "123456" stay as they are.
        this.login = ((login.charAt(0) != '0') && (login.trim().length() < 6) && (login.charAt(0) != '2')) ? "0"+login : login;
        this.cpfCnpj = cpfCnpj;
        this.senha = senha;
        this.activity = activity;
        this.onFailure = onFailure;
        this.onSuccess = onSuccess;
    }

    @Override
    protected void onPreExecute() {
        mProgress = ProgressDialog.show(context, context.getString(R.string.aguarde),
                context.getString(R.string.validandoAcesso));
    }

    @Override
    protected Boolean doInBackground(UpdaterUI... params) {
        // Spaces are removed after the padding, so "12 34" (trimmed length 5) first becomes "012
        // 34" and then "01234".
        login = login.replaceAll(" ", "");
        senha = senha.replace("", "");
        ConnectionFactory.setParameter(login, senha);
        VendedorAcessoUpdater atualizaBanco = new VendedorAcessoUpdater(params[0], cpfCnpj.trim());
        // Globals are set before the updater runs, so they hold these values even when validation
        // fails.
        Globals.usuario = login;
        Globals.senha = senha;
        try {
            atualizaBanco.execute();
            return true;
        } catch (Throwable th) {
            // Any Throwable counts as denied access; its message is the text shown in the dialog.
            msgValidacao = th.getMessage();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mProgress.dismiss();
        if (!result) {
            MessageDialog msgDialog = new MessageDialog(activity);
            DialogAction dialogAction = new DialogAction() {

                @Override
                public void execute() {
                    onFailure.execute();
                }
            };

            msgDialog.showOkMessage("Acesso Negado!", msgValidacao, dialogAction);
        } else {
            // Values are stored before onSuccess runs, so the callback can read them; the saved
            // login is the space-stripped one and cpfCnpj is saved untrimmed.
            SharedPreferencesManager.saveStringPreference(context, SharedPreferencesManager.KEY_VERSION_APP, Globals.versionCurrentApp);
            SharedPreferencesManager.saveStringPreference(context, SharedPreferencesManager.KEY_USER_NAME, login);
            SharedPreferencesManager.saveStringPreference(context, SharedPreferencesManager.KEY_CPF_CNPJ, cpfCnpj);
            SharedPreferencesManager.saveStringPreference(context, SharedPreferencesManager.KEY_USER_PASSWORD, senha);
            onSuccess.execute();
        }

    }

}
