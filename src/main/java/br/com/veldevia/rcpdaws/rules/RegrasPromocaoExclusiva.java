package br.com.veldevia.rcpdaws.rules;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.veldevia.rcpd.model.AreaVenda;
import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.ClienteGrupoEmp;
import br.com.veldevia.rcpd.model.Estado;
import br.com.veldevia.rcpd.model.EstoqueCentro;
import br.com.veldevia.rcpd.model.ItemTabelaPreco;
import br.com.veldevia.rcpd.model.Organizacao;
import br.com.veldevia.rcpd.model.Pedido;
import br.com.veldevia.rcpd.model.PendenciaDocumento;
import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpd.model.PromocaoExclusivaProduto;
import br.com.veldevia.rcpd.model.PromocaoExclusivaRegra;
import br.com.veldevia.rcpd.model.PromocaoExclusivaVenda;
import br.com.veldevia.rcpd.model.RedeCliente;
import br.com.veldevia.rcpdaws.activitys.IniciarPedido;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.bd.AreaProdutoDAO;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.DocumentoDAO;
import br.com.veldevia.rcpdaws.bd.EstoqueDAO;
import br.com.veldevia.rcpdaws.bd.OrganizacaoDAO;
import br.com.veldevia.rcpdaws.bd.PedidoDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.PromocoesExclusivasDAO;
import br.com.veldevia.rcpdaws.bd.TabelaPrecoDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;
import br.com.veldevia.rcpdaws.bd.local.ItemPromocaoExclusiva;
import br.com.veldevia.rcpdaws.bd.local.PedidoDAOLocal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RegrasPromocaoExclusiva {
	
	private AreaVenda areaVenda;
	private String operLog;
	private Estado estado;
	private String vendaPor;
	private static SQLiteDatabase banco;
	private static SQLiteDatabase bdLocal;
	private PromocoesExclusivasDAO promoDAO;
	private ArrayList<PromocaoExclusivaProduto> listaProdExclusivos;
	private int qtdRecusa=0;
	private String tabelaPreco;
	private List<ItemPedido> itensPed;
	/**
	 * Static fields are written by every constructor call. The static retornaCnpjsRede reads the
	 * values from the most recent instance.
	 */
	private static Cliente cliente;

	public RegrasPromocaoExclusiva(AreaVenda areaVenda, String operLog,
			Estado estado, Cliente cliente,
			SQLiteDatabase banco,
			SQLiteDatabase bdLocal,
			String tabelaPreco,
			String vendaPor,
			List<ItemPedido> itensPed) {

		this.areaVenda = areaVenda;
		this.operLog = operLog;
		this.estado = estado;
		this.banco=banco;
		this.bdLocal = bdLocal;
		this.tabelaPreco=tabelaPreco;
		this.vendaPor=vendaPor;
		this.itensPed=itensPed;
		this.cliente=cliente;

		promoDAO = new PromocoesExclusivasDAO(banco);
	
	}//RegrasPromocaoExclusiva

	
	/**
	 * Builds the exclusive promotion offer for the current client. Any error is logged and yields
	 * an empty list.
	 */
	public ArrayList<ItemPromocaoExclusiva> retornaItensPromo(){

		
		try{

			listaProdExclusivos = new ArrayList<PromocaoExclusivaProduto>();
			PromocaoExclusivaRegra regra= null;

			//Retornar as regras de promoção cadastradas
			ArrayList<PromocaoExclusivaRegra> listaRegras = promoDAO.getPromocaoRegra(null);

			if(listaRegras.size()>0)
			{

				//Validar qual regra irá ser utilizada, conforme cliente, canal, vigencia, etc
				for (PromocaoExclusivaRegra obj : listaRegras) {

					// Each rule that passes every test overwrites the previous one, so the last
					// match in the DAO's order wins. The contains checks are substring tests on
					// the rule's text fields.
					if(Globals.verificaDataInicial(obj.getDtVigini()) &&
							Globals.verificaDataFinal(obj.getDtVigfin()) &&
							obj.getStVendapor().contains(vendaPor) &&
							obj.getCdCentro().contains(areaVenda.getCentro()) &&
							obj.getCdCanal().contains(areaVenda.getCanal()) &&
							obj.getStCliente().contains(cliente.getCodSituacao()))
					{

						regra = obj;


					}
				} //for (PromocaoExclusivaRegra obj : listaRegras)

				if(regra!=null)
				{

					//Filtro que será utilizado para buscar os itens promocionais
					String wFiltro = "";

					//Array de CNPJ's para compra centralizada
					StringBuffer cnpjsCompraCentl = new StringBuffer("0000");

					//Array de CNPJ's do grupo de empresas do cliente
					StringBuffer cnpjsGrupoEmp = new StringBuffer("0000");

					//Filtro utilizado para pesquisar os pedidos em aberto e emitidos
					String wFiltroPedidos="";

					//Verificar se a compra será centralizada
					if(regra.getStCompracentralizada() && cliente.getRede() != null)
						cnpjsCompraCentl = retornaCnpjsRede();

					//Verificar se será levado em conta o grupo de empresa do cliente
					if(regra.getStGrupoempresa())
						cnpjsGrupoEmp = retornaCnpjsGrupoEmp();

					//Montar filtro
					if(!regra.getStCompracentralizada() && !regra.getStGrupoempresa())
						wFiltro = " = "+literal(cliente.getCnpj()) +" ";
					else if(!regra.getStCompracentralizada() && regra.getStGrupoempresa())
						wFiltro = " in ("+cnpjsGrupoEmp+", "+literal(cliente.getCnpj())+")";
					else if(regra.getStCompracentralizada() && !regra.getStGrupoempresa())
						wFiltro = " in ("+cnpjsCompraCentl+", "+literal(cliente.getCnpj())+")";
					else if(regra.getStCompracentralizada() && regra.getStGrupoempresa())
						wFiltro = " in ("+cnpjsCompraCentl+","+cnpjsGrupoEmp+", "+literal(cliente.getCnpj())+")";
					
					// Products bought within the inactivity window are left out. The list from
					// retornaItensPedidos always ends in a filler literal, so NOT IN never gets an
					// empty list.
					wFiltroPedidos = "cd_produto not in ("+retornaItensPedidos(regra.getNrInatividade(), wFiltro, itensPed).toString() +") and cd_uf = "+literal(cliente.getUf());
					listaProdExclusivos = promoDAO.getPromocaoProduto(wFiltroPedidos, wFiltro);

					//Clonar resultado da consulta a base da SUP
					ArrayList<PromocaoExclusivaProduto> prodSup = new ArrayList<PromocaoExclusivaProduto>();
					// The loop below walks this copy while removing from listaProdExclusivos,
					// which avoids a ConcurrentModificationException on the list being changed.
					prodSup.addAll(listaProdExclusivos);

					//Se estiver editando o pedido, não validar vigência e recusas
					if(IniciarPedido.editarPromoExclusiva){

						montaListaEdicaoPedido(prodSup);						

					}
					else
					{

						if(listaProdExclusivos.size()>0)
						{

							for(PromocaoExclusivaProduto obj: prodSup){

								// A product is kept only inside its validity dates and with
								// refusals not above the rule's limit.
								if(!(Globals.verificaDataInicial(obj.getDtVigini()) &&
										Globals.verificaDataFinal(obj.getDtVigfin()) &&
										obj.getNrRecusa().intValue() <= regra.getQtProdutorecusa().intValue())) 

									listaProdExclusivos.remove(obj);

							}

						}

					}//if else(IniciarPedido.editarPromoExclusiva)

					// Published globally for the screen: how many products to show and how many
					// refusals are allowed.
					Globals.nrItensExibirPromo = regra.getQtProdutoexibir();

					Globals.nrRecusasPromo = regra.getQtRecusa();

					return montaListaItens(listaProdExclusivos, regra.getQtProdutoexibir());					

				} //if(regra!=null)

			} //if(listaRegras.size()>0)

		}//try{
		catch(Exception ex){

			Log.e("RCPD","ERRO: RegrasPromocaoExclusiva.retornaItensPromo(): "+ex.getMessage());

		}
		
		return new ArrayList<ItemPromocaoExclusiva>();

	}//retornaItensPromo()

	public void montaListaEdicaoPedido(ArrayList<PromocaoExclusivaProduto> prodSup){

		//Buscar itens da promoção exclusiva no banco local
		ArrayList<PromocaoExclusivaVenda> itensPromoLocal = IniciarPedido.pedDaoLocal.
				getPromocaoVendaLocal("nr_pedido = "+literal(Globals.pedido.getNumeroPedido())+" and nr_cnpjcli = "+literal(IniciarPedido.cliente.getCnpj()));					

		StringBuffer buscaPedidosLocal = new StringBuffer();
		StringBuffer buscaLocalSup = new StringBuffer();

		//Montar consulta de busca no local
		if(itensPromoLocal.size()>0){

			for(PromocaoExclusivaVenda obj: itensPromoLocal){

				// Codes are joined with "x". Presence is later tested by substring search on the
				// joined text.
				buscaPedidosLocal.append(obj.getCdProduto()+"x");
				buscaLocalSup.append(obj.getCdProduto()+"x");

			}

		}

		//Adicionar itens em memória no objeto
		for(ItemPedido itens: IniciarPedido.itens){

			if(itens.getRegraProduto()!=null)
				buscaPedidosLocal.append(itens.getCodProduto()+"x");

		}

		if(prodSup.size()>0)
		{

			// In edit mode, only products already in the order stay offered: those saved locally
			// or held in memory with a rule.
			for(PromocaoExclusivaProduto obj: prodSup){

				//Verificar se já está no pedido
				if(buscaPedidosLocal.toString().indexOf(obj.getCdProduto()) < 0)
					listaProdExclusivos.remove(obj);

			}

		}
		
	}

	public void retiraItensPedido(){

		//Clonar itens da promoção exclusiva, avaliados na SUP
		ArrayList<ItemPromocaoExclusiva> itensPromo = new ArrayList<ItemPromocaoExclusiva>();
		// The loop walks this copy so Globals.listaPromoExclusiva can be changed inside it without
		// a ConcurrentModificationException.
		itensPromo.addAll(Globals.listaPromoExclusiva);

		//Varrer itens promocionais retornados da SUP
		if(Globals.listaPromoExclusiva.size()>0){

			for(ItemPromocaoExclusiva obj: itensPromo){

				//Verificar itens não promocionais em memória
				for(ItemPedido itens: IniciarPedido.itens){

					// A promotional offer is dropped once the same product is in the order as a
					// regular item with no rule.
					if(itens.getRegraProduto() == null){

						//Verificar se já está no pedido
						if(itens.getCodProduto().equals(obj.getCdProduto()))
							Globals.listaPromoExclusiva.remove(obj);

					}

				}//for(ItemPedido itens: IniciarPedido.itens)

			}//for(ItemPromocaoExclusiva obj: itensPromo)

		}//if(Globals.listaPromoExclusiva.size()>0)

	}//retiraItensPedido()

	/**
	 * Picks the rule the same way as retornaItensPromo and returns its refusal count. Returns 0
	 * when no rule matches.
	 */
	public int retornaNrItensRecusa(){

		PromocaoExclusivaRegra regra= null;

		//Retornar as regras de promoção cadastradas
		ArrayList<PromocaoExclusivaRegra> listaRegras = promoDAO.getPromocaoRegra(null);

		if(listaRegras.size()>0)
		{

			//Validar qual regra irá ser utilizada, conforme cliente, canal, vigencia, etc
			for (PromocaoExclusivaRegra obj : listaRegras) {

				if(Globals.verificaDataInicial(obj.getDtVigini()) &&
						Globals.verificaDataFinal(obj.getDtVigfin()) &&
						obj.getStVendapor().contains(vendaPor) &&
						obj.getCdCentro().contains(areaVenda.getCentro()) &&
						obj.getCdCanal().contains(areaVenda.getCanal()) &&
						obj.getStCliente().contains(cliente.getCodSituacao()))
				{

					regra = obj;

				}
			}

			// The display count is only filled in when nothing has set it yet.
			if(Globals.nrItensExibirPromo <= 0 && regra != null)
				Globals.nrItensExibirPromo = regra.getQtProdutoexibir();

			if(regra!=null)

				return regra.getQtRecusa();

		}

		return 0;

	}//retornaNrItensRecusa()

	/**
	 * Retornar CNPJs da rede para compra centralizada
	 */
	public static StringBuffer retornaCnpjsRede(){

		ClienteDAO cdao = new ClienteDAO(banco);		

		//Classe que armazenará os CNPJs
		StringBuffer cnpjs = new StringBuffer();

		//Retornar CNPJs da rede do cliente
		ArrayList<RedeCliente> redesClientes =  cdao.getRedesClientes(" and rc.cd_rede = "+cliente.getRede().getCodigo());

		for(int i=0;i<redesClientes.size();i++){

			// The last CNPJ gets no trailing comma.
			if(i == (redesClientes.size() -1))
				cnpjs.append(literal(redesClientes.get(i).getNrCnpj()));				
			else
				cnpjs.append(literal(redesClientes.get(i).getNrCnpj())+",");				

		}

		// No CNPJs found; the filler keeps the caller's IN list non-empty.
		if(cnpjs.toString().equals(""))
			cnpjs.append("0000");

		return cnpjs;

	}

	/**
	 * Retornar CNPJs do grupo de empresas do cliente
	 */
	public StringBuffer retornaCnpjsGrupoEmp(){

		ClienteDAO cdao = new ClienteDAO(banco);		

		//Classe que armazenará os CNPJs
		StringBuffer cnpjs = new StringBuffer();

		ArrayList<ClienteGrupoEmp> gruposEmp =  cdao.getGruposEmpresa("nr_cnpj_ori = "+literal(cliente.getCnpj()));

		for(int i=0;i<gruposEmp.size();i++){

			if(i == (gruposEmp.size() -1))
				cnpjs.append(literal(gruposEmp.get(i).getNrCnpjDes()));				
			else
				cnpjs.append(literal(gruposEmp.get(i).getNrCnpjDes())+",");				

		}

		// No group CNPJs found; the filler keeps the caller's IN list non-empty.
		if(cnpjs.toString().equals(""))
			cnpjs.append("0000");

		return cnpjs;

	}

	/**
	 * Retornar itens que suas inatividades foram satisfeitas no regulamento da promoção
	 * @param diasAtiv = Nº de dias que tal item saiu para venda (Histórico)
	 * @param wFiltro = Filtro de Agrupamento do Pedido
	 */
	public StringBuffer retornaItensPedidos(int diasAtiv, String wFiltro, List<ItemPedido> itensPedido){

		Calendar cal = Calendar.getInstance();
		// Start of the purchase history window. Example: diasAtiv 90 covers from 90 days ago to
		// today.
		cal.add(Calendar.DATE, -diasAtiv);

		Date dt = cal.getTime();

		//Instanciar DAOs		
		PedidoDAO pedDAO = new PedidoDAO(banco);
		
		//Retornar histórico de compras por data
		List<Pedido> listaPedidos = 
				pedDAO.historicoPorDatas("cnpjCliente "+wFiltro+" and dataEmissao between '"+DateFormatter.formatInverted(dt)+"' and '"+DateFormatter.formatInverted(new Date())+"'");

		//Classe que armazenar os itens retornados
		StringBuffer cdItens = new StringBuffer();

		//Montar lista dos itens
		if(listaPedidos.size()>0)
		{
			for (Pedido obj : listaPedidos) {

				//Varrer os itens do pedido
				for(br.com.veldevia.rcpd.model.ItemPedido item: obj.getItens())
					cdItens.append(literal(item.getCodProduto())+", ");

			}
		}

		//Se não estiver editando o pedido
		if(!Globals.editandoPedido)
		{

			PedidoDAOLocal pedDaoLocal = new PedidoDAOLocal(bdLocal, IniciarPedido.oplDao);

			//Retornar os itens em pedidos não enviados
			List<br.com.veldevia.rcpdaws.bd.local.Pedido> listaLocais = pedDaoLocal.getPedidosPendentes(
					"cnpjCliente "+wFiltro); 

			if(listaLocais.size()>0)
			{

				//Varrer os pedidos pendentes retornados
				for(br.com.veldevia.rcpdaws.bd.local.Pedido obj:listaLocais){

					//Varrer os itens do pedido
					for(br.com.veldevia.rcpdaws.bd.local.ItemPedido item: obj.getItens())
					{

						// When editing a promotion, items already sold under a rule are not
						// excluded, so they stay in the offer.
						if(IniciarPedido.editarPromoExclusiva){

							if(item.getRegraProduto() == null)
								cdItens.append(literal(item.getCodProduto())+", ");

						}else
							cdItens.append(literal(item.getCodProduto())+", ");

					}//for(ItemPedido item: obj.getItens())

				}//for(br.com.veldevia.rcpdaws.bd.local.Pedido obj:listaLocais)

			}//if(listaLocais.size()>0)

		}//if(!Globals.editandoPedido)

		//Concatenar itens em memória
		 for(ItemPedido item: itensPedido)
		 {

			if(IniciarPedido.editarPromoExclusiva){

				if(item.getRegraProduto() == null)
					cdItens.append(literal(item.getCodProduto())+", ");

			}
			else cdItens.append(literal(item.getCodProduto())+", ");

		} //for(ItemPedido item: itensPedido)

		 // Filler so the list never ends in a trailing comma and is never empty.
		 cdItens.append("'000000'");

		return cdItens;

	}

	private static String literal(Object valor){

		// Returns the value as a quoted SQL literal with embedded quotes escaped. A null becomes
		// the text "null".
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));

	}

	public ArrayList<ItemPromocaoExclusiva> montaListaItens(ArrayList<PromocaoExclusivaProduto> listaItensExclusiva, int qtdItensExibir){


		ArrayList<ItemPromocaoExclusiva> listaItens = new ArrayList<ItemPromocaoExclusiva>();

		try{

			int sq=0;

			AreaProdutoDAO apdao = new AreaProdutoDAO(banco);
			TabelaPrecoDAO tpdao = new TabelaPrecoDAO(banco);
			ProdutoDAO pdao = new ProdutoDAO(banco);
			EstoqueDAO edao = new EstoqueDAO(banco);
			OrganizacaoDAO orgdao = new OrganizacaoDAO(banco);
			Organizacao org = orgdao.findByCentro(areaVenda.getCentro());

			//Retornar produtos a ser exibidos
			for (PromocaoExclusivaProduto item : listaItensExclusiva) {

				ItemPromocaoExclusiva itemExc = new ItemPromocaoExclusiva();

				Produto produto = pdao.find(item.getCdProduto());

				if(validaBloqueioItem(produto)){

					if(apdao.podeVender(produto, operLog, cliente.getUf(), areaVenda.getCentro())){

						// Order numbers count only products that pass the block and podeVender
						// checks. Items later dropped for lack of stock still consume a number.
						sq++;
						BigDecimal vlUnitario = new BigDecimal(BigInteger.ZERO);					

						// Price rule: with accessory expense, use the sda price when operLog is
						// set or the centre's UF differs from the client's. Otherwise use the cda
						// price.
						if(estado.getEstDespesaacessoria() > 0){

							if((operLog!=null && operLog.length()>0) || !org.getUf().equals(cliente.getUf()))
								vlUnitario = item.getVlUnitariosda();
							else vlUnitario = item.getVlUnitariocda();

						}
						else
							vlUnitario = item.getVlUnitariocda();


						itemExc.setNrRegraProduto(item.getCdRegraproduto());

						itemExc.setNrOrdem(sq);
						itemExc.setCdProduto(item.getCdProduto());
						itemExc.setDsProduto(produto.getDescricao());					
						itemExc.setDsUm(produto.getUnidadeMedida().getDescricao());
						itemExc.setQtVenda(0.0);
						itemExc.setVlUnitario(vlUnitario.doubleValue());						
						itemExc.setNrGrupo(1);
						itemExc.setQtMaximaVenda(item.getQtMaximavenda().doubleValue());

						//Buscar preço máximo dos itens(Fábrica)
						ItemTabelaPreco itTab = tpdao.findItem(areaVenda.getTabelaPreco(), produto.getCodigo());

						if(itTab.getPrecoMaximo() > 0){

							itemExc.setVlFabrica(itTab.getPrecoMaximo());
							//Calcular diferença do maior preço e o preço vendido
							double valor = itemExc.getVlUnitario();
							double valorFabrica = itTab.getPrecoMaximo();

							// Discount percent against the factory price, rounded to a whole
							// number. Example: valor 80 and valorFabrica 100 give 100 - 80 * 100.2
							// / 100 = 19.84, stored as 20.0.
							double result = 100 - ((valor/valorFabrica) * 100.2);

							result = Math.round(result);						
							itemExc.setPcDesconto(result);

						}
						else{

							itemExc.setVlFabrica(0.0);
							itemExc.setPcDesconto(0.0);

						}//if(itTab.getPrecoMaximo() > 0)

						//Obter estoque do centro
						EstoqueCentro estCentro = edao.getEstoqueCentro(areaVenda.getCentro(), produto.getCodigo());

						// Stock is set only when positive; otherwise the item keeps its default
						// quantity.
						if(estCentro!= null && estCentro.getEstoque() > 0)
							itemExc.setQtEstoque(estCentro.getEstoque());

						if(Globals.validaEstoque){

							if(itemExc.getQtEstoque() > 0)
								listaItens.add(itemExc);

						}
						else listaItens.add(itemExc);

						// The backup row is written even when the stock check kept the item out of
						// the list.
						IniciarPedido.pedBkpDAO.insertItemPromocaoBackup(itemExc);

					}//if(apdao.podeVender(produto, operLog, cliente.getUf(), areaVenda.getCentro()))

				}//if(validaBloqueioItem(produto))

			} //for (PromocaoExclusivaProduto item : listaItensExclusiva)

		}
		catch(Exception ex){

			Log.e("RCPD", "Erro: RegraPromocaoExclusiva.montaListaItens(): "+ex.getMessage());
			return new ArrayList<ItemPromocaoExclusiva>();

		}

		return listaItens;

	}//montaListaItens()
	
	/**
	 * Returns false when the product may not be offered. This covers inactive status for the sale
	 * type, blocked groups on canal "10", message type "E", or a controlled item without a valid
	 * GPC document.
	 */
	public boolean validaBloqueioItem(Produto produto){

		List<PendenciaDocumento> docPend;
		
		//Verificar se o item está ativo
		if(vendaPor.equals("E"))
		{
			if(!produto.getAtivo().trim().equals(""))
				return false;

		}else if(vendaPor.equals("O")){

			// For vendaPor "O", status "U" is also accepted. Other vendaPor values skip the status
			// check.
			if(!produto.getAtivo().trim().equals("") && !produto.getAtivo().equals("U"))
				return false;

		}

		//Validar bloqueio por segmento de mercado
		if(areaVenda.getCanal().equals("10") && (produto.getGrupo().getCodigo().equals("PA005") || produto.getGrupo().getCodigo().equals("PA006")))
			return false;

		//Verificar bloqueio por item
		if(produto.getTipoMensagem()!= null && produto.getTipoMensagem().equals("E"))
			return false;

		//Valida Documentos apenas se for um item controlado
		if(produto.getControlado() != 'N'){

			//Objetos de acesso ao DB
			DocumentoDAO dao = new DocumentoDAO(banco);

			//Verificar GPC
			//Retorna documentos pendentes para o cliente
			docPend = dao.getPendencias(IniciarPedido.cliente.getCnpj());

			if(docPend != null){

				//Varrer lista de documentos encontrado

				for (PendenciaDocumento docPendentes : docPend) {

					String nomeDoc = dao.findDocumento(docPendentes.getCodigoDocumento()).getDescricao();

					//Verificar se documento é um GPC; o primeiro encontrado decide pela validade
					if(nomeDoc.startsWith("GPC")){

						String hoje = DateFormatter.formatInverted(new Date());

						return docPendentes.getValidade() == null || docPendentes.getValidade().compareTo(hoje) >= 0;

					}//if(nomeDoc.startsWith("GPC"))

				}//for (PendenciaDocumento docPendentes : docPend)

			}//if(docPend != null) 

			//Nenhum GPC encontrado para o cnpj informado
			return false;

		} //if(produto.getControlado() != 'N')

		return true;

	}//ValidaBloqueioItem()

}
