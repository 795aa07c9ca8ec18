/*
 * Checked exception with a fixed message stating that no Substituição Tributária rule exists for
 * this client/channel.
 */
package br.com.veldevia.rcpdaws.rules;

public class FaltaRegraSTException extends Exception {

    public FaltaRegraSTException() {
        super("Não há regra de Substituição Tributária para este cliente/canal.");
    }
}
