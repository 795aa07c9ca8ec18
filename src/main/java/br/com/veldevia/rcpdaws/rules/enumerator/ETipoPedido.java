/*
 * Order types, each pairing a one-letter identifier with an origin code; parse converts the
 * identifier back into a constant.
 */
package br.com.veldevia.rcpdaws.rules.enumerator;

public enum ETipoPedido {

	NORMAL("N", "YBOR"),
	BONIFICADO("B", "YBON");
	
	private String codOrigem;
	private String identificador;
	
	private ETipoPedido(String identificador, String codOrigem) {
		this.codOrigem = codOrigem;
		this.identificador = identificador;
	}

	
	public String getIdentificador() {
	    return identificador;
    }
	
	public String getCodOrigem() {
		return codOrigem;
	}
	
	/**
	 * Matching is exact and case-sensitive; unknown letters return null, and a null argument
	 * throws NullPointerException.
	 */
	public static ETipoPedido parse(String pIdentificador) {
		if (pIdentificador.equals(NORMAL.getIdentificador())) {
			return NORMAL;
		} else if (pIdentificador.equals(BONIFICADO.getIdentificador())) {
			return BONIFICADO;
		} else {
			return null;
		}
	}

}
