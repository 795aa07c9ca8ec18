/*
 * Serializable holder for pending items: two flags and a list of messages that starts empty.
 */
package br.com.veldevia.rcpdaws.android.modelo;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class InfosPendencia implements Serializable {

    public boolean impede = false;
    public List<String> pendencias = new LinkedList<>();
    public boolean docAVencer = false;

}
