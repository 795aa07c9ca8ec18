/*
 * Runs an HTTP server on the loopback address whose single context, under BASE, sends every
 * request to atender. atender lets POSTs to /ws/parceiro/ through without login and checks Basic
 * credentials for everything else. It then routes downloads to arquivo, other POSTs to receber and
 * GETs to consultar. Data is read afresh from the folder's JSON files on each request. The only
 * state is kept in memory: senhas, tokens and enviados, whose records comEnviados adds to GET
 * lists. The four pool threads share this state, so enviados is used only under its own lock, and
 * senhas and tokens only under the lock of senhas.
 */
package br.com.veldevia.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the company's web service RCPDWSServer, which the app syncs with (sincronizacao/Updater,
 * ConnectionFactory). Written from the app's own calls; it serves the data of a folder:
 * <ul>
 * <li>{@code <name>.json}: the records of GET /ws/&lt;name&gt;, a JSON array with the field names of the app's
 * entity classes ({@code <name>-<tipo>.json} for ?tipo=); an object is served as it is (versao, docs).
 * A table with no file is empty.</li>
 * <li>{@code vendedores.json}: the sellers (Vendedor); {@code codigo} is the login, {@code senha} the password.</li>
 * <li>{@code vendedoracesso.json}: the access records (VendedorAcesso), each with the login of its seller in
 * {@code vendedor}.</li>
 * <li>{@code arquivos/}: the binary files (images, tutorials, MainActivity.apk).</li>
 * </ul>
 * POSTed records are kept in memory only (the folder is never written) and listed by GET from then on.
 * Usage: {@code java -cp <classes>:gson.jar br.com.veldevia.stubs.RcpdServer <data folder> [port]}; the port defaults
 * to 8080, the app's default (ConfigConnectionsWSServerEnum, system property rcpdws.port).
 */
public final class RcpdServer {

	/**
	 * atender cuts this prefix off by its length, so /RCPDWSServer/ws/pedidos is routed as
	 * /ws/pedidos.
	 */
	private static final String BASE = "/RCPDWSServer";

	/** GET list in which the records POSTed to a path are listed; other POSTs list under their own name. */
	private static final Map<String, String> LISTA = Map.of(
			"sendPedido", "pedidos",
			"sendPromocaoExclusivaVenda", "promocaoexclusivavenda",
			"sendRetornoMensagem", "retornoMsg");

	/** Record field that a query parameter tests, where the names differ ("list.param"). */
	private static final Map<String, String> CAMPO = Map.of(
			"pedidos.data", "dataEmissao",
			"ordens.data", "dtEmissao",
			"estoqueestrategico.centro", "cdCentro");

	/** Date format in which the app uploads Date fields (Updater.sendEntities). */
	private static final String FORMATO_ENVIO = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

	private final File dados;
	private final File arquivos;
	private final HttpServer http;
	private final ExecutorService executor;
	/**
	 * Login to plain password, loaded from vendedores.json in the constructor and replaced by
	 * alterar-senha; its lock also guards tokens.
	 */
	private final Map<String, String> senhas = new HashMap<String, String>();
	/**
	 * Login to the last six-digit token from gerar-token; a new request replaces it, and a
	 * successful alterar-senha removes it.
	 */
	private final Map<String, String> tokens = new HashMap<String, String>();
	/**
	 * List name to the bodies POSTed to it, in arrival order; they last only as long as this
	 * object.
	 */
	private final Map<String, List<JsonElement>> enviados = new LinkedHashMap<String, List<JsonElement>>();
	private final SecureRandom random = new SecureRandom();

	private RcpdServer(File dataDir, int port) throws IOException {
		this.dados = dataDir;
		this.arquivos = new File(dataDir, "arquivos");
		// Passwords are read once, before the server starts, so later edits to vendedores.json
		// change no login.
		for (JsonElement v : tabela("vendedores")) {
			JsonObject o = v.getAsJsonObject();
			senhas.put(texto(o, "codigo"), texto(o, "senha"));
		}
		// Bound to the loopback address only; a backlog of 0 takes the system default.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "RcpdServer");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext(BASE + "/", this::atender);
		http.start();
	}

	/** Starts the server on localhost; port 0 takes a free port. */
	public static RcpdServer start(File dataDir, int port) throws IOException {
		return new RcpdServer(dataDir, port);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		// stop(0) waits for no open exchange; shutdownNow then interrupts the handler threads.
		http.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: RcpdServer <data folder> [port]");
			System.exit(2);
		}
		RcpdServer s = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		log("listening on http://localhost:" + s.getPort() + BASE + " with data " + args[0]);
	}

	private void atender(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(BASE.length());
			Map<String, String> query = query(ex.getRequestURI().getRawQuery());
			boolean post = "POST".equals(ex.getRequestMethod());
			if (path.startsWith("/ws/parceiro/") && post) {
				// Asked for from the login screen by a seller who has lost the password: the token is the proof.
				parceiro(ex, path.substring("/ws/parceiro/".length()), corpo(ex).getAsJsonObject());
				return;
			}
			// soLogin is true only for exactly /ws/vendedoracesso, the one path where the password
			// is not checked.
			String usuario = usuario(ex, path.equals("/ws/vendedoracesso"));
			if (usuario == null) {
				ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"RCPDWSServer\"");
				responder(ex, 401, "text/plain", "Usuário ou senha inválidos".getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/download/")) {
				arquivo(ex, path.substring("/download/".length()));
			} else if (!path.startsWith("/ws/")) {
				responder(ex, 404, "text/plain", new byte[0]);
			} else if (post) {
				receber(ex, path.substring(4));
			} else {
				consultar(ex, path.substring(4), query, usuario);
			}
		} catch (RuntimeException e) {
			// Turns RuntimeExceptions into a 500 that carries the message, which may read null.
			// Examples are a missing record in registro, malformed JSON or a header that is not
			// valid Base64. IOExceptions go on to HttpServer.
			e.printStackTrace();
			responder(ex, 500, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * The seller named by the Basic credentials, or null when they are missing or wrong. The first-access
	 * screen (Principal.ValidaAcesso) sends the login as password too, so the access check tests the login only.
	 */
	private String usuario(HttpExchange ex, boolean soLogin) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Basic ")) {
			return null;
		}
		// Worked: a header carrying 012345:ab:c splits at the first colon, index 6, into login
		// 012345 and password ab:c, so a password may hold colons.
		String par = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
		int i = par.indexOf(':');
		if (i < 0) {
			return null;
		}
		String login = par.substring(0, i);
		synchronized (senhas) {
			if (!senhas.containsKey(login)) {
				return null;
			}
			// The login must equal a key exactly here, unlike parceiro, which ignores leading
			// zeros.
			return soLogin || par.substring(i + 1).equals(senhas.get(login)) ? login : null;
		}
	}

	private void consultar(HttpExchange ex, String nome, Map<String, String> query, String usuario) throws IOException {
		switch (nome) {
		case "vendedor":
			// The record is read afresh from vendedores.json, so setting its password below
			// changes nothing kept.
			JsonObject v = registro(tabela("vendedores"), "codigo", usuario);
			// BigInteger(1, ...) reads the digest as positive and %032x pads it, so a hash with
			// leading zero digits still has 32 characters. The hash is of the current password, so
			// it follows alterar-senha.
			synchronized (senhas) {
				// The app keeps and compares the password as its MD5 hash (32 hex digits).
				v.addProperty("senha", String.format("%032x", new BigInteger(1, md5(senhas.get(usuario)))));
			}
			json(ex, v);
			return;
		case "vendedoracesso":
			JsonObject acesso = null;
			for (JsonElement e : tabela(nome)) {
				JsonObject o = e.getAsJsonObject();
				// The last matching record wins; with no cpfCnpj parameter the comparison with
				// null never matches.
				if (usuario.equals(texto(o, "vendedor")) && texto(o, "cpfCnpj").equals(query.get("cpfCnpj"))) {
					acesso = o;
				}
			}
			// No access record: an empty body, which the app reads as access denied.
			responder(ex, 200, "application/json", acesso == null ? new byte[0]
					: acesso.toString().getBytes(StandardCharsets.UTF_8));
			return;
		case "dadosServidor":
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// An unknown zone name gives GMT, as TimeZone.getTimeZone does.
			f.setTimeZone(TimeZone.getTimeZone(query.getOrDefault("fusoHorario", "UTC")));
			JsonObject d = new JsonObject();
			d.addProperty("dataHoraServidor", f.format(new Date()));
			JsonArray a = new JsonArray();
			a.add(d);
			json(ex, a);
			return;
		case "listaImgs":
			json(ex, imagens());
			return;
		case "imagem":
		case "getTutorial":
			arquivo(ex, query.get("nome"));
			return;
		case "update":
			arquivo(ex, "MainActivity.apk");
			return;
		default:
			// tipo is taken out of the query so that filtrar does not test it as a field; e.g.
			// ?tipo=X reads <name>-X.json, and POSTed records are merged only into untyped lists.
			String tipo = query.remove("tipo");
			JsonElement dadosTabela = ler(tipo == null ? nome : nome + "-" + tipo);
			if (dadosTabela.isJsonObject()) {
				json(ex, dadosTabela);
				return;
			}
			JsonArray lista = dadosTabela.getAsJsonArray();
			if (tipo == null) {
				comEnviados(nome, lista);
			}
			lista = filtrar(nome, lista, query);
			if (nome.equals("pedidos")) {
				// PedidosUpdater reads Date fields of this list as milliseconds.
				for (JsonElement e : lista) {
					// The conversion changes only this response: ler parses the file anew each
					// time and comEnviados added copies, so enviados keeps the uploaded text.
					emMilissegundos(e);
				}
			}
			json(ex, lista);
		}
	}

	private void receber(HttpExchange ex, String nome) throws IOException {
		JsonElement registro = corpo(ex);
		// E.g. a POST to /ws/sendPedido is listed under pedidos, and an unmapped /ws/foo under
		// foo.
		String lista = LISTA.getOrDefault(nome, nome);
		synchronized (enviados) {
			// The duplicate check runs under the enviados lock, so two POSTs with the same number
			// cannot both pass. It covers the file's orders and the POSTed ones.
			if (nome.equals("sendPedido")) {
				String numero = texto(registro.getAsJsonObject(), "numeroPedido");
				if (filtrar(lista, comEnviados(lista, tabela(lista)), Map.of("numeroPedido", numero)).size() > 0) {
					texto(ex, 400, "Sequencial já existente para outro pedido: " + numero);
					return;
				}
			}
			// The first answer gets 1, the next 2 and so on, counting only POSTed answers, not
			// records in the file.
			if (nome.equals("sendPromocaoExclusivaVenda")) {
				// The server numbers the answers to an offer (cdVenda, the key that the app's sync stores).
				registro.getAsJsonObject().addProperty("cdVenda", enviados.getOrDefault(lista, List.of()).size() + 1);
			}
			enviados.computeIfAbsent(lista, k -> new ArrayList<JsonElement>()).add(registro);
		}
		log("received /ws/" + nome + ": " + registro);
		texto(ex, 200, nome.equals("sendPedido")
				? "Pedido " + texto(registro.getAsJsonObject(), "numeroPedido") + " recebido." : "OK");
	}

	/** Adds to a list's file records copies of those POSTed to it so far. */
	private JsonArray comEnviados(String nome, JsonArray lista) {
		// Copies are added, so a caller that changes the returned array, as emMilissegundos does,
		// leaves enviados as received. The array passed in is itself changed and returned.
		synchronized (enviados) {
			for (JsonElement e : enviados.getOrDefault(nome, List.of())) {
				lista.add(e.deepCopy());
			}
		}
		return lista;
	}

	/** gerar-token and alterar-senha; the answer is an RcpdResponse, or an empty body when the password changed. */
	private void parceiro(HttpExchange ex, String acao, JsonObject param) throws IOException {
		String codigo = null;
		synchronized (senhas) {
			for (String c : senhas.keySet()) {
				// Quotes are stripped and leading zeros ignored, so representante 12345 or
				// "012345" both find key 012345; if several keys match, the last iterated wins.
				if (semZeros(c).equals(semZeros(texto(param, "representante").replace("\"", "")))) {
					codigo = c;
				}
			}
			if (codigo == null) {
				resposta(ex, 400, "Representante não encontrado.");
			} else if (acao.equals("gerar-token")) {
				// Always six digits: nextInt gives 0..999999 and %06d pads, e.g. 4821 becomes
				// 004821.
				String token = String.format("%06d", random.nextInt(1000000));
				tokens.put(codigo, token);
				// This log line is the only place the token leaves the server;
				// AlterarSenhaDialogTest reads it from standard output.
				log("token for seller " + codigo + ": " + token);
				resposta(ex, 200, "Token gerado. Informe-o na alteração da senha.");
			} else if (!acao.equals("alterar-senha")) {
				responder(ex, 404, "text/plain", new byte[0]);
			} else if (!texto(param, "token").equals(tokens.get(codigo))) {
				resposta(ex, 400, "Token inválido.");
			} else if (texto(param, "senha").isEmpty() || !texto(param, "senha").equals(texto(param, "confirmacaoSenha"))) {
				resposta(ex, 400, "A confirmação não confere com a nova senha.");
			} else {
				senhas.put(codigo, texto(param, "senha"));
				// Removing the token lets it be used only once.
				tokens.remove(codigo);
				log("password of seller " + codigo + " changed");
				responder(ex, 200, "application/json", new byte[0]);
			}
		}
	}

	/** Keeps the records whose field named by each parameter matches it; a date parameter keeps those since it. */
	private static JsonArray filtrar(String nome, JsonArray lista, Map<String, String> query) {
		JsonArray r = new JsonArray();
		for (JsonElement e : lista) {
			boolean manter = true;
			for (Map.Entry<String, String> q : query.entrySet()) {
				// E.g. parameter data on pedidos tests field dataEmissao; a name not in CAMPO
				// tests the field of the same name.
				String campo = CAMPO.getOrDefault(nome + "." + q.getKey(), q.getKey());
				JsonElement valor = e.isJsonObject() ? e.getAsJsonObject().get(campo) : null;
				// A parameter whose field is missing or not a primitive is skipped for that record
				// rather than excluding it.
				if (valor == null || !valor.isJsonPrimitive()) {
					continue;
				}
				String v = valor.getAsString();
				// The date test is chosen by the parameter's name, not by the field's.
				if (q.getKey().startsWith("data") || q.getKey().startsWith("dt")) {
					String de = q.getValue().replaceAll("\\D", "");
					String em = v.replaceAll("\\D", "");
					// Only digits are compared, as strings: a parameter of n digits against the
					// first n digits of the field. A day-only value thus compares with a full
					// timestamp, and a record on the same day is kept.
					manter &= em.substring(0, Math.min(em.length(), de.length())).compareTo(de) >= 0;
				} else {
					manter &= v.equals(q.getValue());
				}
			}
			if (manter) {
				r.add(e);
			}
		}
		return r;
	}

	/** Turns the dates that the app uploaded into milliseconds, inside nested records too. */
	private static void emMilissegundos(JsonElement e) {
		if (e.isJsonArray()) {
			for (JsonElement i : e.getAsJsonArray()) {
				emMilissegundos(i);
			}
		} else if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
				JsonElement v = c.getValue();
				// Only strings in the exact upload shape of FORMATO_ENVIO are converted; the
				// numeric offset makes the result absolute milliseconds, whatever the server's
				// zone.
				if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()
						&& v.getAsString().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}[+-]\\d{4}")) {
					try {
						// A SimpleDateFormat is made per value, so no instance is shared between
						// handler threads; a value that fails to parse stays as text.
						c.setValue(new JsonPrimitive(new SimpleDateFormat(FORMATO_ENVIO).parse(v.getAsString()).getTime()));
					} catch (ParseException ignored) {
					}
				} else {
					emMilissegundos(v);
				}
			}
		}
	}

	/** The images of the files folder, with their change time as ImagesUpdater compares it. */
	private JsonArray imagens() {
		JsonArray r = new JsonArray();
		File[] fs = arquivos.listFiles();
		if (fs != null) {
			// Times are formatted to the minute, in the server's default zone.
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm");
			for (File a : fs) {
				// Extensions match case-insensitively; other files are not listed but can still be
				// downloaded by name.
				if (a.getName().toLowerCase().matches(".*\\.(png|jpe?g|gif|webp)")) {
					JsonObject o = new JsonObject();
					o.addProperty("nomeArquivo", a.getName());
					o.addProperty("dataHora", f.format(new Date(a.lastModified())));
					r.add(o);
				}
			}
		}
		return r;
	}

	private void arquivo(HttpExchange ex, String nome) throws IOException {
		File a = new File(arquivos, nome == null ? "" : nome);
		// The canonical path must lie inside arquivos, so a name such as ../vendedores.json, or an
		// empty name, is answered 404.
		if (nome == null || !a.isFile() || !a.getCanonicalPath().startsWith(arquivos.getCanonicalPath() + File.separator)) {
			texto(ex, 404, "Arquivo não encontrado: " + nome);
		} else {
			responder(ex, 200, "application/octet-stream", Files.readAllBytes(a.toPath()));
		}
	}

	private JsonArray tabela(String nome) {
		return ler(nome).getAsJsonArray();
	}

	private JsonElement ler(String nome) {
		File f = new File(dados, nome + ".json");
		// A missing file gives an empty array, so a table without a file is empty; a name with a
		// path separator is refused the same way.
		if (!f.isFile() || nome.contains("/") || nome.contains("\\")) {
			return new JsonArray();
		}
		try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(r);
		} catch (IOException e) {
			throw new IllegalStateException(f + ": " + e.getMessage(), e);
		}
	}

	private static JsonObject registro(JsonArray lista, String campo, String valor) {
		for (JsonElement e : lista) {
			if (valor.equals(texto(e.getAsJsonObject(), campo))) {
				return e.getAsJsonObject();
			}
		}
		throw new IllegalStateException("no record with " + campo + " = " + valor);
	}

	private static String texto(JsonObject o, String campo) {
		JsonElement e = o.get(campo);
		// Missing or JSON null gives an empty string; a nested object throws, and atender answers
		// 500.
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static byte[] md5(String s) {
		try {
			return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String semZeros(String s) {
		// Worked: " 00123 " trims to 00123 and becomes 123; a string of only zeros becomes empty.
		return s.trim().replaceFirst("^0+", "");
	}

	private static JsonElement corpo(HttpExchange ex) throws IOException {
		try (Reader r = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(r);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String p : raw.split("&")) {
				int i = p.indexOf('=');
				// Parts without = or with an empty name are dropped, and a repeated name keeps its
				// last value.
				if (i > 0) {
					q.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static void resposta(HttpExchange ex, int status, String mensagem) throws IOException {
		JsonObject r = new JsonObject();
		r.addProperty("message", mensagem);
		responder(ex, status, "application/json", r.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void json(HttpExchange ex, JsonElement e) throws IOException {
		responder(ex, 200, "application/json", new Gson().toJson(e).getBytes(StandardCharsets.UTF_8));
	}

	private static void texto(HttpExchange ex, int status, String s) throws IOException {
		responder(ex, status, "text/plain", s.getBytes(StandardCharsets.UTF_8));
	}

	private static void responder(HttpExchange ex, int status, String tipo, byte[] corpo) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tipo + "; charset=UTF-8");
		// A length of -1 tells HttpServer there is no body; 0 would mean a chunked body of unknown
		// length.
		ex.sendResponseHeaders(status, corpo.length == 0 ? -1 : corpo.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(corpo);
		}
	}

	private static void log(String s) {
		// Goes to standard output, where AlterarSenhaDialogTest watches for the token line.
		System.out.println("[RcpdServer] " + s);
	}
}
