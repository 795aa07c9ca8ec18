/*
 * Holds the state code and start date pair that Regracomissaouf names in @IdClass as its key,
 * comparing and hashing both by value.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Embeddable
public class RegracomissaoufPK implements Serializable {
    @Id
    @Column(name = "cd_uf")
    private String cdUf;
    @Id
    @Column(name = "dt_inicial")
    @Temporal(TemporalType.DATE)
    private Date dtInicial;

    /**
     * No-argument constructor needed by JPA.
     */
    public RegracomissaoufPK() {
    }

    /**
     * The Date passed in is kept as the same object, not a copy, so later changes to it alter this
     * key and its hash.
     */
    public RegracomissaoufPK(String cdUf, Date dtInicial) {
        this.cdUf = cdUf;
        this.dtInicial = dtInicial;
    }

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

    @Override
    public int hashCode() {
        int hash = 0;
        // Sums the two hashes, with 0 for a null field, so a key with both fields null hashes to
        // 0.
        hash += (cdUf != null ? cdUf.hashCode() : 0);
        hash += (dtInicial != null ? dtInicial.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof RegracomissaoufPK)) {
            return false;
        }
        RegracomissaoufPK other = (RegracomissaoufPK) object;
        if ((this.cdUf == null && other.cdUf != null) || (this.cdUf != null && !this.cdUf.equals(other.cdUf))) {
            return false;
        }
        // Null matches only null; otherwise Date.equals compares the millisecond instants.
        if ((this.dtInicial == null && other.dtInicial != null) || (this.dtInicial != null && !this.dtInicial.equals(other.dtInicial))) {
            return false;
        }
        return true;
    }
}
