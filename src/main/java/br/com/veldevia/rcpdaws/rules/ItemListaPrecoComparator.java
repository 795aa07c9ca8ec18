/*
 * Orders ItemListaPreco entries by product code, or by description after setMode(DESCRICAO). Any
 * other mode value falls back to product code.
 */
package br.com.veldevia.rcpdaws.rules;

import java.util.Comparator;

public class ItemListaPrecoComparator
        implements Comparator<ItemListaPreco> {

    public static final byte CODIGO = 1;
    public static final byte DESCRICAO = 2;
    private byte mode = CODIGO;

    public void setMode(byte mode) {
        this.mode = mode;
    }

    @Override
    public int compare(ItemListaPreco t, ItemListaPreco t1) {
        // A null argument, or a null codProduto or descricao field, makes the comparison return 0
        // instead of throwing.
        try {
            if (t != null && t1 != null && t instanceof ItemListaPreco && t1 instanceof ItemListaPreco) {
                if (mode == DESCRICAO) {
                    return t.descricao.compareTo(t1.descricao);
                } else {
                    return t.codProduto.compareTo(t1.codProduto);
                }
            } else {
                return 0;
            }
        } catch (Throwable e) {
            // nada
        }
        return 0;
    }
}
