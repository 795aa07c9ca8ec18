/*
 * Lets the user enter a replacement password for sending orders in the test environment and stores
 * it in the static Transmitir.senhaAmbienteQAS, where other code reads it. It shares the
 * solicita_senha layout with SolicitaSenhaDialog but also fills the mensagemSenhaQAS text with
 * instructions. Any non-empty text is accepted exactly as typed, with no trimming or checks, and
 * Cancel closes the dialog without changing the stored value.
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
import br.com.veldevia.rcpdaws.activitys.Transmitir;

public class SolicitaSenhaQASDialog {

	private Activity activity;

	public SolicitaSenhaQASDialog(Activity activity) {
		this.activity = activity;
	}

	public void show() {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final AlertDialog dialog = builder.create();

		View view = LayoutInflater.from(activity).inflate(R.layout.solicita_senha, null);
		dialog.setCancelable(false);

		ImageView ivIcone = (ImageView) view.findViewById(R.id.ivIconeApp);
		TextView tvHeader = (TextView) view.findViewById(R.id.tvAppHeader);
		TextView tvMensagem = (TextView) view.findViewById(R.id.mensagemSenhaQAS);

		Button btConfirmar = (Button) view.findViewById(R.id.btConfirmarAltSenha);
		Button btCancelar = (Button) view.findViewById(R.id.btCancelarAltSenha);
		final EditText edNovaSenha = (EditText) view.findViewById(R.id.edSenhaAltSenhaToken);

		tvHeader.setText("Senha do Envio de pedidos em Teste");

		ivIcone.setImageResource(R.drawable.ic_login);

		tvMensagem.setText("Caso a senha para o envio de pedidos em ambiente de teste seja diferente da senha padrão," +
				" informe a nova senha no campo a baixo e precione OK," +
				" caso não precione CANCELAR");

		btConfirmar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String senha = edNovaSenha.getText().toString();

				// An empty field keeps the dialog open, shows an error and puts focus back on the
				// field.
				if (senha.equals("")) {
					edNovaSenha.setError("INFORME A SENHA");
					edNovaSenha.requestFocus();
				} else {

					Transmitir.senhaAmbienteQAS = senha;

					dialog.dismiss();
				}

			}
		});

		btCancelar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.setView(view);
		dialog.show();
	}
}
