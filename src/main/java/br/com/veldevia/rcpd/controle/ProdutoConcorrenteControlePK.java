/*
 * Composite key value for ProdutoConcorrenteControle that pairs an order number with a product
 * code. Both columns are declared non-optional, and equality compares them null-safely so that the
 * provider matches key instances built from the same values.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ProdutoConcorrenteControlePK implements Serializable {
    
    @Basic(optional = false)
    @Column(name = "nr_pedido")
    private String nrPedido;
    
    @Basic(optional = false)
    @Column(name = "cd_produto") 
    private String cdProduto;
    
    /**
     * Empty constructor that lets the provider instantiate the key before setting its fields.
     */
    public ProdutoConcorrenteControlePK() {
    }
    
    public ProdutoConcorrenteControlePK(String nrPedido, String cdProduto) {
        this.nrPedido = nrPedido;
        this.cdProduto = cdProduto;
    }
    
    public String getNrPedido() {
        return nrPedido;
    }
    
    public void setNrPedido(String nrPedido) {
        this.nrPedido = nrPedido;
    }
    
    public String getCdProduto() {
        return cdProduto;
    }
    
    public void setCdProduto(String cdProduto) {
        this.cdProduto = cdProduto;
    }
    
    @Override
    public int hashCode() {
        // Sums the two string hashes; int overflow wraps around silently, and a null field adds 0.
        int hash = 0;
        hash += ( nrPedido != null ? nrPedido.hashCode():0 );
        hash += ( cdProduto != null ? cdProduto.hashCode():0 );
        return hash;
    }
    
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check;
        // unlike the entity's equals, it also accepts subclass instances.
        if (!(o instanceof ProdutoConcorrenteControlePK)) {
            return false;
        }
        
        ProdutoConcorrenteControlePK other = (ProdutoConcorrenteControlePK) o;
        
        if ((this.nrPedido == null && other.nrPedido != null) || (this.nrPedido
                != null && !this.nrPedido.equals(other.nrPedido))) {
            return false;
        } else if ((this.cdProduto == null && other.cdProduto != null) ||
                (this.cdProduto != null
                && !this.cdProduto.equals(other.cdProduto))) {
            return false;
        } else {
            return true;
        }
    }
    
    @Override
    public String toString() {
        // Puts the fully qualified class name before both key values.
        return "br.com.veldevia.rcpd.controle.ProdutoConcorrenteControlePK[ nrPedido=" + nrPedido + ", cdProduto=" + cdProduto
                + " ]";
    }
}
