/*
 * Maps one row of the regracondicaocomercial table to a JPA entity whose identity is the
 * database-generated cdRegra key. The remaining columns are plain values with accessors and no
 * logic. Jackson leaves null properties out of JSON output. Equality, hashing and toString rest on
 * cdRegra alone, so instances behave as distinct keys in sets and maps only once that key is
 * known.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The class-level NON_NULL setting makes Jackson skip every null field, so a JSON reader sees only
 * the columns that hold values.
 */
@Entity
@Table(name = "regracondicaocomercial")
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class Regracondicaocomercial implements Serializable {
    private static final long serialVersionUID = 1L;
    @Column(name = "cd_classerisco")
    private String cdClasseRisco;
    @Column(name = "cd_condpgto")
    private String cdCondpgto;
    @Column(name = "cd_grupocliente")
    private String cdGrupoCliente;
    @Column(name = "cd_rede")
    private String cdRede;
    /**
     * The DATE temporal type keeps only the calendar day, so any time of day set on these three
     * Date fields is not stored and comes back as midnight after a reload.
     */
    @Column(name = "dt_cadastro")
    @Temporal(TemporalType.DATE)
    private Date dtCadastro;
    @Column(name = "dt_vigenciafim")
    @Temporal(TemporalType.DATE)
    private Date dtVigenciafim;
    @Column(name = "dt_vigenciaini")
    @Temporal(TemporalType.DATE)
    private Date dtVigenciaini;
    @Column(name = "id_caracteristica")
    private String idCaracteristica;
    @Column(name = "nr_cnpj")
    private String nrCnpj;
    @Column(name = "st_vigencia")
    private String stVigencia;
    @Column(name = "tp_regra")
    private String tpRegra;
    @Column(name = "tp_vendapor")
    private String tpVendapor;
    @Column(name = "vl_inicial")
    private BigDecimal vlInicial;
    /**
     * With IDENTITY, cdRegra stays null on a new instance until the insert runs and the database
     * assigns it; optional = false marks the column as required.
     */
    @Basic(optional = false)
    @Column(name = "cd_regra")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
    private Integer cdRegra;

    public Regracondicaocomercial() {
    }

    /**
     * Builds an instance holding only the key, with every other column left null.
     */
    public Regracondicaocomercial(Integer cdRegra) {
        this.cdRegra = cdRegra;
    }

    public Integer getCdRegra() {
        return cdRegra;
    }

    public void setCdRegra(Integer cdRegra) {
        this.cdRegra = cdRegra;
    }

    public String getTpRegra() {
        return tpRegra;
    }

    public void setTpRegra(String tpRegra) {
        this.tpRegra = tpRegra;
    }

    public String getTpVendapor() {
        return tpVendapor;
    }

    public void setTpVendapor(String tpVendapor) {
        this.tpVendapor = tpVendapor;
    }

    public BigDecimal getVlInicial() {
        return vlInicial;
    }

    public void setVlInicial(BigDecimal vlInicial) {
        this.vlInicial = vlInicial;
    }

    public String getStVigencia() {
        return stVigencia;
    }

    public void setStVigencia(String stVigencia) {
        this.stVigencia = stVigencia;
    }

    public Date getDtVigenciaini() {
        return dtVigenciaini;
    }

    public void setDtVigenciaini(Date dtVigenciaini) {
        this.dtVigenciaini = dtVigenciaini;
    }

    public Date getDtVigenciafim() {
        return dtVigenciafim;
    }

    public void setDtVigenciafim(Date dtVigenciafim) {
        this.dtVigenciafim = dtVigenciafim;
    }

    public Date getDtCadastro() {
        return dtCadastro;
    }

    public void setDtCadastro(Date dtCadastro) {
        this.dtCadastro = dtCadastro;
    }

    /**
     * The hash is just the key's hash, or 0 when cdRegra is null; for cdRegra 7 it is 7, since an
     * Integer hashes to its own value.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (cdRegra != null ? cdRegra.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Regracondicaocomercial)) {
            return false;
        }
        Regracondicaocomercial other = (Regracondicaocomercial) object;
        // Two instances whose cdRegra are both null pass this test and compare equal, whatever
        // their other columns hold; otherwise the keys must match by value.
        if ((this.cdRegra == null && other.cdRegra != null) || (this.cdRegra != null && !this.cdRegra.equals(other.cdRegra))) {
            return false;
        }
        return true;
    }

    /**
     * Reports only the key, for example Regracondicaocomercial[ cdRegra=7 ], or cdRegra=null
     * before the insert.
     */
    @Override
    public String toString() {
        return "Regracondicaocomercial[ cdRegra=" + cdRegra + " ]";
    }

    public String getCdGrupoCliente() {
        return cdGrupoCliente;
    }

    public void setCdGrupoCliente(String cdGrupoCliente) {
        this.cdGrupoCliente = cdGrupoCliente;
    }

    public String getCdClasseRisco() {
        return cdClasseRisco;
    }

    public void setCdClasseRisco(String cdClasseRisco) {
        this.cdClasseRisco = cdClasseRisco;
    }

    public String getCdRede() {
        return cdRede;
    }

    public void setCdRede(String cdRede) {
        this.cdRede = cdRede;
    }

    public String getNrCnpj() {
        return nrCnpj;
    }

    public void setNrCnpj(String nrCnpj) {
        this.nrCnpj = nrCnpj;
    }

    public String getCdCondpgto() {
        return cdCondpgto;
    }

    public void setCdCondpgto(String cdCondpgto) {
        this.cdCondpgto = cdCondpgto;
    }

    public String getIdCaracteristica() {
        return idCaracteristica;
    }

    public void setIdCaracteristica(String idCaracteristica) {
        this.idCaracteristica = idCaracteristica;
    }
    
}
