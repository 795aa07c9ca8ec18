/*
 * Lists client email entries, one row per AtuEmailCliente, showing the address and a marker image.
 * The marker is visible only when the entry's stDefault value is non-null. Item ids are simply
 * list positions, and every getView call inflates a new row instead of reusing convertView.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.veldevia.rcpd.controle.AtuEmailCliente;
import br.com.veldevia.rcpdaws.R;

import java.util.List;

public class EmailsListAdapter extends BaseAdapter {
	
	private List<AtuEmailCliente> listaEmails;
	private Context context;

	public EmailsListAdapter(List<AtuEmailCliente> listaEmails, Context context) {
		super();
		this.listaEmails = listaEmails;
		this.context = context;
	}

	@Override
	public int getCount() {
		
		return listaEmails.size();
	}

	@Override
	public Object getItem(int position) {
		
		return listaEmails.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AtuEmailCliente atuEmailCliente = listaEmails.get(position);
		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so layout parameters come from the list when it adds the
		// row, not from an attached parent.
		View view = layoutInflater.inflate(R.layout.item_list_email, null);
		
		// Asssoacia os objetos já referenciados no Xml
		TextView emailSolicitante = (TextView) view.findViewById(R.id.tvEmail);
		ImageView imgPrincipal = (ImageView) view.findViewById(R.id.ivPrincipal);
		
		// Atualiza os valores para visualizar
		emailSolicitante.setText(atuEmailCliente.getEmail());
		// Any non-null stDefault shows the marker, whatever its content; both branches set
		// visibility explicitly, so the row never keeps a stale state.
		if (atuEmailCliente.getStDefault() != null){
			
			imgPrincipal.setVisibility(View.VISIBLE);
		}
		else{
			
			imgPrincipal.setVisibility(View.GONE);
		}
		
		return view;
	}

}
