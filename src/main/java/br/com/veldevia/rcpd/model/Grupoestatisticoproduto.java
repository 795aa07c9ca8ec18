/*
 * Maps a group code and its description from grupoestatisticoproduto. The code is the primary key
 * and the only field used by equals, hashCode and toString. The one-argument constructor builds an
 * instance that carries just the key.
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
@Table(name = "grupoestatisticoproduto")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Grupoestatisticoproduto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * optional = false tells JPA this column may not be null when the row is persisted.
     */
    @Basic(optional = false)
    @Id
    @Column(name = "cd_grupoestatistico")
    private Integer cdGrupoestatistico;

    @Column(name = "ds_grupoestatistico")
    private String dsGrupoestatistico;

    public Grupoestatisticoproduto() {
    }

    public Grupoestatisticoproduto(Integer cdGrupoestatistico) {
        this.cdGrupoestatistico = cdGrupoestatistico;
    }

    public Integer getCdGrupoestatistico() {
        return cdGrupoestatistico;
    }

    public void setCdGrupoestatistico(Integer cdGrupoestatistico) {
        this.cdGrupoestatistico = cdGrupoestatistico;
    }

    public String getDsGrupoestatistico() {
        return dsGrupoestatistico;
    }

    public void setDsGrupoestatistico(String dsGrupoestatistico) {
        this.dsGrupoestatistico = dsGrupoestatistico;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the code's own int value, so code 42 gives 42, and a null code gives 0.
        hash += (cdGrupoestatistico != null ? cdGrupoestatistico.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so no separate null check is needed; it also accepts
        // subclasses.
        if (!(object instanceof Grupoestatisticoproduto)) {
            return false;
        }
        Grupoestatisticoproduto other = (Grupoestatisticoproduto) object;
        // Two instances whose codes are both null compare equal.
        if ((this.cdGrupoestatistico == null && other.cdGrupoestatistico != null) || (this.cdGrupoestatistico != null && !this.cdGrupoestatistico.equals(other.cdGrupoestatistico))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.veldevia.rcpd.model.Grupoestatisticoproduto[ cdGrupoestatistico=" + cdGrupoestatistico + " ]";
    }
}
