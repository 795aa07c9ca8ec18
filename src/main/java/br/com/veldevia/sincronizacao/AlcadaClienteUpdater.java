package br.com.veldevia.sincronizacao;

import br.com.veldevia.rcpd.model.CentroUF;
import br.com.veldevia.rcpd.model.Feriado;
import br.com.veldevia.rcpdaws.bd.FeriadoDAO;

import java.util.List;

public class AlcadaClienteUpdater extends BDUpdater{
	private List<CentroUF> dados;
	private List<Feriado> feriadoList;
	private FeriadoDAO dao;

	public AlcadaClienteUpdater(UpdaterUI ui, FeriadoDAO dao) {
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
		// Only holidays are fetched here. The insert runs on this thread, so execute() returns
		// after feriadoList is stored.
		feriadoList = new Updater<Feriado>().getEntities(
				"/ws/feriados", Feriado[].class);
		
		
		new Thread(){
			public void run(){
				dao.insertOrUpdate(feriadoList);
			}
		}.run();
	}

}
