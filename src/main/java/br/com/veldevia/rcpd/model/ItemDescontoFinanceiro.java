/*
 * Maps a row of itemtabdescontofinanceiro, keyed by a discount table code, a product code and a
 * start date through ItemDescontoFinanceiroPK, and carries an end date and a discount percentage.
 * Because the end date is outside the key, two rows for the same table and product must differ by
 * start date. equals and hashCode ignore both the end date and the percentage. Null fields are
 * dropped from JSON, but the primitive percentage is always written.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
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
@Table(name = "itemtabdescontofinanceiro")
@IdClass(ItemDescontoFinanceiroPK.class)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ItemDescontoFinanceiro implements Serializable {

    @Id
    @Column(name = "cd_tabdesc")
    private Integer codTabDescFinanceiro;

    @Id
    @Column(name = "cd_produto")
    private String codProduto;

    /**
     * Persisted as a DATE, so only the day is stored, yet equals uses Date.equals, which compares
     * full milliseconds. An in-memory value carrying a time of day therefore differs from the same
     * day at midnight.
     */
    @Id
    @Column(name = "dt_inicio")
    @Temporal(TemporalType.DATE)
    private Date dataInicio;

    @Column(name = "dt_termino")
    @Temporal(TemporalType.DATE)
    private Date dataTermino;

    /**
     * This is a primitive, so an unset value reads as 0.0 rather than null.
     */
    @Column(name = "pc_desconto")
    private double percentualDesconto;

    public Integer getCodTabDescFinanceiro() {
        return codTabDescFinanceiro;
    }

    public void setCodTabDescFinanceiro(Integer codTabDescFinanceiro) {
        this.codTabDescFinanceiro = codTabDescFinanceiro;
    }

    public String getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(String codProduto) {
        this.codProduto = codProduto;
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public Date getDataTermino() {
        return dataTermino;
    }

    public void setDataTermino(Date dataTermino) {
        this.dataTermino = dataTermino;
    }

    public double getPercentualDesconto() {
        return percentualDesconto;
    }

    public void setPercentualDesconto(double percentualDesconto) {
        this.percentualDesconto = percentualDesconto;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 19 * hash + (this.codTabDescFinanceiro != null ? this.codTabDescFinanceiro.hashCode() : 0);
        hash = 19 * hash + (this.codProduto != null ? this.codProduto.hashCode() : 0);
        // With all three parts null the result is 7*19 = 133, then 133*19 = 2527, then 2527*19 =
        // 48013.
        hash = 19 * hash + (this.dataInicio != null ? this.dataInicio.hashCode() : 0);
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
        final ItemDescontoFinanceiro other = (ItemDescontoFinanceiro) obj;
        if (this.codTabDescFinanceiro != other.codTabDescFinanceiro && (this.codTabDescFinanceiro == null || !this.codTabDescFinanceiro.equals(other.codTabDescFinanceiro))) {
            return false;
        }
        if ((this.codProduto == null) ? (other.codProduto != null) : !this.codProduto.equals(other.codProduto)) {
            return false;
        }
        // This uses the same reference test as the table code: two nulls pass, and otherwise
        // Date.equals decides.
        if (this.dataInicio != other.dataInicio && (this.dataInicio == null || !this.dataInicio.equals(other.dataInicio))) {
            return false;
        }
        return true;
    }

}
