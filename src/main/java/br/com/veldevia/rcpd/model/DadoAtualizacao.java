/*
 * Carries one int from the version-check reply as a Jackson bean; an int is never null, so the
 * NON_NULL rule never drops pacote.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Reply of the app version check. pacote is the number of the package on offer; 0 or less means
 * none is newer.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DadoAtualizacao implements Serializable {

    /**
     * Left at the Java default of 0 when nothing sets it, which reads as no newer package.
     */
    private int pacote;

    public int getPacote() {
        return pacote;
    }

    public void setPacote(int pacote) {
        this.pacote = pacote;
    }
}
