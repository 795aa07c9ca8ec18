/*
 * Sends a password change request through PasswordService on a background thread while a
 * non-cancelable progress dialog blocks the activity, then reports the outcome. The service result
 * is both returned and kept in the response field, and any exception is kept in the exception
 * field for onPostExecute to read on the UI thread.
 */
package br.com.veldevia.rcpdaws.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.com.veldevia.rcpd.ws.RcpdResponse;
import br.com.veldevia.rcpd.ws.senha.AlteracaoSenhaParam;
import br.com.veldevia.rcpdaws.dialogs.MessageDialog;
import br.com.veldevia.rcpdaws.tasks.interfaces.ExecuteTask;
import br.com.veldevia.sincronizacao.PasswordService;

public class PasswordTask extends AsyncTask<AlteracaoSenhaParam,Void,RcpdResponse>{

    private Activity activity;
    private Exception exception;
    private RcpdResponse response;
    private ProgressDialog progressDialog;
    private ExecuteTask executeSucesso;

    public PasswordTask(Activity activity, ExecuteTask executeSucesso) {
        this.activity = activity;
        this.executeSucesso = executeSucesso;
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("Aguarde");
        progressDialog.setMessage("Requisitando alteração de senha...");
        progressDialog.show();
    }

    @Override
    protected RcpdResponse doInBackground(AlteracaoSenhaParam... strings) {
        response = null;

        try {
            // Only the first parameter is used; calling execute with none raises an exception here
            // that is caught and reported like a service failure.
            AlteracaoSenhaParam parms = strings[0];
            return  response = new PasswordService().changePassword(activity, parms);

        } catch (Exception ex){
            exception = ex;
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(RcpdResponse rcpdResponse){
        super.onPostExecute(rcpdResponse);
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // A dialog appears whenever the service returned a response or threw, showing the error
        // text or the response message; executeSucesso runs only when neither happened.
        if(response != null || exception != null) {
            new MessageDialog(activity)
                    .showOkMessage("Atenção!",
                            exception != null ? "Erro ao realizar alteração de senha: " + exception.getMessage()
                                    : response.getMessage());
        } else {
            executeSucesso.execute();
        }
    }
}
