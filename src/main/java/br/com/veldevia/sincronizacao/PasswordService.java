/*
 * Sends the partner web service's two password requests, a token request for a representative's
 * email and a password change, each after loading the seller's stored credentials into
 * ConnectionFactory. Both requests go through Updater.sendEntity, and only a RcpdResponse result
 * is handed back.
 */
package br.com.veldevia.sincronizacao;

import android.content.Context;

import br.com.veldevia.rcpd.ws.GeracaoTokenParam;
import br.com.veldevia.rcpd.ws.RcpdResponse;
import br.com.veldevia.rcpd.ws.senha.AlteracaoSenhaParam;
import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;

public class PasswordService {

	public RcpdResponse generateToken(Context c, String email) throws Exception{

		// The credentials are set on ConnectionFactory before the Updater is built and the request
		// is sent.
		authenticate(c);
		
		GeracaoTokenParam param = new GeracaoTokenParam();
		param.setRepresentante(email);
		param.setNotificar(true);

		Updater<GeracaoTokenParam> updater = new Updater<GeracaoTokenParam>();
		Object result = updater.sendEntity("/ws/parceiro/gerar-token", param);
		// Any result that is not a RcpdResponse, including null, makes the method return null.
		if (result instanceof RcpdResponse){
			return (RcpdResponse) result;
		} else {
			return null;
		}
		
	}
	
	public RcpdResponse changePassword(Context c, AlteracaoSenhaParam param){
		
		authenticate(c);
		
		Updater<AlteracaoSenhaParam> updater = new Updater<AlteracaoSenhaParam>();
		Object result = updater.sendEntity("/ws/parceiro/alterar-senha", param);
		if (result instanceof RcpdResponse){
			return (RcpdResponse) result;
		} else {
			return null;
		}
		
	}
	
	/**
	 * Requires the application context to be AplicacaoRCPD. Spaces are removed from both values,
	 * so "12 34" becomes "1234", and a null code or password throws NullPointerException.
	 */
	private void authenticate(Context c){
		//habilita autenticação
		String login = ((AplicacaoRCPD) c.getApplicationContext())
				.getCodigoVendedor();
		String senha = ((AplicacaoRCPD) c.getApplicationContext())
				.getSenhaVendedor();
		ConnectionFactory.setParameter(login.replaceAll(" ",""), senha.replaceAll(" ",""));
		
	}
	
}
