/*
 * Maps a row of titulo_receber to a JPA entity keyed by five string columns: centro, cnpjcli,
 * documento, item and anofiscal. TituloReceberPK mirrors these columns as the id class for lookups
 * by key. The other columns are plain values with accessors. Equality and hashing use only the
 * five key fields, so two instances of the same row match even when their other values differ.
 * Jackson leaves null properties out of JSON.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "titulo_receber")
@IdClass(TituloReceberPK.class)
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class TituloReceber implements Serializable {
    
    @Id
    @Column(name = "tre_centro")
    private String treCentro;
    
    @Id
    @Column(name = "tre_cnpjcli")
    private String treCnpjcli;
    
    @Id
    @Column(name = "tre_documento")
    private String treDocumento;
    
    @Id
    @Column(name = "tre_item")
    private String treItem;
    
    @Id
    @Column(name = "tre_anofiscal")
    private String treAnofiscal;
    
    @Column(name = "tre_referencia")
    private String treReferencia;
    
    @Column(name = "tre_valor")
    private BigDecimal treValor;
    
    /**
     * Vencimento and emissao are held as raw strings, so no date parsing or conversion happens on
     * load or save.
     */
    @Column(name = "tre_vencimento")
    private String treVencimento;
    
    @Column(name = "tre_emissao")
    private String treEmissao;
    
    @Column(name = "tre_formapagto")
    private String treFormapagto;
    
    @Column(name = "tre_tipo")
    private String treTipo;
    
    @Column(name = "tre_dc") 
    private String treDc;

    public String getTreCentro() {
        return treCentro;
    }

    public void setTreCentro(String treCentro) {
        this.treCentro = treCentro;
    }

    public String getTreCnpjcli() {
        return treCnpjcli;
    }

    public void setTreCnpjcli(String treCnpjcli) {
        this.treCnpjcli = treCnpjcli;
    }

    public String getTreDocumento() {
        return treDocumento;
    }

    public void setTreDocumento(String treDocumento) {
        this.treDocumento = treDocumento;
    }

    public String getTreItem() {
        return treItem;
    }

    public void setTreItem(String treItem) {
        this.treItem = treItem;
    }

    public String getTreAnofiscal() {
        return treAnofiscal;
    }

    public void setTreAnofiscal(String treAnofiscal) {
        this.treAnofiscal = treAnofiscal;
    }

    public String getTreReferencia() {
        return treReferencia;
    }

    public void setTreReferencia(String treReferencia) {
        this.treReferencia = treReferencia;
    }

    public BigDecimal getTreValor() {
        return treValor;
    }

    public void setTreValor(BigDecimal treValor) {
        this.treValor = treValor;
    }

    public String getTreVencimento() {
        return treVencimento;
    }

    public void setTreVencimento(String treVencimento) {
        this.treVencimento = treVencimento;
    }

    public String getTreEmissao() {
        return treEmissao;
    }

    public void setTreEmissao(String treEmissao) {
        this.treEmissao = treEmissao;
    }

    public String getTreFormapagto() {
        return treFormapagto;
    }

    public void setTreFormapagto(String treFormapagto) {
        this.treFormapagto = treFormapagto;
    }

    public String getTreTipo() {
        return treTipo;
    }

    public void setTreTipo(String treTipo) {
        this.treTipo = treTipo;
    }

    public String getTreDc() {
        return treDc;
    }

    public void setTreDc(String treDc) {
        this.treDc = treDc;
    }

    /**
     * Folds the five key fields in a fixed order, multiplying by 41 from a seed of 3, with a null
     * field adding 0. With all five null the result is 3 × 41^5 = 347568603. Because field order
     * matters, swapping two values generally changes the hash.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 41 * hash + (this.treCentro != null ? this.treCentro.hashCode() : 0);
        hash = 41 * hash + (this.treCnpjcli != null ? this.treCnpjcli.hashCode() : 0);
        hash = 41 * hash + (this.treDocumento != null ? this.treDocumento.hashCode() : 0);
        hash = 41 * hash + (this.treItem != null ? this.treItem.hashCode() : 0);
        hash = 41 * hash + (this.treAnofiscal != null ? this.treAnofiscal.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match is required, so a subclass instance is never equal to a
        // TituloReceber.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final TituloReceber other = (TituloReceber) obj;
        // Each key field must be null on both sides or equal by String.equals; the first mismatch
        // ends the check with false.
        if ((this.treCentro == null) ? (other.treCentro != null) : !this.treCentro.equals(other.treCentro)) {
            return false;
        }
        if ((this.treCnpjcli == null) ? (other.treCnpjcli != null) : !this.treCnpjcli.equals(other.treCnpjcli)) {
            return false;
        }
        if ((this.treDocumento == null) ? (other.treDocumento != null) : !this.treDocumento.equals(other.treDocumento)) {
            return false;
        }
        if ((this.treItem == null) ? (other.treItem != null) : !this.treItem.equals(other.treItem)) {
            return false;
        }
        if ((this.treAnofiscal == null) ? (other.treAnofiscal != null) : !this.treAnofiscal.equals(other.treAnofiscal)) {
            return false;
        }
        return true;
    }
    
}
