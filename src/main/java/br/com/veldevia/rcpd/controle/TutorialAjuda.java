/*
 * Maps rows of tutorial_ajuda, keyed by a description of up to 100 characters that points to a
 * file name of up to 50 characters. The explicit entity name "controle.tutorialAjuda" is the name
 * JPQL queries must use instead of the simple class name. Equality and hashing use only the
 * description key.
 */
package br.com.veldevia.rcpd.controle;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity(name = "controle.tutorialAjuda")
@Table(name = "tutorial_ajuda")
public class TutorialAjuda {

    @Column(name = "desc_tutorial", length = 100)
    @Id
    private String descTutorial;
    @Column(name = "nome_arquivo", length = 50)
    private String nomeArquivo;

    public TutorialAjuda() {
    }

    public TutorialAjuda(String descTutorial) {
        this.descTutorial = descTutorial;
    }

    public String getDescTutorial() {
        return descTutorial;
    }

    public void setDescTutorial(String descTutorial) {
        this.descTutorial = descTutorial;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null description hashes to 0. Otherwise the string's own hash is used, matching
        // equals.
        hash += (descTutorial != null ? descTutorial.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TutorialAjuda)) {
            return false;
        }
        TutorialAjuda other = (TutorialAjuda) object;
        // Null-safe comparison of the description key; two null keys count as equal.
        if ((this.descTutorial == null && other.descTutorial != null) || (this.descTutorial != null && !this.descTutorial.equals(other.descTutorial))) {
            return false;
        }
        return true;
    }
}
