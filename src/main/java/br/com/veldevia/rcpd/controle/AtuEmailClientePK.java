/*
 * Composite key value for AtuEmailCliente. It holds the same three fields, id,
 * idAtuCadastroCliente and cnpjCliente, under matching column names, so the provider can build and
 * compare keys for lookups. equals checks all three fields and treats two null CNPJs as equal,
 * while hashCode adds the three together.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class AtuEmailClientePK implements Serializable {

    @Basic(optional = false)
    @Column(name = "id")
    private int id;

    @Basic(optional = false)
    @Column(name="id_atu_cadastro_cliente")
    private int idAtuCadastroCliente;

    @Basic(optional = false)
    @Column(name = "cnpj_cliente")
    private String cnpjCliente;

    public AtuEmailClientePK() {
    }

    public int getId() {
        return id;
    }

    /**
     * The argument order is id, then idAtuCadastroCliente, then the CNPJ. Swapping the two ints
     * still compiles without error.
     */
    public AtuEmailClientePK(int id, int idAtuCadastroCliente, String cnpjCliente) {
        this.id = id;
        this.idAtuCadastroCliente = idAtuCadastroCliente;
        this.cnpjCliente = cnpjCliente;
    }

    public String getCnpjCliente() {
        return cnpjCliente;
    }

    public int getIdAtuCadastroCliente() {
        return idAtuCadastroCliente;
    }

    @Override
    public int hashCode() {
        // This is a plain sum, so swapping id and idAtuCadastroCliente gives the same hash: (1, 2,
        // null) and (2, 1, null) both give 3, while equals still tells them apart.
        int hash = 0;
        hash += (int) id;
        hash += (int) idAtuCadastroCliente;
        hash += (cnpjCliente != null ? cnpjCliente.hashCode() : 0);

        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
			return true;
		if (object == null)
			return false;
		if (getClass() != object.getClass())
			return false;
		AtuEmailClientePK other = (AtuEmailClientePK) object;
		if (id != other.id)
			return false;
		if (idAtuCadastroCliente != other.idAtuCadastroCliente)
			return false;
		if (cnpjCliente == null) {
			if (other.cnpjCliente != null)
				return false;
		} else if (!cnpjCliente.equals(other.cnpjCliente))
			return false;
		return true;
    }

    public void setCnpjCliente(String cnpjCliente) {
        this.cnpjCliente = cnpjCliente;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdAtuCadastroCliente(int idAtuCadastroCliente) {
        this.idAtuCadastroCliente = idAtuCadastroCliente;
    }

    @Override
    public String toString() {
        return "br.com.veldevia.rcpd.controle.AtuEmailClientePK[ id=" + id + ", idAtuCadastroCliente=" + idAtuCadastroCliente + ", cnpjCliente=" + cnpjCliente + " ]";
    }

}
