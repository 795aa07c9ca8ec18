/*
 * Makes sure a named tutorial file exists in a Tutoriais folder on external storage, downloading
 * it over Wi-Fi when it is absent, and publishes its path in Globals.caminhoPdf. run passes the
 * name given to the constructor and reports any thrown error through errorMessage.
 */
package br.com.veldevia.sincronizacao;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.android.utils.Globals;

import java.io.File;
import java.io.FileOutputStream;

public class TutorialsUpdater extends BDUpdater {

	String nomeArquivo;
	Context context;

	public TutorialsUpdater(UpdaterUI ui, String nomeArquivo,
			Context context) {
		super(ui);
		this.nomeArquivo = nomeArquivo;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			updateTutorials(nomeArquivo);

		} catch (Throwable e) {
			try {
				errorMessage = e.getMessage();
			} finally {
				running = false;
			}
		} finally {
			running = false;
		}
	}

	public void updateTutorials(String nome) throws Exception {
		String caminho = "";
		// From API level R on, the app-specific external directories are used: the second entry
		// when there is more than one, otherwise the first. Older versions use the external
		// storage root.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			File[] externalStorageVolumes =
					ContextCompat.getExternalFilesDirs(context, null);
			File primaryExternalStorage = externalStorageVolumes.length > 1 ? externalStorageVolumes[1] : externalStorageVolumes[0];
			caminho = primaryExternalStorage.getPath() +
					"/VeldeVia/RCPD/Tutoriais";
		} else {
			caminho = Environment.getExternalStorageDirectory() +
					"/VeldeVia/RCPD/Tutoriais";
		}

		File dir = new File(caminho);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(caminho + "/" + nome);
		// An existing file is never downloaded again, and only its path is published.
		if (!file.exists()) {
			// Downloads only on a Wi-Fi connection. Otherwise the context is cast to Activity, so
			// it must be one, the warning dialog is posted to its UI thread, and caminhoPdf is
			// left unchanged.
			if (AndroidUtils.Network.haveWifiConnection(context)) {
				Updater<Object> updt = new Updater<Object>();

				byte[] data = updt.getBinaryData("/ws/getTutorial?nome="
						+ nome);
				if ((data != null) && (data.length > 0)) {

					FileOutputStream fos = new FileOutputStream(file);
					fos.write(data);
					fos.flush();
					fos.close();
				}
				// The path is set after any download attempt, whether or not data was written.
				Globals.caminhoPdf = file.getPath().toString();
				System.gc();
			} else {
				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Globals.mensagemErro("Atenção",
								"Para esse processo é necessário estar conectado em uma rede wifi", context);
					}
				});
			}
		} else {
			Globals.caminhoPdf = file.getPath().toString();
		}
	}
}
