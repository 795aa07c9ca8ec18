/*
 * Pairs a CondicaoPagamento with whether it is available, the extra amount needed otherwise, an
 * installment count and a rule code. getDescricaoDisponibilidade turns the flag and amount into a
 * display label. equals compares only the wrapped CondicaoPagamento.
 */
package br.com.veldevia.rcpdaws.activitys.condicaopagamento;

import br.com.veldevia.rcpd.model.CondicaoPagamento;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;

public class CondicaoDisponibilidade {

    private CondicaoPagamento condicaoPagamento;
    private boolean disponivel;
    /**
     * Read only when disponivel is false, as the amount shown in the label.
     */
    private double valorDisponibilidade;
    private int nrParcelas;
    private Integer cdRegraCondicaoComercial;

    public CondicaoPagamento getCondicaoPagamento() {
        return condicaoPagamento;
    }

    public void setCondicaoPagamento(CondicaoPagamento condicaoPagamento) {
        this.condicaoPagamento = condicaoPagamento;
    }

    public boolean isDisponivel() {
        return disponivel;
    }

    public void setDisponivel(boolean disponivel) {
        this.disponivel = disponivel;
    }

    public double getValorDisponibilidade() {
        return valorDisponibilidade;
    }

    public void setValorDisponibilidade(double valorDisponibilidade) {
        this.valorDisponibilidade = valorDisponibilidade;
    }

    /**
     * With disponivel false and valorDisponibilidade 150.5, the label is "DISPONÍVEL COM MAIS R$ "
     * followed by LineFormatter's text for 150.5. When disponivel is true the amount is ignored.
     */
    public String getDescricaoDisponibilidade() {
        return this.disponivel ? "DISPONÍVEL" : "DISPONÍVEL COM MAIS R$ " + LineFormatter.formatValue(this.valorDisponibilidade);
    }

    public int getNrParcelas() {
        return nrParcelas;
    }

    public void setNrParcelas(int nrParcelas) {
        this.nrParcelas = nrParcelas;
    }

    public Integer getCdRegraCondicaoComercial() {
        return cdRegraCondicaoComercial;
    }

    public void setCdRegraCondicaoComercial(Integer cdRegraCondicaoComercial) {
        this.cdRegraCondicaoComercial = cdRegraCondicaoComercial;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CondicaoDisponibilidade that = (CondicaoDisponibilidade) o;

        // Availability, amount, installments and rule code play no part, so two instances wrapping
        // equal conditions match in list lookups such as indexOf.
        return that.condicaoPagamento.equals(this.condicaoPagamento);
    }
}
