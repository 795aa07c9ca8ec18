/*
 * Maps one row of rede, a retail network with its purchase and billing type codes, a contact
 * person and a price-table code held as text. Identity is the numeric code alone: equals and
 * hashCode look at nothing else, so sets and map keys treat two Rede objects with the same code as
 * one.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "rede")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Rede implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A primitive int, so every unsaved Rede has codigo 0 and all of them are equal to one
     * another.
     */
    @Id
    @Column(name = "cd_rede")
    private int codigo;
    @Column(name = "nm_rede")
    private String nome;
    @Column(name = "tp_compra")
    private String tipoCompra;
    @Column(name = "tp_faturamento")
    private String tipoFaturamento;
    @Column(name = "nm_contato")
    private String contato;
    @Column(name = "ds_cargo")
    private String cargo;
    @Column(name = "nr_telefone")
    private String telefone;
    /**
     * Stores the price-table code as text; no relation to TabelaPreco is mapped.
     */
    @Column(name = "cd_tabelapreco")
    private String codTabelaPreco;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTipoCompra() {
        return tipoCompra;
    }

    public void setTipoCompra(String tipoCompra) {
        this.tipoCompra = tipoCompra;
    }

    public String getTipoFaturamento() {
        return tipoFaturamento;
    }

    public void setTipoFaturamento(String tipoFaturamento) {
        this.tipoFaturamento = tipoFaturamento;
    }

    public String getContato() {
        return contato;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getCodTabelaPreco() {
        return codTabelaPreco;
    }

    public void setCodTabelaPreco(String codTabelaPreco) {
        this.codTabelaPreco = codTabelaPreco;
    }

    /**
     * Only codigo counts, so a rede appears once in a set whatever its other fields.
     */
    @Override
    public int hashCode() {
        // 31*7 is 217, so codigo 5 hashes to 222. The int addition wraps around for very large
        // codes but still gives the same result for equal codes.
        return 31 * 7 + this.codigo;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // The cast cannot fail, because the getClass check above guarantees obj is exactly a Rede.
        return this.codigo == ((Rede) obj).codigo;
    }

}
