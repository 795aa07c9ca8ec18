/*
 * Plain serializable holder, not a JPA entity, pairing a product code with a state code and
 * accumulating center and operator codes into semicolon-separated strings. Jackson's NON_NULL
 * setting omits unset fields from JSON. Equality and hashing use only produto and uf, so the
 * center and operator lists do not affect set or map lookups.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ProdutoEmpresa implements Serializable{

    private String produto;
    private String stEmpresa;
    private String stOpLogistico;
    private String uf;
    private String centros;
    private String operadores;

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public String getCentros() {
        return centros;
    }

    public void setCentros(String centros) {
        this.centros = centros;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    /**
     * A null or blank list is replaced by the value, otherwise ";" + value is appended; "C1"
     * followed by addCentro("C2") gives "C1;C2".
     */
    public void addCentro(String valor) {
        if (centros == null || centros.trim().length() == 0) {
            this.centros = valor;
        } else {
            centros += ";" + valor;
        }
    }

    public String getOperadores() {
        return operadores;
    }

    public void setOperadores(String operadores) {
        this.operadores = operadores;
    }
    
    /**
     * The operator is trimmed before use, so it must not be null; only null starts a fresh list,
     * so an existing empty string followed by "X" gives ";X".
     */
    public void addOperador(String operador) {
        if (this.operadores == null) {
            this.operadores = operador.trim();
        } else {
            this.operadores += ";" + operador.trim();
        }
    }

    public String getStEmpresa() {
        return stEmpresa;
    }

    public void setStEmpresa(String stEmpresa) {
        this.stEmpresa = stEmpresa;
    }

    public String getStOpLogistico() {
        return stOpLogistico;
    }

    public void setStOpLogistico(String stOpLogistico) {
        this.stOpLogistico = stOpLogistico;
    }

    @Override
    public int hashCode() {
        // Combines produto and uf with multiplier 79 from seed 7; with both null the result is 7 *
        // 79 * 79 = 43687.
        int hash = 7;
        hash = 79 * hash + (this.produto != null ? this.produto.hashCode() : 0);
        hash = 79 * hash + (this.uf != null ? this.uf.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        // Exact class match, so a subclass instance never equals a ProdutoEmpresa.
        if (getClass() != object.getClass()) {
            return false;
        }
        final ProdutoEmpresa other = (ProdutoEmpresa) object;
        if ((this.produto == null) ? (other.produto != null) : !this.produto.equals(other.produto)) {
            return false;
        }
        // Null-safe comparison: two nulls match, a null and a non-null value do not.
        if ((this.uf == null) ? (other.uf != null) : !this.uf.equals(other.uf)) {
            return false;
        }
        return true;
    }
}
