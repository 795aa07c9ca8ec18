/*
 * Carries the four values of a password-change request, each set through its own setter. The class
 * has no getters, so outside the class its values can only be written.
 */
package br.com.veldevia.rcpd.ws.senha;

/**
 * Body of a password change: the token sent to the representative, the new password and its
 * confirmation.
 */
public class AlteracaoSenhaParam {

    private String representante;
    private String senha;
    private String confirmacaoSenha;
    private String token;

    public void setRepresentante(String representante) {
        this.representante = representante;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public void setConfirmacaoSenha(String confirmacaoSenha) {
        this.confirmacaoSenha = confirmacaoSenha;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
