/*
 * Dialog where the user picks a justification type and types a note for the current service
 * record, Atendimento.atendimentoAtual. onCreate loads the types from TipoJustificativaDAO, fills
 * the spinner with their descriptions, and preselects the type and note already stored on the
 * record. confirmar validates both inputs, writes the chosen code and trimmed note back to that
 * record, and then dismisses. The list in justificativas is kept so that a spinner position can be
 * mapped back to its TipoJustificativa.
 */
package br.com.veldevia.rcpdaws.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.veldevia.rcpd.model.TipoJustificativa;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.Atendimento;
import br.com.veldevia.rcpdaws.bd.TipoJustificativaDAO;

import java.util.ArrayList;
import java.util.List;

public class Justificativa extends Dialog {
    /**
     * Loaded in onCreate and indexed by spinner position in confirmar.
     */
    private List<TipoJustificativa> justificativas;
    private EditText texto;
    private Spinner spJusts;

    private SQLiteDatabase banco;

    public Justificativa(Context context, SQLiteDatabase banco) {
        super(context);
        this.banco = banco;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.justificativa);

        ImageView ivIcone = (ImageView) findViewById(R.id.ivIconeApp);
        TextView tvHeader = (TextView) findViewById(R.id.tvAppHeader);

        tvHeader.setText("Justificativa");
        ivIcone.setImageResource(R.drawable.ic_justificativa);

        TipoJustificativaDAO dao = new TipoJustificativaDAO(this.banco);
        this.justificativas = dao.getJustificativas();

        List<String> strings = new ArrayList<String>();
        // Stays 0 when there is no current record, the record has no code, or no type matches, so
        // the first entry is preselected.
        int selected = 0;
        int index = 0;
        for (TipoJustificativa tipo : this.justificativas) {
            if (tipo != null) {
                strings.add(tipo.getDescricao());
                if (Atendimento.atendimentoAtual != null
                        && Atendimento.atendimentoAtual
                        .getCodJustificativa() != null
                        && Atendimento.atendimentoAtual
                        .getCodJustificativa()
                        .equals(tipo.getCodigo())) {
                    // Example: with types coded A, B, C and a record holding code B, selected ends
                    // as 1.
                    selected = index;
                }
            }
            index++;
        }

        this.spJusts = (Spinner) findViewById(R.id.just_motivos);
        this.texto = (EditText) findViewById(R.id.just_texto);

        // Reopening the dialog shows the note saved by an earlier confirm.
        if (Atendimento.atendimentoAtual != null
                && Atendimento.atendimentoAtual.getObservacao() != null) {
            this.texto.setText(Atendimento.atendimentoAtual.getObservacao());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, strings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spJusts.setAdapter(adapter);
        this.spJusts.setSelection(selected);

        ((Button) findViewById(R.id.btCancelar))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        ((Button) findViewById(R.id.btConfirma))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmar();
                    }
                });

    }

    public void confirmar() {
        int position = this.spJusts.getSelectedItemPosition();
        // INVALID_POSITION is reported when nothing is selected, for example when the adapter is
        // empty.
        if (position == AdapterView.INVALID_POSITION) {
            Toast.makeText(getContext(),
                    "Selecione um tipo de justificativa",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        TipoJustificativa just = this.justificativas.get(position);
        String texto = null;

        // Any failure reading the field leaves texto null, which the check below treats like an
        // empty note.
        try {
            texto = this.texto.getText().toString().trim();
        } catch (Throwable t) { ;
        }

        // A note made only of spaces trims to empty and is rejected as well.
        if (texto == null || texto.length() == 0) {
            Toast.makeText(getContext(),
                    "Informe a justificativa",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Nothing is written unless both checks passed. The dialog closes only here or through
        // Cancelar, which leaves the record unchanged.
        Atendimento.atendimentoAtual.setCodJustificativa(just.getCodigo());
        Atendimento.atendimentoAtual.setObservacao(texto);
        dismiss();
    }

}
