/*
 * Wraps one order together with a send flag for the transmission list. The order is fixed at
 * construction, while the flag is false by default and follows the user's tick.
 */
package br.com.veldevia.rcpdaws.fragments;

import br.com.veldevia.rcpdaws.bd.local.Pedido;

/**
 * One order in the transmission list and whether the user ticked it for sending (not ticked at
 * first).
 */
public class EnvioPedidoCeckDTO {

    private Pedido pedido;
    private boolean transmitir;

    public EnvioPedidoCeckDTO(Pedido pedido) {
        this.pedido = pedido;
    }

    public Pedido getPedido() {
        return pedido;
    }

    public boolean isTransmitir() {
        return transmitir;
    }

    public void setTransmitir(boolean transmitir) {
        this.transmitir = transmitir;
    }
}
