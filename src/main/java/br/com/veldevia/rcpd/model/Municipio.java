/*
 * JPA entity for table municipio, one municipality keyed through MunicipioPK, that carries a
 * description, a TipoRegiao found through mun_regiao and the Estado whose est_uf matches its own
 * uf. Jackson serializes the region and the state as nested objects and omits nulls.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Keyed by code and UF together: the same code may stand in several states. The estado join
 * reuses mun_uf read-only, so the state is written only through the uf field.
 */
@Entity
@IdClass(MunicipioPK.class)
@Table(name = "municipio")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Municipio implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "mun_codigo")
    private String codigo;
    /**
     * uf is both part of the key and the column behind the estado join, so getEstado returns a
     * state only when uf matches an est_uf row.
     */
    @Id
    @Column(name = "mun_uf")
    private String uf;
    @Column(name = "mun_descricao")
    private String descricao;
    /**
     * This join has no insertable or updatable limits, so the region is saved from this field, and
     * a null regiao writes a null mun_regiao.
     */
    @ManyToOne
    @JoinColumn(name = "mun_regiao", referencedColumnName = "cd_regiao")
    private TipoRegiao regiao;
    @ManyToOne
    @JoinColumn(name = "mun_uf", referencedColumnName = "est_uf", insertable = false, updatable = false)
    private Estado estado;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public TipoRegiao getRegiao() {
        return regiao;
    }

    public void setRegiao(TipoRegiao regiao) {
        this.regiao = regiao;
    }

    public Estado getEstado() {
        return estado;
    }

    public void setEstado(Estado estado) {
        this.estado = estado;
    }

}
