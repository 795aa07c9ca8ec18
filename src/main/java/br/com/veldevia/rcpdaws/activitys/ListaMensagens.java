/*
 * Lists messages from the local message database in two modes, chosen by a radio group. The
 * received mode marks each row L or N by whether its number is in hmLidas, and the sent mode shows
 * rows by recipient. Tapping a row highlights it, puts it in the static msgAtual and shows its
 * subject, its text and the sender or recipient name. A long tap opens the Mensagem screen, which
 * reads msgAtual, and compor clears msgAtual before opening that screen to write a new message.
 * remover and marcarLida act on msgAtual, so a row must be selected before either is used.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpd.model.Apoio;
import br.com.veldevia.rcpd.model.StatusMensagem;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.bd.ApoioDAO;
import br.com.veldevia.rcpdaws.bd.local.MensagemDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ListaMensagens extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Row positions index these lists directly: msgs in received mode and novas in sent mode. Each
	 * must therefore be the same list the current adapter was built from.
	 */
	private List<br.com.veldevia.rcpd.model.Mensagem> msgs,novas, lidas;
	private MensagemDAO mDao;
	/**
	 * Static so that the Mensagem screen can read the message chosen here, and can set it when it
	 * sends a new one.
	 */
	public static br.com.veldevia.rcpd.model.Mensagem msgAtual;
	/**
	 * Keyed by message number, so a message counts as read whether or not it is the same object as
	 * the one in msgs.
	 */
	private HashMap<Long, br.com.veldevia.rcpd.model.Mensagem> hmLidas;
	private RadioGroup grpBotoes;
	private TextView texto, tvDePara, tvAssunto, lbDePara;
	private ListView lista;
	private RadioButton enviadas;
	/**
	 * viewAnt and fgAnt keep the highlighted row and its original text colour, so the next
	 * selection can restore that row.
	 */
	private View viewAnt;
	/**
	 * Holds the selected sent-message position, or -1 when nothing is selected in sent mode;
	 * remover acts only when it is 0 or more.
	 */
	private int posAtual;
	private int fgAnt;
	private ApoioDAO apoioDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listamensagens);
		this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		this.getSupportActionBar().setIcon(R.drawable.rcpd_48);
		try {
			enviadas = (RadioButton)findViewById(R.id.msg_enviadas);
			lista = (ListView)findViewById(R.id.msg_lista);
			grpBotoes = (RadioGroup)findViewById(R.id.msg_grpbotoes);
			grpBotoes.setOnCheckedChangeListener(this);
			lbDePara = (TextView)findViewById(R.id.msg_lbdepara);
			tvDePara = (TextView)findViewById(R.id.msg_de);
			tvAssunto = (TextView)findViewById(R.id.msg_assunto);
			texto = (TextView)findViewById(R.id.msg_texto);
			mDao = new MensagemDAO(((AplicacaoRCPD)getApplication()).getBancoLocal());
			apoioDao = new ApoioDAO(((AplicacaoRCPD)getApplication()).getBanco());
			msgs = mDao.getMensagens();
			lidas = mDao.getLidas();
			hmLidas = new HashMap<Long, br.com.veldevia.rcpd.model.Mensagem>(lidas.size()+msgs.size());
			novas = mDao.getNovas();
			// hmLidas is filled here, from the read list loaded at creation, and by marcarLida;
			// montarLista uses it for the L/N prefix.
			for (br.com.veldevia.rcpd.model.Mensagem m : lidas) {
				hmLidas.put(m.getNumero(), m);
			}
			montarLista();
			lista.setOnItemClickListener(this);
			lista.setOnItemLongClickListener(this);
		} catch(Throwable e) {
			e.printStackTrace();
		}		
	}

	private void montarLista() {
		try {
			tvDePara.setText("");
			tvAssunto.setText("");
			texto.setText("");
			// A rebuilt list drops the selection, so the detail fields and posAtual are cleared
			// with it.
			posAtual = -1;
			msgs = mDao.getRecebidas();
			ArrayList<String> str = new ArrayList<String>();
			StringBuilder sb = new StringBuilder(200);
			Long numero = 0l;
			for (br.com.veldevia.rcpd.model.Mensagem m : msgs) {
				sb.delete(0, sb.capacity()-1);
				numero = new Long(m.getNumero());
				// A message is shown as read ("L") only if its number was put in hmLidas;
				// otherwise it is shown as new ("N"). For example, "L - 12 - Visita" reads as
				// prefix, sender code, then subject.
				if (hmLidas.containsKey(numero)) {
					sb.append("L - ");
				} else {
					sb.append("N - ");
				}
				sb.append(m.getEmissor());
				sb.append(" - ");
				sb.append(m.getAssunto());
				str.add(sb.toString());
			}
			ArrayAdapter<String> aa
				= new ArrayAdapter<String>(this, R.layout.list_item_medium, str);
			lista.setAdapter(aa);
		} catch(Throwable e) {
			e.printStackTrace();
		}
	}

	private void montarListaEnviadas() {
		try {
			tvDePara.setText("");
			tvAssunto.setText("");
			texto.setText("");
			ArrayList<String> str = new ArrayList<String>();
			novas = mDao.getEnviadas();
			StringBuilder sb = new StringBuilder(200);
			for (br.com.veldevia.rcpd.model.Mensagem m : novas) {
				sb.delete(0, sb.capacity()-1);
				sb.append(m.getDestinatario());
				sb.append(" - ");
				sb.append(m.getAssunto());
				str.add(sb.toString());
			}
			ArrayAdapter<String> aa
					= new ArrayAdapter<String>(this, R.layout.list_item_medium, str);
			lista.setAdapter(aa);
		} catch(Throwable e) {
			e.printStackTrace();
		}
	}

	public void compor(View view) {
		msgAtual = null;
		Intent intent = new Intent(this, Mensagem.class);
		// 8374 identifies this request in onActivityResult, where a result of 1 means Mensagem
		// saved a message.
		startActivityForResult(intent, 8374);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the sent list can change after composing, so the received list is left as it is.
		if (requestCode == 8374 && resultCode == 1) { //Codigo da activity da mensagem chamada e resultCode eh o retorno da activity
			if (enviadas.isChecked()) {
				montarListaEnviadas();
			}
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup grp, int id) {
		if (enviadas.isChecked()) {
			montarListaEnviadas();
			lbDePara.setText("Para:");
		} else {
			montarLista();
			lbDePara.setText("De:");
		}
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Restores the colours of the row highlighted before; any error here is swallowed, so the
		// new selection still goes ahead.
		if (viewAnt != null) {
			try {
				((TextView) viewAnt).setTextColor(fgAnt);
				viewAnt.setBackgroundColor(Color.TRANSPARENT);
			} catch (Throwable e) {
			}
		}
		TextView tv = (TextView) view;
		// The row's default text colour is saved before it is overwritten, so that it can be
		// restored later.
		fgAnt = tv.getTextColors().getDefaultColor();
		view.setBackgroundColor(Color.LTGRAY);
		tv.setTextColor(Color.BLACK);
		viewAnt = view;
		// posAtual is set only in sent mode, so remover can act on sent messages only.
		posAtual = -1;
		br.com.veldevia.rcpd.model.Mensagem mens = null;
		if (enviadas.isChecked()) {
			mens = novas.get(position);
			posAtual = position;
		} else {
			mens = msgs.get(position);
		}
		if (mens != null) {
			msgAtual = mens;
			tvAssunto.setText(mens.getAssunto());
			texto.setText(mens.getMensagem());
			String nApoio = null;
			if (!enviadas.isChecked()) {
				nApoio = mens.getEmissor();
			} else {
				nApoio = mens.getDestinatario();
			}
			Apoio p = null;
			if (nApoio != null) {
				// Sender and recipient are numeric codes; a code that is not numeric throws here,
				// uncaught. If no support record is found, the raw code is shown instead.
				p = apoioDao.find(Integer.parseInt(nApoio));
			}
			if (p != null) {
				tvDePara.setText(p.getNome());
			} else {
				tvDePara.setText(nApoio);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
		// Highlights the row like a tap but leaves the detail fields alone, then opens Mensagem on
		// the message. Returning true consumes the event.
		if (position >= 0) {
			try {
				if (viewAnt != null) {
					try {
						((TextView) viewAnt).setTextColor(fgAnt);
						viewAnt.setBackgroundColor(Color.TRANSPARENT);
					} catch (Throwable e) {
					}
				}
				TextView tv = (TextView) view;
				fgAnt = tv.getTextColors().getDefaultColor();
				view.setBackgroundColor(Color.LTGRAY);
				tv.setTextColor(Color.BLACK);
				viewAnt = view;
				br.com.veldevia.rcpd.model.Mensagem mens = null;
				if (enviadas.isChecked()) {
					mens = novas.get(position);
				} else {
					mens = msgs.get(position);
				}
				if (mens != null) {
					msgAtual = mens;
					Intent i = new Intent(this, Mensagem.class);
					// Started without a request code, so onActivityResult is not called when this
					// editor returns.
					startActivity(i);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	public void remover(View view) {
		// A confirmation dialog opens only in sent mode with a selected row; in received mode with
		// a selection, nothing happens.
		if (this.msgAtual != null) {
			if (this.enviadas.isChecked()) {
				if (posAtual >= 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Confirmação");
					builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// After deleting, the selection is cleared and the sent list is
							// rebuilt from the database.
							mDao.remover(msgAtual);
							msgAtual = null;
							posAtual = -1;
							montarListaEnviadas();
							dialog.cancel();
						}
					});
					builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					builder.setMessage("Remover a mensagem selecionada?");
					builder.setCancelable(true);
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		} else {
			Toast.makeText(this, "Selecione a mensagem a remover.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Records a read status after the message's current one; for example, a current sequence of 2
	 * gives the new "L" status sequence 3. Adding the number to hmLidas makes montarLista show the
	 * row as "L". The list is rebuilt even with no selection, which clears the detail fields.
	 */
	public void marcarLida(View view) {
		if (!enviadas.isChecked()) {
			if (msgAtual != null) {
				StatusMensagem sta = new StatusMensagem();
				int seq = msgAtual.getStatusAtual().getSequencia()+1;
				sta.setDataHora(new Date());
				sta.setNumero((int)msgAtual.getNumero());
				sta.setStatus("L");
				sta.setSequencia(seq);
				mDao.inserir(sta);
				msgAtual.addStatus(sta);
				hmLidas.put(msgAtual.getNumero(), msgAtual);
			}
			montarLista();
		}
	}

}
