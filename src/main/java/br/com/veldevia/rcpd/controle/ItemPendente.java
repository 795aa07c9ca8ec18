/*
 * JPA entity for the item_pendente table, keyed by order number, product code and category through
 * the ItemPendentePK id class. It holds the same kind of pricing, discount, commission and combo
 * figures as an order line. It keeps precoTotal in step with quantidade and precoUnitario whenever
 * either of those is set. Several float fields are exposed through Float wrappers, and equality
 * and hashing use only the three key fields.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Entity;
import javax.persistence.IdClass;
import javax.persistence.Table;

@Entity
@IdClass(ItemPendentePK.class)
@Table(name = "item_pendente")
public class ItemPendente implements Serializable {

    /**
     * categoria is a String here, so it can hold more than one character, unlike the char category
     * in ItemPedidoPK.
     */
    @Id
    private String categoria;

    @Column(name = "cd_combo")
    private int cdCombo;

    @Id
    private String codProduto;
    private float comissaoMinima;
    private float descontoPorcentagem;
    private String empresa;

    @Id
    private String numeroPedido;
    private float percentualComissao;
    private float precoConsumidor;
    private float precoMinimo;
    private float precoMinimoGerente;
    private float precoMinimoRepre;
    private float precoMinimoSupervisor;
    private double precoOriginal;
    private double precoTotal;
    private double precoUnitario;

    @Column(name = "qt_combo")
    private int qtdCombo;

    private float quantidade;

    @Column(name = "codunidademedida")
    private String unidadeMedida;
    /**
     * valorDesconto is separate from descontoPorcentagem, and no setter here derives one from the
     * other.
     */
    private double valorDesconto;
    /**
     * New items start with foraPrecoMin set to "N" and descontoFinanceiro at 0 until a setter
     * changes them.
     */
    private String foraPrecoMin = "N";
    private double descontoFinanceiro = 0;

    public ItemPendente() {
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

    /**
     * Also recomputes precoTotal from the current quantidade; with quantidade 3 and precoUnitario
     * 2.5, the total becomes 7.5. A later setPrecoTotal call overrides this until either factor is
     * set again.
     */
    public void setPrecoUnitario(double precoUnitario) {
        this.precoUnitario = precoUnitario;
        this.precoTotal = quantidade * precoUnitario;
    }

    public float getQuantidade() {
        return quantidade;
    }

    /**
     * Runs the same recomputation as setPrecoUnitario, so the total is right whichever of the two
     * is set last. A quantity set before the unit price gives a total of 0 until the price
     * arrives.
     */
    public void setQuantidade(float quantidade) {
        this.quantidade = quantidade;
        this.precoTotal = quantidade * precoUnitario;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    /**
     * The Float getters box the primitive field, so they never return null.
     */
    public Float getPrecoMinimoSupervisor() {
        return precoMinimoSupervisor;
    }

    /**
     * Passing null to this or any other Float or Double setter throws NullPointerException when
     * the value is unboxed into the primitive field.
     */
    public void setPrecoMinimoSupervisor(Float valor) {
        this.precoMinimoSupervisor = valor;
    }

    public Float getComissaoMinima() {
        return comissaoMinima;
    }

    public void setComissaoMinima(Float valor) {
        this.comissaoMinima = valor;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public float getPercentualComissao() {
        return percentualComissao;
    }

    public void setPercentualComissao(float percentualComissao) {
        this.percentualComissao = percentualComissao;
    }

    public Float getPrecoConsumidor() {
        return precoConsumidor;
    }

    public void setPrecoConsumidor(Float valor) {
        this.precoConsumidor = valor;
    }

    public Float getPrecoMinimo() {
        return precoMinimo;
    }

    public void setPrecoMinimo(Float valor) {
        this.precoMinimo = valor;
    }

    public Float getPrecoMinimoGerente() {
        return precoMinimoGerente;
    }

    public void setPrecoMinimoGerente(Float valor) {
        this.precoMinimoGerente = valor;
    }

    public Float getPrecoMinimoRepre() {
        return precoMinimoRepre;
    }

    public void setPrecoMinimoRepre(Float valor) {
        this.precoMinimoRepre = valor;
    }

    public double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public String getForaPrecoMin() {
        return foraPrecoMin;
    }

    public void setForaPrecoMin(String foraPrecoMin) {
        this.foraPrecoMin = foraPrecoMin;
    }

    public Double getDescontoFinanceiro() {
        return descontoFinanceiro;
    }

    public void setDescontoFinanceiro(Double d) {
        this.descontoFinanceiro = d;
    }

    public String getNumeroPedido() {
        return numeroPedido;
    }

    public void setNumeroPedido(String numeroPedido) {
        this.numeroPedido = numeroPedido;
    }

    public String getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(String codProduto) {
        this.codProduto = codProduto;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public int getCdCombo() {
        return cdCombo;
    }

    public void setCdCombo(int cdCombo) {
        this.cdCombo = cdCombo;
    }

    public int getQtdCombo() {
        return qtdCombo;
    }

    public void setQtdCombo(int qtdCombo) {
        this.qtdCombo = qtdCombo;
    }

    /**
     * Starts at 3 and folds in each key field with multiplier 97; with all three fields null, the
     * result is 3 * 97^3 = 2738019.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 97 * hash + (this.numeroPedido != null ? this.numeroPedido.hashCode() : 0);
        hash = 97 * hash + (this.codProduto != null ? this.codProduto.hashCode() : 0);
        hash = 97 * hash + (this.categoria != null ? this.categoria.hashCode() : 0);
        return hash;
    }

    /**
     * Two items are equal when order number, product code and category all match, with a null
     * matching only null; prices and quantities are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ItemPendente other = (ItemPendente) obj;
        if ((this.numeroPedido == null) ? (other.numeroPedido != null) : !this.numeroPedido.equals(other.numeroPedido)) {
            return false;
        }
        if ((this.codProduto == null) ? (other.codProduto != null) : !this.codProduto.equals(other.codProduto)) {
            return false;
        }
        if ((this.categoria == null) ? (other.categoria != null) : !this.categoria.equals(other.categoria)) {
            return false;
        }
        return true;
    }

}
