/*
 * JPA entity for table estadost that holds, for one centre and one UF, a state registration
 * number, an ICMS percentage, five ST discount slots, ACR, SCR and fixed percentages, entry MVA
 * figures, an output flag and generic exit MVA figures. Two @Id fields identify a row, and the
 * EstadoSTPK id class declares them again; its field names and types must match these two fields,
 * or the provider cannot build lookups such as EntityManager.find(EstadoST.class, pk). Jackson
 * omits every null field, so an absent percentage is missing from the JSON rather than sent as
 * zero.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * ST data of a UF for one centre. The percentages are Float so that a missing value stays null.
 */
@Entity
@IdClass(EstadoSTPK.class)
@Table(name = "estadost")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EstadoST implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * First half of the composite key; together with uf it must match EstadoSTPK.codCentro and
     * EstadoSTPK.uf by name and type.
     */
    @Id
    @Column(name = "cd_centro")
    private String codCentro;
    /**
     * Second half of the key; the same UF appears once per centre, so uf alone does not identify a
     * row.
     */
    @Id
    @Column(name = "cd_uf")
    private String uf;
    /**
     * Kept as a String, so any leading zeros or punctuation in the registration number stay as
     * given.
     */
    @Column(name = "nr_inscest")
    private String inscricaoEstadual;
    /**
     * Float wrapper: a NULL column stays null, and any arithmetic on it must check for null first,
     * because unboxing null throws NullPointerException; single precision also means a value such
     * as 0.1 is not held exactly.
     */
    @Column(name = "pc_icms")
    private Float percentualICMS;
    /**
     * Five numbered discount slots mapped to pc_descst01 through pc_descst05; nothing in this
     * class chooses between them, so the caller decides which slot applies.
     */
    @Column(name = "pc_descst01")
    private Float descontoST01;
    @Column(name = "pc_descst02")
    private Float descontoST02;
    @Column(name = "pc_descst03")
    private Float descontoST03;
    @Column(name = "pc_descst04")
    private Float descontoST04;
    @Column(name = "pc_descst05")
    private Float descontoST05;
    @Column(name = "pc_descicms")
    private Float descontoICMS;
    @Column(name = "pc_acr")
    private Float percentualACR;
    @Column(name = "pc_scr")
    private Float percentualSCR;
    @Column(name = "pc_fixo")
    private Float percentualFixo;
    /**
     * Positive and negative entry MVA are separate columns rather than one signed value, and the
     * class does not enforce which of them, if either, is filled.
     */
    @Column(name = "pc_mvaentradapositivo")
    private Float mvaEntradaPositivo;
    @Column(name = "pc_mvaentradanegativo")
    private Float mvaEntradaNegativo;
    /**
     * A string column among numeric ones; the class puts no limit on the values it may hold.
     */
    @Column(name = "st_icmsnormalsaida")
    private String icmsNormalSaida;
    /**
     * Exit MVA exists here only in generic form, again split into a positive and a negative column
     * like the entry pair.
     */
    @Column(name = "pc_mvasaidapositivogenerico")
    private Float mvaSaidaPositivoGenerico;
    @Column(name = "pc_mvasaidanegativogenerico")
    private Float mvaSaidaNegativoGenerico;

    public String getCodCentro() {
        return codCentro;
    }

    public void setCodCentro(String codCentro) {
        this.codCentro = codCentro;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getInscricaoEstadual() {
        return inscricaoEstadual;
    }

    public void setInscricaoEstadual(String inscricaoEstadual) {
        this.inscricaoEstadual = inscricaoEstadual;
    }

    public Float getPercentualICMS() {
        return percentualICMS;
    }

    public void setPercentualICMS(Float percentualICMS) {
        this.percentualICMS = percentualICMS;
    }

    public Float getDescontoST01() {
        return descontoST01;
    }

    public void setDescontoST01(Float descontoST01) {
        this.descontoST01 = descontoST01;
    }

    public Float getDescontoST02() {
        return descontoST02;
    }

    public void setDescontoST02(Float descontoST02) {
        this.descontoST02 = descontoST02;
    }

    public Float getDescontoST03() {
        return descontoST03;
    }

    public void setDescontoST03(Float descontoST03) {
        this.descontoST03 = descontoST03;
    }

    public Float getDescontoST04() {
        return descontoST04;
    }

    public void setDescontoST04(Float descontoST04) {
        this.descontoST04 = descontoST04;
    }

    public Float getDescontoST05() {
        return descontoST05;
    }

    public void setDescontoST05(Float descontoST05) {
        this.descontoST05 = descontoST05;
    }

    public Float getDescontoICMS() {
        return descontoICMS;
    }

    public void setDescontoICMS(Float descontoICMS) {
        this.descontoICMS = descontoICMS;
    }

    public Float getPercentualACR() {
        return percentualACR;
    }

    public void setPercentualACR(Float percentualACR) {
        this.percentualACR = percentualACR;
    }

    public Float getPercentualSCR() {
        return percentualSCR;
    }

    public void setPercentualSCR(Float percentualSCR) {
        this.percentualSCR = percentualSCR;
    }

    public Float getPercentualFixo() {
        return percentualFixo;
    }

    public void setPercentualFixo(Float percentualFixo) {
        this.percentualFixo = percentualFixo;
    }

    public Float getMvaEntradaPositivo() {
        return mvaEntradaPositivo;
    }

    public void setMvaEntradaPositivo(Float mvaEntradaPositivo) {
        this.mvaEntradaPositivo = mvaEntradaPositivo;
    }

    public Float getMvaEntradaNegativo() {
        return mvaEntradaNegativo;
    }

    public void setMvaEntradaNegativo(Float mvaEntradaNegativo) {
        this.mvaEntradaNegativo = mvaEntradaNegativo;
    }

    public String getIcmsNormalSaida() {
        return icmsNormalSaida;
    }

    public void setIcmsNormalSaida(String icmsNormalSaida) {
        this.icmsNormalSaida = icmsNormalSaida;
    }

    public Float getMvaSaidaPositivoGenerico() {
        return mvaSaidaPositivoGenerico;
    }

    public void setMvaSaidaPositivoGenerico(Float mvaSaidaPositivoGenerico) {
        this.mvaSaidaPositivoGenerico = mvaSaidaPositivoGenerico;
    }

    public Float getMvaSaidaNegativoGenerico() {
        return mvaSaidaNegativoGenerico;
    }

    public void setMvaSaidaNegativoGenerico(Float mvaSaidaNegativoGenerico) {
        this.mvaSaidaNegativoGenerico = mvaSaidaNegativoGenerico;
    }

}
