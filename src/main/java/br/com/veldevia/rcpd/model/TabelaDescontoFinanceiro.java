/*
 * Maps a financial-discount table: a code, a description and its ItemDescontoFinanceiro rows. The
 * rows are found through their cd_tabdesc column, which points back to this table's code.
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
@Table(name = "tabelaDescontoFinanceiro")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TabelaDescontoFinanceiro implements Serializable {

    /**
     * An Integer key, so it stays null on a new instance until set.
     */
    @Id
    @Column(name = "codigo")
    private Integer codigo;

    @Column(name = "descricao")
    private String descricao;

    /**
     * Unidirectional one-to-many: the foreign key is cd_tabdesc in the item table. The list is
     * null until set or loaded.
     */
    @OneToMany
    @JoinColumn(name = "cd_tabdesc")
    private List<ItemDescontoFinanceiro> itens;

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public List<ItemDescontoFinanceiro> getItens() {
        return itens;
    }

    public void setItens(List<ItemDescontoFinanceiro> itens) {
        this.itens = itens;
    }
}
