/*
 * Composite key for ItemPedido, embedded by JPA, built from three string columns of the
 * itens_pedido_venda table. equals and hashCode compare all three fields with null treated as a
 * value of its own.
 */
package br.com.veldevia.rcpdaws.bd.local;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ItemPedidoPK implements Serializable {
    
    /**
     * Column lengths 9, 15 and 1 bound what the schema can store for each key part.
     */
    @Column(length=9, name="ipv_pedido")
    private String numeroPedido;
    
    @Column(length=15, name="ipv_codpro")
    private String codProduto;
    
    @Column(length=1,name="ipv_categoria")
    private String categoria;
    
    public ItemPedidoPK(String numeroPedido, String codProduto, String categoria) {
        this.numeroPedido = numeroPedido;
        this.codProduto = codProduto;
        this.categoria = categoria;
    }
    
    /**
     * JPA needs this no-argument constructor to create the key before filling its fields.
     */
    public ItemPedidoPK() {
    }

    public String getNumeroPedido() {
        return numeroPedido;
    }

    @Override
    public int hashCode() {
        // Same formula as ItemPedido.hashCode, so an item and its key with the same three values
        // give the same hash, though equals between the two classes returns false.
        int hash = 3;
        hash = 97 * hash + (this.numeroPedido != null ? this.numeroPedido.hashCode() : 0);
        hash = 97 * hash + (this.codProduto != null ? this.codProduto.hashCode() : 0);
        hash = 97 * hash + (this.categoria != null ? this.categoria.hashCode() : 0);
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
        final ItemPedidoPK other = (ItemPedidoPK) obj;
        if ((this.numeroPedido == null) ? (other.numeroPedido != null) : !this.numeroPedido.equals(other.numeroPedido)) {
            return false;
        }
        if ((this.codProduto == null) ? (other.codProduto != null) : !this.codProduto.equals(other.codProduto)) {
            return false;
        }
        if ((this.categoria == null) ? (other.categoria != null) : !this.categoria.equals(other.categoria)) {
            return false;
        }
        return true;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public void setNumeroPedido(String numeroPedido) {
        this.numeroPedido = numeroPedido;
    }

    public String getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(String codProduto) {
        this.codProduto = codProduto;
    }
    
    @Override
    public String toString() {
        // Produces, for example, "[123,P01,A]"; a null field appears as the text null.
        return "["+this.numeroPedido+","+this.codProduto+","+this.categoria+"]";
    }  
}
