/*
 * Maps table area_produto_canal_10 as a JPA entity whose whole row is its key: organization,
 * center, product and channel codes, declared through AreaProdutoPK as the @IdClass. There are no
 * non-key columns, so a row only records that a combination exists. equals and hashCode use all
 * four codes, and Jackson leaves null codes out of the JSON.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@IdClass(AreaProdutoPK.class)
@Table(name = "area_produto_canal_10")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AreaProduto implements Serializable {

  /**
   * The length values only describe the column, at 4, 4, 15 and 2 characters. Nothing in this
   * class checks a value's length before it is persisted.
   */
  @Id  
  @Column(name = "apr_organizacao", length = 4)
  private String codOrganizacao;
  @Id  
  @Column(name = "apr_centro", length = 4)
  private String codCentro;
  @Id  
  @Column(name = "apr_produto", length = 15)
  private String codProduto;
  /**
   * The channel code is the last key part and is limited to 2 characters in the column definition.
   */
  @Id  
  @Column(name = "apr_canal", length = 2)
  private String codCanal;

  public String getCodOrganizacao() {
    return codOrganizacao;
  }

  public void setCodOrganizacao(String codOrganizacao) {
    this.codOrganizacao = codOrganizacao;
  }

  public String getCodCentro() {
    return codCentro;
  }

  public void setCodCentro(String codCentro) {
    this.codCentro = codCentro;
  }

  public String getCodProduto() {
    return codProduto;
  }

  public void setCodProduto(String codProduto) {
    this.codProduto = codProduto;
  }

  public String getCodCanal() {
    return codCanal;
  }

  public void setCodCanal(String codCanal) {
    this.codCanal = codCanal;
  }

  @Override
  public int hashCode() {
    int hash = 7;
    // Each step multiplies by 79 and adds the next code's hash, so swapping values between fields
    // usually changes the result. A null code contributes 0.
    hash = 79 * hash + (this.codOrganizacao != null ? this.codOrganizacao.hashCode() : 0);
    hash = 79 * hash + (this.codCentro != null ? this.codCentro.hashCode() : 0);
    hash = 79 * hash + (this.codProduto != null ? this.codProduto.hashCode() : 0);
    hash = 79 * hash + (this.codCanal != null ? this.codCanal.hashCode() : 0);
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
    final AreaProduto other = (AreaProduto) obj;
    // Each code is compared null-safely, with two nulls counting as equal. The first mismatching
    // code ends the check with false.
    if ((this.codOrganizacao == null) ? (other.codOrganizacao != null) : !this.codOrganizacao.equals(other.codOrganizacao)) {
      return false;
    }
    if ((this.codCentro == null) ? (other.codCentro != null) : !this.codCentro.equals(other.codCentro)) {
      return false;
    }
    if ((this.codProduto == null) ? (other.codProduto != null) : !this.codProduto.equals(other.codProduto)) {
      return false;
    }
    if ((this.codCanal == null) ? (other.codCanal != null) : !this.codCanal.equals(other.codCanal)) {
      return false;
    }
    // True only when all four key codes match.
    return true;
  }

}
