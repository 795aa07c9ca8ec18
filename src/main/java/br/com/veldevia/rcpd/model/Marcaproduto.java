/*
 * JPA entity for table marcaproduto: a product brand keyed by a numeric code, with three
 * description strings dsMarca, dsFantasia and dsFabricante; Jackson drops null strings.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "marcaproduto")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Marcaproduto implements Serializable {

    /**
     * Primitive int key, so an instance nobody has set has code 0, and the field always appears in
     * the JSON, unlike the string fields.
     */
    @Id
    @Column(name = "cd_marca")
    private int cdMarca;

    @Column(name = "ds_marca")
    private String dsMarca;

    @Column(name = "ds_fantasia")
    private String dsFantasia;

    @Column(name = "ds_fabricante")
    private String dsFabricante;

    public int getCdMarca() {
        return cdMarca;
    }

    public void setCdMarca(int cdMarca) {
        this.cdMarca = cdMarca;
    }

    public String getDsMarca() {
        return dsMarca;
    }

    public void setDsMarca(String dsMarca) {
        this.dsMarca = dsMarca;
    }

    public String getDsFantasia() {
        return dsFantasia;
    }

    public void setDsFantasia(String dsFantasia) {
        this.dsFantasia = dsFantasia;
    }

    public String getDsFabricante() {
        return dsFabricante;
    }

    public void setDsFabricante(String dsFabricante) {
        this.dsFabricante = dsFabricante;
    }
}
