/*
 * JPA entity for the imei_repre table that links a cod_parceiro string to an imei string under an
 * integer id drawn from a database sequence. Identity, hashing and the string form all rest on
 * that id alone.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "imei_repre")
@SequenceGenerator(name = "nextId", sequenceName = "imei_repre_seq", allocationSize = 1)
public class ImeiRepre implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public ImeiRepre() {
    }

    public ImeiRepre(Integer id) {
        this.id = id;
    }

    @Column(name = "cod_parceiro")
    private String codParceiro;

    @Column(name = "imei")
    private String imei;

    /**
     * The provider fills the id on persist; before that it is null unless it was set through the
     * constructor or setId.
     */
    @GeneratedValue(generator = "nextId")
    @Basic(optional = false)
    @Column(name = "id")
    @Id
    private Integer id;

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (getClass() != object.getClass()) {
            return false;
        }
        ImeiRepre other = (ImeiRepre) object;
        // The == test covers the case where both ids are null, so two unsaved instances compare
        // equal; otherwise the Integer values are compared with equals.
        return this.id == other.id || (this.id != null && this.id.equals(other.id));
    }

    public String getCodParceiro() {
        return codParceiro;
    }

    public Integer getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    public void setCodParceiro(String codParceiro) {
        this.codParceiro = codParceiro;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    @Override
    public String toString() {
        return "br.com.veldevia.rcpd.controle.ImeRepre[ id=" + id + " ]";
    }

}
