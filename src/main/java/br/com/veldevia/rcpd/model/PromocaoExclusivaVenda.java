/*
 * JPA entity for a row of promocao_exclusiva_venda, serialized to JSON with null properties
 * omitted. Its key cdVenda is drawn from a database sequence when the row is inserted, and equals
 * and hashCode compare only that key. nrPedido and cdProduto are carried on the object and in the
 * JSON but are never written to or read from the table.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@SequenceGenerator(name = "nextId", sequenceName = "promocao_exclusiva_venda_cd_venda_seq", allocationSize = 1)
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
@Table( name = "promocao_exclusiva_venda")
public class PromocaoExclusivaVenda implements Serializable {

    /**
     * Null until the entity is persisted and the sequence value is assigned.
     */
    @Id
    @GeneratedValue(generator="nextId")
    @Column(name = "cd_venda")
    private Integer cdVenda;
        
    @Column(name = "cd_regraproduto")
    private Integer cdRegraproduto ;
    
    @Column(name = "nr_cnpjcli")
    private String nrCnpjcli;
    
    @Column(name = "cd_codrecusa")    
    private String cdCodrecusa;
    
    @Transient   
    private String nrPedido;
    
    @Column(name = "cd_evidenciapreco")
    private Integer cdEvidenciapreco;    
    
    @Transient   
    private String cdProduto;

    public Integer getCdVenda() {
        return cdVenda;
    }

    public void setCdVenda(Integer cdVenda) {
        this.cdVenda = cdVenda;
    }

    public Integer getCdRegraproduto() {
        return cdRegraproduto;
    }

    public void setCdRegraproduto(Integer cdRegraproduto) {
        this.cdRegraproduto = cdRegraproduto;
    }

    public String getNrCnpjcli() {
        return nrCnpjcli;
    }

    public void setNrCnpjcli(String nrCnpjcli) {
        this.nrCnpjcli = nrCnpjcli;
    }

    public String getCdCodrecusa() {
        return cdCodrecusa;
    }

    public void setCdCodrecusa(String cdCodrecusa) {
        this.cdCodrecusa = cdCodrecusa;
    }

    public String getNrPedido() {
        return nrPedido;
    }

    public void setNrPedido(String nrPedido) {
        this.nrPedido = nrPedido;
    }

    public Integer getCdEvidenciapreco() {
        return cdEvidenciapreco;
    }

    public void setCdEvidenciapreco(Integer cdEvidenciapreco) {
        this.cdEvidenciapreco = cdEvidenciapreco;
    }

    public String getCdProduto() {
        return cdProduto;
    }

    public void setCdProduto(String cdProduto) {
        this.cdProduto = cdProduto;
    }   

    
    @Override
    public int hashCode() {
        // The hash moves from 0 to the id value once cdVenda is assigned, so an instance placed in
        // a hash-based collection before persisting is filed under the old hash.
        int hash = 0;
        hash += (cdVenda != null ? cdVenda.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof PromocaoExclusivaVenda)) {
            return false;
        }
        PromocaoExclusivaVenda other = (PromocaoExclusivaVenda) object;
        // Two unsaved instances, both with null cdVenda, pass this test and compare equal.
        if ((this.cdVenda == null && other.cdVenda != null) || (this.cdVenda != null && !this.cdVenda.equals(other.cdVenda))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.veldevia.rcpd.model.PromocaoExclusivaVenda[ cdVenda=" + cdVenda + " ]";
    }
    
}
