/*
 * Maps a row of transporte_tempo to a JPA entity holding cdItinerario, cdZonaorigem, cdZonadestino
 * and a qtDias count, keyed by idTransportetempo. Equality and hashing rest on that key alone.
 * Jackson omits null properties from JSON.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "transporte_tempo")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TransporteTempo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Column(name = "cd_itinerario")
    private String cdItinerario;
    @Column(name = "cd_zonadestino")
    private String cdZonadestino;
    @Column(name = "cd_zonaorigem")
    private String cdZonaorigem;
    @Column(name = "qt_dias")
    private Integer qtDias;
    /**
     * No generated-value strategy is declared, so the caller has to set this key before
     * persisting; JPA will not assign it.
     */
    @Column(name = "id_transportetempo")
    @Id
    private Long idTransportetempo;

    public TransporteTempo() {
    }

    public TransporteTempo(Long idTransportetempo) {
        this.idTransportetempo = idTransportetempo;
    }

    public Long getIdTransportetempo() {
        return idTransportetempo;
    }

    public void setIdTransportetempo(Long idTransportetempo) {
        this.idTransportetempo = idTransportetempo;
    }

    public String getCdItinerario() {
        return cdItinerario;
    }

    public void setCdItinerario(String cdItinerario) {
        this.cdItinerario = cdItinerario;
    }

    public String getCdZonaorigem() {
        return cdZonaorigem;
    }

    public void setCdZonaorigem(String cdZonaorigem) {
        this.cdZonaorigem = cdZonaorigem;
    }

    public String getCdZonadestino() {
        return cdZonadestino;
    }

    public void setCdZonadestino(String cdZonadestino) {
        this.cdZonadestino = cdZonadestino;
    }

    public Integer getQtDias() {
        return qtDias;
    }

    public void setQtDias(Integer qtDias) {
        this.qtDias = qtDias;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Seeds 1 and multiplies by 31 before adding the key's hash. A null key gives 31, and id 5
        // gives 31 + 5 = 36, since a Long hashes small non-negative values to themselves.
        result = prime * result + ((idTransportetempo == null) ? 0 : idTransportetempo.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match excludes subclasses. Past that, two null keys compare equal;
        // otherwise the Long values must match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        TransporteTempo other = (TransporteTempo) obj;
        if (idTransportetempo == null) {
            if (other.idTransportetempo != null) {
                return false;
            }
        } else if (!idTransportetempo.equals(other.idTransportetempo)) {
            return false;
        }
        return true;
    }
   
}
