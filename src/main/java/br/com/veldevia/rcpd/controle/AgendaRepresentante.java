/*
 * Maps one row of agenda_representante to a JPA entity of plain fields, read and written only
 * through its getters and setters; nothing here checks values or ties the appointment to another
 * entity.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * An appointment of a sales rep with a client. status is ' ' until it is sent, then 'T'.
 */
@Entity
@Table(name = "agenda_representante")
public class AgendaRepresentante implements Serializable {

    /**
     * No generated value is declared, so numero must be set before the entity is persisted, and
     * two appointments with the same number are one row.
     */
    @Id
    @Column(name = "numero")
    private long numero;
    /**
     * TIMESTAMP keeps the time of day along with the date. The getter hands back the stored Date
     * itself, so changing that object changes the entity.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "dataHora")
    private Date dataHora;
    @Column(name = "cnpjCliente")
    private String cnpjCliente;
    @Column(name = "titulo")
    private String titulo;
    @Column(name = "descricao")
    private String descricao;
    @Column(name = "status")
    private char status;
    @Column(name = "vendedor")
    private String vendedor;

    public long getNumero() {
        return numero;
    }

    public void setNumero(long numero) {
        this.numero = numero;
    }

    public Date getDataHora() {
        return dataHora;
    }

    public void setDataHora(Date dataHora) {
        this.dataHora = dataHora;
    }

    public String getCnpjCliente() {
        return cnpjCliente;
    }

    public void setCnpjCliente(String cnpjCliente) {
        this.cnpjCliente = cnpjCliente;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        this.status = status;
    }

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }
}
