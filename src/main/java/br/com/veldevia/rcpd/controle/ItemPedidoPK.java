/*
 * Composite key for an order line, made of an order code, a product code and a one-character
 * category, and compared field by field.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;

import javax.persistence.Column;

public class ItemPedidoPK implements Serializable {

    /**
     * Lengths 12, 15 and 1 describe the key columns; ItemPedido.setCodigoProduto pads product
     * codes to exactly 15 characters for this column.
     */
    @Column(name = "num_pedido", length = 12)
    private String codPedido;

    @Column(name = "codproduto", length = 15)
    private String codProduto;

    @Column(name = "categoria", length = 1)
    private char categoria;

    public ItemPedidoPK(String codPedido, String codProduto, char categoria) {
        this.codPedido = codPedido;
        this.codProduto = codProduto;
        this.categoria = categoria;
    }

    /**
     * Leaves every part unset: both codes are null and categoria holds the char zero value.
     */
    public ItemPedidoPK() {

    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (getClass() != object.getClass()) {
            return false;
        }
        ItemPedidoPK other = (ItemPedidoPK) object;
        // A null code matches only a null code, so two keys with nothing set are equal.
        if ((this.codPedido == null) ? (other.codPedido != null) : !this.codPedido.equals(other.codPedido)) {
            return false;
        }
        if ((this.codProduto == null) ? (other.codProduto != null) : !this.codProduto.equals(other.codProduto)) {
            return false;
        }
        if (this.categoria != other.categoria) {
            return false;
        }
        return true;
    }

    /**
     * Weights each part and adds the results, wrapping on int overflow. For example, with both
     * codes null and categoria 'A' (65), the hash is 65 * 3 = 195.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (codPedido != null ? codPedido.hashCode() : 0) * 17;
        hash += (codProduto != null ? codProduto.hashCode() : 0) * 11;
        hash += categoria * 3;
        return hash;
    }

    public char getCategoria() {
        return categoria;
    }

    public void setCategoria(char categoria) {
        this.categoria = categoria;
    }

    public String getCodPedido() {
        return codPedido;
    }

    public void setCodPedido(String codPedido) {
        this.codPedido = codPedido;
    }

    public String getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(String codProduto) {
        this.codProduto = codProduto;
    }

    @Override
    public String toString() {
        return "[" + codPedido + "," + codProduto + "," + categoria + "]";
    }

}
