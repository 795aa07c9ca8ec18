/*
 * JPA entity for table cond_pgto_regra, a numbered rule with a condition code, a minimum value and
 * a required start and end date. The key nrRegra has no generator, so the caller must set it
 * before the row is saved. Equality and hashing use only that key, and null properties are omitted
 * from JSON.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "cond_pgto_regra")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CondPgtoRegra implements Serializable {
    /**
     * The field name differs from the column name. JPQL uses codCondicao and SQL uses cd_condicao.
     */
    @Column(name = "cd_condicao")
    private String codCondicao;
    /**
     * A primitive double, so the minimum is never null and starts at 0.0 on a new instance.
     */
    @Column(name = "vl_minimo")
    private double vlMinimo;
    /**
     * Nothing generates this key, so it must be set before persisting.
     */
    @Basic(optional = false)
    @Column(name = "nr_regra")
    @Id
    private Integer nrRegra;
    /**
     * optional = false marks both dates as required, and DATE stores only the day.
     */
    @Basic(optional = false)
    @Column(name = "dt_inicial")
    @Temporal(TemporalType.DATE)
    private Date dtInicial;
    @Basic(optional = false)
    @Column(name = "dt_final")
    @Temporal(TemporalType.DATE)
    private Date dtFinal;

    public CondPgtoRegra() {
    }

    public CondPgtoRegra(Integer nrRegra) {
        this.nrRegra = nrRegra;
    }

    /**
     * Fills the key and both required dates, which is the least a storable row needs.
     */
    public CondPgtoRegra(Integer nrRegra, Date dtInicial, Date dtFinal) {
        this.nrRegra = nrRegra;
        this.dtInicial = dtInicial;
        this.dtFinal = dtFinal;
    }

    public Integer getNrRegra() {
        return nrRegra;
    }

    public void setNrRegra(Integer nrRegra) {
        this.nrRegra = nrRegra;
    }

    public Date getDtInicial() {
        return dtInicial;
    }

    public void setDtInicial(Date dtInicial) {
        this.dtInicial = dtInicial;
    }

    public Date getDtFinal() {
        return dtFinal;
    }

    public void setDtFinal(Date dtFinal) {
        this.dtFinal = dtFinal;
    }

    public double getVlMinimo() {
        return vlMinimo;
    }

    public void setVlMinimo(double vlMinimo) {
        this.vlMinimo = vlMinimo;
    }

    public String getCodCondicao() {
        return codCondicao;
    }

    public void setCodCondicao(String codCondicao) {
        this.codCondicao = codCondicao;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the key's hash, or 0 while the key is unset, consistent with equals.
        hash += (nrRegra != null ? nrRegra.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof CondPgtoRegra)) {
            return false;
        }
        CondPgtoRegra other = (CondPgtoRegra) object;
        // Two rules with the same number are equal regardless of their dates, code or minimum
        // value.
        if ((this.nrRegra == null && other.nrRegra != null) || (this.nrRegra != null && !this.nrRegra.equals(other.nrRegra))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "classes.CondPgtoRegra[ nrRegra=" + nrRegra + " ]";
    }
    
}
