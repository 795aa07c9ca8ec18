/*
 * Maps one row of table eventocomercialtv, tying an event id to a user code cdUsuario under its
 * own id_eventocomercialtv key. Like Eventocomercial, it builds hashCode from the key's value
 * alone and uses an instanceof-based equals, so identity depends only on that key.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "eventocomercialtv")
public class Eventocomercialtv implements Serializable {

    /**
     * No generation strategy is declared, so this key must be set before the entity is persisted.
     */
    @Id
    @Column(name = "id_eventocomercialtv")
    private Integer idEventocomercialtv;
    @Column(name = "id_evento")
    private Integer idEvento;
    @Column(name = "cd_usuario")
    private Integer cdUsuario;

    public Eventocomercialtv() {
    }

    public Eventocomercialtv(Integer idEventocomercialtv, Integer idEvento, Integer cdUsuario) {
        this.idEventocomercialtv = idEventocomercialtv;
        this.idEvento = idEvento;
        this.cdUsuario = cdUsuario;
    }

    public Integer getIdEventocomercialtv() {
        return idEventocomercialtv;
    }

    public void setIdEventocomercialtv(Integer idEventocomercialtv) {
        this.idEventocomercialtv = idEventocomercialtv;
    }

    public Integer getIdEvento() {
        return idEvento;
    }

    public void setIdEvento(Integer idEvento) {
        this.idEvento = idEvento;
    }

    public Integer getCdUsuario() {
        return cdUsuario;
    }

    public void setCdUsuario(Integer cdUsuario) {
        this.cdUsuario = cdUsuario;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Integer.hashCode returns the value itself, so key 42 hashes to 42 and a null key to 0.
        hash += (idEventocomercialtv != null ? idEventocomercialtv.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Eventocomercialtv)) {
            return false;
        }
        Eventocomercialtv other = (Eventocomercialtv) object;
        if ((this.idEventocomercialtv == null && other.idEventocomercialtv != null) || (this.idEventocomercialtv != null && !this.idEventocomercialtv.equals(other.idEventocomercialtv))) {
            return false;
        }
        return true;
    }

}
