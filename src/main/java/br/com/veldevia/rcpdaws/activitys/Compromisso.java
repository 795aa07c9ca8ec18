/*
 * Lets the seller create, edit or only view an appointment tied to a client. onCreate picks the
 * mode from two static values set by other screens: Compromisso.data and Agenda.comprAtual. A
 * client is chosen by launching CadCliente for result, and its code comes back as the result code.
 * confirmar checks the client and title and saves through AgendaDAO before finishing with result
 * 1, while cancelar finishes with -1.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpd.controle.AgendaRepresentante;
import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.local.AgendaDAO;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Compromisso extends AppCompatActivity {

    /**
     * Shared formatters turning one Date into a day/month/four-digit-year label and a 24-hour
     * hour:minute label.
     */
    private static SimpleDateFormat fmtData = new SimpleDateFormat("dd/MM/yyyy");
    private static SimpleDateFormat fmtHora = new SimpleDateFormat("HH:mm");
    private AgendaDAO agDao;
    private ClienteDAO cliDao;
    /**
     * Static so another screen can set it before starting this one; the value persists until
     * changed and becomes the date of any appointment created in confirmar.
     */
    static Date data;
    /**
     * Stays null until a client is loaded or picked; confirmar refuses to save while it is null.
     */
    private Cliente cliente;
    private TextView tvData, tvHora;
    private EditText edCliente,edCompromisso, edTexto;
    private ImageButton btBuscaCliente;
    private Button btCancelar, btConfirmar;
    private AgendaRepresentante compr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compromisso);
        getSupportActionBar().hide();
        ((TextView)findViewById(R.id.tvAppHeader)).setText(getTitle());
        try {
            agDao = new AgendaDAO(((AplicacaoRCPD) getApplication()).getBancoLocal());
            cliDao = new ClienteDAO(((AplicacaoRCPD) getApplication()).getBanco());
            tvData = (TextView) findViewById(R.id.cmp_data);
            tvHora = (TextView) findViewById(R.id.cmp_hora);
            edCliente = (EditText) findViewById(R.id.cmp_cliente);
            edCompromisso = (EditText) findViewById(R.id.cmp_compromisso);
            edTexto = (EditText) findViewById(R.id.cmp_texto);
            edTexto.setGravity(Gravity.TOP | Gravity.LEFT);

            btBuscaCliente = (ImageButton) findViewById(R.id.cmp_buscacliente);
            btCancelar = (Button) findViewById(R.id.cmp_btcancelar);
            btConfirmar = (Button) findViewById(R.id.cmp_btconfirmar);

            btCancelar.setText("Cancelar");
            btConfirmar.setEnabled(true);
            compr = Agenda.comprAtual;
            // A date with no current appointment opens an empty new entry; a current appointment
            // fills the form, and then a missing date switches to the read-only branch.
            if (data != null && compr == null) {
                tvData.setText(fmtData.format(data));
                tvHora.setText(fmtHora.format(data));
            } else if (compr != null) {
                // Loading the client up front lets an edit be confirmed without picking the client
                // again.
                cliente = cliDao.find(compr.getCnpjCliente());
                edCliente.setText(cliente.getRazaoSocial());
                tvData.setText(fmtData.format(compr.getDataHora()));
                tvHora.setText(fmtHora.format((compr.getDataHora())));
                edCompromisso.setText(compr.getTitulo());
                edTexto.setText(compr.getDescricao());

                // Compromisso existente aberto sem data: somente leitura
                if (data == null) {
                    btBuscaCliente.setEnabled(false);
                    edCliente.setEnabled(false);
                    edTexto.setEnabled(false);
                    edCompromisso.setEnabled(false);
                    btCancelar.setText("Fechar");
                    btConfirmar.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates in order (client first, then title), and each failure shows a toast and returns
     * without saving.
     */
    public void confirmar(View v) {

        if (cliente == null) {

            Toast.makeText(this, "Selecione o cliente", Toast.LENGTH_SHORT).show();
            return;

        }

        String texto = edCompromisso.getText().toString();

        // A whitespace-only title such as "   " trims to length 0 and is rejected like an empty
        // one.
        if (texto == null || texto.trim().length() == 0) {

            Toast.makeText(this, "Informe o título do compromisso", Toast.LENGTH_SHORT).show();
            return;
        }

        String obs = edTexto.getText().toString();

        if (compr == null) {

            // A new entry takes its date from the static field, its number from the application's
            // counter and a blank status.
            compr = new AgendaRepresentante();
            compr.setDataHora(data);
            compr.setCnpjCliente(cliente.getCnpj());
            compr.setDescricao(obs);
            compr.setNumero(((AplicacaoRCPD) getApplication()).proximoNumAgendamento());
            compr.setStatus(' ');
            compr.setTitulo(texto);
            compr.setVendedor(((AplicacaoRCPD) getApplication()).getVendedor().getCodigo());

        } else {

            // An existing entry keeps its date, number and status; only client, title and
            // description are replaced.
            compr.setCnpjCliente(cliente.getCnpj());
            compr.setTitulo(texto);
            compr.setDescricao(obs);
        }

        agDao.inserir(compr);
        // Result 1 tells the caller the appointment was saved; cancelar returns -1 for the other
        // case.
        setResult(1, getIntent());
        finish();
    }

    public void cancelar(View v) {

        setResult(-1, getIntent());
        finish();
    }

    public void buscarCliente (View v) {

        // Cleared before the pick so that a pick yielding no client leaves confirmar blocked.
        cliente = null;
        // Set statically before the launch so CadCliente can read it.
        CadCliente.tipoAcesso = 3;
        Intent it = new Intent(this, CadCliente.class);
        startActivityForResult(it, 571);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The Intent parameter named data hides the static date field inside this method; 571
        // matches the request code in buscarCliente.
        if (requestCode == 571) {

            // O código do cliente selecionado vem no resultCode
            if (resultCode > 0) {

                // The field is emptied first, so a code with no matching client leaves it blank
                // while cliente stays null.
                edCliente.setText("");
                // The lookup takes a string, so a result code of 42 is searched as "42".
                cliente = cliDao.findByCodigo("" + resultCode);
                if (cliente != null) {

                    edCliente.setText(cliente.getRazaoSocial());
                }
            }
        }
    }

}
