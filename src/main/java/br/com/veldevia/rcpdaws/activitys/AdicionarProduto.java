/*
 * Lets the user edit one order item: quantity, unit price, discount as a value or a percent, unit
 * of measure, normal or bonus type and, for orders whose vendaPor is "E", an agreed delivery date.
 * The item and its price reference arrive through static fields (itemPed, dadosPreco) that are set
 * before the screen opens. onCreate loads the product and its presentations, then mostrarDados
 * repaints every field from itemPed. Each numeric field is a button that opens one shared
 * NumberInputDialog; when editing ends, the matching onFocusChange branch validates the value,
 * recomputes price, discount and price balance on itemPed, and repaints. confirmarItem puts the
 * item into the shared itensPed list and finishes with result 1, while cancelarItem clears the
 * item.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import br.com.veldevia.android.utils.NumberInputDialogListener;
import br.com.veldevia.rcpd.model.AlcadaLiberacao;
import br.com.veldevia.rcpd.model.Apresentacao;
import br.com.veldevia.rcpd.model.EstoqueCentro;
import br.com.veldevia.rcpd.model.HorarioCorteCentro;
import br.com.veldevia.rcpd.model.ItemTabelaPreco;
import br.com.veldevia.rcpd.model.OperadorLogistico;
import br.com.veldevia.rcpd.model.PendenciaDocumento;
import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpd.model.QuantidadePrevisaoEstoque;
import br.com.veldevia.rcpd.model.UnidadeMedida;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.base.AbstractPedido;
import br.com.veldevia.rcpdaws.android.modelo.Pedido;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.AlcadasDAO;
import br.com.veldevia.rcpdaws.bd.ApresentacaoDAO;
import br.com.veldevia.rcpdaws.bd.DocumentoDAO;
import br.com.veldevia.rcpdaws.bd.EstoqueDAO;
import br.com.veldevia.rcpdaws.bd.EventoComercialDAO;
import br.com.veldevia.rcpdaws.bd.FeriadoCentroDAO;
import br.com.veldevia.rcpdaws.bd.FeriadoDAO;
import br.com.veldevia.rcpdaws.bd.HorarioCorteCentroDAO;
import br.com.veldevia.rcpdaws.bd.PedidoDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.TabelaPrecoDAO;
import br.com.veldevia.rcpdaws.bd.UnidadeMedidaDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;
import br.com.veldevia.rcpdaws.dialogs.Lucratividade;
import br.com.veldevia.rcpdaws.dialogs.NumberInputDialog;
import br.com.veldevia.rcpdaws.rules.ItemListaPreco;
import br.com.veldevia.rcpdaws.rules.RegrasSubstituicaoTributaria;
import br.com.veldevia.rcpdaws.rules.RegrasTarjaCanal;
import br.com.veldevia.rcpdaws.rules.VendaImpedidaException;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Acts as its own listener for focus changes, spinner selection, the number dialog's end of
 * editing and the date picker, so each handler checks which view or spinner raised the event.
 */
public class AdicionarProduto extends AbstractPedido implements View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, NumberInputDialogListener, DatePickerDialog.OnDateSetListener {

    private TextView tvPrcUnit, tvValorPromo;
    private TextView tvValorTotal, tvCxEmbarque, tvValorTotalST;
    private Spinner spUnidMed, spBonificacao;
    private TextInputEditText tvProduto, tvCodBarras;
    private Button edQuantidade, btValorUnitario, edDescPerc, edDescValor;
    private Button btDataAcordada;
    private TextView tvEstoque, tvPrevisao, tvQtdPrevista, tvAtualizado;
    /**
     * Item being edited, set before the screen starts and read by every handler here; cancelarItem
     * sets it to null.
     */
    public static ItemPedido itemPed;
    /**
     * Order items shared with other screens; created here if it is null, and mostrarDados,
     * mostrarComissao and confirmarItem add itemPed to it when it is absent.
     */
    public static List<ItemPedido> itensPed;
    /**
     * When non-null, the ST tax is computed with category 'O' instead of 'E', and its code is
     * passed as a filter to the product search.
     */
    public static OperadorLogistico opLog = null;
    private List<Apresentacao> apresentacoes;
    private Produto prodSelecionado = null;
    private ProdutoDAO prodDao;
    private ApresentacaoDAO aprDao;
    private UnidadeMedidaDAO umDao;
    private TabelaPrecoDAO tpDao;
    private DocumentoDAO docDao;
    private EstoqueDAO estoqueDao;
    private FeriadoDAO feriadoDAO;
    private FeriadoCentroDAO feriadoCentroDAO;
    private HorarioCorteCentroDAO horarioCorteCentroDAO;
    private EventoComercialDAO eventoComercialDAO;
    private SQLiteDatabase banco;
    /**
     * Price reference for the current product, held per base unit: maximo, minimoRepre,
     * minimoSupervisor, minimoGerente, promocao, precoSugerido, precoFarma, the fixo flag and the
     * acrescimoMaximo cap. Handlers multiply these by fator to get prices for the selected
     * presentation.
     */
    public static ItemListaPreco dadosPreco;
    /**
     * Base units per selected presentation, the numerador / denominador of its Apresentacao, and 1
     * for the base unit. Prices scale up by it, and onItemSelected divides the quantity by it, so
     * the quantity is counted in presentation units.
     */
    private double fator = 1;
    /**
     * Set before the screen starts; enables the normal/bonus spinner.
     */
    public static boolean escolheBonificacao;
    private boolean confirmItem;
    private CardView cvEstoque;
    private PedidoDAO pedDao;

    private NumberInputDialog nid;
    /**
     * Field the number dialog is editing: 1 quantity, 2 discount percent, 3 discount value, 4 unit
     * price. editingEnded dispatches on it. While it is still 0, before any dialog has opened,
     * editingEnded only repaints.
     */
    private int campo = 0;
    private List<AlcadaLiberacao> listaAlcadas;
    private AlcadasDAO alcDao;
    private BigDecimal valor8, valor10, valor12, valorSupervisor, valorGerente;
    /**
     * Price choices offered by the unit price dialog, filled by calculaValoresComissao in this
     * order: three tier prices, the supervisor minimum and the manager minimum. The list is empty
     * when fewer than three "R" rules exist.
     */
    private List<BigDecimal> listaValores;
    /**
     * Customer's pending documents, loaded on the first verificaGPC call and reused after that.
     */
    List<PendenciaDocumento> pends = null;
    private LinearLayout layoutAcordada;
    /**
     * Delivery date for this item; it starts as the item's agreed date and changes only through
     * onDateSet.
     */
    private Calendar dataAcordada;

    /**
     * Static switch that onCreate reads to enable the images button.
     */
    public static boolean mostraImagem = true;

    /**
     * Builds the screen around itemPed, which must already be set. The DAOs share the
     * application's database, the product and its presentations are loaded, the unit spinner is
     * filled and preselected, and mostrarDados fills in the values. Everything runs in one try
     * that catches Throwable and only prints it, so a failure part way leaves the screen open with
     * only the fields set up to that point.
     */
    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.adicionarproduto);
        getSupportActionBar().hide();
        TextView tvHeader = (TextView) findViewById(R.id.tvAppHeader);
        tvHeader.setText(getTitle());

        try {
            banco = ((AplicacaoRCPD) getApplication()).getBanco();
            prodDao = new ProdutoDAO(banco);
            aprDao = new ApresentacaoDAO(banco);
            umDao = new UnidadeMedidaDAO(banco);
            tpDao = new TabelaPrecoDAO(banco);
            docDao = new DocumentoDAO(banco);
            estoqueDao = new EstoqueDAO(banco);
            feriadoDAO = new FeriadoDAO(banco);
            feriadoCentroDAO = new FeriadoCentroDAO(banco);
            horarioCorteCentroDAO = new HorarioCorteCentroDAO(banco);
            eventoComercialDAO = new EventoComercialDAO(banco);
            pedDao = new PedidoDAO(banco);

            edQuantidade = (Button) findViewById(R.id.addprod_qtde);
            btValorUnitario = (Button) findViewById(R.id.addprod_vlrunit);
            edDescPerc = (Button) findViewById(R.id.addprod_descpct);
            edDescValor = (Button) findViewById(R.id.addprod_descvlr);

            // Input type 0 is InputType.TYPE_NULL, so no soft keyboard opens; values come only
            // from the number dialog.
            btValorUnitario.setInputType(0x00000000);
            edQuantidade.setInputType(0x00000000);
            edDescPerc.setInputType(0x00000000);
            edDescValor.setInputType(0x00000000);

            // Focus changes go to onFocusChange, the same method editingEnded calls with hasFocus
            // false after the dialog closes.
            edQuantidade.setOnFocusChangeListener(AdicionarProduto.this);
            btValorUnitario.setOnFocusChangeListener(AdicionarProduto.this);
            edDescPerc.setOnFocusChangeListener(AdicionarProduto.this);
            edDescValor.setOnFocusChangeListener(AdicionarProduto.this);

            edQuantidade.setLongClickable(false);
            edDescPerc.setLongClickable(false);
            edDescValor.setLongClickable(false);
            btValorUnitario.setLongClickable(false);

            edQuantidade.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            btValorUnitario.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            edDescPerc.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            edDescValor.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);


            spUnidMed = (Spinner) findViewById(R.id.addprod_unidmeds);
            spUnidMed.setOnItemSelectedListener(this);
            tvPrcUnit = (TextView) findViewById(R.id.addprod_preco);
            tvValorTotal = (TextView) findViewById(R.id.addprod_valortotal);
            tvValorPromo = (TextView) findViewById(R.id.addprod_valorpromo);
            tvCxEmbarque = (TextView) findViewById(R.id.addprod_cxembarque);
            tvProduto = (TextInputEditText) findViewById(R.id.addprod_produto);
            spBonificacao = (Spinner) findViewById(R.id.addprod_tipo);
            spBonificacao.setEnabled(escolheBonificacao);
            spBonificacao.setOnItemSelectedListener(this);

            prodSelecionado = prodDao.find(itemPed.getCodProduto());
            tvProduto.setText(prodSelecionado.getDescricao());
            tvProduto.setInputType(0x00000000);
            // Presentations are loaded once, and their list order defines the positions of the
            // unit spinner.
            apresentacoes = aprDao.findByProduto(itemPed.getCodProduto());
            cvEstoque = (CardView) findViewById(R.id.cvEstoque);


            layoutAcordada = (LinearLayout) findViewById(R.id.layoutAcordada);
            // The agreed-date block is shown only for orders whose vendaPor is "E";
            // mostrarComissao can later rewrite vendaPor.
            if (Globals.pedido.getVendaPor().equals("E")){
                layoutAcordada.setVisibility(View.VISIBLE);
            }else{
                layoutAcordada.setVisibility(View.GONE);
            }
            btDataAcordada = (Button) findViewById(R.id.btDataAcordada);
            // Calendar copy of the item's agreed date; the button shows it and the date picker
            // opens on it.
            dataAcordada = Calendar.getInstance();
            dataAcordada.setTime(itemPed.getDataAcordoCliente());
            btDataAcordada.setText(DateFormatter.formatNormal(dataAcordada.getTime()));


            tvEstoque = (TextView) findViewById(R.id.tvEstoque);
            tvPrevisao = (TextView) findViewById(R.id.tvPrevisao);
            tvQtdPrevista = (TextView) findViewById(R.id.tvQtdPrevista);
            tvAtualizado = (TextView) findViewById(R.id.tvAtualizacao);
            tvValorTotalST = (TextView) findViewById(R.id.addprod_valorTotalst);
            alcDao = new AlcadasDAO(banco);
            calculaValoresComissao();
            tvCodBarras = (TextInputEditText) findViewById(R.id.tvCodBarras);
            String codigoBarras;
            // Shows both barcodes joined by " ou " when an additional one is set, otherwise only
            // the main barcode.
            if (!(prodSelecionado.getCodBarraAdicional()).equals("")){
                codigoBarras = prodSelecionado.getCodBarra()+" ou "+prodSelecionado.getCodBarraAdicional();
            }else{
                codigoBarras = prodSelecionado.getCodBarra();
            }
            tvCodBarras.setText(codigoBarras);
            tvCodBarras.setInputType(0x00000000);

            List<String> unidMeds = new ArrayList<String>();

            // fator restarts at 1 and stays 1 if no presentation matches the item's unit; the
            // spinner then keeps its default first position.
            fator = 1;
            confirmItem = true;

            if (null != apresentacoes && apresentacoes.size() > 0) {

                int indice = 0, indiceSelect = -1;
                Apresentacao apr;
                UnidadeMedida und;

                // unidMeds is built in the same order as apresentacoes, so a spinner position is
                // also an index into apresentacoes. confirmarItem and onItemSelected rely on this.
                for (Iterator<Apresentacao> i = apresentacoes.iterator(); i.hasNext(); indice++) {

                    apr = i.next();
                    und = umDao.find(apr.getCodUnidadeMedida());

                    if (itemPed.getUnidadeMedida() != null
                            && itemPed.getUnidadeMedida().equals(apr.getCodUnidadeMedida())) {

                        // Example: a presentation with numerador 12 and denominador 1 gives fator
                        // 12.
                        fator = apr.getNumerador() / apr.getDenominador();
                        indiceSelect = indice;
                    }

                    unidMeds.add(und.getDescricao());
                }

                spUnidMed.setAdapter(new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, unidMeds));
                ((ArrayAdapter<String>) spUnidMed.getAdapter())
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // Selections set from code are reported to onItemSelected just like user choices.
                if (indiceSelect >= 0) {

                    spUnidMed.setSelection(indiceSelect);
                }

            } else {

                Toast.makeText(this, "Não foram encontradas apresentações.",
                        Toast.LENGTH_SHORT).show();
            }

            // Shipping box size, shown as a whole number and left blank when it is zero or less.
            float cxEmb = aprDao.getQuantidadeCaixa(prodSelecionado.getCodigo());

            if (cxEmb > 0) {

                tvCxEmbarque.setText(String.valueOf((int) cxEmb));
            }


            // Rebuilds a missing discount percent as the discount value over the undiscounted
            // price. A value of 2 on a unit price of 8 gives 2 * 100 / (8 + 2) = 20. The 0.00001
            // threshold treats tiny values as no discount.
            if (itemPed.getValorDesconto() > 0.00001 && itemPed.getDescontoPorcentagem() == 0) {

                itemPed.setDescontoPorcentagem((float) ((itemPed.getValorDesconto() * 100.0) /
                        (itemPed.getPrecoUnitario() + itemPed.getValorDesconto())));
            }

            // One dialog instance serves all four numeric fields; the last argument tells it
            // whether the seller has a commercial event.
            nid = new NumberInputDialog(this, null, this, null, eventoComercialDAO.isEventoComercial(AplicacaoRCPD.getVendedor().getCodigo()));

            Button btImagens = (Button) findViewById((R.id.addprod_btimagem));
            btImagens.setEnabled(mostraImagem);

            mostrarDados();

            // A product message is shown in a dialog that cannot be cancelled and closes only
            // through its Ok button.
            if (prodSelecionado.getMensagem() != null && !prodSelecionado.getMensagem().isEmpty()) {
                final AlertDialog builder = new AlertDialog.Builder(this).create();
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_mensagem_default, null);
                builder.setCancelable(false);

                ImageView ivIcone = dialogView.findViewById(R.id.ivIconeApp);
                TextView tvHeader1 = dialogView.findViewById(R.id.tvAppHeader);
                Button btPositivo = dialogView.findViewById(R.id.btPositivo);
                TextView tvMensagem = dialogView.findViewById(R.id.tvMensagem);

                tvHeader1.setText("Atenção");
                ivIcone.setImageResource(R.drawable.ic_atencao_b);
                tvMensagem.setText(prodSelecionado.getMensagem());
                btPositivo.setText("Ok");


                btPositivo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });

                builder.setView(dialogView);
                builder.show();
            }

            // A long press explains the date button in a snackbar; returning false leaves the
            // event unconsumed.
            btDataAcordada.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Snackbar snackbar = Snackbar.make(v, "Data acordada com o Cliente para entrega de mercadoria.", Snackbar.LENGTH_LONG);
                    TextView textView = (TextView) snackbar.getView().findViewById(br.com.veldevia.rcpdaws.R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                    return false;
                }
            });

        } catch (Throwable erro) {
            erro.printStackTrace();
        }
    }

    /**
     * Stock is hidden for orders that go through a logistics operator. Otherwise the method reads
     * the stock of the sale area's centre for this product. If a row is found, each expected
     * arrival date and quantity goes on its own line, with the decimal point turned into a comma;
     * with no forecasts, both columns show "-". When no stock row exists, the card stays visible
     * with its previous texts.
     */
    public void mostrarEstoque(){
        if (Globals.pedido.getOperadorLogistico() != null){
            cvEstoque.setVisibility(View.GONE);
        }else{
            cvEstoque.setVisibility(View.VISIBLE);
            EstoqueCentro estoque = estoqueDao.getEstoqueCentro(IniciarPedido.areaVenda.getCentro(), prodSelecionado.getCodigo());
            if (estoque != null){
                tvEstoque.setText(Globals.converterDoubleDoisDecimaisPonto(estoque.getEstoque()));
                tvAtualizado.setText(estoque.getDataAtu());
                // Dates and quantities are appended in the same list order, one per line, so the
                // two columns line up.
                if (estoque.getListaQtdPrevista().size() > 0){
                    String previsao="", qtdPrevista="";
                    for (QuantidadePrevisaoEstoque ped : estoque.getListaQtdPrevista()) {
                        previsao = previsao + ped.getDtPrevista()+"\n";
                        qtdPrevista = qtdPrevista + AndroidUtils.trocaCaracter(String.valueOf(ped.getQtdPrevista()),".",",") +"\n";
                    }
                    tvPrevisao.setText(previsao);
                    tvQtdPrevista.setText(qtdPrevista);
                }else{
                    tvPrevisao.setText("-");
                    tvQtdPrevista.setText("-");
                }
            }
        }
    }


    /**
     * Rebuilds listaValores from today's release rules of type "R". Only when at least three
     * exist, the first three each give a tier price of precoMinimoRepre times (1 + varInicial /
     * 100), rounded to cents with ROUND_UP, that is, away from zero. A minimum of 10 with a first
     * rule of 8 gives about 10.80 before rounding. With fewer than three rules the list stays
     * empty.
     */
    public void calculaValoresComissao(){
        listaAlcadas = new ArrayList<>();
        listaValores = new ArrayList<>();
        List<AlcadaLiberacao> alcadas = alcDao.getAlcadas(new Date());
        if (alcadas.size()>0){
            for (AlcadaLiberacao alca : alcadas) {
                if (alca.getTipoLiberacao().equals("R")){
                    listaAlcadas.add(alca);
                }
            }
        }

        if (listaAlcadas.size() >= 3){
            AlcadaLiberacao al = listaAlcadas.get(0);
            valor8 = new BigDecimal(itemPed.getPrecoMinimoRepre().floatValue() * ((al.getVarInicial()/100.0)+1));
            valor8 = valor8.setScale(2, BigDecimal.ROUND_UP);
            listaValores.add(valor8);

            al = listaAlcadas.get(1);
            valor10 = new BigDecimal(itemPed.getPrecoMinimoRepre().floatValue() * ((al.getVarInicial()/100.0)+1));
            valor10 = valor10.setScale(2, BigDecimal.ROUND_UP);
            listaValores.add(valor10);

            al = listaAlcadas.get(2);
            valor12 = new BigDecimal(itemPed.getPrecoMinimoRepre().floatValue() * ((al.getVarInicial()/100.0)+1));
            valor12 = valor12.setScale(2, BigDecimal.ROUND_UP);
            listaValores.add(valor12);

            // The supervisor and manager minimums are added as they are, only rounded half-even to
            // cents.
            valorSupervisor = new BigDecimal(itemPed.getPrecoMinimoSupervisor().floatValue());
            valorSupervisor = valorSupervisor.setScale(2, BigDecimal.ROUND_HALF_EVEN);
            listaValores.add(valorSupervisor);

            valorGerente = new BigDecimal(itemPed.getPrecoMinimoGerente().floatValue());
            valorGerente = valorGerente.setScale(2, BigDecimal.ROUND_HALF_EVEN);
            listaValores.add(valorGerente);
        }
    }


    /**
     * Entry point for view clicks; it forwards to onClick.
     */
    public void editar(View view) {
        onClick(view);
    }

    /**
     * Repaints every field from itemPed and the price reference. It clears all fields first, so a
     * failure part way leaves blanks. It then writes quantity, prices, ST tax, margin colour,
     * promotion, stock and the last-price arrow, and it makes sure itemPed is in itensPed. Any
     * exception is logged and shown in a toast.
     */
    private void mostrarDados() {

        try {
            edQuantidade.setText("");
            edDescPerc.setText("");
            edDescValor.setText("");
            btValorUnitario.setText("");

            tvValorTotal.setText("");
            tvValorPromo.setText("");
            tvProduto.setText("");
            tvPrcUnit.setText("");
            tvValorTotalST.setText("");

            // With no item, every field stays blank.
            if (null != itemPed) {

                /* A quantidade mostra sempre a quantidade do item do pedido, sem multiplicar
                 * pelo fator das unidades de medida */
                edQuantidade.setText( String.valueOf((int)(itemPed.getQuantidade()) ) );
                edDescPerc.setText(LineFormatter.formatMoney(itemPed.getDescontoPorcentagem()));
                edDescValor.setText(LineFormatter.formatMoney(itemPed.getValorDesconto()));
                btValorUnitario.setText(LineFormatter.formatMoney(itemPed.getPrecoUnitario()));

                tvValorTotal.setText(LineFormatter.formatMoney(itemPed.getPrecoTotal()));
                tvProduto.setText(prodSelecionado.getDescricao());
                // List price for the selected presentation: the base precoOriginal times fator, so
                // 10 per unit shows 120 for a box of 12.
                tvPrcUnit.setText(LineFormatter.formatMoney(itemPed.getPrecoOriginal() * fator));

                // Spinner position 1 means bonus ("B") and position 0 means normal; confirmarItem
                // maps them back the same way.
                if ("B".equals(itemPed.getCategoria())) {
                    spBonificacao.setSelection(1);
                } else {
                    spBonificacao.setSelection(0);
                }

                // ST category: 'O' when a logistics operator is set, otherwise 'E'.
                char categoria = opLog !=null ? 'O' : 'E';

                if (itensPed == null) {
                    itensPed = new LinkedList<ItemPedido>();
                }

                // contains relies on ItemPedido.equals, so the item is added only when no equal
                // entry is present.
                if (!itensPed.contains(itemPed)) {

                    itensPed.add(itemPed);
                }

                // ST tax for the current quantity and unit price; the total with ST shown below is
                // the item total plus this value.
                double valorSt = RegrasSubstituicaoTributaria
                        .calcularImpostoST(
                                categoria,
                                IniciarPedido.areaVenda,
                                IniciarPedido.cliente,
                                itemPed.getCodProduto(),
                                itemPed.getUnidadeMedida(),
                                itemPed.getQuantidade(),
                                itemPed.getPrecoUnitario(), banco, itemPed.getCategoria());

                TextView txtST = (TextView) findViewById(R.id.addprod_valorst);
                txtST.setText(LineFormatter.formatValue(valorSt));

                tvValorTotalST.setText(LineFormatter.formatMoney(itemPed.getPrecoTotal() + valorSt));
                GradientDrawable drawable = (GradientDrawable)((ImageView) findViewById(R.id.img_prod_margem)).getDrawable();


                // Margin flag. The reference is the promotional price when there is one, otherwise
                // the representative minimum, scaled by fator in both cases. The difference is
                // multiplied by 100000 and rounded, so the colour turns red once the price is at
                // least 0.00001 below the reference. A reference of 10 and a price of 9.99 give
                // 1000, which is red; equal prices give 0, which is green.
                long margem = 0;
                if (dadosPreco.promocao > 0){
                    margem = Math.round(((dadosPreco.promocao * fator)-itemPed.getPrecoUnitario())*100000);
                }else {
                    margem = Math.round(((dadosPreco.minimoRepre * fator) - itemPed.getPrecoUnitario()) * 100000);
                }

                if (margem >= 1)
                    drawable.setColor(IniciarPedido.VERMELHO);
                else
                    drawable.setColor(IniciarPedido.VERDE);

                // Without a promotion this field stays empty, as it was cleared above.
                if (dadosPreco.promocao > 0)
                    tvValorPromo.setText(LineFormatter.formatMoney(dadosPreco.promocao * fator));

                mostrarEstoque();

                // Runs last because it reads the unit price back from the button text written
                // above.
                compararUltimoPreco();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Erro: " + e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("RCPD", "mostrarDados: " + e.getMessage());
        }
    }

    /**
     * Applies an edited value when a field loses focus; editingEnded also calls it directly with
     * hasFocus false. Price fields are checked first: with fixed negotiated prices or a bonus
     * item, the price is reset to its rule value and repainted, whatever was typed. Otherwise the
     * branch for the view parses its text, validates it, and rewrites unit price, discount value,
     * discount percent and price balance together so they stay consistent. On gaining focus, the
     * discount and quantity fields are emptied when their value is zero.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        if (itemPed != null) {

            // Fixed-price case: the unit price becomes minimoRepre and the discount is measured
            // from maximo. maximo 10 and minimoRepre 8 give a discount of 2, which is 20 percent.
            if (dadosPreco != null && dadosPreco.fixo && (view == btValorUnitario || view == edDescValor || view == edDescPerc)) {

                Toast.makeText(
                        this,
                        "Cliente possui PREÇOS NEGOCIADOS!\n"
                                + "O Valor Unitário não pode ser alterado.\n"
                                + "INFORMAÇÕES: Ramal 5555\n" + "Departamento de Adm. Comercial.",
                        Toast.LENGTH_LONG).show();

                try {

                    // Errors during the reset are ignored; the repaint below still shows whatever
                    // was stored.
                    itemPed.setPrecoUnitario(dadosPreco.minimoRepre);
                    double desconto = ((dadosPreco.maximo - dadosPreco.minimoRepre) * 100)
                            / dadosPreco.maximo;
                    itemPed.setDescontoPorcentagem((float) desconto);
                    itemPed.setValorDesconto(dadosPreco.maximo - dadosPreco.minimoRepre);
                    itemPed.setPrcSaldo(Globals.retornaPrecoSaldo(itemPed.getPrecoUnitario(), itemPed.getPrecoMinimoRepre().floatValue(), itemPed.getPrcPromocao()));
                } catch (Throwable erro) {
                }

                mostrarDados();
                return;
            }else  if("B".equals(itemPed.getCategoria())&&(view == btValorUnitario || view == edDescValor || view == edDescPerc)){


                Toast.makeText(this, "Em item BONIFICADO o\n" +
                                "Valor Unitário não pode ser alterado.\n" +
                                "INFORMAÇÕES: Contate seu gerente.",
                        Toast.LENGTH_LONG).show();

                try {
                    // Bonus items take the promotional price when there is one, otherwise the
                    // suggested price, scaled by fator, with the discount measured from maximo.
                    // maximo 10, promocao 7 and fator 1 give 3 off, which is 30 percent.
                    if(dadosPreco.promocao > 0){
                        itemPed.setPrecoUnitario(dadosPreco.promocao * fator);
                        double desconto = ((dadosPreco.maximo - dadosPreco.promocao)* 100)
                                / dadosPreco.maximo;
                        itemPed.setDescontoPorcentagem((float) desconto);
                        itemPed.setValorDesconto((dadosPreco.maximo - dadosPreco.promocao)* fator);
                    }else{
                        itemPed.setPrecoUnitario(dadosPreco.precoSugerido* fator);
                        double desconto = ((dadosPreco.maximo - dadosPreco.precoSugerido)* 100)
                                / dadosPreco.maximo;
                        itemPed.setDescontoPorcentagem((float) desconto);
                        itemPed.setValorDesconto((dadosPreco.maximo - dadosPreco.precoSugerido)* fator);
                    }
                    itemPed.setPrcSaldo(Globals.retornaPrecoSaldo(itemPed.getPrecoUnitario(), itemPed.getPrecoMinimoRepre().floatValue(), itemPed.getPrcPromocao()));
                } catch (Throwable erro) {}

                mostrarDados();
                return;
            }

                if (view == btValorUnitario) {

                    // Only losing focus does work here; gaining focus leaves the price text as it
                    // is.
                    if (!hasFocus) {

                        double unit, max;

                        try {

                            unit = LineFormatter.parseDouble(btValorUnitario.getText()
                                    .toString());

                            // A non-negative acrescimoMaximo caps the price at the representative
                            // minimum plus that percentage. A minimum of 10 and acrescimoMaximo 15
                            // give a cap of 11.5, so 12 is refused with a toast and the method
                            // returns without touching itemPed. A negative value turns the cap
                            // off.
                            if(dadosPreco != null && dadosPreco.acrescimoMaximo >= 0) {
                                double limite = itemPed.getPrecoMinimoRepre().floatValue();
                                limite += (itemPed.getPrecoMinimoRepre().floatValue() *
                                        (dadosPreco.acrescimoMaximo / 100));

                                if (unit > limite) {
                                    Toast.makeText(this,
                                            "Valor unitário: " + LineFormatter.formatMoney(unit) + " está ACIMA\n" +
                                                    "do Preço Limite sugerido: " + LineFormatter.formatMoney(limite),
                                            Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            // Prices above the list price of the presentation are refused, with
                            // 0.00001 of slack for floating-point noise. The balance and repaint
                            // below run in both cases, and the repaint puts the stored price back
                            // on the button.
                            if ((unit - (itemPed.getPrecoOriginal() * fator)) > 0.00001) {
                                Toast.makeText(this, "Valor superior ao preço máximo.",
                                        Toast.LENGTH_LONG).show();

                            } else {


                                // The discount is measured from the list maximum: maximo 10, fator
                                // 12 and a price of 100 give max 120, a discount of 20 and 16.67
                                // percent.
                                itemPed.setPrecoUnitario(unit);
                                max = dadosPreco.maximo * fator;
                                itemPed.setDescontoPorcentagem((float) (((max - unit) * 100) / max));
                                itemPed.setValorDesconto((max - unit));

                            }

                            itemPed.setPrcSaldo(Globals.retornaPrecoSaldo(itemPed.getPrecoUnitario(), itemPed.getPrecoMinimoRepre().floatValue(), itemPed.getPrcPromocao()));
                            mostrarDados();

                        } catch (Throwable erro) {

                            Log.e("ERRO", "Verifique o valor de unitario" + erro.getMessage());
                        }
                    }

                } else if (view == edDescValor) {

                    if (hasFocus) {

                        // A zero discount is emptied so the user starts from a blank field.
                        if (itemPed.getValorDesconto() <= 0.0000001) {

                            edDescValor.setText("");
                        }

                    } else {

                        double desc, unit;

                        try {

                            desc = LineFormatter.parseDouble(edDescValor.getText().toString());
                            // The accepted range runs from 0 up to the list price of the
                            // presentation, so the resulting unit price is never negative.
                            if (desc >= 0.0
                                    && desc <= (itemPed.getPrecoOriginal() * fator)) {

                                // The candidate price is checked against the same acrescimoMaximo
                                // cap before anything is stored.
                                unit = (itemPed.getPrecoOriginal() * fator) - desc;
                                if(dadosPreco != null && dadosPreco.acrescimoMaximo >= 0) {
                                    double limite = itemPed.getPrecoMinimoRepre().floatValue();
                                    limite += (itemPed.getPrecoMinimoRepre().floatValue() *
                                            (dadosPreco.acrescimoMaximo / 100));

                                    if (unit > limite) {
                                        Toast.makeText(this,
                                                "Valor unitário: " + LineFormatter.formatMoney(unit) + " está ACIMA\n" +
                                                        "do Preço Limite sugerido: " + LineFormatter.formatMoney(limite),
                                                Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }

                                // Example: list price 10, fator 12 and a discount of 20 give a
                                // unit price of 100 and 16.67 percent.
                                itemPed.setValorDesconto(desc);
                                itemPed.setPrecoUnitario((itemPed.getPrecoOriginal() * fator)
                                        - desc);
                                itemPed.setDescontoPorcentagem((float) ((desc * 100) / (itemPed.getPrecoOriginal() * fator)));
                                itemPed.setPrcSaldo(Globals.retornaPrecoSaldo(itemPed.getPrecoUnitario(), itemPed.getPrecoMinimoRepre().floatValue(), itemPed.getPrcPromocao()));
                            } else {

                                Toast.makeText(this,
                                        "Valor de desconto incorreto. Verifique.",
                                        Toast.LENGTH_SHORT).show();
                            }

                            mostrarDados();

                        } catch (Throwable erro) {

                            Log.e("ERRO",
                                    "Verifique o valor de desconto"
                                            + erro.getMessage());
                        }
                    }

                } else if (view == edDescPerc) {

                    if (hasFocus) {

                        if (itemPed.getDescontoPorcentagem() <= 0.0000001) {

                            edDescPerc.setText("");
                        }

                    } else {

                        double desc, unit;

                        try {

                            desc = LineFormatter.parseDouble(edDescPerc.getText().toString());

                            // The percent must be between 0 and 100; the cap check below runs only
                            // when acrescimoMaximo is non-negative.
                            if (desc >= 0 && desc <= 100) {

                                if(dadosPreco != null && dadosPreco.acrescimoMaximo >= 0) {
                                    unit = itemPed.getPrecoOriginal() * fator * (1 - (desc / 100));

                                    double limite = itemPed.getPrecoMinimoRepre().floatValue();
                                    limite += (itemPed.getPrecoMinimoRepre().floatValue() *
                                            (dadosPreco.acrescimoMaximo / 100));

                                    if (unit > limite) {
                                        Toast.makeText(this,
                                                "Valor unitário: " + LineFormatter.formatMoney(unit) + " está ACIMA\n" +
                                                        "do Preço Limite sugerido: " + LineFormatter.formatMoney(limite),
                                                Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }

                                // The value comes from the percent, and the price comes from the
                                // value: a list price of 120 with 10 percent gives 12 off and a
                                // unit price of 108.
                                itemPed.setDescontoPorcentagem((float) desc);

                                itemPed.setValorDesconto((itemPed.getPrecoOriginal() * fator) * (desc / 100));
                                itemPed.setPrecoUnitario((itemPed.getPrecoOriginal() * fator)
                                        - itemPed.getValorDesconto());
                                itemPed.setPrcSaldo(Globals.retornaPrecoSaldo(itemPed.getPrecoUnitario(), itemPed.getPrecoMinimoRepre().floatValue(), itemPed.getPrcPromocao()));

                            } else {

                                Toast.makeText(this,
                                        "Percentual de desconto incorreto. Verifique.",
                                        Toast.LENGTH_SHORT).show();
                            }

                            mostrarDados();

                        } catch (Throwable erro) {
                            Log.e("ERRO",
                                    "Verifique o percentual de desconto"
                                            + erro.getMessage());
                        }
                    }

                } else if (view == edQuantidade) {
                    if (hasFocus) {

                        if (itemPed.getQuantidade() <= 0.000001) {

                            edQuantidade.setText("");
                        }

                    } else {
                        try {

                            // Parses an integer. Non-numeric text throws, and the empty catch
                            // below ignores it, so the quantity stays unchanged and no repaint
                            // happens.
                            Integer qtd = Integer.parseInt(edQuantidade.getText().toString());

                            if (qtd > 0) {

                                // With lot selling on, a quantity above the chosen lot's stock is
                                // refused with a toast; otherwise the quantity is stored. The
                                // repaint below runs in both cases.
                                if (Globals.usarLote && IniciarPedido.estoqueLote != null) {
                                    if (qtd > IniciarPedido.estoqueLote.getQtEstoque().intValue()) {
                                        Toast.makeText(this, "A quantidade em estoque (" + IniciarPedido.estoqueLote.getQtEstoque() +
                                                ") do lote (" + IniciarPedido.estoqueLote.getCdLote() + ") é inferior a quantidade informada.", Toast.LENGTH_LONG).show();
                                    } else {
                                        itemPed.setQuantidade(qtd);
                                    }
                                } else {
                                    itemPed.setQuantidade(qtd);
                                }
                            } else {
                                Toast.makeText(this, "Quantidade inválida.", Toast.LENGTH_SHORT).show();
                            }

                            mostrarDados();

                        } catch (Throwable erro) {
                        }
                    }
                }
            }
        }


    /**
     * Validates and commits itemPed, then closes the screen with result 1. It refuses a zero unit
     * price read from the button, a same-category repeat when IniciarPedido flags the product as
     * repeated, and a quantity below 1. It then sets the onerous flag, the unit from the spinner
     * and the category from the bonus spinner, and moves the item to the end of itensPed. Any
     * exception is shown in a dialog and the screen stays open.
     */
    public void confirmarItem(View view) {

        if (itemPed != null) {
            if (LineFormatter.parseDouble(btValorUnitario.getText().toString()) <= 0.00d) {
                Globals.mensagemErro("Atenção!", "Não é permitido adicionar item com valor unitário zerado.", this);
                return;
            }
            // When IniciarPedido marks the product as already in the order, only an item whose
            // category equals tipoItemRep is refused.
            if (IniciarPedido.itemRepetido && IniciarPedido.tipoItemRep.equals(itemPed.getCategoria())) {

                Globals.mensagemErro("Atenção!", "Não é permitido o mesmo item no pedido com o mesmo tipo (" +
                        (itemPed.getCategoria().equals("N") ? "NORMAL" : "BONIFICADO") + "). Verifique!", this);
                return;
            }

            if(Globals.usarLote && IniciarPedido.estoqueLote != null){
                itemPed.setLote(IniciarPedido.estoqueLote.getCdLote());
            }

            confirmItem = true;
            Apresentacao pres;


            try {

                if (itemPed.getQuantidade() < 1) {

                    Toast.makeText(this, "Quantidade inválida. Verifique!", Toast.LENGTH_LONG).show();
                    return;

                } else {

                    // Onerous flag: "S" or "N" from the product lookup for normal items, and "B"
                    // for bonus items. It uses the category as it stands before the bonus spinner
                    // is read below.
                    if (!itemPed.getCategoria().equals("B")) {

                        AlcadasDAO alcDao = new AlcadasDAO(banco);
                        boolean oneroso = alcDao.produtoOneroso(itemPed.getCodProduto());
                        itemPed.setOneroso(oneroso ? "S" : "N");
                    }
                    else {
                        itemPed.setOneroso("B");
                    }

                    // Spinner positions match apresentacoes indexes, as built in onCreate.
                    pres = apresentacoes.get(spUnidMed.getSelectedItemPosition());

                    itemPed.setUnidadeMedida(pres.getCodUnidadeMedida());
                    if (spBonificacao.getSelectedItemPosition() == 0){
                        itemPed.setCategoria("N");
                    } else {
                        itemPed.setCategoria("B");
                        // Bonus items carry no financial discount.
                        itemPed.setDescontoFinanceiro(0.0);
                    }

                    if (itensPed == null) {

                        itensPed = new LinkedList<ItemPedido>();
                    }

                    if (!itensPed.contains(itemPed)) {

                        itensPed.add(itemPed);

                    } else {
                        // Removing and re-adding moves an existing item to the end of the list
                        // while keeping a single entry.
                        itensPed.remove(itensPed.indexOf(itemPed));
                        itensPed.add(itemPed);
                    }
                }

                // A channel restriction only shows a toast here and does not stop the
                // confirmation.
                try {

                    RegrasTarjaCanal.validarProduto(banco, prodSelecionado,
                            IniciarPedido.areaVenda.getCanal());

                } catch (VendaImpedidaException erro) {

                    Toast.makeText(this, erro.getMessage(), Toast.LENGTH_SHORT).show();
                }

                // Bonus items are refused for orders through a logistics operator; the item is
                // already in itensPed, but the screen does not close.
                if (itemPed.getCategoria().equals("B") && Globals.pedido.getOperadorLogistico() != null) {
                    Toast.makeText(this, "Atenção!\nVenda por Operador Logístico não deve conter itens bonificado.", Toast.LENGTH_LONG).show();
                    confirmItem = false;
                }

                // On success, the lot selection shared with IniciarPedido is reset so the next
                // item starts without one.
                if (confirmItem) {

                    IniciarPedido.estoqueLote = null;

                    IniciarPedido.listaEstoqueLote = new ArrayList<>();

                    Globals.usarLote = false;

                    IniciarPedido.positionLoteSelected = -1;

                    IniciarPedido.estoqueLote = null;

                    // Result 1 marks a confirmed item, unlike the RESULT_OK that cancelarItem
                    // sends.
                    setResult(1, getIntent());
                    finish();
                }
            } catch (Throwable erro) {
                final AlertDialog builder = new AlertDialog.Builder(this).create();
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_mensagem_default, null);
                builder.setCancelable(false);

                ImageView ivIcone = dialogView.findViewById(R.id.ivIconeApp);
                TextView tvHeader = dialogView.findViewById(R.id.tvAppHeader);
                Button btPositivo = dialogView.findViewById(R.id.btPositivo);
                TextView tvMensagem = dialogView.findViewById(R.id.tvMensagem);


                tvHeader.setText(getString(R.string.atencao));
                ivIcone.setImageResource(R.drawable.ic_atencao_b);
                tvMensagem.setText(erro.getMessage());
                btPositivo.setText("Ok");


                btPositivo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });

                builder.setView(dialogView);
                builder.show();
            }

        }
    }


    /**
     * Drops the edited item and product and finishes with RESULT_OK, leaving itemPed null for the
     * caller.
     */
    public void cancelarItem(View view) {

        itemPed = null;
        prodSelecionado = null;
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {

        // super is not called, so Back never closes the screen; only the OK and CANCELAR handlers
        // do.
        Toast.makeText(this, "Utilize os botões\nOK ou CANCELAR\npara finalizar as alterações.",
                Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Closes without touching itemPed or setting a result.
     */
    public void cancelarPedido(View view) {

        finish();
    }

    /**
     * Shows the commission dialog for the current item. It first sets the order's vendaPor to "O"
     * or "E" depending on IniciarPedido.operadorLogistico, makes sure the item is in itensPed, and
     * runs the channel check as a warning only.
     */
    public void mostrarComissao(View view) {
        if (itemPed != null) {

            String categoria = IniciarPedido.operadorLogistico != null ? "O" : "E";
            Globals.pedido.setVendaPor(categoria);
            if (itensPed == null)
                itensPed = new LinkedList<>();

            if (!itensPed.contains(itemPed))
                itensPed.add(itemPed);

            try {
                RegrasTarjaCanal.validarProduto(banco, prodSelecionado, IniciarPedido.areaVenda.getCanal());

            } catch (VendaImpedidaException erro) {

                Toast.makeText(this, erro.getMessage(), Toast.LENGTH_SHORT).show();
            }
            // Warns when the price is below the representative minimum by more than half a
            // thousandth: the difference is multiplied by 1000 and rounded. 9.99 against 10 gives
            // -10 and warns; 9.9996 gives 0 and does not.
            if (Math.round((itemPed.getPrecoUnitario() - itemPed.getPrecoMinimoRepre().floatValue()) * 1000) < 0)
                Toast.makeText(this, "Atenção!\n" +
                        "Preço " + LineFormatter.formatValue(itemPed.getPrecoUnitario()) + " abaixo do mínimo de " + LineFormatter.formatValue(itemPed.getPrecoMinimoRepre().floatValue()), Toast.LENGTH_LONG).show();
            new ComissaoProduto(this, itemPed, banco).show();

        } else {

            Toast.makeText(this, "Selecione um item confirmado.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Carrega os dados da lucratividade do produto
     */
    public void lucratividade(View view) {

        if (itemPed != null) {

            // Price table precedence: the customer's non-blank table, then the network's, then the
            // sale area's.
            String codTabela = IniciarPedido.areaVenda.getTabelaPreco();

            if (null != IniciarPedido.cliente
                    && null != IniciarPedido.cliente.getCodTabelaPreco()
                    && 0 < IniciarPedido.cliente.getCodTabelaPreco().trim().length()) {

                codTabela = IniciarPedido.cliente.getCodTabelaPreco();

            } else if (null != IniciarPedido.rede
                    && null != IniciarPedido.rede.getCodTabelaPreco()
                    && 0 < IniciarPedido.rede.getCodTabelaPreco().trim().length()) {

                codTabela = IniciarPedido.rede.getCodTabelaPreco();
            }

            // Only precoFarmacia from that table row is passed on to the profitability dialog.
            ItemTabelaPreco preco = tpDao.findItem(codTabela, prodSelecionado.getCodigo());

            new Lucratividade(this, itemPed, prodSelecionado
                    .getDescricao(), preco.getPrecoFarmacia()).show();

        } else {

            Toast.makeText(this, "Selecione um item confirmado.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a text history of this product in the customer's past orders, found by CNPJ, with
     * number, date, quantity and unit price for each match, and shows it in a dialog. Toasts cover
     * the cases of no orders, no match and no product.
     */
    public void precos(View view) {

        if (prodSelecionado != null) {

            PedidoDAO dao = new PedidoDAO(banco);
            // Each past order's items are loaded with a separate query and scanned for this
            // product.
            List<Pedido> pedidos = dao.historioPorCnpj(IniciarPedido.cliente.getCnpj());

            if (pedidos != null && !pedidos.isEmpty()) {

                StringBuilder hist = new StringBuilder(300);
                boolean achou = false;

                for (Pedido ped : pedidos) {

                    for (br.com.veldevia.rcpd.model.ItemPedido item : dao.findItens(ped.getNumero())) {

                        if (item.getCodProduto().equals(prodSelecionado.getCodigo())) {

                            hist.append(" Pedido......:").append(ped.getNumero()).append("\n");
                            hist.append(" Data........:").append(ped.getDataEmissao()).append("\n");
                            hist.append(" Quantidade..:").append(String.valueOf((int) (item.getQuantidade()))).append("\n");
                            hist.append(" Valor Unit..:").append(LineFormatter.formatValue(item.getPrecoUnitario())).append("\n");
                            hist.append("-----------------------------------\n\n");
                            achou = true;
                        }
                    }
                }

                if (achou) {

                    new HistoricoProduto(this, IniciarPedido.cliente.getNomeFantasia(), hist.toString(),
                            prodSelecionado.getDescricao()).show();

                } else {

                    Toast.makeText(this, "Produto não encontrado no histórico.", Toast.LENGTH_SHORT).show();
                }

            } else {

                Toast.makeText(this, "Não há pedidos no histórico deste cliente.", Toast.LENGTH_SHORT).show();
            }

        } else {

            Toast.makeText(this, "Selecione um produto!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the product search filtered by the customer's state, the logistics operator and the
     * sale area's centre. The static filters are reset to null first, so a value from an earlier
     * search does not remain when its source is missing.
     */
    public void buscarProduto(View view) {

        BuscarProduto.uf = null;
        BuscarProduto.empresa = null;
        BuscarProduto.codOperador = null;


        if (null != IniciarPedido.cliente) {

            BuscarProduto.uf = IniciarPedido.cliente.getUf();
        }

        if (null != opLog) {

            BuscarProduto.codOperador = opLog.getCodigo();
        }

        if (null != IniciarPedido.areaVenda) {

            BuscarProduto.empresa = IniciarPedido.areaVenda.getCentro();
        }

        Intent intent = new Intent(this, BuscarProduto.class);
        startActivityForResult(intent, 6291);

    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android
     * .widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {

        // Unit change: the current quantity and price are converted back to base units with the
        // old fator, fator switches to the new presentation, and the values are converted back;
        // then every minimum and reference price is rescaled. For example, 2 boxes of 12 at 120
        // become 24 units at 10 when the base unit is chosen, and 25 units switched to a box give
        // round(25 / 12) = 2 boxes. Prices are rounded to five decimals with round(x * 100000) /
        // 100000.
        if (parent == spUnidMed && null != itemPed) {

            try {
            if (itemPed != null && position >= 0 && position < apresentacoes.size()){
                Apresentacao apr = apresentacoes.get(position);

                float desconto = itemPed.getDescontoPorcentagem(),quantDigit;
                double precoUnitDigit;
                quantDigit = itemPed.getQuantidade();
                precoUnitDigit = itemPed.getPrecoUnitario();
                itemPed.setUnidadeMedida(apr.getCodUnidadeMedida());


                // With fator 1 the conversion is skipped, since dividing or multiplying by 1
                // changes nothing.
                if(fator != 1) {
                    precoUnitDigit = precoUnitDigit/fator;
                    quantDigit = (float) (quantDigit*fator);
                }

                fator = apr.getNumerador() / apr.getDenominador();

                // precoOriginal stays per base unit; the display and the checks multiply it by
                // fator.
                itemPed.setPrecoOriginal(dadosPreco.maximo);
                itemPed.setQuantidade(0);

                if (!dadosPreco.fixo) {
                    itemPed.setDescontoPorcentagem(desconto);
                } else {
                    itemPed.setValorDesconto(Math.round(((dadosPreco.maximo * fator) -
                            (dadosPreco.minimoRepre * fator)) * 100000) / 100000.0);
                }

                itemPed.setQuantidade(Math.round(quantDigit / fator));
                itemPed.setPrecoUnitario(Math.round(precoUnitDigit * fator * 100000) / 100000.0);
                double valorDesconto = (dadosPreco.maximo * fator) - itemPed.getPrecoUnitario();
                itemPed.setValorDesconto(Math.round(valorDesconto * 100000) / 100000.0);
                itemPed.setDescontoPorcentagem((float) ((valorDesconto * 100)
                        / (dadosPreco.maximo * fator)));

                // precoMinimo is the lower of the representative minimum and a positive
                // promotional price.
                double minimo = dadosPreco.minimoRepre;

                if (dadosPreco.promocao > 0 && dadosPreco.promocao < minimo) {
                    minimo = dadosPreco.promocao;
                }

                // Every minimum and reference price on the item is stored for the new
                // presentation, scaled by fator and rounded to five decimals.
                itemPed.setPrecoMinimoGerente((float) (Math.round(dadosPreco.minimoGerente * fator * 100000) / 100000.0));
                itemPed.setPrecoMinimoSupervisor((float) (Math.round(dadosPreco.minimoSupervisor * fator * 100000) / 100000.0));
                itemPed.setPrecoMinimoRepre((float) (Math.round(dadosPreco.minimoRepre * fator * 100000) / 100000.0));
                itemPed.setPrcPromocao(Math.round(dadosPreco.promocao * fator * 100000) / 100000.0);
                itemPed.setPrecoMinimo((float) (Math.round(minimo * fator * 100000) / 100000.0));
                itemPed.setPrecoConsumidor((float) (Math.round(dadosPreco.precoFarma * fator * 100000) / 100000.0));
                itemPed.setPrcSaldo(Math.round(Globals.retornaPrecoSaldo(itemPed.getPrecoUnitario(), itemPed.getPrecoMinimoRepre().floatValue(), itemPed.getPrcPromocao()) * fator * 100000) / 100000.0);

                // Tier prices depend on the rescaled representative minimum, so they are rebuilt
                // before the repaint.
                calculaValoresComissao();
                mostrarDados();
            }
            } catch (Throwable erro) {
                erro.printStackTrace();
            }

        } else if (parent == spBonificacao) {
            // Position 0 means normal and any other position means bonus. Choosing bonus resets
            // the price as the bonus branch of onFocusChange does, but rounded to five decimals;
            // switching back to normal only changes the category.
            if (spBonificacao.getSelectedItemPosition() == 0) {
                itemPed.setCategoria("N");

            } else{
                itemPed.setCategoria("B");
                Toast.makeText(this, "Em item BONIFICADO o\n" +
                                "Valor Unitário não pode ser alterado.\n" +
                                "INFORMAÇÕES: Contate seu gerente.",
                        Toast.LENGTH_LONG).show();

                try {
                    if(dadosPreco.promocao > 0){
                        itemPed.setPrecoUnitario(Math.round(dadosPreco.promocao * fator * 100000) / 100000.0);
                    }else{
                        itemPed.setPrecoUnitario(Math.round(dadosPreco.precoSugerido* fator * 100000) / 100000.0);
                    }
                    double valorDesconto = (dadosPreco.maximo * fator) - itemPed.getPrecoUnitario();
                    itemPed.setValorDesconto(Math.round(valorDesconto * 100000) / 100000.0);
                    itemPed.setDescontoPorcentagem((float) ((valorDesconto * 100)
                            / (dadosPreco.maximo * fator)));
                    itemPed.setPrcSaldo(Math.round(Globals.retornaPrecoSaldo(itemPed.getPrecoUnitario(), itemPed.getPrecoMinimoRepre().floatValue(), itemPed.getPrcPromocao()) * fator * 100000) / 100000.0);
                } catch (Throwable erro) {}

                mostrarDados();
            }
        }

    }


    /*
     * (non-Javadoc)
     *
     * @see
     * android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android
     * .widget.AdapterView)
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    /* (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    public Dialog onCreateDialog(int id) {

        // Managed-dialog callback: showDialog with the id used in onClick returns the shared
        // number dialog, and any other id yields null.
        Dialog dialog = null;

        switch (id) {

            case 42986:

                dialog = nid;
                break;

            default:

                break;
        }

        return dialog;
    }

    /**
     * Opens the number dialog for a tapped field, points it at that button, and records the field
     * in campo for editingEnded. When pedidoExclusivo is "S", only the quantity can be opened, and
     * other fields get a toast. A zero value is cleared first so the dialog starts empty.
     */
    public void onClick(View view) {

        if (!Globals.pedido.getPedidoExclusivo().equals("S") || view == edQuantidade){

            if (view == edQuantidade) {

            nid.setTitle("Quantidade do Produto");
            nid.setObserver(edQuantidade);
            campo = 1;
            showDialog(42986);

        } else if (view == edDescPerc) {

            nid.setTitle("Percentual de Desconto");
            if (itemPed != null) {
                if (itemPed.getDescontoPorcentagem() < 0.00001F) {
                    edDescPerc.setText("");
                }
            } else {
                edDescPerc.setText("");
            }

            nid.setObserver(edDescPerc);
            campo = 2;
            showDialog(42986);

        } else if (view == edDescValor) {

            nid.setTitle("Valor do Desconto Unitário");

            if (itemPed != null) {
                if (itemPed.getValorDesconto() < 0.00001) {
                    edDescValor.setText("");
                }
            } else {
                edDescValor.setText("");
            }

            nid.setObserver(edDescValor);
            campo = 3;

            showDialog(42986);

        }
        else if (view == btValorUnitario) {
            // The tier values fill the price dialog only when at least three "R" rules existed. Otherwise the
            // list is empty and nothing is passed.
            if (listaValores.size() > 0){
                nid.setValores(listaValores);
            }
            nid.setTitle("Preço Unitário");

            if (itemPed != null) {
                if (itemPed.getPrecoUnitario() < 0.00001) {
                    btValorUnitario.setText("");
                }
            } else {
                btValorUnitario.setText("");
            }

            nid.setObserver(btValorUnitario);
            campo = 4;

            showDialog(42986);
        }

        }else{
            Toast.makeText(this, "Pedido com itens exclusivos, não pode ser alterado esse campo.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called when the number dialog finishes. It replays the focus-loss handler for the field in
     * campo, so the value goes through the same validation, and then repaints.
     */
    @Override
    public void editingEnded() {
        switch (campo){
            case 1:
                onFocusChange(edQuantidade, false);
                break;
            case 2:
                onFocusChange(edDescPerc, false);
                break;
            case 3:
                onFocusChange(edDescValor, false);
                break;
            case 4:
                onFocusChange(btValorUnitario, false);
                break;
        }
        mostrarDados();
    }

    /**
     * Opens the image panel for this product, passing the code through a static field on
     * PainelImagens.
     */
    public void imagens(View v) {
        try {
            if (prodSelecionado != null) {

                PainelImagens.codigoProduto = prodSelecionado.getCodigo();
                buildActivity(this, PainelImagens.class, 2201);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts cls for a result and returns the intent it used. From Android 11 on, the intent also
     * carries the all-files-access settings action and a package URI, but setClass makes it
     * explicit, so cls is what starts; if that throws, a second explicit intent with the Settings
     * action constant is tried. Older versions use a plain explicit intent.
     */
    public  Intent buildActivity(Activity act, Class<?> cls, int requestCode)
    {
        Intent intent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setClass(act, cls);
                intent.setData(Uri.parse(String.format("package:%s", act.getPackageName())));
                startActivityForResult(intent, requestCode); //ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
            } catch (Exception e) {
                e.printStackTrace();
                intent = new Intent();
                intent.setClass(act, cls);
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, requestCode);
            }
        } else {
            intent = new Intent(act, cls);
            startActivityForResult(intent, requestCode);
        }

        return intent;
    }

    /**
     * Throws when a controlled product is sold under vendaPor "E" and the customer lacks a valid
     * GPC document. The first pending document whose description starts with "GPC" decides: if its
     * validity string sorts before today's formatInverted string, the document counts as expired.
     * If no such document exists, it counts as not registered. Other vendaPor values and products
     * whose controlado flag is 'N' always pass.
     */
    public void verificaGPC() throws Exception {

        if(Globals.pedido.getVendaPor().equals("E")){
            if (null != prodSelecionado && prodSelecionado.getControlado() != 'N') {

                if (pends == null)
                    pends = new DocumentoDAO(banco).getPendencias(IniciarPedido.cliente.getCnpj());

                boolean isGPCOK = false;

                if (null != pends) {

                    for (PendenciaDocumento item : pends) {

                        // Each pending document's description is looked up by code, and the loop
                        // stops at the first GPC document.
                        if (docDao.findDocumento(item.getCodigoDocumento()).getDescricao().startsWith("GPC")) {

                            isGPCOK = true;

                            String dataatu = DateFormatter.formatInverted(new Date());

                            if (item.getValidade().compareTo(dataatu) < 0) {

                                Date dtValidade = DateFormatter.parseInverted(item.getValidade());
                                throw new Exception("PRODUTO CONTROLADO:\n" +
                                        "Cliente não possui documentação GPC em dia:\n - Documento GPC vencido: " + DateFormatter.formatNormal(dtValidade));
                            }

                            break;
                        }
                    }
                }

                if (!isGPCOK) {
                    throw new Exception("PRODUTO CONTROLADO:\nCliente não possui documentação GPC em dia:\n - Documento GPC sem cadastro!");
                }
            }
        }
    }

    /**
     * Sets the arrow beside the unit price. It is green when the price on the button is above the
     * last price this customer paid for the product, red when below, and an equals sign when the
     * prices match or there is no earlier order. The button text is parsed after commas are turned
     * into dots.
     */
    public void compararUltimoPreco() {

        // This local itemPed is the stored order item; it shadows the edited static field, which
        // is reached through this.itemPed.
        br.com.veldevia.rcpd.model.ItemPedido itemPed = pedDao.retornaUltimoPedidoItem(this.itemPed.getCodProduto(),IniciarPedido.cliente.getCnpj());
        Drawable drawable;
        if(itemPed != null){
            Double precoUnit = Double.parseDouble(AndroidUtils.trocaCaracter(btValorUnitario.getText().toString(),",","."));
            int resultado = Double.compare(precoUnit, itemPed.getPrecoUnitario());
            if (resultado > 0){
                drawable = getResources().getDrawable(R.drawable.ic_green_arrow);
            }else if (resultado < 0){
                drawable = getResources().getDrawable(R.drawable.ic_red_arrow);
            }
            else{
                drawable = getResources().getDrawable(R.drawable.ic_equals);
            }
        }else{
            drawable = getResources().getDrawable(R.drawable.ic_equals);
        }
        btValorUnitario.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
    }

    /**
     * Opens a date picker on the current agreed date; the choice arrives in onDateSet.
     */
    public void alterarDataAcordada(View view){
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,
                dataAcordada.get(Calendar.YEAR),
                dataAcordada.get(Calendar.MONTH),
                dataAcordada.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Accepts a picked date only if it is not before now and not before the order's agreed date.
     * The chosen day is set to midnight, so today is earlier than now and is refused. An accepted
     * date is moved past non-working days by checkIsFeriado before it is stored on the item and
     * shown.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

        Calendar dataAtual = Calendar.getInstance();
        Calendar dataEscolhida = Calendar.getInstance();
        Calendar dataEntrega = Calendar.getInstance();
        dataEntrega.setTime(Globals.pedido.getDataAcordoCliente());

        dataEscolhida.set(Calendar.YEAR, year);
        dataEscolhida.set(Calendar.MONTH, month);
        dataEscolhida.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        dataEscolhida.set(Calendar.HOUR_OF_DAY, 0);
        dataEscolhida.set(Calendar.MINUTE, 0);
        dataEscolhida.set(Calendar.SECOND, 0);
        dataEscolhida.set(Calendar.MILLISECOND, 0);

        if (dataEscolhida.before(dataAtual)) {
            Toast.makeText(this, "Data de entrega do produto não pode ser menor que a atual!", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (dataEscolhida.before(dataEntrega)) {
            Toast.makeText(this, "Data de entrega do produto não pode ser menor que a data acordada do pedido!", Toast.LENGTH_LONG).show();
            return;
        }

        // Only the date fields change; dataAcordada keeps its earlier time of day.
        dataAcordada.set(Calendar.YEAR, year);
        dataAcordada.set(Calendar.MONTH, month);
        dataAcordada.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // Runs before storing, so the item and the button both get the adjusted date.
        checkIsFeriado();

        itemPed.setDataAcordoCliente(dataAcordada.getTime());
        btDataAcordada.setText(DateFormatter.formatNormal(dataAcordada.getTime()));

    }

    // Avança a data acordada enquanto cair em feriado, feriado do centro ou fim de semana
    private void checkIsFeriado(){
        // Each pass checks the date against national holidays, centre holidays and weekends, and
        // checks whether the centre's cut-off time has already passed today; any of these moves
        // the date one day forward.
        boolean isFeriado;
        boolean isFeriadoCentro;
        boolean isFimDeSemana;
        boolean isPassouHoraCorte;
        // The loop repeats only while the day just tested was a holiday or a weekend, so a move
        // caused by the cut-off adds one more day and ends the loop. With the cut-off passed, a
        // Saturday goes to Sunday, then Monday, then Tuesday.
        do {
            isFeriado = feriadoDAO.findByDate(dataAcordada.getTime()) != null;
            isFeriadoCentro = feriadoCentroDAO.findByDate(dataAcordada.getTime(), IniciarPedido.areaVenda.getCentro()) != null;
            isFimDeSemana = dataAcordada.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || dataAcordada.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;

            // The cut-off is read as HH:mm:ss and compared with the current time of day, not with
            // the chosen date.
            HorarioCorteCentro horario = horarioCorteCentroDAO.findByCentro(IniciarPedido.areaVenda.getCentro());
            if (horario != null && horario.getHrCorte() != null){
                DateTimeFormatter formatter = DateTimeFormat.forPattern("HH:mm:ss");
                LocalTime horaCorte = LocalTime.parse(horario.getHrCorte(), formatter);
                isPassouHoraCorte = horaCorte.isBefore(new LocalTime());
            }else {
                isPassouHoraCorte = false;
            }

            if(isFeriado || isFeriadoCentro || isFimDeSemana || isPassouHoraCorte){
                dataAcordada.add(Calendar.DAY_OF_MONTH, 1);
            }
        } while (isFeriado || isFimDeSemana || isFeriadoCentro);
    }

}
