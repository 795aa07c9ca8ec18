/*
 * Holds one sales option as three strings, venda, codigoOL and descricao, with descricao as its
 * text form. Two options are equal when venda and codigoOL both match, with null equal only to
 * null; descricao plays no part in equality or hashing.
 */
package br.com.veldevia.rcpdaws.android.utils;

public class OpcaoFormaVenda {
    private String venda;

    private String codigoOL;

    private String descricao;

    public OpcaoFormaVenda(String venda, String codigoOL, String descricao) {
        this.venda = venda;
        this.codigoOL = codigoOL;
        this.descricao = descricao;
    }

    public String getCodigoOL() {
        return codigoOL;
    }

    public void setCodigoOL(String codigoOL) {
        this.codigoOL = codigoOL;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getVenda() {
        return venda;
    }

    public void setVenda(String venda) {
        this.venda = venda;
    }

    @Override
    public String toString() {
        // Only descricao is returned, so any place that turns the option into text shows just the
        // description.
        return (descricao);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal options hash alike;
        // changing venda or codigoOL while the object sits in a hash set or map changes its hash.
        int hash = 7;
        hash = 67 * hash + (this.venda != null ? this.venda.hashCode() : 0);
        hash = 67 * hash + (this.codigoOL != null ? this.codigoOL.hashCode() : 0);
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
        final OpcaoFormaVenda other = (OpcaoFormaVenda) obj;
        if ((this.venda == null) ? (other.venda != null) : !this.venda.equals(other.venda)) {
            return false;
        }
        if ((this.codigoOL == null) ? (other.codigoOL != null) : !this.codigoOL.equals(other.codigoOL)) {
            return false;
        }
        return true;
    }
}
