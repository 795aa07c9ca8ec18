/*
 * JPA entity for table cond_pgto_excecao_detalhe, one detail row under a CondPgtoExcecao with
 * id_caracteristica, sg_uf, st_gemsim, an active flag and a registration date. This side owns the
 * link to CondPgtoExcecao, so the parent reference set here is what fills id_excecao when the row
 * is saved. Equality and hashing use only the database-generated id, and null properties are left
 * out of JSON.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "cond_pgto_excecao_detalhe")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CondPgtoExcecaoDetalhe implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stored as DATE, so only the day is kept.
     */
    @Column(name = "dt_registro")
    @Temporal(TemporalType.DATE)
    private Date dtRegistro;
    @Column(name = "id_caracteristica")
    private String idCaracteristica;
    /**
     * Despite its name, this field holds the parent entity, not a number. The join column
     * id_excecao references the parent's id_excecao. CondPgtoExcecao maps its detail list by this
     * field's name, so renaming the field breaks that mapping.
     */
    @JoinColumn(name = "id_excecao", referencedColumnName = "id_excecao")
    @ManyToOne
    private CondPgtoExcecao idExcecao;
    @Column(name = "sg_uf")
    private String sgUf;
    @Column(name = "st_ativo")
    private Boolean stAtivo;
    @Column(name = "st_gemsim")
    private String stGemsim;
    /**
     * The database assigns this through an identity column on insert, and it is null before then.
     */
    @Basic(optional = false)
    @Column(name = "id_excecaodetalhe")
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idExcecaodetalhe;

    /**
     * JPA needs a no-argument constructor.
     */
    public CondPgtoExcecaoDetalhe() {
    }

    /**
     * Creates an instance that holds only the key.
     */
    public CondPgtoExcecaoDetalhe(Integer idExcecaodetalhe) {
        this.idExcecaodetalhe = idExcecaodetalhe;
    }

    public Integer getIdExcecaodetalhe() {
        return idExcecaodetalhe;
    }

    public void setIdExcecaodetalhe(Integer idExcecaodetalhe) {
        this.idExcecaodetalhe = idExcecaodetalhe;
    }

    public String getStGemsim() {
        return stGemsim;
    }

    public void setStGemsim(String stGemsim) {
        this.stGemsim = stGemsim;
    }

    public Date getDtRegistro() {
        return dtRegistro;
    }

    public void setDtRegistro(Date dtRegistro) {
        this.dtRegistro = dtRegistro;
    }

    public Boolean getStAtivo() {
        return stAtivo;
    }

    public void setStAtivo(Boolean stAtivo) {
        this.stAtivo = stAtivo;
    }

    public CondPgtoExcecao getIdExcecao() {
        return idExcecao;
    }

    /**
     * Setting the parent here is what links the rows in the database. This call does not add the
     * detail to the parent's in-memory list.
     */
    public void setIdExcecao(CondPgtoExcecao idExcecao) {
        this.idExcecao = idExcecao;
    }

    public String getIdCaracteristica() {
        return idCaracteristica;
    }

    public void setIdCaracteristica(String idCaracteristica) {
        this.idCaracteristica = idCaracteristica;
    }

    public String getSgUf() {
        return sgUf;
    }

    public void setSgUf(String sgUf) {
        this.sgUf = sgUf;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the id's hash, or 0 while the id is null, so it agrees with equals.
        hash += (idExcecaodetalhe != null ? idExcecaodetalhe.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof CondPgtoExcecaoDetalhe)) {
            return false;
        }
        CondPgtoExcecaoDetalhe other = (CondPgtoExcecaoDetalhe) object;
        // Null-safe id comparison: both null counts as a match, one null does not.
        if ((this.idExcecaodetalhe == null && other.idExcecaodetalhe != null) || (this.idExcecaodetalhe != null && !this.idExcecaodetalhe.equals(other.idExcecaodetalhe))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.veldevia.rcpd.controle.CondPgtoExcecaoDetalhe[ idExcecaodetalhe=" + idExcecaodetalhe + " ]";
    }
    
}
