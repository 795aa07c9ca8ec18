/*
 * Holds a commission rule and a client together. Both fields start null and are set only through
 * the setters, with no check that the two belong together.
 */
package br.com.veldevia.rcpdaws.android.modelo;

import br.com.veldevia.rcpd.model.AlcadaLiberacaoCliente;
import br.com.veldevia.rcpd.model.Cliente;

/**
 * Groups a client's commission rule with the client it applies to, for the list of rules.
 */
public class RegraAlcadaCliente {

	private AlcadaLiberacaoCliente alcada;
	private Cliente cliente;

	public Cliente getCliente() {
		return cliente;
	}
	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}
	public AlcadaLiberacaoCliente getAlcada() {
		return alcada;
	}
	public void setAlcada(AlcadaLiberacaoCliente alcada) {
		this.alcada = alcada;
	}

}
