/*
 * JPA entity for the redeparceiro table, linking a cd_rede code and a partner code to a price
 * table code, a key account code, a validity range and an exclusivity character. It also carries
 * the associated Rede, joined on the same cd_rede column that codRede maps. equals and hashCode
 * cover every column field but leave out rede, so the associated entity never affects equality or
 * hashing.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "redeparceiro")
public class RedeParceiro implements Serializable{
	
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "cd_rede")
	private int codRede;
	
	@Id
	@Column(name = "cd_parceiro")
	private String codParceiro;
	
	@Column(name = "cd_tabpreco")
	private String codTabPreco;
        
	@Column(name = "cd_keyaccount")
	private String codkeyConta;
        
	/**
	 * Date-only columns, so any time of day on these values is not stored.
	 */
	@Column(name = "dt_vigenciaini")
	@Temporal(TemporalType.DATE)
	private Date dataVigenciaIni;
	
	@Column(name = "dt_vigenciafim")
	@Temporal(TemporalType.DATE)
	private Date dataVigenciaFim;
	
	/**
	 * Character wrapper, so a NULL column maps to null instead of a default char.
	 */
	@Column(name = "st_exclusividade")
	private Character stExclusividade;
	
	/**
	 * With insertable and updatable false, codRede is the only field that writes cd_rede. The rede
	 * reference is read through that column, but changing it does not change the stored code.
	 */
	@JoinColumn(name = "cd_rede", referencedColumnName = "cd_rede", insertable = false, updatable = false)
	@OneToOne(cascade = CascadeType.ALL)
	@Fetch(FetchMode.JOIN)
	private Rede rede;

	public int getCodRede() {
		return codRede;
	}

	public void setCodRede(int codRede) {
		this.codRede = codRede;
	}

	public String getCodParceiro() {
		return codParceiro;
	}

	public void setCodParceiro(String codParceiro) {
		this.codParceiro = codParceiro;
	}

	public String getCodTabPreco() {
		return codTabPreco;
	}

	public void setCodTabPreco(String codTabPreco) {
		this.codTabPreco = codTabPreco;
	}

	public String getCodkeyConta() {
		return codkeyConta;
	}

	public void setCodkeyConta(String codkeyConta) {
		this.codkeyConta = codkeyConta;
	}

	public Character getStExclusividade() {
		return stExclusividade;
	}

	public void setStExclusividade(Character stExclusividade) {
		this.stExclusividade = stExclusividade;
	}

	public Date getDataVigenciaFim() {
		return dataVigenciaFim;
	}

	public void setDataVigenciaFim(Date dataVigenciaFim) {
		this.dataVigenciaFim = dataVigenciaFim;
	}

	public Date getDataVigenciaIni() {
		return dataVigenciaIni;
	}

	public void setDataVigenciaIni(Date dataVigenciaIni) {
		this.dataVigenciaIni = dataVigenciaIni;
	}

	public Rede getRede() {
		return rede;
	}

	public void setRede(Rede rede) {
		this.rede = rede;
	}

	@Override
	public int hashCode() {
		// Objects.hashCode yields 0 for null fields, and the repeated multiply-by-37 runs in int
		// arithmetic, so large intermediate values wrap around.
		int hash = 7;
		hash = 37 * hash + this.codRede;
		hash = 37 * hash + Objects.hashCode(this.codParceiro);
		hash = 37 * hash + Objects.hashCode(this.codTabPreco);
		hash = 37 * hash + Objects.hashCode(this.codkeyConta);
		hash = 37 * hash + Objects.hashCode(this.dataVigenciaIni);
		hash = 37 * hash + Objects.hashCode(this.dataVigenciaFim);
		hash = 37 * hash + Objects.hashCode(this.stExclusividade);
		return hash;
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
		final RedeParceiro other = (RedeParceiro) obj;
		if (this.codRede != other.codRede) {
			return false;
		}
		if (!Objects.equals(this.codParceiro, other.codParceiro)) {
			return false;
		}
		if (!Objects.equals(this.codTabPreco, other.codTabPreco)) {
			return false;
		}
		if (!Objects.equals(this.codkeyConta, other.codkeyConta)) {
			return false;
		}
		if (!Objects.equals(this.dataVigenciaIni, other.dataVigenciaIni)) {
			return false;
		}
		if (!Objects.equals(this.dataVigenciaFim, other.dataVigenciaFim)) {
			return false;
		}
		if (!Objects.equals(this.stExclusividade, other.stExclusividade)) {
			return false;
		}
		return true;
	}
}
