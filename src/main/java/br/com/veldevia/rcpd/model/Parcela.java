/*
 * Maps one row of the parcela table. A payment condition's instalments share codigo and differ by
 * sequencia, and the pair forms the key through ParcelaPK. Each row gives a percentage of the
 * total and a number of days.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Instalment of a payment condition, keyed through ParcelaPK.
 */
@Entity
@IdClass(ParcelaPK.class)
@Table(name = "parcela")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Parcela implements Serializable {

    /**
     * Code of the payment condition.
     */
    @Id
    @Column(name = "cpp_codigo", length = 4)
    private String codigo;

    /**
     * Text of up to two characters, not a number, so ordering by this column sorts as text unless
     * values are zero-padded.
     */
    @Id
    @Column(name = "cpp_seq", length = 2)
    private String sequencia;

    /**
     * Share of the total, in percent.
     */
    @Column(name = "cpp_percentual")
    private double percentual;

    /**
     * Integer rather than int, so an unset column stays null here, whereas percentual, a
     * primitive, reads as 0.0 when never assigned.
     */
    @Column(name = "cpp_dias")
    private Integer dias;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getSequencia() {
        return sequencia;
    }

    public void setSequencia(String sequencia) {
        this.sequencia = sequencia;
    }

    public double getPercentual() {
        return percentual;
    }

    public void setPercentual(double percentual) {
        this.percentual = percentual;
    }

    public Integer getDias() {
        return dias;
    }

    public void setDias(Integer dias) {
        this.dias = dias;
    }
}
