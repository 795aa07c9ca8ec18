/*
 * JPA entity for table operadorLogistico that describes a logistics operator: a code key, a
 * description, a repasse amount, the code of its price table, an active flag and a CNPJ string.
 * Identity for sets and maps is decided by the hand-written hashCode and equals, which ignore
 * every field but the code.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Logistics operator. Equality and hash use codigo only.
 */
@Entity
@Table(name = "operadorLogistico")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class OperadorLogistico implements Serializable {

    @Id
    @Column(name = "codigo")
    private String codigo;

    @Column(name = "descricao")
    private String descricao;

    /**
     * Double wrapper, so an empty column stays null, and unboxing it for arithmetic throws
     * NullPointerException.
     */
    @Column(name = "repasse")
    private Double repasse;

    /**
     * Code of the operator's price table.
     */
    @Column(name = "tabelaPreco")
    private String tabelaPreco;

    /**
     * 'S' when active.
     */
    @Column(name = "ativo")
    private Character ativo;

    /**
     * Kept as text, so whatever formatting the stored value has is returned unchanged.
     */
    @Column(name = "cnpj")
    private String cnpj;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Double getRepasse() {
        return repasse;
    }

    public void setRepasse(Double repasse) {
        this.repasse = repasse;
    }

    public String getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(String tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    public Character getAtivo() {
        return ativo;
    }

    public void setAtivo(Character ativo) {
        this.ativo = ativo;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // A null code hashes to 31*7 = 217, so every operator without a code gets the same hash.
        hash = 31 * hash + (this.codigo != null ? this.codigo.hashCode() : 0);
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
        final OperadorLogistico other = (OperadorLogistico) obj;
        // Two operators with null codes are equal here, and a null code never equals a non-null
        // one.
        if ((this.codigo == null) ? (other.codigo != null) : !this.codigo.equals(other.codigo)) {
            return false;
        }
        return true;
    }
}
