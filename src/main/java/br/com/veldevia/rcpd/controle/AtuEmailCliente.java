/*
 * Maps a row of atu_email_cliente holding one e-mail contact for a client: contact type, address,
 * note, default marker, two customer-request numbers and a required creation timestamp. The key is
 * the triple id, idAtuCadastroCliente and cnpjCliente. It is declared through AtuEmailClientePK as
 * the id class, whose field names and types match the three @Id fields here. equals and hashCode
 * look only at that same triple, so instances sharing a key compare equal regardless of contact
 * details.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "atu_email_cliente")
@IdClass(AtuEmailClientePK.class)
public class AtuEmailCliente implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive key parts default to 0, so a new instance with unset ids has the key (0, 0, null).
     */
    @Id
    @Column(name="id_atu_cadastro_cliente")
    private int idAtuCadastroCliente;

    @Id
    @Column(name = "cnpj_cliente")
    private String cnpjCliente;

    @Id
    @Column(name = "id")
    private int id;

    /**
     * This field is non-optional, so criacao must be set before persisting.
     */
    @Basic(optional = false)
    @Column(name = "criacao")
    @Temporal(TemporalType.TIMESTAMP)
    private Date criacao;

    @Column(name = "tipo_contato")
    private String tipoContato;

    @Column(name = "email")
    private String email;

    @Column(name = "observacao")
    private String observacao;

    @Column(name = "st_default")
    private String stDefault;

    @Column(name = "customer_request_id")
    private Integer customerRequestId;

    @Column(name = "customer_request_contacts")
    private Integer customerRequestContacts;

    public AtuEmailCliente() {
    }

    @Override
	public boolean equals(Object obj) {
		// Returns true at once for the same reference, then requires an exact class match, so a
		// subclass instance never compares equal.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AtuEmailCliente other = (AtuEmailCliente) obj;
		if (id != other.id)
			return false;
		if (idAtuCadastroCliente != other.idAtuCadastroCliente)
			return false;
		// Two null CNPJs count as equal here.
		if (cnpjCliente == null) {
			if (other.cnpjCliente != null)
				return false;
		} else if (!cnpjCliente.equals(other.cnpjCliente))
			return false;
		return true;
	}

	public String getCnpjCliente() {
        return cnpjCliente;
    }

    public Date getCriacao() {
        return criacao;
    }

    public Integer getCustomerRequestContacts() {
        return customerRequestContacts;
    }

    public Integer getCustomerRequestId() {
        return customerRequestId;
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public int getIdAtuCadastroCliente() {
        return idAtuCadastroCliente;
    }

    public String getObservacao() {
        return observacao;
    }

    public String getStDefault() {
        return stDefault;
    }

    public String getTipoContato() {
        return tipoContato;
    }

    @Override
	public int hashCode() {
		// For example, id 1, idAtuCadastroCliente 2 and a null CNPJ give 87+1 = 88, then 29*88+2 =
		// 2554, then 29*2554+0 = 74066.
		final int prime = 29;
		int result = 87 + id;
		result = prime * result + idAtuCadastroCliente;
		result = prime * result + (cnpjCliente != null ? cnpjCliente.hashCode() : 0);
		return result;
	}

	public void setCnpjCliente(String cnpjCliente) {
        this.cnpjCliente = cnpjCliente;
    }

    public void setCriacao(Date criacao) {
        this.criacao = criacao;
    }

    public void setCustomerRequestContacts(Integer customerRequestContacts) {
        this.customerRequestContacts = customerRequestContacts;
    }

    public void setCustomerRequestId(Integer customerRequestId) {
        this.customerRequestId = customerRequestId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdAtuCadastroCliente(int idAtuCadastroCliente) {
        this.idAtuCadastroCliente = idAtuCadastroCliente;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public void setStDefault(String stDefault) {
        this.stDefault = stDefault;
    }

    public void setTipoContato(String tipoContato) {
        this.tipoContato = tipoContato;
    }

}
