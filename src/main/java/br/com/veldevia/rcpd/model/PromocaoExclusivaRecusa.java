/*
 * JPA entity for a row of promocao_exclusiva_recusa, keyed by the string cdRecusa with a boolean
 * status and a description. Equality and hashing depend only on the key, and Jackson's NON_NULL
 * setting drops null fields from JSON.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "promocao_exclusiva_recusa")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PromocaoExclusivaRecusa implements Serializable {

    @Id
    @Column(name = "cd_recusa")
    private String cdRecusa;

    /**
     * Primitive boolean, so it defaults to false on a new instance and is always present in JSON.
     */
    @Column(name = "st_recusa")
    private boolean stRecusa;

    @Column(name = "ds_motivo")
    private String dsMotivo;

    public String getCdRecusa() {
        return cdRecusa;
    }

    public void setCdRecusa(String cdRecusa) {
        this.cdRecusa = cdRecusa;
    }

    public String getDsMotivo() {
        return dsMotivo;
    }

    public void setDsMotivo(String dsMotivo) {
        this.dsMotivo = dsMotivo;
    }

    public boolean isStRecusa() {
        return stRecusa;
    }

    public void setStRecusa(boolean stRecusa) {
        this.stRecusa = stRecusa;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // String hash of the key, or 0 when the key is null.
        hash += (cdRecusa != null ? cdRecusa.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof PromocaoExclusivaRecusa)) {
            return false;
        }
        PromocaoExclusivaRecusa other = (PromocaoExclusivaRecusa) object;
        // Null-safe comparison: two null keys are equal; a null key never equals a set one.
        if ((this.cdRecusa == null && other.cdRecusa != null) || (this.cdRecusa != null && !this.cdRecusa.equals(other.cdRecusa))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The label printed here is MotivoRecusa with codRecusa, not this class's name, followed
        // by the key.
        return "br.com.veldevia.rcpd.model.MotivoRecusa[ codRecusa=" + cdRecusa + " ]";
    }
    
}
