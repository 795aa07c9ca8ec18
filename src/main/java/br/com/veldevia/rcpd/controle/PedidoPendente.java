package br.com.veldevia.rcpd.controle;

import java.io.Serializable;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "pedido_pendente")
public class PedidoPendente implements Serializable {

	@Id
	private String numeroPedido;

	private String situacao;

	private String dataEntrega;

	private String dataEmissao;

	private String operadorLogistico;

	private String status;

	/**
	 * This column name is given explicitly because it does not match the field name.
	 */
	@Column(name = "codtabdescfinanceiro")
	private Integer codigoTabelaDescontoFinanceiro;

	private String empresa;

	/**
	 * status and tipoPedido are Strings here, whereas Pedido holds them as char. Copying between
	 * the two classes needs a conversion.
	 */
	private String tipoPedido;

	private String observacao;

	/**
	 * A new instance starts with a single space here rather than null.
	 */
	private String localEntrega = " ";

	private String numeroExterno;

	private Double valorRepre;

	private String calculoST;

	private Integer areaCliente;

	private Double valorBonificado;

	/**
	 * A new instance starts as "N" until it is set.
	 */
	private String foraPrcMin = "N";

	private String statusCliente;

	private String cnpjCliente;

	private String vendaPor;

	private Long codAtendimento;

	private String codVendedor;

	private String codFormaPagamento;

	private String codCondicaoPagamento;

	private String codTabelaPreco;

	private String codigoTelevendas;

	private Integer quantidadeItens;

	/**
	 * The items are not persisted with this entity. They stay null until setItens is called.
	 */
	@Transient
	private Set<ItemPendente> itens;

	/**
	 * This is a wrapper, but the getter returns a primitive double. Read it only after a non-null
	 * value is set or loaded, because a null makes getValorTotal throw NullPointerException on
	 * unboxing.
	 */
	private Double valorTotal;

	/**
	 * @return the calculoST
	 */
	public String getCalculoST() {
		return calculoST;
	}

	/**
	 * @param calculoST
	 *            the calculoST to set
	 */
	public void setCalculoST(String calculoST) {
		this.calculoST = calculoST;
	}

	public PedidoPendente() {
		super();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final PedidoPendente other = (PedidoPendente) obj;
		if ((this.numeroPedido == null) ? (other.numeroPedido != null)
				: !this.numeroPedido.equals(other.numeroPedido)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The hash depends only on numeroPedido, as equals does. It is 7 times the string hash,
		// and a null number gives 0.
		int hash = 7;
		hash = hash
				* (this.numeroPedido != null ? this.numeroPedido.hashCode() : 0);
		return hash;
	}

	/**
	 * @return the dataEmissao
	 */
	public String getDataEmissao() {
		return dataEmissao;
	}

	/**
	 * @param dataEmissao
	 *            the dataEmissao to set
	 */
	public void setDataEmissao(String dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * @return the itens
	 */
	public Set<ItemPendente> getItens() {
		return itens;
	}

	/**
	 * @param itens
	 *            the itens to set
	 */
	public void setItens(Set<ItemPendente> itens) {
		this.itens = itens;
	}

	/**
	 * @return the numeroPedido
	 */
	public String getNumeroPedido() {
		return numeroPedido;
	}

	/**
	 * @param numeroPedido
	 *            the numeroPedido to set
	 */
	public void setNumeroPedido(String numeroPedido) {
		this.numeroPedido = numeroPedido;
	}

	/**
	 * @return the operadorLogistico
	 */
	public String getOperadorLogistico() {
		return operadorLogistico;
	}

	/**
	 * @param operadorLogistico
	 *            the operadorLogistico to set
	 */
	public void setOperadorLogistico(String operadorLogistico) {
		this.operadorLogistico = operadorLogistico;
	}

	/**
	 * @return the situacao
	 */
	public String getSituacao() {
		return situacao;
	}

	/**
	 * @param situacao
	 *            the situacao to set
	 */
	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}

	/**
	 * @return the empresa
	 */
	public String getEmpresa() {
		return empresa;
	}

	/**
	 * @param empresa
	 *            the empresa to set
	 */
	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	/**
	 * @return the tipoPedido
	 */
	public String getTipoPedido() {
		return tipoPedido;
	}

	/**
	 * @param tipoPedido
	 *            the tipoPedido to set
	 */
	public void setTipoPedido(String tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the observacao
	 */
	public String getObservacao() {
		return observacao;
	}

	/**
	 * @param observacao
	 *            the observacao to set
	 */
	public void setObservacao(String observacao) {
		// Null is stored as a single space. An empty string is kept as it is.
		if (observacao != null) {
			this.observacao = observacao;
		} else {
			this.observacao = " ";
		}
	}

	/**
	 * @return the dataEntrega
	 */
	public String getDataEntrega() {
		return dataEntrega;
	}

	/**
	 * @param dataEntrega
	 *            the dataEntrega to set
	 */
	public void setDataEntrega(String dataEntrega) {
		this.dataEntrega = dataEntrega;
	}

	public String getNumeroExterno() {
		return numeroExterno;
	}

	public void setNumeroExterno(String numeroExterno) {
		this.numeroExterno = numeroExterno;
	}

	/**
	 * @return the vendaPor
	 */
	public String getVendaPor() {
		return vendaPor;
	}

	/**
	 * @param vendaPor
	 *            the vendaPor to set
	 */
	public void setVendaPor(String vendaPor) {
		this.vendaPor = vendaPor;
	}

	/**
	 * @return the codVendedor
	 */
	public String getCodVendedor() {
		return codVendedor;
	}

	/**
	 * @param codVendedor
	 *            the codVendedor to set
	 */
	public void setCodVendedor(String codVendedor) {
		this.codVendedor = codVendedor;
	}

	public String getLocalEntrega() {
		return localEntrega;
	}

	public void setLocalEntrega(String localEntrega) {
		this.localEntrega = localEntrega;
	}

	/**
	 * Unboxes valorTotal. A null value throws NullPointerException here.
	 */
	public double getValorTotal() {
		return this.valorTotal;
	}

	public void setValorTotal(double valor) {
		this.valorTotal = valor;
	}

	public Integer getAreaCliente() {
		return areaCliente;
	}

	public void setAreaCliente(Integer areaCliente) {
		this.areaCliente = areaCliente;
	}

	public String getCodigoTelevendas() {
		return codigoTelevendas;
	}

	public void setCodigoTelevendas(String codigoTelevendas) {
		this.codigoTelevendas = codigoTelevendas;
	}

	/**
	 * @return the quantidadeItens
	 */
	public Integer getQuantidadeItens() {
		return quantidadeItens;
	}

	/**
	 * @param quantidadeItens
	 *            the quantidadeItens to set
	 */
	public void setQuantidadeItens(Integer quantidadeItens) {
		this.quantidadeItens = quantidadeItens;
	}

	/**
	 * @return the statusCliente
	 */
	public String getStatusCliente() {
		return statusCliente;
	}

	/**
	 * @param valor the statusCliente to set
	 */
	public void setStatusCliente(String valor) {
		// Null or blank input becomes an empty string. Anything else is zero-padded on the left
		// and cut to its last two characters: "5" gives "05", "12" stays "12", "123" gives "23".
		if (valor == null || valor.trim().length() == 0) {
			this.statusCliente = "";
		} else {
			// The value is not trimmed before padding, so " 5" stays " 5".
			this.statusCliente = "00" + valor;
			this.statusCliente = this.statusCliente.substring(
					this.statusCliente.length() - 2, this.statusCliente
							.length());
		}
	}

	/**
	 * @return the foraPrcMin
	 */
	public String getForaPrcMin() {
		return foraPrcMin;
	}

	/**
	 * @param foraPrcMin the foraPrcMin to set
	 */
	public void setForaPrcMin(String foraPrcMin) {
		this.foraPrcMin = foraPrcMin;
	}

	/**
	 * @return the valorRepre
	 */
	public Double getValorRepre() {
		return valorRepre;
	}

	/**
	 * @param valorRepre the valorRepre to set
	 */
	public void setValorRepre(Double valorRepre) {
		this.valorRepre = valorRepre;
	}

	/**
	 * @return the valorBonificado
	 */
	public Double getValorBonificado() {
		return valorBonificado;
	}

	/**
	 * @param valorBonificado the valorBonificado to set
	 */
	public void setValorBonificado(Double valorBonificado) {
		this.valorBonificado = valorBonificado;
	}

	/**
	 * @return the codigoTabelaDescontoFinanceiro
	 */
	public Integer getCodigoTabelaDescontoFinanceiro() {
		return codigoTabelaDescontoFinanceiro;
	}

	/**
	 * @param codigoTabelaDescontoFinanceiro the codigoTabelaDescontoFinanceiro to set
	 */
	public void setCodigoTabelaDescontoFinanceiro(Integer codigoTabelaDescontoFinanceiro) {
		this.codigoTabelaDescontoFinanceiro = codigoTabelaDescontoFinanceiro;
	}

	/**
	 * @return the codCondicaoPagamento
	 */
	public String getCodCondicaoPagamento() {
		return codCondicaoPagamento;
	}

	/**
	 * @param codCondicaoPagamento the codCondicaoPagamento to set
	 */
	public void setCodCondicaoPagamento(String codCondicaoPagamento) {
		this.codCondicaoPagamento = codCondicaoPagamento;
	}

	/**
	 * @return the codFormaPagamento
	 */
	public String getCodFormaPagamento() {
		return codFormaPagamento;
	}

	/**
	 * @param codFormaPagamento the codFormaPagamento to set
	 */
	public void setCodFormaPagamento(String codFormaPagamento) {
		this.codFormaPagamento = codFormaPagamento;
	}

	/**
	 * @return the codTabelaPreco
	 */
	public String getCodTabelaPreco() {
		return codTabelaPreco;
	}

	/**
	 * @param codTabelaPreco the codTabelaPreco to set
	 */
	public void setCodTabelaPreco(String codTabelaPreco) {
		this.codTabelaPreco = codTabelaPreco;
	}

	/**
	 * @return the cnpjCliente
	 */
	public String getCnpjCliente() {
		return cnpjCliente;
	}

	/**
	 * @param cnpjCliente the cnpjCliente to set
	 */
	public void setCnpjCliente(String cnpjCliente) {
		this.cnpjCliente = cnpjCliente;
	}

    /**
     * @return the codAtendimento
     */
    public Long getCodAtendimento() {
        return codAtendimento;
    }

    /**
     * @param codAtendimento the codAtendimento to set
     */
    public void setCodAtendimento(Long codAtendimento) {
        this.codAtendimento = codAtendimento;
    }
}
