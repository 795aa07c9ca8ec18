/*
 * Carries values for one product entry as plain fields, with no persistence annotations and no
 * logic of its own. Each getter returns its field and each setter stores its argument unchanged,
 * with no checks on range or sign. No field is derived from another, so unlike ItemPedido nothing
 * is recomputed when a quantity or value changes, and any total or limit check must be done by the
 * caller. Primitive fields read 0 when never set, while the boxed ones read null, which lets
 * callers tell an unset value from a real zero.
 */
package br.com.veldevia.rcpdaws.bd.local;

public class ItemPromocaoExclusiva {
    
    /**
     * Primitive int and double fields default to 0, so an unset value cannot be told apart from a
     * stored zero.
     */
    private int nrRegraProduto;
    private int nrOrdem;
    private String cdProduto;
    private String dsProduto;
    private String dsUm;
    private double qtEstoque;
    private double qtVenda;
    private double vlUnitario;
    private double vlFabrica;
    private double pcDesconto;
    /**
     * cdRecusa and dsRecusa are strings that stay null until set, alongside the numeric nrRecusa,
     * which defaults to 0.
     */
    private String cdRecusa;
    private String dsRecusa;
    private int nrGrupo;
    private double vlSt;
    private int nrRecusa;
    private double qtMaximaVenda;
    private double vlMinRepre;
    /**
     * vlCompra, qtCompra and cdMarca are boxed, so null is a valid state; a caller that unboxes
     * them must check for null first.
     */
    private Double vlCompra;
    private Double qtCompra;
    private Integer cdMarca;
    private String observacao;
    

    public int getNrRegraProduto() {
        return nrRegraProduto;
    }

    public void setNrRegraProduto(int nrRegraProduto) {
        this.nrRegraProduto = nrRegraProduto;
    }

    public int getNrOrdem() {
        return nrOrdem;
    }

    public void setNrOrdem(int nrOrdem) {
        this.nrOrdem = nrOrdem;
    }

    public String getCdProduto() {
        return cdProduto;
    }

    public void setCdProduto(String cdProduto) {
        this.cdProduto = cdProduto;
    }

    public String getDsProduto() {
        return dsProduto;
    }

    public void setDsProduto(String dsProduto) {
        this.dsProduto = dsProduto;
    }

    public String getDsUm() {
        return dsUm;
    }

    public void setDsUm(String dsUm) {
        this.dsUm = dsUm;
    }

    public double getQtEstoque() {
        return qtEstoque;
    }

    public void setQtEstoque(double qtEstoque) {
        this.qtEstoque = qtEstoque;
    }

    public double getQtVenda() {
        return qtVenda;
    }

    public void setQtVenda(double qtVenda) {
        this.qtVenda = qtVenda;
    }

    public double getVlUnitario() {
        return vlUnitario;
    }

    public void setVlUnitario(double vlUnitario) {
        this.vlUnitario = vlUnitario;
    }

    public double getVlFabrica() {
        return vlFabrica;
    }

    public void setVlFabrica(double vlFabrica) {
        this.vlFabrica = vlFabrica;
    }

    public double getPcDesconto() {
        return pcDesconto;
    }

    public void setPcDesconto(double pcDesconto) {
        this.pcDesconto = pcDesconto;
    }

    public String getCdRecusa() {
        return cdRecusa;
    }

    public void setCdRecusa(String cdRecusa) {
        this.cdRecusa = cdRecusa;
    }

    public String getDsRecusa() {
        return dsRecusa;
    }

    public void setDsRecusa(String dsRecusa) {
        this.dsRecusa = dsRecusa;
    }

    public int getNrGrupo() {
        return nrGrupo;
    }

    public void setNrGrupo(int nrGrupo) {
        this.nrGrupo = nrGrupo;
    }

    public double getVlSt() {
        return vlSt;
    }

    public void setVlSt(double vlSt) {
        this.vlSt = vlSt;
    }

    public int getNrRecusa() {
        return nrRecusa;
    }

    public void setNrRecusa(int nrRecusa) {
        this.nrRecusa = nrRecusa;
    }

    public double getQtMaximaVenda() {
        return qtMaximaVenda;
    }

    /**
     * qtMaximaVenda is stored as given; nothing here checks qtVenda against it, so any such check
     * must be made by the caller.
     */
    public void setQtMaximaVenda(double qtMaximaVenda) {
        this.qtMaximaVenda = qtMaximaVenda;
    }

    public double getVlMinRepre() {
        return vlMinRepre;
    }

    public void setVlMinRepre(double vlMinRepre) {
        this.vlMinRepre = vlMinRepre;
    }

    public Double getVlCompra() {
		return vlCompra;
	}

	/**
	 * Accepts null, which the getter then returns unchanged.
	 */
	public void setVlCompra(Double vlCompra) {
		this.vlCompra = vlCompra;
	}

	public Double getQtCompra() {
		return qtCompra;
	}

	public void setQtCompra(Double qtCompra) {
		this.qtCompra = qtCompra;
	}

	public Integer getCdMarca() {
		return cdMarca;
	}

	public void setCdMarca(Integer cdMarca) {
		this.cdMarca = cdMarca;
	}

	public String getObservacao() {
		return observacao;
	}

	/**
	 * observacao is free text stored as given, including null.
	 */
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	
    
    
}
