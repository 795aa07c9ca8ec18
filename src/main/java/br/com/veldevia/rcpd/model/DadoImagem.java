/*
 * Plain Jackson bean for one image-list entry with two string fields; with NON_NULL inclusion, a
 * null name or date is left out of the serialized JSON.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One entry of the server's image list. dataHora is a yyyyMMddHHmm string compared as text
 * with the local file's date.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DadoImagem implements Serializable {

    private String nomeArquivo;

    /**
     * Kept as text, not a date type, so comparing it as text orders dates correctly only while
     * both sides use the same fixed-width yyyyMMddHHmm layout.
     */
    private String dataHora;

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    public String getDataHora() {
        return dataHora;
    }

    public void setDataHora(String dataHora) {
        this.dataHora = dataHora;
    }
}
