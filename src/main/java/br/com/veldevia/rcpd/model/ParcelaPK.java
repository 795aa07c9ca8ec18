/*
 * Holds a two-part key made of the cpp_codigo and cpp_seq strings. Equality and hashing cover both
 * parts, so instances can act as keys in maps, in sets or in persistence identity lookups.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;

public class ParcelaPK implements Serializable {

	@Column(name="cpp_codigo", length=4)
	private String codigo;
	@Column(name="cpp_seq", length=2)
	private String sequencia;
	
	public ParcelaPK() {	
	}
	
	
	public String getCodigo() {
		return codigo;
	}


	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}


	public String getSequencia() {
		return sequencia;
	}


	public void setSequencia(String sequencia) {
		this.sequencia = sequencia;
	}


	/**
	 * Equal only when the other object has exactly this runtime class and both parts match, with
	 * two null parts counting as a match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ParcelaPK other = (ParcelaPK) obj;
		if ((this.codigo == null) ? (other.codigo != null) : !this.codigo
				.equals(other.codigo)) {
			return false;
		}
		if ((this.sequencia == null) ? (other.sequencia != null)
				: !this.sequencia.equals(other.sequencia)) {
			return false;
		}
		
		return true;
	}

	/**
	 * Adds the two part hashes with 67 between them. For example, codigo "A" (hash 65) and
	 * sequencia "1" (hash 49) give 65 + 67 + 49 = 181.
	 */
	@Override
	public int hashCode() {
		int hash = (this.codigo != null ? this.codigo.hashCode() : 0) + 67;
		return hash
				+ (this.sequencia != null ? this.sequencia.hashCode() : 0);
	}
	
}
