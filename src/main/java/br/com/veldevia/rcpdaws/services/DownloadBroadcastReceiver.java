/*
 * Receiver that builds an AtualizadorDados with the global base URL and a user and password, taken
 * from shared preferences when both are stored and from Globals otherwise.
 */
package br.com.veldevia.rcpdaws.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.SharedPreferencesManager;
import br.com.veldevia.sincronizacao.AtualizadorDados;

public class DownloadBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String usuario = SharedPreferencesManager.getStringPreference(context, "userKey");
        String senha = SharedPreferencesManager.getStringPreference(context, "passwordKey");

        // If either stored value is empty, both fall back to Globals together, so a stored user is
        // never paired with the global password.
        if(usuario.equals("") || senha.equals("")){
            usuario = Globals.usuario;
            senha = Globals.senha;
        }
        AtualizadorDados atD = new AtualizadorDados(context, Globals.urlBase, usuario, senha);
    }


}
