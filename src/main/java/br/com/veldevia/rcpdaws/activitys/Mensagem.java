/*
 * Composes a new message, or edits ListaMensagens.msgAtual when one is set, with subject, text and
 * recipient filled in from it. The recipient spinner lists the support entries in the order of
 * apoios, so a spinner position indexes that list directly. enviar checks the form, fills the
 * message, adds an "N" status, saves the message and returns result 1. cancelar returns 0.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.veldevia.rcpd.model.Apoio;
import br.com.veldevia.rcpd.model.StatusMensagem;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.bd.ApoioDAO;
import br.com.veldevia.rcpdaws.bd.local.MensagemDAO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Mensagem extends Activity {

	private EditText assunto, texto;
	private Spinner spApoios;
	private MensagemDAO msgDao;
	private ApoioDAO apoioDao;
	private List<Apoio> apoios;
	private br.com.veldevia.rcpd.model.Mensagem msg;
	/**
	 * Holds the support names in the same order as apoios, which keeps the spinner positions
	 * aligned with that list.
	 */
	private ArrayList strs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mensagem);
		try {
			spApoios = (Spinner)findViewById(R.id.compor_para);
			assunto = (EditText)findViewById(R.id.compor_assunto);
			texto = (EditText)findViewById(R.id.compor_texto);
			texto.setGravity(Gravity.TOP | Gravity.LEFT);
			msgDao = new MensagemDAO(((AplicacaoRCPD)getApplication()).getBancoLocal());
			apoioDao = new ApoioDAO(((AplicacaoRCPD)getApplication()).getBanco());
			this.msg = ListaMensagens.msgAtual;
			if (this.msg != null) {
				this.assunto.setText(this.msg.getAssunto());
				this.texto.setText(this.msg.getMensagem());
			}
			this.apoios = apoioDao.getApoios();
			this.strs = new ArrayList<String>();
			int posApoio = -1;
			int i = 0;
			for (Apoio p : apoios) {
				strs.add(p.getNome());
				// The recipient is kept as a code string, so each support code is turned into text
				// before the comparison; if several codes match, the last one wins.
				if ((this.msg != null) && String.valueOf(p.getCodigo()).equals(this.msg.getDestinatario())) {
					posApoio = i;
				}
				i++;
			}
			this.spApoios.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, strs));
			((ArrayAdapter)this.spApoios.getAdapter()).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			if (posApoio >= 0) {
				this.spApoios.setSelection(posApoio);
			}
		} catch(Throwable e) {
			e.printStackTrace();
		}
	}

	public void enviar(View view) {
		String assunto = this.assunto.getText().toString();
		String texto  = this.texto.getText().toString();
		int pos = this.spApoios.getSelectedItemPosition();
		// Sending needs a chosen recipient and a subject and text that are not blank after
		// trimming; otherwise the toast below is shown.
		boolean cdt = pos != Spinner.INVALID_POSITION;
		cdt = cdt && (assunto != null) && (assunto.trim().length() != 0);
		cdt = cdt && (texto != null) && (texto.trim().length() != 0);
		if (cdt) {
			if (this.msg == null) {
				this.msg = new br.com.veldevia.rcpd.model.Mensagem();
			}
			// Spinner position and list index agree because both come from the same loop over
			// apoios.
			Apoio p = this.apoios.get(pos);
			this.msg.setAssunto(assunto.trim());
			this.msg.setMensagem(texto.trim());
			// The sender is always the seller code held by the application.
			this.msg.setEmissor(((AplicacaoRCPD)getApplication()).getCodigoVendedor());
			this.msg.setDestinatario(String.valueOf(p.getCodigo()));
			StatusMensagem sta = new StatusMensagem();
			// Every send appends an "N" status after the message's last one: sequence 1 for a new
			// message.
			sta.setSequencia(this.msg.getStatus() == null ? 1 : this.msg.getStatus().size() + 1);
			sta.setStatus("N");
			sta.setDataHora(new Date());
			this.msg.addStatus(sta);
			// A new message is numbered and saved by enviar; an edited one is saved under its number.
			if (ListaMensagens.msgAtual == null) {
				// Publishing the new message in msgAtual makes it the current message in
				// ListaMensagens after this screen closes.
				ListaMensagens.msgAtual = this.msg;
				this.msgDao.enviar(this.msg);
			} else {
				sta.setNumero((int) this.msg.getNumero());
				this.msgDao.insertOrUpdate(Collections.singletonList(this.msg));
			}
			// ListaMensagens refreshes its sent list only when it receives result 1 for request
			// 8374.
			this.setResult(1,this.getIntent()); //ListaMensagens.onActivityResult()
			this.finish();
		} else {
			Toast.makeText(this, "Selecione o destinatário,\ninforme o assunto\ne a mensagem.", Toast.LENGTH_SHORT).show();
		}
	}	
	
	public void cancelar(View view) {
	    this.setResult(0,this.getIntent()); //RESULT_CANCELED
		this.finish();
	}

}
