/*
 * Downloads a tutorial PDF in the background and opens it in a viewer. onPreExecute clears
 * Globals.caminhoPdf and shows a progress dialog that cannot be cancelled. doInBackground sets the
 * seller's credentials on ConnectionFactory and runs a TutorialsUpdater for the given file name.
 * onPostExecute closes the dialog and opens the viewer only if Globals.caminhoPdf holds a
 * non-empty path by then.
 */
package br.com.veldevia.rcpdaws.android.utils;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.sincronizacao.ConnectionFactory;
import br.com.veldevia.sincronizacao.TutorialsUpdater;
import br.com.veldevia.sincronizacao.UpdaterUI;

import java.io.File;

public class DownloadTutorials extends AsyncTask<UpdaterUI, Integer, Void> {

    private final Context ctx;
    private SQLiteDatabase localDB;
    private String nomeArquivo;
    private ProgressDialog prgDlg;

    public DownloadTutorials(Context ctx, String nomeArquivo){
        this.ctx = ctx;
        this.nomeArquivo = nomeArquivo;
    }

    @Override
    protected void onPreExecute(){
        localDB = ((AplicacaoRCPD)ctx.getApplicationContext()).getBancoLocal();

        // Cleared before each run so that a path left by an earlier download never reopens a file
        // when this one fails.
        Globals.caminhoPdf = "";

        prgDlg = new ProgressDialog(this.ctx);
        prgDlg.setCancelable(false);
        prgDlg.setIndeterminate(true);
        prgDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        prgDlg.setTitle("Aguarde!");
        prgDlg.setMessage("Efetuando download do arquivo pdf...");
        prgDlg.show();

    }

    @Override
    protected Void doInBackground(UpdaterUI... params) {
        String codigo = ((AplicacaoRCPD) ctx.getApplicationContext()).getCodigoVendedor();
        String senha  = ((AplicacaoRCPD) ctx.getApplicationContext()).getSenhaVendedor();

        // All spaces are removed from code and password, so "12 34" is sent as "1234".
        ConnectionFactory.setParameter(codigo.replaceAll(" ","" ), senha.replaceAll(" ", ""));

        try
        {
            // execute must be given at least one UpdaterUI. With none, params[0] throws and the
            // error is only logged, like any other failure here.
            TutorialsUpdater updater = new TutorialsUpdater(params[0], nomeArquivo, ctx);
            updater.execute();
        }
        catch(Throwable t)
        {
            Log.e("RCPD", "ERRO - DownloadTutorialsTask: " +  t.getMessage());
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void v) {

        prgDlg.dismiss();
        if(!Globals.caminhoPdf.equals("")){
            Uri path = Uri.fromFile(new File(Globals.caminhoPdf));
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pdfIntent.setDataAndType(path, "application/pdf");

            try
            {
                ctx.startActivity(pdfIntent);
            }
            catch(ActivityNotFoundException e)
            {
                // When no installed app can show PDFs, the error is only logged and nothing is
                // shown to the user.
                Log.e("RCPD", "ERRO - Abrir tutorial pdf: " +  e.getMessage());
            }

        }

    }
}
