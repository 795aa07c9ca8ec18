/*
 * Maps one row of table alcadaliberacaorede as a JPA entity with a single Integer key. Each row
 * holds a network code, a start and end date, a commission type and percentage, an EDI commission
 * type and percentage, and an active flag. descRede is transient, so the caller fills it in and
 * JPA never reads or writes it. Unlike the other entities here, equals and hashCode compare every
 * field, the key and descRede included. Jackson leaves null properties out of the JSON.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "alcadaliberacaorede")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AlcadaLiberacaoRedeCliente implements Serializable {

    @Id
    @Column(name = "id_alcadaliberacaorede")
    private Integer id;

    @Column(name = "cd_rede")
    private Integer codigoRede;

    @Column(name = "dt_inicio")
    @Temporal(TemporalType.DATE)
    private Date dataInicio;

    @Column(name = "dt_termino")
    @Temporal(TemporalType.DATE)
    private Date dataTermino;

    @Column(name = "tp_comissao")
    private String tipoComissao;

    /**
     * BigDecimal.equals also compares scale, so percentages 10.0 and 10.00 make two otherwise
     * identical instances unequal in equals.
     */
    @Column(name = "pc_comissao")
    private BigDecimal percentComissao;

    @Column(name = "tp_comissao_edi")
    private String tipoComissaoEdi;

    @Column(name = "pc_comissao_edi")
    private BigDecimal percentComissaoEdi;

    /**
     * A wrapper type, so it can be null; a null value is left out of the JSON because of NON_NULL.
     */
    @Column(name = "st_ativo")
    private Boolean ativo;

    /**
     * Stays null after a load until something sets it, and until then Jackson leaves it out.
     */
    @Transient
    private String descRede;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * This pair and getCodigoRede/setCodigoRede both read and write the same codigoRede field.
     * They expose it under two bean property names, codigo_rede and codigoRede.
     */
    public Integer getCodigo_rede() {
        return codigoRede;
    }

    public void setCodigo_rede(Integer codigoRede) {
        this.codigoRede = codigoRede;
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

    public String getTipoComissaoEdi() {
        return tipoComissaoEdi;
    }

    public void setTipoComissaoEdi(String tipoComissaoEdi) {
        this.tipoComissaoEdi = tipoComissaoEdi;
    }

    public BigDecimal getPercentComissaoEdi() {
        return percentComissaoEdi;
    }

    public void setPercentComissaoEdi(BigDecimal percentComissaoEdi) {
        this.percentComissaoEdi = percentComissaoEdi;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    /**
     * Second accessor pair for codigoRede. A write through either pair is visible through both.
     */
    public Integer getCodigoRede() {
        return codigoRede;
    }

    public void setCodigoRede(Integer codigoRede) {
        this.codigoRede = codigoRede;
    }

    public String getDescRede() {
        return descRede;
    }

    public void setDescRede(String descRede) {
        this.descRede = descRede;
    }

    @Override
    public int hashCode() {
        // The hash covers all ten fields, so changing any of them after the object is placed in a
        // hash-based collection changes its bucket.
        int hash = 7;
        hash = 23 * hash + Objects.hashCode(this.id);
        hash = 23 * hash + Objects.hashCode(this.codigoRede);
        hash = 23 * hash + Objects.hashCode(this.dataInicio);
        hash = 23 * hash + Objects.hashCode(this.dataTermino);
        hash = 23 * hash + Objects.hashCode(this.tipoComissao);
        hash = 23 * hash + Objects.hashCode(this.percentComissao);
        hash = 23 * hash + Objects.hashCode(this.tipoComissaoEdi);
        hash = 23 * hash + Objects.hashCode(this.percentComissaoEdi);
        hash = 23 * hash + Objects.hashCode(this.ativo);
        hash = 23 * hash + Objects.hashCode(this.descRede);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Same-reference shortcut; the field checks below give the same answer, only more slowly.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AlcadaLiberacaoRedeCliente other = (AlcadaLiberacaoRedeCliente) obj;
        // The order of the comparisons only affects how soon a mismatch returns. All ten fields
        // must match for true.
        if (!Objects.equals(this.tipoComissao, other.tipoComissao)) {
            return false;
        }
        if (!Objects.equals(this.tipoComissaoEdi, other.tipoComissaoEdi)) {
            return false;
        }
        if (!Objects.equals(this.descRede, other.descRede)) {
            return false;
        }
        if (!Objects.equals(this.id, other.id)) {
            return false;
        }
        if (!Objects.equals(this.codigoRede, other.codigoRede)) {
            return false;
        }
        if (!Objects.equals(this.dataInicio, other.dataInicio)) {
            return false;
        }
        if (!Objects.equals(this.dataTermino, other.dataTermino)) {
            return false;
        }
        if (!Objects.equals(this.percentComissao, other.percentComissao)) {
            return false;
        }
        if (!Objects.equals(this.percentComissaoEdi, other.percentComissaoEdi)) {
            return false;
        }
        if (!Objects.equals(this.ativo, other.ativo)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints every field, including descRede. The dates use Date.toString and the percentages
        // use BigDecimal.toString.
        return "AlcadaLiberacaoRedeCliente{" + "id=" + id + ", codigoRede=" + codigoRede + ", dataInicio=" + dataInicio + ", dataTermino=" + dataTermino + ", tipoComissao=" + tipoComissao + ", percentComissao=" + percentComissao + ", tipoComissaoEdi=" + tipoComissaoEdi + ", percentComissaoEdi=" + percentComissaoEdi + ", ativo=" + ativo + ", descRede=" + descRede + '}';
    }

}
