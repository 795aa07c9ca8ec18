/*
 * JPA entity for table itemTabelaPreco that gives, for one product in one price table, a minimum
 * and a maximum price, a pharmacy price, manager and supervisor minimum prices, and a minimum and
 * maximum commission percentage. The pair codTabela and codProduto identifies the row and is
 * mirrored by the ItemTabelaPrecoPK id class, whose field names and types must stay identical to
 * the two @Id fields here. Jackson leaves out null values, so an unset price is absent from the
 * JSON.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Prices and commission range of one product in one price table. The values are single
 * precision and may be null.
 */
@Entity
@IdClass(ItemTabelaPrecoPK.class)
@Table(name = "itemTabelaPreco")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ItemTabelaPreco implements Serializable {

    /**
     * Table code first, product code second; the same product appears once in each table that
     * lists it.
     */
    @Id
    @Column(name = "codTabela")
    private String codTabela;

    @Id
    @Column(name = "codProduto")
    private String codProduto;

    /**
     * Float wrappers: a NULL column stays null, and unboxing one into a float throws
     * NullPointerException, so check for null before comparing prices.
     */
    @Column(name = "precoMinimo")
    private Float precoMinimo;

    @Column(name = "precoMaximo")
    private Float precoMaximo;

    /**
     * The Java name precoFarmacia maps to the shorter column precoFarma, and the JSON property
     * follows the getter, so the JSON key is precoFarmacia.
     */
    @Column(name = "precoFarma")
    private Float precoFarmacia;

    /**
     * The columns precoMinGer and precoMinSup are shortened; the JSON keys use the full Java names
     * precoMinimoGerente and precoMinimoSupervisor.
     */
    @Column(name = "precoMinGer")
    private Float precoMinimoGerente;

    @Column(name = "precoMinSup")
    private Float precoMinimoSupervisor;

    /**
     * Named percentualComissao in Java but comissaoMinima and comissaoMaxima in the table; nothing
     * here checks that the minimum stays at or below the maximum.
     */
    @Column(name = "comissaoMinima")
    private Float percentualComissaoMinimo;

    @Column(name = "comissaoMaxima")
    private Float percentualComissaoMaximo;

    public String getCodTabela() {
        return codTabela;
    }

    public void setCodTabela(String codTabela) {
        this.codTabela = codTabela;
    }

    public String getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(String codProduto) {
        this.codProduto = codProduto;
    }

    public Float getPrecoMinimo() {
        return precoMinimo;
    }

    public void setPrecoMinimo(Float precoMinimo) {
        this.precoMinimo = precoMinimo;
    }

    public Float getPrecoMaximo() {
        return precoMaximo;
    }

    public void setPrecoMaximo(Float precoMaximo) {
        this.precoMaximo = precoMaximo;
    }

    public Float getPrecoFarmacia() {
        return precoFarmacia;
    }

    public void setPrecoFarmacia(Float precoFarmacia) {
        this.precoFarmacia = precoFarmacia;
    }

    public Float getPrecoMinimoGerente() {
        return precoMinimoGerente;
    }

    public void setPrecoMinimoGerente(Float precoMinimoGerente) {
        this.precoMinimoGerente = precoMinimoGerente;
    }

    public Float getPrecoMinimoSupervisor() {
        return precoMinimoSupervisor;
    }

    public void setPrecoMinimoSupervisor(Float precoMinimoSupervisor) {
        this.precoMinimoSupervisor = precoMinimoSupervisor;
    }

    public Float getPercentualComissaoMinimo() {
        return percentualComissaoMinimo;
    }

    public void setPercentualComissaoMinimo(Float percentualComissaoMinimo) {
        this.percentualComissaoMinimo = percentualComissaoMinimo;
    }

    public Float getPercentualComissaoMaximo() {
        return percentualComissaoMaximo;
    }

    public void setPercentualComissaoMaximo(Float percentualComissaoMaximo) {
        this.percentualComissaoMaximo = percentualComissaoMaximo;
    }
}
