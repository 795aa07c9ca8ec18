/*
 * Shows a non-cancelable confirmation message with "Confirmar" and "Retornar" buttons, each
 * running its optional DialogAction and then closing the dialog. The actions are fixed at
 * construction, while each show call builds a new AlertDialog from the default message layout,
 * vibrates the device for one second and then displays it.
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
import br.com.veldevia.rcpdaws.dialogs.interfaces.DialogAction;

public class ParcelaMinimaDialog{

	private Activity activity;
	private DialogAction btSimAction;
	private DialogAction btNaoAction;

	public ParcelaMinimaDialog (Activity activity, DialogAction btSimAction, DialogAction btNaoAction) {

		this.activity = activity;
		this.btNaoAction = btNaoAction;
		this.btSimAction = btSimAction;
	}
	
	public void show(String mensagem) {
		
		// A new dialog is built per call, so calling show twice stacks two independent dialogs.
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
		btPositivo.setText("Confirmar");
		tvMensagem.setText(mensagem);
		
		btPositivo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Either action may be null; the action runs before dismiss, so it executes while
				// the dialog is still on screen.
				if (btSimAction != null) {
					btSimAction.execute();
				}
				builder.dismiss();
			}
		});
		
		btNegativo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (btNaoAction != null) {
					btNaoAction.execute();
				}
				builder.dismiss();
			}
		});

		// start the vibrator
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The one-second vibration starts just before the dialog is shown, on every call.
        vibrator.vibrate(1000);
		
		builder.setView(view);
		builder.show();
	}
}
