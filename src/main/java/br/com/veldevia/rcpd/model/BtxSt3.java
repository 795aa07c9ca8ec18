/*
 * Maps one row of table j_1btxst3 as a JPA entity identified by a nine-column composite key, with
 * BtxSt3PK serving as its id class. The remaining columns carry numeric values such as rate, price
 * and factor, plus text values such as unit and waers, all exposed through plain getters and
 * setters. equals and hashCode read the nine key fields and nothing else, so two instances with
 * the same key compare equal even if their prices differ. When Jackson serialises an instance,
 * properties holding null are left out of the JSON.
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
@Table(name = "j_1btxst3")
@IdClass(value = BtxSt3PK.class)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BtxSt3 implements Serializable {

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
     * Being a primitive int, gruop is 0 on a new instance and cannot be null, unlike the String
     * key fields.
     */
    @Id
    @Column(name = "gruop")
    private int gruop;

    /**
     * The Java field is value1, but the database column it maps to is "value".
     */
    @Id
    @Column(name = "value")
    private String value1;

    @Id
    @Column(name = "value2")
    private String value2;

    @Id
    @Column(name = "value3")
    private String value3;

    @Id
    @Column(name = "stgrp")
    private String stgrp;

    @Id
    @Column(name = "validfrom")
    private String validfrom;

    /**
     * From here on the fields are outside the key, so equals and hashCode ignore them.
     */
    @Column(name = "validto")
    private String validto;

    /**
     * Wrapper types let these columns hold null, and the NON_NULL rule on the class then omits
     * them from JSON.
     */
    @Column(name = "sur_type")
    private Integer surType;

    @Column(name = "rate")
    private Double rate;

    @Column(name = "price")
    private Double price;

    @Column(name = "factor")
    private Double factor;

    @Column(name = "unit")
    private String unit;

    @Column(name = "basered1")
    private Double basered1;

    @Column(name = "basered2")
    private Double basered2;

    @Column(name = "icmsbaser")
    private Double icmsbaser;

    @Column(name = "minprice")
    private Double minprice;

    @Column(name = "waers")
    private String waers;

    @Column(name = "minfact")
    private Double minfact;

    @Column(name = "surchin")
    private String surchin;

    public String getValidto() {
        return validto;
    }

    public void setValidto(String validto) {
        this.validto = validto;
    }

    public Integer getSurType() {
        return surType;
    }

    public void setSurType(Integer surType) {
        this.surType = surType;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getFactor() {
        return factor;
    }

    public void setFactor(Double factor) {
        this.factor = factor;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Double getBasered1() {
        return basered1;
    }

    public void setBasered1(Double basered1) {
        this.basered1 = basered1;
    }

    public Double getBasered2() {
        return basered2;
    }

    public void setBasered2(Double basered2) {
        this.basered2 = basered2;
    }

    public Double getIcmsbaser() {
        return icmsbaser;
    }

    public void setIcmsbaser(Double icmsbaser) {
        this.icmsbaser = icmsbaser;
    }

    public Double getMinprice() {
        return minprice;
    }

    public void setMinprice(Double minprice) {
        this.minprice = minprice;
    }

    public String getWaers() {
        return waers;
    }

    public void setWaers(String waers) {
        this.waers = waers;
    }

    public Double getMinfact() {
        return minfact;
    }

    public void setMinfact(Double minfact) {
        this.minfact = minfact;
    }

    public String getSurchin() {
        return surchin;
    }

    public void setSurchin(String surchin) {
        this.surchin = surchin;
    }
    

    /**
     * Adds the hash of each non-null key field plus gruop, with null fields counting as 0; for
     * example, all strings null and gruop 5 gives 5. Because addition ignores order, swapping
     * shipfrom "A" and shipto "B" gives the same hash, and a large sum wraps around as int
     * overflow.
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
        // instanceof is false for null, which covers equals(null) without a separate check, and it
        // is true for subclasses of BtxSt3.
        if (!(object instanceof BtxSt3)) {
            return false;
        }
        BtxSt3 other = (BtxSt3) object;
        // Each string test below treats two nulls as equal, treats null and non-null as different,
        // and otherwise compares with String.equals.
        if ((this.land1 == null && other.land1 != null) || (this.land1 != null && !this.land1.equals(other.land1))) {
            return false;
        }
        if ((this.shipfrom == null && other.shipfrom != null) || (this.shipfrom != null && !this.shipfrom.equals(other.shipfrom))) {
            return false;
        }
        if ((this.shipto == null && other.shipto != null) || (this.shipto != null && !this.shipto.equals(other.shipto))) {
            return false;
        }
        // gruop is a primitive and compares directly with !=.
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
        // Reached only when all nine key fields match.
        return true;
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

    public String getValue1() {
        return value1;
    }

    /**
     * The parameter is named value, but it is stored into value1, the field mapped to column
     * "value".
     */
    public void setValue1(String value) {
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
   
}
