/*
 * Maps one row of the cliente_balconista table, a counter clerk tied to a client CNPJ. The
 * composite key nrCnpj, nrSeq and cbOrigem is declared through ClienteBalconistaPK, and equals and
 * hashCode use those same three fields. The entity name "modelo.clienteBalconista" replaces the
 * class name in queries. The enviar field is @Transient and is never stored.
 */
package br.com.veldevia.rcpd.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * JPQL must refer to this entity by the name given here, not by ClienteBalconista.
 */
@Entity(name = "modelo.clienteBalconista")
@IdClass(ClienteBalconistaPK.class)
@Table(name = "cliente_balconista")
public class ClienteBalconista {

    // primary key
    @Id
    @Column(name = "nr_cnpj")
    private String nrCnpj;
    @Id
    @Column(name = "nr_seq")
    private int nrSeq;
    @Id
    @Column(name = "cb_origem")
    private String cbOrigem;
    @Column(name = "dt_inclusao")
    @Temporal(TemporalType.DATE)
    private Date dtInclusao;
    /**
     * A primitive boolean, so it reads as false when a new instance has not set it.
     */
    @Column(name = "st_balconista")
    private boolean stBalconista;
    @Column(name = "nm_balconista")
    private String nmBalconista;
    @Column(name = "nr_telefone")
    private String nrTelefone;
    /**
     * Not mapped, so any value set here is lost when the entity is reloaded.
     */
    @Transient
    private String enviar;

    // Getters and Setters
    public String getNrCnpj() {
        return nrCnpj;
    }

    public void setNrCnpj(String nrCnpj) {
        this.nrCnpj = nrCnpj;
    }

    public int getNrSeq() {
        return nrSeq;
    }

    public void setNrSeq(int nrSeq) {
        this.nrSeq = nrSeq;
    }

    public String getCbOrigem() {
        return cbOrigem;
    }

    public void setCbOrigem(String cbOrigem) {
        this.cbOrigem = cbOrigem;
    }

    public Date getDtInclusao() {
        return dtInclusao;
    }

    public void setDtInclusao(Date dtInclusao) {
        this.dtInclusao = dtInclusao;
    }

    public boolean getStBalconista() {
        return stBalconista;
    }

    public void setStBalconista(boolean stBalconista) {
        this.stBalconista = stBalconista;
    }

    public String getNmBalconista() {
        return nmBalconista;
    }

    public void setNmBalconista(String nmBalconista) {
        this.nmBalconista = nmBalconista;
    }

    public String getNrTelefone() {
        return nrTelefone;
    }

    public void setNrTelefone(String nrTelefone) {
        this.nrTelefone = nrTelefone;
    }

    public String getEnviar() {
        return enviar;
    }

    public void setEnviar(String enviar) {
        this.enviar = enviar;
    }

    @Override
    public int hashCode() {
        // Folds the three key fields with multiplier 83 starting from 3. Example: null cnpj, nrSeq
        // 1 and null cbOrigem give 3*83 = 249, then 249*83+1 = 20668, then 20668*83 = 1715444.
        int hash = 3;
        hash = 83 * hash + (this.nrCnpj != null ? this.nrCnpj.hashCode() : 0);
        hash = 83 * hash + this.nrSeq;
        hash = 83 * hash + (this.cbOrigem != null ? this.cbOrigem.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality requires the exact same runtime class and equal nrCnpj, nrSeq and cbOrigem.
        // Null strings match only null.
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ClienteBalconista other = (ClienteBalconista) obj;
        if ((this.nrCnpj == null) ? (other.nrCnpj != null) : !this.nrCnpj.equals(other.nrCnpj)) {
            return false;
        }
        if (this.nrSeq != other.nrSeq) {
            return false;
        }
        if ((this.cbOrigem == null) ? (other.cbOrigem != null) : !this.cbOrigem.equals(other.cbOrigem)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // cbOrigem is not printed, so two rows that differ only in origin print the same text.
        return "ClienteBalconista{" + "nrCnpj=" + nrCnpj + ", nrSeq=" + nrSeq + ", dtInclusao=" + dtInclusao + ", stBalconista=" + stBalconista + ", nmBalconista=" + nmBalconista + ", nrTelefone=" + nrTelefone + ", enviar=" + enviar + '}';
    }
}
