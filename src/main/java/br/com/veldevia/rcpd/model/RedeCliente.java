/*
 * JPA entity for the redecliente table, pairing a cd_rede code with an nr_cnpj value, both marked
 * as identifier columns. equals and hashCode use exactly these two fields, so two instances
 * holding the same pair are interchangeable as keys.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "redecliente")
public class RedeCliente implements Serializable{
	
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "cd_rede")
	private int cdRede;
	
	@Id
	@Column(name = "nr_cnpj")	
	private String nrCnpj;

	public int getCdRede() {
		return cdRede;
	}

	public void setCdRede(int cdRede) {
		this.cdRede = cdRede;
	}

	public String getNrCnpj() {
		return nrCnpj;
	}

	public void setNrCnpj(String nrCnpj) {
		this.nrCnpj = nrCnpj;
	}
	
	public int hashCode() {
		int hash = 7;
		// Starts from 7 times 17. For cdRede 3 and a null nrCnpj the result is 17 * (119 + 3) =
		// 2074.
		hash = 17 * hash + this.cdRede;
		hash = 17 * hash + (nrCnpj != null ? nrCnpj.hashCode() : 0);
		return hash;
	}

	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null) {
			return false;
		}
		if (getClass() != object.getClass()) {
			return false;
		}
		final RedeCliente other = (RedeCliente) object;
		if (this.cdRede != other.cdRede) {
			return false;
		}
		if ((this.nrCnpj == null) ? (other.nrCnpj != null) : !this.nrCnpj.equals(other.nrCnpj)) {
			return false;
		}
		return true;
	}
}
