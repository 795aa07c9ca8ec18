/*
 * Parameterless callback that PasswordTask and TokenTask invoke after success.
 */
package br.com.veldevia.rcpdaws.tasks.interfaces;

public interface ExecuteTask {
    void execute();
}
