/*
 * Maps one row of produtodesconto, which gives a product's discount and surcharge percentages for
 * a date range and a set of states. The product is referenced only by its code. The dates are
 * stored as calendar days without a time of day, which affects how a range check compares them
 * with a timestamp.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Discount and surcharge limits of a product over a date range.
 */
@Entity
@Table(name = "produtodesconto")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ProdutoDesconto implements Serializable {

    /**
     * Column cd_desconto is mapped to a primitive int, so an unsaved instance has id 0.
     */
    @Id
    @Column(name = "cd_desconto")
    private int id;

    @Column(name = "codProduto")
    private String codProduto;

    /**
     * TemporalType.DATE keeps only the day, so a time set on this Date is lost on save and reads
     * back as midnight.
     */
    @Column(name = "dtInicial")
    @Temporal(TemporalType.DATE)
    private Date dataInicial;

    @Column(name = "dtFinal")
    @Temporal(TemporalType.DATE)
    private Date dataFinal;

    /**
     * A primitive double, so a row that was never given a value here reads as 0.0 rather than
     * null.
     */
    @Column(name = "pctDesconto")
    private double pctDesconto;

    /**
     * States where the limit applies, several codes in one string (e.g. "SP,PR").
     */
    @Column(name = "ds_uf")
    private String ufs;

    /**
     * Spelt pcAcrescimo, unlike pctDesconto, in both the field and the column. Like pctDesconto it
     * defaults to 0.0.
     */
    @Column(name = "pcAcrescimo")
    private double pcAcrescimo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(String codProduto) {
        this.codProduto = codProduto;
    }

    /**
     * Returns the entity's own Date object, so a caller that mutates it changes this entity.
     */
    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    public double getPctDesconto() {
        return pctDesconto;
    }

    public void setPctDesconto(double pctDesconto) {
        this.pctDesconto = pctDesconto;
    }

    public String getUfs() {
        return ufs;
    }

    public void setUfs(String ufs) {
        this.ufs = ufs;
    }

    public double getPcAcrescimo() {
        return pcAcrescimo;
    }

    public void setPcAcrescimo(double pcAcrescimo) {
        this.pcAcrescimo = pcAcrescimo;
    }
}
