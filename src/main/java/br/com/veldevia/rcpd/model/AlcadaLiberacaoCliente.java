/*
 * Maps one row of alcadaliberacaocliente to a JPA entity: a client's CNPJ, a start and end day, a
 * commission type and percentage, and an active flag. Jackson writes it with null fields left out.
 * The class holds data only; whether a rule is in force on a given day is not computed here.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Commission increase or decrease for one client (by CNPJ) while in force.
 */
@Entity
@Table(name = "alcadaliberacaocliente")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AlcadaLiberacaoCliente implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id_alcadaliberacaocliente")
    private Integer id;
    @Column(name = "nr_cnpj")
    private String cnpj;
    /**
     * DATE drops the time of day, so both bounds are whole days; the getters return the stored
     * Date itself.
     */
    @Column(name = "dt_inicio")
    @Temporal(TemporalType.DATE)
    private Date dataInicio;
    @Column(name = "dt_termino")
    @Temporal(TemporalType.DATE)
    private Date dataTermino;
    @Column(name = "tp_comissao")
    private String tipoComissao;
    /**
     * BigDecimal equals also compares scale, so 5.0 and 5.00 are not equal. Compare percentages
     * with compareTo, which returns 0 for that pair.
     */
    @Column(name = "pc_comissao")
    private BigDecimal percentComissao;
    /**
     * A boxed Boolean, so it may be null as well as true or false; a null value is left out of the
     * JSON.
     */
    @Column(name = "st_ativo")
    private Boolean ativo;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public Date getDataTermino() {
        return dataTermino;
    }

    public void setDataTermino(Date dataTermino) {
        this.dataTermino = dataTermino;
    }

    public String getTipoComissao() {
        return tipoComissao;
    }

    public void setTipoComissao(String tipoComissao) {
        this.tipoComissao = tipoComissao;
    }

    public BigDecimal getPercentComissao() {
        return percentComissao;
    }

    public void setPercentComissao(BigDecimal percentComissao) {
        this.percentComissao = percentComissao;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

}
