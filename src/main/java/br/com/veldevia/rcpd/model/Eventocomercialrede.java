/*
 * Maps one row of table eventocomercialrede, tying an event id to a network code cdRede under its
 * own id_eventocomercialrede key. It follows the same pattern as Eventocomercialcliente: plain
 * Integer columns with no relationship mapping, and equality decided by the row key alone.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "eventocomercialrede")
public class Eventocomercialrede implements Serializable {

    /**
     * No generation strategy is declared, so the application assigns this key before persisting.
     */
    @Id
    @Column(name = "id_eventocomercialrede")
    private Integer idEventocomercialrede;
    @Column(name = "id_evento")
    private Integer idEvento;
    @Column(name = "cd_rede")
    private Integer cdRede;

    public Eventocomercialrede() {
    }

    public Eventocomercialrede(Integer idEventocomercialrede, Integer idEvento, Integer cdRede) {
        this.idEventocomercialrede = idEventocomercialrede;
        this.idEvento = idEvento;
        this.cdRede = cdRede;
    }

    public Integer getIdEventocomercialrede() {
        return idEventocomercialrede;
    }

    public void setIdEventocomercialrede(Integer idEventocomercialrede) {
        this.idEventocomercialrede = idEventocomercialrede;
    }

    public Integer getIdEvento() {
        return idEvento;
    }

    public void setIdEvento(Integer idEvento) {
        this.idEvento = idEvento;
    }

    public Integer getCdRede() {
        return cdRede;
    }

    public void setCdRede(Integer cdRede) {
        this.cdRede = cdRede;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        // 5 times 89 gives 445, and the key's hash is added to that: a null key gives 445, and key
        // 7 gives 452.
        hash = 89 * hash + (this.idEventocomercialrede != null ? this.idEventocomercialrede.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Eventocomercialrede other = (Eventocomercialrede) obj;
        // Checks reference inequality first and value equality second, so equal keys match even
        // when held in different Integer objects, and two null keys count as equal.
        if (this.idEventocomercialrede != other.idEventocomercialrede && (this.idEventocomercialrede == null || !this.idEventocomercialrede.equals(other.idEventocomercialrede))) {
            return false;
        }
        return true;
    }

}
