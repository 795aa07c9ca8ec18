/*
 * JPA entity for table estado, one row per UF keyed by the est_uf string, carrying the state name,
 * several double rates, a price-table code and a despesa acessoria value; Jackson serializes it
 * without null properties.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "estado")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Estado implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "est_uf")
    private String uf;
    @Column(name = "est_nome")
    private String nome;
    /**
     * The four numeric columns are primitive double, so they cannot hold a NULL column value, and
     * unlike the Float fields of EstadoST they always appear in the JSON, as 0.0 at least.
     */
    @Column(name = "est_aliquota")
    private double aliquota;
    @Column(name = "est_aliquotagenerico")
    private double aliquotaGenerico;
    @Column(name = "est_descontocomissao")
    private double descontoComissao;
    /**
     * Only the code of a price table, as a string; it is not a mapped relation, so nothing loads
     * the table itself from here.
     */
    @Column(name = "est_tabelapreco")
    private String tabelaPreco;
    /**
     * The Java name keeps the column's prefix and lower-case spelling, and Jackson derives the
     * property from the getter, so the JSON key is estDespesaacessoria.
     */
    @Column(name = "est_despesaacessoria")
    private double estDespesaacessoria;

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public double getAliquota() {
        return aliquota;
    }

    public void setAliquota(double aliquota) {
        this.aliquota = aliquota;
    }

    public double getAliquotaGenerico() {
        return aliquotaGenerico;
    }

    public void setAliquotaGenerico(double aliquotaGenerico) {
        this.aliquotaGenerico = aliquotaGenerico;
    }

    public double getDescontoComissao() {
        return descontoComissao;
    }

    public void setDescontoComissao(double descontoComissao) {
        this.descontoComissao = descontoComissao;
    }

    public String getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(String tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    public double getEstDespesaacessoria() {
        return estDespesaacessoria;
    }

    public void setEstDespesaacessoria(double estDespesaacessoria) {
        this.estDespesaacessoria = estDespesaacessoria;
    }

}
