/*
 * Unchecked exception with a fixed Portuguese message saying access could not be validated for the
 * CPF/CNPJ.
 */
package br.com.veldevia.sincronizacao;

@SuppressWarnings("serial")
public class AcessoNegado extends RuntimeException{
	

	public AcessoNegado() {
		super("Não foi possível validar o acesso, verifique o " +
			"CPF/CNPJ estão liberados para a utilização dessa aplicação.");
	}
}
