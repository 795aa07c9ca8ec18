/*
 * The @IdClass of AlcadaLiberacaoProduto. Its four fields mirror, by name and type, the entity's
 * @Id fields for product code, initial date, final date and initial variation. equals and hashCode
 * cover all four fields, so a key instance identifies exactly one entity row in the persistence
 * context.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Embeddable
public class AlcadaProdutoPK implements Serializable {

    @Column(name = "cd_produto")
    private String codProduto;

    @Column(name = "dt_inicial")
    @Temporal(TemporalType.DATE)
    private Date dataInicial;

    @Column(name = "dt_final")
    @Temporal(TemporalType.DATE)
    private Date dataFinal;

    /**
     * Primitive, so an unset key part is 0.0 and never null.
     */
    @Column(name = "pc_varinicial")
    private double varInicial;

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 29 * hash + (this.codProduto != null ? this.codProduto.hashCode() : 0);
        hash = 29 * hash + (this.dataInicial != null ? this.dataInicial.hashCode() : 0);
        hash = 29 * hash + (this.dataFinal != null ? this.dataFinal.hashCode() : 0);
        // Folds the 64-bit pattern into an int. For 1.0 the bits 0x3FF0000000000000 give
        // 0x3FF00000 XOR 0, which is 0x3FF00000, before it is added to 29 * hash.
        hash = 29 * hash + (int) (Double.doubleToLongBits(this.varInicial) ^ (Double.doubleToLongBits(this.varInicial) >>> 32));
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
        final AlcadaProdutoPK other = (AlcadaProdutoPK) obj;
        if ((this.codProduto == null) ? (other.codProduto != null) : !this.codProduto.equals(other.codProduto)) {
            return false;
        }
        // A reference check handles both null; if only this side is null, the right-hand clause
        // returns false.
        if (this.dataInicial != other.dataInicial && (this.dataInicial == null || !this.dataInicial.equals(other.dataInicial))) {
            return false;
        }
        if (this.dataFinal != other.dataFinal && (this.dataFinal == null || !this.dataFinal.equals(other.dataFinal))) {
            return false;
        }
        // Bit comparison, so -0.0 and 0.0 are different keys and NaN matches NaN.
        if (Double.doubleToLongBits(this.varInicial) != Double.doubleToLongBits(other.varInicial)) {
            return false;
        }
        return true;
    }

    public String getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(String codProduto) {
        this.codProduto = codProduto;
    }

    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    public double getVarInicial() {
        return varInicial;
    }

    public void setVarInicial(double varInicial) {
        this.varInicial = varInicial;
    }

}
