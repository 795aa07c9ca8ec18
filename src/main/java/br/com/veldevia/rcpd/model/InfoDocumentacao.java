/*
 * Holds a document list and a pending-item list that are created empty and never replaced. The
 * getters return these live lists, and the setters refill them in place.
 */
package br.com.veldevia.rcpd.model;

import java.util.LinkedList;
import java.util.List;

public class InfoDocumentacao {

    private List<Documento> documentos;

    private List<PendenciaDocumento> pendencias;

    public InfoDocumentacao() {
        this.documentos = new LinkedList<Documento>();
        this.pendencias = new LinkedList<PendenciaDocumento>();
    }

    public List<Documento> getDocumentos() {
        return documentos;
    }

    public void setDocumentos(List<Documento> aDocumentos) {
        // Because the list is cleared first, passing this object's own list leaves it empty, and a
        // null argument makes addAll throw.
        documentos.clear();
        documentos.addAll(aDocumentos);
    }

    public List<PendenciaDocumento> getPendencias() {
        return pendencias;
    }

    public void setPendencias(List<PendenciaDocumento> aPendencias) {
        pendencias.clear();
        pendencias.addAll(aPendencias);
    }

}
