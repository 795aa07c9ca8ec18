/*
 * JPA entity for table mensagem that holds one message and its status history. The status list is
 * a one-to-many link joined on the numero column of the status rows, with every cascade type, so
 * persisting, merging or removing a message does the same to its statuses. addStatus builds the
 * history and getStatusAtual picks its latest entry. Equality and hash rest on numero, so a
 * message keeps its place in a set while its other fields change.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A message between a sales rep and a support contact. orientacao is "R" for one written on the
 * device, "U" for one received; emissor and destinatario hold codes as strings.
 */
@Entity
@Table(name = "mensagem")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Mensagem implements Serializable {

    /**
     * Primitive long key: a new instance has numero 0 until it is set, and two such unset
     * instances compare equal.
     */
    @Id
    @Column(name = "numero")
    private long numero;

    @Column(name = "orientacao")
    private String orientacao;

    @Column(name = "emissor")
    private String emissor;

    @Column(name = "destinatario")
    private String destinatario;

    @Column(name = "assunto")
    private String assunto;

    @Column(name = "mensagem")
    private String mensagem;

    /**
     * No mappedBy, so the message side owns the link, and the provider writes each status row's
     * numero from this message's key.
     */
    @OneToMany(cascade = {CascadeType.ALL})
    @JoinColumn(name = "numero", referencedColumnName = "numero")
    private List<StatusMensagem> status;

    public long getNumero() {
        return numero;
    }

    public void setNumero(long numero) {
        this.numero = numero;
    }

    public String getOrientacao() {
        return orientacao;
    }

    public void setOrientacao(String orientacao) {
        this.orientacao = orientacao;
    }

    public String getEmissor() {
        return emissor;
    }

    public void setEmissor(String emissor) {
        this.emissor = emissor;
    }

    public String getDestinatario() {
        return destinatario;
    }

    public void setDestinatario(String destinatario) {
        this.destinatario = destinatario;
    }

    public String getAssunto() {
        return assunto;
    }

    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public List<StatusMensagem> getStatus() {
        return status;
    }

    public void setStatus(List<StatusMensagem> status) {
        this.status = status;
    }

    /**
     * Appends to the history, creating the list on first use.
     */
    public void addStatus(StatusMensagem sta) {
        // Creating the list lazily lets addStatus work on a message that was built or read from
        // JSON without one.
        if (status == null) {
            status = new ArrayList<StatusMensagem>();
        }
        status.add(sta);
    }

    /**
     * The status with the highest sequencia (the last such one added), or null with no history.
     */
    @JsonIgnore
    public StatusMensagem getStatusAtual() {
        // The @JsonIgnore above keeps this derived value out of the JSON, so it is not sent next
        // to the list it comes from.
        StatusMensagem atual = null;
        if (status != null) {
            for (StatusMensagem s : status) {
                // Using >= rather than > lets a later entry replace an earlier one with the same
                // sequencia; sequences 1, 3, 3 pick the second 3, and list order otherwise does
                // not matter.
                if (atual == null || s.getSequencia() >= atual.getSequencia()) {
                    atual = s;
                }
            }
        }
        return atual;
    }

    /**
     * Equality is by numero alone.
     */
    @Override
    public boolean equals(Object object) {
        // instanceof also rejects null, so no separate null check is needed; an instance of a
        // subclass with the same numero also counts as equal.
        if (!(object instanceof Mensagem)) {
            return false;
        }
        return numero == ((Mensagem) object).numero;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, as Long.hashCode does; numero 5 gives 5, and
        // numero 2^32 gives 1.
        return (int) (numero ^ (numero >>> 32));
    }
}
