/*
 * Maps rows of alcadaliberacaooplogistico to an entity with a single Integer key, id. Each row
 * holds a CNPJ, a start date and an end date, a commission type and a commission percentage. The
 * percentage is a BigDecimal, which keeps its decimal value exactly. equals and hashCode use only
 * id, and toString prints the data fields without it.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Table(name = "alcadaliberacaooplogistico")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Entity
public class AlcadaLiberacaoOplogistico implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized forms compatible while the class changes, as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id_alcadaliberacaooplogistico")
	private Integer id;
	@Column(name = "nr_cnpj")
	private String cnpj;
	@Column(name = "dt_inicial")
	@Temporal(TemporalType.DATE)
	private Date dataInicial;
	@Column(name = "dt_termino")
	@Temporal(TemporalType.DATE)
	private Date dataTermino;
	@Column(name = "tp_comissao")
	private String tipoComissao;
	/**
	 * BigDecimal holds the percentage as an exact decimal, and it can be null, in which case JSON
	 * output leaves it out.
	 */
	@Column(name = "pc_comissao")
	private BigDecimal percentComissao;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public Date getDataTermino() {
		return dataTermino;
	}

	public void setDataTermino(Date dataTermino) {
		this.dataTermino = dataTermino;
	}

	public String getTipoComissao() {
		return tipoComissao;
	}

	public void setTipoComissao(String tipoComissao) {
		this.tipoComissao = tipoComissao;
	}

	public BigDecimal getPercentComissao() {
		return percentComissao;
	}

	public void setPercentComissao(BigDecimal percentComissao) {
		this.percentComissao = percentComissao;
	}

	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	/**
	 * Computes 31 + hash(id), so id 10 gives 41 and a null id gives 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// An object compared with itself returns true at once, before any field is read.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AlcadaLiberacaoOplogistico other = (AlcadaLiberacaoOplogistico) obj;
		// Two instances with null ids compare equal; otherwise Integer.equals decides.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	/**
	 * Prints the data fields under the labels written in the string; id is left out, so two rows
	 * with the same data but different ids print the same text.
	 */
	@Override
	public String toString() {
		return "AlcadaLiberacaoCliente [cnpj=" + cnpj + ", dataInicio="
				+ dataInicial + ", dataTermino=" + dataTermino
				+ ", tipoComissao=" + tipoComissao + ", percentComissao="
				+ percentComissao + "]";
	}

}
