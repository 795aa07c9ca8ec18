/*
 * Maps a row of combo_det, keyed jointly by a combo code and a product code through ItemComboPK,
 * with product type, quantity, unit value and two flags. The entity name "classes.ItemCombo" is
 * the name that queries must use instead of the simple class name. equals and hashCode use only
 * the two key fields.
 */
package br.com.veldevia.rcpd.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity(name = "classes.ItemCombo")
@Table(name = "combo_det")
@IdClass(ItemComboPK.class)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ItemCombo {

    @Id
    @Column(name = "cd_combo")
    private Integer codigoCombo;

    @Id
    @Column(name = "cd_produto")
    private String codigoProduto;

    @Column(name = "tp_produto")
    private char tipoProduto;

    @Column(name = "qt_combo")
    private double qtdeCombo;

    @Column(name = "st_editavel")
    private boolean editavel;

    @Column(name = "vl_unitario")
    private double valorUnitario;

    @Column(name = "st_compl")
    private boolean stCompl;

    public Integer getCodigoCombo() {
        return codigoCombo;
    }

    public void setCodigoCombo(Integer codigoCombo) {
        this.codigoCombo = codigoCombo;
    }

    public String getCodigoProduto() {
        return codigoProduto;
    }

    public void setCodigoProduto(String codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    public char getTipoProduto() {
        return tipoProduto;
    }

    public void setTipoProduto(char tipoProduto) {
        this.tipoProduto = tipoProduto;
    }

    public double getQtdeCombo() {
        return qtdeCombo;
    }

    public void setQtdeCombo(double qtdeCombo) {
        this.qtdeCombo = qtdeCombo;
    }

    public boolean isEditavel() {
        return editavel;
    }

    public void setEditavel(boolean editavel) {
        this.editavel = editavel;
    }

    public double getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public boolean isStCompl() {
        return stCompl;
    }

    public void setStCompl(boolean stCompl) {
        this.stCompl = stCompl;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // A null part counts as 0, so combo 1 with a null product gives 7*23+1 = 162, then 162*23
        // = 3726.
        hash = 23 * hash + (this.codigoCombo != null ? this.codigoCombo.hashCode() : 0);
        hash = 23 * hash + (this.codigoProduto != null ? this.codigoProduto.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance passes the field checks below and returns true.
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ItemCombo other = (ItemCombo) obj;
        // != compares references, so two null codes, or the same Integer object, pass at once.
        // Otherwise Integer.equals decides, and a null code here against a non-null code there
        // fails.
        if (this.codigoCombo != other.codigoCombo && (this.codigoCombo == null || !this.codigoCombo.equals(other.codigoCombo))) {
            return false;
        }
        if ((this.codigoProduto == null) ? (other.codigoProduto != null) : !this.codigoProduto.equals(other.codigoProduto)) {
            return false;
        }
        return true;
    }

}
