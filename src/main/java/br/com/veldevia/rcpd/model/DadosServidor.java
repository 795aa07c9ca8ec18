/*
 * JPA entity and Jackson bean that holds the server's date-time as a raw string, in table
 * dadosServidor, where that string is itself the primary key.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The server's date-time, kept as the string it sends; readers parse its "yyyy-MM-dd" start.
 */
@Entity
@Table(name = "dadosServidor")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DadosServidor implements Serializable {

    @Id
    @Column(name = "dataHoraServidor")
    private String dataHoraServidor;

    public String getDataHoraServidor() {
        return dataHoraServidor;
    }

    public void setDataHoraServidor(String dataHoraServidor) {
        this.dataHoraServidor = dataHoraServidor;
    }
}
