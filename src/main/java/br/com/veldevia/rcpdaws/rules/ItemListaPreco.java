/*
 * Serializable price-list line whose public fields hold a product's prices, minimums, discounts,
 * stock, last-sale data and launch date. Identity depends only on the table code and the product
 * code, because equals and hashCode ignore every other field. Two lines for the same product in
 * the same table therefore collide in sets and maps, even when their prices differ.
 */
package br.com.veldevia.rcpdaws.rules;

import br.com.veldevia.rcpd.model.EstoqueCentro;
import br.com.veldevia.rcpdaws.rules.enumerator.EUltimaVenda;

import java.io.Serializable;
import java.util.Date;

public class ItemListaPreco implements Serializable {

    public String codTabelaPreco;
    public String descricao;
    public String codProduto;
    public String unMedida;
    public double precoFarma;
    public double precoSugerido;
    public double maximo;
    public double minimoGerente;
    public double minimoSupervisor;
    public double minimoRepre;
    public double descontoFinanceiro;
    public double descontoMaximo = 0.0;
    public double promocao = 0.0;
    public boolean fixo = false;
    public boolean temImagem;
    public EUltimaVenda ultimaVenda;
    public EstoqueCentro estoqueCentro;
    public double acrescimoMaximo = 0d;    
    public Date dataLancamento;
    private String oneroso;

    public String getOneroso() {
        return oneroso;
    }

    public void setOneroso(String oneroso) {
        this.oneroso = oneroso;
    }

    /**
     * Folds the two key fields into the hash with multiplier 17 from seed 7, counting a null as 0.
     * With both codes null the hash is 17*(17*7) = 2023.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 17 * hash + (this.codTabelaPreco != null ? this.codTabelaPreco.hashCode() : 0);
        hash = 17 * hash + (this.codProduto != null ? this.codProduto.hashCode() : 0);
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
        final ItemListaPreco other = (ItemListaPreco) obj;
        // Two null table codes count as equal, while a null on only one side makes the items
        // differ.
        if ((this.codTabelaPreco == null) ? (other.codTabelaPreco != null) : !this.codTabelaPreco.equals(other.codTabelaPreco)) {
            return false;
        }
        if ((this.codProduto == null) ? (other.codProduto != null) : !this.codProduto.equals(other.codProduto)) {
            return false;
        }
        return true;
    }
}
