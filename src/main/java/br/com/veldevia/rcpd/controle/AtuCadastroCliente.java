/*
 * Maps one row of atu_cadastro_cliente to a JPA entity: the client's identity (cnpjCliente,
 * codCliente, codParceiro), the new registration data, and the tipo, status and statusEnvio
 * columns. Two fields, listaEmails and numDocumentos, are marked transient, so they travel with
 * the object in memory but are never written to or read from the table. A reloaded entity
 * therefore has them back at their defaults. All access goes through plain getters and setters
 * with no checks.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * A client's request to change its registration (tipo "ALTERACAOC") or documents ("ALTERACAOD"),
 * kept on the device until sent. status "E" or "P" marks it as still to be sent.
 */
@Entity
@Table(name = "atu_cadastro_cliente")
public class AtuCadastroCliente implements Serializable {

    /**
     * id is a primitive int with no generated value, so it must be assigned before persisting; an
     * unset id is 0, and every such instance maps to the same row.
     */
    @Id
    @Column(name = "id_atuCadCliente")
    private int id;
    @Column(name = "cnpj_cliente")
    private String cnpjCliente;
    /**
     * TIMESTAMP keeps the time of day as well as the date; the getter returns the stored Date
     * itself, not a copy.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "criacao")
    private Date criacao;
    @Column(name = "cod_parceiro")
    private String codParceiro;
    @Column(name = "razao_social")
    private String razaoSocial;
    @Column(name = "fantasia")
    private String fantasia;
    @Column(name = "endereco")
    private String endereco;
    @Column(name = "bairro")
    private String bairro;
    @Column(name = "cep")
    private String cep;
    @Column(name = "cidade")
    private String cidade;
    @Column(name = "uf")
    private String uf;
    @Column(name = "fone1")
    private String fone1;
    @Column(name = "fone2")
    private String fone2;
    @Column(name = "email")
    private String email;
    /**
     * Held as a String, so the codes must be compared with equals rather than ==. statusEnvio is a
     * separate column that this class never derives from status.
     */
    @Column(name = "status")
    private String status;
    /**
     * tipo is free text; nothing here restricts it to the two values named above, so any other
     * value is stored as is.
     */
    @Column(name = "tipo")
    private String tipo;
    @Column(name = "cod_cliente")
    private String codCliente;
    /**
     * numEnd is text, so address numbers are kept as entered rather than parsed.
     */
    @Column(name = "num_end")
    private String numEnd;
    /**
     * Boxed, unlike id, so it can be null when the row has no value in id_customer_request.
     */
    @Column(name = "id_customer_request")
    private Integer idCustomerRequest;
    @Column(name = "contato")
    private String contato;
    @Column(name = "celular")
    private String celular;
    @Column(name = "statusEnvio")
    private String statusEnvio;
    /**
     * The e-mails sent along with a registration change.
     */
    @Transient
    private List<AtuEmailCliente> listaEmails;
    /**
     * Counted on the device before a document change is sent.
     */
    @Transient
    private int numDocumentos;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCnpjCliente() {
        return cnpjCliente;
    }

    public void setCnpjCliente(String cnpjCliente) {
        this.cnpjCliente = cnpjCliente;
    }

    public Date getCriacao() {
        return criacao;
    }

    public void setCriacao(Date criacao) {
        this.criacao = criacao;
    }

    public String getCodParceiro() {
        return codParceiro;
    }

    public void setCodParceiro(String codParceiro) {
        this.codParceiro = codParceiro;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public String getFantasia() {
        return fantasia;
    }

    public void setFantasia(String fantasia) {
        this.fantasia = fantasia;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getFone1() {
        return fone1;
    }

    public void setFone1(String fone1) {
        this.fone1 = fone1;
    }

    public String getFone2() {
        return fone2;
    }

    public void setFone2(String fone2) {
        this.fone2 = fone2;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getCodCliente() {
        return codCliente;
    }

    public void setCodCliente(String codCliente) {
        this.codCliente = codCliente;
    }

    public String getNumEnd() {
        return numEnd;
    }

    public void setNumEnd(String numEnd) {
        this.numEnd = numEnd;
    }

    public Integer getIdCustomerRequest() {
        return idCustomerRequest;
    }

    public void setIdCustomerRequest(Integer idCustomerRequest) {
        this.idCustomerRequest = idCustomerRequest;
    }

    public String getContato() {
        return contato;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getStatusEnvio() {
        return statusEnvio;
    }

    public void setStatusEnvio(String statusEnvio) {
        this.statusEnvio = statusEnvio;
    }

    /**
     * Returns the list held in memory. This is null until setListaEmails is called, since the
     * field has no initial value, so a caller must check for null before iterating it.
     */
    public List<AtuEmailCliente> getListaEmails() {
        return listaEmails;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this entity.
     */
    public void setListaEmails(List<AtuEmailCliente> listaEmails) {
        this.listaEmails = listaEmails;
    }

    /**
     * Starts at 0 for a new or reloaded instance, because the transient field is never read from
     * the table.
     */
    public int getNumDocumentos() {
        return numDocumentos;
    }

    public void setNumDocumentos(int numDocumentos) {
        this.numDocumentos = numDocumentos;
    }
}
