/*
 * Maps one row of centrotriangular to a JPA entity linking a centre code to a deposit code, with
 * the day the link was recorded.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A centre that also sells through a logistics operator's deposit (triangular operation).
 */
@Entity
@Table(name = "centrotriangular")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CentroTriangular implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * centro is the key, so the table holds at most one deposit per centre, and two instances with
     * the same centro stand for the same row.
     */
    @Id
    @Column(name = "cd_centro")
    private String centro;
    @Column(name = "cd_deposito")
    private String deposito;
    /**
     * DATE keeps only the day, so the time of registration is dropped.
     */
    @Column(name = "dt_registro")
    @Temporal(TemporalType.DATE)
    private Date dataRegistro;

    public String getCentro() {
        return centro;
    }

    public void setCentro(String centro) {
        this.centro = centro;
    }

    public String getDeposito() {
        return deposito;
    }

    public void setDeposito(String deposito) {
        this.deposito = deposito;
    }

    public Date getDataRegistro() {
        return dataRegistro;
    }

    public void setDataRegistro(Date dataRegistro) {
        this.dataRegistro = dataRegistro;
    }

}
