/*
 * Maps one row of the atendimento table as a JPA entity holding a partner code, client CNPJ,
 * timestamp, justification code and a free-text note. Equality and hashing rest only on
 * codAtendimento, so two instances with the same key compare equal whatever their other fields
 * hold. The transmitido flag is transient: it is never written to or read from the table, and
 * every instance built through the constructor starts with 'N'.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "atendimento")
public class Atendimento implements Serializable {

	/**
	 * No generator is declared, so the caller must assign the key before persisting.
	 */
	@Id
	@Basic(optional = false)
	@Column(name = "cod_atendimento")
	private Long codAtendimento;

	/**
	 * This is a primitive int, so an unset partner code is stored as 0 rather than null.
	 */
	@Basic(optional = false)
	@Column(name = "cod_parceiro")
	private int codParceiro;

	@Column(name = "cnpj_cliente")
	private String cnpjCliente;

	@Column(name = "data_hora")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dataHora;

	@Column(name = "cod_justificativa")
	private Integer codJustificativa;

	@Column(name = "observacao")
	private String observacao;
	
	@Transient
	private char transmitido = 'N';
	
	public Atendimento() {
		super();
	}
	public Long getCodAtendimento() {
		return codAtendimento;
	}
	public void setCodAtendimento(Long codAtendimento) {
		this.codAtendimento = codAtendimento;
	}
	public int getCodParceiro() {
		return codParceiro;
	}
	public void setCodParceiro(int codParceiro) {
		this.codParceiro = codParceiro;
	}
	public String getCnpjCliente() {
		return cnpjCliente;
	}
	public void setCnpjCliente(String cnpjCliente) {
		this.cnpjCliente = cnpjCliente;
	}
	public Date getDataHora() {
		return dataHora;
	}
	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}
	public Integer getCodJustificativa() {
		return codJustificativa;
	}
	public void setCodJustificativa(Integer codJustificativa) {
		this.codJustificativa = codJustificativa;
	}
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	public char getTransmitido() {
		return transmitido;
	}
	public void setTransmitido(char transmitido) {
		this.transmitido = transmitido;
	}
	@Override
	public int hashCode() {
		// The hash comes only from the key, so every instance with a null key hashes to 0.
		int hash = 0;
		hash += (codAtendimento != null ? codAtendimento.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof Atendimento)) {
			return false;
		}
		Atendimento other = (Atendimento) object;
		// When both keys are null, neither branch fires and the method returns true.
		if ((this.codAtendimento == null && other.codAtendimento != null) || (this.codAtendimento != null && !this.codAtendimento.equals(other.codAtendimento))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "controle.Atendimento[" + codAtendimento + "]";
	}
}
