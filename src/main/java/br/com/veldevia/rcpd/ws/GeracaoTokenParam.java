/*
 * Parameter holder pairing a representante code with a notificar flag, built empty for setters or
 * through the two-argument constructor.
 */
package br.com.veldevia.rcpd.ws;

public class GeracaoTokenParam {
    
    private String representante;
    private boolean notificar;
    
    public GeracaoTokenParam() {
    }
    
    public GeracaoTokenParam(String representante, boolean notificar) {
        this.representante = representante;
        this.notificar = notificar;
    }

    /**
     * Strips every double quote on read, so a stored "123" with quotes comes back as 123. A null
     * representante throws here.
     */
    public String getRepresentante() {
        return representante.replaceAll("\"", "");
    }

    public void setRepresentante(String representante) {
        this.representante = representante;
    }

    public boolean isNotificar() {
        return notificar;
    }

    public void setNotificar(boolean notificar) {
        this.notificar = notificar;
    }
    
}
