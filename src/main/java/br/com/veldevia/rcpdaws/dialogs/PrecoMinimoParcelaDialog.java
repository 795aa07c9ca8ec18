/*
 * Shows a non-cancelable warning message with a single "Retornar" button. Pressing it sets
 * RESULT_OK on the host activity with that activity's own intent, finishes the activity and closes
 * the dialog. Each show call builds a fresh dialog and vibrates the device for one second before
 * displaying it.
 */
package br.com.veldevia.rcpdaws.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.veldevia.rcpdaws.R;

public class PrecoMinimoParcelaDialog {

    private Activity activity;

    public PrecoMinimoParcelaDialog(Activity activity) {

        this.activity = activity;
    }

    public void show(String mensagem) {

        final AlertDialog builder = new AlertDialog.Builder(activity).create();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_mensagem_default, null);
        builder.setCancelable(false);

        ImageView ivIconeApp = (ImageView) view.findViewById(R.id.ivIconeApp);
        TextView tvHeader = (TextView) view.findViewById(R.id.tvAppHeader);

        final Button btPositivo = (Button) view.findViewById(R.id.btPositivo);
        Button btNegativo = (Button) view.findViewById(R.id.btNegativo);
        TextView tvMensagem = (TextView) view.findViewById(R.id.tvMensagem);

        tvHeader.setText(activity.getString(R.string.atencao));
        ivIconeApp.setImageResource(R.drawable.ic_atencao_b);

        btNegativo.setText("Retornar");
        // The positive button is hidden, and since the dialog cannot be cancelled, Retornar is the
        // only way out.
        btPositivo.setVisibility(View.GONE);
        tvMensagem.setText(mensagem);

        btNegativo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity's own intent goes back as result data, so whatever it carries
                // reaches the activity that started it.
                activity.setResult(Activity.RESULT_OK, activity.getIntent());
                activity.finish();

                // Dismissal comes after finish, closing the dialog as the activity shuts down.
                builder.dismiss();

            }
        });

        // start the vibrator
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The one-second vibration runs on every show, before the dialog appears.
        vibrator.vibrate(1000);

        builder.setView(view);
        builder.show();
    }
}
