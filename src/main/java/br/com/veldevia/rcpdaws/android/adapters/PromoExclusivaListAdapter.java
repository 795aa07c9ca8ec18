/*
 * Lists the items of an exclusive promotion with code, description, sold quantity and unit value,
 * and colors each row by its state. The selected row is read from the static
 * PromoExclusivaActivity.positionSelected and is gray regardless of the item's state. Otherwise,
 * sold items turn blue with an accept icon, refused items turn light red with a blocked icon, and
 * the rest stay white.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.PromoExclusivaActivity;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.local.ItemPromocaoExclusiva;

import java.util.ArrayList;

/**
 *Adapter para ser utilizado na lista de itens da promoção exclusiva
 */
public class PromoExclusivaListAdapter extends BaseAdapter {

    private ArrayList<ItemPromocaoExclusiva> listaItens;
    private Context context;
    private int itensExibir;

    public PromoExclusivaListAdapter(ArrayList<ItemPromocaoExclusiva> listaItens, Context context, int itensExibir) {
        this.listaItens = listaItens;
        this.context = context;
        this.itensExibir = itensExibir;
    }

    @Override
    public int getCount() {
        // The row count is itensExibir rather than the list size, so only the first itensExibir
        // items appear; it must not exceed the list size or get(i) fails.
        return itensExibir;
    }

    @Override
    public Object getItem(int i) {
        return listaItens.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow positions rather than items.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is not used, so no icon or
        // color carries over from another item.
        View linha = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.lista_item_add_combo,null);

        TextView txtCodigo =(TextView) linha.findViewById(R.id.txtCodItem);
        TextView txtDescricao = (TextView) linha.findViewById(R.id.txtDescItem);
        TextView txtQuantidade = (TextView) linha.findViewById(R.id.txtQtItem);
        TextView txtValor = (TextView) linha.findViewById(R.id.txtVlItem);
        ImageView imagem = (ImageView) linha.findViewById(R.id.imageItem);

        LinearLayout layoutFundo = (LinearLayout) linha.findViewById(R.id.layoutFundo);

        ItemPromocaoExclusiva item = listaItens.get(i);

        // Drops the first nine characters, so a fifteen-character code shows its last six; codes
        // need at least nine characters.
        String codigo = item.getCdProduto().substring(9);

        txtCodigo.setText(codigo);
        txtDescricao.setText(item.getDsProduto());
        txtQuantidade.setText(LineFormatter.formatMoney(item.getQtVenda()).toString());
        txtValor.setText(LineFormatter.formatMoney(item.getVlUnitario()).toString());

        if (i==PromoExclusivaActivity.positionSelected) {
            layoutFundo.setBackgroundColor(Color.LTGRAY);
        } else
        {
            // A positive quantity takes precedence over a refusal code; an item with neither keeps
            // a white background and no icon.
            if (item.getQtVenda() > 0) {
                imagem.setImageResource( R.drawable.mn_accept);
                layoutFundo.setBackgroundColor(context.getResources().getColor(R.color.blue_100));
            } else if (item.getCdRecusa() != null) {
                imagem.setImageResource(R.drawable.mn_blocked);
                layoutFundo.setBackgroundColor(context.getResources().getColor(R.color.light_red));
            } else {
                layoutFundo.setBackgroundColor(context.getResources().getColor(R.color.branco));
            }
        }
        return linha;
    }
}
