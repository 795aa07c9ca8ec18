/*
 * Compares Cliente objects for sorting, by getCodigo when built with CODIGO and otherwise by
 * getRazaoSocial. The same instance counts as equal, and a null client sorts before any non-null
 * one.
 */
package br.com.veldevia.rcpdaws.android.utils;

import br.com.veldevia.rcpd.model.Cliente;

import java.util.Comparator;

public class ClienteSorter implements Comparator<Cliente> {
    public static final int CODIGO = 0;
    public static final int RAZAO_SOCIAL = 1;

    private int modo;

    public ClienteSorter(int modo) {
        this.modo = modo;
    }

    @Override
    public int compare(Cliente c1, Cliente c2) {
        if (c1 == c2) {
            return 0;
        }

        if (c1 == null && c2 != null) {
            return -1;
        }

        if (c2 == null && c1 != null) {
            return 1;
        }

        // Any mode other than CODIGO, not only RAZAO_SOCIAL, compares by razão social.
        if (modo == CODIGO) {
            return c1.getCodigo().compareTo(c2.getCodigo());
        }
        else {
            return c1.getRazaoSocial().compareTo(c2.getRazaoSocial());
        }
    }
}
