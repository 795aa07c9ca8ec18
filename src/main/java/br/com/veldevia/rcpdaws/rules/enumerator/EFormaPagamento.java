package br.com.veldevia.rcpdaws.rules.enumerator;

public enum EFormaPagamento {

	/**
	 * "E", the code Historico shows as "Carteira".
	 */
	CARTEIRA("Carteira", "E");

	private String descricao;
	private String identificador;

	private EFormaPagamento(String descricao, String identificador) {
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
