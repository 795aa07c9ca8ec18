/*
 * Downloads the list of pending orders from the server and restores each one into the local order
 * store. run calls updatePedidosPendentes once, and a non-200 status gives false and a stock
 * message. A thrown error replaces that with its own message, and running is cleared on every
 * path.
 */
package br.com.veldevia.sincronizacao;

import br.com.veldevia.rcpdaws.bd.local.Pedido;
import br.com.veldevia.rcpdaws.bd.local.PedidoDAOLocal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PedidosPendentesUpdater extends BDUpdater {
	private PedidoDAOLocal localDao;

	public PedidosPendentesUpdater(UpdaterUI ui,
			PedidoDAOLocal localDao) {
		super(ui);
		this.localDao = localDao;
	}

	@Override
	public void run() {
		try {

			if (!updatePedidosPendentes()) {
				errorMessage = "Falha ao obter pedidos pendentes do servidor.";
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
	 * Returns true only after the whole array was read and every order was passed to restaurar.
	 * The outer finally shuts down the client's connection manager on every path, including the
	 * early false return.
	 */
	public boolean updatePedidosPendentes() throws Exception {
		ConnectionFactory factory = new ConnectionFactory();
		DefaultHttpClient httpClient = factory.getHttpClient();
		try {
			HttpGet get = new HttpGet(factory.getUri()
					+ "/ws/sendPendente");
			HttpResponse response = httpClient.execute(get);
			if (response.getStatusLine().getStatusCode() != 200) {
				return false;
			}
			InputStream res = response.getEntity().getContent();
			try {
				Reader reader = new InputStreamReader(res);

				Gson gson = new GsonBuilder().generateNonExecutableJson()
						.create();
				List<Pedido> pedidos = Arrays.asList(gson.fromJson(reader, Pedido[].class));

				// Orders are restored one by one, so an exception midway leaves the earlier ones
				// already stored.
				for (Pedido pedido : pedidos) {
					this.localDao.restaurar(pedido);
				}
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
