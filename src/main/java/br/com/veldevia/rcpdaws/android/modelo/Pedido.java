package br.com.veldevia.rcpdaws.android.modelo;

import br.com.veldevia.rcpdaws.android.utils.LineFormatter;

/**
 * Display form of an order: number, issue date, formatted total, client CNPJ, status and a flag
 * telling whether it came from the local database. Each source type has its own constructor, so
 * callers convert either kind into this one shape.
 */
public class Pedido {

		private String numero;
		private String dataEmissao;
		private String valorTotal;		
		private String cnpjCliente;
		private String status;
		/**
		 * True only when built from the local database type, or when set explicitly.
		 */
		private boolean local;
		
		public Pedido() {}
		
		/**
		 * Manual form: CNPJ and status stay null, and the total is stored unformatted.
		 */
		public Pedido(String numero, String dataEmissao, String valorTotal) {
			this.numero = numero;
			this.dataEmissao = dataEmissao;
			this.valorTotal = valorTotal;
			this.local = false;
		}
		
		public Pedido(br.com.veldevia.rcpdaws.bd.local.Pedido pedido) {
			this.numero = pedido.getNumeroPedido();
			this.dataEmissao = pedido.getDataEmissao();
			// The raw total goes through LineFormatter, so valorTotal holds display text, not a
			// number.
			this.valorTotal = LineFormatter.formatValue(pedido.getValorTotal());
			this.cnpjCliente = pedido.getCnpjCliente();
			this.status = pedido.getStatus();
			this.local = true;
		}		
		
		/**
		 * Same mapping as the local constructor, but marks the order as not local.
		 */
		public Pedido(br.com.veldevia.rcpd.model.Pedido pedido) {
			this.numero = pedido.getNumeroPedido();
			this.dataEmissao = pedido.getDataEmissao();
			this.valorTotal = LineFormatter.formatValue(pedido.getValorTotal());
			this.cnpjCliente = pedido.getCnpjCliente();
			this.status = pedido.getStatus();
			this.local = false;
		}
		
		public String getNumero() {
			return numero;
		}
		public void setNumero(String numero) {
			this.numero = numero;
		}
		public String getDataEmissao() {
			return dataEmissao;
		}
		public void setDataEmissao(String dataEmissao) {
			this.dataEmissao = dataEmissao;
		}
		public String getValorTotal() {
			return valorTotal;
		}
		public void setValorTotal(String valorTotal) {
			this.valorTotal = valorTotal;
		}

		public String getCnpjCliente() {
			return cnpjCliente;
		}

		public void setCnpjCliente(String cnpjCliente) {
			this.cnpjCliente = cnpjCliente;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public boolean isLocal() {
			return local;
		}

		public void setLocal(boolean local) {
			this.local = local;
		}		

	}
