/*
 * Lists help tutorials from the local SQLite database, one full-width button each, inside a reused
 * generic message layout that is closed with a single OK button. A tutorial with a real file name
 * starts DownloadTutorials when tapped, with this object as the UpdaterUI, whose message methods
 * are empty. Such a tutorial also shows a "new" badge while retornaArquivo cannot find its file on
 * external storage. A file name of the literal text "null" marks a tutorial with no action and no
 * badge.
 */
package br.com.veldevia.rcpdaws.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.veldevia.rcpd.controle.TutorialAjuda;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.android.utils.DownloadTutorials;
import br.com.veldevia.rcpdaws.bd.local.TutorialAjudaDAO;
import br.com.veldevia.sincronizacao.UpdaterUI;

import java.io.File;
import java.util.List;

public class MenuAjudaDialog implements UpdaterUI {

    private Activity activity;
    /**
     * Both fields are set in show() from the application's local database, so each show() reloads
     * the list.
     */
    private TutorialAjudaDAO ttaDAO;
    private List<TutorialAjuda>  listTutorial;

    public MenuAjudaDialog(Activity activity){
        this.activity = activity;
    }

    public void show(){

        SQLiteDatabase db = ((AplicacaoRCPD) activity.getApplication()).getBancoLocal();
        ttaDAO = new TutorialAjudaDAO(db);

        final AlertDialog alert = new AlertDialog.Builder(activity).create();
        View viewDialog = LayoutInflater.from(activity).inflate(R.layout.dialog_mensagem_default, null);

        ImageView ivIcon =  (ImageView) viewDialog.findViewById(R.id.ivIconeApp);
        TextView tvAppHeader =  (TextView) viewDialog.findViewById(R.id.tvAppHeader);
        Button btPositivo = (Button) viewDialog.findViewById(R.id.btPositivo);
        Button btNegativo = (Button) viewDialog.findViewById(R.id.btNegativo);
        TextView tvMensagem = (TextView) viewDialog.findViewById(R.id.tvMensagem);
        LinearLayout linearLayoutMsg = (LinearLayout) viewDialog.findViewById(R.id.layoutMenssagem);

        tvAppHeader.setText("Selecione um dos tutoriais para auxilio");
        ivIcon.setImageResource(R.drawable.ic_question_b);

        // The generic layout is adapted by hiding the negative button and the message text and
        // adding the tutorial list to layoutMenssagem instead.
        btNegativo.setVisibility(View.GONE);
        btPositivo.setText("Ok");

        tvMensagem.setVisibility(View.GONE);

        LinearLayout linearReports = new LinearLayout(activity);

        linearReports.setOrientation(LinearLayout.VERTICAL);
        linearReports.setPadding(10,10,10,10);

        // Buttons follow the DAO's list order and get ids 0 to n-1 from the loop index; an empty
        // list leaves only the header and the OK button.
        listTutorial = ttaDAO.getAllTutorials();
        for (int i=0; i<listTutorial.size(); i++){

            RelativeLayout rLLayoutNovo = new RelativeLayout(activity);

            // Final for each iteration, so each click listener keeps its own tutorial.
            final TutorialAjuda ta = listTutorial.get(i) ;

            Button button = new  Button(activity);
            button.setId(i);
            button.setText(ta.getDescTutorial());
            button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            button.setTextColor(activity.getResources().getColor(R.color.branco));
            button.setBackgroundResource(R.drawable.fundo_botao);
            button.setPadding(5,5,5,5);

            ImageView ivNovo = new ImageView(activity);
            ivNovo.setImageResource(R.drawable.ic_novo);
            // The badge is 50 by 50 pixels, not dp, and is pinned to the right edge of the
            // RelativeLayout holding the button, so it overlaps the button's right end.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(50, 50);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ivNovo.setLayoutParams(layoutParams);

            // Insere um listener no botão
            if (!ta.getNomeArquivo().equals("null")) {
                // Reached only when the file name is not the literal text "null"; each tap starts
                // a new download task for that file.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadTutorials downloadTutorials = new DownloadTutorials(activity, ta.getNomeArquivo());
                        downloadTutorials.execute(MenuAjudaDialog.this);
                    }
                });
            }

            rLLayoutNovo.addView(button);

            if (!ta.getNomeArquivo().equals("null")) {
                // The badge appears only while the file is missing, so a tutorial already on
                // storage shows a plain button; the check runs once per show().
                if (!retornaArquivo(ta.getNomeArquivo())) {
                    rLLayoutNovo.addView(ivNovo);
                }
            }

            linearReports.addView(rLLayoutNovo);
        }

        linearLayoutMsg.addView(linearReports);

        btPositivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        alert.setView(viewDialog);
        alert.show();

    }

    /**
     * Returns true if the tutorial file exists under .../VeldeVia/RCPD/Tutoriais/. From API 30
     * the app's external files dir is used, taking the second volume when there is one and
     * otherwise the first. Before API 30 the shared external storage root is used.
     */
    private boolean retornaArquivo(String fileName){

        File f = null;
        String diretorio = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File[] dirs = ContextCompat.getExternalFilesDirs(activity.getApplicationContext(), null);
            File dir = dirs.length > 1 ? dirs[1] : dirs[0];
            diretorio = dir.getPath() + "/VeldeVia/RCPD/" + "Tutoriais" + "/";
        } else {
            diretorio = Environment.getExternalStorageDirectory() + "/VeldeVia/RCPD/" + "Tutoriais" + "/";
        }

        f = new File(diretorio + fileName);

        // exists() is also true for a directory with that name.
        if(f.exists())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * UpdaterUI callbacks from DownloadTutorials arrive here and are ignored.
     */
    public void showMessage(String mensagem){

    }

    public void showMessage(String title, String mensagem){

    }
}
