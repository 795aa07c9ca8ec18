/*
 * Asks the server for the current app version and stores it in a Globals field, running as a
 * BDUpdater task.
 */
package br.com.veldevia.sincronizacao;

import android.util.Log;

import br.com.veldevia.rcpd.controle.Versao;
import br.com.veldevia.rcpdaws.android.utils.Globals;

public class VerificaVersao extends BDUpdater {
	
	private String cpfCnpj;
	Updater<Versao> updater;

	/**
	* Construtor.
	*/
	public VerificaVersao(UpdaterUI ui) {
		super(ui);
	}

	@Override
	public void run() {
		try {
			// On failure the Globals value stays as it was, and the message goes to errorMessage.
			Globals.versaoGooglePlay = retornaVersaoAtual();
		} catch (Throwable e) {
			e.printStackTrace();
			this.errorMessage = e.getMessage();
		} finally {
			this.running = false;
		}
	}
	
	/**
	 * Every exception, including the NullPointerException from a null Versao, is logged and
	 * replaced by FalhaComunicacao, so even a 401 surfaces as FalhaComunicacao.
	 */
	public String retornaVersaoAtual() {
		try {
			updater = new Updater<Versao>();
	    
		    Versao versao = updater.getEntity("/ws/versao", Versao.class);
		    
	
		    return versao.getVersaoAtual();
		} catch (Exception e) {
			Log.e("RCPD", "ERRO - retornaVersaoAtual: " + e.getMessage());
			throw new FalhaComunicacao();
		}
	}
	
}
