/*
 * Callback interface whose single method accepts any number of untyped arguments.
 */
package br.com.veldevia.rcpdaws.tasks.interfaces;

public interface ExecuteTaskWhithParam {
    void execute(Object... params);
}
