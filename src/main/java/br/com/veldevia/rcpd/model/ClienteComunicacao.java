/*
 * Maps one row of cliente_comunicacao, a contact entry of a client keyed by CNPJ, type code and
 * item number through ClienteComunicacaoPK. Cliente holds these rows in a cascaded Set joined on
 * nr_cnpj, so equals and hashCode here decide which entries count as duplicates. The value, remark
 * and default flag play no part in identity.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

/**
 * The persistent class for the cliente_comunicacao database table.
 * 
 */
@Entity
@Table(name = "cliente_comunicacao")
// Chave Composta
@IdClass(ClienteComunicacaoPK.class)
public class ClienteComunicacao implements Serializable {

    private static final long serialVersionUID = 1L;
    @Column(name = "cd_type")
    @Id
    private String cdType;
    @Column(name = "ds_obs")
    private String dsObs;
    @Column(name = "ds_value")
    private String dsValue;
    @Column(name = "it_number")
    @Id
    private int itNumber;
    @Column(name = "nr_cnpj")
    @Id
    private String nrCnpj;
    /**
     * Stored as a string column; this class gives it no fixed set of values.
     */
    @Column(name = "st_default")
    private String stDefault;

    @Override
    public boolean equals(Object other) {
        // Compares only itNumber, cdType and nrCnpj, in that order, after checking that the
        // runtime classes are exactly the same. dsObs, dsValue and stDefault are ignored, so two
        // rows with different values but the same key are equal.
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (getClass() != other.getClass()) {
            return false;
        }
        final ClienteComunicacao castOther = (ClienteComunicacao) other;
        if (this.itNumber != castOther.itNumber) {
            return false;
        }
        if ((this.cdType == null) ? (castOther.cdType != null) : !this.cdType.equals(castOther.cdType)) {
            return false;
        }
        if ((this.nrCnpj == null) ? (castOther.nrCnpj != null) : !this.nrCnpj.equals(castOther.nrCnpj)) {
            return false;
        }
        return true;
    }

    public String getCdType() {
        return this.cdType;
    }

    public String getDsObs() {
        return this.dsObs;
    }

    public String getDsValue() {
        return this.dsValue;
    }

    public int getItNumber() {
        return this.itNumber;
    }

    public String getNrCnpj() {
        return this.nrCnpj;
    }

    public String getStDefault() {
        return this.stDefault;
    }

    @Override
    public int hashCode() {
        // Starts from the CNPJ hash plus 185, then folds in type and number with multiplier 37.
        // Example: null CNPJ, null type and itNumber 2 give 185, then 185*37 = 6845, then
        // 6845*37+2 = 253267.
        int hash = (nrCnpj == null) ? 0 : nrCnpj.hashCode();
        hash += 185;
        hash = hash * 37 + ((cdType == null) ? 0 : cdType.hashCode());
        hash = hash * 37 + itNumber;
        return hash;
    }

    public void setCdType(String cdType) {
        this.cdType = cdType;
    }

    public void setDsObs(String dsObs) {
        this.dsObs = dsObs;
    }

    public void setDsValue(String dsValue) {
        this.dsValue = dsValue;
    }

    public void setItNumber(int itNumber) {
        this.itNumber = itNumber;
    }

    public void setNrCnpj(String nrCnpj) {
        this.nrCnpj = nrCnpj;
    }

    public void setStDefault(String stDefault) {
        this.stDefault = stDefault;
    }
}
