/*
 * Composite key class for ClienteComunicacao, holding CNPJ, type code and item number under the
 * same field names as the entity's @Id fields. The provider builds instances of it to find and
 * compare rows. equals checks all three parts, and hashCode adds their hashes.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ClienteComunicacaoPK implements Serializable {

    @Basic(optional = false)
    @Column(name = "nr_cnpj")
    private String nrCnpj;
    @Basic(optional = false)
    @Column(name = "cd_type")
    private String cdType;
    @Basic(optional = false)
    @Column(name = "it_number")
    private int itNumber;

    public ClienteComunicacaoPK() {
    }

    /**
     * Builds a complete key in one call for lookups by CNPJ, type and item number.
     */
    public ClienteComunicacaoPK(String nrCnpj, String cdType, int itNumber) {
        this.nrCnpj = nrCnpj;
        this.cdType = cdType;
        this.itNumber = itNumber;
    }

    @Override
    public boolean equals(Object other) {
        // Needs the exact same runtime class and compares item number first, then type, then CNPJ.
        // Null strings match only null.
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (getClass() != other.getClass()) {
            return false;
        }
        final ClienteComunicacaoPK castOther = (ClienteComunicacaoPK) other;
        if (this.itNumber != castOther.itNumber) {
            return false;
        }
        if ((this.cdType == null) ? (castOther.cdType != null) : !this.cdType.equals(castOther.cdType)) {
            return false;
        }
        if ((this.nrCnpj == null) ? (castOther.nrCnpj != null) : !this.nrCnpj.equals(castOther.nrCnpj)) {
            return false;
        }
        return true;
    }

    public String getCdType() {
        return this.cdType;
    }

    public int getItNumber() {
        return this.itNumber;
    }

    public String getNrCnpj() {
        return this.nrCnpj;
    }

    @Override
    public int hashCode() {
        // A plain sum of the three parts, so the result does not depend on their order. Example:
        // null CNPJ, null type and itNumber 7 give 7.
        int hash = (nrCnpj == null) ? 0 : nrCnpj.hashCode();
        hash += ((cdType == null) ? 0 : cdType.hashCode());
        hash += itNumber;
        return hash;
    }

    public void setCdType(String cdType) {
        this.cdType = cdType;
    }

    public void setItNumber(int itNumber) {
        this.itNumber = itNumber;
    }

    public void setNrCnpj(String nrCnpj) {
        this.nrCnpj = nrCnpj;
    }

    @Override
    public String toString() {
        return "br.com.veldevia.rcpd.model.ClienteComunicacaoPK[ nrCnpj=" + nrCnpj + ", cdType=" + cdType + ", itNumber=" + itNumber + " ]";
    }
}
