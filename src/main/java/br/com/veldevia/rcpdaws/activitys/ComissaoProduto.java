/*
 * Dialog that shows the sales analysis of one order item: product description, gross and net unit
 * price, discount, quantity, total and commission. The commission value is the item's percentage
 * divided by 100 times its total price, shown only for category "N"; any other category shows
 * zeros.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;

public class ComissaoProduto extends Dialog {

    private ItemPedido ip;
    private SQLiteDatabase banco;

    public ComissaoProduto(Context ctx, ItemPedido ip, SQLiteDatabase banco) {
        super(ctx);
        this.ip = ip;
        this.banco = banco;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.comissaoproduto);
        // Icone do Aplicativo
        ImageView icon = (ImageView) findViewById(R.id.ivIconeApp);
        // Cabecalho
        TextView tvAppHeader = (TextView) findViewById(R.id.tvAppHeader);
        tvAppHeader.setText("Análise de Venda do Produto (Comissão)");
        icon.setImageResource(R.drawable.ic_comissao);
        // The product is looked up by the item's code only to show its description.
        Produto produto = (Produto) new ProdutoDAO(banco).find(ip.getCodProduto());

        // Example: 5 percent on a total of 200.00 gives 0.05 × 200.00 = 10.0.
        double valorcomissao = ip.getPercentualComissao() / 100.0 * ip.getPrecoTotal();

        ((TextView) findViewById(R.id.comprod_descprod)).setText(produto.getDescricao());
        ((TextView) findViewById(R.id.comprod_vlrbruto)).setText(LineFormatter.formatMoney(ip.getPrecoOriginal()));
        ((TextView) findViewById(R.id.comprod_vlrliquido)).setText(LineFormatter.formatMoney(ip.getPrecoUnitario()));
        ((TextView) findViewById(R.id.comprod_descvalor)).setText(LineFormatter.formatMoney(ip.getValorDesconto()));
        ((TextView) findViewById(R.id.comprod_descperc)).setText(LineFormatter.formatMoney(ip.getDescontoPorcentagem()));
        ((TextView) findViewById(R.id.comprod_qtde)).setText(LineFormatter.formatMoney(ip.getQuantidade()));
        ((TextView) findViewById(R.id.comprod_totalrealizado)).setText(LineFormatter.formatMoney(ip.getPrecoTotal()));

        // Comparing from the literal side sends a null category to the else branch instead of
        // failing.
        if ("N".equals(ip.getCategoria())) {
            ((TextView) findViewById(R.id.comprod_comissvalor)).setText(LineFormatter.formatMoney(valorcomissao));
            ((TextView) findViewById(R.id.comprod_comissperc)).setText(LineFormatter.formatMoney(ip.getPercentualComissao()));
        } else {
            ((TextView) findViewById(R.id.comprod_comissvalor)).setText("0,00000");
            ((TextView) findViewById(R.id.comprod_comissperc)).setText("0,00000");
        }

        Button btFechar = (Button) findViewById(R.id.btFechar);
        btFechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
