/*
 * Serves as the key class of TelevendedorEvento: it compares and hashes the event id and user code
 * pair, which is how JPA tells participation rows apart. Its field names and columns match the
 * entity's two @Id fields.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TelevendedorEventoPK implements Serializable {

    @Column(name = "id_evento")
    private Integer idEvento;
    @Column(name = "cod_usuario")
    private Integer codUsuario;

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

    @Override
    public int hashCode() {
        // Integer.hashCode is the value itself and null gives 0, so event 1 with user 2 hashes to
        // 31*(31*7+1)+2 = 31*218+2 = 6760.
        int hash = 7;
        hash = 31 * hash + Objects.hashCode(this.idEvento);
        hash = 31 * hash + Objects.hashCode(this.codUsuario);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // getClass, not instanceof, so only exact TelevendedorEventoPK instances can be equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final TelevendedorEventoPK other = (TelevendedorEventoPK) obj;
        // Objects.equals treats two null parts as equal, so two keys with nothing set are equal.
        return Objects.equals(this.idEvento, other.idEvento)
                && Objects.equals(this.codUsuario, other.codUsuario);
    }

}
