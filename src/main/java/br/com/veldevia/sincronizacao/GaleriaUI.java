/*
 * Callback interface with a single no-argument method, atualizaGaleria.
 */
package br.com.veldevia.sincronizacao;

public interface GaleriaUI {
	void atualizaGaleria();

}
