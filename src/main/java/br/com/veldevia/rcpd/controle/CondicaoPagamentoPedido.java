/*
 * Maps a row of condicao_pagamento_pedido that links an order number to a payment condition code.
 * It also holds an exception id and text, the values vlCondicao and vlCondicaoComSt, nrParcela, a
 * rule code, the stGemsim flag and the previous condition code. Unlike the other entities it
 * defines no equals, hashCode or toString, so instances compare by reference, and it does not
 * implement Serializable. The id has no getter or setter, and the provider fills it from a
 * sequence on persist.
 */
package br.com.veldevia.rcpd.controle;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "condicao_pagamento_pedido")
public class CondicaoPagamentoPedido {

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "condicao_pagamento_pedido_seq_gen")
	@SequenceGenerator(name = "condicao_pagamento_pedido_seq_gen", sequenceName = "condicao_pagamento_pedido_seq", allocationSize = 1)
    @Column(name = "id")
    private Long id;

    @Column(name = "nr_pedido")
    private String nrPedido;

	    /**
	     * The field name cdCondicaoPagamento maps to the column cd_condicao, and JPQL queries must
	     * use the field name.
	     */
	    @Column(name = "cd_condicao")
    private String cdCondicaoPagamento;

	    @Column(name = "id_excecao")
    private Integer idExcecao;

    @Column(name = "ds_excecao")
    private String dsExcecao;

    /**
     * This is a boxed Double, so a missing value stays null instead of 0.0, and amounts are held
     * in binary floating point.
     */
    @Column(name = "vl_condicao")
    private Double vlCondicao;

	    @Column(name = "vl_condicaocomst")
    private Double vlCondicaoComSt;

	    @Column(name = "nr_parcela")
    private Integer nrParcela;

	    @Column(name = "cd_regra")
    private Integer cdRegra;

	    @Column(name = "st_gemsim")
    private String stGemsim;

	    /**
	     * The column cd_condicaoanterior is exposed as cdCondPagtoAnterior, so queries must use
	     * that field name.
	     */
	    @Column(name = "cd_condicaoanterior")
    private String cdCondPagtoAnterior;

    public String getNrPedido() {
        return nrPedido;
    }

    public void setNrPedido(String nrPedido) {
        this.nrPedido = nrPedido;
    }

    public String getCdCondicaoPagamento() {
        return cdCondicaoPagamento;
    }

    public void setCdCondicaoPagamento(String cdCondicaoPagamento) {
        this.cdCondicaoPagamento = cdCondicaoPagamento;
    }

    public Integer getIdExcecao() {
        return idExcecao;
    }

    public void setIdExcecao(Integer idExcecao) {
        this.idExcecao = idExcecao;
    }

    public String getDsExcecao() {
        return dsExcecao;
    }

    public void setDsExcecao(String dsExcecao) {
        this.dsExcecao = dsExcecao;
    }

    public Double getVlCondicao() {
        return vlCondicao;
    }

    public void setVlCondicao(Double vlCondicao) {
        this.vlCondicao = vlCondicao;
    }

	public Double getVlCondicaoComSt() {
		return vlCondicaoComSt;
	}

	public void setVlCondicaoComSt(Double vlCondicaoComSt) {
		this.vlCondicaoComSt = vlCondicaoComSt;
	}

	public Integer getNrParcela() {
		return nrParcela;
	}

	public void setNrParcela(Integer nrParcela) {
		this.nrParcela = nrParcela;
	}

	public Integer getCdRegra() {
		return cdRegra;
	}

	public void setCdRegra(Integer cdRegra) {
		this.cdRegra = cdRegra;
	}

	public String getStGemsim() {
		return stGemsim;
	}

	public void setStGemsim(String stGemsim) {
		this.stGemsim = stGemsim;
	}

	public String getCdCondPagtoAnterior() {
		return cdCondPagtoAnterior;
	}

	public void setCdCondPagtoAnterior(String cdCondPagtoAnterior) {
		this.cdCondPagtoAnterior = cdCondPagtoAnterior;
	}

}
