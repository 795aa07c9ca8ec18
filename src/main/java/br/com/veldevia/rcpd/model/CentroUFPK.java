/*
 * Carries the centre code and state code that together identify a CentroUF row, for use as its id
 * class. Its hashCode and equals apply the same two-field formula and null rules as CentroUF.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Id;

@Embeddable
public class CentroUFPK implements Serializable {
    
    @Id
    @Column(name = "cd_centro")
    private String centro;
    
    @Id
    @Column(name = "cd_estado")
    private String uf;

    public String getCentro() {
        return centro;
    }

    public void setCentro(String centro) {
        this.centro = centro;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    /**
     * Gives the same result as CentroUF.hashCode for the same pair of values: with both null, 7
     * becomes 133 and then 2527.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 19 * hash + (this.centro != null ? this.centro.hashCode() : 0);
        hash = 19 * hash + (this.uf != null ? this.uf.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CentroUFPK other = (CentroUFPK) obj;
        // Two nulls match and null against non-null does not; uf is compared only when centro
        // already matches.
        if ((this.centro == null) ? (other.centro != null) : !this.centro.equals(other.centro)) {
            return false;
        }
        if ((this.uf == null) ? (other.uf != null) : !this.uf.equals(other.uf)) {
            return false;
        }
        return true;
    }
    
}
