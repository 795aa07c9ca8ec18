/*
 * Checks how EstoqueLoteListAdapter colours lots by expiry: three lots due 100 days ago, in 30
 * days and in 200 days from today are built, and the first two rows must get the light red
 * background while the third stays white. The fundo helper reads the plain colour behind each
 * row's layoutItemEstoque.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import br.com.veldevia.rcpd.model.EstoqueLivreLoteEstrategico;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.IniciarPedido;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EstoqueLoteListAdapterTest {

    /** Lots due within 90 days or already past due are flagged; a lot due later is not. */
    @Test
    public void loteVencidoOuPertoDeVencerFicaDestacado() {
        Context context = RuntimeEnvironment.getApplication();
        // Reset to -1, a position no row has, so no row counts as the selected lot.
        IniciarPedido.positionLoteSelected = -1;
        List<EstoqueLivreLoteEstrategico> lotes = new ArrayList<EstoqueLivreLoteEstrategico>();
        for (int dias : new int[]{-100, 30, 200}) {
            Calendar vencimento = Calendar.getInstance();
            // Dates relative to now keep the test valid on any day: -100 is past due, 30 falls
            // within 90 days, 200 falls beyond.
            vencimento.add(Calendar.DATE, dias);
            EstoqueLivreLoteEstrategico lote = new EstoqueLivreLoteEstrategico();
            lote.setDtVencimento(AndroidUtils.convertDatetoString(vencimento.getTime()));
            lotes.add(lote);
        }
        EstoqueLoteListAdapter adapter = new EstoqueLoteListAdapter(context, lotes);
        int destacado = context.getResources().getColor(R.color.light_red);
        assertEquals(destacado, fundo(adapter.getView(0, null, null)));
        assertEquals(destacado, fundo(adapter.getView(1, null, null)));
        assertEquals(context.getResources().getColor(R.color.branco), fundo(adapter.getView(2, null, null)));
    }

    private static int fundo(View linha) {
        // The cast holds only while the row's background is a plain ColorDrawable; any other
        // drawable fails the test.
        return ((ColorDrawable) linha.findViewById(R.id.layoutItemEstoque).getBackground()).getColor();
    }
}
