/*
 * Lists a client's receivable titles, read through TituloReceberDAO and filtered by the CNPJ given
 * to the constructor. Behaviour depends on the shared Globals.cadastroCliente flag. When it is
 * false, only titles due before today are loaded, the green legend and the to-fall-due label are
 * hidden, and the close button fades in and becomes usable only after five seconds. When it is
 * true, every title is listed and close is available at once. Views are built in onCreate, which
 * Dialog runs the first time the dialog is shown, and back or outside touches cannot close it, so
 * the close button is the only exit.
 */
package br.com.veldevia.rcpdaws.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.veldevia.rcpd.model.TituloReceber;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.adapters.TituloReceberListAdapter;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.bd.TituloReceberDAO;

import java.util.ArrayList;
import java.util.Date;

public class TitulosReceberDialog extends Dialog {
    private SQLiteDatabase banco;
    private String cnpjSelecionado;
    private TituloReceberDAO tituloDao;

    private ImageView ivYellow;
    private ImageView ivGreen;
    private TextView tvAVencer;
    private TextView tvRecolhimento;
    private ListView lvLista;
    private Button fechar;

    /**
     * The DAO is built here from the given database, so that database must be usable by the time
     * the dialog is shown and the query runs.
     */
    public TitulosReceberDialog(Context context, SQLiteDatabase banco, String cnpjSelecionado) {
        super(context);
        this.banco = banco;
        this.cnpjSelecionado = cnpjSelecionado;
        tituloDao = new TituloReceberDAO(banco);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCancelable(false);
        setContentView(R.layout.dialog_titulos_receber);

        ImageView ivIcone = (ImageView) findViewById(R.id.ivIconeApp);
        TextView tvHeader = (TextView) findViewById(R.id.tvAppHeader);

        tvHeader.setText("Titulos");

        ivIcone.setImageResource(R.drawable.ic_titulos);

        lvLista = (ListView) findViewById(R.id.lvTitulosReceber);
        ivYellow = (ImageView) findViewById(R.id.ivYellow);
        ivGreen = (ImageView) findViewById(R.id.ivGreen);
        tvAVencer = (TextView) findViewById(R.id.tvAvencer);
        tvRecolhimento = (TextView) findViewById(R.id.tvRecolhimento);
        fechar = (Button) findViewById(R.id.btFechar);

        // Hidden first so that each branch below decides how the close button appears.
        fechar.setVisibility(View.GONE);

        if (!Globals.cadastroCliente) {
            ivGreen.setVisibility(View.GONE);
            tvAVencer.setVisibility(View.GONE);
            fechar.setEnabled(false);

            // Close button fades in and is only enabled after 5 seconds
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.abc_fade_in);
            // The fade and the delayed enable both last 5000 ms, so the button becomes clickable
            // as it finishes fading in.
            animation.setDuration(5000);
            fechar.startAnimation(animation);
            fechar.setVisibility(View.VISIBLE);

            // Posts the enable step to run 5000 ms later on the thread that builds the dialog.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    fechar.setEnabled(true);

                }
            }, 5000);

        } else {
            fechar.setVisibility(View.VISIBLE);
        }

        String extra = "";

        if (!Globals.cadastroCliente) {
            // The extra filter text begins with "and" and compares vencimento with today's date as
            // written by DateFormatter.formatInverted, so only titles due before today are
            // requested.
            extra = "and vencimento < " + DateFormatter.formatInverted(new Date());
        }

        ArrayList<TituloReceber> titulosReceber = tituloDao.getTitulosReceber(cnpjSelecionado, extra);

        // With no titles, no adapter is set and the list stays empty.
        if (titulosReceber.size() > 0) {
            TituloReceberListAdapter adapter = new TituloReceberListAdapter(getContext(), titulosReceber);
            lvLista.setAdapter(adapter);
        }

        fechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
