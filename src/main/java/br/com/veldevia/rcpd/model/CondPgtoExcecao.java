/*
 * JPA entity for table cond_pgto_exception, one record with a description, a registration date and
 * an active flag, whose detail rows are CondPgtoExcecaoDetalhe. The detail side owns the link:
 * mappedBy points at CondPgtoExcecaoDetalhe.idExcecao, so each detail's id_excecao column stores
 * the relation. Adding to this list alone stores nothing. JSON output skips null properties and
 * the detail list, so serializing a detail that carries its parent does not loop back into the
 * details. Identity comes only from the database-generated id.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "cond_pgto_excecao")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CondPgtoExcecao implements Serializable {
    private static final long serialVersionUID = 1L;
    @OneToMany(mappedBy = "idExcecao")
    private List<CondPgtoExcecaoDetalhe> condPgtoExcecaoDetalheList;
    @Column(name = "ds_excecao")
    private String dsExcecao;
    @Column(name = "dt_registro")
    @Temporal(TemporalType.DATE)
    private Date dtRegistro;
    @Column(name = "st_ativo")
    private Boolean stAtivo;
    /**
     * IDENTITY means the database assigns the value on insert, so the id stays null on a new
     * instance until its row is inserted.
     */
    @Basic(optional = false)
    @Column(name = "id_excecao")
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idExcecao;

    /**
     * JPA needs a no-argument constructor.
     */
    public CondPgtoExcecao() {

    }

    /**
     * Builds an instance that carries only the key.
     */
    public CondPgtoExcecao(Integer idExcecao) {
        this.idExcecao = idExcecao;
    }

    public Integer getIdExcecao() {
        return idExcecao;
    }

    public void setIdExcecao(Integer idExcecao) {
        this.idExcecao = idExcecao;
    }

    public String getDsExcecao() {
        return dsExcecao;
    }

    public void setDsExcecao(String dsExcecao) {
        this.dsExcecao = dsExcecao;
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

    /**
     * Hidden from both JAXB and Jackson, so the child list never appears in XML or JSON output.
     */
    @XmlTransient
    @JsonIgnore
    public List<CondPgtoExcecaoDetalhe> getCondPgtoExcecaoDetalheList() {
        return condPgtoExcecaoDetalheList;
    }

    public void setCondPgtoExcecaoDetalheList(List<CondPgtoExcecaoDetalhe> condPgtoExcecaoDetalheList) {
        this.condPgtoExcecaoDetalheList = condPgtoExcecaoDetalheList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the id's hash, or 0 while the id is null, which matches equals comparing ids
        // only.
        hash += (idExcecao != null ? idExcecao.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof CondPgtoExcecao)) {
            return false;
        }
        CondPgtoExcecao other = (CondPgtoExcecao) object;
        // Null-safe id comparison: an id of 5 equals only another id of 5, and null matches only
        // null.
        if ((this.idExcecao == null && other.idExcecao != null) || (this.idExcecao != null && !this.idExcecao.equals(other.idExcecao))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.veldevia.rcpd.controle.CondPgtoExcecao[ idExcecao=" + idExcecao + " ]";
    }
}
