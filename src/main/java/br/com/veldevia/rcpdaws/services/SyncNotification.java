/*
 * Builds and posts a system notification with a given title, text and id, optionally with an
 * indeterminate progress bar, and can later cancel it by that id. showNotification must run before
 * closeNotification, because only showNotification fetches the NotificationManager that cancel
 * uses.
 */
package br.com.veldevia.rcpdaws.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import br.com.veldevia.rcpdaws.R;

public class SyncNotification {

    private Context mContext;
    private boolean progresso;
    private String titulo;
    private String texto;
    private int id;
    private static final String CHANNEL_ID = "channel_id";
    private NotificationManager mgr = null;

    public SyncNotification(Context context, String titulo, String texto, int id, boolean progresso) {
        this.mContext = context;
        this.titulo = titulo;
        this.id = id;
        this.texto = texto;
        this.progresso = progresso;
    }

    public void showNotification() {
        mgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android 8.0 notifications need a channel; creating a channel with an id that
        // already exists leaves it unchanged.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String NAME = "Channel Name";
            NotificationChannel chan = new NotificationChannel(CHANNEL_ID,
                    NAME, NotificationManager.IMPORTANCE_DEFAULT);

            mgr.createNotificationChannel(chan);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.rcpd_48)
                .setContentTitle(titulo)
                .setContentText(texto)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        if (progresso) {
            // Max and progress of 0 with indeterminate true show an animated bar instead of a
            // percentage.
            builder.setProgress(0, 0, true);
        }

        // Timings in milliseconds, alternating off and on: wait 100, vibrate 200, wait 100,
        // vibrate 500.
        long[] pattern = new long[]{100, 200, 100, 500};
        builder.setVibrate(pattern);
        // Posting again with the same id replaces the earlier notification.
        mgr.notify(id, builder.build());
    }

    public void closeNotification() {
        mgr.cancel(id);
    }

}
