/*
 * JPA entity for table j_1btxic1 with a four-part key (land1, shipfrom, shipto, validfrom)
 * declared through @IdClass(BtxIC1PK). Each @Id field here lines up by name and type with a field
 * of BtxIC1PK, which JPA uses to build the key for lookups. Equality and hashing cover only those
 * four key columns; rate and rateF are ordinary values and never affect identity.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "j_1btxic1")
@IdClass(BtxIC1PK.class)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BtxIC1 implements Serializable {

    @Id
    @Column(name = "land1")
    private String land1;
    @Id
    @Column(name = "shipfrom")
    private String shipfrom;
    @Id
    @Column(name = "shipto")
    private String shipto;
    /**
     * validfrom is held as a String, so key matching compares its text exactly rather than as a
     * date.
     */
    @Id
    @Column(name = "validfrom")
    private String validfrom;

    @Column(name = "rate")
    private double rate;

    @Column(name = "rate_f")
    private double rateF;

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

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getRateF() {
        return rateF;
    }

    public void setRateF(double rateF) {
        this.rateF = rateF;
    }

    /**
     * Starts at 5 and folds in each key field with factor 67 in declaration order, nulls adding 0;
     * with all four null the result is 5 times 67 to the fourth power, 100755605. Larger values
     * wrap in int arithmetic.
     */
    @Override
    public int hashCode() {
        int hash = 5;
        hash = 67 * hash + (this.land1 != null ? this.land1.hashCode() : 0);
        hash = 67 * hash + (this.shipfrom != null ? this.shipfrom.hashCode() : 0);
        hash = 67 * hash + (this.shipto != null ? this.shipto.hashCode() : 0);
        hash = 67 * hash + (this.validfrom != null ? this.validfrom.hashCode() : 0);
        return hash;
    }

    /**
     * Rejects null and other runtime classes, then compares the key strings one by one, with null
     * equal only to null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final BtxIC1 other = (BtxIC1) obj;
        if ((this.land1 == null) ? (other.land1 != null) : !this.land1.equals(other.land1)) {
            return false;
        }
        if ((this.shipfrom == null) ? (other.shipfrom != null) : !this.shipfrom.equals(other.shipfrom)) {
            return false;
        }
        if ((this.shipto == null) ? (other.shipto != null) : !this.shipto.equals(other.shipto)) {
            return false;
        }
        if ((this.validfrom == null) ? (other.validfrom != null) : !this.validfrom.equals(other.validfrom)) {
            return false;
        }
        return true;
    }
}
