/*
 * Downloads customer requests changed since the last sync, then their documents, and stores each
 * through the same DAO. The sync timestamp is read once in the constructor, so every call on an
 * instance queries with the value current when it was built. Each section logs and rethrows its
 * error, so a failure in requests skips the documents and reaches run, which records the message
 * and clears running.
 */
package br.com.veldevia.sincronizacao;

import android.content.Context;
import android.util.Log;

import br.com.veldevia.rcpd.model.CustomerRequestDocuments;
import br.com.veldevia.rcpd.model.CustomerRequests;
import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.android.utils.SharedPreferencesManager;
import br.com.veldevia.rcpdaws.bd.CustomerResquestsDAO;

import java.util.List;

public class CustomerRequestUpdater extends BDUpdater {
    private CustomerResquestsDAO cqDAO;
    private List<CustomerRequests> crq;
    private List<CustomerRequestDocuments> crd;
    AplicacaoRCPD app;
    private Context context;
    private String data;

    public CustomerRequestUpdater(UpdaterUI ui, CustomerResquestsDAO cqDAO, AplicacaoRCPD app, Context context) {
        super(ui);
        this.cqDAO = cqDAO;
        this.app = app;
        this.context = context;
        // If this preference yields null, the replace call in updateCustomers throws and run
        // records that error.
        data = SharedPreferencesManager.getStringPreference(context, "last_sync");
    }

    @Override
    public void run() {
        try {
            updateCustomers();
        } catch (Throwable e) {
            errorMessage = e.getMessage();
        } finally {
            running = false;
        }
    }

    public void updateCustomers() throws Exception {
        //CUSTOMER REQUESTS

        try {
            Updater<CustomerRequests> upc = new Updater<CustomerRequests>();
            // Spaces are stripped from the stored value before it goes into the dtAtualizacao
            // parameter, so "a b" becomes "ab"; no other encoding is applied.
            crq = upc.getEntities("/ws/customerRequests?dtAtualizacao=" + data.replace(" ", ""), CustomerRequests[].class);

            Thread t = new Thread() {
                public void run() {
                    cqDAO.insertOrUpdateCustomerRequests(crq);
                }
            };
            // run() executes the store synchronously, so requests are saved before the documents
            // download starts.
            t.run();
        } catch (Exception e) {
            Log.e("RCPD", "ERRO - CustomerRequests: " + e.getMessage());
            throw e;
        }

        //CUSTOMER REQUEST documents
        try {
            Updater<CustomerRequestDocuments> updoc = new Updater<CustomerRequestDocuments>();
            crd = updoc.getEntities("/ws/customerRequestDocuments?dtAtualizacao=" + data.replace(" ", ""), CustomerRequestDocuments[].class);

            Thread t = new Thread() {
                public void run() {
                    cqDAO.insertOrUpdateCustomerRequestDocuments(crd);
                }
            };
            t.run();
        } catch (Exception e) {
            Log.e("RCPD", "ERRO - CustomerRequestDocuments: " + e.getMessage());
            throw e;
        }
    }
}
