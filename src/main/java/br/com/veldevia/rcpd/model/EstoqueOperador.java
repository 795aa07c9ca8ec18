/*
 * Maps a stock quantity and stock date per operator and product as a JPA entity, identified by the
 * pair opl_codigo and pro_codigo. @IdClass requires both @Id fields to keep the same names and
 * types as the fields of EstoqueOperadorPK. The provider builds that class when it looks rows up
 * by key.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Entity
@IdClass(value = EstoqueOperadorPK.class)
public class EstoqueOperador implements Serializable {

    /**
     * TemporalType.DATE keeps only the calendar day, so any time of day set on dataEst is not
     * persisted.
     */
    @Column(name = "dt_estoque")
    @Temporal(TemporalType.DATE)
    private Date dataEst;
    @Column(name = "qtdestoque")
    private Double estoque;
    @Column(length = 14, name = "opl_codigo")
    @Id
    private String operador;
    @Id
    @Column(length = 15, name = "pro_codigo")
    private String produto;

    public EstoqueOperador() {
    }

    public Date getDataEst() {
        return dataEst;
    }

    public void setDataEst(Date dataEst) {
        this.dataEst = dataEst;
    }

    public Double getEstoque() {
        return estoque;
    }

    public void setEstoque(Double estoque) {
        this.estoque = estoque;
    }

    public String getOperador() {
        return operador;
    }

    public void setOperador(String operador) {
        this.operador = operador;
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    @Override
    public int hashCode() {
        // Combines only the two key fields, so it agrees with equals. With both fields null the
        // result is 59 * (59 * 7) = 24367.
        int hash = 7;
        hash = 59 * hash + (this.operador != null ? this.operador.hashCode() : 0);
        hash = 59 * hash + (this.produto != null ? this.produto.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Compares with getClass, so an instance of any subclass never equals a plain
        // EstoqueOperador, even when the key is the same.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final EstoqueOperador other = (EstoqueOperador) obj;
        if ((this.operador == null) ? (other.operador != null) : !this.operador.equals(other.operador)) {
            return false;
        }
        if ((this.produto == null) ? (other.produto != null) : !this.produto.equals(other.produto)) {
            return false;
        }
        return true;
    }

}
