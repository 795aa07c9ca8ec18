package br.com.veldevia.rcpdaws.rules;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import br.com.veldevia.rcpd.model.AreaVenda;
import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.Estado;
import br.com.veldevia.rcpd.model.EstoqueCentro;
import br.com.veldevia.rcpd.model.ItemDescontoFinanceiro;
import br.com.veldevia.rcpd.model.ItemPrecoNegociado;
import br.com.veldevia.rcpd.model.ItemTabelaPreco;
import br.com.veldevia.rcpd.model.Organizacao;
import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpd.model.ProdutoDesconto;
import br.com.veldevia.rcpd.model.Promocao;
import br.com.veldevia.rcpd.model.Rede;
import br.com.veldevia.rcpd.model.TabelaPreco;
import br.com.veldevia.rcpd.model.Vendedor;
import br.com.veldevia.rcpdaws.activitys.IniciarPedido;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.bd.AlcadasDAO;
import br.com.veldevia.rcpdaws.bd.AreaProdutoDAO;
import br.com.veldevia.rcpdaws.bd.EstadoDAO;
import br.com.veldevia.rcpdaws.bd.EstoqueDAO;
import br.com.veldevia.rcpdaws.bd.ItemPrecoNegociadoDAO;
import br.com.veldevia.rcpdaws.bd.OrganizacaoDAO;
import br.com.veldevia.rcpdaws.bd.PedidoDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.PromocaoDAO;
import br.com.veldevia.rcpdaws.bd.TabelaPrecoDAO;
import br.com.veldevia.rcpdaws.rules.enumerator.EUltimaVenda;

import java.io.File;
import java.io.FileFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RegrasTabelaPreco {

	public static Cliente cliente;
	private static String codTabelaPreco = "";
	private static String codOperadorLogistico;
	private static String codEmpresa;
	private static List<ItemListaPreco> itens;
	private static Vendedor vendedor;

	/**
	 * Método responsável por criar lista de produtos para o cliente selecionado e consequentemente seus preços, sendo de
	 * acordo com a variação de preços do vendedor.
	 *
	 * @param db
	 *            Conexão com banco de dados
	 * @param cliente
	 * @param codTabelaPreco2
	 *            Código da tabela de preço
	 * @param vendedor1
	 * @param context
	 * @return Lista de produtos com preços
	 */
	public static List<ItemListaPreco> buscarPrecos(SQLiteDatabase db, final Cliente cliente,
													final String codTabelaPreco2, final String codOperadorLogistico, final String codEmpresa, final HashMap descontosFinanceiros,
													final Vendedor vendedor1,
													final Context context) {
		PedidoDAO pedidoDao = new PedidoDAO(db);
		RegrasTabelaPreco.vendedor = vendedor1;

		boolean buscarTabelaPadrao = true;
		boolean utilizarNegociado = false;

		EstadoDAO dao = new EstadoDAO(db);
		// Verifico se já foi buscado os itens para o mesmo cliente e tabela.
		if (RegrasTabelaPreco.cliente != null && RegrasTabelaPreco.cliente.getCodigo().equals(cliente.getCodigo())
			&& codEmpresa == RegrasTabelaPreco.codEmpresa
			&& (RegrasTabelaPreco.codEmpresa == null || RegrasTabelaPreco.codEmpresa.equals(codEmpresa))
			&& (RegrasTabelaPreco.codTabelaPreco != null && RegrasTabelaPreco.codTabelaPreco.equals(codTabelaPreco2))) {
			// Returns the same static list built by the previous call, not a copy, so any change a
			// caller makes to it also changes what later calls get back.
			return RegrasTabelaPreco.itens;
		}

		// These fields must be set before the lookups below, because buscarItensTabelaPreco and
		// buscarItensNegociados read RegrasTabelaPreco.cliente for the CNPJ, UF and situation.
		RegrasTabelaPreco.cliente = cliente;
		RegrasTabelaPreco.codTabelaPreco = codTabelaPreco2;
		RegrasTabelaPreco.codOperadorLogistico = codOperadorLogistico;
		RegrasTabelaPreco.codEmpresa = codEmpresa;

		// buscar primeiro a tabela padrão
		buscarItensTabelaPreco(db, codTabelaPreco2, codOperadorLogistico, codEmpresa, descontosFinanceiros, vendedor1, context);

		// Verifica se TEM tabela de preço salva somente pro cliente ou tambem
		// para a rede se tiver
		HashMap itemAdd = new HashMap();
		// Standard-table items are kept by product code so their maximum and pharmacy prices are
		// still there after a negotiated lookup replaces itens.
		if (RegrasTabelaPreco.itens != null && !RegrasTabelaPreco.itens.isEmpty()) {
			for (ItemListaPreco item : RegrasTabelaPreco.itens) {
				itemAdd.put(item.codProduto, item);
			}
			RegrasTabelaPreco.itens.clear();
		}

		// A tabela de preços sobrescreve a tabela padrão
		String tabelaPreco = cliente.getCodTabelaPreco();
		if (tabelaPreco != null && cliente.getCodTabelaPreco().trim().length() > 0) {
			// When Globals.tabPrecoParceiroRede is set, the table code passed in is used instead
			// of the client's own code.
			buscarItensNegociados(db, Globals.tabPrecoParceiroRede == null ? cliente.getCodTabelaPreco() : codTabelaPreco2,
				codOperadorLogistico, codEmpresa, context);
			buscarTabelaPadrao = false;
			utilizarNegociado = true;
		} else {
			if (cliente.getRede() != null) {
				Rede rede = cliente.getRede();
				tabelaPreco = rede.getCodTabelaPreco();
				if (tabelaPreco != null && rede.getCodTabelaPreco().trim().length() > 0) {
					buscarItensNegociados(db, Globals.tabPrecoParceiroRede == null ? rede.getCodTabelaPreco() : codTabelaPreco2,
						codOperadorLogistico, codEmpresa, context);
					buscarTabelaPadrao = false;
					utilizarNegociado = true;
				}
			}
		}

		// Coloca o máximo e o preço farmácia na tabela negociada do cliente
		if (utilizarNegociado && !itemAdd.isEmpty()) {
			for (ItemListaPreco item : RegrasTabelaPreco.itens) {
				ItemListaPreco anterior = (ItemListaPreco) itemAdd.get(item.codProduto);
				if (anterior != null) {
					item.maximo = anterior.maximo;
					item.precoFarma = anterior.precoFarma;
				}
			}
		}

		if (!utilizarNegociado) {
			Estado estado = dao.find(cliente.getUf());
			if (estado != null && estado.getTabelaPreco() != null && estado.getTabelaPreco().trim().length() > 0) {
				buscarItensNegociados(db, Globals.tabPrecoParceiroRede == null ? estado.getTabelaPreco() : codTabelaPreco2,
					codOperadorLogistico, codEmpresa, context);
				buscarTabelaPadrao = false;
				// The state items are copied so they can be merged into itemAdd before itens is
				// cleared.
				List<ItemListaPreco> listaParaAlterar = new LinkedList();
				listaParaAlterar.addAll(RegrasTabelaPreco.itens);
				for (ItemListaPreco item : listaParaAlterar) {
					item.fixo = false;
					// Rounds to 2 decimals, while the standard table rounds to 5. For example,
					// minimoRepre 10.00 with a variation of 10 gives supervisor 9.00 and manager
					// 8.10.
					item.minimoSupervisor = Math
						.round(item.minimoRepre * (1 - ((double) vendedor1.getVariacaoPreco() / 100)) * 100d) / 100d;
					item.minimoGerente = Math
						.round(item.minimoSupervisor * (1 - ((double) vendedor1.getVariacaoPreco() / 100)) * 100d) / 100d;
					itemAdd.put(item.codProduto, item);
				}
				// Só sobrepõe o que deve ser negociado do estado
				RegrasTabelaPreco.itens.clear();
				// The result is the standard items with the state items written over them by
				// product code. Its order follows HashMap iteration, not the product list.
				RegrasTabelaPreco.itens.addAll(itemAdd.values());
			}
		}

		// This runs only when no client, network or state table was used. The first standard list
		// was cleared earlier, so it is built again here.
		if (buscarTabelaPadrao) {
			// Recupera todas de acordo com a tabela padrão
			buscarItensTabelaPreco(db, codTabelaPreco2, codOperadorLogistico, codEmpresa, descontosFinanceiros, vendedor1, context);
		}

		if (RegrasTabelaPreco.itens != null && !RegrasTabelaPreco.itens.isEmpty()) {
			// Discount limits are set only after the final list is known, so they apply to
			// whichever table the items came from.
			buscarDescontosMaximos(db, RegrasTabelaPreco.cliente.getUf());
		}

		return RegrasTabelaPreco.itens;
	}

	/**
	 * Método responsável por buscar descontos máximo para cada produto
	 *
	 * @param db
	 *            Conexão com banco de dados
	 * @param uf
	 *            UF do cliente selecionado
	 */
	private static void buscarDescontosMaximos(SQLiteDatabase db, String uf) {
		ProdutoDAO daoProduto = new ProdutoDAO(db);
		PromocaoDAO daoPromocao = new PromocaoDAO(db);
		Date dtVenda = new Date();

		for (ItemListaPreco item : itens) {
			ProdutoDesconto prodDescMax = daoProduto.getLimiteDesconto(dtVenda, item.codProduto, uf);
			Promocao promocao = daoPromocao.find(item.codProduto, RegrasTabelaPreco.cliente.getUf(),
				RegrasTabelaPreco.cliente.getCodSituacao());
			// A limit specific to the product for today's date and UF wins. Otherwise the seller's
			// general limits apply.
			if (prodDescMax != null) {
				item.descontoMaximo = prodDescMax.getPctDesconto();
				item.acrescimoMaximo = prodDescMax.getPcAcrescimo();
			} else if (prodDescMax == null) {
				item.descontoMaximo = vendedor.getPercDescMaxProduto().doubleValue();
				item.acrescimoMaximo = vendedor.getPercAcresMaxProduto().doubleValue();
			}

			// Any promotion for the product sets the discount limit to zero but leaves the
			// increase limit unchanged.
			if (promocao != null) {
				item.descontoMaximo = 0;
			}
		}
	}

	/**
	 * Método responsável por criar lista de produtos para o cliente selecionado e consequentemente seus preços, sendo de
	 * acordo com a variação de preços do vendedor.
	 *
	 * @param db
	 *            Conexão com banco de dados
	 * @param codTabelaPreco2
	 *            Código da tabela de preço
	 * @param vendedor1
	 * @param context Activity que chamou o método
	 */
	private static void buscarItensTabelaPreco(SQLiteDatabase db, final String codTabelaPreco2, final String codOperadorLogistico,
											   final String codEmpresa, final HashMap descontosFinanceiros, final Vendedor vendedor1,
											   final Context context) {
		// Instanciar os daos
		PedidoDAO pedidoDao = new PedidoDAO(db);
		AreaProdutoDAO produtoAreaProdutoDAO = new AreaProdutoDAO(db);
		TabelaPrecoDAO tabelaPrecoDAO = new TabelaPrecoDAO(db);
		PromocaoDAO promocaoDAO = new PromocaoDAO(db);
		ProdutoDAO produtoDAO = new ProdutoDAO(db);
		EstoqueDAO estoqueDAO = new EstoqueDAO(db);

		List<Produto> produtos = produtoDAO.getProdutos();
		// Assigns a new list, so a list returned to an earlier caller is not changed by this call.
		itens = new LinkedList<>();

		// recupera a ultima venda de todos os produtos deste cliente
		Map<String, String> datasMap = pedidoDao.retornaUltimaVendaProduto(RegrasTabelaPreco.cliente.getCnpj());

		// recupera o estoque do centro da área de venda
		List<EstoqueCentro> estoques = estoqueDAO.getEstoquesCentro(IniciarPedido.areaVenda.getCentro());

		for (Produto produto : produtos) {
			// Ignora produtos com tipo de mensagem "E"
			if ("E".equals(produto.getTipoMensagem())) {
				continue;
			}
			// Verifica se o produto pode ser vendido
			if (produtoAreaProdutoDAO.podeVender(produto, codOperadorLogistico, RegrasTabelaPreco.cliente.getUf(),
				codEmpresa)) {
				ItemTabelaPreco itemTabelaPreco = tabelaPrecoDAO.findItem(codTabelaPreco2,
					produto.getCodigo());
				double descontoFinanceiro = 0;
				boolean incluir = true;
				// With a financial-discount map, only products in the map are listed. An empty map
				// lists nothing. A null map lists every product with a discount of zero.
				if (descontosFinanceiros != null) {
					ItemDescontoFinanceiro descontoFin = (ItemDescontoFinanceiro) descontosFinanceiros
						.get(produto.getCodigo());
					if (descontoFin == null) {
						incluir = false;
					} else {
						descontoFinanceiro = descontoFin.getPercentualDesconto();
						incluir = true;
					}
				}
				if (!incluir) {
					continue;
				}

				Promocao promocao = promocaoDAO.find(produto.getCodigo(), RegrasTabelaPreco.cliente.getUf(),
					RegrasTabelaPreco.cliente.getCodSituacao());

				if (itemTabelaPreco != null) {
					ItemListaPreco itemListaPreco = new ItemListaPreco();
					itemListaPreco.codTabelaPreco = codTabelaPreco2;
					itemListaPreco.codProduto = produto.getCodigo();
					itemListaPreco.descricao = produto.getDescricao();
					itemListaPreco.descontoFinanceiro = descontoFinanceiro;
					itemListaPreco
						.setOneroso(new AlcadasDAO(db).produtoOneroso(produto.getCodigo()) ? "S" : "N");
					itemListaPreco.fixo = false;

					ItemTabelaPreco itemTabelaPrecoArea = tabelaPrecoDAO
						.findItem(IniciarPedido.areaVenda.getTabelaPreco(), produto.getCodigo());
					// A product is listed only if it is found in both the given table and the
					// sales area's table.
					if (itemTabelaPrecoArea != null) {
						// Prices pass through float before rounding to 5 decimals, so only about 7
						// significant digits are kept.
						itemListaPreco.precoFarma = Math
							.round(itemTabelaPrecoArea.getPrecoFarmacia().floatValue() * 100000) / 100000d;
						itemListaPreco.maximo = Math.round(itemTabelaPreco.getPrecoMaximo().floatValue() * 100000) / 100000d;
						// A minimum above 0.00099 becomes the suggested price, otherwise the
						// maximum does. A minimum between 0.00001 and 0.00099 suggests the maximum
						// but keeps the tiny minimum for the representative.
						if (itemTabelaPreco.getPrecoMinimo().floatValue() > 0.00099) {
							itemListaPreco.precoSugerido = Math
								.round(itemTabelaPreco.getPrecoMinimo().floatValue() * 100000) / 100000d;
						} else {

							itemListaPreco.precoSugerido = Math
								.round(itemTabelaPreco.getPrecoMaximo().floatValue() * 100000) / 100000d;
						}

						if (promocao != null) {
							itemListaPreco.promocao = Math.round(promocao.getPrecoPromocional() * 100000d) / 100000d;
						}

						if (itemTabelaPreco.getPrecoMinimo().floatValue() < 0.00001) {
							itemListaPreco.minimoRepre = Math
								.round(itemTabelaPreco.getPrecoMaximo().floatValue() * 100000) / 100000d;
							itemListaPreco.precoSugerido = Math
								.round(itemTabelaPreco.getPrecoMaximo().floatValue() * 100000) / 100000d;
							// With no minimum, the levels come from the maximum. For example,
							// maximum 20.00 with a variation of 10 gives representative 20.00,
							// supervisor 18.00 and manager 16.20.
							itemListaPreco.minimoSupervisor = Math.round(
								(itemListaPreco.minimoRepre - (itemListaPreco.minimoRepre * ((double) vendedor1.getVariacaoPreco() / 100))) * 100000)
								/ 100000d;
							itemListaPreco.minimoGerente = Math.round(
								(itemListaPreco.minimoSupervisor
									- (itemListaPreco.minimoSupervisor * ((double) vendedor1.getVariacaoPreco() / 100))) * 100000)
								/ 100000d;
						} else {
							itemListaPreco.minimoRepre = Math
								.round(itemTabelaPreco.getPrecoMinimo().floatValue() * 100000) / 100000d;
							itemListaPreco.minimoGerente = Math
								.round(itemTabelaPreco.getPrecoMinimoGerente().floatValue() * 100000) / 100000d;
							itemListaPreco.minimoSupervisor = Math
								.round(itemTabelaPreco.getPrecoMinimoSupervisor().floatValue() * 100000) / 100000d;
						}

						itemListaPreco.unMedida = produto.getUnidadeMedida().getCodigo();

						String dataVenda = datasMap.get(produto.getCodigo());

						if (dataVenda != null && !dataVenda.isEmpty()) {
							itemListaPreco.ultimaVenda = calculaUltimaVenda(dataVenda);
						} else {
							itemListaPreco.ultimaVenda = EUltimaVenda.CINZA;
						}

						itemListaPreco.temImagem = temImagem(itemListaPreco.codProduto, context);
						final Date dataLancto = produto.getDataLancamento();
						itemListaPreco.dataLancamento = dataLancto;

						// associa o estoque do centro ao produto
						for (final EstoqueCentro estoque : estoques) {
							if (estoque.getProduto().equals(itemListaPreco.codProduto)) {
								itemListaPreco.estoqueCentro = estoque;
							}
						}

						itens.add(itemListaPreco);
					}
				}
			}
		}
	}

	/**
	 * Método responsável por verificar se o produto selecionado tem imagem.
	 *
	 * @param codProduto Código do produto selecionado para venda
	 * @param context Activity que chamou o método
	 * @return Retorna se o produto tem imagem.
	 */
	private static boolean temImagem(String codProduto, final Context context) {
		// Leading zeros are removed, so "000123" looks for files named "123". A code that is not
		// numeric throws NumberFormatException.
		codProduto = Integer.valueOf(codProduto).toString();
		final String finalCodProduto = codProduto;
		File dirImagens = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			File[] arquivosExternal = ContextCompat.getExternalFilesDirs(context,null);
			// When there is more than one external files directory, the second one is used.
			if(arquivosExternal.length>1)
				dirImagens = new File(arquivosExternal[1].getPath() + "/VeldeVia/RCPD/ImagensRCPD");
			else
				dirImagens = new File(arquivosExternal[0].getPath() + "/VeldeVia/RCPD/ImagensRCPD");
		} else{
			dirImagens = new File(Environment.getExternalStorageDirectory() + "/VeldeVia/RCPD/ImagensRCPD");
		}

		final File[] files = dirImagens.listFiles(new FileFilter() {
			@Override
			public boolean accept(File f) {
				String fileName = f.getName();
				// Everything from the first dot on is dropped. A name that starts with a dot is
				// kept whole.
				if (fileName.indexOf('.') > 0) {
					fileName = fileName.substring(0, fileName.indexOf('.'));
				}
				// Se o nome for o código do produto
				// Ou se terminar com "_codigo"
				// Ou se começar com "codigo_"
				// Ou se tiver "_codigo_" no meio
				return fileName.equals(finalCodProduto) || fileName.endsWith("_" + finalCodProduto)
					|| fileName.startsWith(finalCodProduto + "_")
					|| fileName.indexOf("_" + finalCodProduto + "_") > 0;
			}
		});
		// listFiles returns null when the directory does not exist, and that counts as no image.
		return files != null && files.length > 0;
	}

	/**
	 * Método responsável por criar lista de produtos para o cliente selecionado e consequentemente seus preços, para
	 * clientes com precos negociados.
	 *  @param db
	 *            Conexão com banco de dados
	 * @param codTabelaPreco2
	 *            Código da tabela de preço negociada
	 * @param context
	 */
	private static void buscarItensNegociados(SQLiteDatabase db, String codTabelaPreco2, String codOperadorLogistico,
											  String codEmpresa, final Context context) {
		// Instanciar os daos
		ProdutoDAO daoProduto = new ProdutoDAO(db);
		AreaProdutoDAO produtoAreaProdutoDAO = new AreaProdutoDAO(db);
		TabelaPrecoDAO daoTabelaPreco = new TabelaPrecoDAO(db);
		ItemPrecoNegociadoDAO itemNegociadoDAO = new ItemPrecoNegociadoDAO(db);
		PedidoDAO pedidoDao = new PedidoDAO(db);
		EstoqueDAO estoqueDAO = new EstoqueDAO(db);

		List<Produto> produtos = daoProduto.getProdutos();
		// Replaces the cached table code, so the next buscarPrecos call reuses the list only when
		// it is given this code.
		RegrasTabelaPreco.codTabelaPreco = codTabelaPreco2;
		itens = new LinkedList<ItemListaPreco>();
		Iterator<Produto> it = produtos.iterator();
		String dataAtual = DateFormatter.formatInverted(new Date());

		// recupera a ultima venda de todos os produtos deste cliente
		Map<String, String> datasMap = pedidoDao.retornaUltimaVendaProduto(RegrasTabelaPreco.cliente.getCnpj());

		// recupera o estoque do centro da área de venda
		List<EstoqueCentro> estoques = estoqueDAO.getEstoquesCentro(IniciarPedido.areaVenda.getCentro());

		while (it.hasNext()) {
			Produto produto = it.next();
			// Verifica se o produto pode ser vendido
			boolean podeVender = produtoAreaProdutoDAO.podeVender(produto, codOperadorLogistico,
				RegrasTabelaPreco.cliente.getUf(), codEmpresa);
			if (podeVender) {
				ItemTabelaPreco item = daoTabelaPreco.findItem(codTabelaPreco2, produto.getCodigo());
				ItemPrecoNegociado itemNegociado = itemNegociadoDAO.find(codTabelaPreco2, produto.getCodigo());
				if (item != null && itemNegociado != null) {
					// verifica se item foi negociado no periodo

					String dtInicio = DateFormatter.formatInverted(itemNegociado.getDataInicio());
					String dtTermino = DateFormatter.formatInverted(itemNegociado.getDataTermino());

					// The dates are compared as strings from DateFormatter.formatInverted. Both
					// the start and end days count as inside the period.
					if (dataAtual.compareTo(dtInicio) < 0 || dataAtual.compareTo(dtTermino) > 0) {
						continue;
					}

					ItemListaPreco novoItem = new ItemListaPreco();
					novoItem.codTabelaPreco = codTabelaPreco2;
					novoItem.codProduto = produto.getCodigo();
					novoItem.descricao = produto.getDescricao();
					novoItem.setOneroso(new AlcadasDAO(db).produtoOneroso(produto.getCodigo()) ? "S" : "N");
					// The SDA value is used only when a logistics operator is given and the value
					// is positive. All four price levels are equal, so there is no room to
					// negotiate.
					if (codOperadorLogistico != null && itemNegociado.getValorMaterialSda() > 0) {
						novoItem.minimoRepre = itemNegociado.getValorMaterialSda();
						novoItem.minimoGerente = itemNegociado.getValorMaterialSda();
						novoItem.minimoSupervisor = itemNegociado.getValorMaterialSda();
						novoItem.precoSugerido = itemNegociado.getValorMaterialSda();
					} else {
						novoItem.minimoRepre = itemNegociado.getValor();
						novoItem.minimoGerente = itemNegociado.getValor();
						novoItem.minimoSupervisor = itemNegociado.getValor();
						novoItem.precoSugerido = itemNegociado.getValor();
					}
					// This maximum is not rounded, unlike the ones from the standard table.
					novoItem.maximo = item.getPrecoMaximo().floatValue();
					novoItem.fixo = true;
					novoItem.unMedida = produto.getUnidadeMedida().getCodigo();

					String dataVenda = datasMap.get(produto.getCodigo());

					if (dataVenda != null && !dataVenda.isEmpty()) {
						novoItem.ultimaVenda = calculaUltimaVenda(dataVenda);
					} else {
						novoItem.ultimaVenda = EUltimaVenda.CINZA;
					}

					novoItem.temImagem = temImagem(novoItem.codProduto, context);
					final Date dataLancto = produto.getDataLancamento();
					novoItem.dataLancamento = dataLancto;

					// associa o estoque do centro ao produto
					for (final EstoqueCentro estoque : estoques) {
						if (estoque.getProduto().equals(novoItem.codProduto)) {
							novoItem.estoqueCentro = estoque;
						}
					}

					itens.add(novoItem);
				}
			}
		}
	}

	private static EUltimaVenda calculaUltimaVenda(String dataVenda) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		try {
			Date date = formatter.parse(dataVenda);
			long diff = new Date().getTime() - date.getTime();
			// Partial days are dropped, so 36 hours counts as 1 day.
			long dias = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

			return EUltimaVenda.parse(dias);
		} catch (ParseException e) {
		}
		// A date that cannot be parsed gives null, not CINZA.
		return null;
	}

	/**
	 * With cliente null, the next buscarPrecos call always rebuilds the list. codEmpresa,
	 * codOperadorLogistico and vendedor are left as they are.
	 */
	public static void limpar() {
		cliente = null;
		codTabelaPreco = null;
		itens = new LinkedList<ItemListaPreco>();
	}

	/**
	 * cliente must already be set, because its UF and situation are read directly.
	 */
	public static boolean verificaPromo(String codigoProduto, SQLiteDatabase db) {
		PromocaoDAO daoPromocao = new PromocaoDAO(db);
		Promocao promocao = daoPromocao.find(codigoProduto, RegrasTabelaPreco.cliente.getUf(),
			RegrasTabelaPreco.cliente.getCodSituacao());
		if (promocao != null)
			return true;

		return false;
	}

	/**
	 * Método responsável por retornar tabela de preço.
	 *
	 * @param db Conexão com banco de dados
	 * @param cliente
	 * @param rede
	 * @param estado
	 * @param areaVenda
	 * @param tabelaEstadoAreaLivre Tabela do estado para área livre
	 * @return Tabela de preço.
	 */
	public static TabelaPreco retornaTabelaPreco(SQLiteDatabase db, Cliente cliente, Rede rede, Estado estado, AreaVenda areaVenda, String tabelaEstadoAreaLivre) {
		TabelaPrecoDAO daoTabela = new TabelaPrecoDAO(db);
		OrganizacaoDAO orgDao = new OrganizacaoDAO(db);
		TabelaPreco tabela = null;

		// Qual tabela de preço utilizar?
		if (cliente != null && cliente.getCodTabelaPreco() != null && cliente.getCodTabelaPreco().trim().length() > 0) {
			tabela = daoTabela.find(cliente.getCodTabelaPreco());
			// Only the client and network branches set utilizaPromo. The other branches leave it
			// as it was.
			Globals.utilizaPromo = false;
		} else if (rede != null && rede.getCodTabelaPreco() != null && rede.getCodTabelaPreco().trim().length() > 0) {
			tabela = daoTabela.find(rede.getCodTabelaPreco());
			Globals.utilizaPromo = false;
		} else if (Globals.tabPrecoParceiroRede == null && estado != null && estado.getTabelaPreco() != null
			&& estado.getTabelaPreco().trim().length() > 0) {

			tabela = daoTabela.find(estado.getTabelaPreco());

			if (estado.getEstDespesaacessoria() > 0) {
				Organizacao orgEmissor = orgDao.findByCentro(areaVenda.getCentro());
				// With accessory expenses, the area table replaces the state table when a
				// free-area table is given or when the issuing organization's UF differs from the
				// client's.
				if (tabelaEstadoAreaLivre != null || !orgEmissor.getUf().equals(cliente.getUf())) {
					tabela = daoTabela.find(areaVenda.getTabelaPreco());
				}
			}

		} else {
			if (Globals.tabPrecoParceiroRede != null) {
				tabela = daoTabela.find(Globals.tabPrecoParceiroRede);
			} else {
				tabela = daoTabela.find(areaVenda.getTabelaPreco());
			}

		}

		return tabela;
	}
}
