/*
 * Shows the first image file whose name matches the static product code codigoProduto in a
 * zoomable WebView. onCreate first turns the code into its integer form. It then picks the image
 * folder: app-specific external storage on API 30 and above, or the shared external storage root
 * below that. It keeps only the files whose names match the code, loads the first one, or shows a
 * toast and closes when none match. codigoProduto must be assigned before the activity starts,
 * because nothing in this class sets it.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import br.com.veldevia.rcpdaws.R;

import java.io.File;
import java.io.FileFilter;

public class PainelImagens extends AppCompatActivity {

    /**
     * Shared by every instance of this activity; an empty or whitespace-only value skips all
     * loading and leaves the screen blank.
     */
    static String codigoProduto;

    WebView imgWebView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.painelimagens);
        getSupportActionBar().hide();
        TextView tvHeader = (TextView) findViewById(R.id.tvAppHeader);
        tvHeader.setText(getTitle());

        String mCaminhoImagens;
        if (codigoProduto != null && codigoProduto.trim().length() > 0)
        {
            try
            {
                // Parsing drops leading zeros so "00123" matches files named with "123"; a
                // non-numeric code throws NumberFormatException, which the catch below only
                // prints, leaving the activity open and empty.
                final String codigoProdutoImagem = Integer.valueOf(codigoProduto).toString();

                // Both branches end in the same relative folder, so only the storage root differs
                // by API level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    File[] dirs = ContextCompat.getExternalFilesDirs(((AplicacaoRCPD)getApplication()).getBaseContext(), null);
                    File dir = dirs.length > 1 ? dirs[1] : dirs[0]; //Obtendo cartão SD
                    mCaminhoImagens = dir.getPath() + "/VeldeVia/RCPD/ImagensRCPD";
                } else {
                    mCaminhoImagens = Environment.getExternalStorageDirectory() + "/VeldeVia/RCPD/ImagensRCPD";
                }

                File diretorio = new File(mCaminhoImagens);
                // listFiles returns null when the folder does not exist or cannot be read, which
                // the check below treats the same as no match.
                File[] imagens = diretorio.listFiles(new FileFilter()
                                                     {
                                                         @Override
                                                         public boolean accept(File pathname)
                                                         {
                                                             String nome = pathname.getName();
                                                             // Only the part before the first dot is compared, so
                                                             // "123.jpg" and "123.v2.png" both become "123"; a
                                                             // name starting with a dot is kept whole because its
                                                             // index is 0.
                                                             if (nome.indexOf('.') > 0)
                                                             {
                                                                 nome = nome.substring(0, nome.indexOf('.'));
                                                             }

                                                             // With code 123, "123", "A_123", "123_B" and
                                                             // "A_123_B" match while "1234" and "A123" do not;
                                                             // the contains test needs index > 0, so the token
                                                             // cannot sit at the start.
                                                             return (nome.equals(codigoProdutoImagem) || nome.endsWith("_" + codigoProdutoImagem) || nome.startsWith(codigoProdutoImagem  + "_") || nome.indexOf("_"+codigoProdutoImagem+"_") > 0);
                                                         }
                                                     }
                );

                if (imagens != null && imagens.length > 0) {
                    imgWebView = (WebView) findViewById(R.id.img_webview);
                    // File access must be enabled, since the image is loaded through a file: URL
                    // built from the File below.
                    imgWebView.getSettings().setAllowContentAccess(true);
                    imgWebView.getSettings().setAllowFileAccess(true);
                    imgWebView.getSettings().setBuiltInZoomControls(true);
                    imgWebView.getSettings().enableSmoothTransition();
                    imgWebView.getSettings().setDisplayZoomControls(true);
                    imgWebView.getSettings().setSupportZoom(true);
                    imgWebView.getSettings().setUseWideViewPort(true);
                    imgWebView.getSettings().setLoadWithOverviewMode(true);

                    // File.listFiles guarantees no order, so with several matching files which one
                    // is shown is not fixed.
                    String caminhoImagem = imagens[0].toURL().toString();
                    imgWebView.loadUrl(caminhoImagem);
                }
                else
                {
                    // finish() closes the screen at once, so the toast is the only feedback the
                    // user gets.
                    Toast.makeText(this, "Não foi encontrada imagem para o produto " + codigoProduto, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes a View so it can act as a click callback; it only closes this activity.
     */
    public void back(View view)
    {
        finish();
    }
}
