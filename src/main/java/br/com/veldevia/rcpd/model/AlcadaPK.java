/*
 * An embeddable composite key made of a validity date, a release-type code and an initial
 * variation percentage. equals and hashCode combine all three fields, so two keys are equal only
 * when the date, the code and the double's bit pattern all match.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Embeddable
public class AlcadaPK implements Serializable {

    /**
     * TemporalType.DATE stores only the date part, so keys that differ only in time of day can
     * compare unequal in memory but map to the same column value.
     */
    @Column(name = "dt_vigencia")
    @Temporal(TemporalType.DATE)
    private Date dataVigencia;
    @Column(name = "cd_tipoliberacao")
    private String tipoLiberacao;
    /**
     * A primitive field, so it defaults to 0.0 instead of null.
     */
    @Column(name = "pc_varinicial")    
    private double varInicial;

    public Date getDataVigencia() {
        return dataVigencia;
    }

    public void setDataVigencia(Date dataVigencia) {
        this.dataVigencia = dataVigencia;
    }

    public String getTipoLiberacao() {
        return tipoLiberacao;
    }

    public void setTipoLiberacao(String tipoLiberacao) {
        this.tipoLiberacao = tipoLiberacao;
    }

    public double getVarInicial() {
        return varInicial;
    }

    public void setVarInicial(double varInicial) {
        this.varInicial = varInicial;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 59 * hash + (this.dataVigencia != null ? this.dataVigencia.hashCode() : 0);
        hash = 59 * hash + (this.tipoLiberacao != null ? this.tipoLiberacao.hashCode() : 0);
        // XORs the upper and lower 32 bits of the double's bit pattern. For example 1.0 is
        // 0x3FF0000000000000, which folds to 0x3FF00000.
        hash = 59 * hash + (int) (Double.doubleToLongBits(this.varInicial) ^ (Double.doubleToLongBits(this.varInicial) >>> 32));
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AlcadaPK other = (AlcadaPK) obj;
        // Equal references, both null included, skip the check. Otherwise a null on this side or a
        // Date.equals mismatch returns false.
        if (this.dataVigencia != other.dataVigencia && (this.dataVigencia == null || !this.dataVigencia.equals(other.dataVigencia))) {
            return false;
        }
        if ((this.tipoLiberacao == null) ? (other.tipoLiberacao != null) : !this.tipoLiberacao.equals(other.tipoLiberacao)) {
            return false;
        }
        if (Double.doubleToLongBits(this.varInicial) != Double.doubleToLongBits(other.varInicial)) {
            return false;
        }
        return true;
    }  

}
