/*
 * Holds a three-part key made of a centre code of up to 4 characters, a client type and a 2-letter
 * state, each mapped to a column by its annotation. Equality and hashing both use all three
 * values, so instances can stand as composite identifiers or as map keys.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;

public class RegraSTPK implements Serializable {

    @Column(name = "reg_centro", length = 4)
    private String centro;
    @Column(name = "reg_tipocli")
    private String tipoCliente;
    @Column(name = "reg_estado", length = 2)
    private String uf;

    public String getCentro() {
        return centro;
    }

    public void setCentro(String centro) {
        this.centro = centro;
    }

    public String getTipoCliente() {
        return tipoCliente;
    }

    public void setTipoCliente(String tipoCliente) {
        this.tipoCliente = tipoCliente;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }
        // Demands the exact same class, so a subclass instance never matches.
        if (getClass() != obj.getClass()) {
            return false;
        }
        RegraSTPK obj2 = (RegraSTPK) obj;
        // Fields are compared by value, and two nulls count as equal.
        if ((this.centro == null) ? (obj2.centro != null) : !this.centro.equals(obj2.centro)) {
            return false;
        }
        if ((this.uf == null) ? (obj2.uf != null) : !this.uf.equals(obj2.uf)) {
            return false;
        }
        if ((this.tipoCliente == null) ? (obj2.tipoCliente != null) : !this.tipoCliente.equals(obj2.tipoCliente)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // With all three fields null this gives 89*5=445, then 7*445=3115, then 7*3115=21805.
        int hash = 5;
        hash = 89 * hash + (this.centro != null ? this.centro.hashCode() : 0);
        hash = 7 * hash + (this.uf != null ? this.uf.hashCode() : 0);
        hash = 7 * hash + (this.tipoCliente != null ? this.tipoCliente.hashCode() : 0);
        return hash;
    }
}
