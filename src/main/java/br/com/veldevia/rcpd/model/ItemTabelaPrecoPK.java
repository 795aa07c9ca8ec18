/*
 * Id class for ItemTabelaPreco that holds the table and product codes, with equality and hash over
 * both so the provider can match keys by value.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;

public class ItemTabelaPrecoPK implements Serializable {

    @Column(name = "codTabela")
    private String codTabela;

    @Column(name = "codProduto")
    private String codProduto;

    public String getCodTabela() {
        return codTabela;
    }

    public void setCodTabela(String codTabela) {
        this.codTabela = codTabela;
    }

    public String getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(String codProduto) {
        this.codProduto = codProduto;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // A null field counts as 0; with both fields null the result is 31*(31*7) = 6727.
        hash = 31 * hash + (this.codTabela != null ? this.codTabela.hashCode() : 0);
        hash = 31 * hash + (this.codProduto != null ? this.codProduto.hashCode() : 0);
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
        final ItemTabelaPrecoPK other = (ItemTabelaPrecoPK) obj;
        // Null-safe comparison: two null codes are equal, while a null code never equals a
        // non-null one.
        if ((this.codTabela == null) ? (other.codTabela != null) : !this.codTabela.equals(other.codTabela)) {
            return false;
        }
        if ((this.codProduto == null) ? (other.codProduto != null) : !this.codProduto.equals(other.codProduto)) {
            return false;
        }
        return true;
    }
}
