/*
 * Embeddable key holder for BtxIC1, with the same four columns the entity marks as @Id; JPA builds
 * and compares instances of it to identify rows. Two keys are equal only when all four strings
 * match, null counting equal to null, and equal keys always share a hash because the hash sums the
 * same four values.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class BtxIC1PK implements Serializable {
    @Column(name = "land1")
    private String land1;
    @Column(name = "shipfrom")
    private String shipfrom;
    @Column(name = "shipto")
    private String shipto;
    @Column(name = "validfrom")
    private String validfrom;

    public String getLand1() {
        return land1;
    }

    public void setLand1(String land1) {
        this.land1 = land1;
    }

    public String getShipfrom() {
        return shipfrom;
    }

    public void setShipfrom(String shipfrom) {
        this.shipfrom = shipfrom;
    }

    public String getShipto() {
        return shipto;
    }

    public void setShipto(String shipto) {
        this.shipto = shipto;
    }

    public String getValidfrom() {
        return validfrom;
    }

    public void setValidfrom(String validfrom) {
        this.validfrom = validfrom;
    }

    /**
     * Plain sum of the four string hashes, each null adding 0, so an all-null key hashes to 0 and
     * field order does not change the result.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (land1 != null ? land1.hashCode() : 0);
        hash += (shipfrom != null ? shipfrom.hashCode() : 0);
        hash += (shipto != null ? shipto.hashCode() : 0);
        hash += (validfrom != null ? validfrom.hashCode() : 0);
        return hash;
    }

    /**
     * Uses instanceof, so null input gives false, then checks each key field and stops at the
     * first difference.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof BtxIC1PK)) {
            return false;
        }
        BtxIC1PK other = (BtxIC1PK) object;
        if ((this.land1 == null && other.land1 != null) || (this.land1 != null && !this.land1.equals(other.land1))) {
            return false;
        }
        if ((this.shipfrom == null && other.shipfrom != null) || (this.shipfrom != null && !this.shipfrom.equals(other.shipfrom))) {
            return false;
        }
        if ((this.shipto == null && other.shipto != null) || (this.shipto != null && !this.shipto.equals(other.shipto))) {
            return false;
        }
        if ((this.validfrom == null && other.validfrom != null) || (this.validfrom != null && !this.validfrom.equals(other.validfrom))) {
            return false;
        }
        return true;
    }
}
