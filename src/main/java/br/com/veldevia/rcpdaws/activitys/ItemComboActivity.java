/*
 * Lets the user adjust the quantity and unit price of each product in the selected combo
 * (Globals.comboSelecionado) and then merges the result into the order's item list. onCreate loads
 * the combo rows from IniciarPedido.listaItens or from the local database, and montarLista shows
 * them with a running total and mix validation. Tapping a row fills the edit fields and works out
 * suggested prices, approximate ST and stock. The quantity and price buttons open a
 * NumberInputDialog whose editingEnded callback validates the value and writes it back through
 * atualizaItem. finalizarCombo turns the rows into ItemPedido entries in the static itensPed,
 * cancelar discards them, and both close with a result code, so itensPed and dadosPreco must be
 * filled before either runs.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.android.utils.NumberInputDialogListener;
import br.com.veldevia.rcpd.model.AlcadaLiberacao;
import br.com.veldevia.rcpd.model.Apresentacao;
import br.com.veldevia.rcpd.model.CabecalhoCombo;
import br.com.veldevia.rcpd.model.EstoqueCentro;
import br.com.veldevia.rcpd.model.ItemCombo;
import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpd.model.ProdutoDesconto;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.adapters.ItemComboAdapter;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.AlcadasDAO;
import br.com.veldevia.rcpdaws.bd.ApresentacaoDAO;
import br.com.veldevia.rcpdaws.bd.EstoqueDAO;
import br.com.veldevia.rcpdaws.bd.EventoComercialDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.UnidadeMedidaDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemComboPedido;
import br.com.veldevia.rcpdaws.bd.local.ItemComboPedidoDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;
import br.com.veldevia.rcpdaws.dialogs.NumberInputDialog;
import br.com.veldevia.rcpdaws.rules.ItemListaPreco;
import br.com.veldevia.rcpdaws.rules.RegrasSubstituicaoTributaria;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements NumberInputDialogListener so that editingEnded is called after a number dialog opened
 * here is confirmed.
 */
public class ItemComboActivity extends AppCompatActivity implements
        NumberInputDialogListener {

    /**
     * Index of the last tapped row, or -1 when none. It is public and static, so it outlives the
     * instance and is readable from other classes.
     */
    public static int positionSelected;
    /**
     * Order items that finalizarCombo merges into and cancelar inspects. This class never creates
     * the list, so it must be non-null before either method runs.
     */
    public static List<ItemPedido> itensPed;
    /**
     * Price data that finalizarCombo searches by codProduto. A product missing here makes that
     * item's conversion fail, and finalization stops with an error message.
     */
    public static List<ItemListaPreco> dadosPreco;
    /**
     * Combo definition (ItemCombo) of the tapped row, set in onItemClick. The editing methods
     * reach it only after the buttons have text, and onItemClick is what fills them.
     */
    private static ItemCombo itemSelected;
    SQLiteDatabase banco;
    private EditText txtDescProd;
    private EditText txtUm;
    private EditText txtQtdCombo;
    private EditText txtVlrTotal;
    private EditText txtVlrTotalVenda;
    private TextView txtMinItens;
    private TextView txtComplementar;
    private TextView txtTotalItens;
    private TextView txtMinItensOb;
    private TextView txtMaxComplementar;
    private Button btQtdVenda;
    private Button btValorUn;
    private ListView listView;
    private ItemComboAdapter adapter;
    private ProdutoDAO prodDAO;
    private ApresentacaoDAO aprDao;
    private EstoqueDAO estoqueDao;
    private UnidadeMedidaDAO umDao;
    private AlcadasDAO alcDao;
    private ItemComboPedidoDAO ItComboPedDAO;
    private NumberInputDialog nid;
    /**
     * Unit conversion factor (numerator / denominator of the presentation). finalizarCombo resets
     * it to 1 for each item before deciding whether it applies.
     */
    private double fator = 1.0;
    /**
     * Tells editingEnded which field the open dialog edits: 1 means quantity, 2 means unit price,
     * and any other value changes nothing.
     */
    private int botaoPressionado;
    private boolean adicionou;
    /**
     * Rows shown and edited on screen. When taken from IniciarPedido.listaItens it is the same
     * list object, so edits show up there at once.
     */
    private ArrayList<ItemComboPedido> listaItens;
    private ArrayList<ItemComboPedido> listaItensPedido;
    /**
     * Unit-of-measure code of the tapped product, passed to calculaST.
     */
    private String unMedidaItem;
    private EventoComercialDAO eventoComercialDAO;
    private LinearLayout layoutEstoque;
    private TextView tvEstoque, tvPrevisao, tvQtdPrevista, tvAtualizado;
    /**
     * Sale channel passed to the ST rule: 'E' by default, 'O' when IniciarPedido has an operador
     * logistico.
     */
    private char vendaPor;
    private String retorno;
    /**
     * Maximum complementary units, recomputed by validaComplementares on each call.
     */
    private long qtoMaxItemComp = 0;
    private TextView tvDescComboEsp, tvMaxDescComboEsp;
    private TextView tvValorSt;
    private TextView tvValorTotalSt;

    /**
     * The three suggested prices built by calculaValoresComissao. Their values come from each
     * alcada's varInicial, not from the number in the field name.
     */
    private BigDecimal valor8;
    private BigDecimal valor10;
    private BigDecimal valor12;

    /**
     * Suggested prices handed to the price dialog. They are offered only when the list is not
     * empty.
     */
    private List<BigDecimal> listaValores;
    private List<AlcadaLiberacao> listaAlcadas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adiciona_item_combo);
        ActionBar supportActionBar = getSupportActionBar();
        // The action bar is hidden; the layout's tvAppHeader serves as the title.
        supportActionBar.hide();
        TextView tvAppHeader = (TextView) findViewById(R.id.tvAppHeader);

        // The instanceof test is false for a null description, so the header keeps its layout text
        // in that case.
        if ((Globals.comboSelecionado.getDescricao()) instanceof String) {
            tvAppHeader.setText("Itens do Combo: " + Globals.comboSelecionado.getDescricao());
        }

        // The field is static and keeps its value from earlier visits, so it is reset to "no
        // selection" here.
        positionSelected = -1;
        // Pega o banco de dados
        banco = ((AplicacaoRCPD)getApplication()).getBanco();

        // Obtém as referências dos TextView's e do ListView
        txtDescProd = (EditText) findViewById(R.id.txtDescProduto);
        txtUm = (EditText) findViewById(R.id.txtUM);
        txtQtdCombo = (EditText) findViewById(R.id.txtQtd);
        txtVlrTotal = (EditText) findViewById(R.id.txtVlTotal);
        txtVlrTotalVenda = (EditText) findViewById(R.id.txtVlTotVenda);
        txtMinItens = (TextView) findViewById(R.id.txtMinItens);
        txtComplementar = (TextView) findViewById(R.id.txtComplementar);
        txtTotalItens = (TextView) findViewById(R.id.txtTotalCombo);
        btQtdVenda = (Button) findViewById(R.id.btQtdVenda);
        listView = (ListView) findViewById(R.id.listaProdutos);

        tvDescComboEsp = findViewById(R.id.tvDescComboEsp);
        tvMaxDescComboEsp = findViewById(R.id.tvMaxDescComboEsp);

        layoutEstoque = (LinearLayout) findViewById(R.id.layoutEstoque);
        tvEstoque = (TextView) findViewById(R.id.tvEstoque);
        tvPrevisao = (TextView) findViewById(R.id.tvPrevisao);
        tvQtdPrevista = (TextView) findViewById(R.id.tvQtdPrevista);
        tvAtualizado = (TextView) findViewById(R.id.tvAtualizacao);

        txtMinItensOb = (TextView) findViewById(R.id.txtMinItensOb);

        btValorUn = (Button) findViewById(R.id.btValorUn);
        txtMaxComplementar = (TextView) findViewById(R.id.txtMaxComplementar);

        tvValorSt = (TextView) findViewById(R.id.tvValorSt);
        tvValorTotalSt = (TextView) findViewById(R.id.tvValorTotalSt);
        // The channel is fixed once per screen, before any ST calculation reads it.
        vendaPor = 'E';
        if (IniciarPedido.operadorLogistico != null) {
            vendaPor = 'O';
        }

        prodDAO = new ProdutoDAO(banco);
        aprDao = new ApresentacaoDAO(banco);
        umDao = new UnidadeMedidaDAO(banco);
        estoqueDao = new EstoqueDAO(banco);
        alcDao = new AlcadasDAO(banco);
        ItComboPedDAO = new ItemComboPedidoDAO(banco);
        eventoComercialDAO = new EventoComercialDAO(banco);

        listaItensPedido = new ArrayList<>();
        listaItens = new ArrayList<>();

        // Special (mix) combos show the minimum and maximum complementary percentages. Other
        // combos keep these labels in their layout state.
        if (Globals.comboSelecionado.isStEspecial()) {
            txtMinItens.setVisibility(View.VISIBLE);
            txtComplementar.setVisibility(View.VISIBLE);
            txtMaxComplementar.setVisibility(View.VISIBLE);
            txtComplementar.setText("% Mín. Compl.: " + Globals.comboSelecionado.getPcComprometimento());
            txtMaxComplementar.setText("% Máx. Compl.: " + Globals.comboSelecionado.getPcComprometimentoMax());
        }

        txtMinItensOb.setText("Mín. Itens Obrig.:" + Globals.comboSelecionado.getNrMinItemObrigatorio());
        txtMinItensOb.setGravity(Gravity.LEFT);

        // Rows already held in memory take priority. Otherwise the rows saved for this combo code
        // and order number are loaded from the local database.
        if (IniciarPedido.listaItens.size() > 0) {
            listaItens = IniciarPedido.listaItens;
        } else {
            listaItens = ItComboPedDAO.getAll(
                    Globals.comboSelecionado.getCodigo(), Globals.pedido.getNumeroPedido());
        }

        // This must run after listaItens is assigned, because the adapter and the total are built
        // from it.
        montarLista(Globals.comboSelecionado);

        // Bind do evento do ListView
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The position is stored before notifyDataSetChanged so the redraw sees the new
                // selection.
                positionSelected = position;
                adapter.notifyDataSetChanged();

                ItemComboPedido item = (ItemComboPedido) parent.getAdapter().getItem(position);

                Produto p = null;
                // Finds the combo definition for the row's product. If nothing matches,
                // itemSelected keeps the previous row's definition.
                for (ItemCombo itemCombo : Globals.comboSelecionado.getItens()) {
                    if (itemCombo.getCodigoProduto().equals(item.getCdProduto())) {
                        itemSelected = itemCombo;
                        break;
                    }
                }

                p = prodDAO.find(item.getCdProduto());

                txtDescProd.setText(p.getDescricao().toString());
                txtUm.setText(p.getUnidadeMedida().getDescricao());
                unMedidaItem = p.getUnidadeMedida().getCodigo();
                // Reference values come from the combo definition. For example, combo quantity 2
                // at 5.00 shows a reference total of 10.00.
                txtQtdCombo.setText(LineFormatter.formatMoney(itemSelected.getQtdeCombo()).toString());
                txtVlrTotal.setText(LineFormatter.formatMoney(itemSelected.getValorUnitario() * itemSelected.getQtdeCombo()).toString());
                // The sold quantity and value are copied from the row's rendered views, not from
                // the ItemComboPedido model.
                TextView txtQtVendaItem = (TextView) view.findViewById(R.id.txtQtItem);
                btQtdVenda.setText(txtQtVendaItem.getText().toString());
                TextView txtVlVendaItem = (TextView) view.findViewById(R.id.txtVlItem);
                txtVlrTotalVenda.setText(txtVlVendaItem.getText().toString());
                // A unit price of 0 on the row means none was set yet, so the combo list price is
                // shown instead.
                if (item.getVlUnitario() == 0) {
                    btValorUn.setText(LineFormatter.formatMoney(itemSelected.getValorUnitario()).toString());
                } else {
                    btValorUn.setText(LineFormatter.formatMoney(item.getVlUnitario()).toString());
                }
                // Only products of type 'N' allow a price change; the quantity button is always
                // enabled once a row is chosen.
                btValorUn.setEnabled(itemSelected.getTipoProduto() == 'N');
                btQtdVenda.setEnabled(true);

                // All three follow-ups use the combo list price, not the price typed by the user.
                calculaValoresComissao(itemSelected.getValorUnitario());
                calculaST(itemSelected.getValorUnitario(), itemSelected.getCodigoProduto(), unMedidaItem);
                mostrarEstoque(p.getCodigo());
            }
        });
    }

    /**
     * Builds three suggested prices from the first three "R" alcadas valid today, in the order
     * returned, or none when fewer than three exist. Each raises the price by varInicial percent and rounds up to the cent, so 10.00 at
     * 8% gives 10.80 and 10.803 would give 10.81. The lists are recreated on every call, so values
     * never pile up across selections.
     */
    public void calculaValoresComissao(double preco_unitario) {

        listaAlcadas = new ArrayList<>();
        listaValores = new ArrayList<>();

        listaValores.clear();
        listaAlcadas.clear();

        // Only alcadas valid on today's date and of type "R" take part, kept in the order the DAO
        // returns them.
        List<AlcadaLiberacao> alcadas = alcDao.getAlcadas(new Date());
        if (alcadas.size() > 0) {
            for (AlcadaLiberacao a : alcadas) {
                if (a.getTipoLiberacao().equals("R")) {
                    listaAlcadas.add(a);
                }
            }

        }

        if (listaAlcadas.size() >= 3) {
            AlcadaLiberacao l = listaAlcadas.get(0);
            valor8 = new BigDecimal((1 + (l.getVarInicial()) / 100.0) * preco_unitario);
            valor8 = valor8.setScale(2, BigDecimal.ROUND_UP);
            listaValores.add(valor8);
            l = listaAlcadas.get(1);
            valor10 = new BigDecimal((1 + (l.getVarInicial()) / 100.0) * preco_unitario);
            valor10 = valor10.setScale(2, BigDecimal.ROUND_UP);
            listaValores.add(valor10);
            l = listaAlcadas.get(2);
            valor12 = new BigDecimal((1 + (l.getVarInicial()) / 100.0) * preco_unitario);
            valor12 = valor12.setScale(2, BigDecimal.ROUND_UP);
            listaValores.add(valor12);
        }
    }

    /**
     * Reads the sold quantity from btQtdVenda and the item total from txtVlrTotalVenda, so both
     * must be current before the call; atualizaItem updates the total first. For example, a total
     * of 100.00 with an ST of 12.50 shows 112.50 as the total with ST.
     */
    public void calculaST(double preco_unitario, String codProduto, String uMedida) {

        double qtd_item = LineFormatter.parseDouble(btQtdVenda.getText().toString());

        // Obtendo o valor ST do item
        double valorSt = RegrasSubstituicaoTributaria.calcularImpostoST(vendaPor,
                IniciarPedido.areaVenda, IniciarPedido.cliente,
                codProduto, uMedida, qtd_item,
                preco_unitario, banco, "N");

        tvValorSt.setText("ST APROXIMADO: " + LineFormatter.formatMoney(valorSt));

        double tvValorTotalItem = LineFormatter.parseDouble(txtVlrTotalVenda.getText().toString());

        tvValorTotalSt.setText("VALOR TOTAL C/ ST(APROXIMADO): " + LineFormatter.formatMoney(tvValorTotalItem + valorSt));
    }

    /**
     * Stock is hidden when the order has a logistics operator. Otherwise it is read for the sale
     * area's centre, and when no record exists the fields keep the previous product's values.
     */
    public void mostrarEstoque(String cod_produto) {

        if (Globals.pedido.getOperadorLogistico() != null) {
            layoutEstoque.setVisibility(View.GONE);
        } else {
            EstoqueCentro estoqueCentro = estoqueDao.getEstoqueCentro(
                    IniciarPedido.areaVenda.getCentro(), cod_produto);
            if (estoqueCentro != null) {
                tvEstoque.setText(Globals.converterDoubleDoisDecimais(estoqueCentro.getEstoque()));
                tvPrevisao.setText(estoqueCentro.getDtPrevisao());
                tvQtdPrevista.setText(Globals.converterDoubleDoisDecimais(estoqueCentro.getQtdPrevista()));
                tvAtualizado.setText(estoqueCentro.getDataAtu());
            }
        }
    }

    /**
     * Builds a new adapter on every call, then sums the combo total. "M" rows always count, while
     * other rows count only when they are not complementary and have quantity above 0. For
     * example, a principal row of 30.00, a complementary unmodified row of 10.00 and a modified
     * complementary row of 5.00 give 35.00.
     */
    public void montarLista(CabecalhoCombo cabecalhoCombo) {

        if (cabecalhoCombo != null) {
            adapter = new ItemComboAdapter(banco, listaItens, this);
            listView.setAdapter(adapter);

            double vlTotalCombo = 0;

            for (ItemComboPedido compItem : listaItens) {
                if (compItem.getStatus().equals("M")) {
                    vlTotalCombo = vlTotalCombo + compItem.getVlTotal();
                } else {
                    if (!compItem.isStCompl() && compItem.getQtdVenda() > 0) {
                        vlTotalCombo = vlTotalCombo + compItem.getVlTotal();
                    }
                }
            }

            txtTotalItens.setText(this.getString(R.string.valorTotalCombo, LineFormatter.formatMoney(vlTotalCombo)));

            // Called here for its label updates only; the returned message is ignored, and
            // finalizarCombo checks it.
            validaComplementares(listaItens);

        } else {
            Toast t = Toast.makeText(this, "Não foram encontradas Campanhas", Toast.LENGTH_LONG);
            t.show();
        }
    }

    /**
     * Runs after the dialog closes, when the observed button already shows the typed value. The
     * list is rebuilt at the end whatever the outcome.
     */
    @Override
    public void editingEnded() {
        boolean retorno = false;

        switch (this.botaoPressionado) {

            case 1:

                // The display uses a comma as the decimal separator, so it is swapped for a dot
                // before Double.parseDouble.
                double qtVenda = Double.parseDouble(AndroidUtils.trocaCaracter(btQtdVenda.getText().toString(), ",", "."));

                //Valida quantidade mínima de itens
                if (qtVenda < (itemSelected.getQtdeCombo() * Globals.qtdComboSelecionado) && itemSelected.isEditavel()) {
                    retorno = false;
                    Globals.mensagemErro(getString(R.string.atencao),
                            this.getString(R.string.msgValidaQtdcombo, LineFormatter.formatMoney(itemSelected.getQtdeCombo() * Globals.qtdComboSelecionado)), this);
                    btQtdVenda.setText(String.valueOf(LineFormatter.formatMoney(itemSelected.getQtdeCombo() * Globals.qtdComboSelecionado)));
                } else {
                    retorno = true;
                }

                if (retorno) {
                    btQtdVenda.setText(String.valueOf(LineFormatter.formatMoney(LineFormatter.parseDouble(btQtdVenda.getText().toString()))));
                    atualizaItem();
                }
                break;

            case 2:

                // An invalid price is reset to the list price inside isValidoValorItemCombo, and
                // atualizaItem is skipped.
                double valor = Double.parseDouble(AndroidUtils.trocaCaracter(btValorUn.getText().toString(), ",", "."));

                if (isValidoValorItemCombo(itemSelected, valor)) {
                    btValorUn.setText(String.valueOf(LineFormatter.formatMoney(LineFormatter.parseDouble(btValorUn.getText().toString()))));
                    atualizaItem();
                }
                break;

            default:
                break;
        }
        montarLista(Globals.comboSelecionado);
    }

    /**
     * Accepts prices from the list price up to the list price plus a markup percentage. The
     * percentage is the seller's maximum, unless a dated limit exists for the product and the
     * client's UF. For example, at 10.00 with 15%, the range is 10.00 to 11.50, so 9.99 and 11.51
     * are both rejected.
     */
    private boolean isValidoValorItemCombo(ItemCombo item, double preco) {

        boolean valido = true;
        AplicacaoRCPD p = (AplicacaoRCPD) getApplication();
        double desconto = p.getVendedor().getPercAcresMaxProduto().doubleValue();
        ProdutoDesconto d = prodDAO.getLimiteDesconto(new Date(), item.getCodigoProduto(), IniciarPedido.cliente.getUf());

        if (d != null) {
            desconto = d.getPcAcrescimo();
        }

        double valor_maximo = item.getValorUnitario() + (item.getValorUnitario() * desconto / 100);
        double valor_minimo = item.getValorUnitario();

        if (preco < valor_minimo) {
            valido = false;
            Globals.mensagemErro(getString(R.string.atencao),
                    this.getString(R.string.msgValidaValorUnCombo, LineFormatter.formatMoney(valor_minimo)), this);
        } else if (preco > valor_maximo) {
            valido = false;
            Globals.mensagemErro(getString(R.string.atencao),
                    this.getString(R.string.msgValidaValorMaximoUnCombo, LineFormatter.formatMoney(valor_maximo)), this);
        }

        if (!valido) {
            btValorUn.setText(String.valueOf(LineFormatter.formatMoney(item.getValorUnitario())));
        }

        return valido;
    }

    /**
     * Writes the button values into the matching row and sets its status. All exceptions are only
     * logged, leaving the screen as it was.
     */
    public void atualizaItem() {
        try {

            Double valorUnitario = Double.parseDouble
                    (AndroidUtils.trocaCaracter(btValorUn.getText().toString(), ",", "."));

            // Total = typed unit price × quantity; for example, 12,50 × 4 = 50,00. The value is
            // set before calculaST reads it.
            txtVlrTotalVenda.setText(LineFormatter.formatMoney(
                    valorUnitario * (LineFormatter.parseDouble(btQtdVenda.getText().toString()))));

            calculaST(itemSelected.getValorUnitario(), itemSelected.getCodigoProduto(), unMedidaItem);

            // Only the first row with the selected product code is updated.
            for (ItemComboPedido compItem : listaItens) {

                if (compItem.getCdProduto().equals(itemSelected.getCodigoProduto())) {
                    //Passando as informações do item para o objeto ItemComboPedido
                    compItem.setCdCombo(itemSelected.getCodigoCombo());
                    compItem.setCdPedido(Globals.pedido.getNumeroPedido());
                    compItem.setCdProduto(itemSelected.getCodigoProduto());
                    compItem.setDsProduto(prodDAO.find(itemSelected.getCodigoProduto()).getDescricao());
                    compItem.setQtdVenda(LineFormatter.parseDouble(btQtdVenda.getText().toString()));
                    compItem.setVlTotal(LineFormatter.parseDouble(txtVlrTotalVenda.getText().toString()));
                    compItem.setVlUnitario(LineFormatter.parseDouble(btValorUn.getText().toString()));

                    // "E" means the quantity equals combo quantity × combos and the price equals
                    // the list price, compared exactly as parsed doubles; anything else is "M".
                    if (LineFormatter.parseDouble(btQtdVenda.getText().toString()) == itemSelected.getQtdeCombo() * Globals.qtdComboSelecionado &&
                            LineFormatter.parseDouble(btValorUn.getText().toString()) == itemSelected.getValorUnitario()) {
                        compItem.setStatus("E");
                    } else {
                        compItem.setStatus("M");
                    }

                    // These overrides win over E/M. A combo item with quantity 0 becomes "X", and
                    // a non-editable item with quantity above 0 becomes "B".
                    if (itemSelected.getQtdeCombo() > 0 && LineFormatter.parseDouble(btQtdVenda.getText().toString()) == 0) {
                        compItem.setStatus("X");
                    } else if (!itemSelected.isEditavel() && LineFormatter.parseDouble(btQtdVenda.getText().toString()) > 0) {
                        compItem.setStatus("B");
                    }

                    compItem.setStCompl(itemSelected.isStCompl());

                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("ERRO", "ItemComboActivity.editingEnded(): " + e.getMessage());
        }
    }

    /**
     * Ignores the id and returns the dialog most recently built by editaQtdVenda, editaVlrVenda or
     * the confirmation dialog.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        return nid;
    }

    /**
     * Empty button text means no row has been tapped yet.
     */
    public void editaQtdVenda(View view) {

        if (btQtdVenda.getText() == null || btQtdVenda.getText().length() == 0) {
            Toast t = Toast.makeText(this, "Selecione um item para informar a quantidade",
                    Toast.LENGTH_SHORT);
            t.show();
        } else {
            // Only editable items with no fixed combo quantity get a free quantity dialog. For the
            // others, the tap toggles between removing the item (quantity above 0) and restoring
            // it (quantity 0), after a confirmation.
            if (itemSelected.isEditavel() && !(itemSelected.getQtdeCombo() > 0)) {
                nid = new NumberInputDialog(this, null, this, 1, false);
                botaoPressionado = 1;
                nid.setTitle("Quantidade de Venda");
                nid.setObserver(btQtdVenda);
                showDialog(0);
            } else {
                if (LineFormatter.parseDouble(btQtdVenda.getText().toString()) > 0) {
                    avisoAddExcluiObrigatorio("EXCLUIR");
                } else {
                    avisoAddExcluiObrigatorio("ADD");
                }
            }
        }
    }

    /**
     * Runs only when validaComplementares returns an empty message. Each row is then matched to
     * its combo definition and to any existing order item, converted, and merged into itensPed.
     * The rows are also saved locally before the screen closes with result 1.
     */
    public void finalizarCombo(View view) {
        ItemCombo itemCombo = new ItemCombo();
        String mens_retorno = validaComplementares(listaItens);

        if (mens_retorno.equals("")) {
            boolean bonificacao = false;
            ItemListaPreco dadosPrecoSelecionado = null;

            //Laço principal para passar os itens para a lista principal do pedido
            for (ItemComboPedido itemCombo_aux : listaItens) {

                ItemPedido itemPedido = new ItemPedido();

                // A bonification product (type 'B') gives category "B". If no definition matches,
                // itemCombo and bonificacao keep the previous row's values.
                for (ItemCombo itens : Globals.comboSelecionado.getItens()) {
                    if (itemCombo_aux.getCdProduto().equals(itens.getCodigoProduto())) {
                        itemCombo = itens;
                        if (itemCombo.getTipoProduto() == 'B') {
                            bonificacao = true;
                        } else {
                            bonificacao = false;
                        }
                        break;
                    }
                }

                for (ItemPedido item : itensPed) {
                    if (itemCombo_aux.getCdProduto().equals(item.getCodProduto())) {
                        itemPedido = item;
                        break;
                    }
                }

                //Passa os itens para o ItemPedido
                if (itemPedido.getCodProduto() == null && itemCombo_aux.getQtdVenda() > 0) {
                    prodDAO.find(itemCombo_aux.getCdProduto());
                    itemPedido.setCodProduto(itemCombo_aux.getCdProduto());
                    itemPedido.setCategoria(bonificacao ? "B" : "N");
                    itemPedido.setEmpresa(Globals.pedido.getEmpresa());
                }

                if (itemPedido.getCodProduto() != null) {

                    Produto produto = prodDAO.find(itemCombo_aux.getCdProduto());
                    Apresentacao apresentacao = this.aprDao.find(itemPedido.getCodProduto(), produto.getUnidadeMedida().getCodigo());

                    this.fator = 1;

                    // The factor applies only when the existing order item already uses the
                    // presentation's unit.
                    if ((itemPedido.getUnidadeMedida() != null) && (itemPedido.getUnidadeMedida().equals(apresentacao.getCodUnidadeMedida()))) {
                        fator = apresentacao.getNumerador() / apresentacao.getDenominador();
                    }

                    // Derives a percentage when only a discount value is known. For example, price
                    // 20.00 and value 15.00 give (20 − 15) × 100 / 20 = 25%.
                    if (itemPedido.getValorDesconto() > .00001 && itemPedido.getDescontoPorcentagem() == 0) {
                        itemPedido.setDescontoPorcentagem((float) ((itemPedido.getPrecoUnitario() - itemPedido.getValorDesconto())
                                * 100 / itemPedido.getPrecoUnitario()));
                    }

                    itemPedido.setPrecoTotal(itemCombo_aux.getVlTotal());
                    itemPedido.setQuantidade((float) itemCombo_aux.getQtdVenda());
                    itemPedido.setCdCombo(Globals.comboSelecionado.getCodigo());
                    itemPedido.setQtdCombo(Globals.qtdComboSelecionado);

                    itemPedido.setPrecoUnitario(itemCombo_aux.getVlUnitario());

                    if (Globals.pedido.getDataAcordoCliente() != null) {
                        itemPedido.setDataAcordoCliente(Globals.pedido.getDataAcordoCliente());
                    }

                    // Resets the lookup for each item. If no price data matches, the null access
                    // inside the try block lands in the catch.
                    dadosPrecoSelecionado = null;
                    for (ItemListaPreco preco : dadosPreco
                            ) {
                        if (preco.codProduto.equals(itemPedido.getCodProduto())) {
                            dadosPrecoSelecionado = preco;
                            break;
                        }
                    }

                    try {

                        float perc_desconto = itemPedido.getDescontoPorcentagem();
                        float qtd_item = itemPedido.getQuantidade();
                        double preco_unit = itemPedido.getPrecoUnitario();
                        double preco_unit_comp = itemCombo.getValorUnitario();

                        itemPedido.setUnidadeMedida(apresentacao.getCodUnidadeMedida());

                        // Converts to base units. For example, with factor 12, a price of 24.00
                        // becomes 2.00 and a quantity of 3 becomes 36.
                        if (fator != 1) {
                            preco_unit = preco_unit / fator;
                            qtd_item = (float) (qtd_item * fator);
                        }

                        // Recomputes the factor for the unit just set, then converts back. With
                        // factor 12, quantity 36 becomes round(36 / 12) = 3 and price 2.00 becomes
                        // 24.00, rounded to 5 decimals.
                        fator = apresentacao.getNumerador() / apresentacao.getDenominador();
                        itemPedido.setPrecoOriginal(dadosPrecoSelecionado.maximo);

                        itemPedido.setQuantidade(0);

                        if (!dadosPrecoSelecionado.fixo) {
                            itemPedido.setDescontoPorcentagem(perc_desconto);
                        } else {
                            itemPedido.setValorDesconto(Math.round(
                                    (
                                            (dadosPrecoSelecionado.maximo * fator)
                                                    - (dadosPrecoSelecionado.minimoRepre * fator))
                                            * 100000) / 100000.0);
                        }

                        itemPedido.setQuantidade(Math.round(qtd_item / fator));

                        itemPedido.setPrecoUnitario(
                                Math.round(
                                        preco_unit * fator * 100000) / 100000.0
                        );

                        // The discount is measured against the maximum list price times the
                        // factor. For example, a maximum of 30.00, factor 1 and price 24.00 give a
                        // discount of 6.00, which is 20%.
                        double temp = (dadosPrecoSelecionado.maximo * fator) - itemPedido.getPrecoUnitario();

                        itemPedido.setValorDesconto(Math.round(temp * 100000) / 100000.0);

                        itemPedido.setDescontoPorcentagem((float) (temp * 100 / (dadosPrecoSelecionado.maximo * fator)));

                        double min = dadosPrecoSelecionado.minimoRepre;

                        if (dadosPrecoSelecionado.promocao > 0) {
                            if (dadosPrecoSelecionado.promocao < min) {
                                min = dadosPrecoSelecionado.promocao;
                            }
                        }

                        // The saldo price and every minimum price level are set to the combo list
                        // price.
                        itemPedido.setPrcSaldo(itemCombo.getValorUnitario());

                        itemPedido.setPrecoMinimoGerente((float) preco_unit_comp);
                        itemPedido.setPrecoMinimoSupervisor((float) preco_unit_comp);
                        itemPedido.setPrecoMinimoRepre((float) preco_unit_comp);
                        itemPedido.setPrecoMinimo((float) preco_unit_comp);

                        // Consumer price = precoFarma × factor, rounded to 5 decimals.
                        itemPedido.setPrecoConsumidor(
                                (float) (Math.round(
                                        dadosPrecoSelecionado.precoFarma * fator * 100000) / 100000.0
                                ));

                        AlcadasDAO alcadasDAO = new AlcadasDAO(banco);
                        itemPedido.setOneroso(alcadasDAO.produtoOneroso(itemPedido.getCodProduto()) ? "S" : "N");

                    } catch (Throwable t) {
                        t.printStackTrace();
                        Globals.mensagemErro("Atenção!", "Não foi possível converter o item " + itemPedido.getCodProduto(), this);
                        return;
                    }

                    boolean achou = false;

                    // Every order item with the same product code is replaced; when none exists,
                    // the item is appended.
                    for (int i = 0; i < itensPed.size(); i++) {
                        ItemPedido item = itensPed.get(i);
                        if (itemPedido.getCodProduto().equals(item.getCodProduto())) {
                            achou = true;
                            itensPed.set(i, itemPedido);
                        }
                    }

                    if (!achou) {
                        itensPed.add(itemPedido);
                    }
                }
            }

            // Items with quantity 0 or less are dropped, which removes combo items zeroed on this
            // screen from the order.
            List<ItemPedido> itensFiltrados = new ArrayList<>();
            for (ItemPedido p : itensPed) {
                if (p.getQuantidade() > 0) {
                    itensFiltrados.add(p);
                }
            }

            // clear() empties the old list object before the static field points to the filtered
            // copy, so anyone still holding the old reference sees an empty list.
            itensPed.clear();
            itensPed = itensFiltrados;

            //Setando o objeto estático da classe IniciarPedido com as alterações dos objetos locais
            IniciarPedido.listaItens = listaItens;

            //Salvando as alterações no banco de dados local
            ItComboPedDAO.insertOrUpdate(listaItens);

            // Result 1 signals a completed combo; cancelar returns 0.
            setResult(1, getIntent());
            finish();
        } else {
            Globals.mensagemErro("Atenção!", mens_retorno, this);
        }
    }

    /**
     * Returns an empty string when the combo is valid, or else the first failing message, and also
     * refreshes the mix labels. Special combos check, in order: the minimum count of complementary
     * products, the minimum count of principal products, the maximum of complementary units, then
     * the minimum of complementary units. Other combos check only the count of items with quantity
     * above 0.
     */
    public String validaComplementares(ArrayList<ItemComboPedido> listaItensPedido) {

        int i_qtd_complementar_inf = 0;
        int i_qtd_principal_inf = 0;
        Double total_quantidade = 0.0,
                qtd_produto_complementar = 0.0,  //Validacao do Mix - Percentual complementar
                qtd_produto_principal = 0.0,
                qtd_produto_principal_inf = 0.0;

        if (Globals.comboSelecionado.isStEspecial()) {
            tvDescComboEsp.setVisibility(View.VISIBLE);
            tvMaxDescComboEsp.setVisibility(View.VISIBLE);
            for (ItemComboPedido item : listaItensPedido) {
                if (item.isStCompl()) {
                    qtd_produto_complementar += item.getQtdVenda();
                    if (item.getQtdVenda() > 0) {
                        i_qtd_complementar_inf++;
                    }
                } else {
                    qtd_produto_principal += item.getQtdVenda();
                    if (item.getQtdVenda() > 0) {
                        i_qtd_principal_inf++;
                        qtd_produto_principal_inf += item.getQtdVenda();
                    }
                }
            }

            // The minimum number of complementary units is round(total principal quantity ×
            // pcComprometimento / 100); for example, 40 principal units at 25% require 10.
            int qtd_min_produto = (int) Math.round(
                    ((qtd_produto_principal * Globals.comboSelecionado.getPcComprometimento()) / 100.0));

            // The count turns "lime" when the minimum is met and "red" when it is not.
            String label_min = "Qtd. mínima de itens complementares <b>" + ((qtd_produto_complementar >= qtd_min_produto) ? "<font color=\"lime\">" : "<font color=\"red\">") + ((int) qtd_produto_complementar.doubleValue()) + "</font></b> de <b>" + qtd_min_produto + "</b>";
            tvDescComboEsp.setText(Html.fromHtml(label_min.toUpperCase()));

            txtMinItens.setText("Mín. Itens Compl.: " + Globals.comboSelecionado.getNmMinItem());
            txtMinItens.setGravity(Gravity.RIGHT);

            // The maximum uses only principal rows with quantity above 0; for example, 40 units at
            // 30% allow 12.
            qtoMaxItemComp = Math.round((qtd_produto_principal_inf) * (Globals.comboSelecionado.getPcComprometimentoMax() / 100.0));

            String label_max = "Qtd. máxima de itens complementares <b>" + ((qtd_produto_complementar.intValue() <= qtoMaxItemComp) ? "<font color=\"lime\">" : "<font color=\"red\">") + ((int) qtd_produto_complementar.doubleValue()) + "</font></b> de <b>" + qtoMaxItemComp + "</b>";
            tvMaxDescComboEsp.setText(Html.fromHtml(label_max.toUpperCase()));

            // For example, nmMinItem 3 with 1 complementary product informed reports 2 missing.
            if (Globals.comboSelecionado.getNmMinItem() > i_qtd_complementar_inf) {
                return "Para a campanha especial de mix, deve-se informar a qtde mínima de itens!" + "\n" +
                        "Faltam (" + (Globals.comboSelecionado.getNmMinItem() - i_qtd_complementar_inf) + ")" +
                        " itens (produtos) para atender o mínimo de (" + Globals.comboSelecionado.getNmMinItem() + ") itens.";
            } else if (Globals.comboSelecionado.getNrMinItemObrigatorio() > i_qtd_principal_inf) {
                return "Quantidade mínima de itens obrigatórios não atendida!" + "\n" +
                        "Faltam (" + (Globals.comboSelecionado.getNrMinItemObrigatorio() - i_qtd_principal_inf) + ")" +
                        " itens (produtos) para atender o mínimo de (" + Globals.comboSelecionado.getNrMinItemObrigatorio() + ") itens obrigatórios.";
            } else if (qtd_produto_complementar.intValue() > qtoMaxItemComp) {
                return "Quantidade de itens complementares ultrapassa o limite máximo permitido na campanha";
            } else if (qtd_produto_complementar.intValue() >= qtd_min_produto) {
                return "";
            } else {
                return "Para a campanha especial de mix, deve-se informar a qtde de unidades complementares!" + "\n" +
                        "Faltam (" + (qtd_min_produto - qtd_produto_complementar.intValue()) + ")" +
                        " unidades para atender o percentual de (" + Globals.converterDoubleDoisDecimais(Globals.comboSelecionado.getPcComprometimento()) + "%) complementar.";
            }

        } else {
            for (ItemComboPedido item : listaItensPedido) {
                total_quantidade += item.getQtdVenda();
                if (item.getQtdVenda() > 0) {
                    i_qtd_principal_inf++;
                }
            }

            if (Globals.comboSelecionado.getNrMinItemObrigatorio() > i_qtd_principal_inf) {
                return "Quantidade mínima de itens obrigatórios não atendida!" + "\n" +
                        "Faltam (" + (Globals.comboSelecionado.getNrMinItemObrigatorio() - i_qtd_principal_inf) + ")" +
                        " itens (produtos) para atender o mínimo de (" + Globals.comboSelecionado.getNrMinItemObrigatorio() + ") itens obrigatórios.";
            } else {
                return "";
            }
        }
    }

    /**
     * Shows the legend dialog. It cannot be cancelled and closes only through its Fechar button.
     */
    public void legenda(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        LayoutInflater inflater = LayoutInflater.from(this);

        View layout = inflater.inflate(R.layout.legenda_combo, null);
        ImageView ivIconeApp = (ImageView) layout.findViewById(R.id.ivIconeApp);
        TextView tvAppHeader = (TextView) layout.findViewById(R.id.tvAppHeader);

        ivIconeApp.setImageResource(R.drawable.ic_question_b);
        tvAppHeader.setText("Legenda");
        dialog.setCancelable(false);
        Button btFechar = (Button) layout.findViewById(R.id.btFechar);

        btFechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(layout);
        dialog.show();
    }

    /**
     * If no order item already carries this combo's code, the rows saved locally are deleted and
     * the shared list is cleared. Otherwise they are kept, because the combo is already in the
     * order. Either way the screen closes with result 0.
     */
    public void cancelar(View view) {

        boolean itens_adicionados = false;

        for (ItemPedido itemPedido : itensPed) {
            // Compares the item's combo code with the combo's code as an int.
            if (itemPedido.getCdCombo() == Globals.comboSelecionado.getCodigo().intValue()) {
                itens_adicionados = true;
                break;
            }
        }

        if (!itens_adicionados) {
            ItComboPedDAO.delete(Globals.comboSelecionado.getCodigo().intValue(), Globals.pedido.getNumeroPedido());
            IniciarPedido.listaItens.clear();
        }
        setResult(0, getIntent());
        finish();
    }

    /**
     * The back key is consumed, so the screen can only be left through finalizarCombo or cancelar.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Empty button text means no row has been tapped. Suggested prices are attached only when
     * calculaValoresComissao produced them.
     */
    public void editaVlrVenda(View view) {

        if (btValorUn.getText() == null || btValorUn.getText().length() == 0) {
            Toast t = Toast.makeText(this, "Selecione um item para informar o valor de venda",
                    Toast.LENGTH_SHORT);
            t.show();
        } else {
            nid = new NumberInputDialog(this, null, this, null, false);
            botaoPressionado = 2;
            if (listaValores.size() > 0) {
                nid.setValores(listaValores);
            }

            nid.setTitle("Preço Unitário");
            nid.setObserver(btValorUn);
            showDialog(1);
        }
    }

    /**
     * "EXCLUIR" asks to remove the item, and any other value asks to restore it. Confirming sets
     * the quantity and runs atualizaItem and montarLista. Declining opens the quantity dialog for
     * editable items.
     */
    public void avisoAddExcluiObrigatorio(final String acao) {

        String mensagem = "";
        Button btPositivo;
        Button btNegativo;
        TextView tvMensagem;
        TextView tvAppHeader;

        if (acao.equals("EXCLUIR")) {
            mensagem = "Deseja excluir o item obrigatório da campanha especial?";
        } else {
            mensagem = "Deseja retornar o item ao combo?";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_mensagem_default, null);
        dialog.setCancelable(false);
        ImageView ivIconeApp = (ImageView) layout.findViewById(R.id.ivIconeApp);
        tvAppHeader = (TextView) layout.findViewById(R.id.tvAppHeader);
        btPositivo = (Button) layout.findViewById(R.id.btPositivo);
        btNegativo = (Button) layout.findViewById(R.id.btNegativo);
        tvMensagem = (TextView) layout.findViewById(R.id.tvMensagem);

        tvAppHeader.setText(this.getString(R.string.atencao));
        ivIconeApp.setImageResource(R.drawable.ic_atencao_b);
        btNegativo.setText("Não");
        btPositivo.setText("Sim");
        tvMensagem.setText(mensagem);

        btPositivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acao.equals("EXCLUIR")) {
                    // A quantity of zero written in the display format; atualizaItem then marks
                    // the row "X" when the item has a combo quantity.
                    btQtdVenda.setText("0,000");
                } else {
                    // Restoring sets the quantity back to combo quantity × combos; for example, 2
                    // × 3 = 6.
                    btQtdVenda.setText(LineFormatter.formatMoney(
                            itemSelected.getQtdeCombo() * Globals.qtdComboSelecionado).toString());
                }
                atualizaItem();
                montarLista(Globals.comboSelecionado);
                dialog.dismiss();
            }
        });

        btNegativo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelected.isEditavel()) {
                    nid = new NumberInputDialog(ItemComboActivity.this, null, ItemComboActivity.this, 1, false);
                    botaoPressionado = 1;
                    nid.setTitle("Quantidade de Venda");
                    nid.setObserver(btQtdVenda);
                    showDialog(0);
                }
                dialog.dismiss();
            }
        });

        // The device vibrates for 1000 ms before the dialog is shown.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(1000);

        dialog.setView(layout);
        dialog.show();

    }
}
