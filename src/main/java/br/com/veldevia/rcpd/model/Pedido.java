/*
 * Maps one row of table cab_pedido_vendas, identified by cpv_pedido, together with its item rows
 * and an optional linked operator row. Fields marked transient travel only in memory, and JSON
 * output skips any null field. Most setters store values as given, but observacao and
 * statusCliente are normalised on the way in, and four columns start with fixed defaults. Equality
 * and hashing rest on the order number alone, so a Pedido stays findable in a set while its other
 * fields change, as long as that number is not changed after insertion.
 */
package br.com.veldevia.rcpd.model;

import br.com.veldevia.rcpd.controle.CondicaoPagamentoPedido;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * The entity name "classes.Pedido" is the name queries must use for this type, instead of the
 * simple class name.
 */
@Entity(name = "classes.Pedido")
@Table(name = "cab_pedido_vendas")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Pedido implements Serializable {

	/**
	 * A Boolean wrapper, so null is possible and distinct from false.
	 */
	@Column(name = "cpv_aceitadesm")
	private Boolean aceitaDesmembramento;
	@Column(name = "cpv_areacliente")
	private Integer areaCliente;
	@Column(name = "cpv_calcst")
	private String calculoST;
	@Column(name = "cpv_cnpjcli")
	private String cnpjCliente;
	/**
	 * Not mapped to any column, so the value is lost when the entity is reloaded from the
	 * database.
	 */
	@Transient
	private Long codAtendimento;
	@Column(name = "cpv_codpag")
	private String codCondicaoPagamento;
	@Column(name = "cpv_tipocobranca")
	private String codFormaPagamento;
	@Column(name = "cpv_codprc")
	private String codTabelaPreco;
	/**
	 * Declared not null with width 6. These attributes describe the column only; setCodVendedor
	 * does not check the value it receives.
	 */
	@Column(name = "cpv_codven", length = 6, nullable = false)
	private String codVendedor;
	@Column(name = "cpv_tabfin")
	private Integer codigoTabelaDescontoFinanceiro;
	@Column(name = "cpv_codtelev")
	private String codigoTelevendas;
	/**
	 * Kept only in memory alongside the order; JPA neither loads nor saves this list.
	 */
	@Transient
	private List<CondicaoPagamentoPedido> condicoesPagamentoPedido;
	/**
	 * The only date-typed field, stored as a full timestamp. dataEmissao and dataEntrega below are
	 * plain strings, so their format is whatever the caller supplies.
	 */
	@Column(name = "cpv_dataacordocliente")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dataAcordoCliente;
	@Column(name = "cpv_dtemiss")
	private String dataEmissao;
	@Column(name = "cpv_dtentrega")
	private String dataEntrega;
	@Column(name = "cpv_deposito")
	private String deposito;
	@Transient
	private String duplicado;
	@Column(name = "cpv_codemp")
	private String empresa;
	@Transient
	private String horaPedido;
	/**
	 * The foreign key ipv_pedido lives on the item table and points back at cpv_pedido.
	 * CascadeType.ALL makes persist, merge, remove and refresh on the order apply to every item in
	 * the set. FetchMode.JOIN loads the items in the same query as the order.
	 */
	@JoinColumn(name = "ipv_pedido", referencedColumnName = "cpv_pedido")
	@OneToMany(cascade = CascadeType.ALL)
	@Fetch(FetchMode.JOIN)
	private Set<ItemPedido> itens;
	@Column(name = "cpv_numcli")
	private String numCli;
	@Column(name = "cpv_numext")
	private String numeroExterno;
	/**
	 * The primary key, and the only field that equals and hashCode consult.
	 */
	@Column(name = "cpv_pedido")
	@Id
	private String numeroPedido;
	@Column(name = "cpv_obs")
	private String observacao;
	/**
	 * Many orders may point at one operator row; the join goes from cpv_codoperlog to opl_codigo.
	 */
	@JoinColumn(name = "cpv_codoperlog", referencedColumnName = "opl_codigo")
	@ManyToOne
	private OperadorLogistico operadorLogistico;
	@Transient
	private String pedidoExclusivo;
	/**
	 * Stored as given; nothing in this class keeps it in step with the size of itens.
	 */
	@Column(name = "cpv_qtditem")
	private Integer quantidadeItens;
	@Transient
	private Integer redeParceiroPedido;
	@Column(name = "cpv_redespacho")
	private String redespacho;
	@Column(name = "cpv_situacao")
	private String situacao;
	@Column(name = "cpv_status")
	private String status;
	@Column(name = "cpv_statuscliente")
	private String statusCliente;
	@Column(name = "cpv_tipopedido")
	private String tipoPedido;
	@Column(name = "cpv_codtransp")
	private String transportadora;
	/**
	 * The bonus and representative values are Double wrappers and may be null, unlike valorTotal
	 * below.
	 */
	@Column(name = "cpv_valbon")
	private Double valorBonificado;
	@Column(name = "cpv_valbon_combo")
	private Double valorBonificadoCombo;
	@Column(name = "cpv_valrep")
	private Double valorRepre;
	/**
	 * A primitive double, so it reads 0.0 until set and can never be null, which matches optional
	 * = false. Like quantidadeItens, it is not computed from the items.
	 */
	@Basic(optional = false)
	@Column(name = "cpv_valtot")
	private double valorTotal;
	@Column(name = "cpv_vdaoper")
	private String vendaOperador;
	@Column(name = "cpv_vendapor")
	private String vendaPor;
	/**
	 * numeroERP, localEntrega, origem and foraPrcMin start as " ", " ", "P" and "N" on a new
	 * instance. Their setters assign as given, so passing null replaces the default with null.
	 */
	@Basic(optional = false)
	@Column(name = "cpv_numerp")
    private String numeroERP = " ";
	@Basic(optional = false)
	@Column(name = "cpv_locentr")
    private String localEntrega = " ";
	@Basic(optional = false)
	@Column(name = "cpv_origem")
    private String origem = "P";
	@Column(name = "cpv_foraprcmin")
    private String foraPrcMin = "N";
	
	public String getTransportadora() {
		return transportadora;
	}

	public void setTransportadora(String transportadora) {
		this.transportadora = transportadora;	
		
	}

	public String getRedespacho() {
		return redespacho;
	}

	public void setRedespacho(String redespacho) {		
			this.redespacho = redespacho;	
	}

	/**
	 * JPA needs this no-argument constructor to create instances when reading rows. It sets
	 * nothing beyond the field initialisers.
	 */
	public Pedido() {
	}
	
	/**
	 * Compares only numeroPedido and requires the exact same runtime class. Two orders that both
	 * lack a number are equal, which matters when several unsaved orders go into one set.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Pedido other = (Pedido) obj;
		if ((this.numeroPedido == null) ? (other.numeroPedido != null)
				: !this.numeroPedido.equals(other.numeroPedido)) {
			return false;
		}
		return true;
	}

	/**
	 * Multiplies the number's hash by 7 in int arithmetic, so overflow wraps. For example, "1"
	 * (hash 49) gives 343, and a null number gives 0, consistent with equals.
	 */
	@Override
	public int hashCode() {
		return ((this.numeroPedido != null) ? this.numeroPedido.hashCode()
						: 0) * 7;
	}

	public String getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(String dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public Set<ItemPedido> getItens() {
		return itens;
	}

	/**
	 * Keeps the caller's set itself, so later changes to that set, including those made through
	 * addItemPedido, are seen by both.
	 */
	public void setItens(Set<ItemPedido> itens) {
		this.itens = itens;
	}

	public String getNumeroPedido() {
		return numeroPedido;
	}

	public void setNumeroPedido(String numeroPedido) {
		this.numeroPedido = numeroPedido;
	}

	public OperadorLogistico getOperadorLogistico() {
		return operadorLogistico;
	}

	public void setOperadorLogistico(OperadorLogistico operadorLogistico) {
		this.operadorLogistico = operadorLogistico;
	}

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public String getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(String tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getObservacao() {
		return observacao;
	}

	/**
	 * A null observation is stored as a single space rather than null; an empty string is kept
	 * unchanged.
	 */
	public void setObservacao(String observacao) {
		if (observacao != null)
			this.observacao = observacao;
		else
			this.observacao = " ";
	}

	public String getDataEntrega() {
		return dataEntrega;
	}

	public void setDataEntrega(String dataEntrega) {
		this.dataEntrega = dataEntrega;
	}

	public String getNumeroExterno() {
		return numeroExterno;
	}

	public void setNumeroExterno(String numeroExterno) {
		this.numeroExterno = numeroExterno;
	}

	public String getVendaPor() {
		return vendaPor;
	}

	public void setVendaPor(String vendaPor) {
		this.vendaPor = vendaPor;
	}

	public String getCalculoST() {
		return calculoST;
	}

	public void setCalculoST(String calculoST) {
		this.calculoST = calculoST;
	}

	/**
	 * Creates a HashSet on first use when itens is null, then adds the item. A set supplied
	 * through setItens is added to in place, and an unmodifiable one makes add throw. An item that
	 * ItemPedido's equals finds already present is not added again.
	 */
	public void addItemPedido(ItemPedido pedidoItem) {
	
		if (this.itens == null) this.itens = new HashSet<>();
		
		this.itens.add(pedidoItem);
	}

	public String getCodVendedor() {
		return codVendedor;
	}

	public void setCodVendedor(String codVendedor) {
		this.codVendedor = codVendedor;
	}

	public String getLocalEntrega() {
		return localEntrega;
	}

	public void setLocalEntrega(String localEntrega) {
		this.localEntrega = localEntrega;
	}

	public String getNumeroERP() {
		return numeroERP;
	}

	public void setNumeroERP(String numeroERP) {
		this.numeroERP = numeroERP;
	}

	public String getOrigem() {
		return origem;
	}

	public void setOrigem(String origem) {
		this.origem = origem;
	}

	public double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(double valorTotal) {
		this.valorTotal = valorTotal;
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

	public Integer getQuantidadeItens() {
		return quantidadeItens;
	}

	public void setQuantidadeItens(Integer quantidadeItens) {
		this.quantidadeItens = quantidadeItens;
	}

	public String getStatusCliente() {
		return statusCliente;
	}

	/**
	 * Left-pads with zeros and keeps the last two characters: "5" becomes "005" and then "05", and
	 * "123" becomes "00123" and then "23". Null or all-blank input is stored as an empty string.
	 * Other input is not trimmed, so "7 " stays "7 ".
	 */
	public void setStatusCliente(String statusCliente) {
		if (statusCliente != null && statusCliente.trim().length() != 0){
			String preenchido = "00".concat(statusCliente);
			this.statusCliente = preenchido.substring(preenchido.length() - 2);
		} else {
			this.statusCliente = "";
		}
	}

	public String getForaPrcMin() {
		return foraPrcMin;
	}

	public void setForaPrcMin(String foraPrcMin) {
		this.foraPrcMin = foraPrcMin;
	}

	public Double getValorRepre() {
		return valorRepre;
	}

	public void setValorRepre(Double valorRepre) {
		this.valorRepre = valorRepre;
	}

	public Double getValorBonificado() {
		return valorBonificado;
	}

	public void setValorBonificado(Double valorBonificado) {
		this.valorBonificado = valorBonificado;
	}

	public Integer getCodigoTabelaDescontoFinanceiro() {
		return codigoTabelaDescontoFinanceiro;
	}

	public void setCodigoTabelaDescontoFinanceiro(Integer codigoTabelaDescontoFinanceiro) {
		this.codigoTabelaDescontoFinanceiro = codigoTabelaDescontoFinanceiro;
	}

	public String getCodCondicaoPagamento() {
		return codCondicaoPagamento;
	}

	public void setCodCondicaoPagamento(String codCondicaoPagamento) {
		this.codCondicaoPagamento = codCondicaoPagamento;
	}

	public String getCodFormaPagamento() {
		return codFormaPagamento;
	}

	public void setCodFormaPagamento(String codFormaPagamento) {
		this.codFormaPagamento = codFormaPagamento;
	}

	public String getCodTabelaPreco() {
		return codTabelaPreco;
	}

	public void setCodTabelaPreco(String codTabelaPreco) {
		this.codTabelaPreco = codTabelaPreco;
	}

	public String getCnpjCliente() {
		return cnpjCliente;
	}

	public void setCnpjCliente(String cnpjCliente) {
		this.cnpjCliente = cnpjCliente;
	}

	public Long getCodAtendimento() {
		return codAtendimento;
	}

	public void setCodAtendimento(Long codAtendimento) {
		this.codAtendimento = codAtendimento;
	}

	public String getHoraPedido() {
		return horaPedido;
	}

	public void setHoraPedido(String horaPedido) {
		this.horaPedido = horaPedido;
	}

	public String getVendaOperador() {
		return vendaOperador;
	}

	public void setVendaOperador(String vendaOperador) {
		this.vendaOperador = vendaOperador;
	}

	public String getNumCli() {
		return numCli;
	}

	public void setNumCli(String numCli) {
		this.numCli = numCli;
	}

	public Date getDataAcordoCliente() {
		return dataAcordoCliente;
	}

	public void setDataAcordoCliente(Date dataAcordoCliente) {
		this.dataAcordoCliente = dataAcordoCliente;
	}

	public List<CondicaoPagamentoPedido> getCondicoesPagamentoPedido() {
		return condicoesPagamentoPedido;
	}

	public void setCondicoesPagamentoPedido(
			List<CondicaoPagamentoPedido> condicoesPagamentoPedido) {
		this.condicoesPagamentoPedido = condicoesPagamentoPedido;
	}

	public String getDeposito() {
		return deposito;
	}

	public void setDeposito(String deposito) {
		this.deposito = deposito;
	}

	public Double getValorBonificadoCombo() {
		return valorBonificadoCombo;
	}

	public void setValorBonificadoCombo(Double valorBonificadoCombo) {
		this.valorBonificadoCombo = valorBonificadoCombo;
	}

	public String getDuplicado() {
		return duplicado;
	}

	public void setDuplicado(String duplicado) {
		this.duplicado = duplicado;
	}

	public String getPedidoExclusivo() {
		return pedidoExclusivo;
	}

	public void setPedidoExclusivo(String pedidoExclusivo) {
		this.pedidoExclusivo = pedidoExclusivo;
	}

	public Boolean getAceitaDesmembramento() {
		return aceitaDesmembramento;
	}

	public void setAceitaDesmembramento(Boolean aceitaDesmembramento) {
		this.aceitaDesmembramento = aceitaDesmembramento;
	}

	public Integer getRedeParceiroPedido() {
		return redeParceiroPedido;
	}

	public void setRedeParceiroPedido(Integer redeParceiroPedido) {
		this.redeParceiroPedido = redeParceiroPedido;
	}

	/**
	 * Concatenates every field, printing null ones as "null". itens and operadorLogistico are
	 * printed through their own toString, so printing an order also walks its whole item set.
	 */
	@Override
	public String toString() {
		return "Pedido{" + "numeroPedido=" + numeroPedido + ", empresa=" + empresa + ", situacao=" + situacao + ", dataEmissao=" + dataEmissao + ", dataEntrega=" + dataEntrega + ", itens=" + itens + ", operadorLogistico=" + operadorLogistico + ", codCondicaoPagamento=" + codCondicaoPagamento + ", codFormaPagamento=" + codFormaPagamento + ", codTabelaPreco=" + codTabelaPreco + ", cnpjCliente=" + cnpjCliente + ", tipoPedido=" + tipoPedido + ", status=" + status + ", observacao=" + observacao + ", numeroExterno=" + numeroExterno + ", vendaPor=" + vendaPor + ", calculoST=" + calculoST + ", codVendedor=" + codVendedor + ", numeroERP=" + numeroERP + ", localEntrega=" + localEntrega + ", origem=" + origem + ", valorTotal=" + valorTotal + ", areaCliente=" + areaCliente + ", codigoTelevendas=" + codigoTelevendas + ", quantidadeItens=" + quantidadeItens + ", statusCliente=" + statusCliente + ", transportadora=" + transportadora + ", redespacho=" + redespacho + ", foraPrcMin=" + foraPrcMin + ", valorRepre=" + valorRepre + ", valorBonificado=" + valorBonificado + ", codigoTabelaDescontoFinanceiro=" + codigoTabelaDescontoFinanceiro + ", vendaOperador=" + vendaOperador + ", numCli=" + numCli + ", dataAcordoCliente=" + dataAcordoCliente + ", aceitaDesmembramento=" + aceitaDesmembramento + ", deposito=" + deposito + ", codAtendimento=" + codAtendimento + ", horaPedido=" + horaPedido + ", valorBonificadoCombo=" + valorBonificadoCombo + ", condicoesPagamentoPedido=" + condicoesPagamentoPedido + ", pedidoExclusivo=" + pedidoExclusivo + ", duplicado=" + duplicado + ", redeParceiroPedido=" + redeParceiroPedido + '}';
	}
	
}
