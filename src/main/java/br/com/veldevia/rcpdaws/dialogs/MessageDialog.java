/*
 * Each public show method stores button texts and actions in the instance fields, then the private
 * showMessage builds a non-cancelable alert from them, shows it and vibrates the device for one
 * second. The button listeners read these fields when tapped, not when the alert is built.
 */
package br.com.veldevia.rcpdaws.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.dialogs.interfaces.DialogAction;

/**
 * Builds one generic alert. Texts and actions are kept in fields, and the OK variants reset the
 * ones they do not set, so a plain OK message never inherits a previous yes/no setup.
 */
public class MessageDialog  {

    private Activity activity;

    /**
     * Either action may be null; a null btNaoAction is what hides the negative button.
     */
    private DialogAction btSimAction;
    private DialogAction btNaoAction;

    private String btYesText = "OK";
    /**
     * The OK variants leave btNoText alone, which has no visible effect because they also clear
     * btNaoAction and so hide that button.
     */
    private String btNoText = "Não";

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    public void showOkMessage(String titulo, String mensagem) {
        this.btSimAction = null;
        this.btNaoAction = null;
        this.btYesText = "OK";
        showMessage(titulo, mensagem);
    }

    public void showOkMessage(String titulo, String mensagem, DialogAction btSimAction) {
        this.btSimAction = btSimAction;
        this.btNaoAction = null;
        this.btYesText = "OK";
        showMessage(titulo, mensagem);
    }

    public void showOkMessage(String title, String message, DialogAction btSimAction, String btYesText) {
        this.btSimAction = btSimAction;
        this.btNaoAction = null;
        this.btYesText = btYesText;
        showMessage(title, message);
    }

    public void showYesNoMessage(String title, String message, String btYesText, DialogAction btSimAction,
                                    String btNoText, DialogAction btNaoAction) {

        // Replacing a null "no" action with a no-op keeps the negative button visible, since
        // showMessage hides it only when btNaoAction is null.
        if (btNaoAction == null) {
            btNaoAction = new DialogAction() {
                @Override
                public void execute() { }
            };
        }

        this.btYesText = btYesText;
        this.btNoText = btNoText;
        this.btNaoAction = btNaoAction;
        this.btSimAction = btSimAction;

        showMessage(title, message);
    }

    private void showMessage(String titulo, String mensagem) {

          final AlertDialog alert = new AlertDialog.Builder(activity).create();
          alert.setCancelable(false);
          View viewDialog = LayoutInflater.from(activity).inflate(R.layout.dialog_mensagem_default, null);

          ImageView ivIcon =  (ImageView) viewDialog.findViewById(R.id.ivIconeApp);
          TextView tvAppHeader =  (TextView) viewDialog.findViewById(R.id.tvAppHeader);
          Button btPositivo = (Button) viewDialog.findViewById(R.id.btPositivo);
          Button btNegativo = (Button) viewDialog.findViewById(R.id.btNegativo);
          TextView tvMensagem = (TextView) viewDialog.findViewById(R.id.tvMensagem);

          tvAppHeader.setText(titulo);
          ivIcon.setImageResource(R.drawable.ic_atencao_b);

          // Texts come from the fields; for example, after showOkMessage(t, m) the positive button
          // reads "OK" and the negative one is gone.
          btPositivo.setText(btYesText);
          btNegativo.setText(btNoText);

          tvMensagem.setText(mensagem);

          if (btNaoAction == null)
              btNegativo.setVisibility(View.GONE);

          // Because the listeners read the fields at click time, showing another message with the
          // same instance while this alert is open changes what this alert's buttons run.
          btNegativo.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if(btNaoAction != null){
                      btNaoAction.execute();
                  }

                  alert.dismiss();
              }
          });

          btPositivo.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // The action runs before dismiss, so an action that opens another dialog does so
                  // while this one is still up.
                  if(btSimAction != null){
                      btSimAction.execute();
                  }
                  alert.dismiss();
              }
          });

          alert.setView(viewDialog);
          alert.show();

          // Vibrates for 1000 ms after the alert is shown.
          Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
          v.vibrate(1000);
     }

}
