/*
 * Key class for ItemCombo, holding the same two columns with matching names and types. It compares
 * by value on both fields, and two nulls count as equal.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;

public class ItemComboPK implements Serializable {

    @Column(name = "cd_combo")
    private Integer codigoCombo;

    @Column(name = "cd_produto")
    private String codigoProduto;

    public Integer getCodigoCombo() {
        return codigoCombo;
    }

    public void setCodigoCombo(Integer codigoCombo) {
        this.codigoCombo = codigoCombo;
    }

    public String getCodigoProduto() {
        return codigoProduto;
    }

    public void setCodigoProduto(String codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        // The seed is 5 and the multiplier 37, so combo 1 with a null product gives 5*37+1 = 186,
        // then 186*37 = 6882, unlike ItemCombo's 3726 for the same values.
        hash = 37 * hash + (this.codigoCombo != null ? this.codigoCombo.hashCode() : 0);
        hash = 37 * hash + (this.codigoProduto != null ? this.codigoProduto.hashCode() : 0);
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
        final ItemComboPK other = (ItemComboPK) obj;
        if (this.codigoCombo != other.codigoCombo && (this.codigoCombo == null || !this.codigoCombo.equals(other.codigoCombo))) {
            return false;
        }
        // A null product code matches only another null; otherwise String.equals decides.
        if ((this.codigoProduto == null) ? (other.codigoProduto != null) : !this.codigoProduto.equals(other.codigoProduto)) {
            return false;
        }
        return true;
    }

}
