/*
 * Validity states of a commercial condition (active, inactive or limited to a period), each with a
 * one-letter identifier and a label.
 */
package br.com.veldevia.rcpdaws.rules.enumerator;

public enum EVigenciaCondComercial {

	ATIVO("A", "ATIVO"),
	INATIVO("I", "INAATIVO"),
	PERIODO("P", "PERÍODO");
	
	private String identificador;
	private String descricao;
	
	private EVigenciaCondComercial(String identificador, String descricao) {
		this.identificador = identificador;
		this.descricao = descricao;
	}
	
	public String getDescricao() {
	    return descricao;
    }
	public String getIdentificador() {
	    return identificador;
    }
	/**
	 * Tries each identifier in turn with exact equality; any other value returns null, and calling
	 * with null throws NullPointerException.
	 */
	public static EVigenciaCondComercial parse(String pIdentificador) {
		if (pIdentificador.equals(ATIVO.getIdentificador())) {
			return ATIVO;
		} else if (pIdentificador.equals(INATIVO.getIdentificador())) {
			return INATIVO;
		} else if (pIdentificador.equals(PERIODO.getIdentificador())) {
			return PERIODO;
		} else {
			return null;
		}
	}
	
}
