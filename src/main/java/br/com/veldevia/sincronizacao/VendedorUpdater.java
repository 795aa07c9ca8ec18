/*
 * Downloads the seller record from /ws/vendedor and stores it through the given VendedorDAO,
 * running as a BDUpdater task.
 */
package br.com.veldevia.sincronizacao;

import br.com.veldevia.rcpd.model.Vendedor;
import br.com.veldevia.rcpdaws.bd.local.VendedorDAO;

public class VendedorUpdater extends BDUpdater {
	
	Updater<Vendedor> updater;
	private VendedorDAO dao;

	/**
	* Construtor.
	*/
	public VendedorUpdater(UpdaterUI ui, VendedorDAO dao) {
		super(ui);
		this.dao = dao;
	}

	/**
	 * Sincroniza os dados do vendedor com o servidor.
   */
	@Override
	public void run() {
		// Failures end up in errorMessage rather than propagating, and running is cleared on every
		// path.
		try {
			updateVendedor();
		} catch (Throwable e) {
			e.printStackTrace();
			this.errorMessage = e.getMessage();
		} finally {
			this.running = false;
		}
	}
	
	/**
	 * A null record counts as a login failure, so nothing is written to the DAO.
	 */
	public void updateVendedor() {
		updater = new Updater<Vendedor>();
    
    	Vendedor vendedor = updater.getEntity("/ws/vendedor", Vendedor.class);
    
    	if(vendedor == null) {
    		throw new LoginIncorreto();
    	}
    	dao.insertOrUpdate(vendedor);
	}
	
}
