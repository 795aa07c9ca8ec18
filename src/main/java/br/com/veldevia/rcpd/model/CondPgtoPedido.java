/*
 * JPA entity for table cond_pgto_pedido that ties nr_pedido to cd_condicao and
 * cd_condicaoanterior. It also holds cd_regra, id_excecao, ds_excecao, nr_parcela, two BigDecimal
 * values and a dt_registro timestamp. Its key comes from a database sequence, and equals and
 * hashCode look at that key alone. JAXB can marshal the class as an XML root element, and Jackson
 * leaves null properties out of JSON. stGemsim lives only in memory and in serialized output and
 * is never stored.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "cond_pgto_pedido")
@XmlRootElement
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CondPgtoPedido implements Serializable {

    private static final long serialVersionUID = 1L;
    @Column(name = "cd_condicao")
    private String cdCondicao;
    @Column(name = "cd_condicaoanterior")
    private String cdCondicaoAnterior;
    /**
     * A plain integer column with no JPA relation to CondPgtoRegra declared, so loading this
     * entity never loads a rule.
     */
    @Column(name = "cd_regra")
    private Integer cdRegra;
    @Column(name = "ds_excecao")
    private String dsExcecao;
    /**
     * TIMESTAMP keeps both date and time, unlike the DATE columns in the exception classes.
     */
    @Column(name = "dt_registro")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtRegistro;
    /**
     * Stored as a bare integer rather than a reference to CondPgtoExcecao, so the exception entity
     * is not loaded with this one.
     */
    @Column(name = "id_excecao")
    private Integer idExcecao;
    @Column(name = "nr_parcela")
    private Integer nrParcela;
    @Column(name = "nr_pedido")
    private String nrPedido;
    @Transient
    private List<String> stGemsim;
    /**
     * BigDecimal holds exact decimal values and avoids binary floating-point rounding.
     */
    @Column(name = "vl_condicao")
    private BigDecimal vlCondicao;
    @Column(name = "vl_condicaocomst")
    private BigDecimal vlCondicaocomst;
    /**
     * Ids come from the named database sequence. With allocationSize 1, each new row takes its
     * value straight from the sequence rather than from a block reserved in memory.
     */
    @Column(name = "id_cond_pgto_pedido")
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "cond_pgto_pedido_seq_gen")
    @SequenceGenerator(name = "cond_pgto_pedido_seq_gen", sequenceName = "cond_pgto_pedido_id_cond_pgto_pedido_seq", allocationSize = 1)
    private Integer idCondPgtoPedido;

    /**
     * JPA needs a no-argument constructor.
     */
    public CondPgtoPedido() {
    }

    /**
     * Creates an instance that holds only the key.
     */
    public CondPgtoPedido(Integer idCondPgtoPedido) {
        this.idCondPgtoPedido = idCondPgtoPedido;
    }

    public Integer getIdCondPgtoPedido() {
        return idCondPgtoPedido;
    }

    public void setIdCondPgtoPedido(Integer idCondPgtoPedido) {
        this.idCondPgtoPedido = idCondPgtoPedido;
    }

    public String getDsExcecao() {
        return dsExcecao;
    }

    public void setDsExcecao(String dsExcecao) {
        this.dsExcecao = dsExcecao;
    }

    public BigDecimal getVlCondicao() {
        return vlCondicao;
    }

    public void setVlCondicao(BigDecimal vlCondicao) {
        this.vlCondicao = vlCondicao;
    }

    public BigDecimal getVlCondicaocomst() {
        return vlCondicaocomst;
    }

    public void setVlCondicaocomst(BigDecimal vlCondicaocomst) {
        this.vlCondicaocomst = vlCondicaocomst;
    }

    public Integer getNrParcela() {
        return nrParcela;
    }

    public void setNrParcela(Integer nrParcela) {
        this.nrParcela = nrParcela;
    }

    public Date getDtRegistro() {
        return dtRegistro;
    }

    public void setDtRegistro(Date dtRegistro) {
        this.dtRegistro = dtRegistro;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the id's hash, or 0 while the id is unset, consistent with equals.
        hash += (idCondPgtoPedido != null ? idCondPgtoPedido.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof CondPgtoPedido)) {
            return false;
        }
        CondPgtoPedido other = (CondPgtoPedido) object;
        // Null-safe id comparison: two instances with the same sequence id are equal whatever
        // their other fields hold.
        if ((this.idCondPgtoPedido == null && other.idCondPgtoPedido != null) || (this.idCondPgtoPedido != null && !this.idCondPgtoPedido.equals(other.idCondPgtoPedido))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.veldevia.rcpd.model.CondPgtoPedido[ idCondPgtoPedido=" + idCondPgtoPedido + " ]";
    }

    /**
     * The getter and setter expose this list to Jackson, and with NON_NULL it appears in JSON only
     * when set.
     */
    public List<String> getStGemsim() {
        return stGemsim;
    }

    public void setStGemsim(List<String> stGemsim) {
        this.stGemsim = stGemsim;
    }

    public String getNrPedido() {
        return nrPedido;
    }

    public void setNrPedido(String nrPedido) {
        this.nrPedido = nrPedido;
    }

    public String getCdCondicao() {
        return cdCondicao;
    }

    public void setCdCondicao(String cdCondicao) {
        this.cdCondicao = cdCondicao;
    }

    public Integer getIdExcecao() {
        return idExcecao;
    }

    public void setIdExcecao(Integer idExcecao) {
        this.idExcecao = idExcecao;
    }

    public Integer getCdRegra() {
        return cdRegra;
    }

    public void setCdRegra(Integer cdRegra) {
        this.cdRegra = cdRegra;
    }

    public String getCdCondicaoAnterior() {
        return cdCondicaoAnterior;
    }

    public void setCdCondicaoAnterior(String cdCondicaoAnterior) {
        this.cdCondicaoAnterior = cdCondicaoAnterior;
    }
}
