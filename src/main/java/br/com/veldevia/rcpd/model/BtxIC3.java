/*
 * JPA entity for table j_1btxic3 whose eight-column key (land1, shipfrom, shipto, gruop, the three
 * value columns and validfrom) is declared through @IdClass(BtxIC3PK), each @Id field matched to
 * BtxIC3PK by name and type when JPA builds a key. The remaining columns, validto, rate, base,
 * exempt, taxlaw and conven100, are plain data. equals and hashCode cover exactly the eight key
 * fields, so two instances with the same key compare equal even if their rates differ. Null
 * properties are omitted from Jackson JSON output.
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
@Table(name = "j_1btxic3")
@IdClass(BtxIC3PK.class)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BtxIC3 implements Serializable {

    @Column(name = "land1")
    @Id
    private String land1;
    @Column(name = "shipfrom")
    @Id
    private String shipfrom;
    @Column(name = "shipto")
    @Id
    private String shipto;
    /**
     * Primitive int key part, so it is 0 rather than null until assigned, and equals compares it
     * with != instead of equals().
     */
    @Column(name = "gruop")
    @Id
    private int gruop;
    /**
     * Field value1 is stored in the column named value; its counterpart in BtxIC3PK is also the
     * field value1.
     */
    @Column(name = "value")
    @Id
    private String value1;
    @Column(name = "value2")
    @Id
    private String value2;
    @Column(name = "value3")
    @Id
    private String value3;
    @Column(name = "validfrom")
    @Id
    private String validfrom;
    /**
     * Not part of the key, so two instances differing only in validto compare equal.
     */
    @Column(name = "validto")
    private String validto;
    @Column(name = "rate")
    private double rate;
    @Column(name = "base")
    private double base;
    @Column(name = "exempt")
    private String exempt;
    @Column(name = "taxlaw")
    private String taxlaw;
    @Column(name = "conven100")
    private String conven100;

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

    public void setValue1(String value1) {
        this.value1 = value1;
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

    public String getValidto() {
        return validto;
    }

    public void setValidto(String validto) {
        this.validto = validto;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getBase() {
        return base;
    }

    public void setBase(double base) {
        this.base = base;
    }

    public String getExempt() {
        return exempt;
    }

    public void setExempt(String exempt) {
        this.exempt = exempt;
    }

    public String getTaxlaw() {
        return taxlaw;
    }

    public void setTaxlaw(String taxlaw) {
        this.taxlaw = taxlaw;
    }

    public String getConven100() {
        return conven100;
    }

    public void setConven100(String conven100) {
        this.conven100 = conven100;
    }

    /**
     * Starts at 7 and, for each key field in declaration order, multiplies by 53 and adds the
     * field's hash, with the int gruop added directly and null strings adding 0. With every string
     * null and gruop 1 the steps go 7, 371, 19663, 1042139, then 55233368, then a multiply by 53
     * for each of the four remaining null fields, where the result wraps past int range. BtxIC3PK
     * uses the same formula, so a key and its entity hash alike.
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
     * Rejects null and any other runtime class, then compares the eight key fields in the same
     * order as hashCode, returning false at the first difference; rate, base and the other non-key
     * columns are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final BtxIC3 other = (BtxIC3) obj;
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
