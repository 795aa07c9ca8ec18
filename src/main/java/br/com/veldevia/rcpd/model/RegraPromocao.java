/*
 * JPA entity for produto_promocao_regra, holding a rule's code, description, one-character type
 * and the promotion code it belongs to, serialized to JSON without null properties. Equality and
 * hashing depend on codRegra alone.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name="produto_promocao_regra")
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RegraPromocao implements Serializable{
	@Id
	@Column(name = "cd_regra")
	private int codRegra;
	
	@Column(name = "ds_regra")
	private String regra;
	
	/**
	 * length 1 is the column length used when JPA generates the schema.
	 */
	@Column(name = "tp_regra", length = 1)
	private String tipoRegra;
	
	@Column(name = "cd_promocao")
	private int codPromocao;

	public int getCodRegra() {
		return codRegra;
	}

	public void setCodRegra(int codRegra) {
		this.codRegra = codRegra;
	}

	public String getRegra() {
		return regra;
	}

	public void setRegra(String regra) {
		this.regra = regra;
	}

	public String getTipoRegra() {
		return tipoRegra;
	}

	public void setTipoRegra(String tipoRegra) {
		this.tipoRegra = tipoRegra;
	}

	public int getCodPromocao() {
		return codPromocao;
	}

	public void setCodPromocao(int codPromocao) {
		this.codPromocao = codPromocao;
	}

	@Override
	public int hashCode() {
		int hash = 5;
		// For codRegra 10 the hash is 53 * 5 + 10 = 275.
		hash = 53 * hash + this.codRegra;
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		// An instance compared with itself still goes through the class and key checks, and
		// returns true.
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final RegraPromocao other = (RegraPromocao) obj;
		if (this.codRegra != other.codRegra) {
			return false;
		}
		return true;
	}
}
