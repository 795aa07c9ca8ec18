/*
 * JPA entity for one row of table produto, keyed by the 15-character code pro_codigo, together
 * with its networks, group, unit of measure, areas and presentations. Networks are loaded eagerly
 * through the join table redeproduto. Areas and presentations are fetched by join from child
 * tables whose foreign key column points back at pro_codigo. Several fields are transient, so they
 * are never read from or written to the database and keep their defaults until other code sets
 * them. Equality and hashing use only the code, so separately loaded instances with the same code
 * compare equal.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Jackson's NON_NULL setting leaves null properties out of the JSON, but the primitive char and
 * int fields are always written because they can never be null.
 */
@Entity
@Table(name = "produto")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Produto implements Serializable {

    @Column(name = "pro_ativo")
    private String ativo;

    /**
     * Primary key, and the only field that equals and hashCode look at.
     */
    @Id
    @Column(name = "pro_codigo", length = 15)
    private String codigo;

    @Column(name = "pro_desc")
    private String descricao;

    @Column(name = "pro_qtaemb")
    private int quantidadeApresentacao;

    @Column(name = "pro_mensagem")
    private String mensagem;

    /**
     * Starts as an empty string rather than null, so on a new instance it is not dropped by
     * NON_NULL until it is set to null.
     */
    @Column(name = "pro_tipomensagem")
    private String tipoMensagem = "";

    @Column(name = "pro_gemsim")
    private String genSim;

    @Column(name = "pro_grpmat")
    private String grupoMaterial;

    @Column(name = "pro_isentoicms")
    private Boolean isentoICMS;

    @Column(name = "pro_grupoestatistico")
    private String grupoEstatistico;

    @Column(name = "pro_ncm")
    private String ncm;

    @Column(name = "pro_codbarra")
    private String codBarra;

    @Column(name = "pro_codbarraadicional")
    private String codBarraAdicional;

    /**
     * TemporalType.DATE stores only the calendar date, so any time of day set on the Date is not
     * persisted.
     */
    @Column(name = "dt_lancamento")
    @Temporal(TemporalType.DATE)
    private Date dataLancamento;

    /**
     * Transient and primitive, so it defaults to the char value zero until a caller sets it.
     */
    @Transient
    private char vendaProibida;

    /**
     * Transient with a default of 'N'; the database never supplies this value.
     */
    @Transient
    private char controlado = 'N';

    @Transient
    private PrincipioAtivo principioAtivo;

    @Transient
    private Tarja tarja;

    /**
     * Loaded eagerly with every Produto through the redeproduto join table, pairing pro_codigo
     * with cd_rede; a new instance starts with an empty set, not null.
     */
    @JoinTable(name = "redeproduto", joinColumns = {
        @JoinColumn(name = "pro_codigo")
    }, inverseJoinColumns = {
        @JoinColumn(name = "cd_rede")
    })
    @ManyToMany(fetch = FetchType.EAGER)
    private Set<Rede> redes = new HashSet<Rede>();

    /**
     * With insertable and updatable false, pro_codgru is read-only through this mapping, so
     * calling setGrupo changes the object in memory but not the stored column.
     */
    @JoinColumn(name = "pro_codgru", referencedColumnName = "gru_codigo", insertable = false, updatable = false)
    @ManyToOne
    private Grupo grupo;

    @JoinColumn(name = "pro_1um", referencedColumnName = "ume_codigo", insertable = false, updatable = false)
    @ManyToOne
    private UnidadeMedida unidadeMedida;

    /**
     * One-to-many keyed by apr_produto in the child table and fetched by outer join in the same
     * select; it is null on an instance built with new.
     */
    @JoinColumn(name = "apr_produto", referencedColumnName = "pro_codigo", insertable = false, updatable = false)
    @OneToMany
    @Fetch(FetchMode.JOIN)
    private Set<AreaProduto> areas;

    @JoinColumn(name = "pru_produto", referencedColumnName = "pro_codigo", insertable = false, updatable = false)
    @OneToMany
    @Fetch(FetchMode.JOIN)
    private Set<Apresentacao> apresentacoes;

    /**
     * Transient list that starts empty; it is filled by other code and searched by
     * getCaracteristicaProdutoByDenominacao.
     */
    @Transient
    private List<ProdutoCaracteristica> caracteristicasProduto = new ArrayList<ProdutoCaracteristica>();

    public Tarja getTarja() {
        return tarja;
    }

    public PrincipioAtivo getPrincipioAtivo() {
        return principioAtivo;
    }

    public void setTarja(Tarja tarja) {
        this.tarja = tarja;
    }

    public void setPrincipioAtivo(PrincipioAtivo principioAtivo) {
        this.principioAtivo = principioAtivo;
    }

    public String getAtivo() {
        return ativo;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
    }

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

    public Grupo getGrupo() {
        return grupo;
    }

    public void setGrupo(Grupo grupo) {
        this.grupo = grupo;
    }

    public int getQuantidadeApresentacao() {
        return quantidadeApresentacao;
    }

    public void setQuantidadeApresentacao(int quantidadeApresentacao) {
        this.quantidadeApresentacao = quantidadeApresentacao;
    }

    public UnidadeMedida getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public List<ProdutoCaracteristica> getCaracteristicasProduto() {
        return caracteristicasProduto;
    }

    public void setCaracteristicasProduto(List<ProdutoCaracteristica> caracteristicasProduto) {
        this.caracteristicasProduto = caracteristicasProduto;
    }

    /**
     * Linear scan returning the first characteristic whose denominacao equals the argument
     * exactly, so with duplicates the earliest in list order wins; returns null for a null
     * argument, a null list or no match.
     */
    public ProdutoCaracteristica getCaracteristicaProdutoByDenominacao(String denominacao) {
        if (denominacao != null && caracteristicasProduto != null) {
            for (ProdutoCaracteristica produtoCaracteristica : getCaracteristicasProduto()) {
                if (produtoCaracteristica.getDenominacao().equals(denominacao)) {
                    return produtoCaracteristica;
                }
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object object) {
        // Null and objects of any other runtime class, subclasses included, are never equal,
        // because getClass is compared exactly.
        if (object == null) {
            return false;
        }
        if (getClass() != object.getClass()) {
            return false;
        }
        final Produto other = (Produto) object;
        // Null-safe comparison of codes: two instances whose codes are both null are equal, and a
        // null code never equals a non-null one.
        if ((this.codigo == null) ? (other.codigo != null) : !this.codigo.equals(other.codigo)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Code hash plus 7, for example "A" gives 65 + 7 = 72, and a null code gives 7; this keeps
        // hashCode consistent with equals on the code alone.
        int hash = 0;
        hash += (codigo != null ? codigo.hashCode() : 0);
        hash += 7;
        return hash;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getTipoMensagem() {
        return tipoMensagem;
    }

    public void setTipoMensagem(String tipoMensagem) {
        this.tipoMensagem = tipoMensagem;
    }

    public Set<AreaProduto> getAreas() {
        return areas;
    }

    public void setAreas(Set<AreaProduto> areas) {
        this.areas = areas;
    }

    public Set<Apresentacao> getApresentacoes() {
        return apresentacoes;
    }

    public void setApresentacoes(Set<Apresentacao> apresentacoes) {
        this.apresentacoes = apresentacoes;
    }

    public String getGenSim() {
        return genSim;
    }

    public void setGenSim(String genSim) {
        this.genSim = genSim;
    }

    public String getGrupoMaterial() {
        return grupoMaterial;
    }

    public void setGrupoMaterial(String grupoMaterial) {
        this.grupoMaterial = grupoMaterial;
    }

    public Boolean getIsentoICMS() {
        return isentoICMS;
    }

    public void setIsentoICMS(Boolean isentoICMS) {
        this.isentoICMS = isentoICMS;
    }

    public String getGrupoEstatistico() {
        return grupoEstatistico;
    }

    public void setGrupoEstatistico(String grupoEstatistico) {
        this.grupoEstatistico = grupoEstatistico;
    }

    public String getNcm() {
        return ncm;
    }

    public void setNcm(String ncm) {
        this.ncm = ncm;
    }

    public char getVendaProibida() {
        return vendaProibida;
    }

    public void setVendaProibida(char vendaProibida) {
        this.vendaProibida = vendaProibida;
    }

    public char getControlado() {
        return controlado;
    }

    public void setControlado(char controlado) {
        this.controlado = controlado;
    }

    public String getCodBarra() {
        return codBarra;
    }

    public void setCodBarra(String codBarra) {
        this.codBarra = codBarra;
    }

    public String getCodBarraAdicional() {
        return codBarraAdicional;
    }

    public void setCodBarraAdicional(String codBarraAdicional) {
        this.codBarraAdicional = codBarraAdicional;
    }

    public Date getDataLancamento() {
        return dataLancamento;
    }

    public void setDataLancamento(Date dataLancamento) {
        this.dataLancamento = dataLancamento;
    }

    public Set<Rede> getRedes() {
        return redes;
    }

    public void setRedes(Set<Rede> redes) {
        this.redes = redes;
    }
}
