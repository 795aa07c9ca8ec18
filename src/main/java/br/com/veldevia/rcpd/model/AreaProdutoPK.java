/*
 * Composite key value for a product area row, made of channel, centre, organization and product
 * codes mapped to the apr_* columns with the lengths given in each @Column. Equality and hashing
 * both use all four codes, so two keys match only when every code matches, with null matching only
 * null. Hash-based collections and key lookups rely on this pair agreeing.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;

public class AreaProdutoPK implements Serializable {
    @Column(name = "apr_canal", length = 2)
    private String codCanal;

    @Column(name = "apr_centro", length = 4)
    private String codCentro;

    @Column(name = "apr_organizacao", length = 4)
    private String codOrganizacao;

    @Column(name = "apr_produto", length = 15)
    private String codProduto;

    public String getCodCanal() {
        return codCanal;
    }

    public void setCodCanal(String codCanal) {
        this.codCanal = codCanal;
    }

    public String getCodCentro() {
        return codCentro;
    }

    public void setCodCentro(String codCentro) {
        this.codCentro = codCentro;
    }

    public String getCodOrganizacao() {
        return codOrganizacao;
    }

    public void setCodOrganizacao(String codOrganizacao) {
        this.codOrganizacao = codOrganizacao;
    }

    public String getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(String codProduto) {
        this.codProduto = codProduto;
    }

    /**
     * Compares each code in turn and returns false at the first mismatch; a null code equals only
     * a null code, and an object of a different runtime class never matches.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AreaProdutoPK other = (AreaProdutoPK) obj;
        if ((this.codProduto == null) ? (other.codProduto != null) : !this.codProduto.equals(other.codProduto)) {
            return false;
        }
        if ((this.codCentro == null) ? (other.codCentro != null) : !this.codCentro.equals(other.codCentro)) {
            return false;
        }
        if ((this.codOrganizacao == null) ? (other.codOrganizacao != null) : !this.codOrganizacao.equals(other.codOrganizacao)) {
            return false;
        }
        if ((this.codCanal == null) ? (other.codCanal != null) : !this.codCanal.equals(other.codCanal)) {
            return false;
        }
        return true;
    }

    /**
     * Adds the four code hashes and the constant 177, so with every code null the result is 177;
     * because it is a plain sum, the result does not depend on which field holds which value.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (codProduto != null ? codProduto.hashCode() : 0);
        hash += 177;
        hash += (codCentro != null ? codCentro.hashCode() : 0);
        hash += (codOrganizacao != null ? codOrganizacao.hashCode() : 0);
        hash += (codCanal != null ? codCanal.hashCode() : 0);
        return hash;
    }

}
