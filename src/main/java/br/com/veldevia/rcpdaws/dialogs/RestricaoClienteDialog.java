/*
 * Shows a one-button warning that the client has a credit restriction and that changing the
 * payment condition may get the order rejected. It reuses the generic dialog_mensagem_default
 * layout, hides the negative button and disables cancel, so Ok is the only way to close it. The
 * device vibrates for one second as the dialog appears, and nothing is returned to the caller.
 */
package br.com.veldevia.rcpdaws.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.veldevia.rcpdaws.R;

public class RestricaoClienteDialog {
	
	private Activity activity;
	
	public RestricaoClienteDialog(Activity activity) {
		this.activity = activity;
	}
	
	public void show() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final AlertDialog dialog = builder.create();
		
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_mensagem_default, null);
		dialog.setCancelable(false);
		
		ImageView ivIcone = (ImageView) view.findViewById(R.id.ivIconeApp);
		TextView tvHeader = (TextView) view.findViewById(R.id.tvAppHeader);
		Button btPositivo = (Button) view.findViewById(R.id.btPositivo);
		Button btNegativo = (Button) view.findViewById(R.id.btNegativo);
		TextView tvMensagem = (TextView) view.findViewById(R.id.tvMensagem);
		
		tvHeader.setText(activity.getString(R.string.atencao));
		
		ivIcone.setImageResource(R.drawable.ic_atencao_b);
		
		btNegativo.setVisibility(View.GONE);
		btPositivo.setText("Ok");
		
		tvMensagem.setText("Cliente com restrição!\nCaso altere a condição de pagamento,\no pedido poderá ser reprovado pelo\nSetor de Crédito.\nSolicite uma análise.");
		
		// Ok only closes the dialog; no shared state changes.
		btPositivo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});
		
		Vibrator vibrator = (Vibrator)activity.getSystemService(Activity.VIBRATOR_SERVICE);
        vibrator.vibrate(1000);
		
		dialog.setView(view);
		dialog.show();
	}
}
