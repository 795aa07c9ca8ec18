/*
 * Maps one row of table eventocomercialcliente, linking an event id to a CNPJ under its own
 * id_eventocomercialcliente key. equals and hashCode rest on that key alone. Two rows with the
 * same event and CNPJ but different keys are therefore distinct to sets and maps.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * idEvento and nrCnpj are plain columns, not relationship mappings, so nothing is joined or
 * cascaded from here.
 */
@Entity
@Table(name = "eventocomercialcliente")
public class Eventocomercialcliente implements Serializable {

    /**
     * No generation strategy is declared, so the caller supplies this key before persisting.
     */
    @Id
    @Column(name = "id_eventocomercialcliente")
    private Integer idEventocomercialcliente;
    @Column(name = "id_evento")
    private Integer idEvento;
    /**
     * The fourteen-digit CNPJ, kept as text like the other CNPJ columns.
     */
    @Column(name = "nr_cnpj")
    private String nrCnpj;

    public Eventocomercialcliente() {
    }

    public Eventocomercialcliente(Integer idEventocomercialcliente, Integer idEvento, String nrCnpj) {
        this.idEventocomercialcliente = idEventocomercialcliente;
        this.idEvento = idEvento;
        this.nrCnpj = nrCnpj;
    }

    public Integer getIdEventocomercialcliente() {
        return idEventocomercialcliente;
    }

    public void setIdEventocomercialcliente(Integer id_eventocomercialcliente) {
        this.idEventocomercialcliente = id_eventocomercialcliente;
    }

    public Integer getIdEvento() {
        return idEvento;
    }

    public void setIdEvento(Integer id_evento) {
        this.idEvento = id_evento;
    }

    public String getNrCnpj() {
        return nrCnpj;
    }

    public void setNrCnpj(String nr_cnpj) {
        this.nrCnpj = nr_cnpj;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // Starts at 3 and adds 89 times that to the key's hash: a null key gives 267, and key 10
        // gives 277.
        hash = 89 * hash + (this.idEventocomercialcliente != null ? this.idEventocomercialcliente.hashCode() : 0);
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
        final Eventocomercialcliente other = (Eventocomercialcliente) obj;
        // The != test first catches identical references, including both keys being null.
        // Otherwise a non-null key must equal the other's by value, so two separately boxed values
        // of 1000 still match.
        if (this.idEventocomercialcliente != other.idEventocomercialcliente && (this.idEventocomercialcliente == null || !this.idEventocomercialcliente.equals(other.idEventocomercialcliente))) {
            return false;
        }
        return true;
    }

}
