/*
 * Holds the cdRegra and cdItem pair that Regracomissaoproduto names in @IdClass as its identifier,
 * with equality and hashing based on both values.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class RegracomissaoprodutoPK implements Serializable {
    /**
     * Required column; as an int the field cannot hold null and defaults to 0.
     */
    @Basic(optional = false)
    @Column(name = "cd_regra")
    private int cdRegra;
    @Basic(optional = false)
    @Column(name = "cd_item")
    private int cdItem;

    /**
     * No-argument constructor that JPA calls when it builds key instances.
     */
    public RegracomissaoprodutoPK() {
    }

    public RegracomissaoprodutoPK(int cdRegra, int cdItem) {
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
        // The sum ignores order, so cdRegra 4 with cdItem 9 hashes like 9 with 4, both 13; equals
        // separates them.
        hash += (int) cdRegra;
        hash += (int) cdItem;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Rejects null and any other type, since instanceof is false for both.
        if (!(object instanceof RegracomissaoprodutoPK)) {
            return false;
        }
        RegracomissaoprodutoPK other = (RegracomissaoprodutoPK) object;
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
        return "br.com.veldevia.rcpd.model.RegracomissaoprodutoPK[ cdRegra=" + cdRegra + ", cdItem=" + cdItem + " ]";
    }
}
