/*
 * Shows a non-cancelable warning with a single Ok button, stating that the customer has a
 * restriction and may only buy with cash payment. Unlike ClienteRestricaoDialog, it takes no
 * action and does not vibrate; Ok only dismisses it.
 */
package br.com.veldevia.rcpdaws.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.veldevia.rcpdaws.R;

public class DialogPercentualComissaoActivity {
	private Activity activity;

	public DialogPercentualComissaoActivity(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_mensagem_default, null);

		dialog.setCancelable(false);

		final ImageView ivIcone = (ImageView) view.findViewById(R.id.ivIconeApp);
		final TextView tvHeader = (TextView) view.findViewById(R.id.tvAppHeader);
		final Button btPositivo = (Button) view.findViewById(R.id.btPositivo);
		final Button btNegativo = (Button) view.findViewById(R.id.btNegativo);
		final TextView tvMensagem = (TextView) view.findViewById(R.id.tvMensagem);

		tvHeader.setText(activity.getString(R.string.atencao));
		ivIcone.setImageResource(R.drawable.ic_atencao_b);
		// The default message layout has a second button. It is hidden so Ok is the only way to
		// close the dialog, since setCancelable(false) blocks back and outside taps.
		btNegativo.setVisibility(View.GONE);

		btPositivo.setText("Ok");
		tvMensagem.setText("Cliente com restrição! Apenas Venda à Vista");
		
		btPositivo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The inflated view is attached just before show, so the texts and the listener set above
		// are already in place.
		dialog.setView(view);
		dialog.show();
	}
}
