/*
 * Fetches centros and then centro-UF records from two web-service endpoints and stores each list
 * through CentroDAO, in that order. BDUpdater.execute runs run() on a worker thread. Any failure
 * is kept as errorMessage for execute to rethrow, and running is cleared in finally so the
 * caller's wait loop ends.
 */
package br.com.veldevia.sincronizacao;

import br.com.veldevia.rcpd.model.Centro;
import br.com.veldevia.rcpd.model.CentroUF;
import br.com.veldevia.rcpdaws.bd.CentroDAO;

import java.util.List;

public class CentroUpdater extends BDUpdater {
	private CentroDAO dao;
	private List<Centro> centros;
	private List<CentroUF> dados;
	
	public CentroUpdater(UpdaterUI ui, CentroDAO dao) {
		super(ui);
		this.dao = dao;
	}

	@Override
	public void run() {
		try {
			updateCentros();
		} catch (Throwable e) {
			errorMessage = e.getMessage();
		}finally{
			running = false;
		}
	}

	public void updateCentros() throws Exception {
		centros = new Updater<Centro>().getEntities(
				"/ws/centros", Centro[].class);

		// Both inserts run on this thread, so execute() returns after centros and dados are stored.
		new Thread(){
			public void run(){
				dao.insertOrUpdate(centros);
			}
		}.run();
		
		// Fetched only after the centros insert finishes. If the first fetch or insert throws, the
		// centro-UF data is never requested.
		dados = new Updater<CentroUF>().getEntities(
				"/ws/centros?tipo=centrosUF", CentroUF[].class);
		
		new Thread(){
			public void run(){
				dao.insertOrUpdateCentrosUFs(dados);
			}
		}.run();
	}
	

}
