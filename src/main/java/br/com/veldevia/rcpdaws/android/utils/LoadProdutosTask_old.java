/*
 * Loads the released products for the order being started on a background thread, while a blocking
 * progress dialog is shown. doInBackground reads the client, price table, centre and discounts
 * from static fields on IniciarPedido, asks RegrasTabelaPreco.buscarPrecos for the price list and
 * stores a copy in IniciarPedido.original. onPostExecute then closes the dialog and warns when
 * nothing came back. Those static fields must be filled before execute is called.
 */
package br.com.veldevia.rcpdaws.android.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.activitys.IniciarPedido;
import br.com.veldevia.rcpdaws.rules.ItemListaPreco;
import br.com.veldevia.rcpdaws.rules.RegrasTabelaPreco;

import java.util.ArrayList;
import java.util.List;

public class LoadProdutosTask_old extends AsyncTask<Void, Integer, Void> {

    private final Context ctx;

    private final String codOperador;

    private ProgressDialog prgDlg;

    // Set in the background when no products are released; the toast is shown on the UI thread
    private boolean semProdutos;

    public LoadProdutosTask_old(Context ctx, String codOperador) {
        this.ctx = ctx;
        this.codOperador = codOperador;
    }

    @Override
    protected void onPreExecute() {
        // Not cancelable and indeterminate, so the user waits until onPostExecute dismisses it.
        prgDlg = new ProgressDialog(ctx);
        prgDlg.setCancelable(false);
        prgDlg.setIndeterminate(true);
        prgDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        prgDlg.setTitle("Aguarde!");
        prgDlg.setMessage("Carregando liberações dos produtos...");
        prgDlg.show();
    }

    @Override
    protected Void doInBackground(Void... something) {
        try {
            // The cast requires the application object behind ctx to be an AplicacaoRCPD.
            SQLiteDatabase banco = ((AplicacaoRCPD) ctx.getApplicationContext()).getBanco();
            List<ItemListaPreco> itens = new ArrayList<ItemListaPreco>();
            // Reset on every run before the lookup, so no value left in this static field by an
            // earlier run is present when buscarPrecos starts.
            RegrasTabelaPreco.cliente = null;
            itens = RegrasTabelaPreco.buscarPrecos(banco,
                    IniciarPedido.cliente,
                    IniciarPedido.areaVenda.getTabelaPreco(),
                    codOperador,
                    IniciarPedido.areaVenda.getCentro(),
                    IniciarPedido.hmDescontos,
                    AplicacaoRCPD.getVendedor(),
                    ctx);
            if (itens == null || itens.isEmpty()) {
                semProdutos = true;
            } else {
                // Copied into a new list sized to the result; when the result is null or empty,
                // IniciarPedido.original keeps whatever it held before.
                IniciarPedido.original = new ArrayList<ItemListaPreco>(itens.size());
                IniciarPedido.original.addAll(itens);
            }

        } catch (Exception ex) {
            // On failure semProdutos stays false, so the dialog closes with no toast and
            // IniciarPedido.original is left unchanged.
            ex.printStackTrace();
            return null;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (prgDlg != null && prgDlg.isShowing()) prgDlg.dismiss();
        if (semProdutos) {
            Toast.makeText(ctx, "Não há produtos liberados para este estado/empresa", Toast.LENGTH_LONG).show();
        }
    }

}
