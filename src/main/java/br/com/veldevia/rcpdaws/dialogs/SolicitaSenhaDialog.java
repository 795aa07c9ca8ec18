/*
 * Asks for the password that unlocks switching environments and checks it against a value computed
 * from the device clock at the moment of the click. A match sets the static
 * Transmitir.acessoLiberadoTrocaAmbiente flag and closes the dialog. A mismatch shows an error
 * through a MessageDialog on the activity of Globals.envioPedidoFragment and leaves this dialog
 * open for another try. Cancel closes the dialog without touching the flag.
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
import br.com.veldevia.rcpdaws.android.utils.Globals;

import java.util.Calendar;
import java.util.Date;

public class SolicitaSenhaDialog {

	private Activity activity;

	public SolicitaSenhaDialog(Activity activity) {
		this.activity = activity;
	}

	public void show() {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final AlertDialog dialog = builder.create();

		View view = LayoutInflater.from(activity).inflate(R.layout.solicita_senha, null);
		dialog.setCancelable(false);

		ImageView ivIcone = (ImageView) view.findViewById(R.id.ivIconeApp);
		TextView tvHeader = (TextView) view.findViewById(R.id.tvAppHeader);
		Button btConfirmar = (Button) view.findViewById(R.id.btConfirmarAltSenha);
		Button btCancelar = (Button) view.findViewById(R.id.btCancelarAltSenha);
		final EditText edNovaSenha = (EditText) view.findViewById(R.id.edSenhaAltSenhaToken);

		tvHeader.setText("Informe a Senha Para a Troca de Ambiente");

		ivIcone.setImageResource(R.drawable.ic_login);

		btConfirmar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String senha = edNovaSenha.getText().toString();

				if (senha.equals("")) {
					edNovaSenha.setError("INFORME A SENHA");
					edNovaSenha.requestFocus();
				} else {

					// The expected value is year minus (day + 1 + month + hour), with the month
					// counted from 1 and the hour on the 24-hour clock. For day 10, month 3 and
					// hour 14 it is the year minus 28. Because it changes every hour, the same
					// input can fail an hour later.
					Calendar calendario = Calendar.getInstance();
					calendario.setTime(new Date());

					int dia = calendario.get(Calendar.DAY_OF_MONTH);
					int mes = calendario.get(Calendar.MONTH) + 1;
					int ano = calendario.get(Calendar.YEAR);
					int hora = calendario.get(Calendar.HOUR_OF_DAY);

					// Expected password is derived from the current date and hour
					String senhaGerada = (ano - ((dia + 1) + mes + hora)) + "";

					// Compared as raw text with no trimming, so leading or trailing spaces cause a
					// mismatch.
					if (!senha.equals(senhaGerada)) {
						// Needs Globals.envioPedidoFragment to be set and attached to an activity
						// at this point.
						new MessageDialog(Globals.envioPedidoFragment.getActivity()).showOkMessage("Atenção", "Senha Incorreta!");

					} else {

						// In this branch the comparison is always true, so the flag is set to
						// true.
						Transmitir.acessoLiberadoTrocaAmbiente = senha.equals(senhaGerada);

						dialog.dismiss();
					}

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
