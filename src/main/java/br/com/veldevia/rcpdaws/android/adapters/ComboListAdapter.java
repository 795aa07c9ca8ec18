/*
 * Backs an ExpandableListView of product combos. Each group row shows a combo header's code and
 * description, and each child row shows one combo item with its product description looked up in
 * SQLite. parentItems and childtems are parallel by index: element i of childtems is the
 * ArrayList<ItemCombo> for group i, and the casts in the child methods rely on that. Children are
 * display-only, and the first child of each group also shows a column header.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.veldevia.rcpd.model.CabecalhoCombo;
import br.com.veldevia.rcpd.model.ItemCombo;
import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;

import java.util.ArrayList;

public class ComboListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CabecalhoCombo> parentItems;
    /**
     * Declared as Object, but each element must be an ArrayList<ItemCombo>; the casts throw
     * otherwise, as does a group index with no entry.
     */
    private ArrayList<Object> childtems;
    /**
     * Scratch reference to the group being drawn, overwritten by every getChildView call.
     */
    private ArrayList<ItemCombo> child;
    private Activity activity;
    /**
     * Open database passed to ProdutoDAO for each child row's product lookup.
     */
    SQLiteDatabase banco;

    public ComboListAdapter(ArrayList<CabecalhoCombo> parents, ArrayList<Object> childtems, SQLiteDatabase banco, Context context)
    {
        this.parentItems   = parents;
        this.childtems     = childtems;
        this.banco         = banco;
        this.context       = context;
    }

    public void setInflater(LayoutInflater inflater, Activity activity)
    {
        this.inflater   = inflater;
        this.activity   = activity;
    }

    @Override
    public int getGroupCount() {
        return parentItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((ArrayList<ItemCombo>)childtems.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((ArrayList<ItemCombo>) childtems.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds returns false, so the list does not rely on ids
        // surviving data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition){
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition){
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows reuse convertView, so both text fields are set on every call to overwrite the
        // old content.
        if(convertView == null)
        {
            convertView =  ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lista_combo, null);
        }
        TextView textView1 = (TextView) convertView.findViewById(R.id.txtCodCombo);
        TextView textView2  = (TextView) convertView.findViewById(R.id.txtDescCombo);
        CabecalhoCombo combo = parentItems.get(groupPosition);
        textView1.setText(combo.getCodigo().toString());
        textView2.setText(combo.getDescricao().toString());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        child = (ArrayList<ItemCombo>) childtems.get(groupPosition);
        // Child rows never reuse convertView and inflate a new layout each time, so the header
        // visibility below starts from the layout default.
        convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lista_item_combo, null);
        LinearLayout cabecalho = (LinearLayout) convertView.findViewById(R.id.cabecalhoItens);
        // Only the first child shows the column header, so it appears once at the top of each
        // expanded group; the other children use GONE and take no space.
        if (childPosition==0){ //Torna o cabeçalho visível
            cabecalho.setVisibility(LinearLayout.VISIBLE);
        }else{
            cabecalho.setVisibility(LinearLayout.GONE);
        }
        TextView textView1 = (TextView) convertView.findViewById(R.id.codItem);
        TextView textView2 = (TextView) convertView.findViewById(R.id.descItem);
        TextView textView3 = (TextView) convertView.findViewById(R.id.vlItem);
        TextView textView4 = (TextView) convertView.findViewById(R.id.qtdItem);
        ItemCombo comboItem = (ItemCombo) child.get(childPosition);
        // Runs one database query per child row drawn, because the item carries only the product
        // code and the description comes from ProdutoDAO.find.
        Produto produto     = new ProdutoDAO(banco).find(comboItem.getCodigoProduto());
        textView1.setText(comboItem.getCodigoProduto());
        textView2.setText(produto.getDescricao());
        textView3.setText(LineFormatter.formatMoney(comboItem.getValorUnitario()));
        // The quantity goes through the same money formatter as the unit value.
        textView4.setText(LineFormatter.formatMoney(comboItem.getQtdeCombo()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected, so taps on item rows get no child click handling.
        return false;
    }

}
