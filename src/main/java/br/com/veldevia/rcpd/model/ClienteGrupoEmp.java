/*
 * JPA entity for table clientegrupoemp whose identity is the pair nr_cnpj_ori and nr_cnpj_des,
 * declared through ClienteGrupoEmpPK as its id class. Both key fields must keep the same names and
 * String type as the fields in ClienteGrupoEmpPK. tp_cliente and ds_obs are plain columns. equals
 * and hashCode look only at the key pair.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

@Entity
@IdClass(ClienteGrupoEmpPK.class)
@Table(name = "clientegrupoemp")
public class ClienteGrupoEmp implements Serializable {
    private static final long serialVersionUID = 1L;

    @Column(name = "ds_obs")
    private String dsObs;
    /**
     * This field and nrCnpjOri together form the key, so a lookup by id needs a ClienteGrupoEmpPK
     * carrying both values.
     */
    @Column(name = "nr_cnpj_des")
    @Id
    private String nrCnpjDes;
    @Column(name = "nr_cnpj_ori")
    @Id
    private String nrCnpjOri;
    @Column(name = "tp_cliente")
    private String tpCliente;

    public String getNrCnpjOri() {
        return nrCnpjOri;
    }

    public void setNrCnpjOri(String nrCnpjOri) {
        this.nrCnpjOri = nrCnpjOri;
    }

    public String getNrCnpjDes() {
        return nrCnpjDes;
    }

    public void setNrCnpjDes(String nrCnpjDes) {
        this.nrCnpjDes = nrCnpjDes;
    }

    public String getTpCliente() {
        return tpCliente;
    }

    public void setTpCliente(String tpCliente) {
        this.tpCliente = tpCliente;
    }

    public String getDsObs() {
        return dsObs;
    }

    public void setDsObs(String dsObs) {
        this.dsObs = dsObs;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // The origin is mixed in before the destination with multiplier 47, so swapping the two
        // values usually changes the hash. A null field adds 0.
        hash = 47 * hash + (this.nrCnpjOri != null ? this.nrCnpjOri.hashCode() : 0);
        hash = 47 * hash + (this.nrCnpjDes != null ? this.nrCnpjDes.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The check needs the exact same class rather than instanceof, so an instance of a
        // subclass never equals a plain ClienteGrupoEmp.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ClienteGrupoEmp other = (ClienteGrupoEmp) obj;
        // Two null origins count as equal, while a null against a value returns false.
        if ((this.nrCnpjOri == null) ? (other.nrCnpjOri != null) : !this.nrCnpjOri.equals(other.nrCnpjOri)) {
            return false;
        }
        if ((this.nrCnpjDes == null) ? (other.nrCnpjDes != null) : !this.nrCnpjDes.equals(other.nrCnpjDes)) {
            return false;
        }
        return true;
    }
}
