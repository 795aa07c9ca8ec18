/*
 * Refreshes strategic free-lot stock and per-centre stock for one centre. Each download runs on
 * the calling thread, but each database update runs on a started thread. The second download
 * therefore overlaps the first update, and both updates can run on the DAO at the same time.
 * Errors from the update threads are collected and rethrown after both joins, and run logs them.
 */
package br.com.veldevia.sincronizacao;

import android.util.Log;

import br.com.veldevia.rcpd.model.EstoqueCentro;
import br.com.veldevia.rcpd.model.EstoqueLivreLoteEstrategico;
import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.bd.EstoqueDAO;

import java.util.List;

public class EstoqueUpdater extends BDUpdater {
    Updater<EstoqueLivreLoteEstrategico> updEL;
    Updater<EstoqueCentro> updEC;
    List<EstoqueLivreLoteEstrategico> estsLivre;
    List<EstoqueCentro> estsCentros;
    private EstoqueDAO dao;
    String centro;
    AplicacaoRCPD app;

    public EstoqueUpdater(UpdaterUI ui, AplicacaoRCPD app, String centro) {
        super(ui);
        dao = new EstoqueDAO(app.getBanco());
        this.app = app;
        this.centro = centro;
    }

    @Override
    public void run() {
        try {
            updateEstoques();
        } catch (Throwable e) {
            errorMessage = e.getMessage();
            Log.e("RCPD", "ERRO updateEstoques: " + errorMessage);
        } finally {
            running = false;
        }
    }

    public void updateEstoques() throws Exception {
        updEL = new Updater<EstoqueLivreLoteEstrategico>();
        estsLivre = updEL.getEntities("/ws/estoqueestrategico?centro=" + centro, EstoqueLivreLoteEstrategico[].class);
        // One slot per update thread, checked in index order after the joins. When both threads
        // fail, only the free-lot error is rethrown, wrapped with its message and cause.
        final Throwable[] erros = new Throwable[2];
        Thread t = new Thread() {
            public void run() {
                try {
                    dao.updateLivreLote(estsLivre, centro);
                } catch (Throwable e) {
                    erros[0] = e;
                }
            }
        };
        t.start();
        updEC = new Updater<EstoqueCentro>();
        estsCentros = updEC.getEntities("/ws/estoques?centro=" + centro, EstoqueCentro[].class);
        Thread tec = new Thread() {
            public void run() {
                try {
                    dao.updateCentros(estsCentros, centro);
                } catch (Throwable e) {
                    erros[1] = e;
                }
            }
        };
        tec.start();
        // Joining both threads ensures both updates have ended before errors are examined and
        // before run clears running.
        t.join();
        tec.join();
        for (Throwable erro : erros) {
            if (erro != null) {
                throw new Exception(erro.getMessage(), erro);
            }
        }
    }
}
