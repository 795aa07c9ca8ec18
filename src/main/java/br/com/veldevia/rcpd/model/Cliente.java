/*
 * Maps one row of the cliente table to a JPA entity keyed by cli_cnpj. It holds plain columns for
 * address, contact, credit and commercial settings, plus links to Municipio, Rede and TipoCliente
 * and to the ClienteComunicacao and RedeParceiro child rows. Because @Id sits on a field, the
 * provider uses field access: rows loaded from the database fill the fields directly and skip the
 * trimming that several setters do. Fields marked @Transient or transient are never stored; they
 * carry caller-supplied values such as credit totals and the programas flag string read by the
 * three is... methods. Equality and hashing use cnpj only.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * The persistent class for the cliente database table.
 * 
 */
@Entity
@Table(name = "cliente")
public class Cliente implements Serializable {

    private static final long serialVersionUID = 1L;
    @Column(name = "cli_bairro")
    private String bairro;
    @Column(name = "cli_cep")
    private String cep;
    @Column(name = "cli_classerisco")
    private String classeRisco;
    @Column(name = "cli_celular")
    private String cliCelular;
    @Column(name = "cli_contato")
    private String cliContato;
    @Column(name = "cli_zonatransporte")
    private String cliZonaTransporte;
    /**
     * Child contact rows joined on their nr_cnpj column against this client's cli_cnpj and fetched
     * in the same query. CascadeType.ALL means saving, merging or removing the client does the
     * same to every element. Being a Set, it depends on ClienteComunicacao.equals and hashCode,
     * which use cnpj, type and item number, so two entries with the same three values count as
     * one.
     */
    @OneToMany(cascade = {CascadeType.ALL})
    @JoinColumn(name = "nr_cnpj", referencedColumnName = "cli_cnpj")
    @Fetch(FetchMode.JOIN)
    private Set<ClienteComunicacao> clientesComunicacao;
    /**
     * Primary key and the only field used by equals and hashCode, so changing it on an entity
     * already in a HashSet or a persistence context breaks lookups.
     */
    @Id
    @Column(name = "cli_cnpj", unique = true)
    private String cnpj;
    @Column(name = "cli_situacao")
    private String codSituacao;
    @Column(name = "cli_tab_preco")
    private String codTabelaPreco;
    @Column(name = "cli_codigo")
    private String codigo;
    @Column(name = "cli_complemento")
    private String complemento;
    @Column(name = "cli_condpag")
    private String condPagto;
    @Column(name = "cli_contacredito")
    private String contaCredito;
    @Transient
    private double credito;
    @Transient
    private String dataCredConsolidado;
    /**
     * Dates are kept as raw column strings; this class neither parses nor validates them.
     */
    @Column(name = "cli_dtcredito")
    private String dataCredito;
    @Column(name = "cli_dtultcompra")
    private String dataUltimaCompra;
    @JsonIgnore
    private transient String descrClasseRisco;
    @Column(name = "cli_email")
    private String email;
    @Column(name = "cli_endereco")
    private String endereco;
    @Column(name = "cli_faxcob")
    private String fax;
    @Column(name = "cli_fonecob")
    private String fone;
    @Column(name = "cli_ie")
    private String inscricaoEstadual;
    /**
     * The two join columns are marked insertable=false and updatable=false, so this link only
     * reads cli_codmun and cli_uf. Changing municipio never writes those columns. cli_uf is
     * written through the uf field, which maps the same column.
     */
    @JoinColumns(value = {@JoinColumn(name = "cli_codmun", referencedColumnName = "mun_codigo", insertable = false,updatable = false), @JoinColumn(name = "cli_uf", referencedColumnName = "mun_uf", insertable = false,updatable = false)})
    @ManyToOne(cascade = {CascadeType.MERGE,CascadeType.PERSIST,CascadeType.REFRESH})
    private Municipio municipio;
    @Column(name = "cli_fantasia")
    private String nomeFantasia;
    @Column(name = "cli_numero")
    private String numero;
    /**
     * Flag characters read by isClienteConhecaMais ('M'), isFarmaciaPopular ('P') and
     * isClienteBalcao ('B'). Order and other characters do not matter.
     */
    @Transient
    private String programas;
    @Column(name = "cli_revisaocredito")
    private String proximaRevisaoCredito;
    @Column(name = "cli_razsocial")
    private String razaoSocial;
    /**
     * Resolved through the redecliente link table: that table's nr_cnpj matches cli_cnpj and its
     * cd_rede picks the Rede. Without cascade options, a new or changed Rede must be saved
     * separately.
     */
    @ManyToOne
    @JoinTable(name = "redecliente", joinColumns = {@JoinColumn(name = "nr_cnpj", referencedColumnName = "cli_cnpj")}, inverseJoinColumns = {@JoinColumn(name = "cd_rede", referencedColumnName = "cd_rede")})
    @Fetch(FetchMode.JOIN)
    private Rede rede;
    /**
     * Partner rows whose cd_parceiro column holds this client's CNPJ. CascadeType.ALL spreads
     * persist, merge and remove to every element of the list.
     */
    @OneToMany(cascade = {CascadeType.ALL})
    @JoinColumn(name = "cd_parceiro", referencedColumnName = "cli_cnpj")
    @Fetch(FetchMode.JOIN)
    private List<RedeParceiro> redesParceiros;
    @Transient
    private String revisCredConsolidado;
    @Column(name = "cli_st_triangular")
    private String stTriangular;
    @Column(name = "cli_tabfin")
    private String tabDescontoFinanceiro;
    /**
     * Joined by the cli_tipo value against the tp_cliente key of TipoCliente. Nothing cascades, so
     * the TipoCliente must already exist.
     */
    @ManyToOne
    @JoinColumn(name = "cli_tipo", referencedColumnName = "tp_cliente")
    private TipoCliente tipo;
    @Column(name = "cli_pessoa")
    private String tipoPessoa;
    /**
     * Shares the cli_uf column with the municipio join. Only this field writes it, because that
     * join is read-only.
     */
    @Column(name = "cli_uf")
    private String uf;
    @Transient
    private double valorComprometido;
    @Transient
    private double valorVencido;
    @Transient
    private double vlrLimiteCredConsolidado;
    @Column(name = "cli_xsubt")
    private String xsubt;
    @Column(name = "cli_zonafranca")
    private String zonaFranca;
    /**
     * A boxed Character, so null can mean "not set" apart from any flag value.
     */
    @Transient
    private Character pendColigado = null;

    public Cliente() {
    }

    /**
     * Two clients are equal when they have the same exact runtime class and equal cnpj strings;
     * both null counts as equal. No other field is compared.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (getClass() != object.getClass()) {
            return false;
        }
        final Cliente other = (Cliente) object;
        if ((this.cnpj == null) ? (other.cnpj != null) : !this.cnpj.equals(other.cnpj)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        // Starts from 1 and adds the cnpj hash, so a client with null cnpj always hashes to 71.
        // This matches equals, where null keys are equal.
        hash = 71 * hash + (this.cnpj != null ? this.cnpj.hashCode() : 0);
        return hash;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public TipoCliente getTipo() {
        return tipo;
    }

    public void setTipo(TipoCliente tipo) {
        this.tipo = tipo;
    }

    public String getBairro() {
        return this.bairro;
    }

    public void setBairro(String bairro) {
        // Trims leading and trailing spaces, as the setters for cep, cnpj, email, endereco,
        // inscricaoEstadual, nomeFantasia, razaoSocial and uf also do. Null stays null.
        this.bairro = bairro != null ? bairro.trim() : null;
    }

    public String getCep() {
        return this.cep;
    }

    public void setCep(String cep) {
        this.cep = cep != null ? cep.trim() : null;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        // Trimming here makes " 123 " and "123" give the same key and equality. It only affects
        // values set through code, not values loaded by the provider's field access.
        this.cnpj = cnpj != null ? cnpj.trim() : null;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email != null ? email.trim() : null;
    }

    public String getEndereco() {
        return this.endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco != null ? endereco.trim() : null;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        // Unlike the address setters, fax and fone are stored exactly as given, spaces included.
        this.fax = (fax != null ? fax : null);
    }

    public String getFone() {
        return fone;
    }

    public void setFone(String fone) {
        this.fone = (fone != null ? fone : null);
    }

    public String getInscricaoEstadual() {
        return this.inscricaoEstadual;
    }

    public void setInscricaoEstadual(String inscricaoEstadual) {
        this.inscricaoEstadual = inscricaoEstadual != null ? inscricaoEstadual.trim() : null;
    }

    public String getNomeFantasia() {
        return this.nomeFantasia;
    }

    public void setNomeFantasia(String nomeFantasia) {
        this.nomeFantasia = nomeFantasia != null ? nomeFantasia.trim() : null;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial != null ? razaoSocial.trim() : null;
    }

    public String getUf() {
        return this.uf;
    }

    public void setUf(String uf) {
        this.uf = uf != null ? uf.trim() : null;
    }

    public String getTipoPessoa() {
        return tipoPessoa;
    }

    public void setTipoPessoa(String tipoPessoa) {
        this.tipoPessoa = tipoPessoa;
    }

    public String getCodSituacao() {
        return codSituacao;
    }

    public void setCodSituacao(String codSituacao) {
        this.codSituacao = codSituacao;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getDataUltimaCompra() {
        return dataUltimaCompra;
    }

    public void setDataUltimaCompra(String dataUltimaCompra) {
        this.dataUltimaCompra = dataUltimaCompra;
    }

    public String getDataCredito() {
        return dataCredito;
    }

    public void setDataCredito(String dataCredito) {
        this.dataCredito = dataCredito;
    }

    public String getProximaRevisaoCredito() {
        return proximaRevisaoCredito;
    }

    public void setProximaRevisaoCredito(String proximaRevisaoCredito) {
        this.proximaRevisaoCredito = proximaRevisaoCredito;
    }

    public String getZonaFranca() {
        return zonaFranca;
    }

    public void setZonaFranca(String zonaFranca) {
        this.zonaFranca = zonaFranca;
    }

    public String getXsubt() {
        return xsubt;
    }

    public void setXsubt(String xsubt) {
        this.xsubt = xsubt;
    }

    public String getTabDescontoFinanceiro() {
        return tabDescontoFinanceiro;
    }

    public void setTabDescontoFinanceiro(String tabDescontoFinanceiro) {
        this.tabDescontoFinanceiro = tabDescontoFinanceiro;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public Municipio getMunicipio() {
        return municipio;
    }

    public void setMunicipio(Municipio municipio) {
        this.municipio = municipio;
    }

    public String getCodTabelaPreco() {
        return codTabelaPreco;
    }

    public void setCodTabelaPreco(String codTabelaPreco) {
        this.codTabelaPreco = codTabelaPreco;
    }

    public Rede getRede() {
        return rede;
    }

    public void setRede(Rede rede) {
        this.rede = rede;
    }

    public double getCredito() {
        return credito;
    }

    public void setCredito(double credito) {
        this.credito = credito;
    }

    public double getValorComprometido() {
        return valorComprometido;
    }

    public void setValorComprometido(double valorComprometido) {
        this.valorComprometido = valorComprometido;
    }

    public double getValorVencido() {
        return valorVencido;
    }

    public void setValorVencido(double valorVencido) {
        this.valorVencido = valorVencido;
    }

    public String getProgramas() {
        return programas;
    }

    public void setProgramas(String programas) {
        this.programas = programas;
    }

    /**
     * Example: programas "MP" makes this method and isFarmaciaPopular return true and
     * isClienteBalcao return false. With a null programas, all three return false.
     */
    @Transient
    public boolean isClienteConhecaMais() {
        return programas != null && programas.indexOf('M') >= 0;
    }

    @Transient
    public boolean isFarmaciaPopular() {
        return programas != null && programas.indexOf('P') >= 0;
    }

    @Transient
    public boolean isClienteBalcao() {
        return programas != null && programas.indexOf('B') >= 0;
    }

    public String getClasseRisco() {
        return classeRisco;
    }

    public void setClasseRisco(String classeRisco) {
        this.classeRisco = classeRisco;
    }

    public String getCondPagto() {
        return condPagto;
    }

    public void setCondPagto(String condPagto) {
        this.condPagto = condPagto;
    }

    @Transient
    public String getDescrClasseRisco() {
        return descrClasseRisco;
    }

    @Transient
    public void setDescrClasseRisco(String descrClasseRisco) {
        this.descrClasseRisco = descrClasseRisco;
    }

    @Transient
    public Character getPendColigado() {
        return pendColigado;
    }

    @Transient
    public void setPendColigado(Character pendColigado) {
        this.pendColigado = pendColigado;
    }

    public String getCliContato() {
        return cliContato;
    }

    public void setCliContato(String cliContato) {
        this.cliContato = cliContato;
    }

    public String getCliCelular() {
        return cliCelular;
    }

    public void setCliCelular(String cliCelular) {
        this.cliCelular = cliCelular;
    }

    public Set<ClienteComunicacao> getClientesComunicacao() {
        return clientesComunicacao;
    }

    public void setClientesComunicacao(Set<ClienteComunicacao> clientesComunicacao) {
        this.clientesComunicacao = clientesComunicacao;
    }

    public List<RedeParceiro> getRedesParceiros() {
        return redesParceiros;
    }

    public void setRedesParceiros(List<RedeParceiro> redesParceiros) {
        this.redesParceiros = redesParceiros;
    }

    public String getCliZonaTransporte() {
        return cliZonaTransporte;
    }

    public void setCliZonaTransporte(String cliZonaTransporte) {
        this.cliZonaTransporte = cliZonaTransporte;
    }

    public String getStTriangular() {
        return stTriangular;
    }

    public void setStTriangular(String stTriangular) {
        this.stTriangular = stTriangular;
    }

    public String getContaCredito() {
        return contaCredito;
    }

    public void setContaCredito(String contaCredito) {
        this.contaCredito = contaCredito;
    }

    public String getDataCredConsolidado() {
        return dataCredConsolidado;
    }

    public void setDataCredConsolidado(String dataCredConsolidado) {
        this.dataCredConsolidado = dataCredConsolidado;
    }

    public String getRevisCredConsolidado() {
        return revisCredConsolidado;
    }

    public void setRevisCredConsolidado(String revisCredConsolidado) {
        this.revisCredConsolidado = revisCredConsolidado;
    }

    public double getVlrLimiteCredConsolidado() {
        return vlrLimiteCredConsolidado;
    }

    public void setVlrLimiteCredConsolidado(double vlrLimiteCredConsolidado) {
        this.vlrLimiteCredConsolidado = vlrLimiteCredConsolidado;
    }
}
