/*
 * Maps one record of the transmissoes table, keyed by an Integer codigo, with a partner code, a
 * timestamp, a remote IP held as text and a one-character transmission type. The constructors let
 * callers set the key alone, or the key plus the three columns declared non-optional. Equality and
 * hashing look only at codigo.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "transmissoes")
public class Transmissoes implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * codigo, parceiro and datahora are the three columns declared non-optional. The
     * three-argument constructor sets exactly these.
     */
    @Basic(optional = false)
    @Column(name = "codigo")
    @Id
    private Integer codigo;
    @Basic(optional = false)
    @Column(name = "parceiro")
    private String parceiro;
    @Basic(optional = false)
    @Column(name = "datahora")
    @Temporal(TemporalType.TIMESTAMP)
    private Date datahora;
    @Column(name = "ipremoto")
    private String ipremoto;
    /**
     * The Character wrapper, unlike a primitive char, lets this column stay null.
     */
    @Column(name = "tipotransmissao")
    private Character tipotransmissao;

    public Transmissoes() {
    }

    public Transmissoes(Integer codigo) {
        this.codigo = codigo;
    }

    /**
     * ipremoto and tipotransmissao stay null until set.
     */
    public Transmissoes(Integer codigo, String parceiro, Date datahora) {
        this.codigo = codigo;
        this.parceiro = parceiro;
        this.datahora = datahora;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getParceiro() {
        return parceiro;
    }

    public void setParceiro(String parceiro) {
        this.parceiro = parceiro;
    }

    public Date getDatahora() {
        return datahora;
    }

    public void setDatahora(Date datahora) {
        this.datahora = datahora;
    }

    public String getIpremoto() {
        return ipremoto;
    }

    public void setIpremoto(String ipremoto) {
        this.ipremoto = ipremoto;
    }

    public Character getTipotransmissao() {
        return tipotransmissao;
    }

    public void setTipotransmissao(Character tipotransmissao) {
        this.tipotransmissao = tipotransmissao;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Integer's hash is its own value, so codigo 42 hashes to 42. A null codigo hashes to 0,
        // the same as codigo 0, but equals still tells those two apart.
        hash += (codigo != null ? codigo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Transmissoes)) {
            return false;
        }
        Transmissoes other = (Transmissoes) object;
        if ((this.codigo == null && other.codigo != null) || (this.codigo != null && !this.codigo.equals(other.codigo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Only the key appears, for example "controle.Transmissoes[42]".
        return "controle.Transmissoes[" + codigo + "]";
    }
    
}
