/*
 * Maps one row of horariocortecentro for each center code, pairing the code with a time value kept
 * as text. equals and hashCode rest on the center code alone.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "horariocortecentro")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class HorarioCorteCentro implements Serializable {

    @Column(name = "cd_centro")
    @Id
    private String cdCentro;

    /**
     * Stored and returned as a String; nothing here parses it or checks its format.
     */
    @Column(name = "hr_corte")
    private String hrCorte;

    public String getCdCentro() {
        return cdCentro;
    }

    public void setCdCentro(String cdCentro) {
        this.cdCentro = cdCentro;
    }

    public String getHrCorte() {
        return hrCorte;
    }

    public void setHrCorte(String hrCorte) {
        this.hrCorte = hrCorte;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // A null center code gives 7*17 = 119; otherwise the String hash is added to 119.
        hash = 17 * hash + Objects.hashCode(this.cdCentro);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final HorarioCorteCentro other = (HorarioCorteCentro) obj;
        // hrCorte is left out, so two instances for the same center with different times compare
        // equal.
        if (!Objects.equals(this.cdCentro, other.cdCentro)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "HorarioCorteCentro{" + "cdCentro=" + cdCentro + ", hrCorte=" + hrCorte + '}';
    }

}
