/*
 * Fragment listing orders with checkboxes so the user picks which to transmit. setPedidos and
 * setDataLimite must be called before onCreateView, which wraps each Pedido in an
 * EnvioPedidoCeckDTO and binds the list to EvioPedidosCheckBoxBaseAdapter. Row clicks and the
 * select-all box change the DTOs' transmitir flags only for orders issued on or after the limit
 * day, showing a dialog for the others. getPedidosSelecionados reads those flags back, and the
 * static progress views let setProgressBar update the screen from outside the instance.
 */
package br.com.veldevia.rcpdaws.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.bd.local.Pedido;
import br.com.veldevia.rcpdaws.dialogs.MessageDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EnvioPedidoFragment extends Fragment {

    /**
     * These widgets are static and bound in onCreateView, so setProgressBar always writes to the
     * most recently created view.
     */
    public static TextView vwMsg;//Envio de pedidos - Aba Transmissão
    public static TextView tvProgressao;//Envio de pedidos - Aba Transmissão
    public static TextView tvTituloProgressao;//Envio de pedidos - Aba Transmissão
    public static ProgressBar pbProgressoPedido;


    private List<Pedido> pedidos;
    /**
     * One DTO per order, in the order of pedidos; it carries the selection state the adapter and
     * getPedidosSelecionados read.
     */
    private List<EnvioPedidoCeckDTO> pedidoCeckDTOS = null;
    private ListView listViewWithCheckbox;
    /**
     * Lower bound by calendar day: orders issued before this day cannot be selected.
     */
    private Date dataLimite;
    public static CheckBox cbSelecionarTodos;


    public EnvioPedidoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_transmicao_pedido, container, false);

        vwMsg = (TextView) view.findViewById(R.id.transm_msg);
        pbProgressoPedido = (ProgressBar) view.findViewById(R.id.pbProgressoPedidos);
        tvProgressao =  (TextView) view.findViewById(R.id.tvPorcProgressao);
        tvTituloProgressao =  (TextView) view.findViewById(R.id.tvTituloProgressao);
        cbSelecionarTodos = (CheckBox) view.findViewById(R.id.transmissao_check_all);
        tvProgressao.setText("0%");

        pedidoCeckDTOS = new ArrayList<>();

        // pedidos must already be set through setPedidos; with no orders the list is simply empty.
        for (Pedido pedido:pedidos) {
            pedidoCeckDTOS.add(new EnvioPedidoCeckDTO(pedido));
        }

        listViewWithCheckbox = view.findViewById(R.id.transmissao_pedido_list);

        final EvioPedidosCheckBoxBaseAdapter listViewDataAdapter = new EvioPedidosCheckBoxBaseAdapter(getContext(),
                pedidoCeckDTOS);
        listViewDataAdapter.notifyDataSetChanged();
        listViewWithCheckbox.setAdapter(listViewDataAdapter );
        listViewWithCheckbox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EnvioPedidoCeckDTO pedidoCeckDTO = ((EnvioPedidoCeckDTO)parent.getAdapter().getItem(position));
                // An out-of-period order keeps its current flag; only the warning dialog appears.
                if(!isPedidoDentroPeriodoTransmissao(pedidoCeckDTO)) {
                    new MessageDialog(getActivity()).showOkMessage("Atenção!", "Pedido " + pedidoCeckDTO.getPedido().getNumeroPedido() + " realizado fora do período de transmissão, verifique!");
                    return;
                }

                // The row's checkbox and the DTO flag are flipped together so the visible state
                // matches what will be sent.
                CheckBox checkBox = view.findViewById(R.id.fragmente_transmissao_pedido_check);
                checkBox.setChecked(!pedidoCeckDTO.isTransmitir());
                pedidoCeckDTO.setTransmitir(!pedidoCeckDTO.isTransmitir());
            }
        });
        cbSelecionarTodos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Collects the numbers of ineligible orders separated by ", "; for example orders
                // A and B out of period give "A, B".
                String pedidosForaPeriodoTransmissao = "";
                for (EnvioPedidoCeckDTO ceckDTO: pedidoCeckDTOS) {
                    // Eligible orders take the box's new state; ineligible ones keep whatever flag
                    // they had.
                    if(isPedidoDentroPeriodoTransmissao(ceckDTO)) {
                        ceckDTO.setTransmitir(isChecked);
                    }else{
                        if(pedidosForaPeriodoTransmissao.isEmpty())
                            pedidosForaPeriodoTransmissao = ceckDTO.getPedido().getNumeroPedido();
                        else
                            pedidosForaPeriodoTransmissao += ", " + ceckDTO.getPedido().getNumeroPedido();
                    }
                }
                if(!pedidosForaPeriodoTransmissao.isEmpty()){
                    new MessageDialog(getActivity()).showOkMessage("Atenção!", "Pedido(s) " + pedidosForaPeriodoTransmissao + ", realizado(s) fora do período de transmissão, verifique!");
                }
                // Redraws rows so their checkboxes reflect the flags just changed.
                listViewDataAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Parses dataEmissao as yyyyMMdd and zeroes the time on both sides, so an order issued on the
     * same calendar day as dataLimite counts as inside whatever hour dataLimite holds.
     */
    private boolean isPedidoDentroPeriodoTransmissao(EnvioPedidoCeckDTO ceckDTO) {
        return ( AndroidUtils.zerarHoras(AndroidUtils.converteStringToDate(ceckDTO.getPedido().getDataEmissao(),"yyyyMMdd"))
                .compareTo(AndroidUtils.zerarHoras(this.dataLimite)) >= 0 );
    }

    /**
     * Updates bar and percentage text with the given value; only exactly 100 switches the title to
     * the completion message.
     */
    public static void setProgressBar(int valor) {
        pbProgressoPedido.setProgress(valor);
        tvProgressao.setText(valor + "%");
        if(valor == 100)
            tvTituloProgressao.setText("Envio Concluído, verifique as mensagens do processo abaixo.");
    }

    public List<Pedido> getPedidos() {
        return pedidos;
    }

    /**
     * Builds a new list each call from the DTOs whose flag is set, in list order; empty when
     * nothing is checked.
     */
    public List<Pedido> getPedidosSelecionados() {
        List<Pedido> pedidosSelecionados = new ArrayList();
        for (EnvioPedidoCeckDTO ceckDTO: pedidoCeckDTOS) {
            if(ceckDTO.isTransmitir()){
                pedidosSelecionados.add(ceckDTO.getPedido());
            }
        }
        return  pedidosSelecionados;
    }

    public void setPedidos(List<Pedido> pedidos) {
        this.pedidos = pedidos;
    }

    /**
     * Row clicks and the select-all box stop responding; the DTO flags stay as they were.
     */
    public void disableComponents() {
        listViewWithCheckbox.setEnabled(false);
        cbSelecionarTodos.setEnabled( false);
    }

    /**
     * Must be called before the user selects orders, since the period checks read this field.
     */
    public void setDataLimite(Date dataLimiteTransmissao) {
        dataLimite = dataLimiteTransmissao;
    }
}
