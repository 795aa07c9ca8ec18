/*
 * Downloads customer data from the web service and stores it locally, in this order: clients,
 * documentation, receivable titles, client networks, company groups, and transport and time. Each
 * list is fetched into a field, and its DAO store finishes before the next download starts. Only
 * the client download can abort the run. Failures in the later downloads are logged and the
 * sequence continues. run() is the entry point: it copies any error into errorMessage and always
 * clears running.
 */
package br.com.veldevia.sincronizacao;

import android.util.Log;

import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.ClienteBalconista;
import br.com.veldevia.rcpd.model.ClienteGrupoEmp;
import br.com.veldevia.rcpd.model.InfoDocumentacao;
import br.com.veldevia.rcpd.model.RedeCliente;
import br.com.veldevia.rcpd.model.TituloReceber;
import br.com.veldevia.rcpd.model.TransporteTempo;
import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.DocumentoDAO;
import br.com.veldevia.rcpdaws.bd.TituloReceberDAO;
import br.com.veldevia.rcpdaws.bd.TransporteTempoDAO;

import java.util.List;

public class ClienteUpdater extends BDUpdater {
    Updater<Cliente> upd;
    Updater<InfoDocumentacao> updDoc;
    Updater<TituloReceber> updTit;
    Updater<RedeCliente> updRed;
    Updater<ClienteGrupoEmp> updGru;
    Updater<TransporteTempo> updTrasp;
    /**
     * The downloaded lists are fields rather than locals because the anonymous Thread bodies read
     * them after they are assigned.
     */
    List<Cliente> clis;
    InfoDocumentacao info;
    List<TituloReceber> titulos;
    List<RedeCliente> redes;
    List<ClienteGrupoEmp> grupos;
    List<TransporteTempo> tranp;
    private ClienteDAO dao;
    private DocumentoDAO docDao;
    private TituloReceberDAO tirDAO;
    private TransporteTempoDAO trtDAO;
    List<ClienteBalconista> balcs;
    AplicacaoRCPD app;

    public ClienteUpdater(UpdaterUI ui, ClienteDAO dao, DocumentoDAO docDao,
                          TituloReceberDAO tirDAO, TransporteTempoDAO trtDAO,
                          AplicacaoRCPD app) {
        super(ui);
        this.dao = dao;
        this.docDao = docDao;
        this.tirDAO = tirDAO;
        this.trtDAO = trtDAO;
        this.app = app;
    }

    /**
     * A Throwable from any step ends the whole sync and leaves only its message in errorMessage.
     * running is cleared in every case, so anything polling it can tell the job has ended.
     */
    @Override
    public void run() {
        try {
            updateClientes();
        } catch (Throwable e) {
            errorMessage = e.getMessage();
        } finally {
            running = false;
        }
    }

    public void updateClientes() throws Exception {
        /*
		*CLIENTES
		*/
        upd = new Updater<Cliente>();
        // This download is not wrapped in a try, unlike the later ones, so a failure here leaves
        // the method before any table is touched.
        clis = upd.getEntities("/ws/clientes", Cliente[].class);
        Thread t = new Thread() {
            public void run() {
                dao.insertOrUpdate(clis);
            }
        };
        // Calling run() rather than start() executes the insert on the calling thread, so clients
        // are fully stored before documentation is requested.
        t.run();
        /*
		*DOCUMENTACAO
		*/
        updDoc = new Updater<InfoDocumentacao>();
        // The last recorded documentation update goes out as the ultAlt query parameter. The
        // marker is advanced only after both documents and pendencies are stored, so a store that
        // throws leaves the old marker for the next sync.
        String s = app.ultimaAtualizacaoDocumentos();
        try {
            info = updDoc.getEntity("/ws/docs?ultAlt=" + s, InfoDocumentacao.class);
        } catch (Exception e) {
            Log.e("RCPD", "Erro - updateCustomers: " + e.getMessage());
        }
        t = new Thread() {
            public void run() {
                // A null info, as when no documentation was received, skips both stores and keeps
                // the marker unchanged.
                if (info != null) {
                    docDao.insertOrUpdate(info.getDocumentos());
                    docDao.insertOrUpdatePends(info.getPendencias());
                    app.registrarAtualizacaoDocumentos();
                }
            }
        };
        t.run();
    /*
        TITULOS A RECEBER
		 */

        updTit = new Updater<TituloReceber>();
        // From here on a failed download is only logged, with the exception class name, and the
        // method moves on to the store step and the next section.
        try {
            titulos = updTit.getEntities("/ws/tituloReceber", TituloReceber[].class);
        } catch (Exception ex) {
            Log.e("RCPD", "Erro - Download Titulos Receber: " + ex.getMessage() + " class name: " + ex.getClass().getName());
        }
        Thread t2 = new Thread() {
            public void run() {
                tirDAO.insertTituloReceber(titulos);
            }
        };
        t2.run();

        /*
        REDES CLIENTES
		 */

        updRed = new Updater<RedeCliente>();
        try {
            redes = updRed.getEntities("/ws/redecliente", RedeCliente[].class);
        } catch (Exception ex) {
            Log.e("RCPD", "Erro - Download Redes Clientes: " + ex.getMessage() + " class name: " + ex.getClass().getName());
        }
        Thread t3 = new Thread() {
            public void run() {
                dao.insertRedesClientes(redes);
            }
        };
        t3.run();

        /*
        GRUPOS DE EMPRESAS DOS CLIENTES
		 */

        updGru = new Updater<ClienteGrupoEmp>();
        try {
            grupos = updGru.getEntities("/ws/clientegrupoemp", ClienteGrupoEmp[].class);
        } catch (Exception ex) {
            Log.e("RCPD", "Erro - Download Grupos Empresas: " + ex.getMessage() + " class name: " + ex.getClass().getName());
        }
        Thread t4 = new Thread() {
            public void run() {
                dao.insertGruposEmpresa(grupos);
            }
        };
        t4.run();

        /*
        TRANSPORTE E TEMPO
		 */

        updTrasp = new Updater<TransporteTempo>();
        try {
            tranp = updTrasp.getEntities("/ws/transporteTempo", TransporteTempo[].class);
        } catch (Exception ex) {
            Log.e("RCPD", "Erro - Download Transp. Tempo: " + ex.getMessage() + " class name: " + ex.getClass().getName());
        }
        Thread t5 = new Thread() {
            public void run() {
                trtDAO.insertTransporteTempo(tranp);
            }
        };
        t5.run();
    }
}
