/*
 * Works out an order's commission and release data. A first pass over the items builds rounded
 * order and minimum-price totals and splits bonus items by lot, and those totals choose an
 * approval band for the order date. A second pass sets each item's commission percentage: it
 * starts from a negotiated fixed rate or from a product or order band, then applies a state
 * discount, a floor of 1, and client, logistics-operator and client-network adjustments bounded by
 * database parameters. The same pass adds up commission value and the gap between charged and base
 * prices, which are returned with the band's release type and colour. Shared static totals in
 * Globals are reset and refilled on every call, and the order's combo bonus value is written back
 * to the Pedido.
 */
package br.com.veldevia.rcpdaws.rules;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.veldevia.rcpd.controle.Parametro;
import br.com.veldevia.rcpd.model.AlcadaLiberacao;
import br.com.veldevia.rcpd.model.AlcadaLiberacaoCliente;
import br.com.veldevia.rcpd.model.AlcadaLiberacaoOplogistico;
import br.com.veldevia.rcpd.model.AlcadaLiberacaoProduto;
import br.com.veldevia.rcpd.model.AlcadaLiberacaoRedeCliente;
import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.Estado;
import br.com.veldevia.rcpd.model.ItemPrecoNegociado;
import br.com.veldevia.rcpd.model.Vendedor;
import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.bd.AlcadaLiberacaoClienteDAO;
import br.com.veldevia.rcpdaws.bd.AlcadaLiberacaoOplogisticoDAO;
import br.com.veldevia.rcpdaws.bd.AlcadaLiberacaoRedeClienteDAO;
import br.com.veldevia.rcpdaws.bd.AlcadasDAO;
import br.com.veldevia.rcpdaws.bd.EstadoDAO;
import br.com.veldevia.rcpdaws.bd.ItemPrecoNegociadoDAO;
import br.com.veldevia.rcpdaws.bd.ParametroDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;
import br.com.veldevia.rcpdaws.bd.local.Pedido;
import br.com.veldevia.rcpdaws.rules.enumerator.EParametros;
import br.com.veldevia.rcpdaws.rules.enumerator.ETipoComissao;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;

public class RegrasComissao {

	public static DadosComissaoLiberacao calcularComissaoPedido(SQLiteDatabase db, Pedido pedido,
			List<ItemPedido> itens, Cliente cliente, Context mContext) {
		double totalPedido = 0;
		double totalPrecoMinimo = 0;
		double valorTotalBonificado = 0;
		double valorTotalBonificadoLote = 0;

		AlcadasDAO dao = new AlcadasDAO(db);
		EstadoDAO estadoDAO = new EstadoDAO(db);
		ItemPrecoNegociadoDAO itemPrecoDAO = new ItemPrecoNegociadoDAO(db);
		DadosComissaoLiberacao dados = new DadosComissaoLiberacao();

		// The emission date is parsed once and used for both the order band lookup and each
		// product band lookup.
		Date data = DateFormatter.parseInverted(pedido.getDataEmissao());

		AplicacaoRCPD apl = (AplicacaoRCPD) mContext.getApplicationContext();
		final Vendedor mVendedor = AplicacaoRCPD.getVendedor();

		// These shared static fields are cleared first because the loop below only adds to them,
		// so a previous call's sums would otherwise carry over.
		Globals.valorTotalNormal = 0.0;
		Globals.valorLoteBonificado = 0.0;

		// Totals are rounded to 5 decimal places at each step
		for (ItemPedido itemPedido : itens) {

			// The minimum price per item depends on its kind. Combo items use the representative
			// minimum, items without a product rule use the balance price from
			// Globals.retornaPrecoSaldo, and ruled items use the product minimum. Each sum is
			// rounded to 5 places; for example 10.123456 becomes 1012345.6, then 1012346, then
			// 10.12346.
			if (itemPedido.getCdCombo() > 0) {
				totalPedido = Math.round((totalPedido + itemPedido.getPrecoTotal()) * 100000) / 100000d;
				totalPrecoMinimo = Math.round((totalPrecoMinimo + (itemPedido.getQuantidade() * itemPedido
						.getPrecoMinimoRepre())) * 100000) / 100000d;
			} else if (itemPedido.getRegraProduto() == null) {
				totalPedido = Math.round((totalPedido + itemPedido.getPrecoTotal()) * 100000) / 100000d;
				totalPrecoMinimo = Math.round((totalPrecoMinimo + (itemPedido.getQuantidade() * Globals
						.retornaPrecoSaldo(itemPedido.getPrecoUnitario(), itemPedido.getPrecoMinimoRepre(),
								itemPedido.getPrcPromocao()))) * 100000) / 100000d;
			} else {
				totalPedido = Math.round((totalPedido + itemPedido.getPrecoTotal()) * 100000) / 100000d;
				totalPrecoMinimo = Math.round((totalPrecoMinimo + (itemPedido.getQuantidade() * itemPedido
						.getPrecoMinimo())) * 100000) / 100000d;
			}

			// Bonus items (category "B") are split by whether they carry a lot. Every other item
			// adds to the shared normal total.
			if ("B".equals(itemPedido.getCategoria())) {
				if (itemPedido.getLote() != null) {
					valorTotalBonificadoLote += itemPedido.getPrecoTotal();
				} else {
					valorTotalBonificado += itemPedido.getPrecoTotal();
				}
			} else {
				Globals.valorTotalNormal += itemPedido.getPrecoTotal();
			}
		}

		// Lot bonus value is taken off both the minimum total here and the order total passed to
		// the band lookup, so lot bonuses do not push the order into a band.
		totalPrecoMinimo = totalPrecoMinimo - valorTotalBonificadoLote;

		Globals.valorLoteBonificado = valorTotalBonificadoLote;

		// The last argument is the non-lot bonus value minus the balance value of combo bonus
		// items.
		AlcadaLiberacao alcada = dao.getAlcada(data, (totalPedido - valorTotalBonificadoLote), totalPrecoMinimo,
				(valorTotalBonificado - getTotalValorItemBonificadoCombo(itens)));
		double percentualComissao = alcada.getComissaoExterna();

		double descontoComissao = 0;

		// A state commission discount is looked up by the client's UF only when the order is sold
		// by "O". It is later subtracted from each item commission that is not fixed.
		if ("O".equals(pedido.getVendaPor())) {
			Estado estado = estadoDAO.find(cliente.getUf());

			if (estado.getDescontoComissao() > 0) {
				descontoComissao = estado.getDescontoComissao();
			}
		}

		double valorBonificadoCombo = 0;

		for (ItemPedido itemPedido : itens) {

			// A negotiated price for the order's price table and product can carry a fixed
			// commission. When that rate is above zero it replaces the band rate and skips the
			// product band, the state discount, and the client and operator adjustments.
			ItemPrecoNegociado itemPrecoNegociado = itemPrecoDAO.find(pedido.getCodTabelaPreco(),
					itemPedido.getCodProduto());
			double percentualComissaoFixa = 0;
			boolean existeComissaoFixa = false;

			percentualComissaoFixa = itemPrecoNegociado != null
					&& itemPrecoNegociado.getPercentualComissaoFixa() != null ? itemPrecoNegociado
					.getPercentualComissaoFixa() : 0;

			if (percentualComissaoFixa > 0) {
				existeComissaoFixa = true;
				percentualComissao = percentualComissaoFixa;
			} else {
				percentualComissao = alcada.getComissaoExterna();
			}

			double mPrecoSaldo = Globals.retornaPrecoSaldo(itemPedido.getPrecoUnitario(),
					itemPedido.getPrecoMinimoRepre(), itemPedido.getPrcPromocao());
			try {
				// Bonus items earn no commission. Those without a lot or combo lower the price
				// difference by their balance value when a promotion price is above zero, or by
				// their representative minimum value otherwise.
				if ("B".equals(itemPedido.getCategoria())) {
					itemPedido.setPercentualComissao(0f);

					if (itemPedido.getLote() != null || itemPedido.getCdCombo() != 0) {
						if (itemPedido.getCdCombo() != 0) {
							valorBonificadoCombo += mPrecoSaldo * itemPedido.getQuantidade();
						}
					} else {
						if (itemPedido.getPrcPromocao() != null && itemPedido.getPrcPromocao() > 0) {
							dados.valorDiferenca = Math
									.round(((dados.valorDiferenca - (mPrecoSaldo * itemPedido.getQuantidade())) * 100000)) / 100000d;
						} else {
							dados.valorDiferenca = Math
									.round((dados.valorDiferenca - (itemPedido.getPrecoMinimoRepre() * itemPedido.getQuantidade())) * 100000) / 100000d;
						}
					}

				} else {
					// This is the percentage of the unit price above the balance price; for
					// example, unit 11 over balance 10 gives 10. Items with a product rule measure
					// against the product minimum instead, and that figure selects the product
					// band.
					double fator = ((itemPedido.getPrecoUnitario() - mPrecoSaldo) / mPrecoSaldo) * 100;

					double diferenca;
					if (itemPedido.getRegraProduto() != null) {
						diferenca = (((itemPedido.getPrecoUnitario() - itemPedido.getPrecoMinimo()) / itemPedido
								.getPrecoMinimo())) * 100;
					} else {
						diferenca = fator;
					}

					AlcadaLiberacaoProduto alcadaProduto = dao.getAlcadaProduto(itemPedido.getCodProduto(), data,
							diferenca);

					double comissaoItem;
					if (alcadaProduto != null && !existeComissaoFixa) {
						comissaoItem = alcadaProduto.getComissaoExterna();
					} else {
						comissaoItem = percentualComissao;
					}

					if (!existeComissaoFixa) {
						comissaoItem -= descontoComissao;
					}

					// The floor of 1 also applies to fixed rates. For example, a band rate of 2.5
					// with a state discount of 2 gives 0.5, which is raised to 1 before the client
					// step.
					if (comissaoItem < 1) {
						comissaoItem = 1;
					}

					if (!existeComissaoFixa) {
						comissaoItem = calculaPercentualComissaoAlcadaCliente(db, pedido.getCnpjCliente(), comissaoItem);
					}
					if (!existeComissaoFixa
							&& (pedido.getOperadorLogistico() != null && (pedido.getOperadorLogistico().getCnpj() != null && !pedido
									.getOperadorLogistico().getCnpj().isEmpty()))) {

						comissaoItem = calculaPercentualComissaoAlcadaOplogistico(db, pedido.getOperadorLogistico()
								.getCnpj(), comissaoItem);
					}

					// Unlike the client and operator steps, the network adjustment runs even for
					// fixed rates whenever the client has a network.
					if (cliente.getRede() != null)
						comissaoItem = calculaPercentualComissaoAlcadaRede(db, cliente, comissaoItem);

					// Only sellers of type "E" keep the percentage on the item. The commission
					// value below is added up for every seller type, for example a total of 200 at
					// 3 percent adds 6.
					if (mVendedor.getTipo().equals("E")) {
						itemPedido.setPercentualComissao((float) comissaoItem);
					} else {
						itemPedido.setPercentualComissao(0f);
					}
					dados.valorComissao = Math.round((dados.valorComissao + ((itemPedido.getPrecoTotal() * (comissaoItem) / 100))) * 100000) / 100000d;

					double precoBase;
					// The unit price is the base when it lies between the promotion price and the
					// representative minimum, in either order. Otherwise the representative
					// minimum is used; for example, with promotion 8 and minimum 10, unit 9 gives
					// base 9 and unit 12 gives base 10. A null promotion price always selects the
					// minimum.
					if (itemPedido.getPrcPromocao() != null
							&& ((itemPedido.getPrecoUnitario() >= itemPedido.getPrcPromocao()) && (itemPedido
									.getPrecoUnitario() <= itemPedido.getPrecoMinimoRepre()))
							|| ((itemPedido.getPrecoUnitario() >= itemPedido.getPrecoMinimoRepre()) && (itemPedido
									.getPrcPromocao() != null && (itemPedido.getPrecoUnitario() <= itemPedido
									.getPrcPromocao())))) {
						precoBase = itemPedido.getPrecoUnitario();
					} else {
						precoBase = itemPedido.getPrecoMinimoRepre();
					}

					if (itemPedido.getRegraProduto() != null || itemPedido.getCdCombo() != 0) {
						if ("B".equals(itemPedido.getCategoria()) && (itemPedido.getCdCombo() != 0)) {
							valorBonificadoCombo += (precoBase) * itemPedido.getQuantidade();
						}
					} else {
						// Only plain items without a product rule or combo add to the difference:
						// their total minus base value, or minus representative minimum value when
						// there is no positive promotion price.
						if (itemPedido.getPrcPromocao() != null && itemPedido.getPrcPromocao() > 0) {
							dados.valorDiferenca = Math.round(((dados.valorDiferenca + (itemPedido.getPrecoTotal() - (precoBase * itemPedido.getQuantidade()))) * 100000)) / 100000d;
						} else {
							dados.valorDiferenca = Math.round((dados.valorDiferenca + (itemPedido.getPrecoTotal() - (itemPedido.getPrecoMinimoRepre() * itemPedido.getQuantidade()))) * 100000) / 100000d;
						}
					}
				}
			} catch (Throwable e) {
				Log.e("RCPD", "Erro ao calcular valor de Saldo.", e);
			}
		}

		if (dados.valorDiferenca != 0) {
			// The difference is expressed as a percentage of the minimum total and rounded half-up
			// to 2 places; for example, 12.5 over 250 gives 5.0.
			BigDecimal percentualDiferenca = new BigDecimal((dados.valorDiferenca / totalPrecoMinimo * 100));
			dados.percentualDiferenca = percentualDiferenca.setScale(2, RoundingMode.HALF_UP).doubleValue();
		}

		pedido.setValorBonificadoCombo(valorBonificadoCombo);
		// This holds the rate set for the last item, or the order band rate when the list is
		// empty.
		dados.percentualComissao = percentualComissao;
		dados.liberacao = alcada.getTipoLiberacao() == null ? ' ' : alcada.getTipoLiberacao().charAt(0);
		// The colour string is read as hex pairs after its first two characters. For example,
		// "FF1A2B3C" gives red 26, green 43 and blue 60. Shorter strings leave the colour fields
		// untouched.
		String cor = alcada.getCor().trim();
		if (cor.length() >= 8) {
			dados.corR = Integer.parseInt(cor.substring(2, 4), 16);
			dados.corG = Integer.parseInt(cor.substring(4, 6), 16);
			dados.corB = Integer.parseInt(cor.substring(6), 16);
		}

		return dados;
	}

	/**
	 * Adds up balance price times quantity for bonus items that belong to a combo. The caller
	 * subtracts this from the non-lot bonus total before choosing the band.
	 */
	private static double getTotalValorItemBonificadoCombo(List<ItemPedido> itens) {

		double valorItemBonificado = 0;
		for (ItemPedido itemPedido : itens) {
			double mPrecoSaldo = Globals.retornaPrecoSaldo(itemPedido.getPrecoUnitario(),
					itemPedido.getPrecoMinimoRepre(), itemPedido.getPrcPromocao());
			if ("B".equals(itemPedido.getCategoria())) {

				if (itemPedido.getCdCombo() != 0) {
					valorItemBonificado += mPrecoSaldo * itemPedido.getQuantidade();
				}
			}
		}

		return valorItemBonificado;
	}

	/**
	 * If any of the three limit parameters is missing, the rate is returned unchanged. For a
	 * decrease, the rate is first capped at the decrease maximum and then reduced; for example, 6
	 * with maximum 5 and client value 1 gives 4.
	 */
	private static double calculaPercentualComissaoAlcadaCliente(SQLiteDatabase db, String cnpj, double percentComissao) {
		AlcadaLiberacaoClienteDAO alcadaLiberacaoClienteDAO = new AlcadaLiberacaoClienteDAO(db);
		ParametroDAO parametroDAO = new ParametroDAO(db);
		AlcadaLiberacaoCliente alcadaLiberacaoCliente = alcadaLiberacaoClienteDAO.findByCnpj(cnpj);
		Parametro parametroMin = parametroDAO.findByChave(EParametros.MV_MIN_COM_ACR_DEC);
		Parametro parametroMaxAcres = parametroDAO.findByChave(EParametros.MV_MAX_COM_ACR_DEC);
		Parametro parametroMaxDecres = parametroDAO.findByChave(EParametros.MV_MAX_COM_DECRE);

		if (parametroMin != null && parametroMaxAcres != null && parametroMaxDecres != null) {

			double mMinimoComissao = Double.parseDouble(parametroMin.getValor());
			double mMaximoComissaoAcres = Double.parseDouble(parametroMaxAcres.getValor());
			double mMaximoComissaoDecres = Double.parseDouble(parametroMaxDecres.getValor());

			if (alcadaLiberacaoCliente != null
					&& alcadaLiberacaoCliente.getTipoComissao().equals(ETipoComissao.DECRESCIMO.getIdentificador())) {
				if (percentComissao > mMaximoComissaoDecres) {
					percentComissao = mMaximoComissaoDecres;
				}
				percentComissao -= alcadaLiberacaoCliente.getPercentComissao().doubleValue();
			} else if (alcadaLiberacaoCliente != null
					&& alcadaLiberacaoCliente.getTipoComissao().equals(ETipoComissao.ACRESCIMO.getIdentificador())) {
				// A rate already above the increase maximum is returned at once, skipping the
				// minimum floor. A rate equal to the maximum, or not above zero, is left as it is.
				// Otherwise the increase is added and capped; for example, 3 plus 2 with maximum 4
				// gives 4.
				if (percentComissao > mMaximoComissaoAcres) {
					return percentComissao;
				} else if (percentComissao > 0 && percentComissao < mMaximoComissaoAcres) {
					percentComissao += alcadaLiberacaoCliente.getPercentComissao().doubleValue();
					if (percentComissao > mMaximoComissaoAcres) {
						percentComissao = mMaximoComissaoAcres;
					}
				}
			}

			if (percentComissao < mMinimoComissao) {
				return mMinimoComissao;
			} else {
				return percentComissao;
			}
		}

		return percentComissao;
	}

	private static double calculaPercentualComissaoAlcadaOplogistico(SQLiteDatabase db, String cnpj,
			double valorPercentual) {
		AlcadaLiberacaoOplogisticoDAO alcadaLiberacaoOplogisticoDAO = new AlcadaLiberacaoOplogisticoDAO(db);
		ParametroDAO parametroDAO = new ParametroDAO(db);
		AlcadaLiberacaoOplogistico alcadaOplogistico = alcadaLiberacaoOplogisticoDAO.findByCnpj(cnpj);

		// Runs only for a registered operator and a positive rate. A decrease is subtracted and
		// floored at the minimum, while an increase is added and capped at the maximum. A rate
		// already above the maximum is returned unchanged.
		if (alcadaOplogistico != null && valorPercentual > 0) {
			Parametro parametroMin = parametroDAO.findByChave(EParametros.MV_MIN_COM_ACR_DEC);
			Parametro parametroMaxAcres = parametroDAO.findByChave(EParametros.MV_MAX_COM_ACR_DEC);

			if (parametroMin != null && parametroMaxAcres != null) {
				double mMinimoComissao = Double.parseDouble(parametroMin.getValor());
				double mMaximoComissaoAcres = Double.parseDouble(parametroMaxAcres.getValor());

				if (alcadaOplogistico.getTipoComissao().equals(ETipoComissao.DECRESCIMO.getIdentificador())) {
					valorPercentual -= alcadaOplogistico.getPercentComissao().doubleValue();

					if (valorPercentual < mMinimoComissao) {
						valorPercentual = mMinimoComissao;
					}

				} else if (alcadaOplogistico.getTipoComissao().equals(ETipoComissao.ACRESCIMO.getIdentificador())) {
					if (valorPercentual > mMaximoComissaoAcres) {
						return valorPercentual;
					}

					valorPercentual += alcadaOplogistico.getPercentComissao().doubleValue();

					if (valorPercentual > mMaximoComissaoAcres) {
						valorPercentual = mMaximoComissaoAcres;
					}

				}

			}
		}

		return valorPercentual;
	}

	private static double calculaPercentualComissaoAlcadaRede(SQLiteDatabase db, Cliente cliente,
			double valorPercentual) {
		AlcadaLiberacaoRedeClienteDAO alcadaLiberacaoRedeClienteDAO = new AlcadaLiberacaoRedeClienteDAO(db);
		ParametroDAO parametroDAO = new ParametroDAO(db);
		AlcadaLiberacaoRedeCliente alcadaRedeCliente = alcadaLiberacaoRedeClienteDAO.findByRede(cliente.getRede()
				.getCodigo());

		// Network values are relative to the current rate. For example, 4 with a 25 percent
		// decrease gives 3, and with a 25 percent increase gives 5 before the cap. The minimum
		// floor applies to both directions, but the maximum cap applies only to increases.
		if (alcadaRedeCliente != null && valorPercentual > 0) {
			Parametro parametroMin = parametroDAO.findByChave(EParametros.MV_MIN_COM_ACR_DEC);
			Parametro parametroMaxAcres = parametroDAO.findByChave(EParametros.MV_MAX_COM_ACR_DEC);
			boolean ehAcrescimo = false;
			double resultado = 0;
			if (parametroMin != null && parametroMaxAcres != null) {

				double mMinimoComissao = Double.parseDouble(parametroMin.getValor());
				double mMaximoComissaoAcres = Double.parseDouble(parametroMaxAcres.getValor());

				// Network adjustment is a percentage of the current commission
				if (alcadaRedeCliente != null
						&& alcadaRedeCliente.getTipoComissao().equals(ETipoComissao.DECRESCIMO.getIdentificador())) {

					resultado = valorPercentual
							- ((alcadaRedeCliente.getPercentComissao().doubleValue() / 100) * valorPercentual);
					ehAcrescimo = false;

				} else if (alcadaRedeCliente != null
						&& alcadaRedeCliente.getTipoComissao().equals(ETipoComissao.ACRESCIMO.getIdentificador())) {

					resultado = valorPercentual
							+ ((alcadaRedeCliente.getPercentComissao().doubleValue() / 100) * valorPercentual);
					ehAcrescimo = true;
				}

				resultado = resultado < mMinimoComissao ? mMinimoComissao : resultado;
				resultado = ehAcrescimo && resultado > mMaximoComissaoAcres ? mMaximoComissaoAcres : resultado;

				return resultado;
			}
		}

		return valorPercentual;
	}
}
