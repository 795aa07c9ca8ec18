/*
 * Embeddable key class for BtxIC3, carrying the same eight key columns with the same names and
 * types as the entity's @Id fields. Its equals and hashCode use the same field order, null
 * handling and 53-based formula as BtxIC3, so for identical key values the key and the entity give
 * the same hash. JPA builds instances of it to look up and compare rows; gruop defaults to 0 when
 * it is not set.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class BtxIC3PK implements Serializable {

    @Column(name = "land1")
    private String land1;
    @Column(name = "shipfrom")
    private String shipfrom;
    @Column(name = "shipto")
    private String shipto;
    /**
     * Primitive int, so an unset gruop is 0, and it enters the hash as its own value.
     */
    @Column(name = "gruop")
    private int gruop;
    /**
     * Mapped to the column value, like the entity's value1 field.
     */
    @Column(name = "value")
    private String value1;
    @Column(name = "value2")
    private String value2;
    @Column(name = "value3")
    private String value3;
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

    public int getGruop() {
        return gruop;
    }

    public void setGruop(int gruop) {
        this.gruop = gruop;
    }

    /**
     * Accessor pair for value1 named getValue and setValue, while the other fields use getters and
     * setters that match their field names.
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

    public String getValidfrom() {
        return validfrom;
    }

    public void setValidfrom(String validfrom) {
        this.validfrom = validfrom;
    }

    /**
     * With every string null and gruop 2: 7, 371, 19663, 1042139, then 1042139 times 53 plus 2
     * gives 55233369, after which the four remaining null fields each multiply by 53, with int
     * overflow wrapping the result.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 53 * hash + (this.land1 != null ? this.land1.hashCode() : 0);
        hash = 53 * hash + (this.shipfrom != null ? this.shipfrom.hashCode() : 0);
        hash = 53 * hash + (this.shipto != null ? this.shipto.hashCode() : 0);
        hash = 53 * hash + this.gruop;
        hash = 53 * hash + (this.value1 != null ? this.value1.hashCode() : 0);
        hash = 53 * hash + (this.value2 != null ? this.value2.hashCode() : 0);
        hash = 53 * hash + (this.value3 != null ? this.value3.hashCode() : 0);
        hash = 53 * hash + (this.validfrom != null ? this.validfrom.hashCode() : 0);
        return hash;
    }

    /**
     * Requires the exact same runtime class, then checks the eight key fields and stops at the
     * first mismatch; null matches only null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final BtxIC3PK other = (BtxIC3PK) obj;
        if ((this.land1 == null) ? (other.land1 != null) : !this.land1.equals(other.land1)) {
            return false;
        }
        if ((this.shipfrom == null) ? (other.shipfrom != null) : !this.shipfrom.equals(other.shipfrom)) {
            return false;
        }
        if ((this.shipto == null) ? (other.shipto != null) : !this.shipto.equals(other.shipto)) {
            return false;
        }
        if (this.gruop != other.gruop) {
            return false;
        }
        if ((this.value1 == null) ? (other.value1 != null) : !this.value1.equals(other.value1)) {
            return false;
        }
        if ((this.value2 == null) ? (other.value2 != null) : !this.value2.equals(other.value2)) {
            return false;
        }
        if ((this.value3 == null) ? (other.value3 != null) : !this.value3.equals(other.value3)) {
            return false;
        }
        if ((this.validfrom == null) ? (other.validfrom != null) : !this.validfrom.equals(other.validfrom)) {
            return false;
        }
        return true;
    }
}
