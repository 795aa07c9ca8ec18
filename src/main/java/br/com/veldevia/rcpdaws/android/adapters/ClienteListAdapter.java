/*
 * Shows customers in a ListView with the same code padding, restriction icon, flag letters and
 * status colour rules as ClienteLineAdapter, without the CNPJ. A fresh row is inflated on every
 * getView call. The constructor registers the adapter as the ListView's click handler. onItemClick
 * moves the grey highlight from the previous row to the tapped one, stores the customer in
 * CadCliente.clienteSelecionado and then calls each listener added through addOnItemClickListener.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.CadCliente;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

public class ClienteListAdapter  extends BaseAdapter implements AdapterView.OnItemClickListener{
    /**
     * Reference time for purchase ages, taken when the adapter is created.
     */
    private Date hoje = new Date();
    private List<Cliente> listaClientes;
    private Context context;
    private LinearLayout viewAnt        = null;
    private int posSelecionada          = -1;
    List<OnItemClickListener> listeners;

    public ClienteListAdapter(List<Cliente> clientes, Context context, ListView listView) {
        this.listaClientes = clientes;
        this.context = context;
        listView.setOnItemClickListener(this);
        listeners = new LinkedList<OnItemClickListener>();
    }

    @Override
    public int getCount() {
        return listaClientes.size();
    }

    @Override
    public Object getItem(int position) {
        return listaClientes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id is not tied to a particular customer.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Cliente cliente  = listaClientes.get(position);
        String descCliente   = "Cliente";
        String codigo        = "";

        // The view argument is always replaced by a new inflation, so no row is reused between
        // calls.
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_cliente, null);

        LinearLayout rowLinearlayout = (LinearLayout) view.findViewById(R.id.layoutFundo);

        // If reading the name or code throws, the "Cliente" placeholder and an empty code remain
        // for whatever was not yet assigned; code "42" becomes "000042".
        try{
            descCliente = cliente.getRazaoSocial();
            codigo = "0000000"+cliente.getCodigo();
            codigo = codigo.substring(codigo.length()-6);
        }catch (Throwable t){
            //Nada;
        }


        ImageView statusImageView = (ImageView) (ImageView) view.findViewById(R.id.image1);
        statusImageView.setBackgroundColor(Color.TRANSPARENT);

        // Only the image resource is chosen here. Codes other than 1, 4 and 7, and code 7 without
        // a date, keep the icon from the inflated layout.
        if ("1".equals(listaClientes.get(position).getCodSituacao())){
            statusImageView.setImageResource(R.drawable.grey);
        }else if ("4".equals(listaClientes.get(position).getCodSituacao())){
            statusImageView.setImageResource(R.drawable.black);
        }else if ("7".equals(listaClientes.get(position).getCodSituacao())){
            String tmp = listaClientes.get(position).getDataUltimaCompra();
            if (tmp!=null && tmp.trim().length()>0){
                Date dt = DateFormatter.parseInverted(tmp.trim());
                long ultCompra = 0;
                GregorianCalendar hj = new GregorianCalendar();
                hj.setTime(hoje);
                int mesHoje = hj.get(Calendar.MONTH);
                GregorianCalendar uc = new GregorianCalendar();
                uc.setTime(dt);
                int mesUC   = uc.get(Calendar.MONTH);
                // Truncated days since the last purchase: up to 30 is green, up to 60 is yellow,
                // and beyond that is red. A purchase in the same month and year as the reference
                // time switches the icon to blue.
                ultCompra = ((hoje.getTime()-dt.getTime())/(1000*60*60*24));
                if (ultCompra<=30){
                    statusImageView.setImageResource(R.drawable.green);
                }else if (ultCompra<=60){
                    statusImageView.setImageResource(R.drawable.yellow);
                }else{
                    statusImageView.setImageResource(R.drawable.red);
                }
                if (mesHoje==mesUC && hj.get(Calendar.YEAR)==uc.get(Calendar.YEAR)){
                    statusImageView.setImageResource(R.drawable.blue);
                }
            }
        }


        ((TextView) (TextView) view.findViewById(R.id.codigoCliente)).setText(codigo);
        ((TextView) view.findViewById(R.id.text1)).setText(descCliente);

        ImageView imageView = (ImageView) (ImageView) view.findViewById(R.id.restricao);
        if ("Y553".equals(listaClientes.get(position).getCondPagto())){
            imageView.setVisibility(View.VISIBLE);
        }else
            imageView.setVisibility(View.INVISIBLE);

        // Letters are only ever set, never cleared; this works because each row is freshly
        // inflated.
        if (listaClientes.get(position).isClienteConhecaMais()) {
            ((TextView)view.findViewById(R.id.conhecaMais)).setText("CM");
        }

        if (listaClientes.get(position).isFarmaciaPopular()) {
            ((TextView)view.findViewById(R.id.farmaciaPopular)).setText("P");
        }

        if (listaClientes.get(position).isClienteBalcao()) {
            ((TextView)view.findViewById(R.id.balcao)).setText("B");
        }

        return view;
    }

    public void addOnItemClickListener(OnItemClickListener listener){
        this.listeners.add(listener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int arg2,long arg3) {
        LinearLayout vSel = (LinearLayout) arg1;
        // The highlight is tracked by view object rather than by position, so the previous view is
        // cleared directly.
        if (viewAnt != null){
            viewAnt.setBackgroundColor(Color.TRANSPARENT);
        }
        posSelecionada = arg2;
        viewAnt = vSel;
        vSel.setBackgroundColor(Color.LTGRAY);
        // Reads the customer through the parent's adapter at the clicked position, so it matches
        // the row the list shows.
        CadCliente.clienteSelecionado = (Cliente) parent.getAdapter().getItem(posSelecionada);
        // Listeners run in registration order; an exception from one stops those after it and
        // propagates out of the click.
        for(OnItemClickListener listener: listeners){
            listener.itemClicked(arg2);
        }
    }

    /**
     * Receives the clicked position after the highlight and CadCliente.clienteSelecionado have
     * been updated.
     */
    public static interface OnItemClickListener{
        public void itemClicked(int position);
    }
}
