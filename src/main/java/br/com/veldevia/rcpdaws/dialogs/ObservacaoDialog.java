/*
 * Modal dialog for editing an order note: it opens pre-filled with the given text and sizes its
 * window from the screen. On OK it hands the edited text to the ObservacaoDialogInterface callback
 * before closing, while Cancel closes without any callback.
 */
package br.com.veldevia.rcpdaws.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.dialogs.interfaces.ObservacaoDialogInterface;

public class ObservacaoDialog extends Dialog {

    private ObservacaoDialogInterface observacaoDialogInterface;

    public ObservacaoDialog(Context cont, String observacao,
                            ObservacaoDialogInterface observacaoDialogListener) {

        super(cont);
        this.observacaoDialogInterface = observacaoDialogListener;

        // Back presses and outside taps do not close it, so only the two buttons end the dialog.
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.observacao);
        ImageView ivIconeApp = (ImageView) findViewById(R.id.ivIconeApp);
        TextView tvTitulo = (TextView) findViewById(R.id.tvAppHeader);
        tvTitulo.setText("Observação do Pedido");
        ivIconeApp.setImageResource(R.drawable.ic_observacao);

        Display metrics = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();

        boolean isPortrait = AndroidUtils.Device.isOrientationPortrait(getContext());
        boolean isTablet = AndroidUtils.Device.isLarge(getContext()) || AndroidUtils.Device.isXLarge(getContext());

        // Portrait tablets get 60% of the display width, everything else 90%; on a 1080-pixel-wide
        // display that is 648 or 972 pixels.
        if (isPortrait && isTablet) {
            params.width = (int) (metrics.getWidth() * 0.60);
        } else {
            params.width = (int) (metrics.getWidth() * 0.90);
        }

        // The changed width takes effect only once the attributes are written back to the window.
        this.getWindow().setAttributes(params);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        final EditText edObservacao = (EditText) findViewById(R.id.edObservacao);
        Button btOk = (Button) findViewById(R.id.btOk);
        Button btCancel = (Button) findViewById(R.id.btCancel);
        if (observacao != null) {
            edObservacao.setText(observacao);
        }

        btOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The text is passed as typed, possibly empty; the callback is called
                // unconditionally, so it must not be null.
                String observacao = edObservacao.getText().toString();
                observacaoDialogInterface.preencheObservacao(observacao);

                dismiss();

            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel skips the callback, so the interface never receives the edited text.
                dismiss();

            }
        });

    }
}
