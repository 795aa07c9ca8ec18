/*
 * Maps one row of the controle_parceiros table to a JPA entity keyed by codparceiro, with a getter
 * and setter per column and no logic of its own. A persistence provider reads and writes each
 * field through the column named in its annotation. A field can therefore be renamed freely, but
 * changing a name string changes which column the field binds to.
 */
package br.com.veldevia.rcpd.controle;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;

/**
 * No equals or hashCode is defined, so two instances compare by object identity even when they
 * hold the same codigo.
 */
@Entity
@Table(name="controle_parceiros")
public class ControleParceiro {

    /**
     * This key has no generator, so codigo must be set before the entity is persisted.
     */
    @Id
    @Column(name = "codparceiro")
    private Integer codigo;
    
    /**
     * TIMESTAMP keeps both the date and the time of day when the value is stored.
     */
    @Column(name = "data_token_senha")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date dataTokenSenha;
  
    @Column(name = "login")
    private String login;
    
    @Column(name = "numatendimento")
    private Integer numAtendimento;
    
    @Column(name = "numpedido")
    private Integer numPedido;
    
    @Column(name = "password")
    private String password;
    
    @Column(name = "senha")
    private String senha;
    
    @Column(name = "seq_atu_doc")
    private Integer seqAtuDoc;
    
    @Column(name = "token_alteracao_senha")
    private Integer tokenAlteracaoSenha;
    
    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public Integer getNumAtendimento() {
        return numAtendimento;
    }

    public void setNumAtendimento(Integer numAtendimento) {
        this.numAtendimento = numAtendimento;
    }

    public Integer getNumPedido() {
        return numPedido;
    }

    public void setNumPedido(Integer numPedido) {
        this.numPedido = numPedido;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getSeqAtuDoc() {
        return seqAtuDoc;
    }

    public void setSeqAtuDoc(Integer seqAtuDoc) {
        this.seqAtuDoc = seqAtuDoc;
    }

    public Integer getTokenAlteracaoSenha() {
        return tokenAlteracaoSenha;
    }

    public void setTokenAlteracaoSenha(Integer tokenAlteracaoSenha) {
        this.tokenAlteracaoSenha = tokenAlteracaoSenha;
    }

    public Date getDataTokenSenha() {
        return dataTokenSenha;
    }

    public void setDataTokenSenha(Date dataTokenSenha) {
        this.dataTokenSenha = dataTokenSenha;
    }
}
