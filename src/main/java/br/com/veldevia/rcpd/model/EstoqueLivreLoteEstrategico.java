/*
 * Carries the quantity of one lot (cdLote) of one product at one centre, with its unit code, three
 * date strings, a note and an update date, as a serializable bean for JSON output. It has no JPA
 * annotations. Its cdCentro, cdProduto and cdLote are the same three values that
 * EstoqueLivreLoteEstrategicoPK maps as key columns. Under Jackson's NON_NULL rule every property,
 * qtEstoque included, is left out of the JSON while it is null.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EstoqueLivreLoteEstrategico implements Serializable{

    private String cdCentro;
    
    private String cdProduto;

    private String cdLote;

    private String cdUm;

    /**
     * BigDecimal keeps decimal quantities exact, with none of the binary rounding a double would
     * bring, and unlike a primitive it can be null.
     */
    private BigDecimal qtEstoque;

    /**
     * All the date fields are Strings, so their format is whatever the producer supplies; nothing
     * here compares or validates them.
     */
    private String dtVencimento;

    private String dtInicio;

    private String dtFinal;

    private String dsObs;

    private String dtAtualizacao;

    public EstoqueLivreLoteEstrategico() {
    }

    /**
     * Arguments follow the field declaration order exactly, so ten values in that order fill every
     * field. qtEstoque is stored by reference, which cannot leak changes because BigDecimal is
     * immutable.
     */
    public EstoqueLivreLoteEstrategico(String cdCentro, String cdProduto, String cdLote, String cdUm, BigDecimal qtEstoque, String dtVencimento, String dtInicio, String dtFinal, String dsObs, String dtAtualizacao) {
        this.cdCentro = cdCentro;
        this.cdProduto = cdProduto;
        this.cdLote = cdLote;
        this.cdUm = cdUm;
        this.qtEstoque = qtEstoque;
        this.dtVencimento = dtVencimento;
        this.dtInicio = dtInicio;
        this.dtFinal = dtFinal;
        this.dsObs = dsObs;
        this.dtAtualizacao = dtAtualizacao;
    }

    public String getCdCentro() {
        return cdCentro;
    }

    public void setCdCentro(String cdCentro) {
        this.cdCentro = cdCentro;
    }

    public String getCdProduto() {
        return cdProduto;
    }

    public void setCdProduto(String cdProduto) {
        this.cdProduto = cdProduto;
    }

    public String getCdLote() {
        return cdLote;
    }

    public void setCdLote(String cdLote) {
        this.cdLote = cdLote;
    }

    public String getCdUm() {
        return cdUm;
    }

    public void setCdUm(String cdUm) {
        this.cdUm = cdUm;
    }

    public BigDecimal getQtEstoque() {
        return qtEstoque;
    }

    public void setQtEstoque(BigDecimal qtEstoque) {
        this.qtEstoque = qtEstoque;
    }

    public String getDtVencimento() {
        return dtVencimento;
    }

    public void setDtVencimento(String dtVencimento) {
        this.dtVencimento = dtVencimento;
    }

    public String getDtInicio() {
        return dtInicio;
    }

    public void setDtInicio(String dtInicio) {
        this.dtInicio = dtInicio;
    }

    public String getDtFinal() {
        return dtFinal;
    }

    public void setDtFinal(String dtFinal) {
        this.dtFinal = dtFinal;
    }

    public String getDsObs() {
        return dsObs;
    }

    public void setDsObs(String dsObs) {
        this.dsObs = dsObs;
    }

    public String getDtAtualizacao() {
        return dtAtualizacao;
    }

    public void setDtAtualizacao(String dtAtualizacao) {
        this.dtAtualizacao = dtAtualizacao;
    }

}
