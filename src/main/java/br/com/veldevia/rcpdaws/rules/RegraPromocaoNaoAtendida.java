/*
 * Checked exception carrying a caller-supplied message. Exception is already Serializable, so the
 * explicit interface adds nothing.
 */
package br.com.veldevia.rcpdaws.rules;

import java.io.Serializable;

public class RegraPromocaoNaoAtendida extends Exception
        implements Serializable {

    public RegraPromocaoNaoAtendida(String msg) {
        super(msg);
    }
}
