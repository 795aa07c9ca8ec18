/*
 * Dialog that shows the credit limit, committed amount, next review date and overdue total for the
 * customer in the static cliente field, plus one status message. The overdue total comes from
 * TituloReceberDAO on the database passed in. Pressing Ok closes this dialog, and when that total
 * is above zero it first opens TitulosReceberDialog for the same CNPJ. cliente must be assigned
 * before the dialog is shown, because onCreate reads it.
 */
package br.com.veldevia.rcpdaws.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.TituloReceberDAO;

public class CreditoCliente extends Dialog {
    private TituloReceberDAO trDAO;
    /**
     * Static and shared by all instances, so the next dialog created shows whatever customer was
     * last assigned.
     */
    public static Cliente cliente;

    private SQLiteDatabase banco;

    public CreditoCliente(Context context, SQLiteDatabase banco) {
        super(context);
        this.banco = banco;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_credito);
        setCancelable(false);

        ImageView ivIcone = (ImageView) findViewById(R.id.ivIconeApp);
        TextView tvHeader = (TextView) findViewById(R.id.tvAppHeader);

        tvHeader.setText(R.string.dadosCredito);
        ivIcone.setImageResource(R.drawable.ic_balconistas);

        ((TextView) findViewById(R.id.dlg_cred_limite)).setText(LineFormatter
                .formatValue(cliente.getCredito()));
        ((TextView) findViewById(R.id.dlg_cred_aberto))
                .setText(LineFormatter.formatValue(cliente
                        .getValorComprometido()));
        ((TextView) findViewById(R.id.dlg_cred_data))
                .setText(DateFormatter.invertedToNormal(cliente
                        .getProximaRevisaoCredito()));
        // Only the first matching condition sets the message, checked in this order. If none
        // matches, the text view keeps whatever the layout gives it.
        if (cliente.getCodSituacao().equals("3"))
            ((TextView) findViewById(R.id.dlg_cred_mensagem)).setText("Cliente com LC Suspenso!");
        else if (cliente.getCodSituacao().equals("9"))
            ((TextView) findViewById(R.id.dlg_cred_mensagem)).setText("Cliente com restrição de crédito!");
        else if ("Y553".equals(cliente.getCondPagto()))
            ((TextView) findViewById(R.id.dlg_cred_mensagem)).setText("Cliente com restrição. Apenas Venda à Vista!");
        else if (cliente.getPendColigado() == 'S'){
            ((TextView) findViewById(R.id.dlg_cred_mensagem)).setText(
                    "Empresa do Grupo com título(s) vencido(s)\n Favor entrar em contato com o\nDepartamento de Cobrança.");
        }

        this.trDAO = new TituloReceberDAO(banco);
        // Computed once when the dialog is created, and final so the Ok listener can read it.
        final double totalVencidos = this.trDAO.getValorVencido(cliente.getCnpj());
        ((TextView) findViewById(R.id.dlg_cred_vencidos)).setText(LineFormatter.formatValue(totalVencidos));

        Button ok = ((Button) findViewById(R.id.nd_ok));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a total of 150.0 opens the list of overdue titles and then closes this
                // dialog; a total of 0 just closes it.
                if (totalVencidos > 0) {
                    mostrarTitulosVencidos();
                }
                dismiss();
            }
        });
    }

    public void mostrarTitulosVencidos() {
        Globals.cadastroCliente = false;
        new TitulosReceberDialog(getContext(), banco, cliente.getCnpj()).show();
    }

}
