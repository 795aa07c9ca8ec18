/*
 * JPA entity for the regras_st table, one row per combination of centro, tipoCliente and uf, which
 * form a composite key through the RegraSTPK id class. The remaining columns hold string, double
 * and character values for that combination. equals and hashCode use only the three key fields,
 * matching the entity's identity, and JSON output omits null properties.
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
@IdClass(RegraSTPK.class)
@Table(name = "regras_st")
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RegraST implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * First part of the composite key. Together with tipoCliente and uf it identifies a row.
	 */
	@Id
	@Column(name = "reg_centro")
	private String centro;
	
	@Id
	@Column(name = "reg_tipocli")
	private String tipoCliente;
	
	@Id
	@Column(name = "reg_estado")
	private String uf;
	
	/**
	 * Columns beyond the key are plain strings with no length or value constraint in this mapping.
	 */
	@Column(name = "reg_stfixo")
	private String stFixo;
	
	@Column(name = "reg_stnao")
	private String stNao;
	
	@Column(name = "reg_stprc")
	private String stPrc;
	
	@Column(name = "reg_stsim")
	private String stSim;
	
	@Column(name = "reg_vdaperm")
	private String vendaPermitida;
	
	@Column(name = "reg_icmsnormalsaida")
	private String icmsNormalSaida;
	
	/**
	 * Primitive doubles default to 0.0 on a new instance and are never null, so NON_NULL never
	 * drops them from the JSON.
	 */
	@Column(name = "reg_pericms")
	private double perICMS;
	
	@Column(name = "reg_mvaentradapositivo")
	private double mvaEntradaPositivo;
	
	@Column(name = "reg_mvaentradanegativo")
	private double mvaEntradaNegativo;
	
	@Column(name = "reg_reducaoentrada")
	private double reducaoEntrada;
	
	/**
	 * Character wrapper, so unlike the double fields it can be null, and it is then left out of
	 * the JSON.
	 */
	@Column(name = "reg_estornaicmsnormal")
	private Character estornaICMSNormal;

	public String getStFixo() {
		return stFixo;
	}

	public void setStFixo(String stFixo) {
		this.stFixo = stFixo;
	}

	public String getStNao() {
		return stNao;
	}

	public void setStNao(String stNao) {
		this.stNao = stNao;
	}

	public String getStPrc() {
		return stPrc;
	}

	public void setStPrc(String stPrc) {
		this.stPrc = stPrc;
	}

	public String getStSim() {
		return stSim;
	}

	public void setStSim(String stSim) {
		this.stSim = stSim;
	}

	public String getVendaPermitida() {
		return vendaPermitida;
	}

	public void setVendaPermitida(String vendaPermitida) {
		this.vendaPermitida = vendaPermitida;
	}

	public String getIcmsNormalSaida() {
		return icmsNormalSaida;
	}

	public void setIcmsNormalSaida(String icmsNormalSaida) {
		this.icmsNormalSaida = icmsNormalSaida;
	}

	public double getPerICMS() {
		return perICMS;
	}

	public void setPerICMS(double perICMS) {
		this.perICMS = perICMS;
	}

	public double getMvaEntradaPositivo() {
		return mvaEntradaPositivo;
	}

	public void setMvaEntradaPositivo(double mvaEntradaPositivo) {
		this.mvaEntradaPositivo = mvaEntradaPositivo;
	}

	public double getMvaEntradaNegativo() {
		return mvaEntradaNegativo;
	}

	public void setMvaEntradaNegativo(double mvaEntradaNegativo) {
		this.mvaEntradaNegativo = mvaEntradaNegativo;
	}

	public double getReducaoEntrada() {
		return reducaoEntrada;
	}

	public void setReducaoEntrada(double reducaoEntrada) {
		this.reducaoEntrada = reducaoEntrada;
	}

	public Character getEstornaICMSNormal() {
		return estornaICMSNormal;
	}

	public void setEstornaICMSNormal(Character estornaICMSNormal) {
		this.estornaICMSNormal = estornaICMSNormal;
	}

	public String getCentro() {
		return centro;
	}

	public void setCentro(String centro) {
		this.centro = centro;
	}

	public String getTipoCliente() {
		return tipoCliente;
	}

	public void setTipoCliente(String tipoCliente) {
		this.tipoCliente = tipoCliente;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}


	@Override
	public int hashCode() {
		// Standard 31-based combination of the three key fields. With all three null the result is
		// 31 * 31 * 31 = 29791.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((centro == null) ? 0 : centro.hashCode());
		result = prime * result + ((tipoCliente == null) ? 0 : tipoCliente.hashCode());
		result = prime * result + ((uf == null) ? 0 : uf.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RegraST other = (RegraST) obj;
		// Each key field is compared null-safely: two nulls match, while a null and a value do
		// not.
		if (centro == null) {
			if (other.centro != null) {
				return false;
			}
		} else if (!centro.equals(other.centro)) {
			return false;
		}
		if (tipoCliente == null) {
			if (other.tipoCliente != null) {
				return false;
			}
		} else if (!tipoCliente.equals(other.tipoCliente)) {
			return false;
		}
		if (uf == null) {
			if (other.uf != null) {
				return false;
			}
		} else if (!uf.equals(other.uf)) {
			return false;
		}
		return true;
	}
}
