/*
 * Started service that, on each start command, builds an AtualizadorDados from the shared Globals
 * URL, credentials and envioDocsFragment.
 */
package br.com.veldevia.rcpdaws.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.sincronizacao.AtualizadorDados;

public class DocumentsUploadSyncService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The instance is kept nowhere, so only its construction acts here.
        AtualizadorDados atD = new AtualizadorDados(this, Globals.urlBase, Globals.usuario, Globals.senha, Globals.envioDocsFragment);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
