/*
 * Maps one row of tipojustificativa, a justification code with its description and an active flag
 * held as text. Filtering on that flag happens outside this class.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A reason a visit ended without an order. ativo "N" hides it from the list.
 */
@Entity
@Table(name = "tipojustificativa")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TipoJustificativa implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Integer, so the key is null until assigned.
     */
    @Id
    @Column(name = "cd_justificativa")
    private Integer codigo;
    @Column(name = "ds_justificativa")
    private String descricao;
    /**
     * A text flag, not a boolean; only the value "N" carries the meaning given above, and any
     * other value, null included, is not that value.
     */
    @Column(name = "st_ativo")
    private String ativo;

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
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

}
