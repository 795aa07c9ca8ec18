/*
 * Requests a password change token for a user name through PasswordService on a background thread
 * behind a non-cancelable progress dialog, then reports the result. Like PasswordTask, it keeps
 * the service result and any exception in fields that onPostExecute reads on the UI thread.
 */
package br.com.veldevia.rcpdaws.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.com.veldevia.rcpd.ws.RcpdResponse;
import br.com.veldevia.rcpdaws.dialogs.MessageDialog;
import br.com.veldevia.rcpdaws.dialogs.interfaces.DialogAction;
import br.com.veldevia.rcpdaws.tasks.interfaces.ExecuteTask;
import br.com.veldevia.sincronizacao.PasswordService;

public class TokenTask extends AsyncTask<String, Void, RcpdResponse> {

    private Activity activity;
    private ExecuteTask postExecuteSuccess;
    private Exception exception;
    private RcpdResponse response;
    private ProgressDialog progressDialog;

    public TokenTask(Activity activity, ExecuteTask postExecuteSuccess) {
        this.activity = activity;
        this.postExecuteSuccess = postExecuteSuccess;
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("Aguarde");
        progressDialog.setMessage("Solicitando Token para alteração de senha...");
        progressDialog.show();

    }

    @Override
    protected RcpdResponse doInBackground(String... usuario) {
        response = null;

        try {
            // Only the first user name is used; an empty argument list raises an exception that is
            // caught and shown as a token error.
            String param = usuario[0];
            return response = new PasswordService().generateToken(activity, param);

        } catch (Exception ex){
            this.exception = ex;
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(RcpdResponse rcpdResponse){
        super.onPostExecute(rcpdResponse);
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // When the service returned null without throwing, no dialog appears and
        // postExecuteSuccess never runs.
        if(response != null || exception != null) {
            MessageDialog dialog = new MessageDialog(activity);
            // On success the server message is shown, and postExecuteSuccess is handed to the
            // dialog as its OK action rather than run directly.
            if (exception == null) {
                dialog.showOkMessage("Atenção!", response.getMessage(), new DialogAction() {
                    @Override
                    public void execute() {
                        postExecuteSuccess.execute();
                    }
                });
            } else {
                dialog.showOkMessage("Atenção!", "Erro na tentativa de gerar um token: " + exception.getMessage());
            }
        }
    }
}
