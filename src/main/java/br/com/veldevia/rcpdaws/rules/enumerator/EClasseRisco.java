/*
 * Enumerates risk classes, each pairing a display description with an identifier code; only the
 * default class is defined here.
 */
package br.com.veldevia.rcpdaws.rules.enumerator;

public enum EClasseRisco {

	RISCO_DEFAULT("Risco Default", "053");
	
	private String descricao;
	private String identificador;
	
	private EClasseRisco(String descricao, String identificador) {
		this.descricao = descricao;
		this.identificador = identificador;
	}
	
	public String getDescricao() {
	    return descricao;
    }
	public String getIdentificador() {
	    return identificador;
    }
}
