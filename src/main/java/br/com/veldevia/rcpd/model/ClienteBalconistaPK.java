/*
 * Composite key class named by ClienteBalconista's @IdClass. It holds the same three key fields so
 * the provider can look up and compare rows by CNPJ, sequence and origin. equals compares all
 * three fields, while hashCode and toString use only CNPJ and sequence.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Id;

@Embeddable
public class ClienteBalconistaPK implements Serializable {

    // primary key
    @Id
    @Column(name = "nr_cnpj")
    private String nrCnpj;
    @Id
    @Column(name = "nr_seq")
    private int nrSeq;
    @Id
    @Column(name = "cb_origem")
    private String cbOrigem;

    public ClienteBalconistaPK() {
    }

    /**
     * Leaves cbOrigem null, so this key equals only keys whose origin is also null. Call
     * setCbOrigem before a lookup that needs an origin.
     */
    public ClienteBalconistaPK(String nrCnpj, int nrSeq) {
        this.nrCnpj = nrCnpj;
        this.nrSeq = nrSeq;
    }

    public String getNrCnpj() {
        return nrCnpj;
    }

    public void setNrCnpj(String nrCnpj) {
        this.nrCnpj = nrCnpj;
    }

    public int getNrSeq() {
        return nrSeq;
    }

    public void setNrSeq(int nrSeq) {
        this.nrSeq = nrSeq;
    }

    public String getCbOrigem() {
        return cbOrigem;
    }

    public void setCbOrigem(String cbOrigem) {
        this.cbOrigem = cbOrigem;
    }

    @Override
    public int hashCode() {
        // Adds the CNPJ hash and nrSeq and leaves out cbOrigem. Example: null CNPJ and nrSeq 5
        // give 5. Keys that differ only by origin share a hash but stay unequal, which is still
        // consistent with equals.
        int hash = 0;
        hash += (nrCnpj != null ? nrCnpj.hashCode() : 0);
        hash += (int) nrSeq;
        return hash;
    }

    /**
     * Compares CNPJ, sequence and cbOrigem, so keys that differ just in cbOrigem are not equal. instanceof
     * also returns false for null.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ClienteBalconistaPK)) {
            return false;
        }
        ClienteBalconistaPK other = (ClienteBalconistaPK) object;
        if ((this.nrCnpj == null && other.nrCnpj != null) || (this.nrCnpj != null && !this.nrCnpj.equals(other.nrCnpj))) {
            return false;
        }
        if (this.nrSeq != other.nrSeq) {
            return false;
        }
        if ((this.cbOrigem == null && other.cbOrigem != null) || (this.cbOrigem != null && !this.cbOrigem.equals(other.cbOrigem))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The printed form leaves out cbOrigem.
        return "br.com.veldevia.rcpd.model.ClienteBalconistaPK[ nrCnpj=" + nrCnpj + ", nrSeq=" + nrSeq + " ]";
    }
}
