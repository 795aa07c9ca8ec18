/*
 * Displays a list of beans in a ListView by reading configured fields through their getters by
 * reflection and writing them into TextViews of an inflated row. The constructor checks the id and
 * field arrays, turns field names into getter names and registers the adapter as the ListView's
 * click handler. getView builds each row once and caches it by position. onItemClick highlights
 * the tapped row, stores its position and passes it to each registered ItemClickListener.
 * getSelectedItem reads that position back.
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

import br.com.veldevia.rcpdaws.android.utils.ItemClickListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BeanListAdapter<T> extends ArrayAdapter implements AdapterView.OnItemClickListener{
	/**
	 * Row views cached by position; positions not yet shown hold null.
	 */
	private ArrayList<LinearLayout> views;
	private LayoutInflater linf;
	private int resourceId;
	private int ids[];
	private String fields[];
	private LinearLayout viewAnt        = null;
	/**
	 * -1 means nothing is selected, which getSelectedItem turns into a null result.
	 */
	private int posSelecionada          = -1;
	List<ItemClickListener> listeners;
	
	public BeanListAdapter(Context context, final int resourceId, ListView listView, final List<T> list, final int ids[], final String fields[])throws Exception{
		super(context, resourceId, list);
		if (ids==null || fields==null || ids.length==0 || fields.length==0){
			throw new Exception("É necessário informar ao menos um elemento e um campo.");
		}
		if (ids.length!=fields.length){
			throw new Exception("Número de elementos e campos deve ser igual.");
		}
		if (listView==null){
			throw new Exception("É necessário especificar a ListView à qual será associado o Adpater.");
		}
		this.listeners = new LinkedList<ItemClickListener>();
		if (list!=null && list.size()>0){
			this.views = new ArrayList<LinearLayout>(list.size());
		}else{
			this.views = new ArrayList<LinearLayout>();
		}
		this.linf   = LayoutInflater.from(context);
		this.resourceId = resourceId;
		posSelecionada  = -1;
		
		listView.setOnItemClickListener(this);
		this.ids     = ids;
		this.fields  = new String[fields.length];
		int contador = 0;
		char prm;
		// Turns each field name into its getter name
		for(String s: fields){
			// Each name must be non-empty because charAt(0) is read; "nome" becomes "getNome" and
			// "x" becomes "getX".
			prm = Character.toUpperCase(s.charAt(0));
			if (s.length()>1){
				this.fields[contador] = "get"+prm+s.substring(1);
			}else{
				this.fields[contador] = "get"+prm;
			}
			contador++;
		}
	}
	
	public void addItemClickListener(ItemClickListener listener){
		this.listeners.add(listener);
	}
	
	public View getView(int position, View convertView, ViewGroup parent){
		LinearLayout layout;
		// A row is built only when none is cached for this position; later calls return the cached
		// view and never use convertView.
		if (position>=this.views.size() || this.views.get(position)==null){
			layout     = (LinearLayout)this.linf.inflate(this.resourceId, parent, false);
			Object obj = this.getItem(position);
			Object prop;
			Method method;
			for(int contador=0; contador<this.ids.length && contador<this.fields.length; contador++){
				prop = null;
				try{
					method = obj.getClass().getMethod(this.fields[contador]);
					prop   = method.invoke(obj);
				}catch (Throwable t){
					//Não faz nada
				}
				// A missing getter, a thrown exception or a null value all show as empty text.
				if (prop==null){
					prop = "";
				}
				((TextView)layout.findViewById(this.ids[contador])).setText(prop.toString());
			}
			// Pads the cache with nulls so set() has a slot; with size 2 and position 4, nulls are
			// added at indexes 2, 3 and 4.
			while (views.size()<=position){
				views.add(null);
			}
			views.set(position, layout);
		}else{
			layout = this.views.get(position);
		}
		return(layout);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int arg2,long arg3) {
        LinearLayout vSel = (LinearLayout) arg1;
        // Clears the previous highlight first, so at most one row is grey at a time.
        if (viewAnt             != null){
        	viewAnt.setBackgroundColor(Color.TRANSPARENT);
        }
        posSelecionada      = arg2;
        viewAnt             = vSel;
        vSel.setBackgroundColor(Color.LTGRAY);
        // Exceptions from a listener are swallowed so the remaining listeners still run.
        for(ItemClickListener listener: listeners){
        	try{
        		listener.itemClicked(arg2);
        	}catch (Throwable t){
        	}
        }
	}
	
	public int getSelectedItemPosition(){
		return(posSelecionada);
	}
	
	public T getSelectedItem(){
		T item = null;
		// Returns null when nothing is selected or the stored position is past the current item
		// count.
		if (posSelecionada>=0 && posSelecionada<this.getCount()){
			item = (T)this.getItem(posSelecionada);
		}
		return(item);
	}
}
