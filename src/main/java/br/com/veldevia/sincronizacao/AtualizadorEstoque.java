/*
 * Downloads stock data for one centro in an AsyncTask that the constructor starts, with a
 * non-cancelable progress dialog shown meanwhile. The background step loads the application's
 * database, sets connection credentials from Globals, authenticates, and runs an EstoqueUpdater
 * with this object as its UI. Failures are printed and make the task return false. The dialog is
 * dismissed afterward in either case.
 */
package br.com.veldevia.sincronizacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.bd.EstoqueDAO;

public class AtualizadorEstoque implements UpdaterUI{
	SQLiteDatabase banco;
	AplicacaoRCPD app;
	UpdaterUI[] params;
	String centro;
	private ProgressDialog prgDlg;

	@Override
	public void showMessage(String msg) {
	}
	
	
	final Context context;

	/**
	 * Starts the task at once. The db argument is replaced by the application's database inside
	 * instanciaVariaveis.
	 */
	public AtualizadorEstoque(SQLiteDatabase db, Context context, String centro) {
		banco = db;
		this.context = context;
		this.centro = centro;
		DownloadEstoque download = new DownloadEstoque();
		download.execute(this);
	}
	   
	public void instanciaVariaveis(){
		app = (AplicacaoRCPD) context.getApplicationContext();
		banco = app.getBanco();
		ConnectionFactory.setParameter(
				Globals.usuario,
				Globals.senha);
	}
	
	/**
	 * The null check keeps a second dialog from being stacked. dismissProgressDialog resets the
	 * field to null, so the next call creates a fresh dialog.
	 */
	public void showProgressDialog(){
		if(prgDlg == null){
			prgDlg = new ProgressDialog(context);
			prgDlg.setCancelable(false);
			prgDlg.setIndeterminate(true);
			prgDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			prgDlg.setTitle("Aguarde!");
			prgDlg.setMessage("Atualizando estoques...");
			prgDlg.show();
		}
			
	}
	
	public void dismissProgressDialog(){
		if(prgDlg != null && prgDlg.isShowing()){
			prgDlg.dismiss();
			prgDlg = null;
		}
	}
	
	
	@Override
	public void showMessage(String msg, String msgdetail) {
		
	}
	
	class DownloadEstoque extends AsyncTask<UpdaterUI, Integer, Boolean> {

		@Override
		protected void onPreExecute(){
			showProgressDialog();
		}
		
		@Override
		protected Boolean doInBackground(UpdaterUI... updaters) {
			try {
				instanciaVariaveis();

				app.autenticar(
						Globals.usuario,
						Globals.senha);

				
				EstoqueDAO estoqueDAO = new EstoqueDAO(banco);
				EstoqueUpdater estoqueUpdater = new EstoqueUpdater(updaters[0],
						app, centro);
					estoqueUpdater.execute();
				

			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread whether result is true or false.
			dismissProgressDialog();
		}

	}

}
