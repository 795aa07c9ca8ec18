/*
 * Single-method callback contract: implementers put the work to run in execute().
 */
package br.com.veldevia.rcpdaws.dialogs.interfaces;

public interface DialogAction {
    void execute();
}
