/*
 * Maps a row of regracomissaoalcada to a record belonging to rule cdRegra as item cdItem, with a
 * date span, a cdTipoliberacao code, a cdCor code and four BigDecimal values for the pc_ columns.
 * The pair cdRegra and cdItem is the identifier, declared through RegracomissaoalcadaPK, whose
 * fields carry the same names and types as the @Id fields here. The class can be written as JSON,
 * leaving out null fields, and as XML.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Table(name = "regracomissaoalcada")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Entity
@IdClass(RegracomissaoalcadaPK.class)
@XmlRootElement
public class Regracomissaoalcada implements Serializable {

    /**
     * Primitive key fields start at 0, so a new instance with neither set equals any other such
     * instance.
     */
    @Id
    @Column(name = "cd_regra")
    private int cdRegra;
    @Id
    @Column(name = "cd_item")
    private int cdItem;
    /**
     * TemporalType.DATE stores only the calendar date in the column, with no time of day.
     */
    @Column(name = "dt_inicial")
    @Temporal(TemporalType.DATE)
    private Date dtInicial;
    @Column(name = "dt_final")
    @Temporal(TemporalType.DATE)
    private Date dtFinal;
    @Column(name = "cd_tipoliberacao")
    private String cdTipoliberacao;
    /**
     * Kept as BigDecimal so decimal values are held exactly, without binary floating-point
     * rounding.
     */
    @Column(name = "pc_varinicial")
    private BigDecimal pcVarinicial;
    @Column(name = "pc_varfinal")
    private BigDecimal pcVarfinal;
    @Column(name = "pc_comissaoext")
    private BigDecimal pcComissaoext;
    @Column(name = "pc_comissaoint")
    private BigDecimal pcComissaoint;
    @Column(name = "cd_cor")
    private String cdCor;

    /**
     * No-argument constructor for JPA to build instances from loaded rows.
     */
    public Regracomissaoalcada() {
    }

    public int getCdRegra() {
        return cdRegra;
    }

    public void setCdRegra(int cdRegra) {
        this.cdRegra = cdRegra;
    }

    public int getCdItem() {
        return cdItem;
    }

    public void setCdItem(int cdItem) {
        this.cdItem = cdItem;
    }

    public Date getDtInicial() {
        return dtInicial;
    }

    public void setDtInicial(Date dtInicial) {
        this.dtInicial = dtInicial;
    }

    public Date getDtFinal() {
        return dtFinal;
    }

    public void setDtFinal(Date dtFinal) {
        this.dtFinal = dtFinal;
    }

    public String getCdTipoliberacao() {
        return cdTipoliberacao;
    }

    public void setCdTipoliberacao(String cdTipoliberacao) {
        this.cdTipoliberacao = cdTipoliberacao;
    }

    public BigDecimal getPcVarinicial() {
        return pcVarinicial;
    }

    public void setPcVarinicial(BigDecimal pcVarinicial) {
        this.pcVarinicial = pcVarinicial;
    }

    public BigDecimal getPcVarfinal() {
        return pcVarfinal;
    }

    public void setPcVarfinal(BigDecimal pcVarfinal) {
        this.pcVarfinal = pcVarfinal;
    }

    public BigDecimal getPcComissaoext() {
        return pcComissaoext;
    }

    public void setPcComissaoext(BigDecimal pcComissaoext) {
        this.pcComissaoext = pcComissaoext;
    }

    public BigDecimal getPcComissaoint() {
        return pcComissaoint;
    }

    public void setPcComissaoint(BigDecimal pcComissaoint) {
        this.pcComissaoint = pcComissaoint;
    }

    public String getCdCor() {
        return cdCor;
    }

    public void setCdCor(String cdCor) {
        this.cdCor = cdCor;
    }

    @Override
    public int hashCode() {
        // Uses only the key fields, matching equals; with cdRegra 1 and cdItem 2 it gives
        // 13*7+1=92, then 13*92+2=1198.
        int hash = 7;
        hash = 13 * hash + this.cdRegra;
        hash = 13 * hash + this.cdItem;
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
        // Requires the exact same class, so a subclass instance is never equal to this one.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Regracomissaoalcada other = (Regracomissaoalcada) obj;
        // Only the two key fields decide equality; dates, BigDecimal values and codes are ignored.
        if (this.cdRegra != other.cdRegra) {
            return false;
        }
        if (this.cdItem != other.cdItem) {
            return false;
        }
        return true;
    }
}
