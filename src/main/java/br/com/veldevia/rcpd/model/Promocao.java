/*
 * Maps a product promotion: a promotional price for one product and unit code, valid between two
 * text dates, limited by state and customer-status lists, with child RegraPromocao rows loaded
 * through a foreign key. Products and units are referenced by code, not by relation. The
 * restrictions are packed strings, so whoever applies a promotion has to split and match them.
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
@Table(name = "promocao")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Promocao implements Serializable {

    /**
     * A primitive int key; the RegraPromocao rows point back to it through cd_promocao.
     */
    @Id
    @Column(name = "codigo")
    private int codigo;

    /**
     * Dates as yyyyMMdd text.
     */
    @Column(name = "dataInicio")
    private String dataInicio;

    /**
     * Stored in the same yyyyMMdd text form as dataInicio. Being fixed-width, the two sort as text
     * in date order, so string comparison works for range checks only while that format holds.
     */
    @Column(name = "dataFim")
    private String dataFim;

    /**
     * A primitive double, so it reads 0.0 if never set.
     */
    @Column(name = "precoPromo")
    private double precoPromocional;

    @Column(name = "codProduto")
    private String codProduto;

    /**
     * Unit code, not an UnidadeMedida.
     */
    @Column(name = "unidadeMedida")
    private String unidadeMedida;

    /**
     * State codes in one string; empty means every state.
     */
    @Column(name = "ufs")
    private String ufs;

    /**
     * Customer status codes in one string; empty means every status.
     */
    @Column(name = "statusCliente")
    private String statusCliente;

    /**
     * Unidirectional one-to-many: the foreign key is column cd_promocao in the RegraPromocao
     * table, and this side owns the link. The list is null on an instance built with new until it
     * is set or loaded.
     */
    @OneToMany
    @JoinColumn(name = "cd_promocao")
    private List<RegraPromocao> regras;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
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

    public double getPrecoPromocional() {
        return precoPromocional;
    }

    public void setPrecoPromocional(double precoPromocional) {
        this.precoPromocional = precoPromocional;
    }

    public String getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(String codProduto) {
        this.codProduto = codProduto;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public String getUfs() {
        return ufs;
    }

    public void setUfs(String ufs) {
        this.ufs = ufs;
    }

    public String getStatusCliente() {
        return statusCliente;
    }

    public void setStatusCliente(String statusCliente) {
        this.statusCliente = statusCliente;
    }

    public List<RegraPromocao> getRegras() {
        return regras;
    }

    public void setRegras(List<RegraPromocao> regras) {
        this.regras = regras;
    }
}
