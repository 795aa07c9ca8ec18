/*
 * JPA entity for one row of promocao_exclusiva_produto, keyed by the integer cdRegraproduto and
 * holding a product and state code, a validity date range, an order number, a maximum sale
 * quantity and two unit prices. Jackson's NON_NULL setting omits null fields from JSON. nrRecusa
 * is transient, so it is carried in memory and JSON but never stored. Equality, hashing and
 * toString all rely on the key alone.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "promocao_exclusiva_produto")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PromocaoExclusivaProduto implements Serializable {

    /**
     * No generator is declared, so the key must be set before the row is persisted.
     */
    @Id
    @Column(name = "cd_regraproduto")
    private Integer cdRegraproduto;

    /**
     * DATE mapping keeps only the calendar day for the start and end of validity; any time of day
     * is not persisted.
     */
    @Column(name = "dt_vigini")
    @Temporal(TemporalType.DATE)
    private Date dtVigini;

    @Column(name = "dt_vigfin")
    @Temporal(TemporalType.DATE)
    private Date dtVigfin;

    /**
     * Integer rather than int, so a missing value stays null and is omitted from JSON.
     */
    @Column(name = "nr_ordem")
    private Integer nrOrdem;

    @Column(name = "qt_maximavenda")
    private BigDecimal qtMaximavenda;

    @Column(name = "vl_unitariosda")
    private BigDecimal vlUnitariosda;

    @Column(name = "vl_unitariocda")
    private BigDecimal vlUnitariocda;

    @Column(name = "cd_uf")
    private String cdUf;

    @Column(name = "cd_produto")
    private String cdProduto;

    /**
     * Transient and not stored; it exists only in memory and in the serialized form.
     */
    @Transient
    private Integer nrRecusa;

    public Integer getCdRegraproduto() {
        return cdRegraproduto;
    }

    public void setCdRegraproduto(Integer cdRegraproduto) {
        this.cdRegraproduto = cdRegraproduto;
    }

    public Date getDtVigini() {
        return dtVigini;
    }

    public void setDtVigini(Date dtVigini) {
        this.dtVigini = dtVigini;
    }

    public Date getDtVigfin() {
        return dtVigfin;
    }

    public void setDtVigfin(Date dtVigfin) {
        this.dtVigfin = dtVigfin;
    }

    public Integer getNrOrdem() {
        return nrOrdem;
    }

    public void setNrOrdem(Integer nrOrdem) {
        this.nrOrdem = nrOrdem;
    }

    public BigDecimal getVlUnitariosda() {
        return vlUnitariosda;
    }

    public void setVlUnitariosda(BigDecimal vlUnitariosda) {
        this.vlUnitariosda = vlUnitariosda;
    }

    public BigDecimal getVlUnitariocda() {
        return vlUnitariocda;
    }

    public void setVlUnitariocda(BigDecimal vlUnitariocda) {
        this.vlUnitariocda = vlUnitariocda;
    }

    public String getCdUf() {
        return cdUf;
    }

    public void setCdUf(String cdUf) {
        this.cdUf = cdUf;
    }

    public String getCdProduto() {
        return cdProduto;
    }

    public void setCdProduto(String cdProduto) {
        this.cdProduto = cdProduto;
    }

    public Integer getNrRecusa() {
        return nrRecusa;
    }

    public void setNrRecusa(Integer nrRecusa) {
        this.nrRecusa = nrRecusa;
    }

    public BigDecimal getQtMaximavenda() {
        return qtMaximavenda;
    }

    public void setQtMaximavenda(BigDecimal qtMaximavenda) {
        this.qtMaximavenda = qtMaximavenda;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Integer hashes to its own value, so key 10 gives 10 and a null key gives 0.
        hash += (cdRegraproduto != null ? cdRegraproduto.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof PromocaoExclusivaProduto)) {
            return false;
        }
        PromocaoExclusivaProduto other = (PromocaoExclusivaProduto) object;
        // Null-safe key comparison: two instances with null keys are equal, and a null key never
        // equals a set one.
        if ((this.cdRegraproduto == null && other.cdRegraproduto != null) || (this.cdRegraproduto != null && !this.cdRegraproduto.equals(other.cdRegraproduto))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the fully qualified class name and only the key.
        return "br.com.veldevia.rcpd.model.PromocaoExclusivaProduto[ cdRegraproduto=" + cdRegraproduto + " ]";
    }

}
