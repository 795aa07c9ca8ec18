/*
 * Mutable holder for one grouping of payment conditions that applies to a set of product
 * statistical groups. It keeps the candidate conditions with their availability, the chosen
 * condition, its installments, the computed and total values (plain and ST), the items the
 * grouping covers, and the previous condition. An optional exception id and description name the
 * grouping. getDescricao and getGemSimConcat derive display and query strings from that state.
 * clone gives a new holder that shares every list and object with the original.
 */
package br.com.veldevia.rcpdaws.activitys.condicaopagamento;

import br.com.veldevia.rcpd.model.CondicaoPagamento;
import br.com.veldevia.rcpd.model.Grupoestatisticoproduto;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;

import java.util.List;

public class AgrupamentoCondicaoPagamento {

    /**
     * Label getDescricao returns whenever idExcecaoCondPagto is null, whatever dsExcecaoCondPagto
     * holds.
     */
    public static String GERAL_SEM_EXCECAO = "GERAL SEM EXCEÇÃO";
    /**
     * Source of the codes joined by getGemSimConcat; null makes that method return null.
     */
    private List<Grupoestatisticoproduto> gruposEstatisticosProduto;
    private List<CondicaoDisponibilidade> condicoes;
    private CondicaoDisponibilidade condicaoSelecionada;
    private List<ParcelaCondicao> parcelas;
    /**
     * Numeric fields are boxed Doubles, so they stay null until a setter assigns them.
     */
    private Double valorCalculoCondicao;
    private Double valorCalculoCondicaoST;
    private Double valorTotal;
    private Double valorTotalST;
    private List<ItemPedido> itensCondicao;
    /**
     * A null id marks the general grouping; getDescricao uses it to choose between the constant
     * label and dsExcecaoCondPagto.
     */
    private Integer idExcecaoCondPagto;
    private String dsExcecaoCondPagto;
    /**
     * CondicaoPagamento chosen before the current one, kept only as a reference here.
     */
    private CondicaoPagamento condPagtoAnterior;

    public List<Grupoestatisticoproduto> getGrupoestatisticoproduto() {
        return gruposEstatisticosProduto;
    }

    public void setGruposEstatisticosProduto(List<Grupoestatisticoproduto> gruposEstatisticosProduto) {
        this.gruposEstatisticosProduto = gruposEstatisticosProduto;
    }

    public List<CondicaoDisponibilidade> getCondicoes() {
        return condicoes;
    }

    public void setCondicoes(List<CondicaoDisponibilidade> condicoes) {
        this.condicoes = condicoes;
    }

    public CondicaoDisponibilidade getCondicaoSelecionada() {
        return condicaoSelecionada;
    }

    public void setCondicaoSelecionada(CondicaoDisponibilidade condicaoSelecionada) {
        this.condicaoSelecionada = condicaoSelecionada;
    }

    public Double getValorCalculoCondicao() {
        return valorCalculoCondicao;
    }

    public void setValorCalculoCondicao(Double valorCalculoCondicao) {
        this.valorCalculoCondicao = valorCalculoCondicao;
    }

    public Double getValorCalculoCondicaoST() {
        return valorCalculoCondicaoST;
    }

    public void setValorCalculoCondicaoST(Double valorCalculoCondicaoST) {
        this.valorCalculoCondicaoST = valorCalculoCondicaoST;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public Double getValorTotalST() {
        return valorTotalST;
    }

    public void setValorTotalST(Double valorTotalST) {
        this.valorTotalST = valorTotalST;
    }

    public List<ItemPedido> getItensCondicao() {
        return itensCondicao;
    }

    public void setItensCondicao(List<ItemPedido> itensCondicao) {
        this.itensCondicao = itensCondicao;
    }

    public List<ParcelaCondicao> getParcelas() {
        return parcelas;
    }

    public void setParcelas(List<ParcelaCondicao> parcelas) {
        this.parcelas = parcelas;
    }

    public Integer getIdExcecaoCondPagto() {
        return idExcecaoCondPagto;
    }

    public void setIdExcecaoCondPagto(Integer idExcecaoCondPagto) {
        this.idExcecaoCondPagto = idExcecaoCondPagto;
    }

    /**
     * The id decides, not the text: an id of 5 with a null description returns null, and a null id
     * with a description "X" returns GERAL_SEM_EXCECAO.
     */
    public String getDescricao() {
        return idExcecaoCondPagto == null ? GERAL_SEM_EXCECAO : getDsExcecaoCondPagto();
    }

    /**
     * Skips groups whose code is null. For codes 10, null, 20 the loop builds "10,20," and the
     * trim gives "10,20". A null list, an empty list or a list with only null codes all yield
     * null.
     */
    public String getGemSimConcat() {
        if(gruposEstatisticosProduto == null) {
            return null;
        }
        String cds = "";
        for(Grupoestatisticoproduto gem : gruposEstatisticosProduto) {
            if(gem.getCdGrupoestatistico() != null) {
                cds += gem.getCdGrupoestatistico() + ",";
            }
        }

        // strip the trailing comma
        if(!cds.isEmpty()) {
            cds = cds.substring(0, (cds.length() - 1));
        }
        // Collapses the empty case to null, so callers get null for "no codes" the same as for a
        // missing list.
        return cds.isEmpty() ? null : cds;
    }

    public String getDsExcecaoCondPagto() {
        return dsExcecaoCondPagto;
    }

    public void setDsExcecaoCondPagto(String dsExcecaoCondPagto) {
        this.dsExcecaoCondPagto = dsExcecaoCondPagto;
    }

    public CondicaoPagamento getCondPagtoAnterior() {
        return condPagtoAnterior;
    }

    public void setCondPagtoAnterior(CondicaoPagamento condPagtoAnterior) {
        this.condPagtoAnterior = condPagtoAnterior;
    }

    /**
     * Shallow copy built through the setters, with no call to super.clone. Lists, the selected
     * condition and the previous condition are the same objects, so adding to the clone's parcelas
     * also changes the original. Calling a setter on the clone affects only the clone.
     */
    @Override
    public AgrupamentoCondicaoPagamento clone() {
        AgrupamentoCondicaoPagamento cloned = new AgrupamentoCondicaoPagamento();
        cloned.setGruposEstatisticosProduto(gruposEstatisticosProduto);
        cloned.setCondicoes(condicoes);
        cloned.setCondicaoSelecionada(condicaoSelecionada);
        cloned.setParcelas(parcelas);
        cloned.setValorCalculoCondicao(valorCalculoCondicao);
        cloned.setValorCalculoCondicaoST(valorCalculoCondicaoST);
        cloned.setValorTotal(valorTotal);
        cloned.setValorTotalST(valorTotalST);
        cloned.setItensCondicao(itensCondicao);
        cloned.setIdExcecaoCondPagto(idExcecaoCondPagto);
        cloned.setDsExcecaoCondPagto(dsExcecaoCondPagto);
        cloned.setCondPagtoAnterior(condPagtoAnterior);
        return cloned;
    }
}
