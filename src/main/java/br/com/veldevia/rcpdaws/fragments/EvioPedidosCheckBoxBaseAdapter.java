/*
 * BaseAdapter that renders each EnvioPedidoCeckDTO as a row with a checkbox, short order number,
 * formatted CNPJ, client name, emission date and total value. getView inflates a row once, caches
 * its widgets in an EnvioPedidosHolder stored as the view's tag, then fills them on every call,
 * looking up the client through ClienteDAO on the application's shared database. The list is held
 * by reference, so flag changes made by EnvioPedidoFragment appear after notifyDataSetChanged.
 */
package br.com.veldevia.rcpdaws.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.local.Pedido;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EvioPedidosCheckBoxBaseAdapter extends BaseAdapter {

    private Context context;
    private List<EnvioPedidoCeckDTO> pedidos;

    private SQLiteDatabase banco = null;
    private ClienteDAO clienteDAO = null;


    public EvioPedidosCheckBoxBaseAdapter(Context context, List<EnvioPedidoCeckDTO> pedidos) {
        this.pedidos = pedidos;
        this.context = context;
        // The context must be an Activity whose Application is an AplicacaoRCPD, or these casts
        // throw ClassCastException.
        banco = ((AplicacaoRCPD)((Activity)context).getApplication()).getBanco();
        clienteDAO = new ClienteDAO(banco);

    }
    @Override
    public int getCount() {
        // A null list is treated as empty.
        return pedidos != null ? pedidos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return pedidos != null ? pedidos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EnvioPedidosHolder holder = null;
        // Recycled rows already carry their holder in the tag, so no inflation or lookups happen.
        if (view != null) {
            holder = (EnvioPedidosHolder) view.getTag();
        } else {

            view = View.inflate(context, R.layout.fragment_transmissao_pedido_list, null);

            CheckBox cbCheck = view.findViewById(R.id.fragmente_transmissao_pedido_check);
            TextView tvNumeroPedido = view.findViewById(R.id.fragmente_transmissao_pedido_numero);
            TextView tvCnpj = view.findViewById(R.id.fragmente_transmissao_pedido_cnpj);
            TextView tvNomeCliente = view.findViewById(R.id.fragmente_transmissao_pedido_nome);
            TextView tvData = view.findViewById(R.id.fragmente_transmissao_pedido_data);
            TextView tvValor = view.findViewById(R.id.fragmente_transmissao_pedido_valor);

            holder = new EnvioPedidosHolder(view);
            holder.setCbTransmitir(cbCheck);
            holder.setTvNumeroPedido(tvNumeroPedido);
            holder.setTvNomeCliente(tvNomeCliente);
            holder.setTvCnpj(tvCnpj);
            holder.setTvData(tvData);
            holder.setTvValor(tvValor);

            // Stores the holder so the recycling branch above can find it.
            view.setTag(holder);


        }

        Pedido pedido = pedidos.get(i).getPedido();

        // One database lookup per displayed row, repeated each time a row is rebound.
        Cliente cliente = clienteDAO.find(pedido.getCnpjCliente()) ;

        // Keeps the last six characters, so the order number must be at least six long;
        // "000123456789" shows as "456789".
        String numero = pedido.getNumeroPedido().substring(pedido.getNumeroPedido().length() - 6);
        // Splits fourteen digits into groups 2-3-3-4-2, so 12345678000195 becomes
        // 12.345.678/0001-95.
        Pattern regex = Pattern.compile("(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})");
        Matcher m = regex.matcher(cliente.getCnpj());
        // Without a match the raw CNPJ stored on the order is shown instead.
        String cnpjFormatado = pedido.getCnpjCliente();
        if (m.find( ))
            cnpjFormatado = m.replaceAll("$1.$2.$3/$4-$5");

        // Set on every bind because a recycled row still shows the previous order's check state.
        holder.getCbTransmitir().setChecked(pedidos.get(i).isTransmitir());
        holder.getTvNumeroPedido().setText(numero);
        holder.getTvNomeCliente().setText(cliente.getRazaoSocial());
        holder.getTvCnpj().setText(cnpjFormatado);
        // The stored emission date is parsed in its inverted layout and reprinted in the normal
        // display layout.
        holder.getTvData().setText(DateFormatter.formatNormal(DateFormatter.parseInverted(pedido.getDataEmissao())));
        holder.getTvValor().setText("R$" + LineFormatter.formatValue(pedido.getValorTotal()));

        return view;
    }
}
