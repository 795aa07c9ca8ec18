/*
 * Because getCodigo returns name(), renaming a constant leaves stored codes unmatched.
 */
package br.com.veldevia.rcpd.model;

/**
 * ST calculation types an order can take. The code stored in the order's calculoST is the
 * constant's name, and the name is also what a spinner shows.
 */
public enum TipoST {
    P0, P1, Y3, Y4, Y5, Y6;

    public String getCodigo() {
        return name();
    }
}
