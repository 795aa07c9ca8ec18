/*
 * Maps one row of table eventocomercial: a description, two date ranges, and user and seller
 * codes, keyed by id_evento alone. Eventocomercialcliente, Eventocomercialrede and
 * Eventocomercialtv each carry an Integer id_evento column of the same type. No mapping joins them
 * to this entity, so callers match rows by that value themselves. equals and hashCode depend only
 * on idEvento, while toString prints every field.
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

@Entity
@Table(name = "eventocomercial")
public class Eventocomercial implements Serializable {

    @Column(name = "cd_usuariopadrao")
    private Integer cdUsuariopadrao;

    @Column(name = "cd_usuariorcpd")
    private String cdUsuariorcpd;

    @Column(name = "cd_vendedor")
    private String cdVendedor;

    @Column(name = "ds_evento")
    private String dsEvento;

    /**
     * All four dates use TemporalType.DATE, so only the day part of each is persisted.
     */
    @Column(name = "dt_eventofim")
    @Temporal(TemporalType.DATE)
    private Date dtEventofim;

    @Column(name = "dt_eventoini")
    @Temporal(TemporalType.DATE)
    private Date dtEventoini;

    @Column(name = "dt_vigenciafim")
    @Temporal(TemporalType.DATE)
    private Date dtVigenciafim;

    @Column(name = "dt_vigenciaini")
    @Temporal(TemporalType.DATE)
    private Date dtVigenciaini;

    /**
     * No generation strategy is declared, so the application must assign idEvento before the
     * entity is persisted.
     */
    @Column(name = "id_evento")
    @Id
    private Integer idEvento;

    @Column(name = "sn_usuariorcpd")
    private String snUsuariorcpd;

    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public Eventocomercial() {
    }

    public Integer getIdEvento() {
        return idEvento;
    }

    public void setIdEvento(Integer idEvento) {
        this.idEvento = idEvento;
    }

    public String getDsEvento() {
        return dsEvento;
    }

    public void setDsEvento(String dsEvento) {
        this.dsEvento = dsEvento;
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

    public Date getDtEventoini() {
        return dtEventoini;
    }

    public void setDtEventoini(Date dtEventoini) {
        this.dtEventoini = dtEventoini;
    }

    public Date getDtEventofim() {
        return dtEventofim;
    }

    public void setDtEventofim(Date dtEventofim) {
        this.dtEventofim = dtEventofim;
    }

    public String getCdUsuariorcpd() {
        return cdUsuariorcpd;
    }

    public void setCdUsuariorcpd(String cdUsuariorcpd) {
        this.cdUsuariorcpd = cdUsuariorcpd;
    }

    public String getSnUsuariorcpd() {
        return snUsuariorcpd;
    }

    public void setSnUsuariorcpd(String snUsuariorcpd) {
        this.snUsuariorcpd = snUsuariorcpd;
    }

    public Integer getCdUsuariopadrao() {
        return cdUsuariopadrao;
    }

    public void setCdUsuariopadrao(Integer cdUsuariopadrao) {
        this.cdUsuariopadrao = cdUsuariopadrao;
    }

    public String getCdVendedor() {
        return cdVendedor;
    }

    public void setCdVendedor(String cdVendedor) {
        this.cdVendedor = cdVendedor;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode is the int value itself, so an event with id 42 hashes to 42 and one
        // with a null id hashes to 0.
        int hash = 0;
        hash += (idEvento != null ? idEvento.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Eventocomercial)) {
            return false;
        }
        Eventocomercial other = (Eventocomercial) object;
        if ((this.idEvento == null && other.idEvento != null) || (this.idEvento != null && !this.idEvento.equals(other.idEvento))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Date fields print through Date.toString and null fields as the text null, so the result
        // suits logs rather than parsing.
        return "Eventocomercial{" + "idEvento=" + idEvento + ", dsEvento=" + dsEvento + ", dtVigenciaini=" + dtVigenciaini + ", dtVigenciafim=" + dtVigenciafim + ", dtEventoini=" + dtEventoini + ", dtEventofim=" + dtEventofim + ", cdUsuariorcpd=" + cdUsuariorcpd + ", snUsuariorcpd=" + snUsuariorcpd + ", cdUsuariopadrao=" + cdUsuariopadrao + ", cdVendedor=" + cdVendedor + '}';
    }

}
