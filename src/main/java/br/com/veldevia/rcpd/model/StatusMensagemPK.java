/*
 * Holds a two-part key, numero plus sequencia, with value equality over both parts and a hash that
 * adds them together.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Basic;

public class StatusMensagemPK implements Serializable {

    @Basic
    private Integer numero;
    
    @Basic
    private Integer sequencia;

    public StatusMensagemPK() {
    }

    /**
     * Boxes the two int arguments, so a key built this way never has null parts.
     */
    public StatusMensagemPK(int numero, int sequencia) {
        this.numero = new Integer(numero);
        this.sequencia = new Integer(sequencia);
    }

    public Integer getNumero() {
        return numero;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    public Integer getSequencia() {
        return sequencia;
    }

    public void setSequencia(Integer sequencia) {
        this.sequencia = sequencia;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        // Using getClass rather than instanceof means a subclass instance never equals a
        // StatusMensagemPK.
        if (getClass() != o.getClass())
            return false;
        StatusMensagemPK pk = (StatusMensagemPK)o;
        if (this.numero != pk.numero && (this.numero == null || ! this.numero.equals(pk.numero)))
            return false;
        if (this.sequencia != pk.sequencia && (this.sequencia == null || !this.sequencia.equals(pk.sequencia)))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        result = (numero != null ? numero.hashCode() : 0);
        // Adds 89 to the sum of both hashes. Numero 2 and sequencia 5 give 89 + 2 + 5 = 96, and
        // numero 5 with sequencia 2 gives the same 96, so swapped keys share a hash but still
        // differ under equals.
        result = 89 + result + (sequencia != null ? sequencia.hashCode() : 0);
        return result;
    }

}
