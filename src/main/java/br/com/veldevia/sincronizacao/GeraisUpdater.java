/*
 * Refreshes the device's local reference tables from the server's "/ws" services. updateInfos
 * calls one method per table group in a fixed order. Each method downloads one or more lists
 * through Updater on the calling thread, keeps each list in a field, and hands it to a new thread
 * that writes it through a DAO given to the constructor. iniciar records every such thread in
 * escritores and routes its uncaught exception into errorMessage, and run joins them all before
 * clearing running. Seven methods catch and log their own download failure so updateInfos carries
 * on; in the others a failure ends updateInfos and skips the later groups, while writes already
 * started still finish.
 */
package br.com.veldevia.sincronizacao;

import android.util.Log;

import br.com.veldevia.rcpd.controle.DocumentoAtualizar;
import br.com.veldevia.rcpd.controle.MensagemRcpd;
import br.com.veldevia.rcpd.controle.Parametro;
import br.com.veldevia.rcpd.controle.RetornoMensagem;
import br.com.veldevia.rcpd.controle.TutorialAjuda;
import br.com.veldevia.rcpd.model.A955;
import br.com.veldevia.rcpd.model.A960;
import br.com.veldevia.rcpd.model.AgendaClassificacaoCliente;
import br.com.veldevia.rcpd.model.AgendaCompromisso;
import br.com.veldevia.rcpd.model.AlcadaLiberacao;
import br.com.veldevia.rcpd.model.AlcadaLiberacaoCliente;
import br.com.veldevia.rcpd.model.AlcadaLiberacaoOplogistico;
import br.com.veldevia.rcpd.model.AlcadaLiberacaoProduto;
import br.com.veldevia.rcpd.model.AlcadaLiberacaoRedeCliente;
import br.com.veldevia.rcpd.model.Apoio;
import br.com.veldevia.rcpd.model.AreaVenda;
import br.com.veldevia.rcpd.model.BtxGruop;
import br.com.veldevia.rcpd.model.BtxIC1;
import br.com.veldevia.rcpd.model.BtxIC3;
import br.com.veldevia.rcpd.model.BtxSt3;
import br.com.veldevia.rcpd.model.CabecalhoCombo;
import br.com.veldevia.rcpd.model.CentroTriangular;
import br.com.veldevia.rcpd.model.ClasseRisco;
import br.com.veldevia.rcpd.model.CondPgtoExcecao;
import br.com.veldevia.rcpd.model.CondPgtoExcecaoDetalhe;
import br.com.veldevia.rcpd.model.CondPgtoTipoOrdem;
import br.com.veldevia.rcpd.model.CondicaoPagamento;
import br.com.veldevia.rcpd.model.DadosServidor;
import br.com.veldevia.rcpd.model.Eventocomercial;
import br.com.veldevia.rcpd.model.Feriado;
import br.com.veldevia.rcpd.model.FeriadoCentro;
import br.com.veldevia.rcpd.model.FormaPagamento;
import br.com.veldevia.rcpd.model.Grupoestatisticoproduto;
import br.com.veldevia.rcpd.model.HorarioCorteCentro;
import br.com.veldevia.rcpd.model.Mensagem;
import br.com.veldevia.rcpd.model.ProdutoEmpresa;
import br.com.veldevia.rcpd.model.RegraST;
import br.com.veldevia.rcpd.model.Regracondicaocomercial;
import br.com.veldevia.rcpd.model.TabelaDescontoFinanceiro;
import br.com.veldevia.rcpd.model.TelevendedorEvento;
import br.com.veldevia.rcpd.model.TipoJustificativa;
import br.com.veldevia.rcpdaws.bd.AgendaCompromissoDAO;
import br.com.veldevia.rcpdaws.bd.AlcadaLiberacaoClienteDAO;
import br.com.veldevia.rcpdaws.bd.AlcadaLiberacaoOplogisticoDAO;
import br.com.veldevia.rcpdaws.bd.AlcadaLiberacaoRedeClienteDAO;
import br.com.veldevia.rcpdaws.bd.AlcadasDAO;
import br.com.veldevia.rcpdaws.bd.ApoioDAO;
import br.com.veldevia.rcpdaws.bd.AreaProdutoDAO;
import br.com.veldevia.rcpdaws.bd.AreaVendaDAO;
import br.com.veldevia.rcpdaws.bd.CalculosSTDAO;
import br.com.veldevia.rcpdaws.bd.ClasseRiscoDAO;
import br.com.veldevia.rcpdaws.bd.ComboDAO;
import br.com.veldevia.rcpdaws.bd.CondPagtoDAO;
import br.com.veldevia.rcpdaws.bd.CondPgtoExcecaoDAO;
import br.com.veldevia.rcpdaws.bd.CondPgtoExcecaoDetalheDAO;
import br.com.veldevia.rcpdaws.bd.CondPgtoTipoOrdemDAO;
import br.com.veldevia.rcpdaws.bd.EventoComercialDAO;
import br.com.veldevia.rcpdaws.bd.FeriadoCentroDAO;
import br.com.veldevia.rcpdaws.bd.FeriadoDAO;
import br.com.veldevia.rcpdaws.bd.FormaPagtoDAO;
import br.com.veldevia.rcpdaws.bd.GrupoEstatisticoProdutoDAO;
import br.com.veldevia.rcpdaws.bd.HorarioCorteCentroDAO;
import br.com.veldevia.rcpdaws.bd.ParametroDAO;
import br.com.veldevia.rcpdaws.bd.RegraCondicaoComercialDAO;
import br.com.veldevia.rcpdaws.bd.RegraSTDAO;
import br.com.veldevia.rcpdaws.bd.TabelaDescontoFinanceiroDAO;
import br.com.veldevia.rcpdaws.bd.TipoJustificativaDAO;
import br.com.veldevia.rcpdaws.bd.local.AtualizacaoClienteDAO;
import br.com.veldevia.rcpdaws.bd.local.CentroTriangularDAO;
import br.com.veldevia.rcpdaws.bd.local.DadosServidorDAO;
import br.com.veldevia.rcpdaws.bd.local.MensagemAvisoDAO;
import br.com.veldevia.rcpdaws.bd.local.MensagemDAO;
import br.com.veldevia.rcpdaws.bd.local.TutorialAjudaDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Downloads each group of reference tables from the "/ws" services in a fixed sequence. Every
 * downloaded list goes to a new thread of its own for the local database write. Downloads run on
 * the calling thread, and run() joins every write thread before it clears running.
 */
public class GeraisUpdater extends BDUpdater {

	/**
	 * Only stores the DAOs; nothing is downloaded or written until run or updateInfos is called.
	 * Several DAOs serve more than one write thread (cstDao, acDAO, alDao, msgDAO, ecDAO), and
	 * nothing here stops those threads from using the same DAO at the same time.
	 */
	public GeraisUpdater(UpdaterUI ui, CondPagtoDAO cpDao, FormaPagtoDAO fpDao, TipoJustificativaDAO tjDao, AreaProdutoDAO apDao,
			CalculosSTDAO cstDao, AreaVendaDAO avDao, RegraSTDAO stDao, AlcadasDAO alDao, MensagemDAO mDao, ApoioDAO apoioDao,
			ClasseRiscoDAO crDao, ComboDAO cbDAO, AgendaCompromissoDAO acDAO, TutorialAjudaDAO taDAO, AtualizacaoClienteDAO atDAO,
			MensagemAvisoDAO msgDAO, EventoComercialDAO ecDAO, FeriadoDAO feriadoDAO, FeriadoCentroDAO feriadoCentroDAO, HorarioCorteCentroDAO horarioCorteCentroDAO,
			ParametroDAO parametroDAO, GrupoEstatisticoProdutoDAO grupoEstatisticoProdutoDAO, CondPgtoTipoOrdemDAO condPgtoTipoOrdemDAO, CondPgtoExcecaoDAO condPgtoExcecaoDAO,
			CondPgtoExcecaoDetalheDAO condPgtoExcecaoDetalheDAO, RegraCondicaoComercialDAO regraCondicaoComercialDAO, AlcadaLiberacaoClienteDAO alcadaLiberacaoClienteDAO,
			AlcadaLiberacaoOplogisticoDAO alcadaLiberacaoOplogisticoDAO, CentroTriangularDAO centroTriangularDAO, DadosServidorDAO dadosServidorDAO, 
			AlcadaLiberacaoRedeClienteDAO alcadaLiberacaoRedeClienteDAO, TabelaDescontoFinanceiroDAO tdfdao) {
		super(ui);
		this.cpDao = cpDao;
		this.fpDao = fpDao;
		this.tjDao = tjDao;
		this.apDao = apDao;
		this.cstDao = cstDao;
		this.avDao = avDao;
		this.stDao = stDao;
		this.alDao = alDao;
		this.mDao = mDao;
		this.apoioDao = apoioDao;
		this.crDao = crDao;
		this.cbDAO = cbDAO;
		this.acDAO = acDAO;
		this.taDAO = taDAO;
		this.atDAO = atDAO;
		this.msgDAO = msgDAO;
		this.ecDAO = ecDAO;
		this.feriadoDAO = feriadoDAO;
		this.feriadoCentroDAO = feriadoCentroDAO;
		this.horarioCorteCentroDAO = horarioCorteCentroDAO;
		this.parametroDAO = parametroDAO;
		this.grupoEstatisticoProdutoDAO = grupoEstatisticoProdutoDAO;
		this.condPgtoTipoOrdemDAO = condPgtoTipoOrdemDAO;
		this.condPgtoExcecaoDetalheDAO = condPgtoExcecaoDetalheDAO;
		this.regraCondicaoComercialDAO = regraCondicaoComercialDAO;
		this.condPgtoExcecaoDAO = condPgtoExcecaoDAO;
		this.alcadaLiberacaoClienteDAO = alcadaLiberacaoClienteDAO;
		this.alcadaLiberacaoOplogisticoDAO = alcadaLiberacaoOplogisticoDAO;
		this.centroTriangularDAO = centroTriangularDAO;
		this.dadosServidorDAO = dadosServidorDAO;
		this.alcadaLiberacaoRedeClienteDAO = alcadaLiberacaoRedeClienteDAO;
		this.tdfdao = tdfdao;
	}

	@Override
	public void run() {
		try {
			updateInfos();
		} catch (Throwable t) {
			errorMessage = t.getMessage();
		} finally {
			// This is set once the downloads have returned or failed and every write thread
			// started has ended. A failed write is recorded in errorMessage.
			aguardarEscritas();
			running = false;
		}
	}

	/**
	 * Registers a write thread and starts it. The handler is set before start, so no exception
	 * from the thread can be thrown before it is in place. Adding to escritores before start means
	 * aguardarEscritas sees every thread that was started. Everything done before start()
	 * happens-before the new thread runs, so the list field assigned just before is visible to it.
	 */
	private void iniciar(Thread thread) {
		thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				Log.e("RCPD", "ERRO - gravacao: " + e.getClass().getName());
				// Falls back to the class name when the exception carries no message, so a failed
				// write never leaves errorMessage null; an exception thrown without a message
				// stores its fully qualified class name.
				errorMessage = e.getMessage() != null ? e.getMessage() : e.getClass().getName();
			}
		});
		escritores.add(thread);
		thread.start();
	}

	/**
	 * Waits for the writers one by one, in the order iniciar added them. An interrupt while
	 * joining only sets the flag and the loop joins again, so the wait always lasts until every
	 * writer has ended. The interrupt is re-asserted afterwards so code further up the stack still
	 * sees it. Clearing the list keeps a later run from waiting on, or holding on to, threads from
	 * this one.
	 */
	private void aguardarEscritas() {
		boolean interrompido = false;
		for (Thread escritor : escritores) {
			while (escritor.isAlive()) {
				try {
					escritor.join();
				} catch (InterruptedException e) {
					interrompido = true;
				}
			}
		}
		escritores.clear();
		if (interrompido) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Runs the groups strictly one after another on the calling thread; only the writes overlap
	 * with the downloads and with each other. The order decides what is lost on failure. If
	 * updateCondicaoPagamento throws, every group from updateFormaPagamento down to
	 * updateTbDescontoFinanceiro is never downloaded, while the earlier groups' writes keep going.
	 * Only run calls aguardarEscritas, so a direct call to this method leaves its writers
	 * unjoined.
	 */
	public void updateInfos() throws Exception {
		updateDadosServidor();
		updateAlcadaLiberacao();
		updateCondPgtoExcecao();
		updateCentroTriangular();
		updateGrupoEstatisticosProduto();
		updateCondPgtoTipoOrdem();
		updateRegraCondicaoComercial();
		updateParametros();
		updateFeriados();
		updateFeriadosCentro();
		updateHorariosCorteCentro();
		updateCondicaoPagamento();
		updateFormaPagamento();
		updateTipoJustificativa();
		updateProdutoEmpresa();
		updateDadosSt();
		updateAreaVenda();
		updateAlcadas();
		updateAlcadasProdutos();
		updateClassesRisco();
		updateApoio();
		updateMensagem();
		updateCombos();
		updateAgendaCompromisso();
		updateAgendaClassificacaoCliente();
		updateBtxIc1();
		updateTutoriasAjuda();
		updateDocumentosAtualizar();
		updateMensagemRcpd();
		updateRetornoMensagem();
		updateEventoComercial();
		updateTelevendedorEvento();
		updateTbDescontoFinanceiro();
	}
	
	/**
	 * Writes televendedor events through ecDAO.insertTelevendedor. It is one of the seven methods
	 * that log a failed download by exception class only and return normally, so updateInfos still
	 * reaches updateTbDescontoFinanceiro.
	 */
	private void updateTelevendedorEvento(){
		try {		
			// The catch below covers only this download and the thread start. An exception raised
			// inside the thread's run() does not reach that catch; it is recorded in errorMessage.
			tves = new Updater<TelevendedorEvento>().getEntities("/ws/televendedorEvento", TelevendedorEvento[].class);
			Thread thread = new Thread(){
				@Override
				public void run() {
					// Logs the received row count at error level before writing.
					Log.e("RCPD", "retorno de televendedorEvento: " + tves.size());
					ecDAO.insertTelevendedor(tves);
				}
			};
			
			iniciar(thread);
		} catch (Exception e) {
			Log.e("RCPD", "ERRO - televendedorEvento: " + e.getClass().getName());
		}
		
	}
	
	/**
	 * Writes events through ecDAO.insertEventoComercial. It shares ecDAO with
	 * updateTelevendedorEvento, whose thread may be writing at the same time. A failed download is
	 * logged and skipped.
	 */
	private void updateEventoComercial(){
		try {		
			evcs = new Updater<Eventocomercial>().getEntities("/ws/eventocomercial", Eventocomercial[].class);
			Thread thread = new Thread(){
				@Override
				public void run() {
					Log.e("RCPD", "retorno de eventocomercial: " + evcs.size());
					ecDAO.insertEventoComercial(evcs);
				}
			};
			
			iniciar(thread);
		} catch (Exception e) {
			Log.e("RCPD", "ERRO - eventocomercial: " + e.getClass().getName());
		}
		
	}

	/**
	 * Writes return messages through msgDAO.insertOrUpdateRetorno, the same DAO that
	 * updateMensagemRcpd's thread just used and may still be using. A failed download is logged
	 * and does not stop updateInfos.
	 */
	private void updateRetornoMensagem() {
		try{
			retMsg = new Updater<RetornoMensagem>().getEntities("/ws/retornoMsg", RetornoMensagem[].class);
			Thread thread = new Thread(){
				@Override
				public void run() {
					msgDAO.insertOrUpdateRetorno(retMsg);
				}
			};
	
			iniciar(thread);
		} catch (Exception e) {
			Log.e("RCPD", "ERRO - retornoMsg: " + e.getClass().getName());
		}

	}

	/**
	 * Writes messages through msgDAO.insertOrUpdateMensagem. A failed download is only logged, so
	 * updateRetornoMensagem and the groups after it still run.
	 */
	private void updateMensagemRcpd() {
		try {
			msgRcpd = new Updater<MensagemRcpd>().getEntities("/ws/mensagemRCPD", MensagemRcpd[].class);
			Thread thread = new Thread(){
				@Override
				public void run() {
					msgDAO.insertOrUpdateMensagem(msgRcpd);
				}
			};

			iniciar(thread);
		} catch (Exception e) {
			Log.e("RCPD", "ERRO - Mensagens RCPD: " + e.getClass().getName());
		}

	}
	
	/**
	 * Runs first in updateInfos and catches its own failure, so a missing server-data download
	 * never blocks the groups after it.
	 */
	private void updateDadosServidor() {
		try {
			// TimeZone.getDefault().getID() gives the device's zone, e.g. "America/Sao_Paulo",
			// making the path "/ws/dadosServidor?fusoHorario=America/Sao_Paulo". The ID is
			// appended as it is, with no URL encoding.
			dadosServidorRcpd = 
					new Updater<DadosServidor>().getEntities("/ws/dadosServidor?fusoHorario=" + TimeZone.getDefault().getID(), DadosServidor[].class);
			Thread thread = new Thread(){
				@Override
				public void run() {
					dadosServidorDAO.insertOrUpdateDadosServidor(dadosServidorRcpd);
				}
			};

			iniciar(thread);
		} catch (Exception e) {
			Log.e("RCPD", "ERRO - DadosServidor RCPD: " + e.getClass().getName());
		}

	}

	/**
	 * Writes the documents through atDAO.insertDocumentoAtualizar. A failed download is logged and
	 * the method returns normally.
	 */
	private void updateDocumentosAtualizar() {
		try {
			dat = new Updater<DocumentoAtualizar>().getEntities("/ws/documentoAtualizar", DocumentoAtualizar[].class);
			Thread thread = new Thread(){
				@Override
				public void run() {
					atDAO.insertDocumentoAtualizar(dat);
				}
			};
	
			iniciar(thread);
		} catch (Exception e) {
			Log.e("RCPD", "ERRO - DocumentoAtualizar: " + e.getClass().getName());

		}

	}

	/**
	 * Writes tutorials through taDAO.insertOrUpdate. A failed download is logged by exception
	 * class only and updateInfos moves on.
	 */
	private void updateTutoriasAjuda() {
		try {
			tta = new Updater<TutorialAjuda>().getEntities("/ws/tutorialAjuda", TutorialAjuda[].class);
			Thread thread = new Thread(){
				@Override
				public void run() {
					taDAO.insertOrUpdate(tta);
				}
			};

			iniciar(thread);
		} catch (Exception e) {
			Log.e("RCPD", "ERRO - TutorialAjuda: " + e.getClass().getName());

		}

	}

	/**
	 * Has no catch of its own: a failed download propagates out of updateInfos and skips every
	 * group after this one. It uses the same dadosST service as updateDadosSt, with tipo=btxIC1,
	 * and writes through cstDao, which updateDadosSt's five threads also use.
	 */
	private void updateBtxIc1() throws Exception {
		bt1 = new Updater<BtxIC1>().getEntities("/ws/dadosST?tipo=btxIC1", BtxIC1[].class);
		Thread thread = new Thread(){
			@Override
			public void run() {
				cstDao.insertOrUpdateBtxIC1(bt1);
			}
		};

		iniciar(thread);

	}

	/**
	 * Writes classifications through acDAO.insertOrUpdateClassificacao. updateAgendaCompromisso's
	 * thread writes through the same acDAO just before and may overlap. A failure propagates.
	 */
	private void updateAgendaClassificacaoCliente() throws Exception {
		acc = new Updater<AgendaClassificacaoCliente>().getEntities("/ws/agendaclassificacaocliente", AgendaClassificacaoCliente[].class);
		Thread thread = new Thread(){
			@Override
			public void run() {
				acDAO.insertOrUpdateClassificacao(acc);
			}
		};

		iniciar(thread);
	}

	/**
	 * Writes appointments through acDAO.insertOrUpdateAgenda. A failed download propagates and
	 * skips updateAgendaClassificacaoCliente and everything after it.
	 */
	private void updateAgendaCompromisso() throws Exception {
		agc = new Updater<AgendaCompromisso>().getEntities("/ws/agendacompromisso", AgendaCompromisso[].class);
		Thread thread = new Thread(){
			@Override
			public void run() {
				acDAO.insertOrUpdateAgenda(agc);
			}
		};

		iniciar(thread);
	}
	/**
	 * Writes combo headers through cbDAO.insertOrUpdate. A failure propagates out of updateInfos.
	 */
	private void updateCombos() throws Exception{
		cbs = new Updater<CabecalhoCombo>().getEntities("/ws/combos", CabecalhoCombo[].class);
		Thread thread = new Thread(){
			@Override
			public void run() {
				cbDAO.insertOrUpdate(cbs);
			}
		};

		iniciar(thread);
	}

	/**
	 * Cut-off times per centre, written through horarioCorteCentroDAO after logging the row count.
	 * A failed download propagates and ends updateInfos before updateCondicaoPagamento.
	 */
	private void updateHorariosCorteCentro() throws Exception {

		horarioCorteCentroList = new Updater<HorarioCorteCentro>().getEntities("/ws/horarioscortecentro", HorarioCorteCentro[].class);

		Thread thread = new Thread(){
			@Override
			public void run() {
				Log.e("RCPD", "retorno de horarioscortecentro: " + horarioCorteCentroList.size());
				horarioCorteCentroDAO.insertOrUpdate(horarioCorteCentroList);
			}
		};

		iniciar(thread);
	}
	
	/**
	 * Centre holidays. This runs after updateFeriados has started its write, so the two writes may
	 * overlap. A failure propagates.
	 */
	private void updateFeriadosCentro() throws Exception {

		feriadosCentro = new Updater<FeriadoCentro>().getEntities("/ws/feriadoscentro", FeriadoCentro[].class);

		Thread thread = new Thread(){
			@Override
			public void run() {
				Log.e("RCPD", "retorno de feriadoscentro: " + feriadosCentro.size());
				feriadoCentroDAO.insertOrUpdate(feriadosCentro);
			}
		};

		iniciar(thread);
	}

	/**
	 * General holidays written through feriadoDAO after logging the count. A failure here skips
	 * updateFeriadosCentro and every group after it.
	 */
	private void updateFeriados() throws Exception {

		feriados = new Updater<Feriado>().getEntities("/ws/feriados", Feriado[].class);

		Thread thread = new Thread(){
			@Override
			public void run() {
				Log.e("RCPD", "retorno de feriados: " + feriados.size());
				feriadoDAO.insertOrUpdate(feriados);
			}
		};

		iniciar(thread);
	}

	/**
	 * Writes product statistical groups through grupoEstatisticoProdutoDAO after logging the
	 * count. A failed download propagates.
	 */
	private void updateGrupoEstatisticosProduto() throws Exception {
		grupoestatisticoprodutos = new Updater<Grupoestatisticoproduto>().getEntities("/ws/grupoestatisticoproduto", Grupoestatisticoproduto[].class);

		Thread thread = new Thread(){
			@Override
			public void run() {
				Log.e("RCPD", "retorno de grupoestatisticoprodutos: " + grupoestatisticoprodutos.size());
				grupoEstatisticoProdutoDAO.insertOrUpdate(grupoestatisticoprodutos);
			}
		};

		iniciar(thread);

	}

	/**
	 * Writes payment-condition order types after logging the count. A failure propagates and skips
	 * updateRegraCondicaoComercial onward.
	 */
	private void updateCondPgtoTipoOrdem() throws Exception {
		condPgtoTipoOrdens = new Updater<CondPgtoTipoOrdem>().getEntities("/ws/condpgtotipoordem", CondPgtoTipoOrdem[].class);

		Thread thread = new Thread(){
			@Override
			public void run() {
				Log.e("RCPD", "retorno de CondPgtoTipoOrdem: " + condPgtoTipoOrdens.size());
				condPgtoTipoOrdemDAO.insertOrUpdate(condPgtoTipoOrdens);
			}
		};

		iniciar(thread);

	}

	/**
	 * Only detail rows are downloaded; the header rows are built from them on the write thread.
	 * Headers and details go through two different DAOs but one thread, so the header insert
	 * always returns before the detail insert starts.
	 */
	private void updateCondPgtoExcecao() throws Exception {
		condPgtoExcecaoDetalhes = new Updater<CondPgtoExcecaoDetalhe>().getEntities("/ws/condpgtoexcecaodetalhe", CondPgtoExcecaoDetalhe[].class);
		// The deleteAll calls run here on the calling thread, and only after the download has
		// returned. If getEntities throws, neither runs and the stored rows are kept. The inserts
		// that refill the tables come later, on the write thread.
		condPgtoExcecaoDAO.deleteAll();
		condPgtoExcecaoDetalheDAO.deleteAll();

		Thread thread = new Thread(){
			@Override
			public void run() {
				// The server sends only detail rows, so the parent exception IDs are derived from
				// them, each once, in first-seen order. Details with idExcecao 7, 7, 9 give [7, 9]
				// and log a count of 2. List.contains compares with equals, so headers with equal
				// idExcecao count as one.
				List<CondPgtoExcecao> idExcecaos = new ArrayList<CondPgtoExcecao>();
				for(CondPgtoExcecaoDetalhe it : condPgtoExcecaoDetalhes){
					if(!idExcecaos.contains(it.getIdExcecao())){
						idExcecaos.add(it.getIdExcecao());
					}
				}

				Log.e("RCPD", "retorno de CondPgtoExcecao: " + idExcecaos.size());
				condPgtoExcecaoDAO.insertOrUpdate(idExcecaos);
				Log.e("RCPD", "retorno de CondPgtoExcecaoDetalhe: " + condPgtoExcecaoDetalhes.size());
				condPgtoExcecaoDetalheDAO.insertOrUpdate(condPgtoExcecaoDetalhes);
			}
		};

		iniciar(thread);

	}

	/**
	 * Three lists, each downloaded and handed to its own thread before the next download starts,
	 * so the cliente write can overlap the later downloads. If the oplogistico download throws,
	 * the cliente write keeps running, the rede download never happens and the exception leaves
	 * updateInfos.
	 */
	private void updateAlcadaLiberacao() throws Exception {
		alcadasLiberacaoClientes = new Updater<AlcadaLiberacaoCliente>().getEntities("/ws/alcadaliberacaocliente", AlcadaLiberacaoCliente[].class);

		Thread thread = new Thread(){
			@Override
			public void run() {
				Log.e("RCPD", "retorno de AlcadaLiberacaoCliente: " + alcadasLiberacaoClientes.size());
				alcadaLiberacaoClienteDAO.insertOrUpdate(alcadasLiberacaoClientes);
			}
		};

		iniciar(thread);

		// Reached only when the cliente download succeeded and its thread was started.
		alcadasLiberacaoOplogisticos = new Updater<AlcadaLiberacaoOplogistico>().getEntities("/ws/alcadaliberacaooplogistico", AlcadaLiberacaoOplogistico[].class);

		Thread thread2 = new Thread(){
			@Override
			public void run() {
				Log.e("RCPD", "retorno de AlcadaLiberacaoOplogistico: " + alcadasLiberacaoOplogisticos.size());
				alcadaLiberacaoOplogisticoDAO.insertOrUpdate(alcadasLiberacaoOplogisticos);
			}
		};

		iniciar(thread2);
		
		// The endpoint "/ws/alcadaliberacaorede" fills the RedeCliente list and DAO.
		alcadaLiberacaoRedeClientes = new Updater<AlcadaLiberacaoRedeCliente>().getEntities("/ws/alcadaliberacaorede", AlcadaLiberacaoRedeCliente[].class);
		Thread thread3 = new Thread(){
			@Override
			public void run() {
				Log.e("RCPD", "retorno de AlcadaLiberacaoRedeCliente : " + alcadaLiberacaoRedeClientes.size());
				alcadaLiberacaoRedeClienteDAO.insertOrUpdate(alcadaLiberacaoRedeClientes);
			}
		};
		iniciar(thread3);
	}
	
	/**
	 * Writes commercial-condition rules after logging the count. A failed download propagates and
	 * skips updateParametros onward.
	 */
	private void updateRegraCondicaoComercial() throws Exception {
		regracondicaocomerciais = new Updater<Regracondicaocomercial>().getEntities("/ws/regracondicaocomercial", Regracondicaocomercial[].class);

		Thread thread = new Thread(){
			@Override
			public void run() {
				Log.e("RCPD", "retorno de Regracondicaocomercial: " + regracondicaocomerciais.size());
				regraCondicaoComercialDAO.insertOrUpdate(regracondicaocomerciais);
			}
		};

		iniciar(thread);

	}

	/**
	 * Writes parameters through parametroDAO. A failure here stops updateInfos before the holiday
	 * groups.
	 */
	private void updateParametros() throws Exception {
		parametros = new Updater<Parametro>().getEntities("/ws/parametros", Parametro[].class);

		Thread thread = new Thread(){
			@Override
			public void run() {
				Log.e("RCPD", "retorno de parametros: " + parametros.size());
				parametroDAO.insertOrUpdate(parametros);
			}
		};

		iniciar(thread);

	}

	/**
	 * Messages come from the dadosST service with tipo=mensagem and are written through mDao. A
	 * failure propagates.
	 */
	private void updateMensagem() throws Exception {
		mens = new Updater<Mensagem>().getEntities("/ws/dadosST?tipo=mensagem", Mensagem[].class);
		Thread thread = new Thread(){
			@Override
			public void run() {
				mDao.insertOrUpdate(mens);
			}
		};

		iniciar(thread);

	}

	/**
	 * Support rows come from dadosST with tipo=apoio and go to apoioDao. A failed download skips
	 * updateMensagem and every group after it.
	 */
	private void updateApoio() throws Exception {
		apoios = new Updater<Apoio>().getEntities("/ws/dadosST?tipo=apoio", Apoio[].class);
		Thread thread = new Thread(){
			@Override
			public void run() {
				apoioDao.insertOrUpdate(apoios);
			}
		};

		iniciar(thread);

	}

	/**
	 * Writes risk classes through crDao. A failure propagates out of updateInfos.
	 */
	private void updateClassesRisco() throws Exception {
		cls = new Updater<ClasseRisco>().getEntities("/ws/classesRisco", ClasseRisco[].class);
		Thread thread = new Thread(){
			@Override
			public void run() {
				crDao.insertOrUpdate(cls);
			}
		};

		iniciar(thread);

	}

	/**
	 * Writes product release limits through alDao.insertOrUpdateAP. updateAlcadas runs just before
	 * it with the same alDao, so the two writes can overlap.
	 */
	private void updateAlcadasProdutos() throws Exception {
		alcProds = new Updater<AlcadaLiberacaoProduto>().getEntities("/ws/alcadas?tipo=alcProd", AlcadaLiberacaoProduto[].class);
		Thread thread = new Thread(){
			@Override
			public void run() {
				alDao.insertOrUpdateAP(alcProds);
			}
		};

		iniciar(thread);

	}

	/**
	 * Writes release limits through alDao.insertOrUpdate. A failed download skips
	 * updateAlcadasProdutos and everything after it.
	 */
	private void updateAlcadas() throws Exception {
		alcs = new Updater<AlcadaLiberacao>().getEntities("/ws/alcadas", AlcadaLiberacao[].class);
		Thread thread = new Thread(){
			@Override
			public void run() {
				alDao.insertOrUpdate(alcs);
			}
		};

		iniciar(thread);

	}

	/**
	 * Writes sales areas through avDao. A failure propagates.
	 */
	private void updateAreaVenda() throws Exception {
		avs = new Updater<AreaVenda>().getEntities("/ws/areasVenda", AreaVenda[].class);
		Thread thread = new Thread(){
			@Override
			public void run() {
				avDao.insertOrUpdate(avs);
			}
		};

		iniciar(thread);

	}

	/**
	 * Six lists from the dadosST service, one per tipo value. The local variable thread is reused,
	 * which works because each thread is started before the variable is reassigned, and each run
	 * body reads its own field, not the local. Five writes go to cstDao and the regrasST one to
	 * stDao. A failure at any download stops both this method and updateInfos, while the writes
	 * already started continue.
	 */
	private void updateDadosSt() throws Exception {

		as = new Updater<A960>().getEntities("/ws/dadosST?tipo=a960", A960[].class);
		Thread thread = new Thread(){
			@Override
			public void run() {
				cstDao.insertOrUpdateA960(as);
			}
		};

		iniciar(thread);

		a955s = new Updater<A955>().getEntities("/ws/dadosST?tipo=a955", A955[].class);
		// From here on, each reassignment replaces only the local reference; the thread started
		// just before keeps running.
		thread = new Thread(){
			@Override
			public void run() {
				cstDao.insertOrUpdateA955(a955s);
			}
		};

		iniciar(thread);

		bgs = new Updater<BtxGruop>().getEntities("/ws/dadosST?tipo=btxGruop", BtxGruop[].class);
		thread = new Thread(){
			@Override
			public void run() {
				cstDao.insertOrUpdateBtxGruop(bgs);

			}
		};

		iniciar(thread);

		bts = new Updater<BtxSt3>().getEntities("/ws/dadosST?tipo=btxSt3", BtxSt3[].class);
		thread = new Thread(){
			@Override
			public void run() {
				cstDao.insertOrUpdateBtxSt3(bts);

			}
		};

		iniciar(thread);

		bis = new Updater<BtxIC3>().getEntities("/ws/dadosST?tipo=btxIC3", BtxIC3[].class);
		thread = new Thread(){
			@Override
			public void run() {
				cstDao.insertOrUpdateBtxIC3(bis);

			}
		};

		iniciar(thread);

		rgs = new Updater<RegraST>().getEntities("/ws/dadosST?tipo=regrasST", RegraST[].class);

		thread = new Thread(){
			@Override
			public void run() {
				stDao.insertOrUpdate(rgs);
			}
		};

		iniciar(thread);
	}

	/**
	 * The "/ws/liberacoes" endpoint fills ProdutoEmpresa rows written through apDao. A failed
	 * download propagates and skips updateDadosSt onward.
	 */
	private void updateProdutoEmpresa() throws Exception {

		lbs = new Updater<ProdutoEmpresa>().getEntities("/ws/liberacoes", ProdutoEmpresa[].class);

		Thread thread = new Thread(){
			@Override
			public void run() {
				apDao.insertOrUpdate(lbs);
			}
		};

		iniciar(thread);

	}

	/**
	 * Writes justification types through tjDao. A failure propagates.
	 */
	private void updateTipoJustificativa() throws Exception {

		tps = new Updater<TipoJustificativa>().getEntities("/ws/tipoJust", TipoJustificativa[].class);

		Thread thread = new Thread(){
			@Override
			public void run() {
				tjDao.insertOrUpdate(tps);
			}
		};

		iniciar(thread);

	}

	/**
	 * Writes payment methods through fpDao. A failed download skips updateTipoJustificativa and
	 * every later group.
	 */
	private void updateFormaPagamento() throws Exception {
		fps = new Updater<FormaPagamento>().getEntities("/ws/formaPagto", FormaPagamento[].class);

		Thread thread = new Thread(){
			@Override
			public void run() {
				fpDao.insertOrUpdate(fps);
			}
		};

		iniciar(thread);

	}

	/**
	 * Writes payment conditions through cpDao. A failure propagates out of updateInfos.
	 */
	private void updateCondicaoPagamento() throws Exception {

		conds = new Updater<CondicaoPagamento>().getEntities("/ws/condPagto", CondicaoPagamento[].class);

		Thread thread = new Thread(){
			@Override
			public void run() {
				cpDao.insertOrUpdate(conds);
			}
		};

		iniciar(thread);

	}
	
	/**
	 * Writes triangular centres through centroTriangularDAO.insertOrUpdateCentroTriangular. A
	 * failed download skips updateGrupoEstatisticosProduto onward.
	 */
	private void updateCentroTriangular() throws Exception {

		centroTriangulars = new Updater<CentroTriangular>().getEntities("/ws/centroTriangular", CentroTriangular[].class);

		Thread thread = new Thread(){
			@Override
			public void run() {
				centroTriangularDAO.insertOrUpdateCentroTriangular(centroTriangulars);
			}
		};

		iniciar(thread);

	}
	
	/**
	 * This is the last group, so a failure here loses no later download, though it still leaves
	 * updateInfos by exception and run records its message.
	 */
	private void updateTbDescontoFinanceiro() throws Exception {
		tabDescFinanceiro = new Updater<TabelaDescontoFinanceiro>().getEntities("/ws/desc_finan", TabelaDescontoFinanceiro[].class);
		
		Thread thread = 
			new Thread(){
				@Override
				public void run() {
					tdfdao.insertOrUpdate(tabDescFinanceiro);
				}
			};
		
		iniciar(thread);
	}

	/**
	 * DAO fields are set once by the constructor and mixed in among the list fields below. Their
	 * writes happen on write threads, except the two deleteAll calls in updateCondPgtoExcecao.
	 */
	private CondPagtoDAO cpDao;
	private FormaPagtoDAO fpDao;
	private TipoJustificativaDAO tjDao;
	private AreaProdutoDAO apDao;
	private CalculosSTDAO cstDao;
	private AreaVendaDAO avDao;
	private RegraSTDAO stDao;
	private AlcadasDAO alDao;
	private MensagemDAO mDao;
	private ApoioDAO apoioDao;
	private ClasseRiscoDAO crDao;
	private ComboDAO cbDAO;
	private AgendaCompromissoDAO acDAO;
	/**
	 * Each list field holds the latest download for its group. It is assigned on the calling
	 * thread before the thread that reads it is started, and a later call to the same update
	 * method replaces it.
	 */
	private List<CondicaoPagamento> conds;
	private List<FormaPagamento> fps;
	private List<TipoJustificativa> tps;
	private List<ProdutoEmpresa> lbs;
	private List<RegraST> rgs;
	private List<BtxGruop> bgs;
	private List<BtxSt3> bts;
	private List<BtxIC3> bis;
	private List<AreaVenda> avs;
	private List<AlcadaLiberacao> alcs;
	private List<AlcadaLiberacaoProduto> alcProds;
	private List<Mensagem> mens;
	private List<Apoio> apoios;
	private List<ClasseRisco> cls;
	private List<CabecalhoCombo> cbs;
	private List<AgendaCompromisso> agc;
	private List<AgendaClassificacaoCliente> acc;
	private List<A960> as;
	private List<A955> a955s;
	private TutorialAjudaDAO taDAO;
	private List<TutorialAjuda> tta;
	private AtualizacaoClienteDAO atDAO;
	private List<DocumentoAtualizar> dat;
	private List<MensagemRcpd> msgRcpd;
	private MensagemAvisoDAO msgDAO;
	private List<RetornoMensagem> retMsg;
	private List<BtxIC1> bt1;
	private EventoComercialDAO ecDAO;
	private List<Eventocomercial> evcs;
	private List<TelevendedorEvento> tves;
	private FeriadoDAO feriadoDAO;
	private List<Feriado> feriados;
	private FeriadoCentroDAO feriadoCentroDAO;
	private List<FeriadoCentro> feriadosCentro;
	private HorarioCorteCentroDAO horarioCorteCentroDAO;
	private List<HorarioCorteCentro> horarioCorteCentroList;
	private ParametroDAO parametroDAO;
	private GrupoEstatisticoProdutoDAO grupoEstatisticoProdutoDAO;
	private List<Grupoestatisticoproduto> grupoestatisticoprodutos;
	private CondPgtoTipoOrdemDAO condPgtoTipoOrdemDAO;
	private List<CondPgtoTipoOrdem> condPgtoTipoOrdens;
	private CondPgtoExcecaoDetalheDAO condPgtoExcecaoDetalheDAO;
	private List<CondPgtoExcecaoDetalhe> condPgtoExcecaoDetalhes;
	private RegraCondicaoComercialDAO regraCondicaoComercialDAO;
	private CondPgtoExcecaoDAO condPgtoExcecaoDAO;
	private AlcadaLiberacaoClienteDAO alcadaLiberacaoClienteDAO;
	private AlcadaLiberacaoOplogisticoDAO alcadaLiberacaoOplogisticoDAO;
	private CentroTriangularDAO centroTriangularDAO;
	private List<CentroTriangular> centroTriangulars;
	private List<Regracondicaocomercial> regracondicaocomerciais;
	private List<Parametro> parametros;

	private DadosServidorDAO dadosServidorDAO;
	private List<DadosServidor> dadosServidorRcpd;
	private AlcadaLiberacaoRedeClienteDAO alcadaLiberacaoRedeClienteDAO;
	private List<AlcadaLiberacaoRedeCliente> alcadaLiberacaoRedeClientes;
	private TabelaDescontoFinanceiroDAO tdfdao;
	private List<TabelaDescontoFinanceiro> tabDescFinanceiro;
	private List<AlcadaLiberacaoCliente> alcadasLiberacaoClientes;
	private List<AlcadaLiberacaoOplogistico> alcadasLiberacaoOplogisticos;
	/**
	 * Write threads started since the last aguardarEscritas, in start order. iniciar appends to
	 * it, and aguardarEscritas joins each thread and then empties it.
	 */
	private List<Thread> escritores = new ArrayList<Thread>();

}
