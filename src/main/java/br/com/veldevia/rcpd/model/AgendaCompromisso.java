/*
 * Maps rows of agenda_compromisso to an entity keyed on the integer codigo. The other fields hold
 * codes for related data (agenda, classification, type, user and codTelev), a customer CNPJ, three
 * date columns and two string flags. Those codes are plain columns with no JPA association, so
 * loading a row loads no related entity. equals and hashCode depend only on codigo.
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
 * The JPQL entity name is "classes.AgendaCompromisso", and queries must use that name.
 */
@Entity(name = "classes.AgendaCompromisso")
@Table(name = "agenda_compromisso")
public class AgendaCompromisso
{
	/**
	 * The CNPJ is kept as a String, so leading zeros survive as written.
	 */
	@Column(name = "cli_cnpj")
	private String cliCnpj;
	@Column(name = "cod_agenda")
	private Integer codAgenda;
	/**
	 * Plain integer columns with no mapped relationship: changing one only changes the stored code
	 * and loads nothing else.
	 */
	@Column(name = "cod_classificacao")
	private Integer codClassificacao;
	@Column(name = "cod_telev")
	private Integer codTelev;
	@Column(name = "cod_tipo_compromisso")
	private Integer codTipoCompromisso;
	@Column(name = "cod_usuario")
	private Integer codUsuario;
	/**
	 * All three date columns use TemporalType.DATE, so any time of day set on them is not kept in
	 * the column.
	 */
	@Column(name = "dat_compromisso")
	@Temporal(TemporalType.DATE)
	private Date datCompromisso;
	@Column(name = "dat_finalizacao")
	@Temporal(TemporalType.DATE)
	private Date datFinalizacao;
	@Column(name = "dat_registro")
	@Temporal(TemporalType.DATE)
	private Date datRegistro;
	@Column(name = "flg_preferencia")
	private String flgPreferencia;
	@Column(name = "tip_retorno")
	private String tipRetorno;
	/**
	 * codigo is the sole key and the only field that equals and hashCode read.
	 */
	@Id
	@Column(name = "codigo")
	private Integer codigo;
	/**
	 * codPeriodo is a String column and is not part of the key.
	 */
	@Column(name = "cod_periodo")
	private String codPeriodo;

	public AgendaCompromisso()
	{
	}

	public AgendaCompromisso(Integer codigo)
	{
		this.codigo = codigo;
	}

	/**
	 * Sets the key and codPeriodo together; every other field stays null.
	 */
	public AgendaCompromisso(Integer codigo, String codPeriodo)
	{
		this.codigo = codigo;
		this.codPeriodo = codPeriodo;
	}

	public Integer getCodigo()
	{
		return codigo;
	}

	public void setCodigo(Integer codigo)
	{
		this.codigo = codigo;
	}

	public String getCodPeriodo()
	{
		return codPeriodo;
	}

	public void setCodPeriodo(String codPeriodo)
	{
		this.codPeriodo = codPeriodo;
	}

	public Date getDatRegistro()
	{
		return datRegistro;
	}

	public void setDatRegistro(Date datRegistro)
	{
		this.datRegistro = datRegistro;
	}

	public Date getDatCompromisso()
	{
		return datCompromisso;
	}

	public void setDatCompromisso(Date datCompromisso)
	{
		this.datCompromisso = datCompromisso;
	}

	public String getTipRetorno()
	{
		return tipRetorno;
	}

	public void setTipRetorno(String tipRetorno)
	{
		this.tipRetorno = tipRetorno;
	}

	public Integer getCodAgenda()
	{
		return codAgenda;
	}

	public void setCodAgenda(Integer codAgenda)
	{
		this.codAgenda = codAgenda;
	}

	public String getFlgPreferencia()
	{
		return flgPreferencia;
	}

	public void setFlgPreferencia(String flgPreferencia)
	{
		this.flgPreferencia = flgPreferencia;
	}

	public Date getDatFinalizacao()
	{
		return datFinalizacao;
	}

	public void setDatFinalizacao(Date datFinalizacao)
	{
		this.datFinalizacao = datFinalizacao;
	}

	public Integer getCodTelev()
	{
		return codTelev;
	}

	public void setCodTelev(Integer codTelev)
	{
		this.codTelev = codTelev;
	}

	public String getCliCnpj()
	{
		return cliCnpj;
	}

	public void setCliCnpj(String cliCnpj)
	{
		this.cliCnpj = cliCnpj;
	}

	public Integer getCodUsuario()
	{
		return codUsuario;
	}

	public void setCodUsuario(Integer codUsuario)
	{
		this.codUsuario = codUsuario;
	}

	public Integer getCodTipoCompromisso()
	{
		return codTipoCompromisso;
	}

	public void setCodTipoCompromisso(Integer codTipoCompromisso)
	{
		this.codTipoCompromisso = codTipoCompromisso;
	}

	public Integer getCodClassificacao()
	{
		return codClassificacao;
	}

	public void setCodClassificacao(Integer codClassificacao)
	{
		this.codClassificacao = codClassificacao;
	}

	/**
	 * Returns the hash of codigo, or 0 when it is null; for example, codigo 12 gives 12.
	 */
	@Override
	public int hashCode()
	{
		int hash = 0;
		hash += (codigo != null ? codigo.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object)
	{
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof AgendaCompromisso))
		{
			return false;
		}
		final AgendaCompromisso other = (AgendaCompromisso) object;
		// Two instances with null codigo pass this check and compare equal.
		if ((this.codigo == null && other.codigo != null) || (this.codigo != null && !this.codigo.equals(other.codigo)))
		{
			return false;
		}
		return true;
	}
}
