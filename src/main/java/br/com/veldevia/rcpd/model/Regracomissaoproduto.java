/*
 * Maps a row of regracomissaoproduto, linking a product code cdProduto to rule cdRegra as item
 * cdItem, with a date span and four BigDecimal values for the pc_ columns. The pair cdRegra and
 * cdItem is the identifier, declared through RegracomissaoprodutoPK, whose field names and types
 * match the @Id fields here. JSON output leaves out null fields. With no constructor written, Java
 * supplies the public no-argument one that JPA uses.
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

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "regracomissaoproduto")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@IdClass(RegracomissaoprodutoPK.class)
public class Regracomissaoproduto implements Serializable {

    /**
     * Being primitive, the key fields default to 0 until set, and every equality check uses them
     * alone.
     */
    @Id
    @Column(name = "cd_regra")
    private int cdRegra;

    @Id
    @Column(name = "cd_item")
    private int cdItem;

    @Column(name = "cd_produto")
    private String cdProduto;

    /**
     * Stored as a date without time of day because of TemporalType.DATE.
     */
    @Column(name = "dt_inicial")
    @Temporal(TemporalType.DATE)
    private Date dtInicial;

    @Column(name = "dt_final")
    @Temporal(TemporalType.DATE)
    private Date dtFinal;

    /**
     * BigDecimal keeps decimal column values exact.
     */
    @Column(name = "pc_varinicial")
    private BigDecimal pcVarinicial;

    @Column(name = "pc_varfinal")
    private BigDecimal pcVarfinal;

    @Column(name = "pc_comissaoext")
    private BigDecimal pcComissaoext;

    @Column(name = "pc_comissaoint")
    private BigDecimal pcComissaoint;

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

    public String getCdProduto() {
        return cdProduto;
    }

    public void setCdProduto(String cdProduto) {
        this.cdProduto = cdProduto;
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

    @Override
    public int hashCode() {
        // Combines only the key fields; cdRegra 1 and cdItem 2 give 17*7+1=120, then
        // 17*120+2=2042.
        int hash = 7;
        hash = 17 * hash + this.cdRegra;
        hash = 17 * hash + this.cdItem;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Same-reference shortcut first, then null and exact-class checks before the cast below
        // can run.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Regracomissaoproduto other = (Regracomissaoproduto) obj;
        // cdProduto, the dates and the BigDecimal values play no part, so two rows with the same
        // key are equal even if their other columns differ.
        if (this.cdRegra != other.cdRegra) {
            return false;
        }
        if (this.cdItem != other.cdItem) {
            return false;
        }
        return true;
    }
}
