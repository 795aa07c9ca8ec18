/*
 * Commission limit entry holding a value, a commission and an st amount. It sorts by commission in
 * descending order.
 */
package br.com.veldevia.rcpdaws.rules;

import java.io.Serializable;

public class LimiteComissao implements Serializable, Comparable {

    public double valor;
    public double comissao;
    public double st;

    public LimiteComissao(double valor, double comissao, double st) {
        this.valor = valor;
        this.comissao = comissao;
        this.st = st;
    }    

    @Override
    public int compareTo(Object o) {
        LimiteComissao second = (LimiteComissao) o;
        // A higher commission sorts first, so comissao 5 against 3 returns -1. Through the raw
        // Comparable, a non-LimiteComissao argument throws ClassCastException.
        if (this.comissao > second.comissao) {
            return -1;
        } else if (this.comissao < second.comissao) {
            return 1;
        } else {
            return 0;
        }
    }
}
