/*
 * Maps one persisted row that pairs an order number (column osc_numtel) with a material code
 * (column osi_material), and serializes it to JSON without its null fields. With no @Table, the
 * table name falls back to the entity's default name. Equality and hashing rest on the order
 * number alone, which matches the single @Id.
 */
package br.com.veldevia.rcpd.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/*
 * Classe ItemOrdemPedido
 * Representa o item do pedido
 */
@Entity
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ItemOrdemPedido {

	/**
	 * Sole identifier: two rows that share an order number but differ in material are treated as
	 * the same entity within one persistence context.
	 */
	@Id
	@Column(name="osc_numtel")
	private String numPedido;
        
        @Column(name="osi_material")
	private String codProduto;

        /**
         * No-argument constructor the persistence provider needs to create instances when loading
         * rows.
         */
        public ItemOrdemPedido() {
            
        }

    public ItemOrdemPedido(String numPedido, String codProduto) {
        this.numPedido = numPedido;
        this.codProduto = codProduto;
    }

    public String getNumPedido() {
        return numPedido;
    }

    public void setNumPedido(String numPedido) {
        this.numPedido = numPedido;
    }

    public String getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(String codProduto) {
        this.codProduto = codProduto;
    }

    /**
     * Hashes the id field only, in line with equals; a null order number gives 31*1+0 = 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((numPedido == null) ? 0 : numPedido.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ItemOrdemPedido other = (ItemOrdemPedido) obj;
        if (numPedido == null) {
            if (other.numPedido != null)
                return false;
        } else if (!numPedido.equals(other.numPedido))
            return false;
        return true;
    }
        
    
	
}
