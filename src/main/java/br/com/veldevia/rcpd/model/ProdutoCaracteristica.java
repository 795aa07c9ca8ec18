/*
 * Maps one row of produtoCaracteristica, one characteristic per row for a product that is
 * referenced by its code as text. Several rows with the same codProduto give a product its list of
 * characteristics. It has the same key, product code and valor column as PrincipioAtivo and Tarja,
 * plus denominacao.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A named characteristic of a product: denominacao names it, conteudo holds its value.
 */
@Entity
@Table(name = "produtoCaracteristica")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ProdutoCaracteristica implements Serializable {

    /**
     * A primitive int key, so a new instance has codigo 0 until one is set.
     */
    @Id
    @Column(name = "codigo")
    private int codigo;

    @Column(name = "codProduto")
    private String codigoProduto;

    /**
     * The Java field name conteudo differs from its column name valor, so queries written against
     * the database must use valor.
     */
    @Column(name = "valor")
    private String conteudo;

    @Column(name = "denominacao")
    private String denominacao;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getCodigoProduto() {
        return codigoProduto;
    }

    public void setCodigoProduto(String codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    public String getConteudo() {
        return conteudo;
    }

    public void setConteudo(String conteudo) {
        this.conteudo = conteudo;
    }

    public String getDenominacao() {
        return denominacao;
    }

    public void setDenominacao(String denominacao) {
        this.denominacao = denominacao;
    }
}
