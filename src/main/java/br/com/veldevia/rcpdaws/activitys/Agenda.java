/*
 * Activity showing one day as 53 quarter-hour slots from 06:00 to 19:00, filled from a map of
 * appointments keyed by HH:mm text that AgendaDAO returns. Every list row begins with that HH:mm
 * text, so the selection handlers cut its first five characters to find the slot's appointment
 * again. The one Calendar, data, is shared state. Day navigation and the picker move its date, and
 * the grid rebuild resets its time. marcar or a long click set it to the chosen slot, hand it over
 * through static fields and open Compromisso with request code 639.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpd.controle.AgendaRepresentante;
import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.adapters.PDListAdapter;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.local.AgendaDAO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class Agenda extends AppCompatActivity implements PDListAdapter.OnItemClickListener, AdapterView.OnItemLongClickListener, DatePickerDialog.OnDateSetListener {
    
    private static SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    /**
     * Index 0 is blank because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so dias[1] is "Dom,
     * ".
     */
    private static String dias[] = {"","Dom, ","Seg, ","Ter, ","Qua, ","Qui, ","Sex, ","Sab, "};
    
    private Calendar data;
    private ListView lista;
    private Button btData;
    private Button btEditar;
    private TextView tvCliente;
    ClienteDAO cliDao;
    AgendaDAO agDao;
    private HashMap<String, AgendaRepresentante> compromissos;
    /**
     * Static, set by itemClicked to the selected slot's appointment, or null for an empty slot,
     * before marcar or a long click open Compromisso.
     */
    static AgendaRepresentante comprAtual;
    private PDListAdapter pdla;
    /**
     * -1 means no slot has been chosen yet; remover and marcar do nothing until itemClicked sets
     * it.
     */
    private int posSelecionada = -1;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agenda);
        getSupportActionBar().hide();
        TextView tv = findViewById(R.id.tvAppHeader);
        tv.setText(getTitle());
        
        try {
            data = Calendar.getInstance();
            btData = findViewById(R.id.agd_data);
            lista = findViewById(R.id.agd_horarios);
            tvCliente = findViewById(R.id.agd_cliente);
            btEditar = findViewById(R.id.agd_bteditar);
            lista.setOnItemLongClickListener(this);
            // Clients come from the main database and appointments from the local one. A failure
            // during setup is only printed as a stack trace.
            cliDao = new ClienteDAO(((AplicacaoRCPD)getApplication()).getBanco());
            agDao = new AgendaDAO(((AplicacaoRCPD)getApplication()).getBancoLocal());
            atualizarGrade();
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }
    
    public void atualizarGrade() {
        compromissos = agDao.getCompromissos(data.getTime());
        String dtTitulo = dias[data.get(Calendar.DAY_OF_WEEK)]+DateFormatter.formatNormal(data.getTime());
        btData.setText(dtTitulo);
        tvCliente.setText("");
        data.set(Calendar.HOUR_OF_DAY, 6); // comeca as 6
        data.set(Calendar.MINUTE, 0);
        data.set(Calendar.SECOND, 0);
        List<String> datas = new ArrayList<String>();
        StringBuilder sb = new StringBuilder(60);
        // The loop runs ix from 0 to 52 inclusive, 53 slots: 06:00 plus 52 steps of 15 minutes is
        // 19:00. Afterwards data sits 53 steps on, at 19:15 of the same day, which is why the
        // handlers set the hour again before using it.
        int fim = 52; // vai ate as 19:00
        
        for(int ix=0; ix <=fim; ix++) {
            sb.delete(0, sb.length());
            String proximoHorario = sdf.format(data.getTime());
            AgendaRepresentante ar = compromissos.get(proximoHorario);
            sb.append(proximoHorario);
            // A slot shows a title only when the map has an entry under exactly this HH:mm string,
            // giving for example "08:15 - " followed by the title.
            if (ar != null) {
                sb.append(" - ");
                sb.append(ar.getTitulo());
            }
            datas.add(sb.toString());
            data.add(Calendar.MINUTE, 15);
        }
        pdla = new PDListAdapter(this, R.layout.list_item_full, datas, lista);
        pdla.addOnItemClickListener(this);
        lista.setAdapter(pdla);
        btEditar.setEnabled(false);
        
    }
    
    public void dataAnterior(View v) {
        data.add(Calendar.DAY_OF_MONTH, -1);
        atualizarGrade();
    }
    
    public void proximaData(View v) {
        data.add(Calendar.DAY_OF_MONTH, 1);
        atualizarGrade();
    }
    
    public void remover(View v) {
        if (posSelecionada >= 0) {
            String strHora = (((String)lista.getItemAtPosition(posSelecionada)).substring(0, 5));
            // Only a slot with an appointment opens the confirmation; an empty slot does nothing.
            final AgendaRepresentante compromisso = compromissos.get(strHora);
            if (compromisso != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Atenção");
                builder.setMessage("Remover este compromisso?\n"+compromisso.getTitulo());
                builder.setPositiveButton("Remover", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // If removal throws, the grid is not rebuilt and the dialog simply
                            // closes.
                            agDao.remover(compromisso);
                            atualizarGrade();
                            
                        } catch (Throwable t) {
                            
                        }
                    }
                });
                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.setCancelable(true);
                builder.show();
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rebuilds only for request 639 with a result code of 0 or more. RESULT_CANCELED is 0,
        // while RESULT_OK is -1 and does not pass this test.
        if (requestCode == 639 && resultCode >= 0) {
            atualizarGrade();
        }
    }
    
    public void marcar(View v) {
        if (posSelecionada >= 0) {
            try {
                String strHoraMarc = (((String)lista.getItemAtPosition(posSelecionada)).substring(0, 5));
                // For "08:15", characters 0–1 give hora 8 and the characters from index 3 give
                // minuto 15.
                int hora = Integer.parseInt(strHoraMarc.substring(0, 2));
                int minuto = Integer.parseInt(strHoraMarc.substring(3));
                AgendaRepresentante ar = compromissos.get(strHoraMarc);
                data.set(Calendar.HOUR_OF_DAY, hora);
                data.set(Calendar.MINUTE, minuto);
                data.set(Calendar.SECOND, 0);
                Intent intent = new Intent(this, Compromisso.class);
                Compromisso.data = data.getTime();
                // Null for an empty slot; otherwise it holds the slot's appointment when
                // Compromisso is started.
                Agenda.comprAtual = ar;
                startActivityForResult(intent, 639);
            } catch(Throwable t) {
                t.printStackTrace();
            }
        }
    }
    
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // itemClicked runs first, so posSelecionada and comprAtual reflect the pressed row. The
        // screen opens only when that row has an appointment, and returning true marks the long
        // press as handled.
        itemClicked(position);
        if (position >= 0 && Agenda.comprAtual != null) {
            String strHoraMarc = (((String)lista.getItemAtPosition(posSelecionada)).substring(0, 5));
            int hora = Integer.parseInt(strHoraMarc.substring(0, 2));
            int minuto = Integer.parseInt(strHoraMarc.substring(3));
            AgendaRepresentante ar = compromissos.get(strHoraMarc);
            data.set(Calendar.HOUR_OF_DAY, hora);
            data.set(Calendar.MINUTE, minuto);
            data.set(Calendar.SECOND, 0);
            Compromisso.data = data.getTime();
            startActivityForResult(new Intent(this, Compromisso.class), 639);
        }
        return true;
    }
    
    @Override
    public void itemClicked(int position) {
        // Cleared first so that selecting an empty slot keeps no appointment from the previous
        // selection.
        Agenda.comprAtual = null;
        posSelecionada = position;
        tvCliente.setText("");
        btEditar.setText("Marcar");
        btEditar.setEnabled(true);
        String strHora = (((String)lista.getItemAtPosition(posSelecionada)).substring(0, 5));
        AgendaRepresentante ar = compromissos.get(strHora);
        if (ar != null) {
            Agenda.comprAtual = ar;
            // The button reads Alterar only when both the appointment and its client are found. If
            // the client lookup fails, the label stays Marcar although comprAtual is set.
            Cliente cliente = cliDao.find(ar.getCnpjCliente());
            if (cliente != null) {
                tvCliente.setText(cliente.getRazaoSocial());
                btEditar.setText("Alterar");
            }
        }
    }
    
    public void escolherData(View v) {
        // Calendar.MONTH is zero-based, like DatePicker's month, so the value passes through
        // unchanged.
        new DatePickerDialog(this, this,  data.get(Calendar.YEAR), data.get(Calendar.MONTH), data.get(Calendar.DATE)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only the date changes here; atualizarGrade then resets the time to 06:00.
        data.set(Calendar.YEAR, year);
        data.set(Calendar.MONTH, monthOfYear);
        data.set(Calendar.DATE, dayOfMonth);
        atualizarGrade();
    }
    
    public void sair(View v) {
        finish();
    }
}
