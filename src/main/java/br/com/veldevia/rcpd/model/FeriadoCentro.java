/*
 * Maps a row of feriadocentro, keyed jointly by a center code and a calendar date through
 * FeriadoCentroPK, with a description and a year column. The two key fields have the same names
 * and types as the fields of the PK class, which JPA @IdClass requires. equals and hashCode use
 * exactly those two fields, so the description and the year never affect identity.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@IdClass(FeriadoCentroPK.class)
@Table(name = "feriadocentro")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FeriadoCentro implements Serializable {

    @Column(name = "cd_centro")
    @Id
    private String cdCentro;

    /**
     * Persisted as DATE, so only the day is stored, yet Date.equals compares full milliseconds, so
     * an in-memory value carrying a time of day differs from the same day at midnight.
     */
    @Column(name = "dt_feriado")
    @Id
    @Temporal(TemporalType.DATE)
    private Date dtFeriado;

    @Column(name = "ds_feriado")
    private String dsFeriado;

    /**
     * Kept as its own column, and nothing here derives it from dtFeriado, so callers must set
     * both.
     */
    @Column(name = "dt_ano")
    private Integer dtAno;

    public String getCdCentro() {
        return cdCentro;
    }

    public void setCdCentro(String cdCentro) {
        this.cdCentro = cdCentro;
    }

    public Date getDtFeriado() {
        return dtFeriado;
    }

    public void setDtFeriado(Date dtFeriado) {
        this.dtFeriado = dtFeriado;
    }

    public String getDsFeriado() {
        return dsFeriado;
    }

    public void setDsFeriado(String dsFeriado) {
        this.dsFeriado = dsFeriado;
    }

    public Integer getDtAno() {
        return dtAno;
    }

    public void setDtAno(Integer dtAno) {
        this.dtAno = dtAno;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        // With both key fields null the hash is 5*89 = 445, then 445*89 = 39605.
        hash = 89 * hash + Objects.hashCode(this.cdCentro);
        hash = 89 * hash + Objects.hashCode(this.dtFeriado);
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
        final FeriadoCentro other = (FeriadoCentro) obj;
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
        return "FeriadoCentro{" + "cdCentro=" + cdCentro + ", dtFeriado=" + dtFeriado + ", dsFeriado=" + dsFeriado + ", dtAno=" + dtAno + '}';
    }

}
