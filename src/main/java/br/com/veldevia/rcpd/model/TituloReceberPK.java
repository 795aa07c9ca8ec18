/*
 * Holds the five string columns that together identify a titulo_receber row and serves as the id
 * class for TituloReceber. Equality compares all five fields by value, with null matching only
 * null. The hash is the plain sum of the field hashes, so lookups by key work once the same five
 * values are set.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TituloReceberPK implements Serializable {

    @Column(name = "tre_centro")
    private String treCentro;
    
    @Column(name = "tre_cnpjcli")
    private String treCnpjcli;
    
    @Column(name = "tre_documento")
    private String treDocumento;
    
    @Column(name = "tre_item")
    private String treItem;
    
    @Column(name = "tre_anofiscal")
    private String treAnofiscal;

    public TituloReceberPK() {
    }

    /**
     * Arguments follow the column order centro, cnpjcli, documento, item, anofiscal; all are
     * strings, so passing two in the wrong order still compiles.
     */
    public TituloReceberPK(String treCentro, String treCnpjcli, String treDocumento, String treItem, String treAnofiscal) {
        this.treCentro = treCentro;
        this.treCnpjcli = treCnpjcli;
        this.treDocumento = treDocumento;
        this.treItem = treItem;
        this.treAnofiscal = treAnofiscal;
    }

    public String getTreCentro() {
        return treCentro;
    }

    public void setTreCentro(String treCentro) {
        this.treCentro = treCentro;
    }

    public String getTreCnpjcli() {
        return treCnpjcli;
    }

    public void setTreCnpjcli(String treCnpjcli) {
        this.treCnpjcli = treCnpjcli;
    }

    public String getTreDocumento() {
        return treDocumento;
    }

    public void setTreDocumento(String treDocumento) {
        this.treDocumento = treDocumento;
    }

    public String getTreItem() {
        return treItem;
    }

    public void setTreItem(String treItem) {
        this.treItem = treItem;
    }

    public String getTreAnofiscal() {
        return treAnofiscal;
    }

    public void setTreAnofiscal(String treAnofiscal) {
        this.treAnofiscal = treAnofiscal;
    }

    @Override
    public int hashCode() {
        // Summing the five string hashes ignores position. A key with documento "10" and item "20"
        // hashes the same as one with documento "20" and item "10", though equals tells them
        // apart. Null fields add 0, and an int overflow in the sum simply wraps.
        int hash = 0;
        hash += (this.treCentro != null ? this.treCentro.hashCode() : 0);
        hash += (this.treCnpjcli != null ? this.treCnpjcli.hashCode() : 0);
        hash += (this.treDocumento != null ? this.treDocumento.hashCode() : 0);
        hash += (this.treItem != null ? this.treItem.hashCode() : 0);
        hash += (this.treAnofiscal != null ? this.treAnofiscal.hashCode() : 0);
        return hash;
    }

    /**
     * Uses instanceof, so subclasses are accepted, unlike the getClass test in TituloReceber, and
     * a null argument returns false at that first check.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TituloReceberPK)) {
            return false;
        }
        TituloReceberPK other = (TituloReceberPK) object;
        if ((this.treCentro == null && other.treCentro != null) || (this.treCentro != null && !this.treCentro.equals(other.treCentro))) {
            return false;
        }
        if ((this.treCnpjcli == null && other.treCnpjcli != null) || (this.treCnpjcli != null && !this.treCnpjcli.equals(other.treCnpjcli))) {
            return false;
        }
        if ((this.treDocumento == null && other.treDocumento != null) || (this.treDocumento != null && !this.treDocumento.equals(other.treDocumento))) {
            return false;
        }
        if ((this.treItem == null && other.treItem != null) || (this.treItem != null && !this.treItem.equals(other.treItem))) {
            return false;
        }
        if ((this.treAnofiscal == null && other.treAnofiscal != null) || (this.treAnofiscal != null && !this.treAnofiscal.equals(other.treAnofiscal))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the fully qualified class name and all five fields, with null ones shown as the
        // text null.
        return "br.com.veldevia.rcpd.model.TituloReceberPK[ treCentro=" + treCentro + ", treCnpjcli=" + treCnpjcli + ", treDocumento=" + treDocumento + ", treItem=" + treItem + ", treAnofiscal=" + treAnofiscal + " ]";
    }
    
}
