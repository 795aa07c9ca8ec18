/*
 * Performs the app's HTTP exchanges with the sync server, one request per call: each method builds
 * a fresh ConnectionFactory and client, appends the given path to the factory's base URI, and
 * shuts the client's connection manager down in a finally block, so a client is never reused
 * between calls. The GET methods turn the body into an object, a list or raw bytes, mapping 401 to
 * LoginIncorreto and other non-200 statuses to FalhaComunicacao. The POST methods serialize a T to
 * JSON and each reads the reply in its own way. Connect and I/O errors become FalhaComunicacao in
 * every method.
 */
package br.com.veldevia.sincronizacao;

import br.com.veldevia.rcpd.ws.RcpdResponse;
import br.com.veldevia.rcpdaws.android.utils.Globals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * T is the entity type read or sent; the class holds no fields, so one instance can serve several
 * calls.
 */
public class Updater<T> {

	/**
	 * Fetches one object: GETs path and, on 200, lets Gson build an instance of classe from the
	 * body. It returns null when the body is the JSON literal null. The method declares no throws
	 * clause, so LoginIncorreto and FalhaComunicacao are unchecked and reach callers unwrapped.
	 */
	@SuppressWarnings("unchecked")
	public T getEntity(String path, Class classe) {
		try {
			ConnectionFactory cf = new ConnectionFactory();
			DefaultHttpClient httpClient = cf.getHttpClient();
			T result = null;
			try {
				HttpUriRequest request = new HttpGet(cf.getUri() + path);
				HttpResponse response = httpClient.execute(request);
				StatusLine status = response.getStatusLine();
				if (status.getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					InputStream inputStream = entity.getContent();
					Reader reader = new InputStreamReader(inputStream);
					try {
						//TODO: obter o timezone do aparelho?
						GsonBuilder b = new GsonBuilder()
								.generateNonExecutableJson();
						// This pattern governs only the Date fields of classe.
						b.setDateFormat("yyyy-MM-dd");
						Gson gson = b.create();
						result = (T) gson.fromJson(reader, classe);
				    } finally {
				       reader.close();
				       inputStream.close();
				    }
				} else {
					if (status.getStatusCode() == 401) {
						throw new LoginIncorreto();
					}
					
					throw new FalhaComunicacao();
				}
			} finally {
				// Runs after the body has been read and closed, so the connection is released only
				// once the result is built.
				httpClient.getConnectionManager().shutdown();
			}
			// Reached only on status 200, because every other status throws above.
			return result;
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			throw new FalhaComunicacao();
		} catch (IOException e) {
			e.printStackTrace();
			throw new FalhaComunicacao();
		}
	}

	/**
	 * Downloads a raw body as bytes, with the same status mapping as getEntity but without
	 * printing stack traces on connect or I/O errors.
	 */
	@SuppressWarnings("unchecked")
	public byte[] getBinaryData(String path) throws Exception {
		// TODO: 'e' está sendo consumido
		try {
			ConnectionFactory cf = new ConnectionFactory();
			DefaultHttpClient httpClient = cf.getHttpClient();
			try {
				HttpUriRequest request = new HttpGet(cf.getUri() + path);
				HttpResponse response = httpClient.execute(request);
				StatusLine status = response.getStatusLine();
				// Starts with a 100 * 1024 = 102400 byte buffer, which grows as needed, so larger
				// bodies still fit.
				ByteArrayOutputStream baos = new ByteArrayOutputStream(100 * 1024);
				if (status.getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					InputStream in = entity.getContent();
					try {
						int b;
						// Copies one byte per read() call until read returns -1 at end of stream;
						// an empty body yields a zero-length array.
						do {
							b = in.read();
							if (b >= 0) {
								baos.write(b);
							}
						} while(b >= 0);
						// Returning inside the try still runs both finally blocks: the streams
						// close first, then the connection manager shuts down.
						return baos.toByteArray();
					} finally {
						in.close();
						baos.close();
					}
				} else {
					if (status.getStatusCode() == 401) {
						throw new LoginIncorreto();
					} 
					
					throw new FalhaComunicacao();
				}
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		} catch (HttpHostConnectException e) {
			throw new FalhaComunicacao();
		} catch (IOException e) {
			throw new FalhaComunicacao();
		}
	}

	/**
	 * Fetches a list. classe must be an array class such as Item[].class, because the parsed
	 * result is cast to Object[]. The returned list is backed by that array and has a fixed size,
	 * so callers may set elements, but add or remove throw UnsupportedOperationException.
	 */
	@SuppressWarnings({ "unchecked" })
	public List<T> getEntities(String path, Class classe) throws Exception {
		// TODO: 'e' está sendo consumido
		try {
			ConnectionFactory cf = new ConnectionFactory();
			DefaultHttpClient httpClient = cf.getHttpClient();
			List<T> result = new LinkedList<T>();
			try {
				HttpUriRequest request = new HttpGet(cf.getUri() + path);
				HttpResponse response = httpClient.execute(request);
				StatusLine status = response.getStatusLine();
				if (status.getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					InputStream inputStream = entity.getContent();
					Reader reader = new InputStreamReader(inputStream);
					try {
						//TODO: obter o timezone do aparelho?
						GsonBuilder b = new GsonBuilder().generateNonExecutableJson();
						// Classes whose name contains either marker read dates as full timestamps
						// with a zone offset instead of date-only values. Matching is by
						// substring, and an array class name embeds its element name, so
						// CustomerRequests[].class also qualifies.
						if (classe.getName().contains("CustomerRequests") ||
						    classe.getName().contains("CustomerRequestDocuments")) {
					    b.registerTypeAdapter(
					    		Date.class, 
					    		new JsonDeserializer<Date>() {
					    			// The adapter and its SimpleDateFormat are created anew on
					    			// each call, so the format instance is never shared between
					    			// requests.
					    			final DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
					    			public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
					    			  try {
												// A value that does not match the pattern prints the
												// error and leaves that Date field null instead of
												// failing the whole parse.
												return df.parse(json.getAsString());
											} catch (ParseException e) {
												e.printStackTrace();
												return null;
											}
					    			}
					    		} 
					    	);
					    } else {
						  	// All other classes read Date fields as date-only values.
						  	b.setDateFormat("yyyy-MM-dd");
						  }
							// o JSON retorna um array; cada elemento vira um item da lista
							result = (List<T>) Arrays.asList(
									(Object[]) Arrays.asList(b.create().fromJson(reader,
											classe)).get(0));
					} finally {
						reader.close();
						inputStream.close();
					}
				} else {
					if (status.getStatusCode() == 401) {
						throw new LoginIncorreto();
					}

					throw new FalhaComunicacao();
				}
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return result;
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			throw new FalhaComunicacao();
		} catch (IOException e) {
			e.printStackTrace();
			throw new FalhaComunicacao();
		}
	}

	/**
	 * POSTs t as JSON and checks only that the reply is 200; the response body is never read. Any
	 * other status, 401 included, raises a plain Exception carrying the reason phrase, which is
	 * why the method declares throws Exception.
	 */
	public void sendEntities(String path, T t) throws Exception {
		// TODO: 'e' está sendo consumido
		try {
			ConnectionFactory cf = new ConnectionFactory();
			DefaultHttpClient httpClient = cf.getHttpClient();
			try {
				HttpPost request = new HttpPost(cf.getUri() + path);
				GsonBuilder gsonBuilder = new GsonBuilder().generateNonExecutableJson();
				// Outgoing dates carry milliseconds and a numeric zone offset, a different pattern
				// from the ones the GET methods read.
				gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
				String json = gsonBuilder.create().toJson(t);
				// generateNonExecutableJson makes toJson prepend this five-character guard prefix,
				// so stripping exactly 5 characters leaves plain JSON for the server.
				if (json.startsWith(")]}'\n")) {
					json = json.substring(5);
				}
				// TODO: 'entity' está sendo consumido?
				StringEntity entity = new StringEntity(json, "UTF-8");
				// The content type is set both on the entity and as a request header.
				entity.setContentType("application/json");
				request.setHeader("Accept", "application/json");
				request.setHeader("Content-type", "application/json");
				request.setEntity(entity);
				HttpResponse response = httpClient.execute(request);
				StatusLine status = response.getStatusLine();
				if (status.getStatusCode() != HttpStatus.SC_OK) {
					throw new Exception("Falha enviando pedido: " + status.getReasonPhrase());
				}
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			throw new FalhaComunicacao();
		} catch (IOException e) {
			e.printStackTrace();
			throw new FalhaComunicacao();
		}
	}

	/**
	 * POSTs t and parses the reply body as RcpdResponse for both 200 and 400, so a rejected
	 * request still hands the server's answer back to the caller instead of throwing. Any other
	 * status, 401 included, becomes FalhaComunicacao. The declared type is Object, but the value
	 * is an RcpdResponse or null.
	 */
	@SuppressWarnings("unchecked")
	public Object sendEntity(String path, T t) {
		// TODO: 'e' está sendo consumido
		try {
			ConnectionFactory cf = new ConnectionFactory();
			DefaultHttpClient httpClient = cf.getHttpClient();
			try {
				HttpPost request = new HttpPost(cf.getUri() + path);
				GsonBuilder gsonBuilder = new GsonBuilder().generateNonExecutableJson();
				gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
				// The same Gson instance writes the request and reads the reply.
				Gson gson = gsonBuilder.create();
				String json = gson.toJson(t);
				if (json.startsWith(")]}'\n")) {
					json = json.substring(5);
				}
				// TODO: 'entity' está sendo consumido?
				StringEntity entity = new StringEntity(json, "UTF-8");
				entity.setContentType("application/json");
				request.setHeader("Accept", "application/json");
				request.setHeader("Content-type", "application/json");
				request.setEntity(entity);
				HttpResponse response = httpClient.execute(request);
				
				StatusLine status = response.getStatusLine();
				if (status.getStatusCode() != HttpStatus.SC_BAD_REQUEST && status.getStatusCode() != HttpStatus.SC_OK) {
					throw new FalhaComunicacao();
				}
				HttpEntity e = response.getEntity();
				InputStream inputStream = e.getContent();
				RcpdResponse result = null;
				try {
					Reader reader = new InputStreamReader(inputStream);
					result = (RcpdResponse) gson.fromJson(reader, RcpdResponse.class);
					reader.close();
				} finally {
					// The stream is closed here even if parsing throws; the reader is closed only
					// when parsing succeeds.
					inputStream.close();
				}
				
				return result; 
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			throw new FalhaComunicacao();
		} catch (IOException e) {
			e.printStackTrace();
			throw new FalhaComunicacao();
		}
	}

	/**
	 * POSTs t and returns the raw response body as a string. On any non-200 status the upper-cased
	 * body is stored in the shared Globals.erroExp and also thrown as the message of a plain
	 * Exception.
	 */
	@SuppressWarnings("unchecked")
	public String sendEntitiesPedido(String path, T t) throws Exception {
		// TODO: 'e' está sendo consumido
		try {
			ConnectionFactory cf = new ConnectionFactory();
			DefaultHttpClient httpClient = cf.getHttpClient();
			try {
				HttpPost request = new HttpPost(cf.getUri() + path);
				GsonBuilder gsonBuilder = new GsonBuilder().generateNonExecutableJson();
				gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
				Gson gson = gsonBuilder.create();
				String json = gson.toJson(t);
				if (json.startsWith(")]}'\n")) {
					json = json.substring(5);
				}
				// TODO: 'entity' está sendo consumido?
				StringEntity entity = new StringEntity(json, "UTF-8");
				entity.setContentType("application/json");
				request.setHeader("Accept", "application/json");
				request.setHeader("Content-type", "application/json");
				request.setEntity(entity);
				HttpResponse response = httpClient.execute(request);
				StatusLine status = response.getStatusLine();
				
				HttpEntity e = response.getEntity();
				InputStream inputStream = e.getContent();
				String result = null;
				try {
					// The body is read before the status check because both the success return and
					// the error message need it.
					result = Globals.getBodyResponse(inputStream);
					if (status.getStatusCode() != HttpStatus.SC_OK) {
						Globals.erroExp = result.toUpperCase();
						throw new Exception(result.toUpperCase());
					}
				} finally {
					inputStream.close();
				}
				
				return result; 
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		} catch (HttpHostConnectException e) {			
			e.printStackTrace();
			throw new FalhaComunicacao();
		} catch (IOException e) {
			e.printStackTrace();
			throw new FalhaComunicacao();
		}
	}

}
