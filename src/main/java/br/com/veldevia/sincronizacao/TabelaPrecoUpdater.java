/*
 * Refreshes price tables, products, product discount limits, promotions, logistics operators and
 * product brands from the server, one list after another. Each list is fetched through Updater
 * into a field and then stored by its DAO inside an anonymous Thread whose run is called directly.
 * Because run is called directly, each store finishes on the current thread before the next
 * request starts. run turns any thrown error into errorMessage and clears running on every path.
 */
package br.com.veldevia.sincronizacao;

import br.com.veldevia.rcpd.model.Marcaproduto;
import br.com.veldevia.rcpd.model.OperadorLogistico;
import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpd.model.ProdutoDesconto;
import br.com.veldevia.rcpd.model.Promocao;
import br.com.veldevia.rcpd.model.TabelaPreco;
import br.com.veldevia.rcpdaws.bd.OperadorLogisticoDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.PromocaoDAO;
import br.com.veldevia.rcpdaws.bd.TabelaPrecoDAO;

import java.util.List;

public class TabelaPrecoUpdater extends BDUpdater {

	/**
	 * The lists are kept in fields so the anonymous Thread bodies can read them, and they keep the
	 * last values fetched.
	 */
	List<TabelaPreco> tabs;
	List<Produto> prods;
	List<ProdutoDesconto> descs;
	List<Promocao> promos;
	List<OperadorLogistico> opers;
	List<Marcaproduto> marcas;

	private TabelaPrecoDAO dao;
	private PromocaoDAO promoDao;
	private ProdutoDAO prodDao;
	private OperadorLogisticoDAO operLogDao;

	public TabelaPrecoUpdater(UpdaterUI ui, TabelaPrecoDAO dao,
			PromocaoDAO promoDao, ProdutoDAO prodDao,
			OperadorLogisticoDAO operLogDao) {
		super(ui);
		this.dao = dao;
		this.promoDao = promoDao;
		this.prodDao = prodDao;
		this.operLogDao = operLogDao;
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
	 * An exception in any fetch or store stops the sequence, leaving the earlier lists stored and
	 * the later ones unchanged.
	 */
	public void updateInfos() throws Exception {
		tabs = new Updater<TabelaPreco>().getEntities("/ws/tabelasPreco",
				TabelaPreco[].class);
		new Thread() {
			public void run() {
				dao.insertOrUpdate(tabs);
			}
		}.run();
		prods = new Updater<Produto>().getEntities("/ws/produtos",
				Produto[].class);
		new Thread() {
			public void run() {
				prodDao.insertOrUpdate(prods);
			}
		}.run();
		descs = new Updater<ProdutoDesconto>().getEntities(
				"/ws/produtos?tipo=prodDesc", ProdutoDesconto[].class);
		new Thread() {
			public void run() {
				prodDao.insertOrUpdateLimitesDesconto(descs);
			}
		}.run();
		promos = new Updater<Promocao>().getEntities("/ws/promocoes",
				Promocao[].class);
		new Thread() {
			public void run() {
				promoDao.insertOrUpdate(promos);
			}
		}.run();
		opers = new Updater<OperadorLogistico>().getEntities("/ws/operLog",
				OperadorLogistico[].class);
		new Thread() {
			public void run() {
				// The operator table is emptied first, so after this step it holds only the
				// operators just received, and none if the list is empty.
				operLogDao.deleteAll();
				operLogDao.insertOrUpdate(opers);
			}
		}.run();
		marcas = new Updater<Marcaproduto>().getEntities("/ws/marcaproduto",
				Marcaproduto[].class);
		new Thread() {
			public void run() {
				prodDao.insertMarcaProduto(marcas);
			}
		}.run();
	}

}
