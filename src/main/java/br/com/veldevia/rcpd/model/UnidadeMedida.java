/*
 * Maps one row of unidadeMedida, a unit code as text with its description; Promocao stores such a
 * code as a plain string.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "unidadeMedida")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UnidadeMedida implements Serializable {

    /**
     * A text key, so codes compare as strings.
     */
    @Id
    @Column(name = "ume_codigo")
    private String codigo;

    @Column(name = "ume_descricao")
    private String descricao;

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
}
