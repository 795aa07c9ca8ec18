/*
 * Synchronizes client data using background AsyncTasks. The four-argument constructor starts a
 * download of client documents right away. The five-argument constructor starts an upload of
 * pending client registration and document changes; when that upload found records to send, it
 * ends by starting the download. Each task first calls instanciaVariaveis and then authenticates.
 * Progress and results appear as status-bar notifications, whose ids come from the shared counter
 * idNotification. Gallery refreshes reach the fragment's screen through its activity's UI thread.
 */
package br.com.veldevia.sincronizacao;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import br.com.veldevia.rcpd.controle.AtuCadastroCliente;
import br.com.veldevia.rcpd.controle.AtuDocumentoCliente;
import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.SharedPreferencesManager;
import br.com.veldevia.rcpdaws.bd.CustomerResquestsDAO;
import br.com.veldevia.rcpdaws.bd.local.AtualizacaoClienteDAO;
import br.com.veldevia.rcpdaws.fragments.EnvioDocumentosFragment;
import br.com.veldevia.rcpdaws.services.SyncNotification;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Passes itself as the UpdaterUI to CustomerRequestUpdater. Both showMessage methods are empty, so
 * messages from updaters are dropped.
 */
public class AtualizadorDados implements GaleriaUI, UpdaterUI {
	SQLiteDatabase banco;
	SQLiteDatabase localDB;
	AplicacaoRCPD app;
	String servidor;
	String login;
	String senha;
	UpdaterUI[] params;
	AtualizacaoClienteDAO atcDAO;
	SyncNotification notification = null;
	/**
	 * Incremented after each notification the upload creates, so every client and file gets its
	 * own notification instead of replacing the previous one.
	 */
	int idNotification = 20160810;
	SyncNotification notificationDoc = null;
	SyncNotification notificationErro = null;
	SyncNotification notificationSucesso = null;
	EnvioDocumentosFragment fragment;
	final Context context;
	long inicio;

	/**
	 * All fields are assigned before execute, because doInBackground reads them on the worker
	 * thread.
	 */
	public AtualizadorDados(Context context, String servidor, String login,
			String senha) {
		this.context = context;
		this.servidor = servidor;
		this.login = login;
		this.senha = senha;

		DownloadCustomersDocuments task = new DownloadCustomersDocuments();
		task.execute(new UpdaterUI[] { this });
	}

	/**
	 * The fragment is kept only for atualizaGaleria; without it, gallery refreshes are skipped.
	 */
	public AtualizadorDados(Context context, String servidor, String login,
			String senha, EnvioDocumentosFragment fragmento) {
		this.context = context;
		this.servidor = servidor;
		this.login = login;
		this.senha = senha;
		this.fragment = fragmento;
		UploadDocumentos upload = new UploadDocumentos();
		upload.execute();
	}

	/**
	 * Closes whatever notification notificationErro currently holds, then runs a new download task
	 * with this object as its UpdaterUI.
	 */
	public void iniciaDownload() {
		if (notificationErro != null)
			notificationErro.closeNotification();

		DownloadCustomersDocuments task = new DownloadCustomersDocuments();
		task.execute(new UpdaterUI[] { this });
	}

	/**
	 * Runs on the worker thread at the start of each task, and must come before autenticar because
	 * it sets app. replaceAll removes only space characters, so a login of "ab c" becomes "abc".
	 * The cleaned server value is then stored in the application through gravarURL.
	 */
	public void instanciaVariaveis() {
		app = (AplicacaoRCPD) context.getApplicationContext();
		localDB = app.getBancoLocal();
		banco = app.getBanco();

		// Retirando espaços em branco!
		servidor = servidor.replaceAll(" ", "");
		login = login.replaceAll(" ", "");
		senha = senha.replaceAll(" ", "");

		ConnectionFactory.setParameter(login, senha);

		((AplicacaoRCPD) context.getApplicationContext())
				.gravarURL(this.servidor);

	}

	@Override
	public void showMessage(String msg) {

	}

	@Override
	public void showMessage(String msg, String msgdetail) {

	}

	/**
	 * Called from the worker thread, so atualizaTela is posted to the UI thread. getActivity can
	 * be null when the fragment is detached, and then nothing happens.
	 */
	@Override
	public void atualizaGaleria() {
		final Activity activity = fragment != null ? fragment.getActivity() : null;
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					fragment.atualizaTela();
				}
			});

		}
	}

	class DownloadCustomersDocuments extends
			AsyncTask<UpdaterUI, Integer, Boolean> {

		private SyncNotification downloadNotify;

		@Override
		protected Boolean doInBackground(UpdaterUI... updaters) {
			try {
				instanciaVariaveis();

				app.autenticar(login, senha);

				// Inicia a criação da Notificação de download!
				downloadNotify = new SyncNotification(context,
						"Atualizando documentos de clientes...", null, 12893,
						false);
				// Shown before the request work starts and closed in onPostExecute.
				downloadNotify.showNotification();

				CustomerResquestsDAO customerRequestsDAO = new CustomerResquestsDAO(
						banco, localDB);
				CustomerRequestUpdater customerRequestUpdater = new CustomerRequestUpdater(
						updaters[0], customerRequestsDAO, app, context);
				customerRequestUpdater.execute();
				// Written only after customerRequestUpdater.execute returns without throwing, so a
				// failed sync leaves the previous timestamp in place.
				SharedPreferencesManager.saveStringPreference(context,
						"last_sync",
						DateFormatter.formatDateHourDB(new Date()));
			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		/**
		 * downloadNotify is still null if the failure happened before it was created, for example
		 * in autenticar.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			// Fecha a notificação de download!
			if (downloadNotify != null)
				downloadNotify.closeNotification();
		}
	}

	/*
	 * Realizar o envio da atualização de cadastro de clientes, atualizações de
	 * documentos de clientes, e posteriormente enviar os arquivos!
	 */
	class UploadDocumentos extends AsyncTask<Void, Integer, Boolean> {

		ArrayList<String> transmitidos = new ArrayList<String>();

		/**
		 * Each field holds only the latest notification of its kind, because it is overwritten for
		 * every client or file. Only those latest ones are closed here, and notificationErro is
		 * left open.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			if (notification != null)
				notification.closeNotification();
			if (notificationDoc != null)
				notificationDoc.closeNotification();
			if (notificationSucesso != null)
				notificationSucesso.closeNotification();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			instanciaVariaveis();

			// Created on the local database after instanciaVariaveis has set localDB.
			atcDAO = new AtualizacaoClienteDAO(localDB);

			// Iniciar o cronômetro de envios!
			inicio = System.currentTimeMillis();

			try {
				app.autenticar(login, senha);

				// Busca a lista de clientes a serem transmitidos!
				List<AtuCadastroCliente> atuCadCliente = atcDAO
						.getAtuCadCliente();

				Updater<AtuCadastroCliente> updaterCadastro = new Updater<AtuCadastroCliente>();
				Updater<AtuDocumentoCliente> updaterDocumento = new Updater<AtuDocumentoCliente>();

				// Caso tenha cadastros a ser transmitidos!
				if (atuCadCliente != null && !atuCadCliente.isEmpty()) {

					// Records with status "E" or "P" and type "ALTERACAOD" take the document path.
					// The else-if branch handles the "ALTERACAOC" type. Records with any other
					// status are skipped.
					for (AtuCadastroCliente atc : atuCadCliente) {

						// Envia alterações de cliente somente se o status tiver
						// pendente ou erro e se for alteração Documentos!
						if ((atc.getStatus().equals("E") || atc.getStatus()
								.equals("P"))
								&& atc.getTipo().equals("ALTERACAOD")) {

							// Criar Barra de Notificação de Envio de Atualização
							// de Documentos!
							notification = new SyncNotification(context,
									"Enviando Atualização de Documento... ",
									"Cliente: " + atc.getCnpjCliente(),
									idNotification, false);
							notification.showNotification();
							idNotification++;
							// Busca os documentos do cliente!
							String clienteID = String.valueOf(atc.getId());
							List<AtuDocumentoCliente> atuDocumento = atcDAO
									.getAtuDocumento(atc.getCnpjCliente(),
											clienteID);

							atualizaGaleria();

							// With no documents, nothing is sent and the record's status is left
							// unchanged.
							if (atuDocumento != null
									&& !atuDocumento.isEmpty()) {
								try {
									// The document count is set on the record before it is sent,
									// so the request carries it.
									atc.setNumDocumentos(atcDAO
											.retornaTotalDocumentos(atc.getId(),
													atc.getCnpjCliente()));
									// The client record itself is sent only when its status is
									// "E". With "P", only the files are sent.
									if (atc.getStatus().equals("E")) {
										updaterCadastro.sendEntitiesPedido(
												"/ws/sendAtuCliente", atc);
									}
									// Counts files sent successfully; failed files do not add to
									// it.
									int ids = 0;
									// contagem de arquivos enviados!

									for (AtuDocumentoCliente doc : atuDocumento) {

										try {
											// Atualiza status do documento para
											// envio!
											atcDAO.marcarStatusDocEnviar(
													doc.getIdAtuDoc(),
													doc.getCodCadastroCliente(),
													doc.getCnpjCliente(), "E");

											atualizaGaleria();

											// Barra de Notificação de Envio de
											// Documento!
											notificationDoc = new SyncNotification(
													context,
													"Enviando arquivo...", doc
															.getNomeArquivo(),
													idNotification, true);
											notificationDoc
													.showNotification();
											final int idManager = idNotification;
											idNotification++;

											// Seta o tamanho do arquivo a ser
											// enviado.
											doc.setTamanhoArquivo((int) AndroidUtils
													.retornaTamanhoArquivo(doc
															.getCaminhoArquivo()));
											doc.setDocContentType(AndroidUtils
													.getContentType(context,
															doc.getCaminhoArquivo()));

											// JPEG, PNG and TIFF files are decoded to a bitmap and
											// encoded with getBase64Imagem. Any other content type
											// is read as raw bytes and encoded with getBase64File.
											if (doc.getDocContentType().equals(
													"image/jpeg")
													|| doc.getDocContentType()
															.equals("image/png")
													|| doc.getDocContentType()
															.equals("image/tiff")) {
												doc.setArquivoBase64(AndroidUtils.getBase64Imagem(AndroidUtils
														.getBitmap(context,
																doc.getCaminhoArquivo())));
											} else {
												doc.setArquivoBase64(AndroidUtils.getBase64File(AndroidUtils
														.convertByteArray(doc
																.getCaminhoArquivo())));
											}
											// Envia Arquivo!
											updaterDocumento
													.sendEntitiesPedido(
															"/ws/sendAtuDocCliente",
															doc);
											if (notificationDoc != null)
												notificationDoc
														.closeNotification();

											// Atualiza status do documento para
											// enviado!
											atcDAO.marcarStatusDocEnviar(
													doc.getIdAtuDoc(),
													doc.getCodCadastroCliente(),
													doc.getCnpjCliente(), "T");

											atualizaGaleria();

											notificationSucesso = new SyncNotification(
													context,
													"Enviado com sucesso!",
													"Arquivo "
															+ doc.getNomeArquivo(),
													idNotification, false);
											notificationSucesso
													.showNotification();
											final int idManagerEnvioSucesso = idNotification;
											idNotification++;

											ids++;
											// Caso ocorra algum erro durante o
											// envio do arquivo...
										} catch (Throwable e) {
											notificationDoc
													.closeNotification();
											atcDAO.marcarStatusDocEnviar(
													doc.getIdAtuDoc(),
													doc.getCodCadastroCliente(),
													doc.getCnpjCliente(), "F");
											notificationErro = new SyncNotification(
													context,
													"Falha enviar Arquivo!",
													"Arquivo: "
															+ doc.getNomeArquivo(),
													idNotification, false);
											idNotification++;
											notificationErro
													.showNotification();
											Log.e("RCPD",
													"Falha enviando arquivo "
															+ e.getMessage());
										}

									}

									atualizaGaleria();

									// caso todos os documentos tenham sido
									// transmitidos com sucesso
									if (ids == atuDocumento.size()) {
										atcDAO.atualizaStatusAtuCadCliente(
												String.valueOf(atc.getId()),
												"T");
									} else if (ids > 0) {
										atcDAO.atualizaStatusAtuCadCliente(
												String.valueOf(atc.getId()),
												"P");
									}

									// Caso ocorra algum erro durante o envio do
									// documento do cliente...
								} catch (Throwable e) {
									notificationErro = new SyncNotification(
											context,
											"Falha enviar Documento",
											"Cliente: " + atc.getCnpjCliente(),
											idNotification, false);
									idNotification++;
									notificationErro.showNotification();
									Log.e("RCPD",
											"Falha enviando atualizações de cadastro/documentos de clientes: "
													+ e.getMessage());
								}
							}

							// Envia alterações somente para cadastro de Clientes
							// Se status "Erro ou Pendente" e se tipo for
							// Alteração Cadastro
						} else if (atc.getStatus().equals("E")
								|| atc.getStatus().equals("P")) {

							if (atc.getTipo().equals("ALTERACAOC")) {
								// The send status is set to "E" first. On success both statuses
								// become "T"; on failure only the send status becomes "F".
								atcDAO.atualizaStatusEnvioAtuCadCliente(
										String.valueOf(atc.getId()), "E");
								atualizaGaleria();

								notification = new SyncNotification(context,
										"Enviando Atualização de Cadastro... ",
										"Cliente: " + atc.getCnpjCliente(),
										idNotification, true);
								notification.showNotification();
								idNotification++;

								try {

									// With status "P" no request is made here, yet the record is
									// still marked "T" below.
									if (atc.getStatus().equals("E")) {
										updaterCadastro.sendEntitiesPedido(
												"/ws/sendAtuCliente", atc);
									}

									atcDAO.atualizaStatusAtuCadCliente(
											String.valueOf(atc.getId()), "T");

									atcDAO.atualizaStatusEnvioAtuCadCliente(
											String.valueOf(atc.getId()), "T");

									atualizaGaleria();
									if (notification != null) {
										notification.closeNotification();
									}
									notificationErro = new SyncNotification(
											context,
											"Atualização de Cadastro enviado com sucesso!",
											"Cliente: " + atc.getCnpjCliente(),
											idNotification, false);
									idNotification++;
									notificationErro.showNotification();

								} catch (Throwable e) {
									atcDAO.atualizaStatusEnvioAtuCadCliente(
											String.valueOf(atc.getId()), "F");
									atualizaGaleria();
									notificationErro = new SyncNotification(
											context,
											"Falha enviar Cadastro",
											"Cliente: " + atc.getCnpjCliente(),
											idNotification, false);
									idNotification++;
									notificationErro.showNotification();
									Log.e("RCPD",
											"Falha enviando atualizações de cadastro/documentos de clientes: "
													+ e.getMessage());
								}

							}
						}
					}

					// Após os envios, inicia o download dos documentos!
					iniciaDownload();
				}

			} catch (Throwable e) {
				// Any Throwable escaping the loop returns false and skips the follow-up download.
				e.printStackTrace();
				return false;
			}
			return true;
		}

	}
}
