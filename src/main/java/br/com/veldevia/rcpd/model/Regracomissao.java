/*
 * Maps a row of the regracomissao table to a rule with an integer code as identifier and a text
 * description. When written as JSON, null fields are left out. Identity depends on the code alone.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Table(name = "regracomissao")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Entity
public class Regracomissao implements Serializable {

    @Id
    @Column(name = "cd_regra")
    private Integer cdRegra;
    @Column(name = "ds_regra")
    private String dsRegra;

    /**
     * No-argument constructor, which JPA needs to create instances when it loads rows.
     */
    public Regracomissao() {
    }

    public Regracomissao(Integer cdRegra) {
        this.cdRegra = cdRegra;
    }

    public Integer getCdRegra() {
        return cdRegra;
    }

    public void setCdRegra(Integer cdRegra) {
        this.cdRegra = cdRegra;
    }

    public String getDsRegra() {
        return dsRegra;
    }

    public void setDsRegra(String dsRegra) {
        this.dsRegra = dsRegra;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null code hashes to 0; otherwise Integer's hash is its own value, so code 12 gives 12.
        hash += (cdRegra != null ? cdRegra.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Regracomissao)) {
            return false;
        }
        Regracomissao other = (Regracomissao) object;
        // Only the code is compared, and two instances with null codes count as equal.
        if ((this.cdRegra == null && other.cdRegra != null) || (this.cdRegra != null && !this.cdRegra.equals(other.cdRegra))) {
            return false;
        }
        return true;
    }
}
