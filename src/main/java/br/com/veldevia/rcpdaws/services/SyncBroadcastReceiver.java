/*
 * Receiver that logs each broadcast and starts DocumentsUploadSyncService only when AndroidUtils
 * reports a network connection; otherwise the broadcast is dropped.
 */
package br.com.veldevia.rcpdaws.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;

public class SyncBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("RCPD", "ENTROU NO BROADCAST");
        if(AndroidUtils.Network.haveConnection(context))
            context.startService(new Intent(context, DocumentsUploadSyncService.class));

    }
}
