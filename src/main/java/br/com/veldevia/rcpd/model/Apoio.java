/*
 * Maps one row of apoio to a JPA entity with a numeric code, a name and a type, and bases equality
 * and hashing on the code alone.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A support contact that messages are sent to or come from. tipo is a one-character code.
 */
@Entity
@Table(name = "apoio")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Apoio implements Serializable {

    @Id
    @Column(name = "codigo")
    private int codigo;

    @Column(name = "nome")
    private String nome;

    /**
     * A primitive char is never null, so the NON_NULL setting never drops it from the JSON.
     */
    @Column(name = "tipo")
    private char tipo;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public char getTipo() {
        return tipo;
    }

    public void setTipo(char tipo) {
        this.tipo = tipo;
    }

    /**
     * Equality is by codigo alone, so a probe holding only codigo finds its entry in a list.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Apoio)) {
            return false;
        }
        // Example: two Apoio with codigo 7 and different names are equal, so list.indexOf or
        // contains with a probe of codigo 7 finds the first stored entry with that code.
        return codigo == ((Apoio) object).codigo;
    }

    @Override
    public int hashCode() {
        return codigo;
    }
}
