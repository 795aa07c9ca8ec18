/*
 * Backs a filterable list of product brands, with each row showing dsMarca and dsFantasia joined
 * by " / ". The list passed to the constructor stays the adapter's live backing list. A shallow
 * copy taken at construction is the full source for every search. The filter matches brands by a
 * case-insensitive prefix of dsMarca and fills a reused suggestion list. On publish it replaces
 * the backing list's contents with the matches, so getView then reads the filtered rows from that
 * same list.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import br.com.veldevia.rcpd.model.Marcaproduto;
import br.com.veldevia.rcpdaws.R;

import java.util.ArrayList;

public class MarcaListAdapter extends ArrayAdapter {
    private Context context;
    /**
     * Snapshot of all brands at construction; because filtering reads from it, a narrowed display
     * can widen again when the query gets shorter.
     */
    private ArrayList<Marcaproduto> listaMarcas;// Lista utilizada para filtragem
    private ArrayList<Marcaproduto> marcas;
    private ArrayList<Marcaproduto> sugestaoMarcas;

    public MarcaListAdapter(Context context, ArrayList<Marcaproduto> objects) {
        super(context, 0, objects);
        this.context = context;
        // This is the same list object given to ArrayAdapter, so clear() and add() in
        // publishResults change it and getView sees the filtered rows.
        marcas = objects;
        listaMarcas = (ArrayList<Marcaproduto>) marcas.clone();
        sugestaoMarcas = new ArrayList<>();
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view==null) {
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = li.inflate(R.layout.list_item, null);
        }

        Marcaproduto marca = marcas.get(position);

        if (marca!=null) {
            TextView tv = (TextView) view.findViewById(R.id.tvText);
            if (tv!=null) {
                tv.setText(marca.getDsMarca()+" / "+marca.getDsFantasia());
            }
        }

        return view;
    }

    Filter marcaFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            Marcaproduto m = (Marcaproduto) resultValue;
            // Builds the same label that getView shows, so a picked result converts to the text
            // the user saw.
            return m.getDsMarca()+" / "+m.getDsFantasia();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint returns empty results with count 0, which publishResults ignores,
            // so the current rows stay.
            if (constraint!=null) {
                sugestaoMarcas.clear();
                for (Marcaproduto mp : listaMarcas) {
                    // Both sides are lowercased and only the start is compared: "ab" matches "Abc"
                    // but not "Xab".
                    if (mp.getDsMarca().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        sugestaoMarcas.add(mp);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = sugestaoMarcas;
                results.count = sugestaoMarcas.size();

                return results;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Marcaproduto> filterList = (ArrayList<Marcaproduto>) results.values;
            // With zero matches the current rows are kept, not cleared.
            if (results!=null && results.count>0) {
                clear();
                for (Marcaproduto marca : filterList) {
                    add(marca);
                }
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return marcaFilter;
    }
}
