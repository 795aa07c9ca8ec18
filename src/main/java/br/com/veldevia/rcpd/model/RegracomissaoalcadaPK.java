/*
 * Carries the two-int identifier, cdRegra and cdItem, used by Regracomissaoalcada through
 * @IdClass. JPA relies on its value-based equals and hashCode to match entities by key.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class RegracomissaoalcadaPK implements Serializable {
    /**
     * optional = false marks the column as required; a primitive int can never be null anyway.
     */
    @Basic(optional = false)
    @Column(name = "cd_regra")
    private int cdRegra;
    @Basic(optional = false)
    @Column(name = "cd_item")
    private int cdItem;

    /**
     * No-argument constructor required by JPA.
     */
    public RegracomissaoalcadaPK() {
    }

    public RegracomissaoalcadaPK(int cdRegra, int cdItem) {
        this.cdRegra = cdRegra;
        this.cdItem = cdItem;
    }

    public int getCdRegra() {
        return cdRegra;
    }

    public void setCdRegra(int cdRegra) {
        this.cdRegra = cdRegra;
    }

    public int getCdItem() {
        return cdItem;
    }

    public void setCdItem(int cdItem) {
        this.cdItem = cdItem;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Adds the two codes, so (1,2) and (2,1) both give 3; equals still tells them apart.
        hash += (int) cdRegra;
        hash += (int) cdItem;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so a null argument is never equal.
        if (!(object instanceof RegracomissaoalcadaPK)) {
            return false;
        }
        RegracomissaoalcadaPK other = (RegracomissaoalcadaPK) object;
        if (this.cdRegra != other.cdRegra) {
            return false;
        }
        if (this.cdItem != other.cdItem) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.veldevia.rcpd.model.RegracomissaoalcadaPK[ cdRegra=" + cdRegra + ", cdItem=" + cdItem + " ]";
    }
}
