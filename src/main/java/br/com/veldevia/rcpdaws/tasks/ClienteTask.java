/*
 * Loads all clients and their municipalities from the given SQLite database into shared Globals
 * lists behind a blocking progress dialog, then fills Globals.listaClientesInativar with clients
 * whose last purchase falls in a narrow window about three months back. onPreExecute shows the
 * dialog and resets the lists on the UI thread, doInBackground replaces them from the DAOs and
 * filters, and onPostExecute closes the dialog. Code reading these lists during the run sees empty
 * lists until the background step assigns them.
 */
package br.com.veldevia.rcpdaws.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.MunicipioDAO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ClienteTask extends AsyncTask<Void, Integer, Void> {

    private SQLiteDatabase banco;
    private Activity activity;
    private ProgressDialog progressDialog;

    public ClienteTask(Activity activity, SQLiteDatabase banco) {
        this.banco = banco;
        this.activity = activity;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showProgressDialog();
        Globals.listaAllClientes = new ArrayList<>();
        Globals.listaMunicipiosClientes = new ArrayList<>();

    }

    @Override
    protected Void doInBackground(Void... voids) {

        MunicipioDAO clienteDAO = new MunicipioDAO(this.banco);
        ClienteDAO c1 = new ClienteDAO(this.banco);
        Globals.listaMunicipiosClientes = clienteDAO.getMunicipiosClientes();
        Globals.listaAllClientes = c1.getClientes();

        // Must follow the assignment above, since the filter iterates Globals.listaAllClientes.
        verificaClientesPrestesInativar();

        return null;
    }

    private void verificaClientesPrestesInativar(){
        Globals.listaClientesInativar = new ArrayList<>();
        Calendar dataLimiteInferior = Calendar.getInstance();
        Calendar dataLimiteSuperior = Calendar.getInstance();
        // The window runs from 90 days ago to 83 days ago (-89 + 6), both ends exclusive and at
        // the current time of day; a purchase 85 days ago is kept, one 95 or 80 days ago is not.
        dataLimiteInferior.add(Calendar.DAY_OF_MONTH, -90);
        dataLimiteSuperior.add(Calendar.DAY_OF_MONTH, -89 + 6);

        for (Cliente cliente : Globals.listaAllClientes) {
            // Clients with no recorded purchase date are skipped rather than parsed.
            if(cliente.getDataUltimaCompra() != null &&
                    !cliente.getDataUltimaCompra().isEmpty()) {
                Date dataUltimaCompra = AndroidUtils.converteStringToDate(cliente.getDataUltimaCompra(), "yyyyMMdd");
                if(dataUltimaCompra.after(dataLimiteInferior.getTime()) &&
                        dataUltimaCompra.before(dataLimiteSuperior.getTime())){
                    Globals.listaClientesInativar.add(cliente);
                }
            }
        }
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        dismissProgressDialog();
    }

    public void showProgressDialog() {
        // The null check prevents a second dialog; dismissProgressDialog resets the field to null
        // so a later call can show a new one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("Aguarde!");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Carregando dados dos clientes...");
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
