/*
 * Maps one row of the feriado table to an entity keyed by an integer id, holding the date as plain
 * text plus a short and a long description. Equality rests only on id, and null fields are left
 * out of the JSON output.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "feriado")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Feriado implements Serializable {


    @Column(name = "id_feriado")
    @Id
    private Integer id;

    @Column(name = "dt_feriado")
    private String dtFeriado;

    @Column(name = "ds_feriado")
    private String dsFeriado;

    @Column(name = "ds_feriadolongo")
    private String dsFeriadolongo;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDtFeriado() {
        return dtFeriado;
    }

    public void setDtFeriado(String dtFeriado) {
        this.dtFeriado = dtFeriado;
    }

    public String getDsFeriado() {
        return dsFeriado;
    }

    public void setDsFeriado(String dsFeriado) {
        this.dsFeriado = dsFeriado;
    }

    public String getDsFeriadolongo() {
        return dsFeriadolongo;
    }

    public void setDsFeriadolongo(String dsFeriadolongo) {
        this.dsFeriadolongo = dsFeriadolongo;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (getClass() != object.getClass()) {
            return false;
        }
        Feriado other = (Feriado) object;
        // Comparing with == first accepts two null ids or the same Integer object; otherwise
        // Integer.equals decides, so an instance with a null id equals only another with a null
        // id.
        return ((this.id == other.id) || (this.id != null && this.id.equals(other.id)));
    }

    @Override
    public String toString() {
        return "Feriado{" + "id=" + id + ", dsFeriadolongo=" + dsFeriadolongo + '}';
    }

    @Override
    public int hashCode() {
        // Returns 5 for every instance regardless of id, so it never disagrees with equals, but
        // every instance lands in the same hash bucket.
        int hash = 5;
        return hash;
    }

}
