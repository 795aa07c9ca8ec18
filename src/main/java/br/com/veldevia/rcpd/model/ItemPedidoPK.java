/*
 * Composite key for ItemPedido, used as its @IdClass: the three fields carry the same names, types
 * and columns as the entity's @Id fields. equals and hashCode use the same null handling and
 * constants as the entity, so a key and the entity it identifies land in the same hash bucket.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 *
 * Representa a primary key composta do ItemPedido
 */
@Embeddable
public class ItemPedidoPK implements Serializable {
    

	@Column(name="ipv_pedido", length=9)
	private String numeroPedido;
	
	@Column(name="ipv_codpro", length=15)
	private String codProduto;
	
	@Column(name="ipv_categoria", length=1)
	private String categoria;

        /**
         * Builds a key for lookups such as EntityManager.find on ItemPedido; any argument may be
         * null, which equals and hashCode tolerate.
         */
        public ItemPedidoPK(String numeroPedido, String codProduto, String categoria) {
            this.numeroPedido = numeroPedido;
            this.codProduto = codProduto;
            this.categoria = categoria;
        }

        /**
         * No-argument constructor the persistence provider needs to create the key reflectively.
         */
        public ItemPedidoPK() {
        }

    @Override
    public int hashCode() {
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

    public String getNumeroPedido() {
        return numeroPedido;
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

    /**
     * Prints the key values in brackets, separated by commas; order 123, product X1 and a null
     * category print as [123,X1,null].
     */
    @Override
    public String toString() {
    	return "["+numeroPedido+","+codProduto+","+categoria+"]";
    }
    
}
