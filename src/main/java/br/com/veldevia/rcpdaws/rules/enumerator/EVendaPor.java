/*
 * Who carries out the sale, as a readable description plus a one-letter identifier; parse turns
 * that letter back into its constant.
 */
package br.com.veldevia.rcpdaws.rules.enumerator;

public enum EVendaPor {
	EMPRESA("Empresa", "E"),
	OPERADOR_LOGISTICO("Operador Logístico", "O");
	
	private String descricao;
	private String identificador;
	
	private EVendaPor(String descricao, String identificador) {
		this.descricao = descricao;
		this.identificador = identificador;
	}
	
	public String getDescricao() {
	    return descricao;
    }
	public String getIdentificador() {
	    return identificador;
    }
	
	/**
	 * Compares the letter exactly, so lowercase input returns null, and a null argument throws
	 * NullPointerException.
	 */
	public static EVendaPor parse(String pIdentificador) {
		if (pIdentificador.equals(EMPRESA.getIdentificador())) {
			return EMPRESA;
		} else if (pIdentificador.equals(OPERADOR_LOGISTICO.getIdentificador())) {
			return OPERADOR_LOGISTICO;
		} else {
			return null;
		}
	}

	
}
