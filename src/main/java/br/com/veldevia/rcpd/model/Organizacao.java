/*
 * Maps one row of the organizacao table to a JPA entity and to JSON, where Jackson leaves out null
 * fields. The row's identity is the pair of @Id fields, org_codigo and org_centro, and
 * OrganizacaoPK supplies the equality for that pair. Most fields are plain columns. municipio is
 * the one relation: a many-to-one resolved through two columns, one of which is shared with the uf
 * field.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A sales organisation with one of its centres (the key is both). org_uf is written only
 * through the uf field; the municipio join reads it.
 */
@Entity
@IdClass(OrganizacaoPK.class)
@Table(name = "organizacao")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Organizacao implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "org_codigo")
    private String organizacao;
    @Id
    @Column(name = "org_centro")
    private String codCentro;
    @Column(name = "org_razaosocial")
    private String razaoSocial;
    @Column(name = "org_cnpj")
    private String cnpj;
    @Column(name = "org_ie")
    private String inscricaoEstadual;
    @Column(name = "org_email")
    private String email;
    @Column(name = "org_homepage")
    private String homePage;
    /**
     * Only org_codmun is written through this relation, because the org_uf half is marked not
     * insertable and not updatable. Assigning a Municipio whose state differs from uf therefore
     * stores the new city code next to the old state.
     */
    @ManyToOne
    @JoinColumns(value = {@JoinColumn(name = "org_codmun", referencedColumnName = "mun_codigo"), @JoinColumn(name = "org_uf", referencedColumnName = "mun_uf", insertable = false, updatable = false)})
    private Municipio municipio;
    /**
     * This is the only writable mapping of org_uf, so uf has to be set together with municipio to
     * keep both halves of the join consistent.
     */
    @Column(name = "org_uf")
    private String uf;
    @Column(name = "org_endereco")
    private String endereco;
    @Column(name = "org_cep")
    private String cep;
    /**
     * Holds a price-table code as text, not a TabelaPreco relation, so nothing loads the table
     * itself from here.
     */
    @Column(name = "org_tabelapreco")
    private String tabelaPreco;

    public String getOrganizacao() {
        return organizacao;
    }

    public void setOrganizacao(String organizacao) {
        this.organizacao = organizacao;
    }

    public String getCodCentro() {
        return codCentro;
    }

    public void setCodCentro(String codCentro) {
        this.codCentro = codCentro;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getInscricaoEstadual() {
        return inscricaoEstadual;
    }

    public void setInscricaoEstadual(String inscricaoEstadual) {
        this.inscricaoEstadual = inscricaoEstadual;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHomePage() {
        return homePage;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public Municipio getMunicipio() {
        return municipio;
    }

    /**
     * Changes org_codmun only when saved; the state comes from uf, not from the Municipio passed
     * in.
     */
    public void setMunicipio(Municipio municipio) {
        this.municipio = municipio;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(String tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

}
