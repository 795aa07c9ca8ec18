/*
 * Maps a combo header row of table combo_cab, keyed by cd_combo, holding a description, validity
 * dates, selling and customer flags, minimum item counts and commitment percentages. Its item rows
 * are loaded eagerly into a Set through the cd_combo join column, so reading a header also loads
 * its items. Equality and hashing depend on codigo alone.
 */
package br.com.veldevia.rcpd.model;

import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The explicit entity name "classes.CabecalhoCombo" is the name JPQL queries must use for this
 * entity, in place of the simple class name.
 */
@Entity(name = "classes.CabecalhoCombo")
@Table(name = "combo_cab")
public class CabecalhoCombo {

    @Id
    @Column(name = "cd_combo")
    private Integer codigo;

    /**
     * nullable = false and length = 250 constrain the column in generated schema, so a header
     * needs a description before it is written.
     */
    @Column(name = "ds_combo", length = 250, nullable = false)
    private String descricao;

    @Column(name = "dt_vigini")
    @Temporal(TemporalType.DATE)
    private Date inicioVigencia;

    @Column(name = "dt_vigfin")
    @Temporal(TemporalType.DATE)
    private Date finalVigencia;

    @Column(name = "st_vendapor")
    private char vendaPor;

    @Column(name = "uf")
    private String ufs;

    @Column(name = "cd_redes")
    private String cdRedes;

    @Column(name = "id_canaldist")
    private int idCanaldist;

    @Column(name = "st_cliente")
    private char stCliente;

    @Column(name = "nr_minitem")
    private Integer nmMinItem;

    /**
     * precision 5 with scale 2 allows values up to 999.99 in a generated decimal column; the
     * maximum below uses precision 12 for a wider range.
     */
    @Column(name = "pc_comprometimento", scale=2, precision=5)
    private Double pcComprometimento;
    
    @Column(name = "st_especial")
    private boolean stEspecial;

    @Column(name = "nr_minitemobrigatorio")
    private int nrMinItemObrigatorio;

    @Column(name = "pc_comprometimento_max", scale=2, precision=12)
    private Double pcComprometimentoMax;
    
    /**
     * The join column cd_combo on the item table points back to this header's cd_combo; EAGER
     * fetching means the items arrive together with the header instead of on first access.
     */
    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "cd_combo", referencedColumnName = "cd_combo")
    private Set<ItemCombo> itens;
    

    /**
     * The no-argument constructor lets JPA create instances before it fills their fields.
     */
    public CabecalhoCombo() {
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Date getInicioVigencia() {
        return inicioVigencia;
    }

    public void setInicioVigencia(Date inicioVigencia) {
        this.inicioVigencia = inicioVigencia;
    }

    public Date getFinalVigencia() {
        return finalVigencia;
    }

    public void setFinalVigencia(Date fimVigencia) {
        this.finalVigencia = fimVigencia;
    }

    public char getVendaPor() {
        return vendaPor;
    }

    public void setVendaPor(char vendaPor) {
        this.vendaPor = vendaPor;
    }

    public String getUfs() {
        return ufs;
    }

    public void setUfs(String ufs) {
        this.ufs = ufs;
    }

    /**
     * Starts at 3, multiplies by 79 and adds codigo's hash, which for an Integer is its value:
     * codigo 10 gives 247, and a null codigo gives 237.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 79 * hash + (this.codigo != null ? this.codigo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Comparing exact classes means an instance of a subclass is never equal to a plain
        // CabecalhoCombo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CabecalhoCombo other = (CabecalhoCombo) obj;
        // The reference test short-circuits for the same Integer or for both null, and equals
        // covers distinct boxes of the same value; as a result, two headers whose codigo is null
        // compare equal and would collapse into one entry in a Set.
        if (this.codigo != other.codigo && (this.codigo == null || !this.codigo.equals(other.codigo))) {
            return false;
        }
        return true;
    }

    public Set<ItemCombo> getItens() {
        return itens;
    }

    public void setItens(Set<ItemCombo> itens) {
        this.itens = itens;
    }

    public String getCdRedes() {
        return cdRedes;
    }

    public void setCdRedes(String cdRedes) {
        this.cdRedes = cdRedes;
    }

    public int getIdCanaldist() {
        return idCanaldist;
    }

    public void setIdCanaldist(int idCanaldist) {
        this.idCanaldist = idCanaldist;
    }

    public char getStCliente() {
        return stCliente;
    }

    public void setStCliente(char stCliente) {
        this.stCliente = stCliente;
    }

    public Integer getNmMinItem() {
        return nmMinItem;
    }

    public void setNmMinItem(Integer nmMinItem) {
        this.nmMinItem = nmMinItem;
    }

    public Double getPcComprometimento() {
        return pcComprometimento;
    }

    public void setPcComprometimento(Double pcComprometimento) {
        this.pcComprometimento = pcComprometimento;
    }

    public boolean isStEspecial() {
        return stEspecial;
    }

    public void setStEspecial(boolean stEspecial) {
        this.stEspecial = stEspecial;
    }

    public int getNrMinItemObrigatorio() {
        return nrMinItemObrigatorio;
    }

    public void setNrMinItemObrigatorio(int nrMinItemObrigatorio) {
        this.nrMinItemObrigatorio = nrMinItemObrigatorio;
    }

    public Double getPcComprometimentoMax() {
        return pcComprometimentoMax;
    }

    public void setPcComprometimentoMax(Double pcComprometimentoMax) {
        this.pcComprometimentoMax = pcComprometimentoMax;
    }
    
}
