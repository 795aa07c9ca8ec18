/*
 * Maps a row of produto_concorrente_controle, keyed jointly by order number and product code
 * through ProdutoConcorrenteControlePK as an id class. The two @Id fields carry the same names and
 * types as the fields of that key class, which the id-class mapping relies on when a lookup uses a
 * ProdutoConcorrenteControlePK. Every other column passes through plain accessors. equals and
 * hashCode look only at the two key fields.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@IdClass(ProdutoConcorrenteControlePK.class)
@Table(name = "produto_concorrente_controle")
public class ProdutoConcorrenteControle implements Serializable {

    /**
     * No-argument constructor that the provider uses to create instances before filling their
     * fields.
     */
    public ProdutoConcorrenteControle() {
    }

    public String getNrPedido() {
        return nrPedido;
    }

    public void setNrPedido(String nrPedido) {
        this.nrPedido = nrPedido;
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

    public Integer getCdMarca() {
        return cdMarca;
    }

    public void setCdMarca(Integer cdMarca) {
        this.cdMarca = cdMarca;
    }

    public BigDecimal getVlUnitario() {
        return vlUnitario;
    }

    public void setVlUnitario(BigDecimal vlUnitario) {
        this.vlUnitario = vlUnitario;
    }

    public String getDsObs() {
        return dsObs;
    }

    public void setDsObs(String dsObs) {
        this.dsObs = dsObs;
    }

    public String getClicnpj() {
        return clicnpj;
    }

    public void setClicnpj(String clicnpj) {
        this.clicnpj = clicnpj;
    }

    public Date getDtCadastro() {
        return dtCadastro;
    }

    public void setDtCadastro(Date dtCadastro) {
        this.dtCadastro = dtCadastro;
    }
    

    
    public Integer getCdEvidenciapreco() {
		return cdEvidenciapreco;
	}

	public void setCdEvidenciapreco(Integer cdEvidenciapreco) {
		this.cdEvidenciapreco = cdEvidenciapreco;
	}

	@Override
    public int hashCode() {
        // Weights each key field by 97, with a null field adding 0; it uses the same two fields
        // that equals compares, so equal objects always hash alike.
        int hash = 7;
        hash = 97 * hash + (this.nrPedido != null ? this.nrPedido.hashCode() : 0);
        hash = 97 * hash + (this.cdProduto != null ? this.cdProduto.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns true for the same reference before any field comparison.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ProdutoConcorrenteControle other = (ProdutoConcorrenteControle) obj;
        if ((this.nrPedido == null) ? (other.nrPedido != null) : !this.nrPedido.equals(other.nrPedido)) {
            return false;
        }
        if ((this.cdProduto == null) ? (other.cdProduto != null) : !this.cdProduto.equals(other.cdProduto)) {
            return false;
        }
        return true;
    }

    @Id
    @Column(name = "nr_pedido")
    private String nrPedido;
    @Id
    @Column(name = "cd_produto")
    private String cdProduto;
    @Column(name = "cd_unid_medida")
    private String cdUnidMedida;
    @Column(name = "cd_marca")
    private Integer cdMarca;
    /**
     * BigDecimal keeps the unit price exact, without binary floating-point rounding.
     */
    @Column(name = "vl_unitario")
    private BigDecimal vlUnitario;
    @Column(name = "ds_obs")
    private String dsObs;
    @Column(name = "clicnpj")
    private String clicnpj;
    /**
     * TIMESTAMP keeps both the date and the time of registration.
     */
    @Column(name = "dt_cadastro")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtCadastro;
    @Column(name = "cd_evidenciapreco")
    private Integer cdEvidenciapreco;
}
