/*
 * JPA entity for a row of area_venda_cliente, holding sector, organization, centre, channel, price
 * table and customer group columns, with the cnpj field mapped to avc_cliente, keyed by
 * avc_codigo. Identity rests on codigo alone: equals and hashCode ignore every other column. When
 * serialized to JSON through the Jackson annotation, null fields are left out, while codigo, being
 * a primitive int, is always written.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@Table(name = "area_venda_cliente")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AreaVenda implements Serializable {

    /**
     * Primary key; as a primitive it is 0 until set, and equals and hashCode read only this field.
     */
    @Id
    @Column(name = "avc_codigo")
    private int codigo;

    @Column(name = "avc_setor")
    private String setor;

    @Column(name = "avc_cliente")
    private String cnpj;

    @Column(name = "avc_organizacao")
    private String organizacao;

    @Column(name = "avc_centro")
    private String centro;

    @Column(name = "avc_canal")
    private String canal;

    @Column(name = "avc_codprc")
    private String tabelaPreco;

    @Column(name = "avc_grpcli")
    private String grupoCliente;
    @Transient
    private String depositoOperadorLogistico;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AreaVenda other = (AreaVenda) obj;
        if (this.codigo != other.codigo) {
            return false;
        }
        return true;
    }

    /**
     * Returns codigo plus 161, so codigo 5 gives 166; equal codigo values always give equal
     * hashes, matching equals.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += codigo;
        hash += 161;
        return hash;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getSetor() {
        return setor;
    }

    public void setSetor(String setor) {
        this.setor = setor;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getOrganizacao() {
        return organizacao;
    }

    public void setOrganizacao(String organizacao) {
        this.organizacao = organizacao;
    }

    public String getCentro() {
        return centro;
    }

    public void setCentro(String centro) {
        this.centro = centro;
    }

    public String getCanal() {
        return canal;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }

    public String getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(String tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    public String getGrupoCliente() {
        return grupoCliente;
    }

    public void setGrupoCliente(String grupoCliente) {
        this.grupoCliente = grupoCliente;
    }

    public String getDepositoOperadorLogistico() {
        return depositoOperadorLogistico;
    }

    public void setDepositoOperadorLogistico(String depositoOperadorLogistico) {
        this.depositoOperadorLogistico = depositoOperadorLogistico;
    }

}
