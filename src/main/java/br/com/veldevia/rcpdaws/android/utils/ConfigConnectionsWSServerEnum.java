/*
 * Chooses one of two server constants from an app version string, and then gives the connection
 * settings. Host and protocol are fixed and the port does not depend on the constant, so both
 * constants reach the same address; only the system property can change the port.
 */
package br.com.veldevia.rcpdaws.android.utils;

/**
 * The web service servers, picked by app version: a "-beta" version uses the test server.
 * Both point at the stand-in server of stubs/ on this machine (localhost, plain http). Its port is
 * a setting: the system property {@value #PROPRIEDADE_PORTA}, else {@value #PORTA_PADRAO}
 * (the usual port of a local HTTP server).
 */
public enum ConfigConnectionsWSServerEnum {

	PRODUCAO,
	TESTE;

	public static final String PROPRIEDADE_PORTA = "rcpdws.port";
	public static final String PORTA_PADRAO = "8080";

	public static ConfigConnectionsWSServerEnum getConfig(String appVersion) {
		// A null version or one without "-beta", such as "2.1", gives PRODUCAO; "2.1-beta3" gives
		// TESTE.
		if (appVersion != null && appVersion.contains("-beta")) {
			return TESTE;
		}
		return PRODUCAO;
	}

	public String getServerUrl() {
		return "localhost";
	}

	/** Read on every call, so a port set after start-up is used by the next connection. */
	public String getPort() {
		return System.getProperty(PROPRIEDADE_PORTA, PORTA_PADRAO);
	}

	public String getProtocol() {
		return "http";
	}
}
