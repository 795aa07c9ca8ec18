/*
 * Maps rows of agenda_classificacao_cliente to an entity keyed on the single integer
 * codClassificacao. The other columns hold a description, a flag, a registration date and a user
 * code. Identity, equality and hashing depend only on codClassificacao.
 */
package br.com.veldevia.rcpd.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * JPQL queries must refer to this entity by the name given here,
 * "classes.AgendaClassificacaoCliente", not by the simple class name.
 */
@Entity(name = "classes.AgendaClassificacaoCliente")
@Table(name = "agenda_classificacao_cliente")
public class AgendaClassificacaoCliente
{
	@Column(name = "cod_usuario")
	private Integer codUsuario;
	@Column(name = "dat_registro")
	@Temporal(TemporalType.DATE)
	private Date datRegistro;
	@Column(name = "des_classificacao")
	private String desClassificacao;
	@Column(name = "flg_classificacao")
	private String flgClassificacao;
	/**
	 * codClassificacao is the only key column, and it is also what equals and hashCode use.
	 */
	@Id
	@Column(name = "cod_classificacao")
	private Integer codClassificacao;

	public AgendaClassificacaoCliente()
	{
	}

	/**
	 * Builds an instance that carries only its key, for example to refer to a known row by id.
	 */
	public AgendaClassificacaoCliente(Integer codClassificacao)
	{
		this.codClassificacao = codClassificacao;
	}

	public Integer getCodClassificacao()
	{
		return codClassificacao;
	}

	public void setCodClassificacao(Integer codClassificacao)
	{
		this.codClassificacao = codClassificacao;
	}

	public String getFlgClassificacao()
	{
		return flgClassificacao;
	}

	public void setFlgClassificacao(String flgClassificacao)
	{
		this.flgClassificacao = flgClassificacao;
	}

	public String getDesClassificacao()
	{
		return desClassificacao;
	}

	public void setDesClassificacao(String desClassificacao)
	{
		this.desClassificacao = desClassificacao;
	}

	public Date getDatRegistro()
	{
		return datRegistro;
	}

	public void setDatRegistro(Date datRegistro)
	{
		this.datRegistro = datRegistro;
	}

	public Integer getCodUsuario()
	{
		return codUsuario;
	}

	public void setCodUsuario(Integer codUsuario)
	{
		this.codUsuario = codUsuario;
	}

	/**
	 * Integer.hashCode is the value itself, so id 5 hashes to 5 and a null id hashes to 0.
	 */
	@Override
	public int hashCode()
	{
		int hash = 0;
		hash += (codClassificacao != null ? codClassificacao.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (getClass() != object.getClass())
		{
			return false;
		}
		// TODO: Warning - this method won't work in the case the id fields are not set
		final AgendaClassificacaoCliente other = (AgendaClassificacaoCliente) object;
		// When both ids are null, neither clause is true and the method returns true, so two
		// instances with no id compare as equal.
		if ((this.codClassificacao == null && other.codClassificacao != null) || (this.codClassificacao != null && !this.codClassificacao.equals(other.codClassificacao)))
		{
			return false;
		}
		return true;
	}
}
