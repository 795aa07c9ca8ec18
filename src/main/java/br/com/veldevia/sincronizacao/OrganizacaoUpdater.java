/*
 * Downloads distribution channels, organizations and sectors, in that order, and stores each
 * through the same OrganizacaoDAO before the next request. Channels and sectors come from the same
 * /ws/centros endpoint, told apart by the tipo parameter. Any failure propagates to run, which
 * records its message and always clears running.
 */
package br.com.veldevia.sincronizacao;

import br.com.veldevia.rcpd.model.CanalDistribuicao;
import br.com.veldevia.rcpd.model.Organizacao;
import br.com.veldevia.rcpd.model.Setor;
import br.com.veldevia.rcpdaws.bd.OrganizacaoDAO;

import java.util.List;

public class OrganizacaoUpdater extends BDUpdater {
    private List<Organizacao> orgs;
    private List<Setor> setores;
    private List<CanalDistribuicao> canais;
    private OrganizacaoDAO dao;

    public OrganizacaoUpdater(UpdaterUI ui, OrganizacaoDAO dao) {
        super(ui);
        this.dao = dao;
    }

    @Override
    public void run() {
        try {
            updateOrganizacoes();
        } catch (Throwable e) {
            errorMessage = e.getMessage();
        } finally {
            running = false;
        }
    }

    public void updateOrganizacoes() throws Exception {
        Updater<CanalDistribuicao> updcan = new Updater<CanalDistribuicao>();
        canais = updcan.getEntities("/ws/centros?tipo=canais", CanalDistribuicao[].class);
        Thread t = new Thread() {
            public void run() {
                dao.insertOrUpdateCanais(canais);
            }
        };
        // run() executes the store synchronously, so reassigning t later never replaces a thread
        // that is still working.
        t.run();
        Updater<Organizacao> upc = new Updater<Organizacao>();
        orgs = upc.getEntities("/ws/organizacao", Organizacao[].class);
        t = new Thread() {
            public void run() {
                dao.insertOrUpdate(orgs);
            }
        };
        t.run();
        Updater<Setor> ups = new Updater<Setor>();
        setores = ups.getEntities("/ws/centros?tipo=setores",
                Setor[].class);
        t = new Thread() {
            public void run() {
                dao.insertOrUpdateSetores(setores);
            }
        };
        // Sectors are stored last, after channels and organizations are already saved.
        t.run();
    }

}
