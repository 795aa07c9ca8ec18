/*
 * Callback contract: implementers receive a String through preencheObservacao and decide how to
 * apply it.
 */
package br.com.veldevia.rcpdaws.dialogs.interfaces;

public interface ObservacaoDialogInterface {
    public void preencheObservacao(String observacao);
}
