/*
 * Composite key for ClienteGrupoEmp that pairs an origin value and a destination value, both
 * marked as required columns. JPA creates it through the no-argument constructor and compares keys
 * with equals and hashCode, which both read the two fields.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ClienteGrupoEmpPK implements Serializable {
    @Basic(optional = false)
    @Column(name = "nr_cnpj_ori")
    private String nrCnpjOri;
    @Basic(optional = false)
    @Column(name = "nr_cnpj_des")
    private String nrCnpjDes;

    /**
     * JPA needs this constructor to create the key before it fills the fields.
     */
    public ClienteGrupoEmpPK() {
    }

    public ClienteGrupoEmpPK(String nrCnpjOri, String nrCnpjDes) {
        this.nrCnpjOri = nrCnpjOri;
        this.nrCnpjDes = nrCnpjDes;
    }

    public String getNrCnpjOri() {
        return nrCnpjOri;
    }

    public void setNrCnpjOri(String nrCnpjOri) {
        this.nrCnpjOri = nrCnpjOri;
    }

    public String getNrCnpjDes() {
        return nrCnpjDes;
    }

    public void setNrCnpjDes(String nrCnpjDes) {
        this.nrCnpjDes = nrCnpjDes;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A plain sum ignores order, so ("A","B") and ("B","A") hash the same. Only equals tells
        // them apart, because it compares origin with origin and destination with destination.
        hash += (nrCnpjOri != null ? nrCnpjOri.hashCode() : 0);
        hash += (nrCnpjDes != null ? nrCnpjDes.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ClienteGrupoEmpPK)) {
            return false;
        }
        ClienteGrupoEmpPK other = (ClienteGrupoEmpPK) object;
        // Returns false when exactly one side is null, or when both are set and differ. Two nulls
        // pass.
        if ((this.nrCnpjOri == null && other.nrCnpjOri != null) || (this.nrCnpjOri != null && !this.nrCnpjOri.equals(other.nrCnpjOri))) {
            return false;
        }
        if ((this.nrCnpjDes == null && other.nrCnpjDes != null) || (this.nrCnpjDes != null && !this.nrCnpjDes.equals(other.nrCnpjDes))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.veldevia.rcpd.model.ClientegrupoempPK[ nrCnpjOri=" + nrCnpjOri + ", nrCnpjDes=" + nrCnpjDes + " ]";
    }
    
}
