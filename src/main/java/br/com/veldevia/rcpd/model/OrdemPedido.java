/*
 * JPA entity for table ordemsc that holds an order header: numSap, the order number as key, the
 * client code, the issue date as text, the total and the item count. The six-argument constructor
 * fills exactly these stored columns; razaoSocial and itens can only be set afterwards through
 * their setters. Jackson skips nulls, so an order whose extra fields were never filled is sent
 * without them.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * An order as the ERP holds it, for the sales reports. dtEmissao is yyyyMMdd text.
 * razaoSocial and itens are filled on the device for the report and never stored.
 */
@Entity
@Table(name = "ordemsc")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class OrdemPedido implements Serializable {

    private static final long serialVersionUID = 1L;
    @Column(name = "osc_numsap")
    private String numSap;
    /**
     * The key is osc_numtel, held in numPedido, not numSap, so numSap need not be set for the row
     * to be identified.
     */
    @Id
    @Column(name = "osc_numtel")
    private String numPedido;
    @Column(name = "osc_cliente")
    private String codCliente;
    @Column(name = "osc_dtemissao")
    private String dtEmissao;
    /**
     * Wrapper types: a missing total or count stays null instead of 0.
     */
    @Column(name = "osc_vltotal")
    private Double vlTotal;
    @Column(name = "osc_qtditens")
    private Integer qtdItens;
    @Transient
    private String razaoSocial;
    @Transient
    private List<ItemOrdemPedido> itens;

    /**
     * No-argument constructor, which JPA needs to build the object before it sets the fields.
     */
    public OrdemPedido() {
    }

    /**
     * Arguments go in the order numSap, numPedido, codCliente, dtEmissao, vlTotal, qtdItens; the
     * first four are all String, so swapping two of them still compiles.
     */
    public OrdemPedido(String numSap, String numPedido, String codCliente, String dtEmissao, Double vlTotal, Integer qtdItens) {
        this.numSap = numSap;
        this.numPedido = numPedido;
        this.codCliente = codCliente;
        this.dtEmissao = dtEmissao;
        this.vlTotal = vlTotal;
        this.qtdItens = qtdItens;
    }

    public String getNumSap() {
        return numSap;
    }

    public void setNumSap(String numSap) {
        this.numSap = numSap;
    }

    public String getNumPedido() {
        return numPedido;
    }

    public void setNumPedido(String numPedido) {
        this.numPedido = numPedido;
    }

    public String getCodCliente() {
        return codCliente;
    }

    public void setCodCliente(String codCliente) {
        this.codCliente = codCliente;
    }

    public String getDtEmissao() {
        return dtEmissao;
    }

    public void setDtEmissao(String dtEmissao) {
        this.dtEmissao = dtEmissao;
    }

    public Double getVlTotal() {
        return vlTotal;
    }

    public void setVlTotal(Double vlTotal) {
        this.vlTotal = vlTotal;
    }

    public Integer getQtdItens() {
        return qtdItens;
    }

    public void setQtdItens(Integer qtdItens) {
        this.qtdItens = qtdItens;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public List<ItemOrdemPedido> getItens() {
        return itens;
    }

    public void setItens(List<ItemOrdemPedido> itens) {
        this.itens = itens;
    }

}
