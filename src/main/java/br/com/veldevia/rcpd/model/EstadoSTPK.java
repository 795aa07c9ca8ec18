/*
 * Composite key for EstadoST that pairs the centre code with the UF and compares both strings by
 * value, so two keys built separately match the same row.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class EstadoSTPK implements Serializable {

    @Column(name = "cd_centro")
    private String codCentro;
    @Column(name = "cd_uf")
    private String uf;

    public String getCodCentro() {
        return codCentro;
    }

    public void setCodCentro(String codCentro) {
        this.codCentro = codCentro;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    @Override
    public int hashCode() {
        // Worked value: with both fields null, Objects.hashCode gives 0 each time, so the result
        // is 31*(31*7+0)+0 = 6727.
        int hash = 7;
        hash = 31 * hash + Objects.hashCode(this.codCentro);
        hash = 31 * hash + Objects.hashCode(this.uf);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares getClass() rather than using instanceof, so an instance of a subclass never
        // equals a plain EstadoSTPK.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final EstadoSTPK other = (EstadoSTPK) obj;
        return Objects.equals(this.codCentro, other.codCentro)
                && Objects.equals(this.uf, other.uf);
    }

}
