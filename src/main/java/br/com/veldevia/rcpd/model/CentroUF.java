/*
 * Maps a row of table centro_uf, keyed by the pair of a centre code and a state code through
 * CentroUFPK. For that pair it stores minimum order value, minimum instalment, a box flag and two
 * string flags. equals and hashCode use only the two key fields, following the same formula
 * CentroUFPK uses.
 */
package br.com.veldevia.rcpd.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

@Entity
@Table(name = "centro_uf")
@IdClass(CentroUFPK.class)
public class CentroUF {
    
    /**
     * centro and uf together form the key and are meant to match CentroUFPK's fields by name and
     * type.
     */
    @Id
    @Column(name = "cd_centro")
    private String centro;
    
    @Id
    @Column(name = "cd_estado")
    private String uf;
    
    @Column(name = "vl_min")
    private Double valorMinimo;
    
    @Column(name = "vl_min_parcela")
    private Double parcelaMinima;
    
    /**
     * Using the Character wrapper lets this flag be null, which a primitive char could not be.
     */
    @Column(name = "st_caixa_emb")
    private Character caixaEmbarque;
    
    @Column(name = "st_somast")
    private String stSomast;
    
    @Column(name = "st_bloqueia_ped_min")
    private String stBloqueiaPedMin;

    public String getCentro() {
        return centro;
    }

    public void setCentro(String centro) {
        this.centro = centro;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public Character getCaixaEmbarque() {
        return caixaEmbarque;
    }

    public void setCaixaEmbarque(Character caixaEmbarque) {
        this.caixaEmbarque = caixaEmbarque;
    }

    public Double getValorMinimo() {
        return valorMinimo;
    }

    public void setValorMinimo(Double valorMinimo) {
        this.valorMinimo = valorMinimo;
    }

    public Double getParcelaMinima() {
        return parcelaMinima;
    }

    public void setParcelaMinima(Double parcelaMinima) {
        this.parcelaMinima = parcelaMinima;
    }
    
    public String getStSomast() {
        return stSomast;
    }

    public void setStSomast(String stSomast) {
        this.stSomast = stSomast;
    }

    public String getStBloqueiaPedMin() {
        return stBloqueiaPedMin;
    }

    public void setStBloqueiaPedMin(String stBloqueiaPedMin) {
        this.stBloqueiaPedMin = stBloqueiaPedMin;
    }

    /**
     * Starts at 7, then folds in each key field as hash = 19 * hash + fieldHash; with both fields
     * null this gives 133 and then 2527.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 19 * hash + (this.centro != null ? this.centro.hashCode() : 0);
        hash = 19 * hash + (this.uf != null ? this.uf.hashCode() : 0);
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
        final CentroUF other = (CentroUF) obj;
        // Each key field matches when both sides are null or when String.equals holds, and a
        // subclass instance never matches because of the getClass check above.
        if ((this.centro == null) ? (other.centro != null) : !this.centro.equals(other.centro)) {
            return false;
        }
        if ((this.uf == null) ? (other.uf != null) : !this.uf.equals(other.uf)) {
            return false;
        }
        return true;
    }
    
}
