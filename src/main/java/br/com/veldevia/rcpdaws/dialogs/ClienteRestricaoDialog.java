/*
 * Shows a one-button, non-cancelable warning that the customer has a restriction and may only buy
 * with cash payment, and vibrates the device for one second as it appears. The optional
 * DialogAction runs when Ok is pressed.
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

public class ClienteRestricaoDialog {
	private Activity activity;
	private DialogAction btSimAction;

	public ClienteRestricaoDialog(Activity activity, DialogAction btSimAction) {
		this.activity = activity;
		this.btSimAction = btSimAction;
	}
	
	public void show() {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_mensagem_default, null);
		dialog.setCancelable(false);

		ImageView ivIcone = (ImageView) view.findViewById(R.id.ivIconeApp);
		TextView tvHeader = (TextView) view.findViewById(R.id.tvAppHeader);
		Button btPositivo = (Button) view.findViewById(R.id.btPositivo);
		Button btNegativo = (Button) view.findViewById(R.id.btNegativo);
		TextView tvMensagem = (TextView) view.findViewById(R.id.tvMensagem);

		tvHeader.setText(activity.getString(R.string.atencao));
		ivIcone.setImageResource(R.drawable.ic_atencao_b);
		// The shared message layout has two buttons; hiding the negative one leaves Ok as the only
		// way out.
		btNegativo.setVisibility(View.GONE);
		btPositivo.setText("Ok");		
		
		tvMensagem.setText("Cliente com restrição! Apenas Venda à Vista");
		
		btPositivo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null action is allowed. The action runs before the dialog is dismissed.
				if(btSimAction!=null)
					btSimAction.execute();
				dialog.dismiss();
			}
		});
		 
		// vibrate(1000) takes milliseconds, so this is one second; it needs the VIBRATE
		// permission.
		Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(1000);

		dialog.setView(view);
		dialog.show();
	}
}
