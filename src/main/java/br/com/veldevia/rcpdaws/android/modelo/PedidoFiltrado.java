/*
 * Pairs an order with its items and client name and code, and exposes formatted date, total and
 * number by delegating to the wrapped Pedido.
 */
package br.com.veldevia.rcpdaws.android.modelo;

import br.com.veldevia.rcpd.model.ItemPedido;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class PedidoFiltrado implements Serializable{

	private Pedido pedido;
	private List<ItemPedido> itens;
	String razaoSocialCliente;
	String codigoCliente;
	
	/**
	 * Items start null, not empty.
	 */
	public PedidoFiltrado(Pedido pedido) {
		super();
		this.pedido = pedido;
	}
	
	/**
	 * Creates the list on first add, so getItens returns null until addItem or setItens runs.
	 */
	public void addItem(ItemPedido item){
		if(this.itens == null){
			this.itens = new LinkedList<>();
		}
		this.itens.add(item);
	}
	
	public List<ItemPedido> getItens() {
		return itens;
	}
	public void setItens(List<ItemPedido> itens) {
		this.itens = itens;
	}
	
	 
	public Pedido getPedido() {
		return pedido;
	}
	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}
	
	public String getRazaoSocialCliente() {
		return razaoSocialCliente;
	}
	
	public void setRazaoSocialCliente(String razaoSocialCliente) {
		this.razaoSocialCliente = razaoSocialCliente;
	}
	
	/**
	 * Converts the stored issue date with DateFormatter.invertedToNormal; needs pedido to be
	 * non-null, as do the other delegating getters.
	 */
	public String getDataEmissaoFMT(){
		return DateFormatter.invertedToNormal(pedido.getDataEmissao());
	}
	
	public String getValorTotal(){
		return this.pedido.getValorTotal();
	}
	
	public String getNumero(){
		return this.pedido.getNumero();
	}

	public String getCodigoCliente() {
		return codigoCliente;
	}

	public void setCodigoCliente(String codigoCliente) {
		this.codigoCliente = codigoCliente;
	}
					
}
