/*
 * Builds a text report on the order being entered: either a commission analysis or a profitability
 * analysis, chosen by the static tipo set before launch. The order and its items are read from the
 * static Globals.pedido and IniciarPedido.itens. DAOs over the application's database supply
 * product descriptions, the customer, sales areas and approval rules. Each report appends
 * fixed-width label and value lines to one StringBuilder and puts the result in texto. The View
 * handlers close the screen or rebuild either report in place.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpd.model.AlcadaLiberacaoProduto;
import br.com.veldevia.rcpd.model.AreaVenda;
import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpd.model.Rede;
import br.com.veldevia.rcpd.model.TipoST;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.AlcadaLiberacaoClienteDAO;
import br.com.veldevia.rcpdaws.bd.AlcadaLiberacaoOplogisticoDAO;
import br.com.veldevia.rcpdaws.bd.AlcadaLiberacaoRedeClienteDAO;
import br.com.veldevia.rcpdaws.bd.AlcadasDAO;
import br.com.veldevia.rcpdaws.bd.AreaVendaDAO;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.TabelaPrecoDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;
import br.com.veldevia.rcpdaws.bd.local.Pedido;
import br.com.veldevia.rcpdaws.rules.RegrasSubstituicaoTributaria;

import java.util.ArrayList;
import java.util.List;

public class InfoPedido extends AppCompatActivity {

    private TextView titulo;
    private TextView texto;
    SQLiteDatabase banco;
    ProdutoDAO prodDao;
    TabelaPrecoDAO tpDao;
    ClienteDAO cliDao;
    AreaVendaDAO avDao;
    AlcadaLiberacaoClienteDAO alcadaLiberacaoClienteDAO;
    AlcadaLiberacaoOplogisticoDAO alcadaLiberacaoOPDAO;
    AlcadaLiberacaoRedeClienteDAO alcadaLiberacaoRedeClienteDAO;
    AlcadasDAO alcadaLiberacaoProdutoDAO;
    /**
     * Static so the caller can set it before starting the activity; only "lucratividade" and
     * "comissao" produce a report, and any other value leaves the text empty.
     */
    static String tipo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.infopedido);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tvAppHeader)).setText(getTitle());

        banco = ( (AplicacaoRCPD) getApplication()).getBanco();
        prodDao = new ProdutoDAO(banco);
        cliDao = new ClienteDAO(banco);
        avDao = new AreaVendaDAO(banco);
        tpDao = new TabelaPrecoDAO(banco);
        alcadaLiberacaoClienteDAO = new AlcadaLiberacaoClienteDAO(banco);
        alcadaLiberacaoOPDAO = new AlcadaLiberacaoOplogisticoDAO(banco);
        alcadaLiberacaoProdutoDAO = new AlcadasDAO(banco);
        alcadaLiberacaoRedeClienteDAO = new AlcadaLiberacaoRedeClienteDAO(banco);

        titulo = (TextView) this.findViewById(R.id.info_titulo);
        texto = (TextView) this.findViewById(R.id.info_texto);


        // Any exception from either report is only printed, leaving whatever text was set before
        // it.
        try {
            if (tipo.equals("lucratividade")) {
                mostrarLucratividade();
            } else if (tipo.equals("comissao")) {
                mostrarComissao();
            }

        } catch(Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Walks the current items and splits them into normal sales (category "N"), which earn
     * commission, and bonified items, which earn none, then prints totals. Commission per item is
     * precoTotal × percent / 100, e.g. 200.00 at 5% gives 10.00.
     */
    public void mostrarComissao() {
        List<ItemPedido> itens = IniciarPedido.itens;
        titulo.setText("Análise de Venda (Comissão)");

        // Capacity is only a sizing guess of 400 characters per item; the builder grows past it if
        // needed.
        StringBuilder resultado= new StringBuilder(itens.size() * 400);

        double totalGeral = 0;
        double comissaoTotal = 0;
        double valorVendaNormal = 0;
        double valorBonificado = 0;

        for (ItemPedido it : itens) {
            resultado.append(prodDao.find(it.getCodProduto()).getDescricao());

            resultado.append("\n"+ "  Preço unit. líq.........:");
            resultado.append(LineFormatter.formatValue(it.getPrecoUnitario(),29));

            resultado.append("\n"+ "  Quantidade..............:");
            resultado.append(LineFormatter.formatValue(it.getQuantidade(),29));

            resultado.append("\n  Tipo venda..............:");

            // Comparing from the literal keeps a null category from throwing; null or any value
            // other than "N" goes to the bonified branch.
            if("N".equals(it.getCategoria())){
                LineFormatter.alinhandoDireita(resultado, "Normal", 29);

                resultado.append("\n"+ "  Percentual comissão.....:");
                resultado.append(LineFormatter.formatValue(it.getPercentualComissao(),29));

                resultado.append("\n  Valor da comissão.......:");

                double valorComissao = it.getPrecoTotal()*it.getPercentualComissao()/100;
                comissaoTotal += valorComissao;
                valorVendaNormal += it.getPrecoTotal();

                resultado.append(LineFormatter.formatValue(valorComissao,29));

                resultado.append("\n"+ "  % de variação do preço..:");

                // Variation of the net unit price over the minimum price: unit 11.00 with minimum
                // 10.00 gives 10%, and a price below the minimum gives a negative value.
                double percentualDesconto = ((it.getPrecoUnitario() - it.getPrecoMinimo().floatValue())/it.getPrecoMinimo().floatValue())*100;
                resultado.append(LineFormatter.formatValue(percentualDesconto, 29));

                resultado.append("\n"+ "  % de Motivo da variação.:");

                List<String> motivos = new ArrayList<>();

                // Stays 0 unless the item has a product rule; this value is what the product
                // approval lookup below receives.
                double percentualDesconto2 = 0;
                if(it.getRegraProduto() != null) {
                    percentualDesconto2= ((it.getPrecoUnitario() - it.getPrecoMinimo().floatValue())/it.getPrecoMinimo().floatValue())*100;
                }

                // Looks up a product approval rule by product code, the order's issue date and the
                // variation percentage.
                AlcadaLiberacaoProduto alcada = alcadaLiberacaoProdutoDAO.getAlcadaProduto(it.getCodProduto(), Globals.pedido.getDateEmissao(), percentualDesconto2);
                Rede rede = cliDao.find(Globals.pedido.getCnpjCliente()).getRede();

                // Reasons are collected in a fixed order: product, logistic operator, customer,
                // then customer network; the operator only counts when it has a non-empty CNPJ,
                // and "Regra geral" is used only when none apply.
                if(alcada != null) motivos.add("Regra por Produto");
                if(Globals.pedido.getOperadorLogistico()!= null && Globals.pedido.getOperadorLogistico().getCnpj() !=null && !Globals.pedido.getOperadorLogistico().getCnpj().isEmpty()) {
                    motivos.add("Regra por Operador Logístico");
                }
                if(alcadaLiberacaoClienteDAO.findByCnpj(Globals.pedido.getCnpjCliente())!= null) {
                    motivos.add("Regra por Cliente");
                }
                if(rede != null && alcadaLiberacaoRedeClienteDAO.findByRede(rede.getCodigo()) != null) {
                    motivos.add("Regra por Rede");
                }
                if(motivos.isEmpty()) {
                    motivos.add("Regra geral");
                }

                // The first reason goes on the label's own line, right-aligned to 30 columns; each
                // further reason starts with a run of spaces so it lines up under the first.
                if(!motivos.isEmpty()) {
                    LineFormatter.alinhandoDireita(resultado, motivos.get(0) + "\n", 30);
                    for(int i = 1; i < motivos.size(); i++) {
                        resultado.append("                           ");
                        LineFormatter.alinhandoDireita(resultado, motivos.get(i) + "\n", 30);
                    }
                }

            } else{
                // Bonified items print fixed zero commission lines and add their total only to
                // valorBonificado.
                resultado.append("  Bonificado");

                resultado.append("\n    Percentual comissão.....:        0,00");
                resultado.append("\n    Valor da comissão.......:        0,00");
                valorBonificado += it.getPrecoTotal();
            }


            resultado.append("\n" + "---------------------------------------------------------" + "\n");
            // The order total includes both normal and bonified items.
            totalGeral += it.getPrecoTotal();
        }

        resultado.append("  Total Pedido............:");
        resultado.append(LineFormatter.formatValue(totalGeral,29));

        resultado.append("\n  Total Bonificado........:");
        resultado.append(LineFormatter.formatValue(valorBonificado,29));
        resultado.append("\n  Total Venda Normal......:");
        resultado.append(LineFormatter.formatValue(valorVendaNormal,29));

        resultado.append("\n  Percentual Comissão.....:");
        // The overall percentage is measured against normal sales only: 10.00 commission on 200.00
        // of normal sales prints 5%, whatever the bonified amount.
        resultado.append(LineFormatter.formatValue(comissaoTotal*100/valorVendaNormal,29));
        resultado.append("\n"+ "  Total Comissão..........:");
        resultado.append(LineFormatter.formatValue(comissaoTotal,29));

        texto.setText(resultado.toString());


    }



    /**
     * Prints, per item, the price, discount, tax substitution (ST) estimate and margin against the
     * maximum consumer price, then order totals. The ST rule comes from the order's calculoST code
     * and the sales area that matches the order's customer area.
     */
    public void mostrarLucratividade() {


        Pedido pedido = Globals.pedido;
        List<ItemPedido> itens = IniciarPedido.itens;
        Cliente cliente = cliDao.find(pedido.getCnpjCliente());

        titulo.setText("Lucratividade");

        StringBuilder resultado= new StringBuilder(itens.size() * 400);

        double totalSt = 0;
        double totalLiquido = 0;
        double totalBruto = 0;
        double valorDesconto = 0;
        double projecaoLucro = 0;

        // P1 is the default; the codes Y3, Y4, Y5, Y6 and P0 override it, and any other code keeps
        // P1.
        TipoST st = TipoST.P1; //LOGO ABAIXO É OVERRIDE CONSIDERANDO O CALCULO

        if(pedido.getCalculoST().equals("Y3")){
            st = TipoST.Y3;
        }else if(pedido.getCalculoST().equals("Y4")){
            st = TipoST.Y4;
        }else if(pedido.getCalculoST().equals("Y5")){
            st = TipoST.Y5;
        }else if(pedido.getCalculoST().equals("Y6")){
            st = TipoST.Y6;
        }else if(pedido.getCalculoST().equals("P0")){
            st = TipoST.P0;
        }

        AreaVenda area = null;
        // Picks the customer's sales area whose code equals the order's area; if none matches,
        // area stays null and is passed to the ST calculation as null.
        for (AreaVenda areaVenda : avDao.getAreasVendaCliente(pedido.getCnpjCliente())) {
            if(areaVenda.getCodigo() == pedido.getAreaCliente()){
                area = areaVenda;
                break;
            }
        }

        for (ItemPedido it : itens) {

            Produto produto =prodDao.find(it.getCodProduto());
            double valorST = 0;
            if(st!= null){

                try{
                    // The first argument is 'O' when the order has a logistic operator or is sold
                    // through one ("O"), otherwise 'E'.
                    valorST= RegrasSubstituicaoTributaria.calcularImpostoST(((pedido.getOperadorLogistico() != null) || "O".equals(pedido.getVendaPor()))? 'O': 'E',
                            area, cliente,
                            it.getCodProduto(),
                            it.getUnidadeMedida(),
                            it.getQuantidade(),
                            it.getPrecoUnitario(), banco, it.getCategoria());
                    totalSt += valorST;
                }catch(Throwable t){

                    // A failed ST calculation shows a short message and leaves this item's ST at
                    // 0, so the report and totals still complete.
                    Toast.makeText(this, "Erro calculando ST:"+"\n"+t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            resultado.append(produto.getDescricao());
            resultado.append("\n"+ "  Preço Unitário.........:");
            resultado.append(LineFormatter.formatValue(it.getPrecoOriginal(),10));

            resultado.append("\n"+ "  Percentual Desconto....:");
            resultado.append(LineFormatter.formatValue(it.getDescontoPorcentagem(),10));

            resultado.append("\n"+ "  Valor Desconto.........:");
            resultado.append(LineFormatter.formatValue(it.getValorDesconto(),10));

            resultado.append("\n"+ "  Preço Líquido..........:");
            resultado.append(LineFormatter.formatValue(it.getPrecoUnitario(),10));

            resultado.append("\n"+ "  Quantidade.............:");
            resultado.append(LineFormatter.formatValue(it.getQuantidade(),10));

            resultado.append("\n"+ "  Valor total............:");
            // Recomputed as unit price × quantity for display, while the totals below use the
            // item's precoTotal.
            resultado.append(LineFormatter.formatValue(it.getPrecoUnitario() * it.getQuantidade(),10));

            resultado.append("\n"+ "  Valor aprox. ST item...:");
            resultado.append(LineFormatter.formatValue(valorST,10));

            resultado.append("\n"+ "  Valor total c/ ST......:");
            resultado.append(LineFormatter.formatValue((it.getPrecoUnitario() * it.getQuantidade()) + valorST,10));

            resultado.append("\n"+ "  Preço Máximo Consumidor:");
            resultado.append(LineFormatter.formatValue(it.getPrecoConsumidor().floatValue(),10));

            resultado.append("\n"+ "  Lucro Projetado (%)....:");
            // Margin is relative to the consumer price: consumer 20.00 with net 15.00 gives 25%.
            double lucroProjetado = ((it.getPrecoConsumidor()-it.getPrecoUnitario())/it.getPrecoConsumidor())*100;
            resultado.append(LineFormatter.formatValue(lucroProjetado,10));


            resultado.append("\n"+ "  Lucro Projetado (R$)...:");
            resultado.append(LineFormatter.formatValue((it.getPrecoConsumidor()-it.getPrecoUnitario())*it.getQuantidade(),10));

            // Oneroso "B" prints neither line; "S" marks the product as onerous and any other
            // value as profitable.
            if(!it.getOneroso().equals("B")){
                if(it.getOneroso().equals("S")){
                    resultado.append("\n  Produto oneroso.");
                }else{
                    resultado.append("\n  Produto lucrativo.");
                }
            }

            resultado.append("\n--------------------------------------" + "\n");

            // Gross uses the original price × quantity, net uses precoTotal, and the discount is
            // the per-unit discount × quantity, so the discount total is in order currency.
            totalBruto += it.getPrecoOriginal() * it.getQuantidade();
            totalLiquido += it.getPrecoTotal();
            valorDesconto += it.getValorDesconto() * it.getQuantidade();
            projecaoLucro += (it.getPrecoConsumidor()*it.getQuantidade());
        }


        resultado.append("  Total Bruto............:");
        resultado.append(LineFormatter.formatValue(totalBruto,10));

        resultado.append("\n  Percentual Descontos...:");
        // Overall discount is one minus net over gross: gross 1000.00 and net 900.00 give 10%.
        resultado.append(LineFormatter.formatValue(((1-(totalLiquido/totalBruto))*100),10));

        resultado.append("\n  Valor Descontos........:");
        resultado.append(LineFormatter.formatValue(valorDesconto,10));

        resultado.append("\n  Total Líquido..........:");
        resultado.append(LineFormatter.formatValue(totalLiquido,10));

        resultado.append("\n  Valor aproximado ST....:");
        resultado.append(LineFormatter.formatValue(totalSt,10));

        resultado.append("\n"+ "  Total Líquido c/ ST....:");
        resultado.append(LineFormatter.formatValue(totalLiquido + totalSt,10));


        resultado.append("\n  Total Preço Max. Cons..:");
        resultado.append(LineFormatter.formatValue(projecaoLucro ,10));

        resultado.append("\n  Lucro Total Projetado..:");
        // Overall margin against the consumer-price total: consumer total 1200.00 and net 900.00
        // give 25%.
        double lucroTotalPorc = 100 * (projecaoLucro - totalLiquido) / projecaoLucro;
        resultado.append(LineFormatter.formatValue(lucroTotalPorc, 10));

        resultado.append("\n  Valor Lucro Total......:");
        double valorLucroTotal = (projecaoLucro - totalLiquido);
        resultado.append(LineFormatter.formatValue(valorLucroTotal ,10));

        texto.setText(resultado.toString());


    }




    /**
     * The View parameter follows the signature Android uses for click handlers named in a layout.
     */
    public void fechar(View v) {
        this.finish();
    }

    /**
     * Rebuilds the text in place without changing tipo, so reopening the activity still follows
     * tipo.
     */
    public void comissao(View v) {
        mostrarComissao();
    }

    public void lucratividade(View v) {
        mostrarLucratividade();
    }
}
