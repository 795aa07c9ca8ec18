/*
 * Maps a row of table centros, keyed by the string cen_codigo, with a name, a charging type, a
 * nullable broker flag and a transport zone. Equality and hashing use codigo alone, and Jackson
 * omits null properties when it writes an instance to JSON.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "centros")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Centro implements Serializable {

    @Id
    @Column(name = "cen_codigo")
    private String codigo;
    
    @Column(name = "cen_nome")
    private String descricao;
    
    @Column(name = "cen_cobranca")
    private String tipoCobranca;
    
    /**
     * Declared as Boolean rather than boolean so that a null column value can be kept as null
     * instead of becoming false.
     */
    @Column(name = "cen_broker")
    private Boolean broker;
    
    @Column(name = "cen_zonatransporte")
    private String zonaTransporte;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getTipoCobranca() {
        return tipoCobranca;
    }

    public void setTipoCobranca(String tipoCobranca) {
        this.tipoCobranca = tipoCobranca;
    }

    /**
     * getClass comparison means a subclass instance never equals a Centro, even when both have the
     * same codigo.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Centro other = (Centro) obj;
        // Two null codigos count as equal, while null against non-null does not.
        if ((this.codigo == null) ? (other.codigo != null) : !this.codigo.equals(other.codigo)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes 17 * 7 plus codigo's hash: 119 for a null codigo, or 119 plus String.hashCode
        // otherwise.
        int hash = 7;
        hash = 17 * hash + (this.codigo != null ? this.codigo.hashCode() : 0);
        return hash;
    }

    public Boolean getBroker() {
        return broker;
    }

    public void setBroker(Boolean broker) {
        this.broker = broker;
    }

    public String getZonaTransporte() {
        return zonaTransporte;
    }

    public void setZonaTransporte(String zonaTransporte) {
        this.zonaTransporte = zonaTransporte;
    }
}
