/*
 * Maps one row of condicaoPagamento to a JPA entity and links it to its installment rows (Parcela)
 * and rule rows (CondPgtoRegra) through one-to-many relations.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "condicaoPagamento")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CondicaoPagamento implements Serializable {

    @Id
    @Column(name = "codigo")
    private String codigo;

    @Column(name = "descricao")
    private String descricao;

    /**
     * "S" when the condition is offered on the device.
     */
    @Column(name = "enviaPocket")
    private String enviaPocket;

    /**
     * A primitive int, so it is 0 on a new instance and is never null.
     */
    @Column(name = "dias")
    private int dias;

    /**
     * With a join column and no mappedBy, the foreign key cpp_codigo lives in Parcela's table and
     * holds this codigo. No cascade is declared, so saving the condition does not save its Parcela
     * rows. A one-to-many relation loads lazily by default.
     */
    @OneToMany
    @JoinColumn(name = "cpp_codigo")
    private List<Parcela> parcelas;

    /**
     * The same pattern, keyed by cd_condicao in CondPgtoRegra's table.
     */
    @OneToMany
    @JoinColumn(name = "cd_condicao")
    private List<CondPgtoRegra> condPgtoRegras;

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

    public String getEnviaPocket() {
        return enviaPocket;
    }

    public void setEnviaPocket(String enviaPocket) {
        this.enviaPocket = enviaPocket;
    }

    public int getDias() {
        return dias;
    }

    public void setDias(int dias) {
        this.dias = dias;
    }

    public List<Parcela> getParcelas() {
        return parcelas;
    }

    public void setParcelas(List<Parcela> parcelas) {
        this.parcelas = parcelas;
    }

    public List<CondPgtoRegra> getCondPgtoRegras() {
        return condPgtoRegras;
    }

    public void setCondPgtoRegras(List<CondPgtoRegra> condPgtoRegras) {
        this.condPgtoRegras = condPgtoRegras;
    }
}
