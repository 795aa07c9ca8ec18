package br.com.veldevia.rcpdaws.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter para ser utilizado na lista de itens
 */

public class PDListAdapter extends ArrayAdapter implements AdapterView.OnItemClickListener{
    /**
     * Each row's TextView is kept in views and reused for its position, and convertView is
     * ignored. The colours set in onItemClick therefore stay on the same row while scrolling.
     */
    private LayoutInflater linf;
    private int resourceId;
    private ArrayList<TextView> views;
    private TextView viewAnt = null;
    private int fgAnt;
    private int posSelecionada = -1;
    List<OnItemClickListener> listeners = new LinkedList<OnItemClickListener>();

    /**
     * Construtor
     * @param context Contexto
     * @param resourceId ID do layout da linha
     * @param objects Objetos a serem exibidos
     * @param lv ListView
     */
    public PDListAdapter (Context context, int resourceId, List objects, ListView lv) {
        super(context,resourceId,objects);
        views = new ArrayList<TextView>(objects.size());
        linf = LayoutInflater.from(context);
        this.resourceId = resourceId;
        posSelecionada = -1;
        // This adapter becomes the ListView's click listener, replacing any listener set earlier.
        // Other code gets clicks through addOnItemClickListener.
        lv.setOnItemClickListener(this);
    }

    /**
     * Adiciona ouvinte de itens clicados
     * @param oic O ouvinte
     */
    public void addOnItemClickListener(OnItemClickListener oic) {
        listeners.add(oic);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;

        // The cache index equals the position; slots not yet requested hold null.
        // The text is set once from toString and is not refreshed later.
        while (views.size()<=position) {
            views.add(null);
        }
        if (views.get(position)!=null) {
            tv = views.get(position);
        } else {
            tv = (TextView) linf.inflate(resourceId,parent,false);
            tv.setText(getItem(position).toString());
            views.set(position,tv);
        }
        return tv;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        TextView tv = (TextView) view;

        // Restores the previous row using the text colour saved before it was highlighted.
        if (viewAnt!=null) {
            viewAnt.setBackgroundColor(0x00000000);
            viewAnt.setTextColor(fgAnt);
        }
        posSelecionada = i;

        // The colour is saved before it is changed to black, so the next click can restore it.
        fgAnt = tv.getCurrentTextColor();
        viewAnt = tv;
        tv.setBackgroundColor(Color.LTGRAY);
        tv.setTextColor(Color.BLACK);

        for (OnItemClickListener oic : listeners) {
            oic.itemClicked(i);
        }
    }

    public int getSelectedItemPosition() {
        return posSelecionada;
    }

    public static interface OnItemClickListener {
        public void itemClicked(int position);
    }
}
