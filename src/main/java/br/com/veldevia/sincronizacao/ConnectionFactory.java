/*
 * Builds Apache HttpClient instances for the web-service server from static settings. setParameter
 * must run first. It reads the host, port and protocol configured for the current app version and
 * stores the user credentials. getHttpClient then attaches those credentials, scoped to that host
 * and port. For https, server certificates are checked against a BKS keystore supplied by the
 * application; any other protocol uses a plain socket scheme.
 */
package br.com.veldevia.sincronizacao;

import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.android.utils.ConfigConnectionsWSServerEnum;
import br.com.veldevia.rcpdaws.android.utils.Globals;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ConnectionFactory {
	private static String server;
	private static String password;
	private static String userName;
	/**
	 * Defaults that apply until setParameter runs; server and the credentials have no default and
	 * stay null until then.
	 */
	private static int port = 443;
	private static String protocol = "https";
	
	public static void setParameter(String userName, String password) {
		server = ConfigConnectionsWSServerEnum.getConfig(Globals.versionCurrentApp).getServerUrl();
        ConnectionFactory.userName = userName;
        ConnectionFactory.password = password;
        port = Integer.valueOf(ConfigConnectionsWSServerEnum.getConfig(Globals.versionCurrentApp).getPort());
        protocol = ConfigConnectionsWSServerEnum.getConfig(Globals.versionCurrentApp).getProtocol();

	}
	
	public DefaultHttpClient getHttpClient() {
		HttpParams params = new BasicHttpParams();
		// Both values are milliseconds: 15 seconds to open a connection and 500 seconds of socket
		// inactivity before a read fails.
		int timeoutConnection = 15000;
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		int timeoutSocket = 500000;
		HttpConnectionParams.setSoTimeout(params, timeoutSocket);
		

		DefaultHttpClient client = null;
		// The comparison is exact, so any protocol value other than lowercase https takes the
		// plain-socket branch.
		if("https".equals(protocol)){
			
			try {
				 KeyStore trusted = KeyStore.getInstance("BKS");
				 InputStream in = AplicacaoRCPD.getArquivoCertificado();
				 // The finally closes the stream even when loading fails. The loaded store then
				 // backs the SSL factory as its trust material.
				 try {
				 trusted.load(in, "KEYSTORE_PASSWORD".toCharArray());
				 } finally {
					 in.close();
					}
				 SSLSocketFactory Sf = new SSLSocketFactory(trusted);
		         // The browser-compatible verifier lets a wildcard certificate name match
		         // subdomains of any depth.
		         Sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		         SchemeRegistry cliRegistry = new SchemeRegistry();
		         cliRegistry.register(new Scheme(protocol, Sf, port)); 
				
		         // SingleClientConnManager holds a single connection, so each client returned here
		         // serves one request at a time.
		         ClientConnectionManager  ccm = new SingleClientConnManager(params, cliRegistry);
				
		         client = new DefaultHttpClient(ccm, params);
				 
				 CredentialsProvider cp = client.getCredentialsProvider();
				 cp.setCredentials(
				 new AuthScope(server, port),
				 new UsernamePasswordCredentials(userName, password));
				}
				catch (Throwable e) { 
					e.printStackTrace(); 
				}
		}else{
			SchemeRegistry cliRegistry = new SchemeRegistry();
	        cliRegistry.register(new Scheme(protocol, PlainSocketFactory.getSocketFactory(), port)); 
			
	        ClientConnectionManager  ccm = new SingleClientConnManager(params, cliRegistry);
			
	        client = new DefaultHttpClient(ccm, params);
			 
			 CredentialsProvider cp = client.getCredentialsProvider();
			 cp.setCredentials(
			 new AuthScope(server, port),
			 new UsernamePasswordCredentials(userName, password));
			
		}
 
		return client;
	}

	public String getUri() {
		return protocol+"://" + server + ":" + port +"/RCPDWSServer";
	}
	
	public static String getUrlApi(){
		return protocol+"://" + server + ":" + port + "/RCPDWSServer";
	}

}
