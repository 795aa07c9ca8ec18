/*
 * Holds a three-part key of name, type and numb strings, each mapped to a required column, with
 * value equality across all three and an order-blind summed hash.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TvarvcPK implements Serializable {
    
    @Basic(optional = false)
    @Column(name = "name")
    private String name;
    
    @Basic(optional = false)
    @Column(name = "type")
    private String type;
    
    @Basic(optional = false)
    @Column(name = "numb")
    private String numb;

    public TvarvcPK() {
    }

    /**
     * Arguments go in the order name, type, numb; all are strings, so swapping two still compiles.
     */
    public TvarvcPK(String name, String type, String numb) {
        this.name = name;
        this.type = type;
        this.numb = numb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumb() {
        return numb;
    }

    public void setNumb(String numb) {
        this.numb = numb;
    }

    @Override
    public int hashCode() {
        // Sums the three string hashes, with nulls adding 0. Name "A", type "B" and numb "C" give
        // 65 + 66 + 67 = 198, and any rearrangement of those values also gives 198, leaving equals
        // to tell them apart.
        int hash = 0;
        hash += (name != null ? name.hashCode() : 0);
        hash += (type != null ? type.hashCode() : 0);
        hash += (numb != null ? numb.hashCode() : 0);
        return hash;
    }

    /**
     * Uses instanceof, so a null argument returns false at the first check; each field then has to
     * be null on both sides or equal by value.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TvarvcPK)) {
            return false;
        }
        TvarvcPK other = (TvarvcPK) object;
        if ((this.name == null && other.name != null) || (this.name != null && !this.name.equals(other.name))) {
            return false;
        }
        if ((this.type == null && other.type != null) || (this.type != null && !this.type.equals(other.type))) {
            return false;
        }
        if ((this.numb == null && other.numb != null) || (this.numb != null && !this.numb.equals(other.numb))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.veldevia.rcpd.model.TvarvcPK[ name=" + name + ", type=" + type + ", numb=" + numb + " ]";
    }
    
}
