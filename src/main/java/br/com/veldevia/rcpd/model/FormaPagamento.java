/*
 * JPA entity for table formaPagamento: a payment method keyed by its string code, with a
 * description, an ativo flag and a tipo, all plain strings; Jackson leaves out null fields.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "formaPagamento")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FormaPagamento implements Serializable {

    @Id
    @Column(name = "codigo")
    private String codigo;

    @Column(name = "descricao")
    private String descricao;

    /**
     * Kept as a string rather than a boolean, so the data decides which values mean active; this
     * class neither checks nor converts them.
     */
    @Column(name = "ativo")
    private String ativo;

    /**
     * Free string as well; no set of allowed tipo values is enforced here.
     */
    @Column(name = "tipo")
    private String tipo;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getAtivo() {
        return ativo;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
