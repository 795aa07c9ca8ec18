/*
 * Keeps product data in a local SQLite database and reads it back as Produto objects.
 * insertOrUpdate replaces each product row by code and rebuilds every product-to-network link
 * inside one transaction, saving tarja, principle and characteristics as it goes. After that
 * transaction it saves the collected presentations and groups, then marks every product missing
 * from the batch with ativo 'U'. Reads go through buildProduto, which reads cursor columns by
 * position in campos order and loads related objects through the other DAOs. A static list caches
 * the active products across instances until limpaCache, and the class also stores discount limits
 * and brand records.
 */
package br.com.veldevia.rcpdaws.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.Apresentacao;
import br.com.veldevia.rcpd.model.Grupo;
import br.com.veldevia.rcpd.model.Marcaproduto;
import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpd.model.ProdutoCaracteristica;
import br.com.veldevia.rcpd.model.ProdutoDesconto;
import br.com.veldevia.rcpd.model.Rede;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.bd.local.ProdutoCaracteristicaDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProdutoDAO extends BasicDAO{

	SQLiteDatabase banco;
	/**
	 * Static, so shared by every ProdutoDAO; filled by getProdutos() only when it is null or
	 * empty, and emptied by limpaCache.
	 */
	private static List<Produto> cache;

	private GrupoDAO gDAO;
	private UnidadeMedidaDAO umDAO;
	private TarjaDAO tarjaDAO;
	private PrincipioAtivoDAO paDAO;
	private ApresentacaoDAO aprDAO;
	/**
	 * Groups seen across insertOrUpdate calls on this instance, keyed by code; the first object
	 * stored for a code is the one kept and written to gDAO.
	 */
	private HashMap<String, Grupo> grps;
	private ProdutoCaracteristicaDAO caracteristicaDAO;
	private RedeDAO rDAO;

	public ProdutoDAO(SQLiteDatabase banco) {
		this.banco = banco;
		gDAO = new GrupoDAO(banco);
		umDAO = new UnidadeMedidaDAO(banco);
		tarjaDAO = new TarjaDAO(banco);
		paDAO = new PrincipioAtivoDAO(banco);
		aprDAO = new ApresentacaoDAO(banco);
		grps = new HashMap<String, Grupo>();
		caracteristicaDAO = new ProdutoCaracteristicaDAO(banco);
		rDAO = new RedeDAO(banco); 
	}

	public void insertOrUpdate(final List<Produto> produtos) {
		if( produtos != null && !produtos.isEmpty() ){

			banco.beginTransaction();
			Set<Apresentacao> apresentacoes = new LinkedHashSet<Apresentacao>();

			// Each product is written as delete-by-code followed by insert, so the row ends up
			// holding only this batch's values.
			SQLiteStatement statementDelete = banco.compileStatement("delete from produto where codigo = ?");
			SQLiteStatement statement = banco.compileStatement(
					"insert into produto " +
							"(codigo, descricao, quantidadeApresentacao, ativo, isentoICMS, " +
							"ncm, mensagem, tipoMensagem, genSim, grupoMaterial, grupoEstatistico, " +
							"tarja, vendaProibida, principioAtivo, codGrupo, codUnMedida, controlado," +
							" codBarra, codBarraAdicional, dataLancamento) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);"
					);
			SQLiteStatement statementRedeProduto = banco
					.compileStatement("insert into redeProduto (cdRede, cdProduto) values (?,?);");

			try{

				// All links are wiped before the loop, so after a successful run only networks
				// listed in this batch remain linked.
				banco.delete("redeProduto", null, null);

				for (Produto produto : produtos) {

					statementDelete.bindString(1, produto.getCodigo());
					statementDelete.execute();
					statementDelete.clearBindings();

					bindNullString(statement, 1, produto.getCodigo());
					bindNullString(statement, 2, produto.getDescricao());
					statement.bindLong(3, produto.getQuantidadeApresentacao());
					bindNullString(statement, 4, produto.getAtivo());
					// Stored as text; buildProduto parses it with Boolean.valueOf, so only "true"
					// (any case) reads back as true.
					bindNullString(statement, 5, String.valueOf(produto.getIsentoICMS()) );
					bindNullString(statement, 6, produto.getNcm());
					bindNullString(statement, 7, produto.getMensagem());
					bindNullString(statement, 8, produto.getTipoMensagem());
					bindNullString(statement, 9, produto.getGenSim());
					bindNullString(statement, 10, produto.getGrupoMaterial());
					bindNullString(statement, 11, produto.getGrupoEstatistico());

					// The tarja is saved through its DAO before its code is bound, so column 12
					// points at a stored row.
					if ( produto.getTarja() != null ) {
						tarjaDAO.insertOrUpdate(produto.getTarja());
						statement.bindLong(12, produto.getTarja().getCodigo() );
					}
					else
						statement.bindNull(12);

					// Stored as text; buildProduto keeps only its first character.
					statement.bindString(13, produto.getVendaProibida() + "");

					if ( produto.getPrincipioAtivo() != null ) {
						paDAO.insertOrUpdate(produto.getPrincipioAtivo());
						statement.bindLong(14, produto.getPrincipioAtivo().getCodigo() );
					}
					else
						statement.bindNull(14);

					if( produto.getGrupo() != null ){
						// A group already in grps wins over the incoming object with the same
						// code; only the code goes into the product row.
						Grupo g = grps.get(produto.getGrupo().getCodigo());
						if( g == null ){
							g = produto.getGrupo();
							grps.put(g.getCodigo(), g);
						}
						bindNullString(statement, 15, g.getCodigo());
					}
					else
						statement.bindNull(15);

					if ( produto.getUnidadeMedida() != null )
						bindNullString(statement, 16, produto.getUnidadeMedida().getCodigo());
					else
						statement.bindNull(16);

					statement.bindString(17, produto.getControlado() + "");

					// The set drops presentations equal to ones already collected and keeps
					// first-seen order; they are saved only after the loop.
					if( produto.getApresentacoes() != null )
						apresentacoes.addAll(produto.getApresentacoes());

					bindNullString(statement, 18, produto.getCodBarra());
					bindNullString(statement, 19, produto.getCodBarraAdicional());

					if (produto.getDataLancamento() != null) {
						// Epoch milliseconds; buildProduto treats zero or negative as no date.
						bindNullLong(statement, 20, produto.getDataLancamento().getTime());
					} else {
						statement.bindNull(20);
					}

					statement.execute();
					// Clearing the bindings lets the same compiled statement serve the next
					// product without stale values.
					statement.clearBindings();

					//Características
					if (produto.getCaracteristicasProduto() != null){
						for (ProdutoCaracteristica pc : produto.getCaracteristicasProduto()){
							caracteristicaDAO.insertOrUpdate(pc);
						}
					}

					//Inclusão das redes nas quais os produtos estão associados
					if (produto.getRedes() != null && produto.getRedes().size() > 0) {
						for (Rede r : produto.getRedes()) {
							bindNullInteger(statementRedeProduto, 1,
									r.getCodigo());
							bindNullString(statementRedeProduto, 2,
									produto.getCodigo());
							statementRedeProduto.execute();
							statementRedeProduto.clearBindings();
						}
					}
				}

				// Reached only when the whole loop succeeds; on any Throwable endTransaction rolls
				// back the batch, including the deletes, and the error is only printed.
				banco.setTransactionSuccessful();

			}catch (Throwable e) {
				e.printStackTrace();
			}

			banco.endTransaction();

			List<Apresentacao> ap = new LinkedList<Apresentacao>();
			ap.addAll(apresentacoes);
			// Presentations and groups are written outside the product transaction, so they are
			// kept even if that transaction rolled back.
			aprDAO.insertOrUpdate(apresentacoes);

			List<Grupo> lgrps = new LinkedList<Grupo>();
			lgrps.addAll(grps.values());
			gDAO.insertOrUpdate(lgrps);

			// Runs whether or not the batch was committed, using the codes of the list passed in.
			atualizarProdutosNaoRetornados(produtos);

		}

	}


	/**
	 * Returns true when at least one redeProduto row matches both the network code and the product
	 * code.
	 */
	public boolean verificaRedeProduto(Integer cdRede, String cdProduto){

		banco.beginTransaction();

		String[] args = { cdRede + "", cdProduto };
		Cursor c = null;
		boolean temRede = false;

		c = banco.rawQuery("SELECT * FROM redeproduto WHERE cdRede = ? AND cdProduto = ?", args);

		if(c.moveToFirst()){
			temRede = true;
		}else{
			temRede = false;
		}

		c.close();

		banco.endTransaction();

		return temRede;

	}

	/**
	 * Cria uma instrução sql para atualizar o status (ativo) dos produtos que estão fora da lista vinda do webservice, para
	 * que nunca sejam utilizados no sistema.
	 */
	private void atualizarProdutosNaoRetornados(List<Produto> produtos) {
		// Keys run 1..n with the product codes as values; only the values are used below.
		Map<Integer, String> args = new HashMap<Integer, String>();
		Integer numArg = 1;
		for (Produto p : produtos) {
			args.put(numArg, p.getCodigo());
			numArg++;
		}

		// Example: batch codes "A" and "B" with stored rows A, B and C sets only C to 'U'.
		StringBuilder sql = new StringBuilder(" update produto ")
			.append(" set ativo = 'U' ")
			.append(" where codigo not in (select codigo from produtoRetornado)")
			.append(";");

		try {
			banco.beginTransaction();

			// The temp table belongs to this connection and may remain from an earlier call, so it
			// is emptied before refilling.
			banco.execSQL("create temp table if not exists produtoRetornado (codigo text)");
			banco.execSQL("delete from produtoRetornado");
			SQLiteStatement insert = banco.compileStatement("insert into produtoRetornado (codigo) values (?)");

			// Each returned code is stored in the temporary table read by the update.
			for (Map.Entry<Integer, String> pair : args.entrySet()) {
				insert.bindString(1, pair.getValue());
				insert.execute();
				insert.clearBindings();
			}

			SQLiteStatement statement = banco.compileStatement(sql.toString());

			statement.execute();
			statement.clearBindings();

			banco.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			banco.endTransaction();
		}

	}

	/**
	 * Order must match the positions read in buildProduto and the insert column order.
	 */
	static final String[] campos = {"codigo", "descricao",
			"quantidadeApresentacao", "ativo", "isentoICMS",
			"ncm", "mensagem", "tipoMensagem", "genSim", "grupoMaterial", "grupoEstatistico",
			"tarja", "vendaProibida", "principioAtivo", "codGrupo", "codUnMedida", "controlado",
			"codBarra", "codBarraAdicional", "dataLancamento"};

	/**
	 * Expects the cursor on a row whose columns follow campos; each call also runs queries through
	 * the related DAOs.
	 */
	private Produto buildProduto(Cursor c){
		Produto p = new Produto();
		String cProduto = c.getString(0);
		p.setCodigo(cProduto);
		p.setDescricao(c.getString(1));
		p.setQuantidadeApresentacao(c.getInt(2));
		p.setAtivo(c.getString(3));
		p.setIsentoICMS(Boolean.valueOf(c.getString(4)));
		p.setNcm(c.getString(5));
		p.setMensagem(c.getString(6));
		p.setTipoMensagem(c.getString(7));
		p.setGenSim(c.getString(8));
		p.setGrupoMaterial(c.getString(9));
		p.setGrupoEstatistico(c.getString(10));
		p.setTarja(tarjaDAO.find(c.getInt(11), cProduto));
		String s = c.getString(12);
		if( s != null && s.length() > 0 )
			p.setVendaProibida(s.charAt(0));
		p.setCaracteristicasProduto(caracteristicaDAO.findProduto(cProduto));
		p.setPrincipioAtivo(paDAO.find(c.getInt(13), cProduto));
		p.setGrupo(gDAO.find(c.getString(14)));
		p.setUnidadeMedida(umDAO.find(c.getString(15)));

		try{
			// A null or empty controlado throws here and is ignored, leaving the product's default
			// value.
			p.setControlado(c.getString(16).charAt(0));
		}catch(Throwable t){}

		List<Apresentacao> lap = aprDAO.findByProduto(cProduto);
		if( lap != null && !lap.isEmpty() ){
			Set<Apresentacao> load = new LinkedHashSet<Apresentacao>();
			load.addAll(lap);
			p.setApresentacoes(load);
		}
		p.setCodBarra(c.getString(17));
		p.setCodBarraAdicional(c.getString(18));

		// Only a positive value becomes a launch date.
		Long aux = c.getLong(19);
		if( aux != null && aux > 0)
			p.setDataLancamento(new Date( c.getLong(19) ));
		
		//retorna as redes associadas ao produto
		p.setRedes(rDAO.findRedeProdutos(cProduto));
		return p;
	}

	/**
	 * Returns null when no row matches or when any error occurs, since the Throwable is ignored.
	 */
	public Produto find(String codigo) {
		Produto p = null;
		Cursor c = null;

		try {
			c = banco.query("produto", campos, "codigo = ?", new String[] { codigo },
					null, null, null);
			if (c.moveToFirst())
				p = buildProduto(c);

			c.close();

		} catch (Throwable t) {
		}

		return p;
	}

	/**
	 * The _id alias gives Android cursor adapters the id column they require; the caller must
	 * close the returned cursor.
	 */
	public Cursor listProdutos(String codGrupo, String codBarras, String order, String par1, String par2) {
		// Products marked 'U' or 'N' are never listed.
		String where = "where ativo not in ('U','N')";
		List<String> args = new ArrayList<String>();

		if( codGrupo != null && codGrupo.trim().length() > 0 ) {
			where += " and codGrupo = ? ";
			args.add(codGrupo);
		}

		// par1 is inserted as a column name and par2 becomes a substring match: codGrupo "10",
		// par1 "descricao", par2 " dipi " gives args ["10", "%dipi%"].
		if( par2 != null && par2.trim().length() > 0 ) {
			where += " and " + par1 + "  like ? ";
			args.add("%" + par2.trim() + "%");
		}

		if( order == null || order.trim().length() == 0 )
			order = "codigo";

		return banco.rawQuery("select cast(codigo as integer) as _id, codigo, descricao from produto " + where + " order by " + order, args.toArray(new String[0]));
	}

	public List<Produto> getProdutos() {
		Cursor c = null;
		List<Produto> lst = new LinkedList<Produto>();

		// An empty query result leaves the cache empty, so every later call queries again.
		if (cache == null || cache.isEmpty()) {

			if (cache != null)
				cache.clear();
			cache = new LinkedList<Produto>();

			try {
				c = banco.query("produto", campos, "ativo not in ('U','N')", null, null,
						null, null);

				Log.i("TESTE", "Query Produtos = " + campos + "    " + "ativo not in ('U','N')");
				if (c.moveToFirst())
					do {
						Produto p = buildProduto(c);
						lst.add(p);
						cache.add(p);

					} while (c.moveToNext());
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				try {
					c.close();
				} catch (Throwable t2) {
				}
			}
		} else
			lst.addAll(cache);

		return lst;
	}

	/**
	 * Rows are keyed by cd_desconto: each incoming limit replaces the stored row with the same id,
	 * all within one transaction that rolls back on any error.
	 */
	public void insertOrUpdateLimitesDesconto(List<ProdutoDesconto> list) {
		if (list != null && !list.isEmpty()) {
			banco.beginTransaction();
			SQLiteStatement delete = banco.compileStatement("delete from produtodesconto where cd_desconto = ?");
			SQLiteStatement insert = banco.compileStatement("insert into produtodesconto (cd_desconto, codProduto, dtInicial,  dtFinal, pctDesconto, ds_uf, pcAcrescimo) values (?,?,?,?,?,?,?)");

			try {

				for (ProdutoDesconto obj : list) {
					//Elimina o item anterior
					delete.bindLong(1, obj.getId());
					delete.execute();
					delete.clearBindings();

					insert.bindLong(1, obj.getId());
					bindNullString(insert, 2, obj.getCodProduto());
					// Dates are stored as DateFormatter.formatInverted text, and getLimiteDesconto
					// compares them as text.
					bindNullString(insert, 3, DateFormatter.formatInverted(obj.getDataInicial()));
					bindNullString(insert, 4, DateFormatter.formatInverted(obj.getDataFinal()));
					insert.bindDouble(5, obj.getPctDesconto());
					bindNullString(insert, 6, obj.getUfs());
					insert.bindDouble(7, obj.getPcAcrescimo());

					insert.execute();
					insert.clearBindings();
				}

				banco.setTransactionSuccessful();

			} catch (Throwable t) {
				t.printStackTrace();
			}

			banco.endTransaction();
		}
	}

	static final String[] camposPD = {"cd_desconto", "codProduto", "dtInicial",  "dtFinal", "pctDesconto", "ds_uf", "pcAcrescimo"};

	/**
	 * Returns the first row whose date range contains data and whose ds_uf contains uf as a
	 * substring, e.g. ds_uf "SP,RJ" matches "RJ"; null if none match or on error.
	 */
	public ProdutoDesconto getLimiteDesconto(Date data, String codProduto, String uf) {
		ProdutoDesconto aux = null;
		Cursor c = null;

		try {
			String dt = DateFormatter.formatInverted(data);
			c = banco.query("produtodesconto", camposPD, " codProduto = ? and dtInicial <= ? and dtFinal >= ? and ds_uf like ?",
					new String[] { codProduto, dt, dt, "%" + uf + "%" }, null, null, null);

			if (c.moveToFirst()) {
				aux = new ProdutoDesconto();
				aux.setId( c.getInt(0) );
				aux.setCodProduto( c.getString(1) );
				aux.setDataInicial( DateFormatter.parseInverted( c.getString(2) ) );
				aux.setDataFinal( DateFormatter.parseInverted( c.getString(3) ) );
				aux.setPctDesconto( c.getDouble(4) );
				aux.setUfs( c.getString(5) );
				aux.setPcAcrescimo( c.getDouble(6) );
			}
		} catch (Throwable t) {
			t.printStackTrace();

		} finally {
			try {
				c.close();

			} catch (Throwable t2) {
			}
		}

		return aux;
	}

	public void limpaCache() {
		if (cache != null)
			cache.clear();
		// The fresh list is empty, so the next getProdutos() call reloads from the database.
		cache = new ArrayList<Produto>();
	}

	/**
	 * Each brand replaces the stored row with the same cd_marca; there is no transaction, so an
	 * exception stops the rest while earlier brands stay written.
	 */
	public void insertMarcaProduto(List<Marcaproduto> lis) {
		try {

			for (Marcaproduto marcaproduto : lis) {
				excluirMarcaProduto(marcaproduto.getCdMarca());

				ContentValues values = new ContentValues();

				values.put("cd_marca", marcaproduto.getCdMarca());
				values.put("ds_marca", marcaproduto.getDsMarca());
				values.put("ds_fantasia", marcaproduto.getDsFantasia());
				values.put("ds_fabricante", marcaproduto.getDsFabricante());

				banco.insert("marcaproduto", null, values);
			}
		} catch (Exception e) {
			Log.e("RCPD", "Erro insertMarcaProduto: " + e.getMessage());
		}
	}

	public void excluirMarcaProduto(int cdMarca) {
		String[] args = { String.valueOf(cdMarca) };

		try {
			this.banco.delete("marcaproduto", "cd_marca = ?", args);

		} catch (SQLException e) {
			Log.e("RCPD", "Erro excluirMarcaProduto: " + e.getMessage());
		}
	}

	static final String[] camposMarcas = { "cd_marca", "ds_marca",
			"ds_fantasia", "ds_fabricante" };

	/**
	 * parameter is used as the raw where clause, so null returns all brands; results are sorted by
	 * ds_fantasia.
	 */
	public ArrayList<Marcaproduto> getMarcaProduto(String parameter) {
		Cursor c = null;
		ArrayList<Marcaproduto> lis = new ArrayList<Marcaproduto>();

		try {
			c = banco.query("marcaproduto", camposMarcas, parameter, null, null,
					null, "ds_fantasia");

			// A new cursor starts before the first row, so moveToNext alone visits every row.
			while (c.moveToNext()) {
				Marcaproduto marcaproduto = new Marcaproduto();
				marcaproduto.setCdMarca(c.getInt(0));
				marcaproduto.setDsMarca(c.getString(1));
				marcaproduto.setDsFantasia(c.getString(2));
				marcaproduto.setDsFabricante(c.getString(3));
				lis.add(marcaproduto);
			}

			c.close();

		} catch (Throwable e) {
			e.printStackTrace();
			Log.e("RCPD", "Erro getMarcaProduto: " + e.getMessage());
		}

		return lis;
	}


	/**
	 * Retorna uma lista com os produtos a partir dos códigos informados.
	 */
	public Map<String, Produto> getProdutos(List<String> codProds) {
		// Results are keyed by product code; codes with no matching row are simply absent from the
		// map.
		Map<String, Produto> produtos = new HashMap<>();

		StringBuilder sql = new StringBuilder()
				.append("SELECT * FROM produto WHERE codigo IN (");
		for (String cod : codProds) {
			sql.append("?,");
		}
		// Turns the trailing comma into the closing bracket: three codes give "IN (?,?,?)".
		sql.setCharAt(sql.length()-1, ')');

		try {
			Cursor c = banco.rawQuery(sql.toString(), codProds.toArray(new String[]{}));
			if (c.moveToFirst()) {
				do {
					// buildProduto reads by position, so SELECT * only works while the table's
					// columns keep the campos order.
					Produto prod = buildProduto(c);
					produtos.put(prod.getCodigo(), prod);
				} while (c.moveToNext());
			}
			c.close();

		} catch (Throwable t) {
			t.printStackTrace();
		}

		return produtos;
	}

}
