/*
 * Maps one row of table alcadaliberacaoproduto as a JPA entity, and Jackson leaves null properties
 * out when it serializes it. The row's identity is a composite key of product code, initial date,
 * final date and initial variation, supplied through AlcadaProdutoPK as the @IdClass. equals and
 * hashCode use only those four key fields, so two instances with the same key but different
 * varFinal or commissions count as equal.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@IdClass(AlcadaProdutoPK.class)
@Table(name = "alcadaliberacaoproduto")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AlcadaLiberacaoProduto implements Serializable {

  @Column(name = "cd_produto")
  @Id
  private String codProduto;
  
  /**
   * TemporalType.DATE keeps only the calendar date, so any time of day set on this Date is not
   * persisted.
   */
  @Column(name = "dt_inicial")
  @Temporal(TemporalType.DATE)
  @Id
  private Date dataInicial;
  
  @Column(name = "dt_final")  
  @Temporal(TemporalType.DATE)
  @Id
  private Date dataFinal;
  
  /**
   * A primitive double as a key part is never null; an unset key has 0.0.
   */
  @Column(name = "pc_varinicial")
  @Id
  private double varInicial;
  
  /**
   * Not part of the key, so it is left out of equals and hashCode.
   */
  @Column(name = "pc_varfinal")
  private double varFinal;
  
  @Column(name = "pc_comissaoext")
  private double comissaoExterna;
  
  @Column(name = "pc_comissaoint")
  private double comissaoInterna;

  public String getCodProduto() {
    return codProduto;
  }

  public void setCodProduto(String codProduto) {
    this.codProduto = codProduto;
  }

  public Date getDataInicial() {
    return dataInicial;
  }

  public void setDataInicial(Date dataInicial) {
    this.dataInicial = dataInicial;
  }

  public Date getDataFinal() {
    return dataFinal;
  }

  public void setDataFinal(Date dataFinal) {
    this.dataFinal = dataFinal;
  }

  public double getVarInicial() {
    return varInicial;
  }

  public void setVarInicial(double varInicial) {
    this.varInicial = varInicial;
  }

  public double getVarFinal() {
    return varFinal;
  }

  public void setVarFinal(double varFinal) {
    this.varFinal = varFinal;
  }

  public double getComissaoExterna() {
    return comissaoExterna;
  }

  public void setComissaoExterna(double comissaoExterna) {
    this.comissaoExterna = comissaoExterna;
  }

  public double getComissaoInterna() {
    return comissaoInterna;
  }

  public void setComissaoInterna(double comissaoInterna) {
    this.comissaoInterna = comissaoInterna;
  }

  @Override
  public int hashCode() {
    int hash = 3;
    hash = 53 * hash + (this.codProduto != null ? this.codProduto.hashCode() : 0);
    hash = 53 * hash + (this.dataInicial != null ? this.dataInicial.hashCode() : 0);
    hash = 53 * hash + (this.dataFinal != null ? this.dataFinal.hashCode() : 0);
    // Folds the 64-bit pattern of varInicial into an int by XORing its high and low halves, which
    // keeps the hash consistent with the bitwise comparison in equals.
    hash = 53 * hash + (int) (Double.doubleToLongBits(this.varInicial) ^ (Double.doubleToLongBits(this.varInicial) >>> 32));
    return hash;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    final AlcadaLiberacaoProduto other = (AlcadaLiberacaoProduto) obj;
    if ((this.codProduto == null) ? (other.codProduto != null) : !this.codProduto.equals(other.codProduto)) {
      return false;
    }
    // The reference check first lets two null dates pass; if only this side is null the second
    // clause returns false.
    if (this.dataInicial != other.dataInicial && (this.dataInicial == null || !this.dataInicial.equals(other.dataInicial))) {
      return false;
    }
    if (this.dataFinal != other.dataFinal && (this.dataFinal == null || !this.dataFinal.equals(other.dataFinal))) {
      return false;
    }
    // Comparing raw bits makes 0.0 and -0.0 unequal, while NaN equals NaN.
    if (Double.doubleToLongBits(this.varInicial) != Double.doubleToLongBits(other.varInicial)) {
      return false;
    }
    return true;
  }

}
