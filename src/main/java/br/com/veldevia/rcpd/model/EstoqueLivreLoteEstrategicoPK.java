/*
 * Forms a composite key of centre, product and lot codes as a JPA embeddable, mapped to the
 * cd_centro, cd_produto and cd_lote columns. Any entity that embeds it, and any hash-based
 * collection, depends on equals and hashCode. Both of those use exactly these three fields, so
 * equal keys always hash alike.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class EstoqueLivreLoteEstrategicoPK implements Serializable{
	
    /**
     * optional = false marks each of the three key columns as non-optional for the persistence
     * provider.
     */
    @Basic(optional = false)
    @Column(name = "cd_centro")
    private String cdCentro;
    
    @Basic(optional = false)
    @Column(name = "cd_produto")
    private String cdProduto;
    
    @Basic(optional = false)
    @Column(name = "cd_lote")
    private String cdLote;

    public EstoqueLivreLoteEstrategicoPK() {
    }

    public EstoqueLivreLoteEstrategicoPK(String cdCentro, String cdProduto, String cdLote) {
        this.cdCentro = cdCentro;
        this.cdProduto = cdProduto;
        this.cdLote = cdLote;
    }

    public String getCdCentro() {
        return cdCentro;
    }

    public void setCdCentro(String cdCentro) {
        this.cdCentro = cdCentro;
    }

    public String getCdProduto() {
        return cdProduto;
    }

    public void setCdProduto(String cdProduto) {
        this.cdProduto = cdProduto;
    }

    public String getCdLote() {
        return cdLote;
    }

    public void setCdLote(String cdLote) {
        this.cdLote = cdLote;
    }

    @Override
    public int hashCode() {
        // Plain sum of the three String hashes, with 0 for a null field. Addition ignores which
        // field a value sits in, so centre "A" with product "B" hashes the same as centre "B" with
        // product "A"; equals still tells them apart.
        int hash = 0;
        hash += (cdCentro != null ? cdCentro.hashCode() : 0);
        hash += (cdProduto != null ? cdProduto.hashCode() : 0);
        hash += (cdLote != null ? cdLote.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof EstoqueLivreLoteEstrategicoPK)) {
            return false;
        }
        EstoqueLivreLoteEstrategicoPK other = (EstoqueLivreLoteEstrategicoPK) object;
        if ((this.cdCentro == null && other.cdCentro != null) || (this.cdCentro != null && !this.cdCentro.equals(other.cdCentro))) {
            return false;
        }
        if ((this.cdProduto == null && other.cdProduto != null) || (this.cdProduto != null && !this.cdProduto.equals(other.cdProduto))) {
            return false;
        }
        if ((this.cdLote == null && other.cdLote != null) || (this.cdLote != null && !this.cdLote.equals(other.cdLote))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.veldevia.rcpd.model.EstoquelivreloteEstrategicoPK[ cdCentro=" + cdCentro + ", cdProduto=" + cdProduto + ", cdLote=" + cdLote + " ]";
    }

}
