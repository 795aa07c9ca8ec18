/*
 * Composite key for ItemDescontoFinanceiro, made of a discount table code, a product code and a
 * start date, with the same names and types as the entity's three @Id fields, as @IdClass needs.
 * It compares by value on all three fields, and two nulls count as equal. Its hashCode uses the
 * same seed, multiplier and order as the entity's, so an entity and its key with the same values
 * hash alike.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Embeddable
public class ItemDescontoFinanceiroPK implements Serializable {

    @Column(name = "cd_tabdesc")
    private Integer codTabDescFinanceiro;

    @Column(name = "cd_produto")
    private String codProduto;

    @Column(name = "dt_inicio")
    @Temporal(TemporalType.DATE)
    private Date dataInicio;

    /**
     * JPA needs a no-argument constructor to build keys when it loads rows.
     */
    public ItemDescontoFinanceiroPK() {
    }

    /**
     * Builds a key ready for a lookup by primary key. The arguments are stored as given, so a Date
     * passed in is shared, not copied.
     */
    public ItemDescontoFinanceiroPK(Integer codTabDescFinanceiro, String codProduto, Date dataInicio) {
        this.codTabDescFinanceiro = codTabDescFinanceiro;
        this.codProduto = codProduto;
        this.dataInicio = dataInicio;
    }

    public String getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(String codProduto) {
        this.codProduto = codProduto;
    }

    public Integer getCodTabDescFinanceiro() {
        return codTabDescFinanceiro;
    }

    public void setCodTabDescFinanceiro(Integer codTabDescFinanceiro) {
        this.codTabDescFinanceiro = codTabDescFinanceiro;
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 19 * hash + (this.codTabDescFinanceiro != null ? this.codTabDescFinanceiro.hashCode() : 0);
        hash = 19 * hash + (this.codProduto != null ? this.codProduto.hashCode() : 0);
        // For example, table 2 with a null product and a null date gives 7*19+2 = 135, then 135*19
        // = 2565, then 2565*19 = 48735.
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
        final ItemDescontoFinanceiroPK other = (ItemDescontoFinanceiroPK) obj;
        if (this.codTabDescFinanceiro != other.codTabDescFinanceiro && (this.codTabDescFinanceiro == null || !this.codTabDescFinanceiro.equals(other.codTabDescFinanceiro))) {
            return false;
        }
        if ((this.codProduto == null) ? (other.codProduto != null) : !this.codProduto.equals(other.codProduto)) {
            return false;
        }
        if (this.dataInicio != other.dataInicio && (this.dataInicio == null || !this.dataInicio.equals(other.dataInicio))) {
            return false;
        }
        return true;
    }

}
