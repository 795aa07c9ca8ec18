/*
 * Maps an audit row in the auditoria table, recording a representative code, order number,
 * date-time text, description and device IMEI. The id comes from the database sequence
 * auditoria_seq through the nextId generator. Identity in equals and hashCode rests only on id.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "auditoria")
@SequenceGenerator (name="nextId", allocationSize=1, sequenceName="auditoria_seq")
public class Auditoria implements Serializable {
    private static final long serialVersionUID = 1L;

    // The id is assigned when the entity is persisted, so it is null on a new instance unless set
    // through the Integer constructor or setId.
    @Id
    @GeneratedValue(generator="nextId")
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;

    @Column(name = "cod_repre")
    private String codRepre;

    @Column(name = "num_pedido")
    private String numPedido;

    // The date and time are kept as plain text, so ordering and parsing are left to callers.
    @Column(name = "data_hora")
    private String dataHora;

    @Column(name = "descricao")
    private String descricao;

    @Column(name = "imei")
    private String imei;

    public Auditoria() {
    }

    public Auditoria(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCodRepre() {
        return codRepre;
    }

    public void setCodRepre(String codRepre) {
        this.codRepre = codRepre;
    }

    public String getNumPedido() {
        return numPedido;
    }

    public void setNumPedido(String numPedido) {
        this.numPedido = numPedido;
    }

    public String getDataHora() {
        return dataHora;
    }

    public void setDataHora(String dataHora) {
        this.dataHora = dataHora;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Auditoria)) {
            return false;
        }
        Auditoria other = (Auditoria) object;
        // Two instances with null ids pass this check and compare equal, because it only fails on
        // a mismatch.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.veldevia.rcpd.controle.Auditoria[ id=" + id + " ]";
    }

}
