/*
 * Asks the server whether the seller identified by cpfCnpj has access, running as a BDUpdater task
 * that reports failures through errorMessage.
 */
package br.com.veldevia.sincronizacao;

import android.util.Log;

import br.com.veldevia.rcpd.model.VendedorAcesso;

public class VendedorAcessoUpdater extends BDUpdater {
	
	Updater<VendedorAcesso> updater;

  private String cpfCnpj;

	/**
	* Construtor.
	*/
	public VendedorAcessoUpdater(UpdaterUI ui, String cpfCnpj) {
		super(ui);
		this.cpfCnpj = cpfCnpj;
	}

	/**
	 * Valida no servidor o acesso do vendedor.
   */
	@Override
	public void run() {
		// Any Throwable is kept as errorMessage instead of propagating, and running is cleared in
		// finally whether validation succeeds or fails.
		try {
			validaVendedorAcesso();
		} catch (Throwable e) {
			e.printStackTrace();
			this.errorMessage = e.getMessage();
		} finally {
			this.running = false;
		}
	}
	
	/**
	 * Returns normally when the server sends an object; a null result raises AcessoNegado and a
	 * 401 raises LoginIncorreto, each logged and rethrown unchanged.
	 */
	public void validaVendedorAcesso() {
		try {
			updater = new Updater<VendedorAcesso>();
	    
	    VendedorAcesso vendedorAcesso = updater.getEntity(
	    		"/ws/vendedoracesso?cpfCnpj=" + cpfCnpj, 
	    		VendedorAcesso.class);
	    
	    if(vendedorAcesso == null) {
	    	throw new AcessoNegado();
	    }
		} catch (Exception e) {
			Log.e("RCPD", "ERRO - VendedorAcessoUpdater: " + e.getMessage());
			throw e;
		}
	}
	
}
