/*
 * Maps a row of regracomissaouf, where a state code cdUf and a start date together identify a
 * period ending at dtFinal that carries the rule code cdRegra. The key is declared through
 * RegracomissaoufPK, whose cdUf and dtInicial fields match the @Id fields here by name and type.
 * JSON output leaves out null fields.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "regracomissaouf")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@IdClass(RegracomissaoufPK.class)
public class Regracomissaouf implements Serializable {

    @Id
    @Column(name = "cd_uf")
    private String cdUf;
    /**
     * The start date is part of the key, so one state can have several rows with different start
     * dates.
     */
    @Id
    @Column(name = "dt_inicial")
    @Temporal(TemporalType.DATE)
    private Date dtInicial;
    @Column(name = "dt_final")
    @Temporal(TemporalType.DATE)
    private Date dtFinal;
    /**
     * A plain column outside the key, so it does not affect equals or hashCode.
     */
    @Column(name = "cd_regra")
    private int cdRegra;

    public String getCdUf() {
        return cdUf;
    }

    public void setCdUf(String cdUf) {
        this.cdUf = cdUf;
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

    public int getCdRegra() {
        return cdRegra;
    }

    public void setCdRegra(int cdRegra) {
        this.cdRegra = cdRegra;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        // A null field adds 0; both key fields go in, matching equals.
        hash = 89 * hash + (this.cdUf != null ? this.cdUf.hashCode() : 0);
        hash = 89 * hash + (this.dtInicial != null ? this.dtInicial.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Regracomissaouf other = (Regracomissaouf) obj;
        if ((this.cdUf == null) ? (other.cdUf != null) : !this.cdUf.equals(other.cdUf)) {
            return false;
        }
        // The reference check covers two nulls; otherwise Date.equals compares millisecond values,
        // so the same day with different times differs.
        if (this.dtInicial != other.dtInicial && (this.dtInicial == null || !this.dtInicial.equals(other.dtInicial))) {
            return false;
        }
        return true;
    }
}
