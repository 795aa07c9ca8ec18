/*
 * Screen that refreshes the app's images from the server on request. The button starts an
 * AsyncTask that first checks the saved user and password through the seller updater, then stores
 * the server URL and runs the image updater. Each step is reported by appending text to a message
 * view. The atualizacoesTerminadas flag is cleared while the task runs, and it blocks leaving the
 * screen or starting a second run until onPostExecute sets it again.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.ConfigConnectionsWSServerEnum;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.bd.local.VendedorDAO;
import br.com.veldevia.sincronizacao.ConnectionFactory;
import br.com.veldevia.sincronizacao.ImagesUpdater;
import br.com.veldevia.sincronizacao.UpdaterUI;
import br.com.veldevia.sincronizacao.VendedorUpdater;

public class AtualizarImagens extends AppCompatActivity implements UpdaterUI{

	/**
	 * True while no update task is running; it is read on the UI thread and reset in
	 * onPostExecute, which also runs there.
	 */
	boolean atualizacoesTerminadas = true;
	private RelativeLayout headerBackGround;
	private ImageView imageBack;
	private LinearLayout backGround;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atualizarimagens);
		getSupportActionBar().hide();
		TextView textView = (TextView) findViewById(R.id.tvAppHeader);
		textView.setText(this.getTitle());
		try {
			btConectar = (Button) findViewById(R.id.atuimg_transm);
			btVoltar = (Button) findViewById(R.id.atuimg_voltar);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		imageBack = findViewById(R.id.appImageView);
		headerBackGround = findViewById(R.id.rlheader);
		backGround = findViewById(R.id.ltAmarelo);
		// The version name picks the colour scheme: any name containing "beta", in any case, gets
		// the beta look.
		boolean beta = Globals.versionCurrentApp.toUpperCase().contains("BETA");
		setAmbiente(beta);
	}

	private void setAmbiente(boolean b) {
		if (!b) {

			// setBackground exists only from API 16, so older devices use setBackgroundDrawable
			// with the same drawables.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				imageBack.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.triagulo));
				headerBackGround.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.roxo_prati));
				backGround.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.yellow));
			} else {
				imageBack.setBackground(ContextCompat.getDrawable(this, R.drawable.triagulo));
				headerBackGround.setBackground(ContextCompat.getDrawable(this, R.color.roxo_prati));
				backGround.setBackground(ContextCompat.getDrawable(this, R.color.yellow));
			}
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				imageBack.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.triagulo_beta));
				headerBackGround.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.cinza));
				backGround.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.branco));
			} else {
				imageBack.setBackground(ContextCompat.getDrawable(this, R.drawable.triagulo_beta));
				headerBackGround.setBackground(ContextCompat.getDrawable(this, R.color.cinza));
				backGround.setBackground(ContextCompat.getDrawable(this, R.color.branco));
			}
		}
	}

	@Override
	public void onBackPressed(){
		if(atualizacoesTerminadas)
			finish();
		else
			Toast.makeText(this, "Atualizações em andamento. Aguarde...", Toast.LENGTH_SHORT).show();	
	}
	
	public void voltar(View b){
		if(atualizacoesTerminadas)
		finish();
		else{
			Toast.makeText(this, "Atualizações em andamento. Aguarde...", Toast.LENGTH_SHORT).show();
		}
	}
	
	Button btConectar, btVoltar;
	
	public void habilitarBotao(){
		try{
			// Posted to the UI thread so that it can be called from the background task.
			final Runnable r = new Runnable(){
				public void run() {
					btConectar.setEnabled(true);
				}
			};
			runOnUiThread(r);
		
		}catch(Throwable t){}
	}
	
	public boolean isActiveConnection() {

		ConnectivityManager cm = (ConnectivityManager) 
			getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();

		// True only when there is an active network that is both connected and available.
		return ni != null && ni.isConnected() && ni.isAvailable();

	}
	
	public void showMessage(final String message){
		try{
			// Runs on the UI thread because doInBackground calls it; each message is appended, so
			// callers add their own line breaks.
			runOnUiThread(new Runnable(){
				public void run() {
					TextView tv = (TextView) findViewById(R.id.atuimg_msg);
					tv.setText(tv.getText().toString() + message);
					tv.requestLayout();
					tv.postInvalidate();
				}
			});
		
		}catch(Throwable t){}
	}

	public void showMessage(String msg, String error) {

	}
	public void atualizarImagens(View b){
		if(atualizacoesTerminadas){
			atualizacoesTerminadas = false;
			// An AsyncTask instance runs only once, so each click builds a new one, and the
			// activity itself is passed as the UpdaterUI.
			Atualizador at = new Atualizador();
			at.execute(this);
		}else
			Toast.makeText(this, "Atualizações em andamento. Aguarde...", Toast.LENGTH_SHORT).show();
	}
	class Atualizador extends AsyncTask<UpdaterUI,Integer, Boolean>{
	
		/**
		 * Read when the task is constructed, which happens on the UI thread in atualizarImagens.
		 */
		SQLiteDatabase localDB = ((AplicacaoRCPD)getApplication()).getBancoLocal();
		
		protected void onPostExecute(Boolean result) {
			atualizacoesTerminadas = true;
		}

		@Override
		protected Boolean doInBackground(UpdaterUI... p) {
			// The server URL comes from the version's configuration rather than the stored
			// parameter, and spaces are stripped from it and from the credentials.
			String urlBase = ConfigConnectionsWSServerEnum.getConfig(Globals.versionCurrentApp).getServerUrl();
			urlBase = urlBase.replaceAll(" ", "");

			String vendedor = Globals.usuario;
			String senha = Globals.senha;

			String url = urlBase.replaceAll(" ", "");
			vendedor = vendedor.replaceAll(" ", "");
			senha = senha.replaceAll(" ", "");

			ConnectionFactory.setParameter(vendedor, senha);

			showMessage("Verificando login/senha...\n");

			VendedorUpdater atualizadorVendedores = new VendedorUpdater(p[0], new VendedorDAO(localDB));

			try {

				// If the seller update throws, the steps below are skipped, so the URL is saved
				// and images are fetched only after it succeeds.
				atualizadorVendedores.execute();

				showMessage("Usuário autenticado!\n" +
						"Verificando atualização de imagens...\n");

				((AplicacaoRCPD) getApplication()).gravarURL(url);

				ImagesUpdater atualizador = new ImagesUpdater(((AplicacaoRCPD) getApplication()).getBaseContext(), p[0]);
				atualizador.execute();

				showMessage("Atualização de imagens concluída com sucesso!\n");
			} catch (Throwable t) {
				showMessage("ERRO: " + t.getMessage() + "\n");
			}

			// Returns true even after an error; the result is ignored, and onPostExecute only
			// allows leaving and restarting again.
			return true;
		}
	
	}
}
