/*
 * Shows the items of an order in a ListView and tracks which row the user tapped. The constructor
 * makes this adapter the ListView's item click listener, and getView builds each row once and
 * caches it in views by position. Each row gets a product description looked up through
 * ProdutoDAO, a red or green margin marker, and a background. onItemClick paints the tapped row
 * gray, restores the previous row's color, stores the position for getSelectedItemPosition, and
 * then notifies the callbacks added with addOnItemClickListener.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.IniciarPedido;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class IPListAdapter extends ArrayAdapter implements AdapterView.OnItemClickListener  {

    /**
     * views holds one built row per position, or null until that position is first drawn.
     */
    private LayoutInflater linf;
    private ArrayList<LinearLayout> views;
    /**
     * Selected position, -1 until the first click.
     */
    private int posSelecionada;
    private int resourceId;

    /**
     * Row currently painted gray by a click, restored on the next click.
     */
    private LinearLayout viewAnt = null;
    /**
     * Starts at 1 and changes sign on every getView call; its sign picks the shading of a row when
     * that row is first built.
     */
    private int count = 1;

    ProdutoDAO pDao;

    public IPListAdapter(	Context context,
                             int textViewResourceId,
                             List objects,
                             ListView lv,
                             SQLiteDatabase banco){
        super(context, textViewResourceId, objects);

        // The size given here is only initial capacity; getView pads the list with nulls as
        // positions are requested.
        this.views = new ArrayList<LinearLayout>(objects.size());
        this.posSelecionada = -1;
        this.linf = LayoutInflater.from(context);
        this.resourceId = textViewResourceId;

        pDao = new ProdutoDAO(banco);

        // Registering here replaces any click listener already set on the ListView, so clicks
        // reach outside code only through addOnItemClickListener.
        lv.setOnItemClickListener(this);
    }

    /**
     * Callbacks run in the order they were added, after the clicked row has been highlighted.
     */
    List<OnItemClickListener> listeners = new LinkedList<OnItemClickListener>();
    public void addOnItemClickListener(OnItemClickListener listener){
        listeners.add(listener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ItemPedido itemPedido = (ItemPedido) getItem(position);

        // The sign flips on cached calls too, so shading depends on how many times getView has
        // run, not on the position.
        count*=-1;

        // Pads with nulls so views.get and views.set can use the position directly; for example,
        // with an empty cache and position 2, three nulls are added.
        while (views.size()<=position) {
            views.add(null);
        }
        // A cached row is returned as first built; nothing in this class clears the cache, so
        // later changes to that ItemPedido are not redrawn here.
        if (views.get(position)!=null) {
            view = views.get(position);
        } else {

            view = linf.inflate(this.resourceId, parent, false);

            // Falls back to "Produto" when find throws or returns null, since the Throwable catch
            // also absorbs the resulting NullPointerException.
            String descricao = "Produto";
            try{
                descricao = pDao.find(itemPedido.getCodProduto()).getDescricao();

            }catch (Throwable e){}

            ((TextView)view.findViewById(R.id.it_tipo)).setText(""+itemPedido.getCategoria());
            ((TextView)view.findViewById(R.id.it_codigo)).setText(itemPedido.getCodProduto().substring(itemPedido.getCodProduto().length()-6));
            ((TextView)view.findViewById(R.id.it_descricao)).setText(descricao);
            ((TextView)view.findViewById(R.id.it_qtde)).setText(String.valueOf(Math.round(itemPedido.getQuantidade())));
            ((TextView)view.findViewById(R.id.it_vlr_unit)).setText(LineFormatter.formatMoney(itemPedido.getPrecoUnitario()));
            ((TextView)view.findViewById(R.id.it_vlr_tot)).setText(LineFormatter.formatValue(itemPedido.getPrecoTotal()));
            // With a promotion price above zero, a unit price lying between the promotion price
            // and the representative minimum, in either order, gives margin 0; otherwise the
            // margin is the representative minimum minus the unit price, times 100. With minimum
            // 10 and promotion 8: a unit price of 9 gives 0, a unit price of 7 gives 300, and a
            // unit price of 12 gives -200.
            GradientDrawable gd = (GradientDrawable) ((ImageView)view.findViewById(R.id.it_margem)).getDrawable();
            // Positive margin means the unit price is below the allowed minimum
            long margem = (itemPedido.getPrcPromocao() != null && itemPedido.getPrcPromocao() > 0) ?
                    Math.round(((  (itemPedido.getPrecoUnitario() >= itemPedido.getPrcPromocao() && itemPedido.getPrecoUnitario() <= itemPedido.getPrecoMinimoRepre())? itemPedido.getPrecoUnitario() : (
                            (itemPedido.getPrecoUnitario() >= itemPedido.getPrecoMinimoRepre() && itemPedido.getPrecoUnitario() <= itemPedido.getPrcPromocao())? itemPedido.getPrecoUnitario():itemPedido.getPrecoMinimoRepre()) ) - itemPedido.getPrecoUnitario())*100)
                    :
                    Math.round((itemPedido.getPrecoMinimoRepre() - itemPedido.getPrecoUnitario())*100);

            // A product rule overrides the result above with the plain distance to precoMinimo,
            // ignoring the promotion.
            if(itemPedido.getRegraProduto() != null){
                margem = Math.round((itemPedido.getPrecoMinimo() - itemPedido.getPrecoUnitario())*100);
            }

            // The margin is in hundredths, so red means at least one hundredth below the reference
            // price after rounding.
            if(margem >= 1)
                gd.setColor(IniciarPedido.VERMELHO);
            else
                gd.setColor(IniciarPedido.VERDE);
            // Lot takes priority over product rule, and 0 is a fully transparent background.
            if(itemPedido.getLote() != null)
                ((LinearLayout)view).setBackgroundColor( getContext().getResources().getColor(R.color.light_lime) );
            else if(itemPedido.getRegraProduto() != null){
                ((LinearLayout)view).setBackgroundColor( getContext().getResources().getColor(R.color.blue_100) );
            } else
                ((LinearLayout)view).setBackgroundColor( 0 );

            // This choice is applied last, so the shading from count's sign is what the row shows
            // when first built.
            if(count > 0){
                ((LinearLayout)view).setBackgroundColor( 0 );
            } else {
                ((LinearLayout)view).setBackgroundColor( getContext().getResources().getColor(R.color.shadowlight) );
            }

            views.set(position,(LinearLayout)view);
        }

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long rowid) {

            // On the first click there is no earlier row, so nothing is restored.
            if(viewAnt != null){

                // The previous row is recolored from its item's lot or rule, not from the
                // alternating shading it was built with.
                ItemPedido iped = (ItemPedido) parent.getAdapter().getItem(this.posSelecionada);
                if(iped.getLote() != null)
                    viewAnt.setBackgroundColor( getContext().getResources().getColor(R.color.light_lime) );
                else if(iped.getRegraProduto() != null){
                    viewAnt.setBackgroundColor( getContext().getResources().getColor(R.color.blue_100) );
                } else
                    viewAnt.setBackgroundColor( 0 );
            }

        // The view passed in by the ListView is stored as the new highlighted row.
        this.posSelecionada = pos;
        viewAnt = ((LinearLayout) view);

        ((LinearLayout) view).setBackgroundColor( Color.LTGRAY );

        for (OnItemClickListener listener : listeners) {

            listener.itemClicked(pos);
        }

    }

    /**
     * Returns -1 until a row has been clicked.
     */
    public int getSelectedItemPosition(){
        return posSelecionada;
    }

    /**
     * Callback for clicks forwarded by onItemClick; it receives only the clicked position.
     */
    public interface OnItemClickListener {
        void itemClicked(int posicao);
    }
}
