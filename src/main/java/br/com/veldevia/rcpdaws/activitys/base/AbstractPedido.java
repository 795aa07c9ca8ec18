/*
 * Abstract activity base with one view callback that passes a fixed title and a notice about the
 * agreed delivery date to Globals.mensagemErro.
 */
package br.com.veldevia.rcpdaws.activitys.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpdaws.android.utils.Globals;

abstract public class AbstractPedido extends AppCompatActivity {

    /**
     * The View argument is unused; the signature lets a layout bind this as a click handler.
     */
    public void showInfoDataAcordada(View view) {
        Globals.mensagemErro("Data Acordada de Entrega", "Quando a data acordada for um sábado, domingo ou feriado, " +
                "automaticamente o sistema agendará para o próximo dia útil.", this);
    }
}
