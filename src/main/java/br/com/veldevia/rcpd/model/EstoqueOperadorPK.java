/*
 * Serves as the id class named by EstoqueOperador and holds the operator and product codes that
 * together form that entity's key. The JPA provider creates it through the implicit no-argument
 * constructor. Its equals and hashCode compare and combine only these two codes.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;

public class EstoqueOperadorPK implements Serializable {

    @Column(length = 14, name = "opl_codigo")
    private String operador;
    @Column(length = 15, name = "pro_codigo")
    private String produto;

    public String getOperador() {
        return operador;
    }

    public void setOperador(String operador) {
        this.operador = operador;
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final EstoqueOperadorPK other = (EstoqueOperadorPK) obj;
        if ((this.operador == null) ? (other.operador != null) : !this.operador.equals(other.operador)) {
            return false;
        }
        if ((this.produto == null) ? (other.produto != null) : !this.produto.equals(other.produto)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Adds 67 to the operator hash and then adds the product hash. With both fields null the
        // result is 67.
        int hash = (this.operador != null ? this.operador.hashCode() : 0) + 67;
        hash += (this.produto != null ? this.produto.hashCode() : 0);
        return hash;
    }

}
