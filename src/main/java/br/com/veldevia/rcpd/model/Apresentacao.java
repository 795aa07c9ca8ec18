/*
 * Maps table produto_unidade as a JPA entity, with one row per pair of product code and
 * unit-of-measure code, keyed through ApresentacaoPK. Each row carries an active flag and two
 * float factors, and links to its UnidadeMedida entity through the same pru_um column that forms
 * part of the key. equals and hashCode use only the two key fields, so the flag, the factors and
 * the linked unit play no part in identity.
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

@Entity
@IdClass(ApresentacaoPK.class)
@Table(name = "produto_unidade")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Apresentacao implements Serializable {

    @Column(name = "pru_produto")
    @Id
    private String codProduto;

    @Column(name = "pru_ativo")
    private String ativo;

    /**
     * pru_um is mapped twice, here as a key and below as a join column. The join is read-only, so
     * this String is the value that is written.
     */
    @Column(name = "pru_um")
    @Id
    private String codUnidadeMedida;

    /**
     * Float factors are stored as read; this class computes no ratio from them and does not guard
     * against a zero denominator.
     */
    @Column(name = "pru_denominador")
    private float denominador;

    /**
     * The field name numerador maps to column pru_contador, not to a column with a matching name.
     */
    @Column(name = "pru_contador")
    private float numerador;

    /**
     * Because insertable and updatable are false, assigning a different UnidadeMedida does not
     * change pru_um. Change codUnidadeMedida to relink the row.
     */
    @JoinColumn(name = "pru_um", referencedColumnName = "ume_codigo", insertable = false, updatable = false)
    @ManyToOne
    private UnidadeMedida unidadeMedida;

    public float getDenominador() {
        return denominador;
    }

    public void setDenominador(float denominador) {
        this.denominador = denominador;
    }

    public float getNumerador() {
        return numerador;
    }

    public void setNumerador(float numerador) {
        this.numerador = numerador;
    }

    public String getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(String codProduto) {
        this.codProduto = codProduto;
    }

    public String getCodUnidadeMedida() {
        return codUnidadeMedida;
    }

    public void setCodUnidadeMedida(String codUnidadeMedida) {
        this.codUnidadeMedida = codUnidadeMedida;
    }

    public UnidadeMedida getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public String getAtivo() {
        return ativo;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Only the key columns feed the hash, matching equals, so changes to any other field leave
        // it stable.
        hash = 17 * hash + (this.codProduto != null ? this.codProduto.hashCode() : 0);
        hash = 17 * hash + (this.codUnidadeMedida != null ? this.codUnidadeMedida.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Apresentacao other = (Apresentacao) obj;
        // Null-safe comparison: two null codes are equal, and one null code against a set one is
        // not.
        if ((this.codProduto == null) ? (other.codProduto != null) : !this.codProduto.equals(other.codProduto)) {
            return false;
        }
        if ((this.codUnidadeMedida == null) ? (other.codUnidadeMedida != null) : !this.codUnidadeMedida.equals(other.codUnidadeMedida)) {
            return false;
        }
        return true;
    }

}
