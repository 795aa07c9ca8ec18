/*
 * Shows orders in a ListView where each row is a LinearLayout. The TextViews named by the ids
 * array receive the values of the Pedido getters named by the parallel fields array. The
 * constructor validates both arrays, turns each field name into a getter name, and registers
 * itself as the list's click listener. getView builds each row once, reads every getter by
 * reflection and caches the row by position. onItemClick moves a gray highlight to the tapped row,
 * records its position and passes it to the registered listeners in the order they were added.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.veldevia.rcpdaws.android.modelo.Pedido;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter para ser utilizado na lista de pedidos
 */

public class PedidoListAdapter extends ArrayAdapter implements AdapterView.OnItemClickListener{
    private LayoutInflater linf;
    private int resourceId;
    private ArrayList<LinearLayout> views;
    private LinearLayout viewAnt = null;
    private int posSelecionada = -1;
    List<OnItemClickListener> listeners;
    private int[] ids;
    private String[] fields;

    /**
     * Construtor
     * @param context Contexto
     * @param resourceId ID do layout da linha
     * @param lv ListView
     * @param objects Objetos a serem exibidos
     * @param ids IDs dos elementos a serem exibidos na linha
     * @param fields Atributos a serem exibidos
     */
    public PedidoListAdapter (Context context, int resourceId, ListView lv, List<Pedido> objects, int[] ids, String[] fields) throws Exception {
        super(context,resourceId,objects);
        // Both arrays need at least one entry and equal lengths, because ids[k] receives the value
        // of fields[k].
        if (ids==null || fields==null || ids.length==0 || fields.length==0) throw new Exception("É necessário informar ao menos um elemento e um campo.");
        if (ids.length!=fields.length) throw new Exception("Número de elementos e campos deve ser igual.");
        if (lv==null) throw new Exception("É necessário especificar a ListView à qual será associado o Adpater.");
        listeners = new LinkedList<OnItemClickListener>();
        views = new ArrayList<LinearLayout>(objects.size());
        linf = LayoutInflater.from(context);
        this.resourceId = resourceId;
        posSelecionada = -1;
        lv.setOnItemClickListener(this);

        this.ids = ids;
        this.fields = new String[fields.length];

        int i = 0;
        for (String field: fields) {
            // Each field must be non-empty because charAt(0) is read: "numero" becomes "getNumero"
            // and "x" becomes "getX".
            char c = Character.toUpperCase(field.charAt(0));
            if (field.length()>1) this.fields[i] = "get"+c+field.substring(1);
            else this.fields[i] = "get"+c;
            i++;
        }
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
        LinearLayout ll;

        // convertView is not used; a row built before is returned from the cache, so its text is
        // not read again from the order.
        if (position<views.size() && views.get(position)!=null) {
            ll = views.get(position);
        } else {
            ll = (LinearLayout) linf.inflate(resourceId,parent,false);

            Pedido pedido = (Pedido) getItem(position);

            // Each id must name a TextView inside the row layout, since the found view is cast and
            // written without a check.
            for (int cont=0; cont<ids.length && cont<fields.length; cont++) {
                int id = ids[cont];
                String field = fields[cont];
                Object o = "";

                try {
                    // Any failure, such as a missing getter, leaves the empty string, and a null
                    // result also shows as empty.
                    Method m = pedido.getClass().getMethod(field);
                    o = m.invoke(pedido);
                } catch (Throwable t) {
                    // Em caso de erro, exibe texto vazio
                }

                ((TextView) ll.findViewById(id)).setText(o!=null ? o.toString() : "");
            }

            while (views.size()<=position) views.add(null);
            views.set(position, ll);
        }
        return ll;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        LinearLayout ll = (LinearLayout) view;

        // Only the last highlighted row is reset to transparent before the tapped row turns gray.
        if (viewAnt!=null) {
            viewAnt.setBackgroundColor(0x00000000);
        }
        posSelecionada = i;

        viewAnt = ll;
        ll.setBackgroundColor(Color.LTGRAY);

        for (OnItemClickListener oic : listeners) {
            oic.itemClicked(i);
        }
    }

    /**
     * Stays -1 until the first click.
     */
    public int getSelectedItemPosition() {
        return posSelecionada;
    }

    public static interface OnItemClickListener {
        public void itemClicked(int position);
    }
}
