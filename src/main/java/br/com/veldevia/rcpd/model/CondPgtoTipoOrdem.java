/*
 * JPA entity for table cond_pgto_tipoordem that maps a condition code, used as the manually
 * assigned key, to a tp_ordem value, with null properties left out of JSON.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "cond_pgto_tipoordem")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CondPgtoTipoOrdem implements Serializable {

    @Column(name = "cd_condicao")
    @Id
    private String cdCondicao;
    @Column(name = "tp_ordem")
    private String tpOrdem;

    public String getCdCondicao() {
        return cdCondicao;
    }

    public void setCdCondicao(String cdCondicao) {
        this.cdCondicao = cdCondicao;
    }

    public String getTpOrdem() {
        return tpOrdem;
    }

    public void setTpOrdem(String tpOrdem) {
        this.tpOrdem = tpOrdem;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing classes means a subclass instance is never equal to an instance of this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CondPgtoTipoOrdem other = (CondPgtoTipoOrdem) obj;
        // Objects.equals is null-safe. Unlike the other entities here, equality also needs the
        // same tp_ordem, not just the same key.
        if (!Objects.equals(this.cdCondicao, other.cdCondicao)) {
            return false;
        }
        if (!Objects.equals(this.tpOrdem, other.tpOrdem)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A constant hash keeps the contract with equals whatever the fields hold. Every instance
        // lands in the same bucket, so hash-based collections rely on equals for each lookup.
        return 7;
    }
}
