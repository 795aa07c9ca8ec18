/*
 * Id class for Municipio that pairs the municipality code with its UF and compares both by value,
 * so the same code in two states gives two different keys.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class MunicipioPK implements Serializable {

    @Column(name = "mun_codigo")
    private String codigo;
    @Column(name = "mun_uf")
    private String uf;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    @Override
    public int hashCode() {
        // Null-safe through Objects.hashCode; a key with both parts null hashes to 31*(31*7) =
        // 6727.
        int hash = 7;
        hash = 31 * hash + Objects.hashCode(this.codigo);
        hash = 31 * hash + Objects.hashCode(this.uf);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final MunicipioPK other = (MunicipioPK) obj;
        return Objects.equals(this.codigo, other.codigo)
                && Objects.equals(this.uf, other.uf);
    }

}
