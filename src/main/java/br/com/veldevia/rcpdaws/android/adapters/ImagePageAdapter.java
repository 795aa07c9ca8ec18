/*
 * Pages through portfolio files in a ViewPager, loading each file into a zoomable WebView from its
 * URL. instantiateItem inflates a page, adds it to the pager and returns the view itself as the
 * page key. isViewFromObject then matches pages by identity, and destroyItem removes that same
 * view. A null or empty list gives zero pages, and no page state is saved.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.ProdutoPortfolio;

import java.util.ArrayList;

public class ImagePageAdapter extends PagerAdapter {
    ArrayList<ProdutoPortfolio> arqs;
    public ImagePageAdapter(Context context, ArrayList<ProdutoPortfolio> arqs) {
        this.arqs = arqs;
    }

    @Override
    public int getCount() {

        // A null list counts as zero pages, so the pager never asks instantiateItem for a
        // position.
        return (arqs != null && arqs.size() > 0)?arqs.size():  0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {

        // A position outside the list returns null without adding anything.
        if(position >= 0 && position < arqs.size()){
            try{
                LayoutInflater inflater = (LayoutInflater) container.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.imagem, null);

                ((ViewPager) container).addView(v);

                WebView imagemView = ((WebView) v.findViewById(R.id.imagem));

                // File and content access let the WebView open the local URLs built from arquivo.
                // Wide viewport with overview mode makes the page open zoomed out to fit, and the
                // zoom settings let the user enlarge it.
                imagemView.getSettings().setAllowContentAccess(true);
                imagemView.getSettings().setAllowFileAccess(true);
                imagemView.getSettings().setBuiltInZoomControls(true);
                imagemView.getSettings().enableSmoothTransition();
                imagemView.getSettings().setDisplayZoomControls(true);
                imagemView.getSettings().setSupportZoom(true);
                imagemView.getSettings().setUseWideViewPort(true);
                imagemView.getSettings().setLoadWithOverviewMode(true);
                imagemView.loadUrl(arqs.get(position).arquivo.toURL().toString());

                return v;

            }catch (Throwable t){
                // Any failure while building the page shows the error message in a toast, and null
                // is returned.
                Toast.makeText(container.getContext(), "Erro: " + t.getMessage(), Toast.LENGTH_LONG).show();

            }
        }


        return null;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Parcelable saveState() {

        // Returning null means no pager state is kept across configuration changes.
        return null;
    }
}
