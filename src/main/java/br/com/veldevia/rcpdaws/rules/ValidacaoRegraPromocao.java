/*
 * Decides whether an order meets the promotion rules that apply to its items. promocaoOK looks up
 * each item's promotion for the client's state and status and reads that promotion's rules. Each
 * rule is split into " and " clauses, and avaliarRegra checks every clause after substituting the
 * order's values. A valid "P" rule approves the order at once, while a valid "B" rule only marks
 * it for blocking. RegraPromocaoNaoAtendida is thrown if the order is marked and no approval was
 * found.
 */
package br.com.veldevia.rcpdaws.rules;

import android.database.sqlite.SQLiteDatabase;

import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.Promocao;
import br.com.veldevia.rcpd.model.RegraPromocao;
import br.com.veldevia.rcpdaws.bd.PromocaoDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;
import br.com.veldevia.rcpdaws.bd.local.Pedido;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ValidacaoRegraPromocao {
	
	public static void promocaoOK(SQLiteDatabase db, Pedido pedido, List itens, Cliente cli) throws RegraPromocaoNaoAtendida {
		
		try {
			List<String> codProds = new LinkedList<String>();
			
			if (itens != null && ! itens.isEmpty()) {
				
				// Counts distinct product codes, so two lines of the same product count once.
				for (ItemPedido prodPed: (List<ItemPedido>) itens) {
					if (! codProds.contains(prodPed.getCodProduto())) {
						codProds.add(prodPed.getCodProduto());
					}
				}
			}		
			
			int nroItensDiferentesDoPedido = codProds.size();
			
			if (itens != null && ! itens.isEmpty()) {
			
				Promocao p = null;
				PromocaoDAO dao = new PromocaoDAO(db);
				Iterator<ItemPedido> ips = itens.iterator();
	
				
				int nroItensPedidosComPromocaoVigente = 0;
				// Counts item lines, not distinct products, that have a current promotion; this
				// total replaces "NRO. DE ITENS DA CAMPANHA".
				while (ips.hasNext()) {
					ItemPedido item = ips.next();
					
					p = dao.find(item.getCodProduto(), cli.getUf(), cli.getCodSituacao());
					
					if (p != null) {
						nroItensPedidosComPromocaoVigente++;
					}
				}
				
				boolean avisarBloqueio = false;
				ips = itens.iterator();
				while (ips.hasNext()) {
					ItemPedido item = ips.next();
					
					p = dao.find(item.getCodProduto(), cli.getUf(), cli.getCodSituacao());
					
					if (p != null) {
						
						List<RegraPromocao> regras = dao.getRegras(p.getCodigo());
						
						if (! regras.isEmpty()) {
							for (RegraPromocao r: regras) {
								String[] lrs = r.getRegra().split(" and ");
								
								boolean valido = true;
								// All clauses are evaluated, but after the first false one,
								// short-circuiting skips later calls. For example, "QUANTIDADE >=
								// 10 and VENDA POR = E" is true only if both halves are true.
								for (int i = 0; i < lrs.length; i++) {
									valido = valido && avaliarRegra(lrs[i], item, cli, nroItensDiferentesDoPedido, 
											pedido.getVendaPor(), nroItensPedidosComPromocaoVigente, 
											pedido.getValorTotal());
								}
								
								if ("B".equals(r.getTipoRegra())) { // rejeicao
									avisarBloqueio = avisarBloqueio || valido;
								}
								
								if ("P".equals(r.getTipoRegra())) { // aprovacao
									if (valido) {
										// An approving rule wins over any block, whether the block
										// was found before or after it.
										return;
									}
								}
								
							}
						}
					}
				}
				if (avisarBloqueio) { // bloqueio
					throw new RegraPromocaoNaoAtendida(null);
				}
			}			
		} catch (RegraPromocaoNaoAtendida e) {
			throw e;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Avalia a regra 
	 * @param pRegra - regra aplicavel a promocao
	 */
	private static boolean avaliarRegra(String pRegra, ItemPedido pItem, Cliente pCliente, int pItensDistintosPedido, String pVendaPor, int pItensPedidosPromo, double pValorTotalPedido) {
		// replaceAll treats each placeholder as a regular expression, so the dot in "NRO." matches
		// any character.
		String regra = pRegra.replaceAll("VALOR UNITARIO", String.valueOf(pItem.getPrecoUnitario()));
		regra = regra.replaceAll("QUANTIDADE", String.valueOf(pItem.getQuantidade()));
		regra = regra.replaceAll("DESCONTO DO PRODUTO", String.valueOf(pItem.getDescontoPorcentagem()));
		regra = regra.replaceAll("STATUS DO CLIENTE", String.valueOf(pCliente.getCodSituacao()));
		
		regra = regra.replaceAll("NRO. DE ITENS DO PEDIDO", String.valueOf(pItensDistintosPedido));
		regra = regra.replaceAll("NRO. DE ITENS DA CAMPANHA", String.valueOf(pItensPedidosPromo));
		regra = regra.replaceAll("VALOR DO PEDIDO", String.valueOf(pValorTotalPedido));
		
		regra = regra.replaceAll("VENDA POR", pVendaPor);
		
		
		
		// A clause must be written as "left operator right" with single spaces. Token 1 is the
		// operator.
		String[] elems = regra.split(" ");
		
		try {
			// For example, with a unit price of 5.5, "VALOR UNITARIO < 10" becomes "5.5 < 10" and
			// evaluates to true.
			double p1 = Double.parseDouble(elems[0]);
			double p2 = Double.parseDouble(elems[2]);
			
			return eval(p1, elems[1], p2);
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				// If either side is not a number, only the first characters are compared. For
				// example, "E = E" compares 'E' with 'E'. A clause with fewer than three tokens
				// ends here and returns false.
				char p1 = elems[0].charAt(0);
				char p2 = elems[2].charAt(0);
				return eval(p1, elems[1], p2);
			} catch (Throwable e1) {
				e1.printStackTrace();
				return false;
			}
		}
		
	}


	/**
	 * Supports >=, >, <=, <, <> and =; any other operator makes the clause false.
	 */
	private static boolean eval(double pOp1, String pOperador, double pOp2) {
		if (">=".equals(pOperador)) {
			return (pOp1 >= pOp2);
			
		} else if (">".equals(pOperador)) {
			return (pOp1 > pOp2);
			
		} else 	if ("<=".equals(pOperador)) {
			return (pOp1 <= pOp2);
			
		} else 	if ("<".equals(pOperador)) {
			return (pOp1 < pOp2);
			
		} else 	if ("<>".equals(pOperador)) {
			return (pOp1 != pOp2);
			
		} else 	if ("=".equals(pOperador)) {
			return (pOp1 == pOp2);
			
		} else {
			return false;
		}
	}


	/**
	 * Compares the characters by their code values, using the same operators as the numeric form.
	 */
	private static boolean eval(char pOp1, String pOperador, char pOp2) {
		if (">=".equals(pOperador)) {
			return (pOp1 >= pOp2);
			
		} else if (">".equals(pOperador)) {
			return (pOp1 > pOp2);
			
		} else 	if ("<=".equals(pOperador)) {
			return (pOp1 <= pOp2);
			
		} else 	if ("<".equals(pOperador)) {
			return (pOp1 < pOp2);
			
		} else 	if ("<>".equals(pOperador)) {
			return (pOp1 != pOp2);
			
		} else 	if ("=".equals(pOperador)) {
			return (pOp1 == pOp2);
			
		} else {
			return false;
		}
	}
}
