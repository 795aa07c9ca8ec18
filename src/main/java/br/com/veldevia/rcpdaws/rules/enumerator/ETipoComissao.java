/*
 * Commission adjustment kinds, each pairing a one-letter identifier with a label; parse maps a
 * stored letter back to its constant.
 */
package br.com.veldevia.rcpdaws.rules.enumerator;

public enum ETipoComissao {

	ACRESCIMO("A", "ACRÉSCIMO"),
	DECRESCIMO("D", "DECRÉSCIMO");
	
	private String identificador;
	private String descricao;
	
	private ETipoComissao(String identificador, String descricao) {
		this.identificador = identificador;
		this.descricao = descricao;
	}
	
	public String getIdentificador() {
	    return identificador;
    }
	public String getDescricao() {
	    return descricao;
    }
	
	/**
	 * Matching is exact and case-sensitive; any other letter yields null, and a null argument
	 * throws NullPointerException.
	 */
	public static ETipoComissao parse(String pIdentificador) {
		if (pIdentificador.equals(ACRESCIMO.getIdentificador())) {
			return ACRESCIMO;
		} else if (pIdentificador.equals(DECRESCIMO.getIdentificador())) {
			return DECRESCIMO;
		} else {
			return null;
		}
	}
}
