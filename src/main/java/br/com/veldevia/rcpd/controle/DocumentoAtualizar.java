/*
 * JPA entity for the documento_atualizar table, keyed by the cod_doc string, with one description
 * column; identity rests on that code alone.
 */
package br.com.veldevia.rcpd.controle;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Because the entity name is given explicitly, JPQL queries must refer to
 * controle.documentoAtualizar rather than to the simple class name.
 */
@Entity(name = "controle.documentoAtualizar")
@Table(name = "documento_atualizar")
public class DocumentoAtualizar {

    public DocumentoAtualizar() {
    }

    public DocumentoAtualizar(String codDoc) {
        this.codDoc = codDoc;
    }

    @Id
    @Column(name = "cod_doc")
    private String codDoc;

    @Column(name = "desc_doc")
    private String descDoc;

    public String getCodDoc() {
        return codDoc;
    }

    public void setCodDoc(String codDoc) {
        this.codDoc = codDoc;
    }

    public String getDescDoc() {
        return descDoc;
    }

    public void setDescDoc(String descDoc) {
        this.descDoc = descDoc;
    }

    /**
     * Equality and hash both use only codDoc, so two instances with a null code are equal and both
     * hash to 0.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (codDoc != null ? codDoc.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof DocumentoAtualizar)) {
            return false;
        }
        DocumentoAtualizar other = (DocumentoAtualizar) object;
        if ((this.codDoc == null && other.codDoc != null) || (this.codDoc != null && !this.codDoc.equals(other.codDoc))) {
            return false;
        }
        return true;
    }

}
