/*
 * Entity for table a955, whose primary key spans seven columns (kappl, kschl, werks, regio, brsch,
 * matkl, datbi), mirrored one-for-one by A955PK through @IdClass. datab, knumh, kbert and konwa
 * are plain data columns. equals and hashCode cover exactly the seven key fields, so two instances
 * that differ only in data columns compare equal. Jackson skips null fields when serializing, so
 * unset object properties are left out of the JSON rather than written as null.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@IdClass(A955PK.class)
@Table(name = "a955")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class A955 implements Serializable {
    
    @Id
    @Column(name = "kappl")
    private String kappl;
    @Id
    @Column(name = "kschl")
    private String kschl;
    @Id
    @Column(name = "werks")
    private String werks;
    @Id
    @Column(name = "regio")
    private String regio;
    @Id
    @Column(name = "brsch")
    private String brsch;
    /**
     * datbi is a date-only column that is part of the key. In equals, two Date values are compared
     * by their full millisecond value, so differing times of day make them unequal.
     */
    @Id
    @Column(name = "datbi")
    @Temporal(TemporalType.DATE)
    private Date datbi;
    @Column(name = "datab")
    @Temporal(TemporalType.DATE)
    private Date datab;
    @Column(name = "knumh")
    private String knumh;
    /**
     * As a primitive, kbert is never null, so the NON_NULL rule always writes it. It reads 0.0 if
     * never set.
     */
    @Column(name = "kbert")
    private double kbert;
    @Column(name = "konwa")
    private String konwa;
    @Id
    @Column(name = "matkl")
    private String matkl;
    
    public Date getDatab() {
        return datab;
    }
    
    public void setDatab(Date datab) {
        this.datab = datab;
    }
    
    public String getKnumh() {
        return knumh;
    }
    
    public void setKnumh(String knumh) {
        this.knumh = knumh;
    }
    
    public double getKbert() {
        return kbert;
    }
    
    public void setKbert(double kbert) {
        this.kbert = kbert;
    }
    
    public String getKonwa() {
        return konwa;
    }
    
    public void setKonwa(String konwa) {
        this.konwa = konwa;
    }
    
    public String getMatkl() {
        return matkl;
    }
    
    public void setMatkl(String matkl) {
        this.matkl = matkl;
    }
    
    @Override
    public int hashCode() {
        // Each key field is folded in as hash = 43 * hash + fieldHash, with a null field adding 0,
        // starting from 7. With every field null the result is 7 multiplied by 43 seven times,
        // wrapping in int arithmetic. Field order matters, so reordering changes every hash.
        int hash = 7;
        hash = 43 * hash + (this.kappl != null ? this.kappl.hashCode() : 0);
        hash = 43 * hash + (this.kschl != null ? this.kschl.hashCode() : 0);
        hash = 43 * hash + (this.werks != null ? this.werks.hashCode() : 0);
        hash = 43 * hash + (this.regio != null ? this.regio.hashCode() : 0);
        hash = 43 * hash + (this.brsch != null ? this.brsch.hashCode() : 0);
        hash = 43 * hash + (this.matkl != null ? this.matkl.hashCode() : 0);
        hash = 43 * hash + (this.datbi != null ? this.datbi.hashCode() : 0);
        return hash;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Comparing classes exactly, rather than using instanceof, means an instance of any
        // subclass never equals a plain A955.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final A955 other = (A955) obj;
        // Each string key field is compared null-safely: null equals only null.
        if ((this.kappl == null) ? (other.kappl != null) : !this.kappl.equals(other.kappl)) {
            return false;
        }
        if ((this.kschl == null) ? (other.kschl != null) : !this.kschl.equals(other.kschl)) {
            return false;
        }
        if ((this.werks == null) ? (other.werks != null) : !this.werks.equals(other.werks)) {
            return false;
        }
        if ((this.regio == null) ? (other.regio != null) : !this.regio.equals(other.regio)) {
            return false;
        }
        if ((this.brsch == null) ? (other.brsch != null) : !this.brsch.equals(other.brsch)) {
            return false;
        }
        if ((this.matkl == null) ? (other.matkl != null) : !this.matkl.equals(other.matkl)) {
            return false;
        }
        // The reference check covers both-null and same-object. Otherwise a null on either side
        // returns false, and Date.equals compares the millisecond values.
        if (this.datbi != other.datbi && (this.datbi == null || !this.datbi.equals(other.datbi))) {
            return false;
        }
        return true;
    }
    
    public String getKappl() {
        return kappl;
    }
    
    public void setKappl(String kappl) {
        this.kappl = kappl;
    }
    
    public String getKschl() {
        return kschl;
    }
    
    public void setKschl(String kschl) {
        this.kschl = kschl;
    }
    
    public String getWerks() {
        return werks;
    }
    
    public void setWerks(String werks) {
        this.werks = werks;
    }
    
    public String getRegio() {
        return regio;
    }
    
    public void setRegio(String regio) {
        this.regio = regio;
    }
    
    public String getBrsch() {
        return brsch;
    }
    
    public void setBrsch(String brsch) {
        this.brsch = brsch;
    }
    
    public Date getDatbi() {
        return datbi;
    }
    
    public void setDatbi(Date datbi) {
        this.datbi = datbi;
    }
}
