/*
 * Starts the password-change flow. The user enters a user name and then either requests a token or
 * says one is already in hand, and both paths end in AlterarSenhaDialog for that user. Requesting
 * runs TokenTask with the user name and keeps this dialog open until the task calls back, which
 * dismisses it and shows the next dialog. onCancel is passed on to AlterarSenhaDialog, and this
 * dialog also runs it when the user cancels, after closing.
 */
package br.com.veldevia.rcpdaws.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.tasks.TokenTask;
import br.com.veldevia.rcpdaws.tasks.interfaces.ExecuteTask;

public class SolicitarTokenDialog {
	
	private Activity activity;
	private ExecuteTask onCancel;
	
	public SolicitarTokenDialog(Activity activity, ExecuteTask onCancel) {
		this.activity = activity;
		this.onCancel = onCancel;
	}
	
	public void show() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final AlertDialog dialog = builder.create();
		
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_solicitar_token, null);
		dialog.setCancelable(false);
		
		ImageView ivIcone = (ImageView) view.findViewById(R.id.ivIconeApp);
		TextView tvHeader = (TextView) view.findViewById(R.id.tvAppHeader);
		Button btSolicToken = (Button) view.findViewById(R.id.btSolicToken);
		Button btPossuiToken = (Button) view.findViewById(R.id.btPossuiToken);
		Button btCancelarSolicToken = (Button) view.findViewById(R.id.btCancelarSolicToken);
		final EditText edUsuario = (EditText) view.findViewById(R.id.edUsuarioSolicToken);
		
		tvHeader.setText("Alteração Senha");
		
		ivIcone.setImageResource(R.drawable.ic_login);
		
		AndroidUtils.hideKeyboard(edUsuario, activity,dialog.getWindow());
		
		btSolicToken.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final String usuario = edUsuario.getText().toString();
				
				// Both action buttons require a non-empty user name; the text is not trimmed, so a
				// name of only spaces passes.
				if(usuario.equals("")) {
					
					edUsuario.setError("INFORME O USUÁRIO!");
					edUsuario.requestFocus();
					
				} else {
					
					// This dialog is dismissed only inside this callback, so it stays on screen
					// while the token request runs.
					ExecuteTask onTokenRequested = new ExecuteTask() {
						
						@Override
						public void execute() {
							dialog.dismiss();
							new AlterarSenhaDialog(activity, onCancel,usuario).show();
						}
					};
					
					new TokenTask(activity, onTokenRequested).execute(usuario);
				}
			}
		});
		
		btPossuiToken.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String usuario = edUsuario.getText().toString();
				
				if(usuario.equals("")) {
					
					edUsuario.setError("INFORME O USUÁRIO!");
					edUsuario.requestFocus();
					
				} else {
					// Skips the token request and goes straight to the password change for the
					// typed user.
					dialog.dismiss();
					new AlterarSenhaDialog(activity, onCancel,usuario).show();
				}
			}
		});
		
		btCancelarSolicToken.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismisses first, then hands control back to the caller through onCancel.
				dialog.dismiss();
				onCancel.execute();
			}
		});
		
		dialog.setView(view);
		dialog.show();
	}

}
