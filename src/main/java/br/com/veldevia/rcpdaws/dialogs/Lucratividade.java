/*
 * Dialog comparing one order item's cost with a consumer reference price pmc, both per unit and
 * for the item's quantity, plus the resulting profit value and percentage. All figures are built
 * in onCreate from the ItemPedido and the values passed to the constructor.
 */
package br.com.veldevia.rcpdaws.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;

public class Lucratividade extends Dialog {

    private ItemPedido ip;
    private String produto;
    private float pmc;

    public Lucratividade(Context context, ItemPedido ip, String produto, float pmc) {
        super(context);

        this.ip = ip;
        this.produto = produto;
        this.pmc = pmc;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       try {
           requestWindowFeature(Window.FEATURE_NO_TITLE);
           setContentView(R.layout.lucratividade);

           ImageView ivIcon =  (ImageView) findViewById(R.id.ivIconeApp);
           TextView tvAppHeader =  (TextView) findViewById(R.id.tvAppHeader);

           tvAppHeader.setText("Lucratividade - Cliente");
           ivIcon.setImageResource(R.drawable.ic_lucratividade);

           // Unit profit is pmc minus the unit price. For example, pmc 10.00, unit price 8.00 and
           // quantity 3 give a unit profit of 2.00, a total profit of 6.00 and a percentage of (1
           // - 8/10) * 100 = 20. Since pmc is a float, a zero pmc gives an infinite or NaN
           // percentage rather than an exception.
           double lucrouni = pmc - ip.getPrecoUnitario();
           ((TextView) findViewById(R.id.lucrat_descrprod)).setText(produto);
           ((TextView) findViewById(R.id.lucrat_qtde)).setText(String.valueOf(ip.getQuantidade()));

           ((TextView) findViewById(R.id.lucrat_custounit)).setText(LineFormatter.formatMoney(ip.getPrecoUnitario()));
           ((TextView) findViewById(R.id.lucrat_custototal)).setText(LineFormatter.formatMoney(ip.getPrecoTotal()));

           ((TextView) findViewById(R.id.lucrat_pmcunit)).setText(LineFormatter.formatMoney(pmc));
           ((TextView) findViewById(R.id.lucrat_pmctotal)).setText(LineFormatter.formatMoney(pmc * ip.getQuantidade()));

           ((TextView) findViewById(R.id.lucrat_lucrovalor)).setText(LineFormatter.formatMoney(lucrouni * ip.getQuantidade()));
           ((TextView) findViewById(R.id.lucrat_lucropctual)).setText(LineFormatter.formatMoney((1 - ip.getPrecoUnitario() / pmc) * 100));
       }
       catch (Throwable e){
           // Any failure while filling the views is only printed, and the close button below is
           // still wired.
           e.printStackTrace();
       }

        Button btFechar = (Button) findViewById(R.id.btFechar);

        btFechar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Lucratividade.this.dismiss();
            }
        });
    }

}
