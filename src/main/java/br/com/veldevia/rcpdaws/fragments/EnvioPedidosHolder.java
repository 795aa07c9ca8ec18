/*
 * Holder for one row of the order transmission list, caching the checkbox and the five text fields
 * so a recycled row does not repeat its findViewById lookups. EvioPedidosCheckBoxBaseAdapter
 * creates it, fills it through the setters, stores it as the row view's tag and reads it back on
 * reuse.
 */
package br.com.veldevia.rcpdaws.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class EnvioPedidosHolder extends RecyclerView.ViewHolder {

    private CheckBox cbTransmitir;
    private TextView tvNumeroPedido;
    private TextView tvCnpj;
    private TextView tvNomeCliente;
    private TextView tvData;
    private TextView tvValor;
    /**
     * Only stores the row view; every widget field stays null until its setter is called, which
     * the adapter does right after construction.
     */
    public EnvioPedidosHolder(View itemView) {
        super(itemView);
    }

    public CheckBox getCbTransmitir() {
        return cbTransmitir;
    }

    public void setCbTransmitir(CheckBox cbTransmitir) {
        this.cbTransmitir = cbTransmitir;
    }

    public TextView getTvNumeroPedido() {
        return tvNumeroPedido;
    }

    public void setTvNumeroPedido(TextView tvNumeroPedido) {
        this.tvNumeroPedido = tvNumeroPedido;
    }

    public TextView getTvCnpj() {
        return tvCnpj;
    }

    public void setTvCnpj(TextView tvCnpj) {
        this.tvCnpj = tvCnpj;
    }

    public TextView getTvNomeCliente() {
        return tvNomeCliente;
    }

    public void setTvNomeCliente(TextView tvNomeCliente) {
        this.tvNomeCliente = tvNomeCliente;
    }

    public TextView getTvData() {
        return tvData;
    }

    public void setTvData(TextView tvData) {
        this.tvData = tvData;
    }

    public TextView getTvValor() {
        return tvValor;
    }

    public void setTvValor(TextView tvValor) {
        this.tvValor = tvValor;
    }
}
