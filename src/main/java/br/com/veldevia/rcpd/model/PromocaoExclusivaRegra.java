/*
 * Maps one row of the promocao_exclusiva_regra table to a JPA entity that is also serialized to
 * JSON, with null properties left out of the output. The row is identified only by cdRegra, which
 * has no generator, so the caller assigns it before persisting. Each column has a plain getter and
 * setter. equals, hashCode and toString all depend on cdRegra alone, so two instances with the
 * same cdRegra are treated as the same rule whatever their other fields hold.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
@Table( name = "promocao_exclusiva_regra")
public class PromocaoExclusivaRegra implements Serializable {

    @Id
    @Column(name = "cd_regra")
    private Integer cdRegra;
    
    @Column(name = "cd_canal")    
    private String cdCanal;
    
    @Column(name = "cd_centro")    
    private String cdCentro;
    
    @Column(name = "ds_regra")
    private String dsRegra;
    
    /**
     * TemporalType.DATE keeps only the calendar date, so any time of day on the Date is not
     * stored.
     */
    @Column(name = "dt_vigfin")
    @Temporal(TemporalType.DATE)
    private Date dtVigfin;
    
    /**
     * Start of the validity range, stored as a date-only column like dtVigfin.
     */
    @Column(name = "dt_vigini")
    @Temporal(TemporalType.DATE)
    private Date dtVigini;
    
    @Column(name = "nr_inatividade")
    private Integer nrInatividade;
    
    @Column(name = "qt_produtoexibir")
    private Integer qtProdutoexibir;
    
    @Column(name = "qt_produtorecusa")
    private Integer qtProdutorecusa;
    
    @Column(name = "qt_recusa")
    private Integer qtRecusa;
    
    @Column(name = "st_cliente")    
    private String stCliente;
    
    /**
     * Boolean wrappers rather than boolean, so a NULL column reads back as null, and the NON_NULL
     * setting then leaves the property out of the JSON.
     */
    @Column(name = "st_compracentralizada")
    private Boolean stCompracentralizada;
    
    @Column(name = "st_grupoempresa")
    private Boolean stGrupoempresa;
    
    @Column(name = "st_vendapor")    
    private String stVendapor;

    public Integer getCdRegra() {
        return cdRegra;
    }

    public void setCdRegra(Integer cdRegra) {
        this.cdRegra = cdRegra;
    }

    public String getDsRegra() {
        return dsRegra;
    }

    public void setDsRegra(String dsRegra) {
        this.dsRegra = dsRegra;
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

    public String getStCliente() {
        return stCliente;
    }

    public void setStCliente(String stCliente) {
        this.stCliente = stCliente;
    }

    public String getStVendapor() {
        return stVendapor;
    }

    public void setStVendapor(String stVendapor) {
        this.stVendapor = stVendapor;
    }   

    
    public String getCdCentro() {
		return cdCentro;
	}

	public void setCdCentro(String cdCentro) {
		this.cdCentro = cdCentro;
	}

	public String getCdCanal() {
		return cdCanal;
	}

	public void setCdCanal(String cdCanal) {
		this.cdCanal = cdCanal;
	}

	public Integer getNrInatividade() {
        return nrInatividade;
    }

    public void setNrInatividade(Integer nrInatividade) {
        this.nrInatividade = nrInatividade;
    }

    public Integer getQtProdutoexibir() {
        return qtProdutoexibir;
    }

    public void setQtProdutoexibir(Integer qtProdutoexibir) {
        this.qtProdutoexibir = qtProdutoexibir;
    }

    public Integer getQtProdutorecusa() {
        return qtProdutorecusa;
    }

    public void setQtProdutorecusa(Integer qtProdutorecusa) {
        this.qtProdutorecusa = qtProdutorecusa;
    }

    public Boolean getStCompracentralizada() {
        return stCompracentralizada;
    }

    public void setStCompracentralizada(Boolean stCompracentralizada) {
        this.stCompracentralizada = stCompracentralizada;
    }

    public Boolean getStGrupoempresa() {
        return stGrupoempresa;
    }

    public void setStGrupoempresa(Boolean stGrupoempresa) {
        this.stGrupoempresa = stGrupoempresa;
    }

    public Integer getQtRecusa() {
        return qtRecusa;
    }

    public void setQtRecusa(Integer qtRecusa) {
        this.qtRecusa = qtRecusa;
    }

    
    @Override
    public int hashCode() {
        // Integer.hashCode is the int value itself, so cdRegra 42 gives 42 and an unset cdRegra
        // gives 0.
        int hash = 0;
        hash += (cdRegra != null ? cdRegra.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof PromocaoExclusivaRegra)) {
            return false;
        }
        PromocaoExclusivaRegra other = (PromocaoExclusivaRegra) object;
        // Fails when exactly one side is null, or when both are set and differ. When both cdRegra
        // are null the method falls through and returns true.
        if ((this.cdRegra == null && other.cdRegra != null) || (this.cdRegra != null && !this.cdRegra.equals(other.cdRegra))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Fully qualified class name plus the key, e.g. cdRegra 7 prints
        // br.com.veldevia.rcpd.model.PromocaoExclusivaRegra[ cdRegra=7 ].
        return "br.com.veldevia.rcpd.model.PromocaoExclusivaRegra[ cdRegra=" + cdRegra + " ]";
    }
    
}
