/*
 * Orders CabecalhoCombo entries by code, or by description after setMode(DESCRICAO). The mode
 * starts at CODIGO, and any value other than DESCRICAO also falls back to code ordering.
 */
package br.com.veldevia.rcpdaws.rules;

import br.com.veldevia.rcpd.model.CabecalhoCombo;

import java.util.Comparator;

public class ComboComparator implements Comparator<CabecalhoCombo> {

    public static final byte CODIGO = 1;
    public static final byte DESCRICAO = 2;
    private byte mode = CODIGO;

    public void setMode(byte mode) {
        this.mode = mode;
    }

    @Override
    public int compare(CabecalhoCombo t, CabecalhoCombo t1) {
        // A null argument, or any throwable raised while comparing (such as a null code or
        // description), yields 0. Such entries then count as equal to everything.
        try {
            if (t != null && t1 != null && t instanceof CabecalhoCombo && t1 instanceof CabecalhoCombo) {
                if (mode == DESCRICAO)
                    return t.getDescricao().compareTo(t1.getDescricao());
                else
                    return t.getCodigo().compareTo(t1.getCodigo());
            } else
                return 0;
        } catch (Throwable e) {
            // nada
        }
        return 0;
    }
}
