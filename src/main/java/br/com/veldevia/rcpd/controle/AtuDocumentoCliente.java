/*
 * Maps a row of atu_documento_cliente, a client document record that carries the file bytes, name,
 * path, size, content type, due date and creation timestamp. Three fields are marked as key parts:
 * idAtuDoc, cnpjCliente and codDocCliente. hashCode and equals combine exactly those three, so the
 * rest of the state does not affect identity. descDocumento, status and arquivoBase64 are
 * transient, so they live only in memory and are filled and read by callers.
 */
package br.com.veldevia.rcpd.controle;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "atu_documento_cliente")
public class AtuDocumentoCliente implements Serializable {

    /**
     * This is one of three key columns; the triple of id, cnpj_cliente and cod_doc_cliente
     * identifies a row.
     */
    @Id
    @Column(name = "id")
    private Integer idAtuDoc;

    @Id
    @Column(name = "cnpj_cliente")
    private String cnpjCliente;

    @Id
    @Column(name = "cod_doc_cliente")
    private String codDocCliente;

    /**
     * This is held as a String, unlike the int partner code in Atendimento.
     */
    @Column(name = "cod_parceiro")
    private String codParceiro;

    @Column(name = "nome_arquivo")
    private String nomeArquivo;

    /**
     * The due date is kept as raw text, so mapping does no date conversion or validation.
     */
    @Column(name = "data_vencimento_doc")
    private String dataVencimentoDoc;

    @Column(name = "cod_cadastro_cliente")
    private Integer codCadastroCliente;

    @Column(name = "criacao")
    @Temporal(TemporalType.TIMESTAMP)
    private Date criacao;

    @Column(name = "caminho_arquivo")
    private String caminhoArquivo;

    /**
     * The size is stored separately from arquivo, and nothing here keeps it in step with
     * arquivo.length.
     */
    @Column(name = "tamanho_arquivo")
    private Integer tamanhoArquivo;

    /**
     * The content is marked non-optional and lazily fetched. The bytes must be present on persist,
     * and the provider may defer loading them until they are read.
     */
    @Basic(fetch = FetchType.LAZY, optional = false)
    @Column(name = "arquivo")
    private byte[] arquivo;

    @Column(name = "doc_content_type")
    private String docContentType;

    @Column(name = "id_customer_document")
    private Integer idCustomerDocument;

    @Transient
    private String descDocumento;
    @Transient
    private String status;

    /**
     * Not persisted. toString leaves this out, along with arquivo, so printing an instance never
     * includes the file content.
     */
    @Transient
    private String arquivoBase64;

	public AtuDocumentoCliente() {
		super();
	}

	public Integer getIdAtuDoc() {
		return idAtuDoc;
	}

	public void setIdAtuDoc(Integer idAtuDoc) {
		this.idAtuDoc = idAtuDoc;
	}

	public String getCnpjCliente() {
		return cnpjCliente;
	}

	public void setCnpjCliente(String cnpjCliente) {
		this.cnpjCliente = cnpjCliente;
	}

	public String getCodDocCliente() {
		return codDocCliente;
	}

	public void setCodDocCliente(String codDocCliente) {
		this.codDocCliente = codDocCliente;
	}

	public String getCodParceiro() {
		return codParceiro;
	}

	public void setCodParceiro(String codParceiro) {
		this.codParceiro = codParceiro;
	}

	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	/**
	 * Returns the stored array itself, so a caller that changes its elements changes this entity's
	 * content.
	 */
	public byte[] getArquivo() {
		return arquivo;
	}

	/**
	 * Stores the caller's array reference as is, without copying it.
	 */
	public void setArquivo(byte[] arquivo) {
		this.arquivo = arquivo;
	}

	public Integer getCodCadastroCliente() {
		return codCadastroCliente;
	}

	public void setCodCadastroCliente(Integer codCadastroCliente) {
		this.codCadastroCliente = codCadastroCliente;
	}

	public Date getCriacao() {
		return criacao;
	}

	public void setCriacao(Date criacao) {
		this.criacao = criacao;
	}

	public String getCaminhoArquivo() {
		return caminhoArquivo;
	}

	public void setCaminhoArquivo(String caminhoArquivo) {
		this.caminhoArquivo = caminhoArquivo;
	}

	public String getDataVencimentoDoc() {
		return dataVencimentoDoc;
	}

	public void setDataVencimentoDoc(String dataVencimentoDoc) {
		this.dataVencimentoDoc = dataVencimentoDoc;
	}

	public Integer getTamanhoArquivo() {
		return tamanhoArquivo;
	}

	public void setTamanhoArquivo(Integer tamanhoArquivo) {
		this.tamanhoArquivo = tamanhoArquivo;
	}

	public String getDocContentType() {
		return docContentType;
	}

	public void setDocContentType(String docContentType) {
		this.docContentType = docContentType;
	}

	public Integer getIdCustomerDocument() {
		return idCustomerDocument;
	}

	public void setIdCustomerDocument(Integer idCustomerDocument) {
		this.idCustomerDocument = idCustomerDocument;
	}

	public String getDescDocumento() {
		return descDocumento;
	}

	public void setDescDocumento(String descDocumento) {
		this.descDocumento = descDocumento;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getArquivoBase64() {
		return arquivoBase64;
	}

	public void setArquivoBase64(String arquivoBase64) {
		this.arquivoBase64 = arquivoBase64;
	}

	@Override
    public int hashCode() {
        // Each step multiplies by 97 and adds one key hash, and int overflow wraps silently. With
        // all three key fields null the result is 5*97*97*97 = 4563365.
        int hash = 5;
        hash = 97 * hash + (this.idAtuDoc != null ? this.idAtuDoc.hashCode() : 0);
        hash = 97 * hash + (this.cnpjCliente != null ? this.cnpjCliente.hashCode() : 0);
        hash = 97 * hash + (this.codDocCliente != null ? this.codDocCliente.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // A getClass comparison, unlike instanceof, means an instance of a subclass never equals
        // an instance of this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AtuDocumentoCliente other = (AtuDocumentoCliente) obj;
        // The != test compares Integer references first, so identical objects or two nulls skip
        // the check. Otherwise equals decides, and a null on this side counts as a mismatch.
        if (this.idAtuDoc != other.idAtuDoc && (this.idAtuDoc == null || !this.idAtuDoc.equals(other.idAtuDoc))) {
            return false;
        }
        if ((this.cnpjCliente == null) ? (other.cnpjCliente != null) : !this.cnpjCliente.equals(other.cnpjCliente)) {
            return false;
        }
        if ((this.codDocCliente == null) ? (other.codDocCliente != null) : !this.codDocCliente.equals(other.codDocCliente)) {
            return false;
        }
        return true;
    }

    @Override
	public String toString() {
		return "AtuDocumentoCliente{" + "idAtuDoc=" + idAtuDoc + ", cnpjCliente="
				+ cnpjCliente + ", codDocCliente=" + codDocCliente + ", codParceiro="
				+ codParceiro + ", nomeArquivo=" + nomeArquivo + ", dataVencimentoDoc="
				+ dataVencimentoDoc + ", codCadastroCliente=" + codCadastroCliente + ", caminhoArquivo="
				+ caminhoArquivo + ", tamanhoArquivo=" + tamanhoArquivo + ", criacao="
				+ criacao + ", docContentType=" + docContentType + ", idCustomerDocument="
				+ idCustomerDocument + ", descDocumento=" + descDocumento + ", status=" + status + '}';
	}

}
