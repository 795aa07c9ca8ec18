/*
 * JPA entity for the itens_pedido table, one row per order line, keyed by an embedded ItemPedidoPK
 * made of order code, product code and category. Key parts are read and written through methods
 * that delegate to that embedded object. Prices, discounts, commission, quantity, combo data, lot
 * and a client agreement timestamp are plain columns. The product code setter pads or cuts the
 * code to the fixed fifteen-character width of the key column.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;

/**
 * Because the entity name is given explicitly, JPQL queries must refer to controle.itemPedido
 * instead of the class name.
 */
@Entity(name = "controle.itemPedido")
@Table(name = "itens_pedido")
public class ItemPedido implements Serializable {

    @Column(name = "cd_combo")
    private Integer cdCombo;
    @Column(name = "data_acordo_cliente")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date dataAcordoCliente;

    /**
     * Precision and scale only describe the column, for example when the schema is generated; the
     * Java field is a double and is not rounded to two places.
     */
    @Column(name = "desconto_financeiro", scale = 2, precision = 6)
    private double descontoFinanceiro;

    @Column(name = "descperc", scale = 2, precision = 5)
    private float descontoPorcentagem;

    @Column(name = "lote")
    private String lote;

    @Column(name = "perccomiss", scale = 2, precision = 5)
    private float percentualComissao;

    /**
     * prcPromocao and prcSaldo are Double wrappers and can be null, unlike the other price fields,
     * which are primitives and read as 0 when unset.
     */
    @Column(name = "prc_promocao", scale = 5, precision = 12)
    private Double prcPromocao;

    @Column(name = "prc_saldo", scale = 5, precision = 12)
    private Double prcSaldo;

    @Column(name = "precocons", scale = 5, precision = 12)
    private double precoConsumidor;

    @Column(name = "precominimo", scale = 5, precision = 12)
    private double precoMinimo;

    @Column(name = "prcminger", scale = 5, precision = 12)
    private double precoMinimoGerente;

    @Column(name = "prcminrepre", scale = 5, precision = 12)
    private double precoMinimoRepre;

    @Column(name = "prcminsup", scale = 5, precision = 12)
    private double precoMinimoSupervisor;

    @Column(name = "prcoriginal", scale = 5, precision = 12)
    private double precoOriginal;

    @Column(name = "prctotal", scale = 2, precision = 14)
    private double precoTotal;

    @Column(name = "prunit1um", scale = 5, precision = 12)
    private double precoUnitario;

    @Column(name = "qt_combo")
    private Integer qtdCombo;

    /**
     * Quantity is a float, so fractional quantities are allowed but are held only with float
     * precision.
     */
    @Column(name = "qta1um")
    private float quantidade;

    @Column(name = "cd_regraproduto")
    private Integer regraProduto;

    @Column(name = "umcomerc", length = 3)
    private String unidadeMedida;

    /**
     * Created eagerly so that the delegating setters can write key parts on a new item without a
     * null check.
     */
    @EmbeddedId
    private ItemPedidoPK id = new ItemPedidoPK();

    public ItemPedido() {
    }

    /**
     * Returns null when the key object has been replaced with null through setId.
     */
    public String getCodPedido() {
        return getId() == null ? null : getId().getCodPedido();
    }

    /**
     * Unlike the code getters, this one does not check for a null key and throws
     * NullPointerException if setId(null) was called.
     */
    public char getCategoria() {
        return getId().getCategoria();
    }

    public String getCodProduto() {
        return getId() == null ? null : getId().getCodProduto();
    }

    public float getDescontoPorcentagem() {
        return descontoPorcentagem;
    }

    public void setDescontoPorcentagem(float descontoPorcentagem) {
        this.descontoPorcentagem = descontoPorcentagem;
    }

    public double getPrecoOriginal() {
        return precoOriginal;
    }

    public void setPrecoOriginal(double precoOriginal) {
        this.precoOriginal = precoOriginal;
    }

    public double getPrecoTotal() {
        return precoTotal;
    }

    public void setPrecoTotal(double precoTotal) {
        this.precoTotal = precoTotal;
    }

    public double getPrecoUnitario() {
        return precoUnitario;
    }

    public void setPrecoUnitario(double precoUnitario) {
        this.precoUnitario = precoUnitario;
    }

    /**
     * Left-pads the trimmed code with eighteen zeros and keeps the last 15 characters. For
     * example, " 123 " becomes 21 characters after padding and ends as 000000000000123, while a
     * 17-character code loses its first two characters. A null code throws NullPointerException.
     */
    public void setCodigoProduto(String codigo) {
        String codTratado = "000000000000000000" + codigo.trim();
        codTratado = codTratado.substring(codTratado.length() - 15);
        getId().setCodProduto(codTratado);
    }

    public float getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(float quantidade) {
        this.quantidade = quantidade;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    /**
     * Writes straight into the embedded key, so calling this changes the item's primary key value.
     */
    public void setCategoria(char categoria) {
        getId().setCategoria(categoria);
    }

    public void setCodPedido(String codPedido) {
        getId().setCodPedido(codPedido);
    }

    public ItemPedidoPK getId() {
        return id;
    }

    /**
     * Replacing the key object discards any order code, product code and category set earlier
     * through the delegating setters.
     */
    public void setId(ItemPedidoPK id) {
        this.id = id;
    }

    public float getPercentualComissao() {
        return percentualComissao;
    }

    public void setPercentualComissao(float percentualComissao) {
        this.percentualComissao = percentualComissao;
    }

    public double getPrecoMinimo() {
        return precoMinimo;
    }

    public void setPrecoMinimo(double precoMinimo) {
        this.precoMinimo = precoMinimo;
    }

    public double getPrecoMinimoGerente() {
        return precoMinimoGerente;
    }

    public void setPrecoMinimoGerente(double precoMinimoGerente) {
        this.precoMinimoGerente = precoMinimoGerente;
    }

    public double getPrecoMinimoRepre() {
        return precoMinimoRepre;
    }

    public void setPrecoMinimoRepre(double precoMinimoRepre) {
        this.precoMinimoRepre = precoMinimoRepre;
    }

    public double getPrecoConsumidor() {
        return precoConsumidor;
    }

    public void setPrecoConsumidor(double precoConsumidor) {
        this.precoConsumidor = precoConsumidor;
    }

    public double getPrecoMinimoSupervisor() {
        return precoMinimoSupervisor;
    }

    public void setPrecoMinimoSupervisor(double precoMinimoSupervisor) {
        this.precoMinimoSupervisor = precoMinimoSupervisor;
    }

    public double getDescontoFinanceiro() {
        return descontoFinanceiro;
    }

    public void setDescontoFinanceiro(double descontoFinanceiro) {
        this.descontoFinanceiro = descontoFinanceiro;
    }

    public Integer getCdCombo() {
        return cdCombo;
    }

    public void setCdCombo(Integer cdCombo) {
        this.cdCombo = cdCombo;
    }

    public Integer getQtdCombo() {
        return qtdCombo;
    }

    public void setQtdCombo(Integer qtdCombo) {
        this.qtdCombo = qtdCombo;
    }

    public String getLote() {
        return lote;
    }

    public void setLote(String lote) {
        this.lote = lote;
    }

    public Integer getRegraProduto() {
        return regraProduto;
    }

    public void setRegraProduto(Integer regraProduto) {
        this.regraProduto = regraProduto;
    }

    public Double getPrcPromocao() {
        return prcPromocao;
    }

    public void setPrcPromocao(Double prcPromocao) {
        this.prcPromocao = prcPromocao;
    }

    public Double getPrcSaldo() {
        return prcSaldo;
    }

    public void setPrcSaldo(Double prcSaldo) {
        this.prcSaldo = prcSaldo;
    }

    public Date getDataAcordoCliente() {
        return dataAcordoCliente;
    }

    public void setDataAcordoCliente(Date dataAcordoCliente) {
        this.dataAcordoCliente = dataAcordoCliente;
    }

}
