/*
 * JPA entity for table documento that describes one required document type and the sales-blocking
 * rules attached to it; Jackson leaves out null properties when it is sent.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A document type that clients must keep valid. bloqueia is "S" when a missing or expired
 * document blocks sales; dias warns that many days ahead, diasBloq blocks that many days ahead.
 */
@Entity
@Table(name = "documento")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Documento implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Text key doc_codigo, by which a document type is looked up.
     */
    @Id
    @Column(name = "doc_codigo")
    private String codigo;
    @Column(name = "doc_descricao")
    private String descricao;
    /**
     * Stored as a free string rather than a boolean, so the column decides what values appear;
     * this class checks none of them.
     */
    @Column(name = "doc_bloqueiavenda")
    private String bloqueia;
    /**
     * Wrapper types, so an empty column arrives as null rather than 0, and unboxing either count
     * into an int for date arithmetic throws NullPointerException.
     */
    @Column(name = "doc_dias")
    private Integer dias;
    @Column(name = "doc_diasbloq")
    private Integer diasBloq;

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

    public String getBloqueia() {
        return bloqueia;
    }

    public void setBloqueia(String bloqueia) {
        this.bloqueia = bloqueia;
    }

    public Integer getDias() {
        return dias;
    }

    public void setDias(Integer dias) {
        this.dias = dias;
    }

    public Integer getDiasBloq() {
        return diasBloq;
    }

    public void setDiasBloq(Integer diasBloq) {
        this.diasBloq = diasBloq;
    }

}
