/*
 * Holds the nine key values of a BtxSt3 row as a serialisable, embeddable object, so a whole
 * composite key can be built in one constructor call and compared as a unit. Its equals and
 * hashCode follow the same field-by-field rules and the same additive hash as BtxSt3, so a key and
 * an entity with the same values produce equal hashes. All key columns are declared non-optional.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class BtxSt3PK implements Serializable {
    
    /**
     * optional = false marks each key column as one that may not hold null.
     */
    @Basic(optional = false)
    @Column(name = "land1")
    private String land1;
    @Basic(optional = false)
    @Column(name = "shipfrom")
    private String shipfrom;
    @Basic(optional = false)
    @Column(name = "shipto")
    private String shipto;
    @Basic(optional = false)
    @Column(name = "gruop")
    private int gruop;
    /**
     * As in the entity, the field value1 maps to column "value".
     */
    @Basic(optional = false)
    @Column(name = "value")
    private String value1;
    @Basic(optional = false)
    @Column(name = "value2")
    private String value2;
    @Basic(optional = false)
    @Column(name = "value3")
    private String value3;
    @Basic(optional = false)
    @Column(name = "stgrp")
    private String stgrp;
    @Basic(optional = false)
    @Column(name = "validfrom")
    private String validfrom;

    /**
     * The no-argument constructor lets JPA instantiate the key and then fill its fields.
     */
    public BtxSt3PK() {
    }
    

    /**
     * Arguments follow the column order land1, shipfrom, shipto, gruop, value, value2, value3,
     * stgrp, validfrom; since seven of them are Strings, passing two of them in swapped order
     * still compiles.
     */
    public BtxSt3PK(String land1, String shipfrom, String shipto, int gruop, String value1, String value2, String value3, String stgrp, String validfrom) {
        this.land1 = land1;
        this.shipfrom = shipfrom;
        this.shipto = shipto;
        this.gruop = gruop;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.stgrp = stgrp;
        this.validfrom = validfrom;
    }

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

    public int getGruop() {
        return gruop;
    }

    public void setGruop(int gruop) {
        this.gruop = gruop;
    }

    /**
     * Exposes value1 under the property name value rather than value1.
     */
    public String getValue() {
        return value1;
    }

    public void setValue(String value) {
        this.value1 = value;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getStgrp() {
        return stgrp;
    }

    public void setStgrp(String stgrp) {
        this.stgrp = stgrp;
    }

    public String getValidfrom() {
        return validfrom;
    }

    public void setValidfrom(String validfrom) {
        this.validfrom = validfrom;
    }

    /**
     * Sums the hashes of the non-null String fields and adds gruop; for example, with every String
     * null and gruop 12, the result is 12. Field order has no effect on the sum.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (land1 != null ? land1.hashCode() : 0);
        hash += (shipfrom != null ? shipfrom.hashCode() : 0);
        hash += (shipto != null ? shipto.hashCode() : 0);
        hash += gruop;
        hash += (value1 != null ? value1.hashCode() : 0);
        hash += (value2 != null ? value2.hashCode() : 0);
        hash += (value3 != null ? value3.hashCode() : 0);
        hash += (stgrp != null ? stgrp.hashCode() : 0);
        hash += (validfrom != null ? validfrom.hashCode() : 0);

        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Besides handling null, instanceof admits subclasses of BtxSt3PK but rejects a BtxSt3
        // entity even when its key values are the same.
        if (!(object instanceof BtxSt3PK)) {
            return false;
        }
        BtxSt3PK other = (BtxSt3PK) object;
             // Each check treats two nulls as a match, null against non-null as a mismatch, and
             // otherwise uses String.equals.
             if ((this.land1 == null && other.land1 != null) || (this.land1 != null && !this.land1.equals(other.land1))) {
            return false;
        }
        if ((this.shipfrom == null && other.shipfrom != null) || (this.shipfrom != null && !this.shipfrom.equals(other.shipfrom))) {
            return false;
        }
        if ((this.shipto == null && other.shipto != null) || (this.shipto != null && !this.shipto.equals(other.shipto))) {
            return false;
        }
        if (this.gruop != other.gruop) {
            return false;
        }
        if ((this.value1 == null && other.value1 != null) || (this.value1 != null && !this.value1.equals(other.value1))) {
            return false;
        }
        if ((this.value2 == null && other.value2 != null) || (this.value2 != null && !this.value2.equals(other.value2))) {
            return false;
        }
        if ((this.value3 == null && other.value3 != null) || (this.value3 != null && !this.value3.equals(other.value3))) {
            return false;
        }
        if ((this.stgrp == null && other.stgrp != null) || (this.stgrp != null && !this.stgrp.equals(other.stgrp))) {
            return false;
        }
        if ((this.validfrom == null && other.validfrom != null) || (this.validfrom != null && !this.validfrom.equals(other.validfrom))) {
            return false;
        }
        // Only a key whose nine fields all match reaches this point.
        return true;
    }

    
}
