/*
 * Maps payment forms to their identifier letters; CARTEIRA is the only constant.
 */
package br.com.veldevia.rcpdaws.rules.enumerator;

public enum EFormaPagamento {

	/**
	 * "E", the code Historico shows as "Carteira".
	 */
	CARTEIRA("E");

	private String identificador;

	private EFormaPagamento(String identificador) {
		this.identificador = identificador;
	}

	public String getIdentificador() {
		return identificador;
	}
}
