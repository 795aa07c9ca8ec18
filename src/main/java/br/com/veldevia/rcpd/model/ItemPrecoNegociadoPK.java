/*
 * Composite key class for ItemPrecoNegociado, named in its @IdClass; the field names and types
 * match the entity's @Id fields. It declares no constructor, so the provider uses the implicit
 * no-argument one, and callers fill the key through the setters. equals and hashCode follow the
 * entity's formula.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class ItemPrecoNegociadoPK implements Serializable {
	
	@Column(name="cd_produto")
	private String codProduto;
	
	@Column(name="cd_tabpreco")
	private String codTabelaPreco;
	
	/**
	 * A Date holding a time of day makes this key unequal to one built for the same day at
	 * midnight, since equals compares milliseconds.
	 */
	@Column(name="dt_inicio")
	@Temporal(TemporalType.DATE)
	private Date dataInicio;

	public String getCodProduto() {
		return codProduto;
	}

	public void setCodProduto(String codProduto) {
		this.codProduto = codProduto;
	}

	public String getCodTabelaPreco() {
		return codTabelaPreco;
	}

	public void setCodTabelaPreco(String codTabelaPreco) {
		this.codTabelaPreco = codTabelaPreco;
	}

	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ItemPrecoNegociadoPK other = (ItemPrecoNegociadoPK) obj;
		if ((this.codProduto == null) ? (other.codProduto != null) : !this.codProduto.equals(other.codProduto)) {
			return false;
		}
		if ((this.codTabelaPreco == null) ? (other.codTabelaPreco != null) : !this.codTabelaPreco.equals(other.codTabelaPreco)) {
			return false;
		}
		if (this.dataInicio != other.dataInicio && (this.dataInicio == null || !this.dataInicio.equals(other.dataInicio))) {
			return false;
		}
		return true;
	}

	/**
	 * Uses the same constants and field order as ItemPrecoNegociado.hashCode; with all fields null
	 * the result is 1437653.
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		hash = 59 * hash + (this.codProduto != null ? this.codProduto.hashCode() : 0);
		hash = 59 * hash + (this.codTabelaPreco != null ? this.codTabelaPreco.hashCode() : 0);
		hash = 59 * hash + (this.dataInicio != null ? this.dataInicio.hashCode() : 0);
		return hash;
	}
	
	
}
