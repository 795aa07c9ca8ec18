/*
 * Splits the current order's items into payment-condition groups and gives each group its totals,
 * the payment conditions it may use, a default selection and its installments. Items come from the
 * static IniciarPedido.itens. Items with no exception share one general group. Items with an
 * exception are grouped by exception id, split by whether the product needs a medical
 * prescription. getCondicoesPagamentoAgrupadas runs the whole pipeline and ends in
 * calculaParcelas. The remaining public methods read the finished groups. All DAOs share the one
 * SQLiteDatabase handle, and client data is read from the static IniciarPedido.cliente and
 * areaVenda.
 */
package br.com.veldevia.rcpdaws.activitys.condicaopagamento;

import android.database.sqlite.SQLiteDatabase;

import br.com.veldevia.rcpd.controle.CondicaoPagamentoPedido;
import br.com.veldevia.rcpd.model.CondPgtoExcecaoDetalhe;
import br.com.veldevia.rcpd.model.CondPgtoTipoOrdem;
import br.com.veldevia.rcpd.model.CondicaoPagamento;
import br.com.veldevia.rcpd.model.Grupoestatisticoproduto;
import br.com.veldevia.rcpd.model.Parcela;
import br.com.veldevia.rcpd.model.ProdutoCaracteristica;
import br.com.veldevia.rcpd.model.Regracondicaocomercial;
import br.com.veldevia.rcpdaws.activitys.IniciarPedido;
import br.com.veldevia.rcpdaws.bd.CondPagtoDAO;
import br.com.veldevia.rcpdaws.bd.CondPgtoExcecaoDetalheDAO;
import br.com.veldevia.rcpdaws.bd.CondPgtoTipoOrdemDAO;
import br.com.veldevia.rcpdaws.bd.GrupoEstatisticoProdutoDAO;
import br.com.veldevia.rcpdaws.bd.ParcelaDAO;
import br.com.veldevia.rcpdaws.bd.RegraCondicaoComercialDAO;
import br.com.veldevia.rcpdaws.bd.local.CondPgtoPedidoDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;
import br.com.veldevia.rcpdaws.bd.local.Pedido;
import br.com.veldevia.rcpdaws.bd.local.ProdutoCaracteristicaDAO;
import br.com.veldevia.rcpdaws.rules.RegrasSubstituicaoTributaria;
import br.com.veldevia.rcpdaws.rules.enumerator.ECondPagto;
import br.com.veldevia.rcpdaws.rules.enumerator.ETipoPedido;
import br.com.veldevia.rcpdaws.rules.enumerator.EVendaPor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class CondicaoPagamentoController {
	
	private SQLiteDatabase db;
	private CondPgtoTipoOrdemDAO condTipoDAO;
	private CondPagtoDAO cpDao;
	private ParcelaDAO parcDao;
	private GrupoEstatisticoProdutoDAO grupoEstatisticoDAO;
	private CondPgtoExcecaoDetalheDAO condPgtoExcecaoDAO;
	private RegraCondicaoComercialDAO regraCondicaoDAO;
	private CondPgtoPedidoDAO condPgtoPedidoDAO;
	private ProdutoCaracteristicaDAO produtoCaracteristicaDAO;
	
	public CondicaoPagamentoController(SQLiteDatabase db) {
		this.db = db;
		this.condTipoDAO = new CondPgtoTipoOrdemDAO(db);
		this.cpDao = new CondPagtoDAO(db);
		this.parcDao = new ParcelaDAO(db);
		this.grupoEstatisticoDAO = new GrupoEstatisticoProdutoDAO(db);
		this.condPgtoExcecaoDAO = new CondPgtoExcecaoDetalheDAO(db);
		this.regraCondicaoDAO = new RegraCondicaoComercialDAO(db);
		this.condPgtoPedidoDAO = new CondPgtoPedidoDAO(db);
		this.produtoCaracteristicaDAO = new ProdutoCaracteristicaDAO(db);
	}
	
	/**
	 * Returns, in input order, the groups whose condition list is null or empty, meaning no
	 * commercial rule produced a condition for them.
	 */
	public List<AgrupamentoCondicaoPagamento> agrupamentosSemCondPagto(List<AgrupamentoCondicaoPagamento> agrupamentos) {
		List<AgrupamentoCondicaoPagamento> agrupamentosSemCond = new ArrayList<AgrupamentoCondicaoPagamento>();
		for (AgrupamentoCondicaoPagamento agrupamento : agrupamentos) {
			List<CondicaoDisponibilidade> condicoes = agrupamento.getCondicoes();
			if (condicoes == null || condicoes.size() == 0) {
				agrupamentosSemCond.add(agrupamento);
			}
		}
		return agrupamentosSemCond;
	}
	
	/**
	 * Both tests must hold: some group must offer a condition with this code, and the code must be
	 * the A_VISTA code. Every group's condition list must be non-null, as
	 * getCondicoesPagamentoAgrupadas leaves it.
	 */
	public boolean isPagamentoAVista(List<AgrupamentoCondicaoPagamento> agrupamentos, String cdCondPagto) {
		for (AgrupamentoCondicaoPagamento agrupamentoCondicaoPagamento : agrupamentos) {
			for (CondicaoDisponibilidade condicao : agrupamentoCondicaoPagamento.getCondicoes()) {
				if (condicao.getCondicaoPagamento().getCodigo().equals(cdCondPagto) && ECondPagto.A_VISTA.getCodigo().equals(cdCondPagto)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Builds the groups, totals them, widens the value of the largest group to the whole order,
	 * fetches conditions per group, restores an earlier choice from the stored order and finally
	 * computes installments. The order of these steps matters, because each one reads values set
	 * by the one before.
	 */
	public List<AgrupamentoCondicaoPagamento> getCondicoesPagamentoAgrupadas(ETipoPedido tipoPedido, EVendaPor vendaPor, boolean comST, Pedido pedido, Double percentualAcrescimo) {
		
		List<String> condTiposPedido = new ArrayList<String>();
		List<AgrupamentoCondicaoPagamento> agrupamentosFinal = new ArrayList<AgrupamentoCondicaoPagamento>();
		
		// Condition codes allowed for this order type; rule results whose code is not in this list
		// are dropped later.
		for (CondPgtoTipoOrdem condPgtoTipoOrdem : condTipoDAO.findByTipoPedido(tipoPedido)) {
			condTiposPedido.add(condPgtoTipoOrdem.getCdCondicao());
		}
		
		// Works on a copy of the static item list, so the classification does not iterate the
		// shared list directly.
		List<ItemPedido> listItens = new ArrayList<ItemPedido>(IniciarPedido.itens);
		Map<Grupoestatisticoproduto, List<ItemPedido>> grupoItens = grupoEstatisticoDAO.classificaItensPedido(listItens);
		
		// The single general group for items without an exception. It is added to the result
		// lazily, and its null exception id is what the sort and getCondicaoPagamentoDefaultPedido
		// use to recognise it.
		AgrupamentoCondicaoPagamento agrupamentoSemExcessao = new AgrupamentoCondicaoPagamento();
		agrupamentoSemExcessao.setItensCondicao(new ArrayList<ItemPedido>());
		agrupamentoSemExcessao.setDsExcecaoCondPagto(AgrupamentoCondicaoPagamento.GERAL_SEM_EXCECAO);
		
		for (Map.Entry<Grupoestatisticoproduto, List<ItemPedido>> item : grupoItens.entrySet()) {
			
			String grupoProduto = String.valueOf(item.getKey().getCdGrupoestatistico());
			String ufCliente = IniciarPedido.cliente.getUf();
			Grupoestatisticoproduto grupoEstatisticoProduto = item.getKey();
			
			for (ItemPedido iPed : item.getValue()) {
				
				Boolean isProdutoPresMedica = isProdutoPrescricaoMedica(iPed);
				// The characteristic filter is "1,2" for prescription products and "0,2"
				// otherwise; it is passed as-is to the exception lookup.
				String idCaracteristica = isProdutoPresMedica ? "1,2" : "0,2";
				
				CondPgtoExcecaoDetalhe condExcecao = condPgtoExcecaoDAO.findByUfAndGrupoAndCaracteristica(ufCliente, grupoProduto, idCaracteristica);
				
				if (condExcecao != null) {
					
					boolean encontrado = false;
					
					// Each existing group is cloned, given copied lists and written back with
					// it.set, so the entry is replaced rather than edited in place. An item joins
					// every group that matches.
					ListIterator<AgrupamentoCondicaoPagamento> it = agrupamentosFinal.listIterator();
					
					while (it.hasNext()) {
						
						AgrupamentoCondicaoPagamento agrupamento = (AgrupamentoCondicaoPagamento) it.next().clone();
						List<Grupoestatisticoproduto> grupoestatisticoprodutos = null;
						if (agrupamento.getGrupoestatisticoproduto() != null) {
							grupoestatisticoprodutos = new ArrayList<Grupoestatisticoproduto>(agrupamento.getGrupoestatisticoproduto());
						} else {
							grupoestatisticoprodutos = new ArrayList<Grupoestatisticoproduto>();
						}
						List<ItemPedido> itensCondicao = new ArrayList<ItemPedido>(agrupamento.getItensCondicao());
						// A match needs the same exception id, the item not already present, and a
						// prescription suffix in the description that agrees with the item's flag.
						// For example, a prescription item with exception 5 joins "X - Presc.
						// Médica" but not a plain "X" with id 5.
						if(agrupamento.getIdExcecaoCondPagto() != null && agrupamento.getIdExcecaoCondPagto().equals(condExcecao.getIdExcecao().getIdExcecao()) && !itensCondicao.contains(iPed) && 
								((isProdutoPresMedica && agrupamento.getDsExcecaoCondPagto().contains(" - Presc. Médica")) || (!isProdutoPresMedica && !agrupamento.getDsExcecaoCondPagto().contains(" - Presc. Médica")))) {
							
							grupoestatisticoprodutos.add(grupoEstatisticoProduto);
							itensCondicao.add(iPed);
							
							agrupamento.setGruposEstatisticosProduto(grupoestatisticoprodutos);
							agrupamento.setItensCondicao(itensCondicao);
							
							if (isProdutoPresMedica && 
									"1,2".contains(condExcecao.getIdCaracteristica()) &&
										!agrupamento.getDsExcecaoCondPagto().contains(" - Presc. Médica")) {
								agrupamento.setDsExcecaoCondPagto(condExcecao.getIdExcecao().getDsExcecao() + " - Presc. Médica");
							}
							
							it.set(agrupamento);
							encontrado = true;
						}
					}
					// With no matching group, a new group is started for this item. The
					// description gets the prescription suffix only when the item is a
					// prescription product and the exception's characteristic is a substring of
					// "1,2".
					if (encontrado == false) {
						
						AgrupamentoCondicaoPagamento agrupamento = new AgrupamentoCondicaoPagamento();
						// Arrays.asList gives a fixed-size list, but later joins copy it into a
						// new ArrayList before adding to it.
						agrupamento.setGruposEstatisticosProduto(Arrays.asList(grupoEstatisticoProduto));
						agrupamento.setItensCondicao(new ArrayList<ItemPedido>());
						agrupamento.getItensCondicao().add(iPed);
						agrupamento.setIdExcecaoCondPagto(condExcecao.getIdExcecao().getIdExcecao());

						if (isProdutoPresMedica && "1,2".contains(condExcecao.getIdCaracteristica())) {
							agrupamento.setDsExcecaoCondPagto(condExcecao.getIdExcecao().getDsExcecao() + " - Presc. Médica");
						} else {
							agrupamento.setDsExcecaoCondPagto(condExcecao.getIdExcecao().getDsExcecao());
						}
						
						agrupamentosFinal.add(agrupamento);
					}
					
				} else {
					
					if (iPed == null) {
						
						//não faz nada...
						
					} else {
						
						// The general group enters the result only once, on the first item without
						// an exception.
						if (agrupamentosFinal.indexOf(agrupamentoSemExcessao) < 0) {
							agrupamentosFinal.add(agrupamentoSemExcessao);
						}
						
						agrupamentosFinal.get(agrupamentosFinal.indexOf(agrupamentoSemExcessao)).getItensCondicao().add(iPed);
						
					}
				}
			}
			
		}

		// The comparator returns -1 whenever the first argument has no exception id, and 0
		// otherwise.
		Collections.sort(agrupamentosFinal, new Comparator<AgrupamentoCondicaoPagamento>() {

			@Override
			public int compare(AgrupamentoCondicaoPagamento agrup1, AgrupamentoCondicaoPagamento agrup2) {
				if (agrup1.getIdExcecaoCondPagto() == null) {
					return -1 ;//agrupamentoSemExcessao sempre primeiro...
				} else {
					return 0;
				}
			}
		});

		for (AgrupamentoCondicaoPagamento novoAgrupamento : agrupamentosFinal) {
			
			// The ST total adds, for each item, its price plus the ST tax that
			// RegrasSubstituicaoTributaria computes from the first character of the vendaPor
			// identifier and the item's data.
			Double valorTotal = 0d;
			Double valorTotalST = 0d;
			
			for (ItemPedido iPed : novoAgrupamento.getItensCondicao()) {
				valorTotal = valorTotal + iPed.getPrecoTotal();
				valorTotalST = valorTotalST + iPed.getPrecoTotal() + 
							RegrasSubstituicaoTributaria
								.calcularImpostoST(	vendaPor.getIdentificador().charAt(0), IniciarPedido.areaVenda, IniciarPedido.cliente, 
											iPed.getCodProduto(), iPed.getUnidadeMedida(), iPed.getQuantidade(), iPed.getPrecoUnitario(), db, iPed.getCategoria());
			}
			
			novoAgrupamento.setValorTotal(valorTotal);
			novoAgrupamento.setValorTotalST(valorTotalST);
			
		}
		
		// Every group whose total equals the largest total gets the whole-order sums as its
		// calculation value, so the commercial rules judge it at full order value. For example,
		// with groups of 100 and 300, the 300 group is calculated at 400 and the 100 group at 100.
		double maior = 0.0, total = 0.0, totalComST = 0.0;
		
		for (AgrupamentoCondicaoPagamento agrupamento : agrupamentosFinal) {
			if (agrupamento.getValorTotal() > maior) {
				maior = agrupamento.getValorTotal();
			}
		}
		
		for (AgrupamentoCondicaoPagamento agrupamento : agrupamentosFinal) {
			agrupamento.setValorCalculoCondicao(agrupamento.getValorTotal());
			agrupamento.setValorCalculoCondicaoST(agrupamento.getValorTotalST());
			total = total + agrupamento.getValorTotal();
			totalComST = totalComST + agrupamento.getValorTotalST();
		}
		
		for (AgrupamentoCondicaoPagamento agrupamento : agrupamentosFinal) {
			if (agrupamento.getValorTotal() == maior) {
				agrupamento.setValorCalculoCondicao(total);
				agrupamento.setValorCalculoCondicaoST(totalComST);
			}
		}
		
		for (AgrupamentoCondicaoPagamento agrupamento : agrupamentosFinal) {
			// The returned list is sorted with available conditions first, so its first element
			// becomes the default selection.
			List<CondicaoDisponibilidade> condicoesDisponiveis = getCondPagamentoRegrasComercial(pedido, vendaPor, condTiposPedido, comST, agrupamento, percentualAcrescimo);
			
			//=== condições do agrupamento
			agrupamento.setCondicoes(condicoesDisponiveis);
			//=== condição selecionada default
			if (condicoesDisponiveis != null && !condicoesDisponiveis.isEmpty()) {
				agrupamento.setCondicaoSelecionada(condicoesDisponiveis.get(0));
			}
			
			//==========================
			//=== CRIA CONDIÇÃO PARA TANTO O ANTERIOR PARA RECUPERÁ-LA SE NECESSÁRIO
			//==========================
			
			if (pedido != null && pedido.getCondicoesPagamentoPedido() != null && pedido.getCondicoesPagamentoPedido().size() > 0) {
				for (CondicaoPagamentoPedido condicaoPagtoPedido : pedido.getCondicoesPagamentoPedido()) {
					if (agrupamento.getDsExcecaoCondPagto().equals(condicaoPagtoPedido.getDsExcecao())) {
						agrupamento.setCondPagtoAnterior(cpDao.find(condicaoPagtoPedido.getCdCondPagtoAnterior()));
						for(CondicaoDisponibilidade condd : condicoesDisponiveis){
							if(condd.getCondicaoPagamento().getCodigo().equals(condicaoPagtoPedido.getCdCondicaoPagamento())){
								agrupamento.setCondicaoSelecionada(condd);
								break;
							}
						}
					}
				}
			}
			
			//se todos os produtos do agrupamento forem da categoria B deve ser forçado Y000
			Boolean plot = true;
			// If every item has category "B", the rule and restored results are discarded and Y000
			// becomes the group's only condition.
			for (ItemPedido iPed : agrupamento.getItensCondicao()) {
				if (!iPed.getCategoria().equals("B")) {
					plot = false;
				}
			}
			if (plot) {
				CondicaoDisponibilidade condd = new CondicaoDisponibilidade();
				condd.setCondicaoPagamento(cpDao.find("Y000"));
				condd.setDisponivel(true);
				List<CondicaoDisponibilidade> condDisps = new ArrayList<CondicaoDisponibilidade>();
				condDisps.add(condd);
				agrupamento.setCondicaoSelecionada(condd);
				agrupamento.setCondicoes(condDisps);
			}
		}
		
		
		// Installments are calculated last, so they follow the condition that ends up selected.
		agrupamentosFinal = calculaParcelas(agrupamentosFinal);
		
		return agrupamentosFinal;
	}
	
	/**
	 * True when any characteristic of the product has denomination ZPROPAGANDA_MEDICA and content
	 * CLONE, both compared in upper case.
	 */
	private Boolean isProdutoPrescricaoMedica(ItemPedido iPed){
		for (ProdutoCaracteristica prodCaracteristica : produtoCaracteristicaDAO.findProduto(iPed.getCodProduto())) {
			if(prodCaracteristica.getDenominacao().toUpperCase().equals("ZPROPAGANDA_MEDICA") && prodCaracteristica.getConteudo().toUpperCase().equals("CLONE")){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Empty string when the client has no network; the value goes straight into the rule query.
	 */
	private String getCodigoRedeCliente(){
		return IniciarPedido.cliente.getRede()!=null ? String.valueOf(IniciarPedido.cliente.getRede().getCodigo()) : "";
	}
	
	private String getGrupoCliente(){
		return IniciarPedido.areaVenda!=null ? IniciarPedido.areaVenda.getGrupoCliente() : "";
	}
	
	/**
	 * Queries commercial rules for the client within a value range, keeps only conditions allowed
	 * for the order type, and marks each one as available or not. The prescription filter comes
	 * from the group's first item only, so the item list must be non-empty. percentualAcrescimo
	 * must be non-null because it is unboxed.
	 */
	private List<CondicaoDisponibilidade> getCondPagamentoRegrasComercial(Pedido pedido, EVendaPor vendaPor, List<String> condTiposPedido, boolean comST, AgrupamentoCondicaoPagamento agrupamento, Double percentualAcrescimo){
		
		List<CondicaoDisponibilidade> condicoesComponent = new ArrayList<CondicaoDisponibilidade>();
		
		String cnpjCliente = pedido.getCnpjCliente();
		String codigoRedeCliente = getCodigoRedeCliente();
		String grupoCliente = getGrupoCliente();
		String classeRiscoCliente = IniciarPedido.cliente.getClasseRisco();

		// comST chooses whether the rules see the group's calculation value with or without ST.
		Double valorCalculo = comST ? agrupamento.getValorCalculoCondicaoST() : agrupamento.getValorCalculoCondicao();
		
		boolean isProdutosPresMedica = isProdutoPrescricaoMedica(agrupamento.getItensCondicao().get(0));
		
		String idCaracteristica = isProdutosPresMedica ? "1,2" : "0,2";
		Double valorCalculoMin = valorCalculo;
		// The upper bound is value × (1 + pct/100); for example, 1000 with 10 gives a range of
		// 1000 to 1100.
		Double valorCalculoMax = valorCalculoMin + (valorCalculo * percentualAcrescimo / 100);
		
		List<Regracondicaocomercial> regrasComerciais = regraCondicaoDAO.findRegrasComerciaisCliente(cnpjCliente, codigoRedeCliente, 
				grupoCliente, classeRiscoCliente, vendaPor, idCaracteristica, valorCalculoMin, valorCalculoMax);													
		
		if (regrasComerciais != null && !regrasComerciais.isEmpty()) {
			for (Regracondicaocomercial regraCondComercial : regrasComerciais) {
				CondicaoPagamento cdPagto = cpDao.find(regraCondComercial.getCdCondpgto());
				if (cdPagto != null && condTiposPedido.contains(cdPagto.getCodigo())) {
					List<Parcela> parcelas = parcDao.getParcelas(regraCondComercial.getCdCondpgto());
					CondicaoDisponibilidade condDisponibilidade = new CondicaoDisponibilidade();
					condDisponibilidade.setCondicaoPagamento(cdPagto);
					condDisponibilidade.setCdRegraCondicaoComercial(regraCondComercial.getCdRegra());
					// A condition is available when the value reaches the rule's initial value.
					// valorDisponibilidade is that initial value minus the value, so a positive
					// number is the amount still missing: an initial value of 1200 against 1000
					// gives 200.
					condDisponibilidade.setDisponivel(valorCalculo >= regraCondComercial.getVlInicial().doubleValue());
					// Conditions without installment rows count as a single installment.
					if (parcelas != null && parcelas.size() > 0) { // para suportar parcelas
						condDisponibilidade.setNrParcelas(parcelas.size());
					} else {
						condDisponibilidade.setNrParcelas(1);
					}
					
					if (regraCondComercial.getVlInicial() != null) {
						condDisponibilidade.setValorDisponibilidade(regraCondComercial.getVlInicial().doubleValue() - valorCalculo);
					}
					
					// Entries that CondicaoDisponibilidade.equals judges equal are kept once.
					if (!condicoesComponent.contains(condDisponibilidade)) {
						condicoesComponent.add(condDisponibilidade);
					}
					
				}
			}
		}
		
		// Sorts available conditions before unavailable ones, then by ascending installment count,
		// then by description. For example, an available 3-installment condition comes before an
		// unavailable 1-installment one.
		Collections.sort(condicoesComponent, new Comparator<CondicaoDisponibilidade>() {
			@Override
			public int compare(CondicaoDisponibilidade condReg1, CondicaoDisponibilidade condReg2) {
				int publisherResult;
				
				if (condReg1.isDisponivel() == condReg2.isDisponivel()) {
					publisherResult = 0;
				} else {
					if (condReg2.isDisponivel()) {
						publisherResult = 1;
					} else {
						publisherResult = -1;
					}
				}
				
				if (publisherResult != 0)
					return publisherResult;

				int RetNumeroParcela =  condReg1.getNrParcelas() - condReg2.getNrParcelas();
				if (RetNumeroParcela != 0)
					return RetNumeroParcela;
				
				return condReg1.getCondicaoPagamento().getDescricao().compareTo(condReg2.getCondicaoPagamento().getDescricao());
			}
		});
		
		return condicoesComponent;
	}
	
	/**
	 * Installments come from the selected condition and are based on valorTotal and valorTotalST,
	 * not on the widened calculation values. A group with no selection gets an empty list.
	 */
	public List<AgrupamentoCondicaoPagamento> calculaParcelas(List<AgrupamentoCondicaoPagamento> agrupamentos) {
		
		if (agrupamentos != null && !agrupamentos.isEmpty()) {
			
			for (AgrupamentoCondicaoPagamento agrupamento : agrupamentos) {
				
				List<ParcelaCondicao> parcelaCondicoes = new ArrayList<ParcelaCondicao>();
				
				if (agrupamento.getCondicaoSelecionada() != null) {
					CondicaoPagamento condPg = agrupamento.getCondicaoSelecionada().getCondicaoPagamento();
					List<Parcela> parcelas = parcDao.getParcelas(condPg.getCodigo());
					
					// Without installment rows, one installment "01" is created for the full
					// totals, due the condition's days after now.
					if (parcelas == null || parcelas.isEmpty()) {
						Calendar c = Calendar.getInstance();
						c.add(Calendar.DAY_OF_MONTH, condPg.getDias());
						
						parcelaCondicoes.add(new ParcelaCondicao("01", condPg.getDias(), c.getTime(),
											agrupamento.getValorTotal(), agrupamento.getValorTotalST()));
						
					} else {
						for (Parcela parcela : parcelas) {
							Calendar c = Calendar.getInstance();
							c.add(Calendar.DAY_OF_MONTH, parcela.getDias());
							// Each row takes its percentage of the totals; for example, 30 on a
							// 1000 total gives 300. The due date is now plus the row's days.
							double parcelaValor = agrupamento.getValorTotal() * parcela.getPercentual() / 100;		
							double parcelaValorComSt = agrupamento.getValorTotalST() * parcela.getPercentual() / 100;		
							parcelaCondicoes.add(new ParcelaCondicao(parcela.getSequencia(), parcela.getDias(), c.getTime(), parcelaValor, parcelaValorComSt));
						}
					}
				}
				
				agrupamento.setParcelas(parcelaCondicoes);
			}
			
		}
		
		return agrupamentos;
	}
	
	/**
	 * Returns the selected condition of the first group with no exception id. Failing that, it
	 * returns the last group's selection, or null for an empty list. Each group visited must have
	 * a selection.
	 */
	public CondicaoPagamento getCondicaoPagamentoDefaultPedido(List<AgrupamentoCondicaoPagamento> agrupamentos) {
		
		CondicaoPagamento condDefault = null;
		
		for (AgrupamentoCondicaoPagamento agrupamento : agrupamentos) {
			if (agrupamento.getIdExcecaoCondPagto() == null) {
				return agrupamento.getCondicaoSelecionada().getCondicaoPagamento();
			} else {
				condDefault = agrupamento.getCondicaoSelecionada().getCondicaoPagamento();
			}
		}
		
		return condDefault;
	}
	
	/**
	 * Builds one order record per group in list order. Each group needs a selected condition.
	 */
	public List<CondicaoPagamentoPedido> getCondicoesPagamentoPedido(List<AgrupamentoCondicaoPagamento> agrupamentos) {
		List<CondicaoPagamentoPedido> condicoesPagamentoPedido = new ArrayList<CondicaoPagamentoPedido>();
		
		for (AgrupamentoCondicaoPagamento agrupamento : agrupamentos) {
			CondicaoDisponibilidade condDisp = agrupamento.getCondicaoSelecionada();
			CondicaoPagamentoPedido condPgtoPedido = new CondicaoPagamentoPedido();
			condPgtoPedido.setCdCondicaoPagamento(condDisp.getCondicaoPagamento().getCodigo());
			condPgtoPedido.setCdRegra(condDisp.getCdRegraCondicaoComercial());
			condPgtoPedido.setIdExcecao(agrupamento.getIdExcecaoCondPagto());
			condPgtoPedido.setDsExcecao(agrupamento.getDsExcecaoCondPagto());
			condPgtoPedido.setStGemsim(agrupamento.getGemSimConcat());
			condPgtoPedido.setVlCondicao(agrupamento.getValorTotal());
			condPgtoPedido.setVlCondicaoComSt(agrupamento.getValorTotalST());
			// With no stored previous condition, the previous code falls back to the currently
			// selected code.
			condPgtoPedido.setCdCondPagtoAnterior(agrupamento.getCondPagtoAnterior() == null ? condDisp.getCondicaoPagamento().getCodigo() : agrupamento.getCondPagtoAnterior().getCodigo());
			// nrParcela is set only when the group has installments; otherwise it stays at its
			// default.
			if (agrupamento.getParcelas() != null && !agrupamento.getParcelas().isEmpty()) {
				condPgtoPedido.setNrParcela(agrupamento.getParcelas().size());
			}
			condicoesPagamentoPedido.add(condPgtoPedido);
		}
		return condicoesPagamentoPedido;
	}
	
}
