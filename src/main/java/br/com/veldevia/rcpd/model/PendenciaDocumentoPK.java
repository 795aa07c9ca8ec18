/*
 * Carries the two-part identity of PendenciaDocumento, cnpjCliente plus codigoDocumento, for
 * lookups by key. JPA builds and compares these objects, so the class has a public no-argument
 * constructor, is Serializable and defines value-based equals and hashCode.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;

public class PendenciaDocumentoPK implements Serializable {

	@Column(name = "dcl_cnpjcli", length = 14, nullable = false)
	private String cnpjCliente;
	@Column(name = "dcl_coddoc", length = 6, nullable = false)
	private String codigoDocumento;

	public PendenciaDocumentoPK() {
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
	 * Equal only for the exact same runtime class with both parts matching, where null matches
	 * null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final PendenciaDocumentoPK other = (PendenciaDocumentoPK) obj;
		if ((this.cnpjCliente == null) ? (other.cnpjCliente != null) : !this.cnpjCliente.equals(other.cnpjCliente)) {
			return false;
		}
		if ((this.codigoDocumento == null) ? (other.codigoDocumento != null) : !this.codigoDocumento.equals(other.codigoDocumento)) {
			return false;
		}
		return true;
	}

	/**
	 * For example, cnpjCliente "1" (hash 49) and codigoDocumento "A" (hash 65) give 49 + 61 + 65 =
	 * 175.
	 */
	@Override
	public int hashCode() {
		int hash = (this.cnpjCliente != null ? this.cnpjCliente.hashCode() : 0) + 61;
		return hash + (this.codigoDocumento != null ? this.codigoDocumento.hashCode() : 0);
	}
	
}
