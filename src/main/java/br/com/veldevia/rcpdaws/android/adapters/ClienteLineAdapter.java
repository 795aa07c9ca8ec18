/*
 * Binds customer records to RecyclerView rows. Each row shows a zero-padded code, the company
 * name, a formatted CNPJ, flag letters and a status icon whose colour comes from the situation
 * code and the age of the last purchase. Taps and long taps record the chosen customer in static
 * fields of CadCliente, Atendimento or DadosCliente. They also move the grey highlight by storing
 * posSelecionada and rebinding every row. A long tap then acts according to CadCliente.tipoAcesso.
 * The adapter keeps the caller's list reference, so getItemCount and getItem read that list as it
 * currently stands.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.Atendimento;
import br.com.veldevia.rcpdaws.activitys.CadCliente;
import br.com.veldevia.rcpdaws.activitys.DadosCliente;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ClienteLineAdapter extends RecyclerView.Adapter<ClienteLineAdapter.ClienteLineHolder> {
    /**
     * Reference time for purchase ages, fixed when the adapter is created rather than at each
     * bind.
     */
    private Date hoje = new Date();
    private List<Cliente> listaClientes;
    private Context context;
    private LinearLayout viewAnt = null;
    private Activity activity;
    /**
     * Position of the highlighted row; -1 until a row is tapped.
     */
    private int posSelecionada = -1;

    public ClienteLineAdapter(List<Cliente> clientes, Context context, Activity activity) {
        this.listaClientes = clientes;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ClienteLineHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_cliente, viewGroup, false);
        return new ClienteLineHolder((view));
    }

    /**
     * Inserts the punctuation of a 14-digit CNPJ, so "12345678000195" becomes
     * "12.345.678/0001-95". Each offset counts the characters already inserted, so the order of
     * the inserts matters. A null or too-short string throws.
     */
    private String formatarCnpj(String cnpj){
        return new StringBuilder(cnpj).insert(2, ".")
                .insert(6, ".")
                .insert(10, "/")
                .insert(15, "-").toString();
    }

    @Override
    public void onBindViewHolder(ClienteLineHolder holder, final int position) {
        String descCliente  = "Cliente";
        String codigo       = "";
        String cnpj         = "CNPJ";

        // An exception here keeps the placeholders for any fields not yet assigned; a bad CNPJ
        // leaves "CNPJ" but keeps the name and code already read.
        try{
            descCliente = listaClientes.get(position).getRazaoSocial();
            // Pads the code and keeps its last six characters: code "42" gives "000042", and
            // longer codes lose their leading characters.
            codigo = "0000000"+listaClientes.get(position).getCodigo();
            codigo = codigo.substring(codigo.length()-6);
            cnpj = formatarCnpj(listaClientes.get(position).getCnpj());
        }catch (Throwable t){
            //Nada;
        }
        // The icon is hidden by default. A situation code other than 1, 4 or 7, or code 7 without
        // a last-purchase date, shows no icon. Recycled holders are reset here.
        holder.ivStatus.setVisibility(View.INVISIBLE);
        if ("1".equals(listaClientes.get(position).getCodSituacao())){
            holder.ivStatus.setVisibility(View.VISIBLE);
            holder.ivStatus.setImageResource(R.drawable.grey);
        }else if ("4".equals(listaClientes.get(position).getCodSituacao())){
            holder.ivStatus.setVisibility(View.VISIBLE);
            holder.ivStatus.setImageResource(R.drawable.black);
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
                // Whole days since the last purchase, truncated: 30 or fewer is green, 31 to 60 is
                // yellow, and more is red. A date after the reference time gives a negative count
                // and so green.
                ultCompra = ((hoje.getTime()-dt.getTime())/(1000*60*60*24));
                if (ultCompra<=30){
                    holder.ivStatus.setVisibility(View.VISIBLE);
                    holder.ivStatus.setImageResource(R.drawable.green);
                }else if (ultCompra<=60){
                    holder.ivStatus.setVisibility(View.VISIBLE);
                    holder.ivStatus.setImageResource(R.drawable.yellow);
                }else{
                    holder.ivStatus.setVisibility(View.VISIBLE);
                    holder.ivStatus.setImageResource(R.drawable.red);
                }
                // A purchase in the current month of the current year overrides the day-based
                // colour with blue.
                if (mesHoje==mesUC && hj.get(Calendar.YEAR)==uc.get(Calendar.YEAR)){
                    holder.ivStatus.setVisibility(View.VISIBLE);
                    holder.ivStatus.setImageResource(R.drawable.blue);
                }
            }
        }else{
            holder.ivStatus.setVisibility(View.INVISIBLE);;
        }

        holder.tvCodCliente.setText(codigo);
        holder.tvDescricao.setText(descCliente);
        holder.tvCnpj.setText(cnpj);
        holder.tvConhecaMais.setText("");
        holder.tvFarmaciaPopular.setText("");
        holder.tvBalcao.setText("");

        if ("Y553".equals(listaClientes.get(position).getCondPagto())){
            holder.ivRestricao.setVisibility(View.VISIBLE);
        }else
            holder.ivRestricao.setVisibility(View.INVISIBLE);

        if (listaClientes.get(position).isClienteConhecaMais()) {
            holder.tvConhecaMais.setText("CM");
        }

        if (listaClientes.get(position).isFarmaciaPopular()) {
            holder.tvFarmaciaPopular.setText("P");
        }

        if (listaClientes.get(position).isClienteBalcao()) {
            holder.tvBalcao.setText("B");
        }

        // position is captured per bind. notifyDataSetChanged rebinds every row, so each listener
        // gets the current position and the highlight check at the end runs again.
        holder.rowLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CadCliente.clienteSelecionado = listaClientes.get(position);
                posSelecionada = position;
                notifyDataSetChanged();
            }
        });

        holder.rowLinearlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // tipoAcesso 1 opens the customer details unless the activity was started for a
                // result. tipoAcesso 2 opens Atendimento for the customer. Any other value returns
                // the customer code, parsed as an int, as the activity result code and closes the
                // activity.
                CadCliente.positionSelected = position;
                CadCliente.clienteSelecionado   = listaClientes.get(position);
                posSelecionada                  = position;
                notifyDataSetChanged();
                if (CadCliente.tipoAcesso==1){
                    v.setSelected(true);
                    if (activity.getCallingActivity()==null)
                        mostrarCliente();
                }else if (CadCliente.tipoAcesso==2){
                    Atendimento.cliente = CadCliente.clienteSelecionado;
                    try{
                        Intent it = new Intent(context, Atendimento.class);
                        activity.startActivity(it);
                    }catch (Throwable t){
                        Log.i("RCPD", "Erro - CadCliente.selecionar(): "+t.getMessage());
                    }
                }else{
                    activity.setResult(Integer.parseInt(CadCliente.clienteSelecionado.getCodigo()), activity.getIntent());
                    activity.finish();
                }
                return true;
            }
        });

        // Set on every bind because holders are recycled; otherwise a reused row could keep
        // another row's grey background.
        if (posSelecionada==position)
            holder.rowLinearlayout.setBackgroundColor(Color.LTGRAY);
        else
            holder.rowLinearlayout.setBackgroundColor(Color.TRANSPARENT);

    }

    @Override
    public int getItemCount() {
        return listaClientes.size();
    }

    public Cliente getItem(int position) {
        return listaClientes.get(position);
    }

    /**
     * Looks up the row's views once, so each bind only sets their content.
     */
    class ClienteLineHolder extends RecyclerView.ViewHolder{
        public TextView tvCodCliente, tvDescricao, tvCnpj, tvConhecaMais, tvFarmaciaPopular, tvBalcao;
        public View view;
        public ImageView ivRestricao;
        public ImageView ivStatus;

        LinearLayout rowLinearlayout;

        public ClienteLineHolder(View view) {
            super(view);
            this.view = view;
            ivStatus = (ImageView) view.findViewById(R.id.image1);
            tvCodCliente = (TextView) view.findViewById(R.id.codigoCliente);
            tvDescricao = (TextView) view.findViewById(R.id.text1);
            tvCnpj = (TextView) view.findViewById(R.id.cliente_list_cnpj);
            ivRestricao = (ImageView) view.findViewById(R.id.restricao);
            rowLinearlayout = (LinearLayout) view.findViewById(R.id.layoutFundo);
            tvConhecaMais = (TextView) view.findViewById(R.id.conhecaMais);
            tvFarmaciaPopular = (TextView) view.findViewById(R.id.farmaciaPopular);
            tvBalcao = (TextView) view.findViewById(R.id.balcao);
        }

    }

    /**
     * Passes the selected customer to DadosCliente through its static field and starts that
     * activity; does nothing when no customer is selected.
     */
    public void mostrarCliente() {
        if (CadCliente.clienteSelecionado!=null){
            DadosCliente.clienteSelecionado = CadCliente.clienteSelecionado;
            Intent intent = new Intent(context, DadosCliente.class);
            context.startActivity(intent);
        }
    }
}
