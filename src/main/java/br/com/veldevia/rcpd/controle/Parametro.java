/*
 * Maps one row of parametro to a JPA entity with a text key and value, and makes equality and
 * hashing follow the key alone.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A configuration value sent by the server, named by chave (see EParametros). valor is text that
 * callers parse as they need.
 */
@Entity
@Table(name = "parametro")
public class Parametro implements Serializable {

    @Id
    @Column(name = "chave")
    private String chave;

    @Column(name = "valor")
    private String valor;

    /**
     * JPA needs a no-argument constructor to build the entity, and because of the two-argument one
     * below, Java would not supply it otherwise.
     */
    public Parametro() {
    }

    public Parametro(String chave, String valor) {
        this.chave = chave;
        this.valor = valor;
    }

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    /**
     * Equality is by chave alone.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Parametro)) {
            return false;
        }
        Parametro other = (Parametro) object;
        // Example: Parametro("A","1") equals Parametro("A","2"), so adding both to a HashSet keeps
        // only the first; two null keys are equal too.
        return chave == null ? other.chave == null : chave.equals(other.chave);
    }

    @Override
    public int hashCode() {
        return chave != null ? chave.hashCode() : 0;
    }
}
