/*
 * JPA entity for the vendedor table, with ven_codigo as primary key and each string column capped
 * at the length on its @Column. Dates such as ven_dtcad are kept as 8-character strings, not date
 * types, so any parsing falls to callers. The @Transient fields after the mapped ones are ignored
 * by JPA. Because they are annotations and not the transient keyword, Java serialization through
 * Serializable still writes them. Jackson serializes with NON_NULL, so null Strings, Integers and
 * BigDecimals are left out of the JSON, while the primitive fields always appear. Equality and
 * hashing depend on codigo alone.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "vendedor")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Vendedor implements Serializable {

    /**
     * Primary key, at most 6 characters. equals and hashCode read only this field, so changing it
     * after the object is placed in a HashSet or HashMap leaves it filed under its old hash.
     */
    @Id
    @Column(name = "ven_codigo", length = 6)
    private String codigo;

    @Column(name = "ven_nome", length = 40)
    private String nome;

    @Column(name = "ven_endereco", length = 40)
    private String endereco;

    @Column(name = "ven_bairro", length = 35)
    private String bairro;

    @Column(name = "ven_cep", length = 10)
    private String cep;

    @Column(name = "ven_cidade", length = 30)
    private String cidade;

    @Column(name = "ven_uf", length = 2)
    private String uf;

    @Column(name = "ven_fax", length = 30)
    private String fax;

    @Column(name = "ven_tel", length = 35)
    private String telefone;

    @Column(name = "ven_celular", length = 35)
    private String celular;

    @Column(name = "ven_email", length = 50)
    private String email;

    @Column(name = "ven_cracha", length = 6)
    private String cracha;

    @Column(name = "ven_dtcad", length = 8)
    private String dataCadastro;

    @Column(name = "ven_dtdemis", length = 8)
    private String dataEmissao;

    @Column(name = "ven_situaca", length = 1)
    private String situacao;

    @Column(name = "ven_contato", length = 20)
    private String contato;

    /**
     * Same 6-character width as ven_codigo, but no relation to another entity is mapped; it is
     * stored as a plain string.
     */
    @Column(name = "ven_super", length = 6)
    private String vendSuper;

    @Column(name = "ven_tipo", length = 1)
    private String tipo;

    /**
     * Declared 30 characters wide, unlike the 2-character ven_uf column.
     */
    @Column(name = "ven_ufaux", length = 30)
    private String ufAux;
    // Variaveis utilizadas localmente no app

    @Transient
    private float comissaoMaxima;

    @Transient
    private float comissaoMinima;

    @Transient
    private int numAtendimento;

    @Transient
    private int numPedido;

    @Transient
    private float variacaoPreco;

    /**
     * Not mapped to any column, so it never reaches the vendedor table through JPA. It is still
     * written by Java serialization and, when non-null, by Jackson.
     */
    @Transient
    private String senha;

    /**
     * Boxed Integer, so unlike the int fields it can be null and is then dropped from the NON_NULL
     * JSON; the int and float fields default to 0 and are always written.
     */
    @Transient
    private Integer seqAtuCliente;

    /**
     * An int, so it cannot carry the fractional percentages that the BigDecimal fields after it
     * can.
     */
    @Transient
    private int percentualBonifcado;

    /**
     * This and the following BigDecimal limits start as null and stay out of the JSON until a
     * setter assigns them, so readers must handle null.
     */
    @Transient
    private BigDecimal percDescMaxProduto;

    @Transient
    private BigDecimal percAcresMaxProduto;

    @Transient
    private BigDecimal percMinimoComissaoCalculada;

    @Transient
    private BigDecimal percMaximoComissaoComAcrescimo;

    @Transient
    private BigDecimal percMaximoComissaoComDecrescimo;

    /**
     * Two instances are equal only when their runtime classes are identical and their codigo
     * values match; two null codigos count as equal. Every other field, persisted or transient, is
     * ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Vendedor other = (Vendedor) obj;
        if ((this.codigo == null) ? (other.codigo != null) : !this.codigo.equals(other.codigo)) {
            return false;
        }
        return true;
    }

    /**
     * Derived from codigo only, matching equals: 29 * 7 = 203 plus the code's hash. So codigo "1"
     * (hash 49) gives 252, and a null codigo gives 203.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 29 * hash + (this.codigo != null ? this.codigo.hashCode() : 0);
        return hash;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getContato() {
        return contato;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }

    public String getCracha() {
        return cracha;
    }

    public void setCracha(String cracha) {
        this.cracha = cracha;
    }

    /**
     * Returns the raw 8-character stored text; no date conversion happens here.
     */
    public String getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(String dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public String getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(String dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getVendSuper() {
        return vendSuper;
    }

    public void setVendSuper(String vendSuper) {
        this.vendSuper = vendSuper;
    }

    public float getComissaoMaxima() {
        return comissaoMaxima;
    }

    public void setComissaoMaxima(float comissaoMaxima) {
        this.comissaoMaxima = comissaoMaxima;
    }

    public float getComissaoMinima() {
        return comissaoMinima;
    }

    public void setComissaoMinima(float comissaoMinima) {
        this.comissaoMinima = comissaoMinima;
    }

    public int getNumAtendimento() {
        return numAtendimento;
    }

    public void setNumAtendimento(int numAtendimento) {
        this.numAtendimento = numAtendimento;
    }

    public int getNumPedido() {
        return numPedido;
    }

    public void setNumPedido(int numPedido) {
        this.numPedido = numPedido;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public float getVariacaoPreco() {
        return variacaoPreco;
    }

    public void setVariacaoPreco(float variacaoPreco) {
        this.variacaoPreco = variacaoPreco;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public Integer getSeqAtuCliente() {
        return seqAtuCliente;
    }

    public void setSeqAtuCliente(Integer seqAtuCliente) {
        this.seqAtuCliente = seqAtuCliente;
    }

    public int getPercentualBonifcado() {
        return percentualBonifcado;
    }

    public void setPercentualBonifcado(int percentualBonifcado) {
        this.percentualBonifcado = percentualBonifcado;
    }

    public BigDecimal getPercDescMaxProduto() {
        return percDescMaxProduto;
    }

    public void setPercDescMaxProduto(BigDecimal percDescMaxProduto) {
        this.percDescMaxProduto = percDescMaxProduto;
    }

    public BigDecimal getPercAcresMaxProduto() {
        return percAcresMaxProduto;
    }

    public void setPercAcresMaxProduto(BigDecimal percAcresMaxProduto) {
        this.percAcresMaxProduto = percAcresMaxProduto;
    }

    public BigDecimal getPercMinimoComissaoCalculada() {
        return percMinimoComissaoCalculada;
    }

    public void setPercMinimoComissaoCalculada(BigDecimal percMinimoComissaoCalculada) {
        this.percMinimoComissaoCalculada = percMinimoComissaoCalculada;
    }

    public BigDecimal getPercMaximoComissaoComAcrescimo() {
        return percMaximoComissaoComAcrescimo;
    }

    public void setPercMaximoComissaoComAcrescimo(BigDecimal percMaximoComissaoComAcrescimo) {
        this.percMaximoComissaoComAcrescimo = percMaximoComissaoComAcrescimo;
    }

    public BigDecimal getPercMaximoComissaoComDecrescimo() {
        return percMaximoComissaoComDecrescimo;
    }

    public void setPercMaximoComissaoComDecrescimo(BigDecimal percMaximoComissaoComDecrescimo) {
        this.percMaximoComissaoComDecrescimo = percMaximoComissaoComDecrescimo;
    }

    public String getUfAux() {
        return ufAux;
    }

    public void setUfAux(String ufAux) {
        this.ufAux = ufAux;
    }
    
}
