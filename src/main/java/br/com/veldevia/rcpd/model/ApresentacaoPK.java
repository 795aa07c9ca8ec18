/*
 * Plain composite-key class, not @Embeddable, that is named as the @IdClass of Apresentacao. Its
 * two String fields match that entity's @Id fields, and equals and hashCode combine both of them.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;

public class ApresentacaoPK implements Serializable {

    @Column(name = "pru_produto")
    private String codProduto;
    
    @Column(name = "pru_um")
    private String codUnidadeMedida;

    public String getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(String codProduto) {
        this.codProduto = codProduto;
    }

    public String getCodUnidadeMedida() {
        return codUnidadeMedida;
    }

    public void setCodUnidadeMedida(String codUnidadeMedida) {
        this.codUnidadeMedida = codUnidadeMedida;
    }  
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ApresentacaoPK other = (ApresentacaoPK) obj;
        // Null-safe: both null counts as a match, and one null does not.
        if ((this.codProduto == null) ? (other.codProduto != null) : !this.codProduto.equals(other.codProduto)) {
            return false;
        }
        if ((this.codUnidadeMedida == null) ? (other.codUnidadeMedida != null) : !this.codUnidadeMedida.equals(other.codUnidadeMedida)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Adds the two string hashes to 83 without multiplying, so keys ("A","B") and ("B","A")
        // share a hash. equals still tells them apart, because it compares each field with its
        // counterpart.
        int hash = 83 + (this.codProduto != null ? this.codProduto.hashCode() : 0);
        hash = hash + (this.codUnidadeMedida != null ? this.codUnidadeMedida.hashCode() : 0);
        return hash;
    }
}
