/*
 * Identifies one row of the pending-items control table by a composite key of order number,
 * product code and category, which the persistence provider embeds as an identifier. Equality and
 * hashing both use all three strings with null-safe comparisons. Because of that, a key built with
 * the three-argument constructor matches one filled through setters after the no-argument
 * constructor whenever the values agree.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Identificador composto da tabela de controle de itens pendentes, composto por numero do pedido,
 * código do produto e categoria.
 * 
 */
@Embeddable
public class ItemPendentePK implements Serializable {
	/**
	 * Lengths of 9, 15 and 1 only shape generated schema columns; nothing in this class checks or
	 * trims the values assigned from Java.
	 */
	@Column(length = 9)
	private String numeroPedido;
	@Column(length = 15)
	private String codProduto;
	@Column(length = 1)
	private String categoria;

	public ItemPendentePK(String numeroPedido, String codProduto,
			String categoria) {
		super();
		this.numeroPedido = numeroPedido;
		this.codProduto = codProduto;
		this.categoria = categoria;
	}

	/**
	 * No-argument constructor that the provider needs in order to instantiate the key before
	 * filling its fields.
	 */
	public ItemPendentePK() {
	}

	@Override
	public int hashCode() {
		// Folds the three fields in order with multiplier 97, and a null field adds 0; a key with
		// all three null gives ((3*97)*97)*97 = 2738019.
		int hash = 3;
		hash = 97 * hash
				+ (this.numeroPedido != null ? this.numeroPedido.hashCode() : 0);
		hash = 97 * hash
				+ (this.codProduto != null ? this.codProduto.hashCode() : 0);
		hash = 97 * hash
				+ (this.categoria != null ? this.categoria.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// The getClass comparison means only exact ItemPendentePK instances can be equal, never a
		// subclass instance.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ItemPendentePK other = (ItemPendentePK) obj;
		if ((this.numeroPedido == null) ? (other.numeroPedido != null)
				: !this.numeroPedido.equals(other.numeroPedido)) {
			return false;
		}
		if ((this.codProduto == null) ? (other.codProduto != null)
				: !this.codProduto.equals(other.codProduto)) {
			return false;
		}
		if ((this.categoria == null) ? (other.categoria != null)
				: !this.categoria.equals(other.categoria)) {
			return false;
		}
		return true;
	}

	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public String getNumeroPedido() {
		return numeroPedido;
	}

	public void setNumeroPedido(String numeroPedido) {
		this.numeroPedido = numeroPedido;
	}

	public String getCodProduto() {
		return codProduto;
	}

	public void setCodProduto(String codProduto) {
		this.codProduto = codProduto;
	}

	@Override
	public String toString() {
		return "[" + numeroPedido + "," + codProduto + "," + categoria + "]";
	}

}
