/*
 * Maps one row of itens_pedido_venda, keyed by order number, product code and category, which
 * ItemPedidoPK mirrors as the @IdClass. Queries address it by the entity name classes.ItemPedido
 * rather than by the class name. The annotations sit on fields, so the provider reads and writes
 * fields directly, and setter or getter logic such as the combo handling applies only to
 * application code. Jackson leaves null wrapper fields out of the JSON, while primitive fields are
 * always written. equals and hashCode use only the three key fields.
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

/*
 * Classe ItemPedido
 * Representa o item do pedido
 */
@Entity (name = "classes.ItemPedido")
@Table(name="itens_pedido_venda")
@IdClass(ItemPedidoPK.class)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ItemPedido implements Serializable {

	// First of the three @Id fields; their names and types must match the fields of ItemPedidoPK
	// for the @IdClass mapping to work.
	@Id
	@Column(name="ipv_pedido", length=9)
	private String numeroPedido;

	@Id
	@Column(name="ipv_codpro", length=15)
	private String codProduto;
	
	@Id
	@Column(name="ipv_categoria", length=1)
	private String categoria;

	// Primitive price and quantity fields start at 0 on a new instance and can never be null, so
	// they always appear in the JSON output.
	@Column(name="ipv_prunit1um", precision=12, scale=5)
	private double precoUnitario;

	// A float holds only about seven significant digits, so a quantity with many digits may not be
	// kept exactly, even though the column allows scale 5.
	@Column(name="ipv_qta1um",precision=15, scale=5)
	private float quantidade;

	@Column(name="ipv_descperc", precision=5, scale=2)
	private float descontoPorcentagem;
	
	@Column(name="ipv_descvalor", precision=12, scale=5)
	private double valorDesconto;
	
	// Precision and scale only shape the schema when DDL is generated; the setters neither round
	// nor check values against them, so a total like 10.005 stays as given in memory.
	@Column(name="ipv_prctotal", precision=14, scale=2)
	private double precoTotal;

	@Column(name="ipv_perccomiss", precision=5, scale=2)
	private float percentualComissao;

	@Column(name="ipv_prcoriginal", precision=12, scale=5)
	private double precoOriginal;
	
	// Wrapper type, so a missing value stays null and is left out of the JSON; the other Float and
	// Double fields below behave the same way.
	@Column(name="ipv_prccons", precision=12, scale=5)
	private Float precoConsumidor;

	@Column(name="ipv_prcmin", precision=12, scale=5)
	private Float precoMinimo;

	@Column(name="ipv_prcminger", precision=12, scale=5)
	private Float precoMinimoGerente;
	
	@Column(name="ipv_prcminrep", precision=12, scale=5)
	private Float precoMinimoRepre;

	@Column(name="ipv_prcminsup", precision=12, scale=5)
	private Float precoMinimoSupervisor;
	
	@Column(name="ipv_comismin", precision=5, scale=2)
	private Float comissaoMinima;
	
	@Column(name="ipv_codemp")
	private String empresa;
	
	@Column(name="ipv_umcomerc", length=3)
	private String  unidadeMedida;
	
	@Column(name="ipv_qta2um", precision=12, scale=5)
	private double quantidade2UM = 0;
	
	@Column(name="ipv_prunit2um", precision=12, scale=5)
	private double preco2UM = 0;
	
	// A new line starts with a single space as the rejection flag and N as the below-minimum-price
	// flag; these values are written unless a setter or a loaded row replaces them.
	@Column(name="ipv_rejeitado")
	private String rejeitado = " ";
	
	@Column(name="ipv_foraprcmin")
	private String foraPrecoMin = "N";
	
	// Unlike the other wrapper prices, this starts at 0.0 instead of null, so a new line carries a
	// zero financial discount and it shows up in the JSON.
	@Column(name="ipv_descfin", precision=6, scale=2)
	private Double descontoFinanceiro = 0.0;
	
	// Stored as null when absent; getQtdCombo reports that as 0, but the column keeps the null.
	@Column(name="ipv_qtd_combo")
	private Integer qtdCombo;
	
	@Column(name="ipv_combo")
	private Integer cdCombo;
	
	@Column(name="ipv_lote")
	private String lote;
        
        @Column(name="ipv_regraproduto")
        private Integer regraProduto;
	
        @Column(name="ipv_promocao", precision = 12, scale = 5)
        private Double prcPromocao;
                
        @Column(name="ipv_prcsaldo", precision = 12, scale = 5)
        private Double prcSaldo;        
        
        // TIMESTAMP keeps both the date and the time of day, unlike the DATE-only start date of
        // ItemPrecoNegociado.
        @Column(name="ipv_dataacordocliente")
	@Temporal(TemporalType.TIMESTAMP)
        private Date dataAcordoCliente;
        
        @Column(name="ipv_oneroso")
        private String oneroso;


    public float getDescontoPorcentagem() {
		return descontoPorcentagem;
	}

	public void setDescontoPorcentagem(float descontoPorcentagem) {
		this.descontoPorcentagem = descontoPorcentagem;
	}

	public double getPrecoOriginal() {
		return precoOriginal;
	}

	public void setPrecoOriginal(double precoOriginal) {
		this.precoOriginal = precoOriginal;
	}

	public double getPrecoTotal() {
		return precoTotal;
	}

	public void setPrecoTotal(double precoTotal) {
		this.precoTotal = precoTotal;
	}

	public double getPrecoUnitario() {
		return precoUnitario;
	}

	public void setPrecoUnitario(double precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public float getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(float quantidade) {
		this.quantidade = quantidade;
	}

	public String getUnidadeMedida() {
		return unidadeMedida;
	}

	public void setUnidadeMedida(String unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}
	
    public Float getPrecoMinimoSupervisor() {
    	return precoMinimoSupervisor;
    }

	public void setPrecoMinimoSupervisor(Float precoMinimoSupervisor) {
		this.precoMinimoSupervisor = precoMinimoSupervisor;
	}

	public Float getComissaoMinima() {
		return comissaoMinima;
	}

	public void setComissaoMinima(Float comissaoMinima) {
		this.comissaoMinima = comissaoMinima;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public float getPercentualComissao() {
		return percentualComissao;
	}

	public void setPercentualComissao(float percentualComissao) {
		this.percentualComissao = percentualComissao;
	}

	public Float getPrecoConsumidor() {
		return precoConsumidor;
	}

	public void setPrecoConsumidor(Float precoConsumidor) {
		this.precoConsumidor = precoConsumidor;
	}

	public Float getPrecoMinimo() {
		return precoMinimo;
	}

	public void setPrecoMinimo(Float precoMinimo) {
		this.precoMinimo = precoMinimo;
	}

	public Float getPrecoMinimoGerente() {
		return precoMinimoGerente;
	}

	public void setPrecoMinimoGerente(Float precoMinimoGerente) {
		this.precoMinimoGerente = precoMinimoGerente;
	}

	public Float getPrecoMinimoRepre() {
		return precoMinimoRepre;
	}

	public void setPrecoMinimoRepre(Float precoMinimoRepre) {
		this.precoMinimoRepre = precoMinimoRepre;
	}

	public double getPreco2UM() {
		return preco2UM;
	}

	public void setPreco2UM(double preco2um) {
		preco2UM = preco2um;
	}

	public double getQuantidade2UM() {
		return quantidade2UM;
	}

	public void setQuantidade2UM(double quantidade2um) {
		quantidade2UM = quantidade2um;
	}

	public String getRejeitado() {
		return rejeitado;
	}

	public void setRejeitado(String rejeitado) {
		this.rejeitado = rejeitado;
	}

	public double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public String getForaPrecoMin() {
		return foraPrecoMin;
	}

	public void setForaPrecoMin(String foraPrecoMin) {
		this.foraPrecoMin = foraPrecoMin;
	}

	public Double getDescontoFinanceiro() {
		return descontoFinanceiro;
	}


	public void setDescontoFinanceiro(Double descontoFinanceiro) {
		this.descontoFinanceiro = descontoFinanceiro;
	}
	
	public String getNumeroPedido() {
		return numeroPedido;
	}


	public void setNumeroPedido(String numeroPedido) {
		this.numeroPedido = numeroPedido;
	}


	public String getCodProduto() {
		return codProduto;
	}


	public void setCodProduto(String codProduto) {
		this.codProduto = codProduto;
	}


        public String getCategoria() {
            return categoria;
        }


        public void setCategoria(String categoria) {
            this.categoria = categoria;
        }

	public Integer getCdCombo() {
		return cdCombo;
	}


	// Both branches decide what gets persisted, because the provider reads the field, so
	// setCdCombo(0) followed by getCdCombo() returns null and never 0.
	public void setCdCombo(Integer cdCombo) {
		// 0 means no combo
		if (cdCombo == null || cdCombo == 0) {
			this.cdCombo = null;
		} else {
			this.cdCombo = cdCombo;
		}
	}


	// Turns a null count into 0 so callers can unbox it without a null check; after
	// setQtdCombo(null), getQtdCombo() yields 0 while the field stays null.
	public Integer getQtdCombo() {
		return qtdCombo == null ? 0 : qtdCombo;
	}


	public void setQtdCombo(Integer qtdCombo) {
		this.qtdCombo = qtdCombo;
	}


	public String getLote() {
		return lote;
	}


	public void setLote(String lote) {
		this.lote = lote;
	}


        public Integer getRegraProduto() {
                return regraProduto;
        }


        public void setRegraProduto(Integer regraProduto) {
                this.regraProduto = regraProduto;
        }


        public Double getPrcPromocao() {
            return prcPromocao;
        }


        public void setPrcPromocao(Double prcPromocao) {
            this.prcPromocao = prcPromocao;
        }


        public Double getPrcSaldo() {
            return prcSaldo;
        }


        public void setPrcSaldo(Double prcSaldo) {
            this.prcSaldo = prcSaldo;
        }


        public Date getDataAcordoCliente() {
            return dataAcordoCliente;
        }


        public void setDataAcordoCliente(Date dataAcordoCliente) {
            this.dataAcordoCliente = dataAcordoCliente;
        }


        public String getOneroso() {
            return oneroso;
        }


        public void setOneroso(String oneroso) {
            this.oneroso = oneroso;
        }


        // Combines the three key fields in the same order and with the same constants as
        // ItemPedidoPK.hashCode, so an entity and its key hash alike; with all three null the
        // result is 3*97*97*97 = 2738019.
        @Override
        public int hashCode() {
            int hash = 3;
            hash = 97 * hash + (this.numeroPedido != null ? this.numeroPedido.hashCode() : 0);
            hash = 97 * hash + (this.codProduto != null ? this.codProduto.hashCode() : 0);
            hash = 97 * hash + (this.categoria != null ? this.categoria.hashCode() : 0);
            return hash;
        }


        // Equal only to an object of exactly the same runtime class whose order number, product
        // code and category match, with two nulls counting as a match; the price and quantity
        // fields are ignored.
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final ItemPedido other = (ItemPedido) obj;
            if ((this.numeroPedido == null) ? (other.numeroPedido != null) : !this.numeroPedido.equals(other.numeroPedido)) {
                return false;
            }
            if ((this.codProduto == null) ? (other.codProduto != null) : !this.codProduto.equals(other.codProduto)) {
                return false;
            }
            if ((this.categoria == null) ? (other.categoria != null) : !this.categoria.equals(other.categoria)) {
                return false;
            }
            return true;
        }
}
