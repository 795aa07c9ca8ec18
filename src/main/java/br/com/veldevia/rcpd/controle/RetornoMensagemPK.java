/*
 * Composite key class for RetornoMensagem. Its two fields must keep the same names and types as
 * the entity's @Id fields for the @IdClass mapping to work. Equality and hashing use both parts,
 * and the no-argument constructor lets the persistence provider instantiate it.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class RetornoMensagemPK implements Serializable {

    @Column(name = "cod_mensagem")
    private int codMensagem;
    @Column(name = "cod_representante")
    private String codRepresentante;

    public RetornoMensagemPK() {
    }

    /**
     * Use this constructor to build a key for lookups without separate setter calls.
     */
    public RetornoMensagemPK(int codMensagem, String codRepresentante) {
        this.codMensagem = codMensagem;
        this.codRepresentante = codRepresentante;
    }

    public int getCodMensagem() {
        return codMensagem;
    }

    public void setCodMensagem(int codMensagem) {
        this.codMensagem = codMensagem;
    }

    public String getCodRepresentante() {
        return codRepresentante;
    }

    public void setCodRepresentante(String codRepresentante) {
        this.codRepresentante = codRepresentante;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the message code plus the string's hash. For example, code 5 with a null
        // representative hashes to 5. Int overflow wraps silently, which hashing tolerates.
        hash += (int) codMensagem;
        hash += (codRepresentante != null ? codRepresentante.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof RetornoMensagemPK)) {
            return false;
        }
        RetornoMensagemPK other = (RetornoMensagemPK) object;
        // The numeric part is checked first. The string is then compared null-safely, and two
        // nulls count as equal.
        if (this.codMensagem != other.codMensagem) {
            return false;
        }
        if ((this.codRepresentante == null && other.codRepresentante != null) || (this.codRepresentante != null && !this.codRepresentante.equals(other.codRepresentante))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.veldevia.rcpd.controle.RetornoMensagemPK[ codMensagem=" + codMensagem + ", codRepresentante=" + codRepresentante + " ]";
    }
}
