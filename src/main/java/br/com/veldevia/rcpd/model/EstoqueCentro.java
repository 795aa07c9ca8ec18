/*
 * Holds the stock figures for one centro and produto pair: the estoque amount, the dataAtu and
 * dtPrevisao strings, a qtdPrevista amount and a list of QuantidadePrevisaoEstoque entries. It is
 * a plain bean with no persistence mapping, filled through its constructor or setters and written
 * out as JSON. Under Jackson's NON_NULL rule the String and list properties are dropped while they
 * are null. The three double fields always appear, as 0.0 when never set.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EstoqueCentro implements Serializable {

    private String centro;
    private String produto;
    private double estoque;
    /**
     * Both date fields are plain Strings, so nothing here parses or checks their format; whatever
     * the caller stores is serialized as is.
     */
    private String dataAtu;
    private String dtPrevisao;
    private double qtdPrevista;
    private List<QuantidadePrevisaoEstoque> listaQtdPrevista;

    public EstoqueCentro() {
    }

    /**
     * dataAtu is the third argument and estoque the fourth, the reverse of the field order. Their
     * differing types keep a swapped call from compiling. The list is stored by reference, so
     * later changes to the caller's list show up here.
     */
    public EstoqueCentro(String centro, String produto, String dataAtu, double estoque,
            String dtPrevisao, double qtdPrevista,
            List<QuantidadePrevisaoEstoque> listaQtdPrevista) {
        this.centro = centro;
        this.produto = produto;
        this.estoque = estoque;
        this.dataAtu = dataAtu;
        this.dtPrevisao = dtPrevisao;
        this.qtdPrevista = qtdPrevista;
        this.listaQtdPrevista = listaQtdPrevista;
    }

    public String getCentro() {
        return centro;
    }

    public String getDataAtu() {
        return dataAtu;
    }

    public String getDtPrevisao() {
        return dtPrevisao;
    }

    public double getEstoque() {
        return estoque;
    }

    public List<QuantidadePrevisaoEstoque> getListaQtdPrevista() {
        return listaQtdPrevista;
    }

    public String getProduto() {
        return produto;
    }

    public double getQtdPrevista() {
        return qtdPrevista;
    }

    public void setCentro(String centro) {
        this.centro = centro;
    }

    public void setDataAtu(String dataAtu) {
        this.dataAtu = dataAtu;
    }

    public void setDtPrevisao(String dtPrevisao) {
        this.dtPrevisao = dtPrevisao;
    }

    public void setEstoque(double estoque) {
        this.estoque = estoque;
    }

    public void setListaQtdPrevista(List<QuantidadePrevisaoEstoque> listaQtdPrevista) {
        this.listaQtdPrevista = listaQtdPrevista;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public void setQtdPrevista(double qtdPrevista) {
        this.qtdPrevista = qtdPrevista;
    }

}
