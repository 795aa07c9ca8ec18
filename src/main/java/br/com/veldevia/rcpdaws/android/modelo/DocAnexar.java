/*
 * Plain holder for one document to attach, with two integer ids, a content Uri, a file name and a
 * status string.
 */
package br.com.veldevia.rcpdaws.android.modelo;

import android.net.Uri;

public class DocAnexar {

    private int idDoc;
    private int idAtuCadCli;
    private Uri caminho;
    private String nomeArquivo;
    private String status;

    /**
     * The no-arg form leaves the ids at 0 and the references null until setters run.
     */
    public DocAnexar(){}

    /**
     * Stores the arguments as given, with no checks on ids, Uri or status.
     */
    public DocAnexar(int idDoc, int idAtuCadCli, Uri caminho, String nomeArquivo, String status) {
        this.idDoc = idDoc;
        this.idAtuCadCli = idAtuCadCli;
        this.caminho = caminho;
        this.nomeArquivo = nomeArquivo;
        this.status = status;
    }

    public int getIdDoc() {
        return idDoc;
    }

    public void setIdDoc(int idDoc) {
        this.idDoc = idDoc;
    }

    public int getIdAtuCadCli() {
        return idAtuCadCli;
    }

    public void setIdAtuCadCli(int idAtuCadCli) {
        this.idAtuCadCli = idAtuCadCli;
    }

    public Uri getCaminho() {
        return caminho;
    }

    public void setCaminho(Uri caminho) {
        this.caminho = caminho;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
