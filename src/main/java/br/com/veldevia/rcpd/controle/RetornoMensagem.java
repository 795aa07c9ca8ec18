/*
 * Maps a row of retorno_mensagem identified by the pair codMensagem and codRepresentante. JPA
 * matches these fields by name and type against RetornoMensagemPK through @IdClass. The entity
 * defines no equals or hashCode of its own, so in memory its instances compare by reference.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "retorno_mensagem")
@IdClass(RetornoMensagemPK.class)
public class RetornoMensagem implements Serializable {

    /**
     * Because this is a primitive int, an unset message code reads as 0, never null.
     */
    @Id
    @Column(name = "cod_mensagem")
    private int codMensagem;
    @Id
    @Column(name = "cod_representante")
    private String codRepresentante;
    @Column(name = "retorno")
    private String retorno;
    /**
     * Stored as a full timestamp, so both date and time of day are kept.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "criacao")
    private Date criacao;

    public int getCodMensagem() {
        return codMensagem;
    }

    public void setCodMensagem(int codMensagem) {
        this.codMensagem = codMensagem;
    }

    public String getCodRepresentante() {
        return codRepresentante;
    }

    public void setCodRepresentante(String codRepresentante) {
        this.codRepresentante = codRepresentante;
    }

    public String getRetorno() {
        return retorno;
    }

    public void setRetorno(String retorno) {
        this.retorno = retorno;
    }

    public Date getCriacao() {
        return criacao;
    }

    public void setCriacao(Date criacao) {
        this.criacao = criacao;
    }
}
