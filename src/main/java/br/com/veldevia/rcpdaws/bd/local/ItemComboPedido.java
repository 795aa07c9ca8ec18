/*
 * Holds one product line of a combo inside an order, as written to and loaded from the
 * itemcombopedido table by ItemComboPedidoDAO.
 */
package br.com.veldevia.rcpdaws.bd.local;

public class ItemComboPedido {
	private int cdCombo;
	/**
	 * When ItemComboPedidoDAO.insertOrUpdate saves a line, it writes the number of the order in
	 * Globals.pedido rather than this field.
	 */
	private String cdPedido;
	private String cdProduto;
	private String dsProduto;
	private double qtdCombo;
	private double qtdVenda;
	private double vlTotal;

	/**
	 * Filled on load by getAll, but not by getItensCombo.
	 */
	private double vlUnitario;
	private String status;
	/**
	 * Stored in the table as the text "t" or "f". On load, any value other than "f" becomes true.
	 */
	private boolean stCompl;
	
	public int getCdCombo() {
		return cdCombo;
	}
	public void setCdCombo(int cdCombo) {
		this.cdCombo = cdCombo;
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
	public double getQtdCombo() {
		return qtdCombo;
	}
	public void setQtdCombo(double qtdCombo) {
		this.qtdCombo = qtdCombo;
	}
	public double getQtdVenda() {
		return qtdVenda;
	}
	public void setQtdVenda(double qtdVenda) {
		this.qtdVenda = qtdVenda;
	}
	public double getVlTotal() {
		return vlTotal;
	}
	public void setVlTotal(double vlTotal) {
		this.vlTotal = vlTotal;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public boolean isStCompl() {
		return stCompl;
	}
	public void setStCompl(boolean stCompl) {
		this.stCompl = stCompl;
	}
	public double getVlUnitario() {
		return vlUnitario;
	}
	public void setVlUnitario(double vlUnitario) {
		this.vlUnitario = vlUnitario;
	}
    public void setCdPedido(String cdPedido) {
        this.cdPedido = cdPedido;
    }
    public String getCdPedido() {
        return cdPedido;
    }
    
    
}
