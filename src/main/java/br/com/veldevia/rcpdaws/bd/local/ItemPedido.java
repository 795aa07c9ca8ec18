/*
 * Holds one sales-order line, mapped by JPA onto table itens_pedido_venda, with quantity, prices,
 * discounts, commission and price limits for one product. Identity comes from numeroPedido,
 * codProduto and categoria, matching ItemPedidoPK; equals and hashCode read only those three. Most
 * accessors just store or return a field, but setQuantidade and setPrecoUnitario both recompute
 * precoTotal, so the order of setter calls decides the final total. clonar builds a shallow
 * field-by-field copy that skips the setters.
 */
package br.com.veldevia.rcpdaws.bd.local;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.IdClass;
import javax.persistence.Table;

/**
 * The entity name is "classes.ItemPedido", so JPQL queries must use that name and not the simple
 * class name.
 */
@Entity(name="classes.ItemPedido")
@IdClass(ItemPedidoPK.class)
@Table(name="itens_pedido_venda") 
public class ItemPedido implements Serializable {
    private String numeroPedido;    
	private String codProduto;
	private String categoria;
    private String unidadeMedida;
    /**
     * quantidade is a float while the prices are doubles, so the setters widen quantidade to
     * double before multiplying.
     */
    private float quantidade;
    private double precoUnitario;
    /**
     * setQuantidade and setPrecoUnitario overwrite precoTotal, so a value stored through
     * setPrecoTotal lasts only until one of them runs again.
     */
    private double precoTotal;
    private float descontoPorcentagem;
    private double precoOriginal;
    private float percentualComissao;
    /**
     * These price limits and comissaoMinima are primitive floats behind Float accessors: a getter
     * never returns null, and passing null to a setter throws NullPointerException on unboxing.
     */
    private float precoConsumidor;
    private float precoMinimo;
    private float precoMinimoGerente;
    private float precoMinimoRepre;
    private float precoMinimoSupervisor;
    private float comissaoMinima;
    private double valorDesconto;
    private String empresa;
    /**
     * A new item starts with foraPrecoMin "N" and descontoFinanceiro 0 before any setter runs.
     */
    private String foraPrecoMin = "N";
    private double descontoFinanceiro = 0D;
    public String getNumeroPedido() {
        return numeroPedido;
    }

    private String lote;

    /**
     * Boxed so null can mean no rule; setRegraProduto stores 0 as null.
     */
    private Integer regraProduto;
    
    private Double prcPromocao;
    
    private Double prcSaldo;
    
    /**
     * A mutable Date held by reference; clonar hands the same object to the copy.
     */
    private Date dataAcordoCliente;
    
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
        // Uses the current quantidade, so with quantidade 3 and precoUnitario 2.5 the total
        // becomes 7.5, and before any quantity is set it becomes 0.
        this.precoTotal = this.quantidade * this.precoUnitario;
    }

    public float getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(float quantidade) {
        this.quantidade = quantidade;
        // Either setter order yields the same final total, since the later call always multiplies
        // both current values.
        this.precoTotal = this.quantidade * this.precoUnitario;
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

	/**
	 * Returns the primitive boxed, so never null; setDescontoFinanceiro(null) throws
	 * NullPointerException on unboxing.
	 */
	public Double getDescontoFinanceiro() {
        return descontoFinanceiro;
    }

    public void setDescontoFinanceiro(Double descontoFinanceiro) {
        this.descontoFinanceiro = descontoFinanceiro;
    }
    
    private int cdCombo;
    
    private int qtdCombo;

	public int getCdCombo() {
		return cdCombo;
	}

	public void setCdCombo(int cdCombo) {
		this.cdCombo = cdCombo;
	}

	public int getQtdCombo() {
		return qtdCombo;
	}

	public void setQtdCombo(int qtdCombo) {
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
		// The comparison unboxes the argument, so null throws NullPointerException; 0 is turned
		// into null, so getRegraProduto returns null and not 0.
		if (regraProduto == 0) {
			this.regraProduto = null;
		} else {
			this.regraProduto = regraProduto;
		}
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
	private String oneroso;

	public String getOneroso() {
		return oneroso;
	}

	public void setOneroso(String oneroso) {
		this.oneroso = oneroso;
	}

	@Override
    public int hashCode() {
        // Seed 3, multiplier 97, a null field counted as 0; with all three fields null the result
        // is 3·97·97·97 = 2738019. It reads the same fields as equals, so equal items hash alike.
        int hash = 3;
        hash = 97 * hash + (this.numeroPedido != null ? this.numeroPedido.hashCode() : 0);
        hash = 97 * hash + (this.codProduto != null ? this.codProduto.hashCode() : 0);
        hash = 97 * hash + (this.categoria != null ? this.categoria.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so an instance of a subclass never equals an ItemPedido even
        // with the same key values.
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
    
   
       
    /**
     * Assigns fields directly, so precoTotal is copied as is and not recomputed, and a null
     * regraProduto stays null; the copy has its own fields but shares the Date and string objects.
     */
    public ItemPedido clonar() {
        
        ItemPedido pedido = new ItemPedido();
        pedido.numeroPedido        = this.numeroPedido ;
        pedido.codProduto          = this.codProduto ;
        pedido.categoria           = this.categoria ;
        pedido.unidadeMedida       = this.unidadeMedida ;
        pedido.quantidade          = this.quantidade ;
        pedido.precoUnitario       = this.precoUnitario ;
        pedido.precoTotal          = this.precoTotal ;
        pedido.precoOriginal       = this.precoOriginal ;
        pedido.descontoPorcentagem = this.descontoPorcentagem ;
        pedido.percentualComissao  = this.percentualComissao ;
        pedido.empresa             = this.empresa ;
        pedido.precoConsumidor     = this.precoConsumidor ;
        pedido.precoMinimo         = this.precoMinimo ;
        pedido.precoMinimoGerente  = this.precoMinimoGerente ;
        pedido.comissaoMinima      = this.comissaoMinima ;
        pedido.precoMinimoRepre    = this.precoMinimoRepre ;
        pedido.precoMinimoSupervisor = this.precoMinimoSupervisor ;
        pedido.valorDesconto = this.valorDesconto;
        pedido.foraPrecoMin = this.foraPrecoMin;
        pedido.descontoFinanceiro = this.descontoFinanceiro;
        pedido.cdCombo = this.cdCombo;
        pedido.qtdCombo = this.qtdCombo;
        pedido.lote = this.lote;
        pedido.regraProduto = this.regraProduto;
        pedido.prcPromocao = this.prcPromocao;
        pedido.prcSaldo = this.prcSaldo;
        pedido.dataAcordoCliente = this.dataAcordoCliente;
        pedido.oneroso = this.oneroso;
        
        return pedido;
    }
	
}
