/*
 * JPA entity for table j_1btxgruop keyed by the Integer gruop, with string columns (field, field2,
 * field3, caller and the activ* columns) carried as plain properties. Identity rests only on
 * gruop: equals, hashCode and toString read that key and nothing else. Null properties are left
 * out of Jackson JSON output. The no-argument constructor serves JPA instantiation, while the
 * one-argument constructor fills just the key and leaves every other column null.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "j_1btxgruop")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BtxGruop implements Serializable {
    private static final long serialVersionUID = 1L;

    @Basic(optional = false)
    @Column(name = "gruop")
    @Id
    private Integer gruop;

    @Column(name = "field")
    private String field;

    @Column(name = "field2")
    private String field2;

    @Column(name = "field3")
    private String field3;

    @Column(name = "caller")
    private String caller;

    @Column(name = "activic")
    private String activic;

    @Column(name = "activip")
    private String activip;

    @Column(name = "activis")
    private String activis;

    @Column(name = "activst")
    private String activst;

    @Column(name = "activpi")
    private String activpi;

    @Column(name = "activco")
    private String activco;

    @Column(name = "activwt")
    private String activwt;

    /**
     * No-argument constructor, which JPA needs to create instances when loading rows.
     */
    public BtxGruop() {
    }

    public BtxGruop(Integer gruop) {
        this.gruop = gruop;
    }

    public Integer getGruop() {
        return gruop;
    }

    public void setGruop(Integer gruop) {
        this.gruop = gruop;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getField2() {
        return field2;
    }

    public void setField2(String field2) {
        this.field2 = field2;
    }

    public String getField3() {
        return field3;
    }

    public void setField3(String field3) {
        this.field3 = field3;
    }

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getActivic() {
        return activic;
    }

    public void setActivic(String activic) {
        this.activic = activic;
    }

    public String getActivip() {
        return activip;
    }

    public void setActivip(String activip) {
        this.activip = activip;
    }

    public String getActivis() {
        return activis;
    }

    public void setActivis(String activis) {
        this.activis = activis;
    }

    public String getActivst() {
        return activst;
    }

    public void setActivst(String activst) {
        this.activst = activst;
    }

    public String getActivpi() {
        return activpi;
    }

    public void setActivpi(String activpi) {
        this.activpi = activpi;
    }

    public String getActivco() {
        return activco;
    }

    public void setActivco(String activco) {
        this.activco = activco;
    }

    public String getActivwt() {
        return activwt;
    }

    public void setActivwt(String activwt) {
        this.activwt = activwt;
    }

    /**
     * An Integer hashes to its own int value, so the result equals gruop, for example 42 for gruop
     * 42, and 0 when gruop is null.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (gruop != null ? gruop.hashCode() : 0);
        return hash;
    }

    /**
     * Uses instanceof, so a null argument returns false; two instances whose gruop is null are
     * treated as equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof BtxGruop)) {
            return false;
        }
        BtxGruop other = (BtxGruop) object;
        if ((this.gruop == null && other.gruop != null) || (this.gruop != null && !this.gruop.equals(other.gruop))) {
            return false;
        }
        return true;
    }

    /**
     * Reports only the key, in the form classes.BtxGruop[ gruop=7 ] for gruop 7.
     */
    @Override
    public String toString() {
        return "classes.BtxGruop[ gruop=" + gruop + " ]";
    }

}
