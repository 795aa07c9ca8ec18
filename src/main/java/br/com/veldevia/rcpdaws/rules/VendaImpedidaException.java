/*
 * Checked exception signalling a blocked sale; the no-argument constructor supplies a fixed
 * message.
 */
package br.com.veldevia.rcpdaws.rules;

public class VendaImpedidaException extends Exception {

	public VendaImpedidaException(String message) {
		super(message);
	}

	public VendaImpedidaException() {
		super("Venda por Empresa bloqueada para este cliente.");
	}
}
