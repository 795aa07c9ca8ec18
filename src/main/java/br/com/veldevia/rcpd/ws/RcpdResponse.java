/*
 * Holds the reply's message field, with a getter but no setter.
 */
package br.com.veldevia.rcpd.ws;

/**
 * The server's reply to a ws request, read from JSON; message is the text shown to the user.
 */
public class RcpdResponse {

    private String message;

    public String getMessage() {
        return message;
    }

}
