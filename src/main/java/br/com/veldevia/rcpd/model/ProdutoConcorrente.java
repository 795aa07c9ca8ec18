/*
 * JPA entity for one row of produto_concorrente, identified by a surrogate integer key drawn from
 * the sequence produto_concorrente_cd_sequencia_seq when the row is persisted. Alongside the
 * persisted columns it carries nrPedido, which is transient and never stored. Equality and hashing
 * depend only on cdSequencia, so they distinguish rows only once that key has been assigned.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "produto_concorrente")
@SequenceGenerator(name = "nextId", sequenceName = "produto_concorrente_cd_sequencia_seq", allocationSize = 1)
public class ProdutoConcorrente implements Serializable {

    /**
     * Null on a new instance until the provider assigns it from the nextId generator at persist
     * time.
     */
    @GeneratedValue(generator = "nextId")
    @Id
    @Column(name = "cd_sequencia")
    private Integer cdSequencia;

    @Column(name = "cd_produto")
    private String cdProduto;

    @Column(name = "cd_unid_medida")
    private String cdUnidMedida;

    @Column(name = "um_complemento")
    private String umComplemento;

    /**
     * Primitive, so a new instance holds 0 rather than null; the same holds for cdUsuario.
     */
    @Column(name = "cd_marca")
    private int cdMarca;

    @Column(name = "vl_unitario")
    private BigDecimal vlUnitario;

    @Column(name = "cli_cnpj")
    private String cliCnpj;

    @Column(name = "ds_obs")
    private String dsObs;

    /**
     * TIMESTAMP keeps both date and time of day.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "dt_cadastro")
    private Date dtCadastro;

    @Column(name = "cd_usuario")
    private int cdUsuario;

    @Column(name = "fl_prioridade")
    private Boolean flPrioridade;

    @Column(name = "st_informa_consumo")
    private String stInformaConsumo;

    @Column(name = "qt_unidade_consumo_mes")
    private BigDecimal qtUnidadeConsumoMes;

    /**
     * Not mapped to any column, so it survives only in memory and serialization of this object.
     */
    @Transient
    private String nrPedido;

    public ProdutoConcorrente() {
    }

    /**
     * Builds an instance carrying only the key, which is enough for equals and hashCode to match
     * the stored row with that key.
     */
    public ProdutoConcorrente(Integer cdSequencia) {
        this.cdSequencia = cdSequencia;
    }

    /**
     * Sets the main columns; umComplemento, dsObs, flPrioridade, stInformaConsumo,
     * qtUnidadeConsumoMes and nrPedido stay null.
     */
    public ProdutoConcorrente(Integer cdSequencia, String cdProduto, String cdUnidMedida, int cdMarca, BigDecimal vlUnitario, String cliCnpj, Date dtCadastro, int cdUsuario) {
        this.cdSequencia = cdSequencia;
        this.cdProduto = cdProduto;
        this.cdUnidMedida = cdUnidMedida;
        this.cdMarca = cdMarca;
        this.vlUnitario = vlUnitario;
        this.cliCnpj = cliCnpj;
        this.dtCadastro = dtCadastro;
        this.cdUsuario = cdUsuario;
    }

    public Integer getCdSequencia() {
        return cdSequencia;
    }

    public void setCdSequencia(Integer cdSequencia) {
        this.cdSequencia = cdSequencia;
    }

    public String getCdProduto() {
        return cdProduto;
    }

    public void setCdProduto(String cdProduto) {
        this.cdProduto = cdProduto;
    }

    public String getCdUnidMedida() {
        return cdUnidMedida;
    }

    public void setCdUnidMedida(String cdUnidMedida) {
        this.cdUnidMedida = cdUnidMedida;
    }

    public String getUmComplemento() {
        return umComplemento;
    }

    public void setUmComplemento(String umComplemento) {
        this.umComplemento = umComplemento;
    }

    public int getCdMarca() {
        return cdMarca;
    }

    public void setCdMarca(int cdMarca) {
        this.cdMarca = cdMarca;
    }

    public BigDecimal getVlUnitario() {
        return vlUnitario;
    }

    public void setVlUnitario(BigDecimal vlUnitario) {
        this.vlUnitario = vlUnitario;
    }

    public String getCliCnpj() {
        return cliCnpj;
    }

    public void setCliCnpj(String cliCnpj) {
        this.cliCnpj = cliCnpj;
    }

    public String getDsObs() {
        return dsObs;
    }

    public void setDsObs(String dsObs) {
        this.dsObs = dsObs;
    }

    public Date getDtCadastro() {
        return dtCadastro;
    }

    public void setDtCadastro(Date dtCadastro) {
        this.dtCadastro = dtCadastro;
    }

    public int getCdUsuario() {
        return cdUsuario;
    }

    public void setCdUsuario(int cdUsuario) {
        this.cdUsuario = cdUsuario;
    }

    public Boolean getFlPrioridade() {
        return flPrioridade;
    }

    public void setFlPrioridade(Boolean flPrioridade) {
        this.flPrioridade = flPrioridade;
    }

    public String getStInformaConsumo() {
        return stInformaConsumo;
    }

    public void setStInformaConsumo(String stInformaConsumo) {
        this.stInformaConsumo = stInformaConsumo;
    }

    public BigDecimal getQtUnidadeConsumoMes() {
        return qtUnidadeConsumoMes;
    }

    public void setQtUnidadeConsumoMes(BigDecimal qtUnidadeConsumoMes) {
        this.qtUnidadeConsumoMes = qtUnidadeConsumoMes;
    }

    public String getNrPedido() {
        return nrPedido;
    }

    public void setNrPedido(String nrPedido) {
        this.nrPedido = nrPedido;
    }

    @Override
    public int hashCode() {
        // Integer hashes to its own value, so key 42 gives 42 and a null key gives 0.
        int hash = 0;
        hash += (cdSequencia != null ? cdSequencia.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ProdutoConcorrente)) {
            return false;
        }
        ProdutoConcorrente other = (ProdutoConcorrente) object;
        // Two instances whose keys are both null compare equal; a null key never equals a non-null
        // one, such as 5.
        if ((this.cdSequencia == null && other.cdSequencia != null) || (this.cdSequencia != null && !this.cdSequencia.equals(other.cdSequencia))) {
            return false;
        }
        return true;
    }

}
