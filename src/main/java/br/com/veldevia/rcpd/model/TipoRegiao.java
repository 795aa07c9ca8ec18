/*
 * Maps one row of tiporegiao, a numeric region code with its description.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "tiporegiao")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TipoRegiao implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A primitive int, so an unsaved instance has code 0.
     */
    @Id
    @Column(name = "cd_regiao")
    private int codigo;
    @Column(name = "ds_regiao")
    private String descricao;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

}
