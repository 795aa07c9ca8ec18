/*
 * Maps the versao table, whose only column, versao_atual, is also its key. Each row is therefore
 * just a distinct version string. Equality and hashing compare that string, treating two nulls as
 * equal.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "versao")
public class Versao implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "versao_atual")
    private String versaoAtual;

    public Versao() {
    }

    /**
     * Creates a version row directly from its key string.
     */
    public Versao(String versaoAtual) {
        this.versaoAtual = versaoAtual;
    }

    public String getVersaoAtual() {
        return versaoAtual;
    }

    public void setVersaoAtual(String versaoAtual) {
        this.versaoAtual = versaoAtual;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null version hashes to 0; otherwise the string's hash is used, consistent with equals.
        hash += (versaoAtual != null ? versaoAtual.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Versao)) {
            return false;
        }
        Versao other = (Versao) object;
        if ((this.versaoAtual == null && other.versaoAtual != null) || (this.versaoAtual != null && !this.versaoAtual.equals(other.versaoAtual))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.veldevia.rcpd.controle.Versao[ versaoAtual=" + versaoAtual + " ]";
    }
    
}
