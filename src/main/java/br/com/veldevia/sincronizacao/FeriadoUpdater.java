/*
 * Downloads holidays, per-centre holidays and per-centre cut-off times, storing each list through
 * its own DAO before requesting the next. Nothing is caught inside updateCentros. The first failed
 * download or insert therefore stops the remaining sections, and run turns it into errorMessage
 * and always clears running.
 */
package br.com.veldevia.sincronizacao;

import br.com.veldevia.rcpd.model.Feriado;
import br.com.veldevia.rcpd.model.FeriadoCentro;
import br.com.veldevia.rcpd.model.HorarioCorteCentro;
import br.com.veldevia.rcpdaws.bd.FeriadoCentroDAO;
import br.com.veldevia.rcpdaws.bd.FeriadoDAO;
import br.com.veldevia.rcpdaws.bd.HorarioCorteCentroDAO;

import java.util.List;

public class FeriadoUpdater extends BDUpdater {
    private List<Feriado> feriadoList;
    private List<FeriadoCentro> feriadoCentroList;
    private List<HorarioCorteCentro> horarioCorteCentroList;
    private FeriadoDAO dao;
    private FeriadoCentroDAO daoCentro;
    private HorarioCorteCentroDAO horarioCorteCentroDAO;

    public FeriadoUpdater(UpdaterUI ui, FeriadoDAO dao, FeriadoCentroDAO daoCentro, HorarioCorteCentroDAO horarioCorteCentroDAO) {
        super(ui);
        this.dao = dao;
        this.daoCentro = daoCentro;
        this.horarioCorteCentroDAO = horarioCorteCentroDAO;
    }

    @Override
    public void run() {
        try {
            updateCentros();
        } catch (Throwable e) {
            errorMessage = e.getMessage();
        } finally {
            running = false;
        }
    }

    public void updateCentros() throws Exception {
        Updater<Feriado> upd = new Updater<Feriado>();
        feriadoList = upd.getEntities("/ws/feriados", Feriado[].class);
        Thread t = new Thread() {
            public void run() {
                dao.insertOrUpdate(feriadoList);
            }
        };
        // run() instead of start() keeps the insert on the calling thread, so holidays are written
        // before the centre holidays are requested.
        t.run();
        Updater<FeriadoCentro> upd2 = new Updater<FeriadoCentro>();
        feriadoCentroList = upd2.getEntities("/ws/feriadoscentro", FeriadoCentro[].class);
        t = new Thread() {
            public void run() {
                daoCentro.insertOrUpdate(feriadoCentroList);
            }
        };
        t.run();

        Updater<HorarioCorteCentro> upd3 = new Updater<HorarioCorteCentro>();
        horarioCorteCentroList = upd3.getEntities("/ws/horarioscortecentro", HorarioCorteCentro[].class);
        Thread t2 = new Thread(){
            public void run(){
                horarioCorteCentroDAO.insertOrUpdate(horarioCorteCentroList);
            }
        };
        // Same synchronous pattern: the cut-off times are stored before the method returns and run
        // clears running.
        t2.run();

    }
}
