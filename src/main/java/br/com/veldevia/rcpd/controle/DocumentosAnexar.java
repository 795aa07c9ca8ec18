/*
 * Plain holder, mapped to no table, that carries one document's number, file bytes, cpfCnpj value,
 * document name and file name together between callers.
 */
package br.com.veldevia.rcpd.controle;

public class DocumentosAnexar {

    public DocumentosAnexar() {
    }

    /**
     * The byte array is stored by reference, so later writes to the caller's array show up in this
     * object.
     */
    public DocumentosAnexar(String docNumber, byte[] docFile, String cpfCnpj, String nomeDocumento, String fileName) {
        this.docNumber = docNumber;
        this.docFile = docFile;
        this.cpfCnpj = cpfCnpj;
        this.nomeDocumento = nomeDocumento;
        this.fileName = fileName;
    }

    private String docNumber;
    private byte[] docFile;
    private String cpfCnpj;
    private String nomeDocumento;
    private String fileName;

    public String getDocNumber() {
        return docNumber;
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

    /**
     * Returns the very array held in the field, so a caller that writes into it changes this
     * object's content.
     */
    public byte[] getDocFile() {
        return docFile;
    }

    public void setDocFile(byte[] docFile) {
        this.docFile = docFile;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getNomeDocumento() {
        return nomeDocumento;
    }

    public void setNomeDocumento(String nomeDocumento) {
        this.nomeDocumento = nomeDocumento;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
