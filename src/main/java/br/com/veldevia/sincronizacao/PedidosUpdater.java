/*
 * Brings order data from the server into the local database in three requests: order headers,
 * their items, then orders. Each request asks only for records after the last marker the DAO
 * reports. run chains the three with &=, so every step runs even after a false result, while a
 * thrown exception stops the chain and its message becomes errorMessage. updateOrdens keeps the
 * marker it read in ultimaOrdemItens and sets ordemCapturada, so the items request that follows
 * starts from the point before the new headers were stored.
 */
package br.com.veldevia.sincronizacao;

import br.com.veldevia.rcpd.model.ItemOrdemPedido;
import br.com.veldevia.rcpd.model.OrdemPedido;
import br.com.veldevia.rcpd.model.Pedido;
import br.com.veldevia.rcpdaws.bd.PedidoDAO;
import br.com.veldevia.rcpdaws.bd.local.PedidoDAOLocal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PedidosUpdater extends BDUpdater {
	private String pedidoInicial;
	private String pedidoFinal;
	List<Pedido> pedidos;
	List<String> aEliminar;
	private PedidoDAO dao;
	private PedidoDAOLocal localDao;
	private String ultimaOrdemItens;
	private boolean ordemCapturada;

	public PedidosUpdater(UpdaterUI ui, PedidoDAO dao,
			PedidoDAOLocal localDao, String pedidoInicial,
			String pedidoFinal) {
		super(ui);
		this.pedidoInicial = pedidoInicial;
		this.pedidoFinal = pedidoFinal;
		this.dao = dao;
		this.localDao = localDao;
	}

	@Override
	public void run() {
		try {
			// The non short-circuit &= still calls the later steps after a non-200 status, and the
			// stock message is set if any of the three returned false.
			boolean ok = updateOrdens();
			ok &= updateItensOrdem();
			ok &= updatePedidos();
			if (!ok) {
				errorMessage = "Falha na sincronização com o servidor";
			}

		} catch (Throwable e) {
			try {
				errorMessage = e.getMessage();
			} finally {
				running = false;
			}
		} finally {
			running = false;
		}
	}

	/**
	 * The marker from getUltimoPedido is appended to the query as is. Received orders go to
	 * insertOrUpdate together with the range given to the constructor, and the ids it returns are
	 * then deleted from the local store.
	 */
	public boolean updatePedidos() throws Exception {
		
		String ultimoPedido = dao.getUltimoPedido();
				
		ConnectionFactory factory = new ConnectionFactory();
		DefaultHttpClient httpClient = factory.getHttpClient();
		try {
			HttpGet get = new HttpGet(factory.getUri()
					+ "/ws/pedidos?data=" + ultimoPedido);
			HttpResponse response = httpClient.execute(get);
			
			if (response.getStatusLine().getStatusCode() != 200) {
				return false;
			}
			InputStream res = response.getEntity().getContent();
			try {
				Reader reader = new InputStreamReader(res);

				// Dates arrive as JSON numbers and are read as milliseconds since the epoch, so
				// 86400000 gives one day after it. A non-numeric value makes getAsLong throw, and
				// the whole request fails.
				JsonDeserializer<Date> deserial = new JsonDeserializer<Date>() {
					@Override
					public Date deserialize(JsonElement json, Type typeOfT,
							JsonDeserializationContext context)
							throws JsonParseException {

						return new Date(json.getAsJsonPrimitive().getAsLong());
					}
				};
				Gson gson = new GsonBuilder().generateNonExecutableJson()
						.registerTypeAdapter(Date.class, deserial).create();
				List<Pedido> pedidos = Arrays.asList(gson.fromJson(reader, Pedido[].class));

				List<String> aEliminar = this.dao.insertOrUpdate(pedidos,
						this.pedidoInicial, this.pedidoFinal);
				// A null or empty result means there is nothing to delete locally.
				if ((aEliminar != null) && (!aEliminar.isEmpty())) {
					for (String id : aEliminar) {
						this.localDao.excluir(id);
					}
				}

				reader.close();
			} finally {
				res.close();
			}
		} finally {
			// Runs on every path, including the early false return, so the client created for this
			// call is always shut down.
			httpClient.getConnectionManager().shutdown();
		}

		return true;
	}
	
	public boolean updateOrdens() throws Exception {
		
		// The marker is saved and flagged before the request is sent, so updateItensOrdem gets it
		// even when this request fails.
		String ultimaOrdem = dao.getUltimaOrdem();
		ultimaOrdemItens = ultimaOrdem;
		ordemCapturada = true;
				
		ConnectionFactory factory = new ConnectionFactory();
		DefaultHttpClient httpClient = factory.getHttpClient();
		try {
			HttpGet get = new HttpGet(factory.getUri()
					+ "/ws/ordens?data=" + ultimaOrdem);
			HttpResponse response = httpClient.execute(get);
			
			if (response.getStatusLine().getStatusCode() != 200) {
				return false;
			}
			InputStream res = response.getEntity().getContent();
			try {
				Reader reader = new InputStreamReader(res);
				
				Gson gson = new GsonBuilder().generateNonExecutableJson()
						.create();
				List<OrdemPedido> ordens = Arrays.asList(gson.fromJson(reader, OrdemPedido[].class));
				
				dao.insertOrUpdateOrdens(ordens);

				reader.close();
			} finally {
				res.close();
			}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return true;
	}
	
	public boolean updateItensOrdem() throws Exception {
		
		// The saved marker is used only once. Clearing the flag makes a later standalone call read
		// a fresh marker from the DAO, which by then may reflect newly stored headers.
		String ultimaOrdem = ordemCapturada ? ultimaOrdemItens : dao.getUltimaOrdem();
		ordemCapturada = false;
				
		ConnectionFactory factory = new ConnectionFactory();
		DefaultHttpClient httpClient = factory.getHttpClient();
		try {
			HttpGet get = new HttpGet(factory.getUri()
					+ "/ws/itensOrdem?data=" + ultimaOrdem);
			HttpResponse response = httpClient.execute(get);
			
			if (response.getStatusLine().getStatusCode() != 200) {
				return false;
			}
			InputStream res = response.getEntity().getContent();
			try {
				Reader reader = new InputStreamReader(res);
				
				Gson gson = new GsonBuilder().generateNonExecutableJson()
						.create();
				// Items are stored in one insertOrUpdateItensOrdens call after the whole array is
				// parsed, so a parse error stores none of them.
				List<ItemOrdemPedido> itens = Arrays.asList(gson.fromJson(reader, ItemOrdemPedido[].class));
				
				dao.insertOrUpdateItensOrdens(itens);

				reader.close();
			} finally {
				res.close();
			}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return true;
	}

}
