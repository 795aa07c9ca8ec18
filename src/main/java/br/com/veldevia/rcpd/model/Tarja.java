/*
 * Maps one row of tarja, a product's value in column valor referenced by the product code as text.
 * It has the same shape as PrincipioAtivo, except for its nullable Integer key.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "tarja")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Tarja implements Serializable {

    /**
     * Integer rather than the int used in PrincipioAtivo, so an unset key here is null, not 0.
     */
    @Id
    @Column(name = "codigo")
    private Integer codigo;

    /**
     * Only a product code; no relation is mapped, so the product must be fetched by this value.
     */
    @Column(name = "codProduto")
    private String codigoProduto;

    @Column(name = "valor")
    private String conteudo;

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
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
}
