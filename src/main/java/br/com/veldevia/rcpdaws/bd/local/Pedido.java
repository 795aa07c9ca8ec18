/*
 * Holds one order as a serializable record: mostly string codes and dates, a set of ItemPedido
 * lines, and a list of CondicaoPagamentoPedido payment conditions. Identity rests only on
 * numeroPedido, which both equals and hashCode read, so orders with the same number count as one
 * in hashed collections. The item set is created lazily by addItemPedido or replaced by clearItens
 * and setItens. Some setters normalise their input, and the constructor gives two fields defaults
 * before any setter runs.
 */
package br.com.veldevia.rcpdaws.bd.local;

import br.com.veldevia.rcpd.controle.CondicaoPagamentoPedido;
import br.com.veldevia.rcpd.model.OperadorLogistico;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Pedido implements Serializable {

    private String numeroPedido;
    private String empresa;
    private String situacao;
    /**
     * Kept as text; getDateEmissao reads it with the pattern yyyyMMdd, so other layouts give a
     * null Date there.
     */
    private String dataEmissao;
    private String dataEntrega;
    /**
     * Stays null until addItemPedido, clearItens or setItens runs, so getItens can return null.
     * Duplicate detection inside the HashSet depends on ItemPedido's own equals and hashCode.
     */
    private Set<ItemPedido> itens;
    private OperadorLogistico operadorLogistico;
    private String codCondicaoPagamento;
    private String codFormaPagamento;
    private String codTabelaPreco;
    private String cnpjCliente;
    private String tipoPedido;
    private String status;
    private String observacao;
    private String numeroExterno;
    private String vendaPor;
    private String calculoST;
    private String codVendedor;
    private String localEntrega;
    /**
     * A primitive, so an order that was never given a total reports 0.0, whereas the Double and
     * Integer fields below report null.
     */
    private double valorTotal;
    private Integer areaCliente;
    private String codigoTelevendas;
    private Integer quantidadeItens;
    private String statusCliente;
    private String foraPrcMin;
    private Double valorRepre;
    private Double valorBonificado;
    private Integer codigoTabelaDescontoFinanceiro;
    private Long codAtendimento;
    private String horaPedido;
    private String numCli;
    private Date dataAcordoCliente;
    private String pedidoExclusivo;
    private Boolean aceitaDesmembramento;
    private String duplicado;
    private String deposito;
    private Double valorBonificadoCombo;
    private Integer redeParceiroPedido;

    /**
     * Stored and returned as the same list object the caller passed in, with no copy made.
     */
    private List<CondicaoPagamentoPedido> condicoesPagamentoPedido;


    /**
     * Starts localEntrega as a single space and foraPrcMin as "N", so these two never read as null
     * unless a setter later stores null. Every other field starts at its Java default.
     */
    public Pedido() {
        super();
        localEntrega = " ";
        foraPrcMin = "N";
    }

    /**
     * Puts a new empty set in place instead of emptying the old one. Any set obtained earlier from
     * getItens keeps its items and no longer tracks this order.
     */
    public void clearItens() {
        itens = new HashSet<>();
    }

    /**
     * Compares only numeroPedido; all other fields, items included, are ignored. Two orders whose
     * numbers are both null are equal. The getClass test means an instance of a subclass is never
     * equal to a plain Pedido.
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
        if ((this.numeroPedido == null) ? (other.numeroPedido != null) : !this.numeroPedido.equals(other.numeroPedido)) {
            return false;
        }
        return true;
    }

    /**
     * Derived from numeroPedido alone, which keeps it consistent with equals: a null number gives
     * 0, otherwise the string hash times 7. Changing numeroPedido while the order sits in a
     * HashSet or HashMap moves it to a different hash, so lookups by the new number fail.
     */
    @Override
    public int hashCode() {
        int hash = this.numeroPedido != null ? this.numeroPedido.hashCode() : 0;
        hash = 7 * hash;
        return hash;
    }

    public String getDataEmissao() {
        return dataEmissao;
    }

    /**
     * A new SimpleDateFormat is built on each call, so no formatter state is shared between calls
     * or threads. A null or unparseable dataEmissao raises an exception that the catch turns into
     * a null return, so callers must check for null. Parsing starts at the beginning of the text
     * and ignores any trailing characters.
     */
    public Date getDateEmissao() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            return sdf.parse(dataEmissao);
        } catch (Exception e) {
            return null;
        }
    }

    public void setDataEmissao(String dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    /**
     * Returns the live set, or null, and never a copy, so changes the caller makes show up in this
     * order.
     */
    public Set<ItemPedido> getItens() {
        return itens;
    }

    /**
     * Keeps the caller's set itself. A later addItemPedido adds to that same set, so the caller
     * sees the new item.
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
     * Turns null into a single space, so once this setter has run the field is never null. Until
     * then it is still null.
     */
    public void setObservacao(String observacao) {
        if (observacao != null) {
            this.observacao = observacao;
        } else {
            this.observacao = " ";
        }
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
     * Creates the set on first use, so items can be added to an order that never had setItens
     * called. An item equal to one already held is silently dropped by the set.
     */
    public void addItemPedido(ItemPedido iped) {
        if (itens == null) {
            itens = new HashSet<>();
        }
        itens.add(iped);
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

    /**
     * Unlike setObservacao, this stores null as given, which replaces the constructor's
     * single-space default.
     */
    public void setLocalEntrega(String localEntrega) {
        this.localEntrega = localEntrega;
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
     * Null, empty or all-blank input becomes the empty string. Anything else is padded with two
     * leading zeros and then cut to its last two characters. For example, "5" becomes "005" and
     * then "05", while "123" becomes "00123" and then "23". Input is not trimmed here, so " 7"
     * becomes "00 7" and then " 7".
     */
    public void setStatusCliente(String statusCliente) {
        if (statusCliente == null || statusCliente.trim().length() == 0) {
            this.statusCliente = "";
        } else {
            statusCliente = "00" + statusCliente;
            this.statusCliente = statusCliente.substring(statusCliente.length() - 2);
        }
    }

    public String getForaPrcMin() {
        return foraPrcMin;
    }

    /**
     * Replaces the constructor's "N" default with whatever is passed, null included.
     */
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

    public String getPedidoExclusivo() {
        return pedidoExclusivo;
    }

    public void setPedidoExclusivo(String pedidoExclusivo) {
        this.pedidoExclusivo = pedidoExclusivo;
    }

    public String getDuplicado() {
        return duplicado;
    }

    public void setDuplicado(String duplicado) {
        this.duplicado = duplicado;
    }

    /**
     * Lists the fields from numeroPedido through codAtendimento and prints itens through each
     * ItemPedido's own toString. horaPedido, numCli, dataAcordoCliente, pedidoExclusivo,
     * aceitaDesmembramento, duplicado, deposito, valorBonificadoCombo, redeParceiroPedido and
     * condicoesPagamentoPedido do not appear in the text.
     */
    @Override
    public String toString() {
        return "Pedido{" +
                "numeroPedido='" + numeroPedido + '\'' +
                ", empresa='" + empresa + '\'' +
                ", situacao='" + situacao + '\'' +
                ", dataEmissao='" + dataEmissao + '\'' +
                ", dataEntrega='" + dataEntrega + '\'' +
                ", itens=" + itens +
                ", operadorLogistico=" + operadorLogistico +
                ", codCondicaoPagamento='" + codCondicaoPagamento + '\'' +
                ", codFormaPagamento='" + codFormaPagamento + '\'' +
                ", codTabelaPreco='" + codTabelaPreco + '\'' +
                ", cnpjCliente='" + cnpjCliente + '\'' +
                ", tipoPedido='" + tipoPedido + '\'' +
                ", status='" + status + '\'' +
                ", observacao='" + observacao + '\'' +
                ", numeroExterno='" + numeroExterno + '\'' +
                ", vendaPor='" + vendaPor + '\'' +
                ", calculoST='" + calculoST + '\'' +
                ", codVendedor='" + codVendedor + '\'' +
                ", localEntrega='" + localEntrega + '\'' +
                ", valorTotal=" + valorTotal +
                ", areaCliente=" + areaCliente +
                ", codigoTelevendas='" + codigoTelevendas + '\'' +
                ", quantidadeItens=" + quantidadeItens +
                ", statusCliente='" + statusCliente + '\'' +
                ", foraPrcMin='" + foraPrcMin + '\'' +
                ", valorRepre=" + valorRepre +
                ", valorBonificado=" + valorBonificado +
                ", codigoTabelaDescontoFinanceiro=" + codigoTabelaDescontoFinanceiro +
                ", codAtendimento=" + codAtendimento +
                '}';
    }

    public List<CondicaoPagamentoPedido> getCondicoesPagamentoPedido() {
        return condicoesPagamentoPedido;
    }

    /**
     * Keeps the caller's list itself, so later changes made through either reference are seen by
     * both.
     */
    public void setCondicoesPagamentoPedido(List<CondicaoPagamentoPedido> condicoesPagamentoPedido) {
        this.condicoesPagamentoPedido = condicoesPagamentoPedido;
    }

    public Boolean getAceitaDesmembramento() {
        return aceitaDesmembramento;
    }

    /**
     * A Boolean object, so it has three states: true, false, and null for an order where it was
     * never set.
     */
    public void setAceitaDesmembramento(Boolean aceitaDesmembramento) {
        this.aceitaDesmembramento = aceitaDesmembramento;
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

    public Integer getRedeParceiroPedido() {
        return redeParceiroPedido;
    }

    /**
     * Stored as given. Null is allowed and is the starting value.
     */
    public void setRedeParceiroPedido(Integer redeParceiroPedido) {
        this.redeParceiroPedido = redeParceiroPedido;
    }
}
