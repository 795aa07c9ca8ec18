/*
 * Unchecked exception carrying a fixed message for a failed server communication.
 */
package br.com.veldevia.sincronizacao;

public class FalhaComunicacao extends RuntimeException {

    public FalhaComunicacao() {
        super("Falha ao comunicar com o servidor.");
    }

}
