/*
 * Maps one row of televendedorevento, linking a telesales user to an event. The pair of event id
 * and user code is the key, with TelevendedorEventoPK as the id class, so one user appears at most
 * once per event. The user's name is copied into the row.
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
 * A telesales user taking part in a commercial event.
 */
@Entity
@IdClass(TelevendedorEventoPK.class)
@Table(name = "televendedorevento")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TelevendedorEvento implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id_evento")
    private Integer idEvento;
    @Id
    @Column(name = "cod_usuario")
    private Integer codUsuario;
    /**
     * The name is stored in this row itself, so it is read without loading any user entity.
     */
    @Column(name = "nome_usuario")
    private String nomeUsuario;

    public Integer getIdEvento() {
        return idEvento;
    }

    public void setIdEvento(Integer idEvento) {
        this.idEvento = idEvento;
    }

    public Integer getCodUsuario() {
        return codUsuario;
    }

    public void setCodUsuario(Integer codUsuario) {
        this.codUsuario = codUsuario;
    }

    public String getNomeUsuario() {
        return nomeUsuario;
    }

    public void setNomeUsuario(String nomeUsuario) {
        this.nomeUsuario = nomeUsuario;
    }

}
