/*
 * Maps one row of table resumo_repre to a JPA entity keyed by cod_parceiro, with three date
 * columns and a version column all held as plain strings (up to 20 and 10 characters) rather than
 * as date types. Identity depends only on codParceiro, so two instances with the same key compare
 * equal whatever their other fields hold.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "resumo_repre")
public class ResumoRepre implements Serializable {
    @Column(name = "dt_ultima_atu_app", length = 20)
    private String dtUltimaAtuApp;
    @Column(name = "dt_ultima_atu_bd", length = 20)
    private String dtUltimaAtuBd;
    @Column(name = "dt_ultima_export", length = 20)
    private String dtUltimaExport;
    @Column(name = "versao_atual", length = 10)
    private String versaoAtual;
    @Id
    @Column(name = "cod_parceiro", length = 12)
    private String codParceiro;

    public ResumoRepre() {
    }

    public ResumoRepre(String codParceiro) {
        this.codParceiro = codParceiro;
    }

    public String getCodParceiro() {
        return codParceiro;
    }

    public void setCodParceiro(String codParceiro) {
        this.codParceiro = codParceiro;
    }

    public String getDtUltimaAtuApp() {
        return dtUltimaAtuApp;
    }

    /**
     * Null is ignored, so the previous value stays in place and this column cannot be cleared
     * through this setter; every other setter here assigns unconditionally.
     */
    public void setDtUltimaAtuApp(String dtUltimaAtuApp) {
        if (dtUltimaAtuApp != null) {
            this.dtUltimaAtuApp = dtUltimaAtuApp;
        }
      
    }

    public String getDtUltimaAtuBd() {
        return dtUltimaAtuBd;
    }

    public void setDtUltimaAtuBd(String dtUltimaAtuBd) {
        this.dtUltimaAtuBd = dtUltimaAtuBd;
    }

    public String getVersaoAtual() {
        return versaoAtual;
    }

    public void setVersaoAtual(String versaoAtual) {
        this.versaoAtual = versaoAtual;
    }

    public String getDtUltimaExport() {
        return dtUltimaExport;
    }

    public void setDtUltimaExport(String dtUltimaExport) {
        this.dtUltimaExport = dtUltimaExport;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is just the key's hash, or 0 when the key is unset, which stays consistent with
        // equals comparing only codParceiro.
        hash += (codParceiro != null ? codParceiro.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ResumoRepre)) {
            return false;
        }
        ResumoRepre other = (ResumoRepre) object;
        // Null-safe key comparison: two instances whose keys are both null count as equal, and a
        // null key never equals a set one.
        if ((this.codParceiro == null && other.codParceiro != null) || (this.codParceiro != null && !this.codParceiro.equals(other.codParceiro))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.veldevia.rcpd.controle.ResumoRepre[ codParceiro=" + codParceiro + " ]";
    }
    
}
