/*
 * Maps one row of statusMensagem, which records one status change of a message at a moment in
 * time. A message's rows share numero and are told apart by sequencia, and StatusMensagemPK
 * supplies the key's equality.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One step in a message's history, keyed by numero and sequencia. status is "N" new, "L" read.
 */
@Entity
@Table(name = "statusMensagem")
@IdClass(StatusMensagemPK.class)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class StatusMensagem implements Serializable {

    @Id
    @Column(name = "numero")
    private Integer numero;

    /**
     * Integer, not int, so the key part is null until assigned.
     */
    @Id
    @Column(name = "sequencia")
    private Integer sequencia;

    @Column(name = "status")
    private String status;

    /**
     * TIMESTAMP keeps both date and time, unlike the DATE columns in ProdutoDesconto, so entries
     * can be ordered within a day.
     */
    @Column(name = "datahora")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataHora;

    public Integer getNumero() {
        return numero;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    public Integer getSequencia() {
        return sequencia;
    }

    public void setSequencia(Integer sequencia) {
        this.sequencia = sequencia;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getDataHora() {
        return dataHora;
    }

    public void setDataHora(Date dataHora) {
        this.dataHora = dataHora;
    }
}
