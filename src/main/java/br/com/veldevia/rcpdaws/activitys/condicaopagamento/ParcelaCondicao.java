/*
 * Holds one installment of a payment condition: its sequence label, its offset in days, its due
 * date, and its value without and with ST. CondicaoPagamentoController.calculaParcelas builds
 * these for each group.
 */
package br.com.veldevia.rcpdaws.activitys.condicaopagamento;

import java.util.Date;

public class ParcelaCondicao {
	
	/**
	 * Sequence label taken from the installment row, or "01" when the condition has no rows.
	 */
	private String nrParcela;
	private int nrDias;
	private Date data;
	private double valor;
	private double valorComST;
	
	public ParcelaCondicao() {
	}

	public ParcelaCondicao(String nrParcela, int nrDias, Date data,	double valor, double valorComST) {
		this.nrParcela = nrParcela;
		this.nrDias = nrDias;
		this.data = data;
		this.valor = valor;
		this.valorComST = valorComST;
	}

	public String getNrParcela() {
		return nrParcela;
	}
	public void setNrParcela(String nrParcela) {
		this.nrParcela = nrParcela;
	}
	public int getNrDias() {
		return nrDias;
	}
	public void setNrDias(int nrDias) {
		this.nrDias = nrDias;
	}
	public Date getData() {
		return data;
	}
	public void setData(Date data) {
		this.data = data;
	}
	public double getValor() {
		return valor;
	}
	public void setValor(double valor) {
		this.valor = valor;
	}

	public double getValorComST() {
		return valorComST;
	}

	public void setValorComST(double valorComST) {
		this.valorComST = valorComST;
	}
}
