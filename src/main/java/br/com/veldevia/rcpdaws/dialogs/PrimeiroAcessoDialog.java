/*
 * Shows the first-access login dialog. It inflates the primeiro_acesso layout, requires a
 * representative code, a CPF/CNPJ and a password, and hands them to ValidaAcesso together with the
 * caller's onSuccess task. It also switches between a production look and a test look: setAmbiente
 * adds or removes the "-beta" suffix on the shared Globals.versionCurrentApp, copies the result
 * into the caller's TextView and recolours the dialog, and two clicks on the version label flip
 * the environment. setAmbiente reads the view fields and tvv, so it only works after show has
 * assigned them. Back and outside touches cannot close the dialog, so a login attempt or ending
 * the process are the only ways out.
 */
package br.com.veldevia.rcpdaws.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.ValidaAcesso;
import br.com.veldevia.rcpdaws.tasks.interfaces.ExecuteTask;
import br.com.veldevia.sincronizacao.UpdaterUI;

public class PrimeiroAcessoDialog implements UpdaterUI{

	private TextView tvVersao;
	private Activity activity;
	private Button btCancelar;
	private Button btLogin;
	private ExecuteTask onSuccess;
	private LinearLayout backGround;
	private ImageView versionAppLayout;
	private RelativeLayout headerBackGround;
	private ImageView imageBack;
	/**
	 * TextView owned by the caller; setAmbiente keeps its text equal to the current version
	 * string, so the caller's screen shows each switch of environment.
	 */
	private TextView tvv;

	public ExecuteTask getOnSuccess() {
		return onSuccess;
	}

	public PrimeiroAcessoDialog(Activity activity, ExecuteTask onSuccess) {
        this.activity = activity;
        this.onSuccess = onSuccess;

    }
    
    public void show(final TextView tvv) {

        this.tvv = tvv;
        View view = activity.getLayoutInflater().inflate(R.layout.primeiro_acesso, null);

        TextView tit = ((TextView)view.findViewById(R.id.tvAppHeader));
        tit.setText(activity.getString(R.string.tituloBemVindo));

        tvVersao= ((TextView)view.findViewById(R.id.lblVersionApp));
        tvVersao.setText(Globals.versionCurrentApp);

        imageBack=((ImageView)view.findViewById(R.id.appImageView));
        headerBackGround=((RelativeLayout)view.findViewById(R.id.rlheader));
        backGround=((LinearLayout)view.findViewById(R.id.ltAmarelo));

        final EditText edCodRepre = ((EditText)view.findViewById(R.id.edCodRepre));
        final EditText edCpfCnpj = ((EditText)view.findViewById(R.id.edCpfCnpjRepre));
        final EditText edSenha = ((EditText)view.findViewById(R.id.edSenha));
        btCancelar = ((Button)view.findViewById(R.id.btCancela));
        btLogin = ((Button)view.findViewById(R.id.btLogin));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog dialog = builder.create();

        dialog.setView(view);
        dialog.setCancelable(false); 


        // The starting look follows the version string: a version that contains BETA in any letter
        // case starts in the test look, any other starts in the production look. This first call
        // also keeps or strips the suffix in Globals to match.
        setAmbiente(Globals.versionCurrentApp.toUpperCase().contains("BETA"));

        // Two clicks on the version toggle between test and production environments
        tvVersao.setOnClickListener(new View.OnClickListener() {
            // The click counter is a field of the listener object, so it survives from one click
            // to the next.
            int i=0;
            Handler handler;

            @Override
            public void onClick(View v) {

                i++;
                handler = new Handler();
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
                        i=0;

                    }
                };

                // On the second click the environment flips and the counter restarts, so each pair
                // of clicks toggles once. Example: version "1.2" plus two clicks calls
                // setAmbiente(true) and shows "1.2-beta" in red; two more clicks bring back "1.2"
                // in black.
                if (i == 2) {
                    setAmbiente(!Globals.versionCurrentApp.toUpperCase().contains("BETA"));
                     i = 0;
                }
            }
        });

        btCancelar.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {

                // Ends the whole process, not just the dialog; because the dialog is not
                // cancelable, this is the only exit other than a login attempt.
                System.exit(0);
                
            }
        });

        btLogin.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {

                // The inputs are trimmed, so a field holding only spaces counts as empty and gets
                // the error below.
                String codRepre = edCodRepre.getText().toString().trim();
                String cpfCnpj = edCpfCnpj.getText().toString().trim();
                String senha = edSenha.getText().toString().trim();

                // The fields are checked in order and only the first empty one gets an error; the
                // dialog stays open until all three are filled.
                if(codRepre.equals("")){
                    edCodRepre.setError("Informe o código de representante!");

                }else if(cpfCnpj.equals("")){

                    edCpfCnpj.setError("Informe o CPF ou CNPJ!");

                }else if(senha.equals("")){
                    edSenha.setError("Informe a senha!");

                }else{

                    // Handed to ValidaAcesso alongside onSuccess. When it runs, it opens a fresh
                    // dialog with the same activity, onSuccess and tvv, so the user gets a new
                    // login form.
                    ExecuteTask validou = new ExecuteTask() {
                        
                        @Override
                        public void execute() {


                            new PrimeiroAcessoDialog(activity, onSuccess).show(tvv);
                           
                        }
                    };

                    ValidaAcesso validaAcesso = new ValidaAcesso(activity,activity,codRepre,cpfCnpj,senha,validou,onSuccess);
                    // This dialog is passed as the UpdaterUI and is dismissed right after
                    // validation starts; whatever screen follows comes from the two callbacks.
                    validaAcesso.execute(PrimeiroAcessoDialog.this);
                    dialog.dismiss();
                       
                }

            }
        });

        dialog.show();   

    }


    /**
     * true applies the test look and false the production look; each also writes the matching
     * version string into Globals.versionCurrentApp, which other code reads.
     */
    private void setAmbiente(boolean ambienteTeste) {

        if(!ambienteTeste){

            tvVersao.setText(Globals.versionCurrentApp.replace("-beta",""));
            tvVersao.setTextColor(Color.BLACK);
            tvv.setText(Globals.versionCurrentApp.replace("-beta",""));
            // Storing the value without the suffix makes later BETA checks, including the
            // double-click toggle, see production.
            Globals.versionCurrentApp = Globals.versionCurrentApp.replace("-beta","");

            // setBackground exists only from API 16, so older devices use setBackgroundDrawable;
            // both branches apply the same drawables.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                imageBack.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.drawable.triagulo));
                headerBackGround.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.color.roxo_prati));
                backGround.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.color.yellow));
                btLogin.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.color.green));
                btCancelar.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.color.red));
            }else{
                imageBack.setBackground(ContextCompat.getDrawable(activity,R.drawable.triagulo));
                headerBackGround.setBackground(ContextCompat.getDrawable(activity,R.color.roxo_prati));
                backGround.setBackground(ContextCompat.getDrawable(activity,R.color.yellow));
                btLogin.setBackground(ContextCompat.getDrawable(activity,R.color.green));
                btCancelar.setBackground(ContextCompat.getDrawable(activity,R.color.red));
            }

        }else{
            // Appends "-beta" only when no BETA is present yet, so calling this twice does not
            // produce "-beta-beta".
            Globals.versionCurrentApp = Globals.versionCurrentApp.toUpperCase().contains("BETA")?
                    Globals.versionCurrentApp:
                    Globals.versionCurrentApp.concat("-beta");

            // The dialog label shows a warning with the version and the hint to double-click back
            // to production, while the caller's TextView gets only the version.
            tvVersao.setText("Atenção o Sistema está em Ambiente de Teste | "
                    + Globals.versionCurrentApp
                    + "\nPara retornar ao ambiente de produção clique duas vezes sobre a versão");
            tvVersao.setTextColor(Color.RED);
            tvv.setText(Globals.versionCurrentApp);

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                imageBack.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.drawable.triagulo_beta));
                headerBackGround.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.color.cinza));
                backGround.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.color.branco));
                btLogin.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.color.cinza));
                btCancelar.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.color.cinza));
            }else{
                imageBack.setBackground(ContextCompat.getDrawable(activity,R.drawable.triagulo_beta));
                headerBackGround.setBackground(ContextCompat.getDrawable(activity,R.color.cinza));
                backGround.setBackground(ContextCompat.getDrawable(activity,R.color.branco));
                btLogin.setBackground(ContextCompat.getDrawable(activity,R.color.cinza));
                btCancelar.setBackground(ContextCompat.getDrawable(activity,R.color.cinza));
            }

        }

    }


    @Override
    public void showMessage(String mensagem) {

    }
    @Override
    public void showMessage(final String title, final String message) {

    }
}
