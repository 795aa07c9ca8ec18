/*
 * Tells the user that the client has an exclusive promotion and, on Ok, opens
 * PromoExclusivaActivity for a result. The dialog vibrates for one second as it appears, hides its
 * negative button and cannot be cancelled, so Ok is the only way to close it. packageContext
 * builds the Intent, while activity inflates the view, hosts the dialog and starts the new screen,
 * so the result returns to that activity.
 */
package br.com.veldevia.rcpdaws.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.IniciarPedido;
import br.com.veldevia.rcpdaws.activitys.PromoExclusivaActivity;
import br.com.veldevia.rcpdaws.android.utils.GifImageView;
import br.com.veldevia.rcpdaws.android.utils.Globals;

public class PromocaoExclusivaDialog {
	
	private Activity activity;
	private Context packageContext;
	
	public PromocaoExclusivaDialog(Context pt, Activity activity) {
		this.packageContext = pt;
		this.activity = activity;
	}
	
	public void show() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final AlertDialog dialog = builder.create();
		
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_promocao_exclusiva, null);
		dialog.setCancelable(false);
		
		GifImageView t = (GifImageView)view.findViewById(R.id.gvGiroflexD);
		t.setGifImageResource(R.drawable.giroflex);
		
		ImageView ivIcone = (ImageView) view.findViewById(R.id.ivIconeApp);
		TextView tvHeader = (TextView) view.findViewById(R.id.tvAppHeader);
		Button btPositivo = (Button) view.findViewById(R.id.btPositivo);
		Button btNegativo = (Button) view.findViewById(R.id.btNegativo);
		TextView tvMensagem = (TextView) view.findViewById(R.id.tvMensagem);
		
		tvHeader.setText("Promoção Exclusiva!!!!");
		
		ivIcone.setImageResource(R.drawable.ic_atencao_b);
		
		btNegativo.setVisibility(View.GONE);
		btPositivo.setText("Ok");
		
		tvMensagem.setText("Foi identificado uma promoção exclusiva para o cliente!");
		
		btPositivo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				IniciarPedido.editarPromoExclusiva = false;
				// The same number is stored in Globals.codigoItent and used as the request code
				// below, so both identify this launch; the flag is cleared first so the promotion
				// screen is not opened for editing.
				Globals.codigoItent = 1292;
				 
				Intent i = new Intent(packageContext,PromoExclusivaActivity.class);
				activity.startActivityForResult(i,1292);
				dialog.dismiss();
			}
		});
		
		// Vibrates for 1000 ms just before the dialog is shown.
		Vibrator vibrator = (Vibrator)activity.getSystemService(Activity.VIBRATOR_SERVICE);
		vibrator.vibrate(1000);
		
		dialog.setView(view);
		dialog.show();
		
	}
}
