/*
 * Maps a price table with a text code, a description and a validity period kept as yyyyMMdd text.
 * It also holds two child lists, regular ItemTabelaPreco rows and ItemPrecoNegociado
 * negotiated-price rows. Each list is loaded through its own foreign-key column in the child
 * table, so the two kinds of item never mix.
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
@Table(name = "tabelaPreco")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TabelaPreco implements Serializable {

    /**
     * A text key, so codes compare as strings.
     */
    @Id
    @Column(name = "codigo")
    private String codigo;

    @Column(name = "descricao")
    private String descricao;

    /**
     * Dates as yyyyMMdd text.
     */
    @Column(name = "dataInicio")
    private String dataInicio;

    /**
     * In the same yyyyMMdd text form as dataInicio; fixed width lets plain string comparison
     * follow date order.
     */
    @Column(name = "dataFim")
    private String dataFim;

    /**
     * The foreign key is column codTabela in the ItemTabelaPreco table. The list is null until set
     * or loaded.
     */
    @OneToMany
    @JoinColumn(name = "codTabela")
    private List<ItemTabelaPreco> itens;

    /**
     * Uses a different column name, cd_tabpreco, from the other list; both point at this codigo
     * from their own tables.
     */
    @OneToMany
    @JoinColumn(name = "cd_tabpreco")
    private List<ItemPrecoNegociado> itensNegociados;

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

    public String getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(String dataInicio) {
        this.dataInicio = dataInicio;
    }

    public String getDataFim() {
        return dataFim;
    }

    public void setDataFim(String dataFim) {
        this.dataFim = dataFim;
    }

    public List<ItemTabelaPreco> getItens() {
        return itens;
    }

    public void setItens(List<ItemTabelaPreco> itens) {
        this.itens = itens;
    }

    public List<ItemPrecoNegociado> getItensNegociados() {
        return itensNegociados;
    }

    public void setItensNegociados(List<ItemPrecoNegociado> itensNegociados) {
        this.itensNegociados = itensNegociados;
    }
}
