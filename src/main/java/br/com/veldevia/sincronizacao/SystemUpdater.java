/*
 * Asks the server whether a newer application package exists and, when one is offered, downloads
 * it into the download folder of external storage as MainActivity.apk. run reports a thrown error
 * through errorMessage and clears running on every path.
 */
package br.com.veldevia.sincronizacao;

import android.os.Environment;

import br.com.veldevia.rcpd.model.DadoAtualizacao;

import java.io.File;
import java.io.FileOutputStream;

public class SystemUpdater extends BDUpdater {

	public SystemUpdater(UpdaterUI ui) {
		super(ui);
	}

	@Override
	public void run() {
		try {
			updateSystem();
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

	Updater<DadoAtualizacao> updt;

	public void updateSystem() throws Exception {
		
		// Any old package is deleted before the version check, so it is gone even when no update
		// follows.
		File arq = new File(
				Environment.getExternalStorageDirectory()
						+ "/download/MainActivity.apk");
		// excluir o apk existente para outra versionar caso exista
		if (arq.exists()) {
			arq.delete();
		}
		updt = new Updater<DadoAtualizacao>();

		DadoAtualizacao simpleUpdateVO = updt.getEntity(
				"/ws/versao", DadoAtualizacao.class);

		// A null answer or a package number of zero or less counts as up to date. A value from 1
		// to 12 shows no message and downloads nothing.
		if (simpleUpdateVO == null
				|| simpleUpdateVO.getPacote() <= 0) {

			showMessage("Versão mais atual já instalada.\n");

		} else {
			//pega o binario
			if (simpleUpdateVO.getPacote() > 12) {

				byte[] data = updt.getBinaryData("/ws/update");
				if ((data != null) && (data.length > 0)) {
					String caminho = Environment.getExternalStorageDirectory()
							+ "/download/";
					File dir = new File(caminho);
					dir.mkdirs();
					String versao;

					// substring(2) drops the first two characters and gives "0012", so a file
					// still present here is renamed to MainActivity0012.apk before the new one is
					// written.
					versao = "000012".substring(2);
					
					File arqu = new File(caminho + "MainActivity.apk");
					if (arqu.exists()) {
						arqu.renameTo(new File(caminho
								+ "MainActivity" + versao + ".apk"));
					}
					File file = new File(dir, "MainActivity.apk");
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(data);
					fos.flush();
					fos.close();
				}
			}
			System.gc();

		}
	}
}
