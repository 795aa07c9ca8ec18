/*
 * Refreshes the exclusive promotion data by fetching four lists in turn (products, rules, sales
 * and refusals) and passing each to its insert method on PromocoesExclusivasDAO as soon as it
 * arrives. run turns any thrown error into errorMessage and clears running on every path.
 */
package br.com.veldevia.sincronizacao;

import br.com.veldevia.rcpd.model.PromocaoExclusivaProduto;
import br.com.veldevia.rcpd.model.PromocaoExclusivaRecusa;
import br.com.veldevia.rcpd.model.PromocaoExclusivaRegra;
import br.com.veldevia.rcpd.model.PromocaoExclusivaVenda;
import br.com.veldevia.rcpdaws.bd.PromocoesExclusivasDAO;

import java.util.List;

public class PromoExclusivaUpdater extends BDUpdater {

	List<PromocaoExclusivaProduto> promoProds;
	List<PromocaoExclusivaRegra> promoRegras;
	List<PromocaoExclusivaVenda> promoVendas;
	List<PromocaoExclusivaRecusa> promoRecusa;

	private PromocoesExclusivasDAO promoExcDao;

	public PromoExclusivaUpdater(UpdaterUI ui, PromocoesExclusivasDAO promoExcDao) {
		super(ui);
		this.promoExcDao = promoExcDao;
	}

	@Override
	public void run() {
		try {
			updateInfos();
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
	 * Each list is inserted before the next request is made. A failure partway leaves the earlier
	 * lists inserted and the later ones untouched, and the fields keep the last lists fetched.
	 */
	public void updateInfos() throws Exception {
		promoProds = new Updater<PromocaoExclusivaProduto>().getEntities(
				"/ws/promocaoexclusivaproduto", PromocaoExclusivaProduto[].class);
		promoExcDao.insertPromocaoProduto(promoProds);
		promoRegras = new Updater<PromocaoExclusivaRegra>().getEntities(
				"/ws/promocaoexclusivaregra", PromocaoExclusivaRegra[].class);
		promoExcDao.insertPromocaoRegra(promoRegras);
		promoVendas = new Updater<PromocaoExclusivaVenda>().getEntities(
				"/ws/promocaoexclusivavenda", PromocaoExclusivaVenda[].class);
		promoExcDao.insertPromocaoVenda(promoVendas);
		promoRecusa = new Updater<PromocaoExclusivaRecusa>().getEntities(
				"/ws/promocaoexclusivarecusa", PromocaoExclusivaRecusa[].class);
		promoExcDao.insertPromocaoRecusa(promoRecusa);
	}

}
