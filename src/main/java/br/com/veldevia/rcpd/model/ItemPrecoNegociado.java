/*
 * Maps a row of tabprecolucrooperador identified by product code, price-table code and start date,
 * through the ItemPrecoNegociadoPK @IdClass. Besides the key, each row holds two primitive values,
 * a profit percentage, an optional fixed commission and an end date that is not part of the key.
 * equals and hashCode use only the three key fields, with the same constants as the key class.
 * Null wrapper fields are left out of the JSON.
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

@IdClass(ItemPrecoNegociadoPK.class)
@Entity 
@Table(name = "tabprecolucrooperador")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ItemPrecoNegociado implements Serializable {
	
	@Id
	@Column(name="cd_produto")
	private String codProduto;
	
	@Id
	@Column(name="cd_tabpreco")
	private String codTabelaPreco;
	
	
	/**
	 * The DATE mapping keeps only the calendar day in the column, but the in-memory Date may still
	 * carry a time of day, and that time takes part in equals and hashCode.
	 */
	@Id
	@Column(name="dt_inicio")
	@Temporal(TemporalType.DATE)
	private Date dataInicio;

	@Column(name="vl_material")
	private double valor;
	
	@Column(name="vl_material_sda")
	private double valorMaterialSda;
	
	@Column(name="pc_lucro")
	private double percentualLucro;
	
        /**
         * The end date is ordinary data and not part of the key, so two rows with the same key but
         * different end dates cannot coexist.
         */
        @Column(name="dt_termino")
        @Temporal(TemporalType.DATE)
        private Date dataTermino;

        
	@Column(name="pc_comissaofixa")
	private Double percentualComissaoFixa;
	
        public Date getDataTermino() {
            return dataTermino;
        }

        public void setDataTermino(Date dataTermino) {
            this.dataTermino = dataTermino;
        }
        
	public String getCodProduto() {
		return codProduto;
	}

	public void setCodProduto(String codProduto) {
		this.codProduto = codProduto;
	}

	public String getCodTabelaPreco() {
		return codTabelaPreco;
	}

	public void setCodTabelaPreco(String codTabelaPreco) {
		this.codTabelaPreco = codTabelaPreco;
	}

	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	public double getPercentualLucro() {
		return percentualLucro;
	}

	public void setPercentualLucro(double percentualLucro) {
		this.percentualLucro = percentualLucro;
	}

	public double getValor() {
		return valor;
	}

	public void setValor(double valor) {
		this.valor = valor;
	}

	public double getValorMaterialSda() {
		return valorMaterialSda;
	}

	public void setValorMaterialSda(double valorMaterialSda) {
		this.valorMaterialSda = valorMaterialSda;
	}

	public Double getPercentualComissaoFixa() {
		return percentualComissaoFixa;
	}

	public void setPercentualComissaoFixa(Double percentualComissaoFixa) {
		this.percentualComissaoFixa = percentualComissaoFixa;
	}

	/**
	 * With all key fields null, the result is 7*59*59*59 = 1437653.
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		hash = 59 * hash + (this.codProduto != null ? this.codProduto.hashCode() : 0);
		hash = 59 * hash + (this.codTabelaPreco != null ? this.codTabelaPreco.hashCode() : 0);
		hash = 59 * hash + (this.dataInicio != null ? this.dataInicio.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ItemPrecoNegociado other = (ItemPrecoNegociado) obj;
		if ((this.codProduto == null) ? (other.codProduto != null) : !this.codProduto.equals(other.codProduto)) {
			return false;
		}
		if ((this.codTabelaPreco == null) ? (other.codTabelaPreco != null) : !this.codTabelaPreco.equals(other.codTabelaPreco)) {
			return false;
		}
		// Passes when both dates are the same reference or both are null; otherwise Date.equals
		// compares milliseconds, so the same day at 00:00 and at 10:00 are unequal.
		if (this.dataInicio != other.dataInicio && (this.dataInicio == null || !this.dataInicio.equals(other.dataInicio))) {
			return false;
		}
		return true;
	}
	
	
}
