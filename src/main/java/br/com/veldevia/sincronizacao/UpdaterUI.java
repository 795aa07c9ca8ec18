/*
 * Callback for showing a message to the user, with or without a title.
 */
package br.com.veldevia.sincronizacao;

public interface UpdaterUI {
	void showMessage(String text);
	void showMessage(String title, String text);
}
