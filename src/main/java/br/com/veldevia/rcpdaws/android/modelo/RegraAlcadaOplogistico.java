package br.com.veldevia.rcpdaws.android.modelo;

import br.com.veldevia.rcpd.model.AlcadaLiberacaoOplogistico;
import br.com.veldevia.rcpd.model.OperadorLogistico;

/**
 * Groups a release-authority rule with an operator's CNPJ and the operator object. These are three
 * independent properties, and nothing keeps cnpjOperador and operador consistent.
 */
public class RegraAlcadaOplogistico {

	private AlcadaLiberacaoOplogistico alcada;
	private String cnpjOperador;
	private OperadorLogistico operador;
	
	public OperadorLogistico getOperador() {
		return operador;
	}
	public void setOperador(OperadorLogistico operador) {
		this.operador = operador;
	}
	public String getCnpjOperador() {
		return cnpjOperador;
	}
	public void setCnpjOperador(String cnpjOperador) {
		this.cnpjOperador = cnpjOperador;
	}
	public AlcadaLiberacaoOplogistico getAlcada() {
		return alcada;
	}
	public void setAlcada(AlcadaLiberacaoOplogistico alcada) {
		this.alcada = alcada;
	}
	
	
	
}
