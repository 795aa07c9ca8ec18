/*
 * Checks that under Brazilian Portuguese, where the comma is usual, the value keeps a dot and two
 * decimals: 1234.5 becomes 1234.50.
 */
package br.com.veldevia.rcpdaws.android.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class GlobalsTest {

    /** On a tablet in Portuguese, as AdicionarProduto shows the stock. */
    @Test
    public void doisDecimaisComPontoEmPortugues() {
        assertEquals("1234.50", Globals.converterDoubleDoisDecimaisPonto(1234.5));
    }
}
