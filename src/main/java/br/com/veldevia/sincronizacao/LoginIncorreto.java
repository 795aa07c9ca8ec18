/*
 * Unchecked exception with a fixed message for a wrong login or password.
 */
package br.com.veldevia.sincronizacao;

public class LoginIncorreto extends RuntimeException {

    public LoginIncorreto() {
        super("Login ou senha incorretos. Verifique!");
    }

}
