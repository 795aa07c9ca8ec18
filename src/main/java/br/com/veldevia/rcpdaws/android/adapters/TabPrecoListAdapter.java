/*
 * Shows cursor rows as network and price-table entries, reading columns 1 to 4 by index and
 * graying the row whose cursor position equals the stored selection.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.veldevia.rcpdaws.R;

public class TabPrecoListAdapter extends CursorAdapter {

    private int selectedPosition = -1;

    public TabPrecoListAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.list_item_tab_preco, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Identify TextViews in the layout
        TextView tvRede = view.findViewById(R.id.tvRede);
        TextView tvDescRede = view.findViewById(R.id.tvDescRede);
        TextView tvTabPreco = view.findViewById(R.id.tvTabPreco);
        TextView tvDescTabPreco = view.findViewById(R.id.tvDescTabPreco);

        // Fill the fields with their respective values
        tvRede.setText(String.valueOf(cursor.getInt(1)));
        tvDescRede.setText(cursor.getString(2));
        tvTabPreco.setText(cursor.getString(3));
        tvDescTabPreco.setText(cursor.getString(4));

        // Highlight the selected item.
        LinearLayout layout = view.findViewById(R.id.listaTabPre);

        if (cursor.getPosition() == selectedPosition) {
            layout.setBackgroundColor(Color.LTGRAY);
        } else {
            layout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Only stores the position; the gray appears when rows are next bound, for example after
     * notifyDataSetChanged, and -1 means no selection.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
