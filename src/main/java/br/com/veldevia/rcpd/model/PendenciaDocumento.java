/*
 * Maps one row of table documento_cliente, identified by the pair cnpjCliente and codigoDocumento
 * through the PendenciaDocumentoPK id class, plus a validade string of declared width 8. Equality
 * and hashing use only the two key fields, following the same rules as the id class.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@IdClass(PendenciaDocumentoPK.class)
@Table(name = "documento_cliente")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PendenciaDocumento implements Serializable {
	
	@Column(name = "dcl_cnpjcli", length = 14, nullable = false)
	@Id
	private String cnpjCliente;
	@Column(name = "dcl_coddoc", length = 6, nullable = false)
	@Id
	private String codigoDocumento;
	/**
	 * Kept as a plain string; no format is checked on set.
	 */
	@Column(name = "dcl_validade", length = 8)
	private String validade;

	public String getValidade() {
		return validade;
	}

	public void setValidade(String validade) {
		this.validade = validade;
	}

	public String getCnpjCliente() {
		return cnpjCliente;
	}

	public void setCnpjCliente(String cnpjCliente) {
		this.cnpjCliente = cnpjCliente;
	}

	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}
		
	/**
	 * Sums the key hashes with 61 between them, the same formula as PendenciaDocumentoPK, so an
	 * entity and its key object hash alike even though getClass makes them never equal.
	 */
	@Override
	public int hashCode() {
		int hash = (this.cnpjCliente != null ? this.cnpjCliente.hashCode() : 0) + 61;
		return hash + (this.codigoDocumento != null ? this.codigoDocumento.hashCode() : 0);
	}

	/**
	 * validade is ignored, so two rows for the same client and document compare equal even when
	 * their validade values differ.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final PendenciaDocumento other = (PendenciaDocumento) obj;
		if ((this.cnpjCliente == null) ? (other.cnpjCliente != null) : !this.cnpjCliente.equals(other.cnpjCliente)) {
			return false;
		}
		if ((this.codigoDocumento == null) ? (other.codigoDocumento != null) : !this.codigoDocumento.equals(other.codigoDocumento)) {
			return false;
		}
		return true;
	}
	
}
