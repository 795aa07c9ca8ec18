/*
 * Pairs each special payment condition with its fixed four-character code. getCodigo returns that
 * code for comparison with a condition's code.
 */
package br.com.veldevia.rcpdaws.rules.enumerator;

/**
 * Payment conditions that the rules treat specially, by their 4-character condition code.
 */
public enum ECondPagto {

	/**
	 * "Y553": the code that the screens treat as cash only (restricted customers, payment form
	 * forced to CARTEIRA).
	 */
	A_VISTA("Y553"),
	/**
	 * "Y554": chosen here, the code does not imply it. It must match the server's code of the
	 * no-charge condition.
	 */
	SEM_COBRANCA("Y554");

	private String codigo;

	private ECondPagto(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}
}
