/*
 * Maps one row of mensagem_rcpd to a JPA entity holding a notice's text, title, button label,
 * display flags, validity window and uf. Only storage is here: this class computes nothing from
 * the flags or dates. Any decision on whether to show a notice has to be made from what the
 * getters return.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A notice from the company shown at start-up. The flags exibirCampo, ativo and avisoUnico hold
 * "S" or "N"; the notice shows only between vigenciaInicial and vigenciaFinal when they are set.
 */
@Entity
@Table(name = "mensagem_rcpd")
public class MensagemRcpd implements Serializable {

    /**
     * codMensagem is the key and has no generated value, so it must be set before persisting; a
     * new instance holds 0.
     */
    @Id
    @Column(name = "cod_mensagem")
    private int codMensagem;
    @Column(name = "texto")
    private String texto;
    @Column(name = "titulo")
    private String titulo;
    @Column(name = "label_botao")
    private String labelBotao;
    /**
     * The three flags are Strings, not booleans, so a test must compare with "S" by equals; a null
     * or any other value is simply not "S".
     */
    @Column(name = "exibir_campo")
    private String exibirCampo;
    @Column(name = "ativo")
    private String ativo;
    @Column(name = "aviso_unico")
    private String avisoUnico;
    /**
     * Both bounds are TIMESTAMP columns and keep the time of day. Either may be null, and the
     * getters return the stored Date itself.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "vigencia_inicial")
    private Date vigenciaInicial;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "vigencia_final")
    private Date vigenciaFinal;
    /**
     * uf is plain text with no link to another entity.
     */
    @Column(name = "uf")
    private String uf;

    public int getCodMensagem() {
        return codMensagem;
    }

    public void setCodMensagem(int codMensagem) {
        this.codMensagem = codMensagem;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getLabelBotao() {
        return labelBotao;
    }

    public void setLabelBotao(String labelBotao) {
        this.labelBotao = labelBotao;
    }

    public String getExibirCampo() {
        return exibirCampo;
    }

    public void setExibirCampo(String exibirCampo) {
        this.exibirCampo = exibirCampo;
    }

    public String getAtivo() {
        return ativo;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
    }

    public String getAvisoUnico() {
        return avisoUnico;
    }

    public void setAvisoUnico(String avisoUnico) {
        this.avisoUnico = avisoUnico;
    }

    public Date getVigenciaInicial() {
        return vigenciaInicial;
    }

    public void setVigenciaInicial(Date vigenciaInicial) {
        this.vigenciaInicial = vigenciaInicial;
    }

    public Date getVigenciaFinal() {
        return vigenciaFinal;
    }

    public void setVigenciaFinal(Date vigenciaFinal) {
        this.vigenciaFinal = vigenciaFinal;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }
}
