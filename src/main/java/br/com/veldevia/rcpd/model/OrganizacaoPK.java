/*
 * Serves as the identifier class of Organizacao: one instance carries an organisation code and a
 * centre code, and JPA uses its equals and hashCode to tell rows apart. Its fields carry the same
 * names and columns as the two @Id fields in Organizacao.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class OrganizacaoPK implements Serializable {

    @Column(name = "org_codigo")
    private String organizacao;
    @Column(name = "org_centro")
    private String codCentro;

    public String getOrganizacao() {
        return organizacao;
    }

    public void setOrganizacao(String organizacao) {
        this.organizacao = organizacao;
    }

    public String getCodCentro() {
        return codCentro;
    }

    public void setCodCentro(String codCentro) {
        this.codCentro = codCentro;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode yields 0 for null, so two empty keys hash alike: 31*7 = 217, then
        // 31*217 + 0 = 6727.
        int hash = 7;
        hash = 31 * hash + Objects.hashCode(this.organizacao);
        hash = 31 * hash + Objects.hashCode(this.codCentro);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // The getClass test, unlike instanceof, rejects subclasses, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final OrganizacaoPK other = (OrganizacaoPK) obj;
        return Objects.equals(this.organizacao, other.organizacao)
                && Objects.equals(this.codCentro, other.codCentro);
    }

}
