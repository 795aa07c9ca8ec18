package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Mantem as informacoes sobre a quantidade de produtos em um
 * determinado centro.
 * @see QuantidadePrevisaoEstoque#centro
 * 
 */
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class QuantidadePrevisaoEstoque implements Serializable {
	/**
	 * UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Centro onde se encontra a previsao de estoque 
	 */
	private String centro;

	/**
	 * Identificador do produto.
	 */
	private String codProduto;

	/**
	 * Previsao de data do estoque para este produto.
	 */
	private String dtPrevista;

	/**
	 * Quantidade de produtos neste centro.
	 */
	private BigDecimal qtdPrevista;

	/**
	 * Construtor sem parametros.
	 */
	public QuantidadePrevisaoEstoque() {}

	/**
	 * Construtor com parametros.
	 * @param codProduto
	 * @param dtPrevista
	 * @param qtdPrevista
	 * @param centro
	 */
	public QuantidadePrevisaoEstoque(String codProduto, String dtPrevista, BigDecimal qtdPrevista, String centro) {
		// Parameter order differs from the field order: centro comes last.
		this.codProduto = codProduto;
		this.dtPrevista = dtPrevista;
		this.qtdPrevista = qtdPrevista;
		this.centro = centro;
	}

	public String getCentro() {
		return centro;
	}

	public String getCodProduto() {
		return codProduto;
	}

	public String getDtPrevista() {
		return dtPrevista;
	}

	public BigDecimal getQtdPrevista() {
		return qtdPrevista;
	}

	public void setCentro(String centro) {
		this.centro = centro;
	}

	public void setCodProduto(String codProduto) {
		this.codProduto = codProduto;
	}

	public void setDtPrevista(String dtPrevista) {
		this.dtPrevista = dtPrevista;
	}

	public void setQtdPrevista(BigDecimal qtdPrevista) {
		this.qtdPrevista = qtdPrevista;
	}

	/**
	 * Keyed on centro and codProduto only. Example: 31 * (31 * 1 + centro.hashCode()) +
	 * codProduto.hashCode(), with a null field counting as 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((centro == null) ? 0 : centro.hashCode());
		result = prime * result + ((codProduto == null) ? 0 : codProduto.hashCode());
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
		// Because of the getClass comparison, a subclass instance is never equal to this one.
		if (getClass() != obj.getClass()) {
			return false;
		}
		// dtPrevista and qtdPrevista are ignored. Two forecasts for the same center and product
		// with different dates or quantities are equal, and a Set keeps only one.
		QuantidadePrevisaoEstoque other = (QuantidadePrevisaoEstoque) obj;
		if (centro == null) {
			if (other.centro != null) {
				return false;
			}
		} else if (!centro.equals(other.centro)) {
			return false;
		}
		if (codProduto == null) {
			if (other.codProduto != null) {
				return false;
			}
		} else if (!codProduto.equals(other.codProduto)) {
			return false;
		}
		return true;
	}
}
