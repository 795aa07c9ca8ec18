/*
 * Maps one sales-order row from table pedido_venda under the entity name controle.pedido, the name
 * JPQL queries use for it instead of the class name. Identity rests only on numeroPedido, since
 * equals and hashCode ignore every other column. Because @Id sits on a field, the provider reads
 * and writes the fields directly and bypasses the accessors. So the normalisation in
 * getAreaVendaCliente, which turns a missing area into 0, applies to Java callers. The same holds
 * for setStatusCliente, which turns null or blank input into an empty string.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity(name = "controle.pedido")
@Table(name = "pedido_venda")
public class Pedido implements Serializable {

    /**
     * Primary key in column numpedido; equals and hashCode depend on it alone, so it should be set
     * before the object goes into a hash-based collection.
     */
    @Id
    @Column(length = 12, name = "numpedido")
    private String numeroPedido;

    @Column(name = "codemp")
    private String empresa;

    @Column(name = "situacao")
    private String situacao;

    /**
     * Emission and delivery dates are kept as 8-character strings, not Date values, so any parsing
     * or comparison of them is left to callers.
     */
    @Column(length = 8, name = "dtemissao")
    private String dataEmissao;

    @Column(length = 8, name = "dtEntrega")
    private String dataEntrega;

    /**
     * Primitive long, so an unset code reads as 0 rather than null.
     */
    @Column(name = "codAtendimento")
    private long codAtendimento;
    
    @Column(length = 6, name = "codoperlog")
    private String operadorLogistico;

    @Column(length = 4, name = "condpag")
    private String condicaoPagamento;

    /**
     * tipoCobranca, tipoPedido and status are primitive chars, so an instance never assigned holds
     * the zero character in each of them.
     */
    @Column(name = "tipocobranca")
    private char tipoCobranca;

    @Column(length = 3, name = "tabelapreco")
    private String tabelaPreco;

    @Column(length = 14, name = "cnpjcli")
    private String cnpjcliente;

    @Column(length = 12, name = "numeroexterno")
    private String numeroExterno;

    @Column(name = "tipopedido")
    private char tipoPedido;

    @Column(name = "status")
    private char status;

    @Column(name = "observacao")
    private String observacao;
    
    @Column(length = 2, name = "calculost")
    private String calculoST;
    
    /**
     * Nullable Integer; only the getter replaces a null with 0, so the field itself can still hold
     * null.
     */
    @Column(name = "area_venda_cliente")
    private Integer areaVendaCliente ;
    
    /**
     * Can still be null after loading, because the provider fills this field directly and does not
     * pass through setStatusCliente.
     */
    @Column(name = "status_cliente")
    private String statusCliente;
    
    @Column(name = "cd_tab_fin")
    private Integer codTabelaFinanceira;
    
    @Column(name="hora_pedido")
    private String horaPedido;
    
    @Column(name = "num_cliente")
    private String numCli ;
    
    /**
     * The only Date-typed column; TIMESTAMP keeps both date and time, unlike the string dates
     * above.
     */
    @Column(name = "data_acordo_cliente")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataAcordoCliente;
    
    @Column(name = "deposito")
    private String deposito;
    
   
    /**
     * Boxed Double, so a missing value stays null instead of 0.0.
     */
    @Column(name = "cpv_valbon_combo")
    private Double valorBonificadoCombo;
    

	/**
	 * @return the cnpjcliente
	 */
	public String getCnpjcliente() {
		return cnpjcliente;
	}

	/**
	 * @param cnpjcliente
	 *            the cnpjcliente to set
	 */
	public void setCnpjcliente(String cnpjcliente) {
		this.cnpjcliente = cnpjcliente;
	}

	/**
	 * @return the condicaoPagamento
	 */
	public String getCondicaoPagamento() {
		return condicaoPagamento;
	}

	/**
	 * @param condicaoPagamento
	 *            the condicaoPagamento to set
	 */
	public void setCondicaoPagamento(String condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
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
		this.observacao = observacao;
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
	 * @return the status
	 */
	public char getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(char status) {
		this.status = status;
	}

	/**
	 * @return the tipoPedido
	 */
	public char getTipoPedido() {
		return tipoPedido;
	}

	/**
	 * @param tipoPedido
	 *            the tipoPedido to set
	 */
	public void setTipoPedido(char tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	/**
	 * @return the horaPedido
	 */
	public String getHoraPedido() {
		return horaPedido;
	}

	/**
	 * @param horaPedido
	 *            the horaPedido to set
	 */
	public void setHoraPedido(String horaPedido) {
		this.horaPedido = horaPedido;
	}

	/**
	 * Two orders are equal when their numeroPedido strings are equal or both null; an exact class
	 * match is also required, so a subclass instance never equals a Pedido.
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
	 * Adds 37 to the key's string hash, which keeps it consistent with equals; with a null key the
	 * result is just 37, so all orders without a number share that hash.
	 */
	@Override
	public int hashCode() {
		int hashCode = 0;
		if (numeroPedido != null)
			hashCode = numeroPedido.hashCode();
		hashCode += 37;
		return hashCode;
	}

	/**
	 * @return the tabelaPreco
	 */
	public String getTabelaPreco() {
		return tabelaPreco;
	}

	/**
	 * @param tabelaPreco
	 *            the tabelaPreco to set
	 */
	public void setTabelaPreco(String tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	/**
	 * @return the tipoCobranca
	 */
	public char getTipoCobranca() {
		return tipoCobranca;
	}

	/**
	 * @param tipoCobranca
	 *            the tipoCobranca to set
	 */
	public void setTipoCobranca(char tipoCobranca) {
		this.tipoCobranca = tipoCobranca;
	}

    public long getCodAtendimento() {
        return codAtendimento;
    }

    public void setCodAtendimento(long codAtendimento) {
        this.codAtendimento = codAtendimento;
    }

    public String getDataEntrega() {
        return dataEntrega;
    }

    public void setDataEntrega(String dataEntrega) {
        this.dataEntrega = dataEntrega;
    }

    /**
	 * @return the calculoST
	 */
	public String getCalculoST() {
		return calculoST;
	}

	/**
	 * @param calculoST the calculoST to set
	 */
	public void setCalculoST(String calculoST) {
		this.calculoST = calculoST;
	}

	public String getNumeroExterno() {
		return numeroExterno;
	}

	public void setNumeroExterno(String numeroExterno) {
		this.numeroExterno = numeroExterno;
	}

	/**
	 * Returns 0 instead of null when no area is stored, so callers can unbox without a null check;
	 * setAreaVendaCliente still accepts null.
	 */
	public Integer getAreaVendaCliente() {
		if (areaVendaCliente == null) {
			return 0 ;
		}
		return areaVendaCliente;
	}

	public void setAreaVendaCliente(Integer areaVendaCliente) {
		this.areaVendaCliente = areaVendaCliente;
	}

	public void setStatusCliente(String statusCliente) {
		// The trim means whitespace-only input such as two spaces is also stored as an empty
		// string, while any other value is kept exactly as given, without trimming.
		if (statusCliente == null || statusCliente.trim().length() == 0) {
			this.statusCliente = "";
		} else  {
			this.statusCliente = statusCliente;
		}
	}

	public Integer getCodTabelaFinanceira() {
		return codTabelaFinanceira;
	} 

	public void setCodTabelaFinanceira(Integer codTabelaFinanceira) {
		this.codTabelaFinanceira = codTabelaFinanceira;
	}
	
	public String getStatusCliente() {
		return statusCliente;
	}
	
	public void setNumCli(String numCli) {
		this.numCli = numCli;
    }
	
	public String getNumCli() {
		return numCli;
	}

	public Date getDataAcordoCliente() {
		return dataAcordoCliente;
	}

	public void setDataAcordoCliente(Date dataAcordoCliente) {
		this.dataAcordoCliente = dataAcordoCliente;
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

	/**
	 * Prints the key and most columns; numCli, dataAcordoCliente, deposito and
	 * valorBonificadoCombo are not included in the text.
	 */
	@Override
	public String toString() {
		return "Pedido{" + "numeroPedido=" + numeroPedido + ", empresa="
				+ empresa + ", situacao=" + situacao + ", dataEmissao="
				+ dataEmissao + ", dataEntrega=" + dataEntrega
				+ ", codAtendimento=" + codAtendimento + ", operadorLogistico="
				+ operadorLogistico + ", condicaoPagamento="
				+ condicaoPagamento + ", tipoCobranca=" + tipoCobranca
				+ ", tabelaPreco=" + tabelaPreco + ", cnpjcliente="
				+ cnpjcliente + ", numeroExterno=" + numeroExterno
				+ ", tipoPedido=" + tipoPedido + ", status=" + status
				+ ", observacao=" + observacao + ", calculoST=" + calculoST
				+ ", areaVendaCliente=" + areaVendaCliente + ", statusCliente="
				+ statusCliente + ", codTabelaFinanceira=" + codTabelaFinanceira
				+ ", horaPedido=" + horaPedido + '}';
	}
	
}
