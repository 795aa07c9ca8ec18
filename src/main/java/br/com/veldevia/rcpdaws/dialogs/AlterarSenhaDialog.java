/*
 * Shows a non-cancelable password-change form for one representative, checks that the token, new
 * password and confirmation are filled in, and passes them to PasswordTask as an
 * AlteracaoSenhaParam. The callback given to the task closes the form and shows a success message.
 * Only when that message is acknowledged is the new password written to shared preferences and to
 * the local VendedorDAO record. The onCancel task is the caller's continuation: it runs after
 * Cancelar and after the success message, so both exits lead to it.
 */
package br.com.veldevia.rcpdaws.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.veldevia.rcpd.ws.senha.AlteracaoSenhaParam;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.android.utils.SharedPreferencesManager;
import br.com.veldevia.rcpdaws.bd.local.VendedorDAO;
import br.com.veldevia.rcpdaws.dialogs.interfaces.DialogAction;
import br.com.veldevia.rcpdaws.tasks.PasswordTask;
import br.com.veldevia.rcpdaws.tasks.interfaces.ExecuteTask;

public class AlterarSenhaDialog {
	private ExecuteTask onCancel;
	private Activity activity;
	private String representante;

	public AlterarSenhaDialog(Activity activity, ExecuteTask onCancel, String codRepresentante) {
		this.activity = activity;
		this.onCancel = onCancel;
		this.representante = codRepresentante;
	}

	public void show() {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_alterar_senha, null);
		// Back and outside taps can't close the form, so the only exits are the two buttons, and
		// each of them ends by running onCancel.
		dialog.setCancelable(false);

		ImageView ivIcone = (ImageView) view.findViewById(R.id.ivIconeApp);
		TextView tvHeader = (TextView) view.findViewById(R.id.tvAppHeader);
		Button btConfirmar = (Button) view.findViewById(R.id.btConfirmarAltSenha);
		Button btCancelar = (Button) view.findViewById(R.id.btCancelarAltSenha);

		final EditText edToken = (EditText) view.findViewById(R.id.edTokenAltSenhaToken);
		final EditText edNovaSenha = (EditText) view.findViewById(R.id.edSenhaAltSenhaToken);
		final EditText edConfNovaSenha = (EditText) view.findViewById(R.id.edConfSenhaAltSenhaToken);

		tvHeader.setText("Alteração Senha");
		ivIcone.setImageResource(R.drawable.ic_login);

		AndroidUtils.hideKeyboard(edToken, activity, dialog.getWindow());

		btConfirmar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String token = edToken.getText().toString();
				final String senha = edNovaSenha.getText().toString();
				String confirmacao = edConfNovaSenha.getText().toString();

				// Fields are checked in screen order, and the first empty one gets the error and
				// the focus. The password and confirmation are not compared here; both are passed
				// on in the parameter.
				if(token.equals("")) {
					edToken.setError("INFORME O TOKEN");
					edToken.requestFocus();
					return;
				}

				if(senha.equals("")) {
					edNovaSenha.setError("INFORME A SENHA");
					edNovaSenha.requestFocus();
					return;
				}

				if(confirmacao.equals("")) {
					edConfNovaSenha.setError("REDIGITE A SENHA");
					edConfNovaSenha.requestFocus();
					return;
				}

				ExecuteTask callback = new ExecuteTask() {

					@Override
					public void execute() {
						// This dismiss runs before the local MessageDialog named dialog is
						// declared, so it still closes the outer form.
						dialog.dismiss();
						MessageDialog dialog = new MessageDialog(activity);
						dialog.showOkMessage("Sucesso!", "Senha alterada com sucesso!", new DialogAction() {

							@Override
							public void execute() {
								// SAVE THE NEW PASSWORD
								SharedPreferencesManager.saveStringPreference(activity, "passwordKey", senha);
								SQLiteDatabase bancoLocal = ((AplicacaoRCPD) activity.getApplication()).getBancoLocal();
								VendedorDAO vendDAO = new VendedorDAO(bancoLocal);
								vendDAO.updateSenha(representante, senha);
								// onCancel runs only after both the preference and the database
								// row hold the new password.
								onCancel.execute();
							}
						});
					}
				};
				AlteracaoSenhaParam param = new AlteracaoSenhaParam();
				param.setRepresentante(representante);
				param.setSenha(senha);
				param.setConfirmacaoSenha(confirmacao);
				param.setToken(token);
				// The form stays open while the task runs and is closed only from the callback, so
				// if the task never invokes it, the entered values stay on screen.
				PasswordTask task = new PasswordTask(activity, callback);
				task.execute(param);
			}
		});

		btCancelar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				onCancel.execute();
			}
		});
		
		dialog.setView(view);
		dialog.show();
	}
}
