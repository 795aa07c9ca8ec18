/*
 * Composite key for FeriadoCentro, made of a calendar date plus a center code and compared by
 * value, so the persistence layer can look up and cache rows by both columns together. equals and
 * hashCode use exactly these two fields, nulls included, through the Objects helpers.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Embeddable
public class FeriadoCentroPK implements Serializable {

    @Column(name = "dt_feriado")
    @Temporal(TemporalType.DATE)
    private Date dtFeriado;

    @Column(name = "cd_centro")
    private String cdCentro;

    public Date getDtFeriado() {
        return dtFeriado;
    }

    public void setDtFeriado(Date dtFeriado) {
        this.dtFeriado = dtFeriado;
    }

    public String getCdCentro() {
        return cdCentro;
    }

    public void setCdCentro(String cdCentro) {
        this.cdCentro = cdCentro;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        // A null field counts as 0, so with both null the result is 5*13 = 65, then 65*13 = 845.
        // This differs from FeriadoCentro's hash for the same values because the seed order and
        // multiplier differ.
        hash = 13 * hash + Objects.hashCode(this.dtFeriado);
        hash = 13 * hash + Objects.hashCode(this.cdCentro);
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
        final FeriadoCentroPK other = (FeriadoCentroPK) obj;
        if (!Objects.equals(this.cdCentro, other.cdCentro)) {
            return false;
        }
        if (!Objects.equals(this.dtFeriado, other.dtFeriado)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "FeriadoCentroPK{" + "dtFeriado=" + dtFeriado + ", cdCentro=" + cdCentro + '}';
    }

}
