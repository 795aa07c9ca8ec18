/*
 * Maps rows of alcadaliberacao to an entity whose key has three parts: dataVigencia, tipoLiberacao
 * and varInicial, declared through the id class AlcadaPK. varFinal, the two commission percentages
 * and cor are data columns. equals and hashCode use only the three key fields, and they compare
 * the double key by its bit pattern. When Jackson writes the entity to JSON, it skips null
 * properties.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@IdClass(AlcadaPK.class)
@Table(name = "alcadaliberacao")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Entity
public class AlcadaLiberacao implements Serializable
{

	/**
	 * Primitive doubles read 0.0 until set and are always written to JSON, since a primitive is
	 * never null.
	 */
	@Column(name = "pc_varfinal")
	private double varFinal;
	@Column(name = "pc_comissaoext")
	private double comissaoExterna;
	@Column(name = "pc_comissaoint")
	private double comissaoInterna;
	@Column(name = "cd_cor")
	private String cor;
	@Id
	@Column(name = "dt_vigencia")
	@Temporal(TemporalType.DATE)
	private Date dataVigencia;
	@Id
	@Column(name = "cd_tipoliberacao")
	private String tipoLiberacao;
	/**
	 * A double is part of the key, so lookups must supply the exact same binary value; for
	 * example, 0.1 + 0.2 does not match a stored 0.3.
	 */
	@Id
	@Column(name = "pc_varinicial")
	private double varInicial;

	public AlcadaLiberacao()
	{

	}

	public double getVarFinal()
	{
		return varFinal;
	}

	public void setVarFinal(double varFinal)
	{
		this.varFinal = varFinal;
	}

	public double getComissaoExterna()
	{
		return comissaoExterna;
	}

	public void setComissaoExterna(double comissaoExterna)
	{
		this.comissaoExterna = comissaoExterna;
	}

	public double getComissaoInterna()
	{
		return comissaoInterna;
	}

	public void setComissaoInterna(double comissaoInterna)
	{
		this.comissaoInterna = comissaoInterna;
	}

	public String getCor()
	{
		return cor;
	}

	public void setCor(String cor)
	{
		this.cor = cor;
	}

	@Override
	public int hashCode()
	{
		// Folds each key part into the hash with multiplier 59. The double is hashed by XORing the
		// high and low 32 bits of its bit pattern, so 0.0 adds 0 while -0.0 adds -2147483648.
		int hash = 7;
		hash = 59 * hash + ((this.dataVigencia != null) ? this.dataVigencia.hashCode() : 0);
		hash = 59 * hash + ((this.tipoLiberacao != null) ? this.tipoLiberacao.hashCode() : 0);
		hash = 59 * hash + (int)(Double.doubleToLongBits(this.varInicial) ^ (Double.doubleToLongBits(this.varInicial) >>> 32));
		return hash;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AlcadaLiberacao other = (AlcadaLiberacao)obj;
		// The reference check lets two null dates count as equal; otherwise the dates must match
		// to the millisecond.
		if (this.dataVigencia != other.dataVigencia && (this.dataVigencia == null || !this.dataVigencia.equals(other.dataVigencia)))
			return false;
		if (this.tipoLiberacao == null ? other.tipoLiberacao != null : !this.tipoLiberacao.equals(other.tipoLiberacao))
			return false;
		// Bit comparison treats NaN as equal to NaN, and 0.0 as different from -0.0, which matches
		// hashCode.
		if (Double.doubleToLongBits(this.varInicial) != Double.doubleToLongBits(other.varInicial))
			return false;
		return true;
	}

	public Date getDataVigencia()
	{
		return dataVigencia;
	}

	public void setDataVigencia(Date dataVigencia)
	{
		this.dataVigencia = dataVigencia;
	}

	public String getTipoLiberacao()
	{
		return tipoLiberacao;
	}

	public void setTipoLiberacao(String tipoLiberacao)
	{
		this.tipoLiberacao = tipoLiberacao;
	}

	public double getVarInicial()
	{
		return varInicial;
	}

	public void setVarInicial(double varInicial)
	{
		this.varInicial = varInicial;
	}

}
