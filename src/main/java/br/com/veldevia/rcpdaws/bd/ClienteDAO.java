/*
 * Stores and reads client records in a local SQLite database, along with each client's contacts,
 * partner networks, network memberships and company groups. insertOrUpdate replaces the whole
 * cliente table in one transaction and rewrites each client's contacts and partner networks. It
 * also refreshes a static in-memory list, then passes municipalities, client types and networks
 * not yet seen by this instance to their own DAOs. Reads go through buildCliente, which maps a
 * cursor row to a Cliente and, for each row, queries the municipality, type, network and partner
 * DAOs and getEmails. getClientes answers from the static list when it has entries, and otherwise
 * queries the table and refills the list.
 */
package br.com.veldevia.rcpdaws.bd;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.util.SparseArray;

import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.ClienteComunicacao;
import br.com.veldevia.rcpd.model.ClienteGrupoEmp;
import br.com.veldevia.rcpd.model.DadosServidor;
import br.com.veldevia.rcpd.model.Municipio;
import br.com.veldevia.rcpd.model.Rede;
import br.com.veldevia.rcpd.model.RedeCliente;
import br.com.veldevia.rcpd.model.RedeParceiro;
import br.com.veldevia.rcpd.model.TipoCliente;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.bd.local.DadosServidorDAO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

@SuppressLint("SimpleDateFormat" )
public class ClienteDAO extends BasicDAO {

	SQLiteDatabase banco;

	private MunicipioDAO mDAO;
	private TipoClienteDAO tcDAO;
	private RedeDAO rDAO;
	private RedeParceiroDAO rpDAO;
	
	/**
	 * Keys are uf followed by the municipality code, e.g. uf "SP" and code "100" give "SP100"; an
	 * entry means this instance already queued that municipality for MunicipioDAO, so later calls
	 * skip it.
	 */
	private HashMap<String, Municipio> muns;
	/**
	 * Client types already queued for TipoClienteDAO by this instance, keyed by type code.
	 */
	private HashMap<String, TipoCliente> tpclis;
	/**
	 * Networks already queued for RedeDAO by this instance, keyed by integer network code; filled
	 * from both a client's own network and its partner networks.
	 */
	private SparseArray<Rede> redes;
	
	/**
	 * Shared by every instance: replaced by an empty list at the start of each insertOrUpdate and
	 * filled only after its transaction is marked successful, so a failed write leaves it empty
	 * and makes getClientes query the table again.
	 */
	private static List<Cliente> cache;
	
	/**
	 * Order must match the cursor positions read in buildCliente. The single element naming
	 * classerisco, condpagto and pendColigado becomes three result columns because the query joins
	 * column names with commas, so from there on each cursor position is two more than the array
	 * index, e.g. contato is element 31 but column 33.
	 */
	private static final String[] campos = {"codigo","cnpj","razaoSocial","nomeFantasia","endereco","bairro","uf","cep","email","inscricaoEstadual","fone","fax","tipoPessoa", "codSituacao","dataUltimaCompra","dataCredito","proximaRevisaoCredito","numero","complemento","zonaFranca","xsubt","tabDescontoFinanceiro","municipio","tabelaPreco","tipo","codRede","credito", "valorComprometido","valorVencido", "programas", "classerisco, condpagto, pendColigado", "contato", "celular", "cli_zonatransporte", "cli_st_triangular","vlrLimiteCredConsolidado", "dataCredConsolidado","revisCredConsolidado","contaCredito"};
	
	/**
	 * Read by getEmails in this order; positions 0 to 5 feed the ClienteComunicacao setters.
	 */
	private static final String[] camposContatos = {"nrCnpj","cdType","itNumber","stDefault","dsValue","dsObs"};
	private static final String[] camposRedes = {"cd_rede","nr_cnpj"};
	/**
	 * Read by getGruposEmpresa; cursor positions 0 to 3 follow this order.
	 */
	private static final String[] camposGrupos = {"nr_cnpj_ori","nr_cnpj_des","tp_cliente","ds_obs"};

	public ClienteDAO(SQLiteDatabase banco) {
		super();
		this.banco = banco;
		
		mDAO = new MunicipioDAO(banco);
		tcDAO = new TipoClienteDAO(banco);
		rDAO = new RedeDAO(banco);
		rpDAO = new RedeParceiroDAO(banco);
		
		muns = new HashMap<String, Municipio>();
		tpclis = new HashMap<String, TipoCliente>();
		redes = new SparseArray<Rede>();
	}

	/**
	 * A null or empty list returns before the table or cache is touched, so an empty input never
	 * wipes the stored clients.
	 */
	public void insertOrUpdate(List<Cliente> clientes) {
		if (clientes == null || clientes.isEmpty())
			return;

		List<ClienteComunicacao> clientesC = new LinkedList<ClienteComunicacao>();
		List<Municipio> municipiosNovos = new LinkedList<Municipio>();
		List<Rede> redesNovas = new LinkedList<Rede>();
		List<TipoCliente> tiposNovos = new LinkedList<TipoCliente>();
		
		// The old cached list is cleared in place and a new empty one installed before writing.
		List<Cliente> cache = ClienteDAO.cache; 
		if (cache != null)cache.clear();
		ClienteDAO.cache = new LinkedList<Cliente>();

		// The delete-all and every client insert share one transaction, so if any of them throws,
		// the table keeps its previous rows.
		banco.beginTransaction();
		try {
			SQLiteStatement delete = banco.compileStatement("delete from cliente");
			String SQL = "insert into cliente (codigo, cnpj, razaoSocial, " + "nomeFantasia, endereco, bairro, uf, cep, email,"
					+ " inscricaoEstadual, fone, fax, tipoPessoa,"
					+ "codSituacao, dataUltimaCompra, dataCredito, proximaRevisaoCredito, numero, complemento, zonaFranca, xsubt, tabDescontoFinanceiro, municipio, tabelaPreco, tipo, "
					+ "codRede, credito, valorComprometido, valorVencido, programas, classerisco, condpagto, pendColigado, contato, celular,cli_zonatransporte, cli_st_triangular, "
					+ "dataCredConsolidado, vlrLimiteCredConsolidado, revisCredConsolidado,contaCredito)" + "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
			
			SQLiteStatement insert = banco.compileStatement(SQL);

			delete.execute();
			delete.clearBindings();

			for (Cliente c : clientes) {
				// Parameter positions follow the column list in SQL above, not campos; positions
				// 38 and 39 take dataCredConsolidado and then vlrLimiteCredConsolidado.
				bindNullString(insert, 1, c.getCodigo());
				bindNullString(insert, 2, c.getCnpj());
				bindNullString(insert, 3, c.getRazaoSocial());
				bindNullString(insert, 4, c.getNomeFantasia());
				bindNullString(insert, 5, c.getEndereco());
				bindNullString(insert, 6, c.getBairro());
				bindNullString(insert, 7, c.getUf());
				bindNullString(insert, 8, c.getCep());
				bindNullString(insert, 9, c.getEmail());
				bindNullString(insert, 10, c.getInscricaoEstadual());
				bindNullString(insert, 11, c.getFone());
				bindNullString(insert, 12, c.getFax());
				bindNullString(insert, 13, c.getTipoPessoa());
				bindNullString(insert, 14, c.getCodSituacao());
				bindNullString(insert, 15, c.getDataUltimaCompra());
				bindNullString(insert, 16, c.getDataCredito());
				bindNullString(insert, 17, c.getProximaRevisaoCredito());
				bindNullString(insert, 18, c.getNumero());
				bindNullString(insert, 19, c.getComplemento());
				bindNullString(insert, 20, c.getZonaFranca());
				bindNullString(insert, 21, c.getXsubt());
				bindNullString(insert, 22, c.getTabDescontoFinanceiro());
				
				// When municipio, tipo, rede or stTriangular is absent the parameter stays unbound
				// and is stored as NULL, because clearBindings after each execute resets every
				// parameter; without it the previous client's value would be written again.
				if(c.getMunicipio()!=null){
					bindNullString(insert, 23, c.getMunicipio().getCodigo());
				}
				
				bindNullString(insert, 24, c.getCodTabelaPreco());
				if(c.getTipo()!=null){
					bindNullString(insert, 25, c.getTipo().getCodigo());
				}
				
				if(c.getRede()!=null){
					insert.bindLong(26, c.getRede().getCodigo());
				}
				
				insert.bindDouble(27, c.getCredito());
				insert.bindDouble(28, c.getValorComprometido());
				insert.bindDouble(29, c.getValorVencido());
				bindNullString(insert, 30, c.getProgramas());
				bindNullString(insert, 31, c.getClasseRisco());
				bindNullString(insert, 32, c.getCondPagto());
				// Defaults to "N" so the column always holds one character, which buildCliente
				// reads with charAt(0).
				String pendColigado = "N";
				if(c.getPendColigado() != null){
					pendColigado = String.valueOf(c.getPendColigado());
				}
				insert.bindString(33, pendColigado);
				bindNullString(insert, 34, c.getCliContato());
				bindNullString(insert, 35, c.getCliCelular());
				bindNullString(insert, 36, c.getCliZonaTransporte());
				if(c.getStTriangular() != null){
					insert.bindString(37, c.getStTriangular());
				}
				bindNullString(insert, 38, c.getDataCredConsolidado());
				insert.bindDouble(39, c.getVlrLimiteCredConsolidado());
				bindNullString(insert, 40, c.getRevisCredConsolidado());
				bindNullString(insert,41, c.getContaCredito());
				insert.execute();
				insert.clearBindings();

				// Each municipality, type and network is queued the first time this instance sees
				// it; repeats across clients, or across calls on the same instance, are dropped
				// here.
				if(c.getMunicipio() != null && muns.get(c.getUf() + c.getMunicipio().getCodigo()) == null){
					muns.put(c.getUf() + c.getMunicipio().getCodigo(), c.getMunicipio());
					municipiosNovos.add(c.getMunicipio());
				}
				if(c.getTipo() != null && tpclis.get(c.getTipo().getCodigo()) == null){
					tpclis.put(c.getTipo().getCodigo(), c.getTipo());
					tiposNovos.add(c.getTipo());
				}
				if(c.getRede() != null && redes.get(c.getRede().getCodigo()) == null){
					redes.put(c.getRede().getCodigo(), c.getRede());
					redesNovas.add(c.getRede());
				}
				
				// Contact and partner-network writes catch and log their own errors, so a failure
				// there does not abort this transaction and the client row is still committed.
				insertOrUpdateContatos(c.getClientesComunicacao(), c.getCnpj());
				
				if (c.getRedesParceiros() != null){
					insertOrUpdateRedeParceiros(c.getRedesParceiros(), c.getCnpj());
					// Partner networks are queued for RedeDAO as well, so networks that appear
					// only as partners also reach the rede table.
					for (RedeParceiro rp : c.getRedesParceiros()) {
						if(redes.get(rp.getRede().getCodigo()) == null){
							redes.put(rp.getRede().getCodigo(), rp.getRede());
							redesNovas.add(rp.getRede());
						}
					}
				}
			}
			banco.setTransactionSuccessful();
			ClienteDAO.cache.addAll(clientes);
		} catch (Throwable e) {
			e.printStackTrace();
			// Rethrowing means setTransactionSuccessful was not reached, so endTransaction rolls
			// back and the three DAO writes below are skipped.
			throw e;
		} finally {
			banco.endTransaction();
		}
	
		// These run after the transaction succeeded, and only with items not seen before by this
		// instance.
		mDAO.insertOrUpdate(municipiosNovos);
		rDAO.insertOrUpdate(redesNovas);
		tcDAO.insertOrUpdate(tiposNovos);
	}

	public Cursor listClientes() {
		// codigo is aliased as _id, the column name Android cursor adapters require; rows are
		// ordered by client code.
		return banco.rawQuery("select codigo as _id, * from cliente order by codigo;", null);
	}

	public List<Cliente> getClientes() {

		List<Cliente> clientes = cache;
		// A non-empty cache is returned as a new ArrayList copy, so callers can change the result
		// without altering the cache.
		if (clientes != null && !clientes.isEmpty()) {
			clientes = new ArrayList<Cliente>(cache.size());
			clientes.addAll(cache);
		} else {
			Cursor c = null;
			try {
				clientes = new ArrayList<Cliente>(400);
				// Rebuilds the cache from the table; if no rows come back it stays empty and the
				// next call queries again.
				cache = new LinkedList<Cliente>();
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				// Formatted as yyyyMMdd and compared as text with dt_inicio and dt_termino, which
				// orders correctly only if those columns hold the same fixed-width digits. Clients
				// with an active 'D' release covering that date are excluded.
				String dataAtual = sdf.format(getDataServidor());
				
				// Any error inside the loop is swallowed, and the rows read so far are returned
				// and kept in the cache.
				c = banco.query("cliente", campos, "cnpj not in (select nr_cnpj from alcadaliberacaocliente where ? between dt_inicio and dt_termino and st_ativo = 'true' and tp_comissao = 'D') ",
						new String[] { dataAtual }, null, null, "razaoSocial asc"); 

				if (c.moveToFirst()) {
					do {
						Cliente cl = buildCliente(c);
						cl.setClientesComunicacao(getEmails(cl.getCnpj()));
						clientes.add(cl);
						cache.add(cl);
					} while (c.moveToNext());
				}
			} catch (Throwable e) {
			} finally {
				if (c != null)
					c.close();
			}
		}			
		
		return clientes;
	}
	
	/**
	 * Takes the first DadosServidor row's dataHoraServidor, parsed as yyyy-MM-dd, and falls back
	 * to the device clock when that table has no rows.
	 */
	private Date getDataServidor(){
		// Data do servidor gravada localmente, ou a data atual se não houver registro
		ArrayList<DadosServidor> dsArray = new DadosServidorDAO(banco).getAllDadosServidor();	
		Date dataHora = new Date();
		
		if(dsArray != null && dsArray.size() > 0){
			dataHora = AndroidUtils.converteStringToDate(dsArray.get(0).getDataHoraServidor(), "yyyy-MM-dd");
		}		
		
		return dataHora;
	}
	
	/**
	 * Returns every cnpj in the table without the release filter used by getClientes; on error it
	 * returns what was read so far.
	 */
	public ArrayList<String> getCnpjClientes() {

		ArrayList<String> lista = new ArrayList<String>();
		Cursor c = null;

		try {

			c = banco.query("cliente", new String[] { "cnpj" }, null, null, null, null, null);

			if (c.moveToFirst()) {

				do {
					lista.add(c.getString(0));

				} while (c.moveToNext());
			}

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {

				// Wrapped in its own try because c is still null if the query itself threw.
				c.close();

			} catch (Throwable e) {
				Log.i("RCPD", "ERRO - getCnpjClientes = " + e.getMessage());
			}
		}

		return lista;
	}

	/**
	 * Reads cursor positions, not column names, so it relies on the campos layout. Each row
	 * triggers further lookups: municipality by code and uf, type, network, contacts and partner
	 * networks. If reading tabDescontoFinanceiro or the network fails, that field is left unset.
	 */
	private Cliente buildCliente(Cursor c) {
		Cliente cl = new Cliente();
		cl.setCodigo(c.getString(0));
		cl.setCnpj(c.getString(1));
		cl.setRazaoSocial(c.getString(2));
		cl.setNomeFantasia(c.getString(3));
		cl.setEndereco(c.getString(4));
		cl.setBairro(c.getString(5));
		cl.setUf(c.getString(6));
		cl.setCep(c.getString(7));
		cl.setEmail(c.getString(8));
		cl.setInscricaoEstadual(c.getString(9));
		cl.setFone(c.getString(10));
		cl.setFax(c.getString(11));
		cl.setTipoPessoa(c.getString(12));
		cl.setCodSituacao(c.getString(13));
		cl.setDataUltimaCompra(c.getString(14));
		cl.setDataCredito(c.getString(15));
		cl.setProximaRevisaoCredito(c.getString(16));
		cl.setNumero(c.getString(17));
		cl.setComplemento(c.getString(18));
		cl.setZonaFranca(c.getString(19));
		cl.setXsubt(c.getString(20));
		try{
			cl.setTabDescontoFinanceiro(c.getString(21));	
		}catch(Throwable e){}
		// uf is set first because the municipality lookup uses it together with the code.
		cl.setMunicipio(mDAO.find(c.getString(22), cl.getUf()));
		cl.setCodTabelaPreco(c.getString(23));
		cl.setTipo(tcDAO.find(c.getString(24)));
		try{
			cl.setRede(rDAO.find(c.getInt(25)));	
		}catch(Throwable e){}
		cl.setCredito(c.getDouble(26));
		cl.setValorComprometido(c.getDouble(27));
		cl.setValorVencido(c.getDouble(28));
		cl.setProgramas(c.getString(29));
		cl.setClasseRisco(c.getString(30));
		cl.setCondPagto(c.getString(31));
		// Throws if the column is NULL or empty; rows written by insertOrUpdate always hold at
		// least "N".
		cl.setPendColigado(c.getString(32).charAt(0));
		cl.setCliContato(c.getString(33));
		cl.setCliCelular(c.getString(34));
		
		cl.setClientesComunicacao(getEmails(cl.getCnpj()));
		cl.setCliZonaTransporte(c.getString(35));
		cl.setStTriangular(c.getString(36));
		cl.setRedesParceiros(rpDAO.findRedesParceiros(cl.getCnpj()));
		cl.setVlrLimiteCredConsolidado(c.getDouble(37));
		cl.setDataCredConsolidado(c.getString(38));
		cl.setRevisCredConsolidado(c.getString(39));
		cl.setContaCredito(c.getString(40));
		return cl;
	}

	/**
	 * Looks up by cnpj, like findByCNPJ; returns the first matching row, or null when none matches
	 * or the query fails.
	 */
	public Cliente find(String id) {
		Cliente cl = null;
		Cursor c = null;

		try {
			c = banco.query("cliente", campos, "cnpj = ?", new String[] { id }, null, null, null);
			if (c.moveToFirst()) {
				cl = buildCliente(c);
			}
		} catch (Throwable e) {
		} finally {
			try {
				c.close();
			} catch (Throwable e) {
			}
		}

		return cl;
	}
	
	/**
	 * Matches clients whose cnpj starts with the argument's first seven characters, e.g.
	 * "12345678000190" gives the pattern "1234567%". A cnpj shorter than seven characters throws
	 * before the try. The release filter uses the device date, not the server date used by
	 * getClientes. Returns null, not an empty list, when nothing matches or on error.
	 */
	public List<Cliente> getGrupoPorCnpj(String cnpj) {
		List<Cliente> gCli = null;
		Cursor c = null;
		String cnpjLike = cnpj.substring(0,7) + "%";

		try {
			
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		    qb.setTables("cliente");
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String dataAtual = sdf.format(new Date());
			
			String selection = " cnpj NOT IN (SELECT nr_cnpj FROM alcadaliberacaocliente WHERE ? BETWEEN dt_inicio AND dt_termino AND st_ativo = 'true' AND tp_comissao = 'D' and nr_cnpj = cliente.cnpj ) " +
					           " AND cnpj LIKE ? ";
			String[] selectionArgs = { dataAtual, cnpjLike };
			String[] args_Fields = campos;
	
		    
			c = qb.query(banco, args_Fields,selection, selectionArgs, null, null, null);
			if (c.moveToFirst()) {
				gCli = new LinkedList<Cliente>();
				do {
					Cliente cl = buildCliente(c);
					gCli.add(cl);
					
				} while (c.moveToNext());
			}
		} catch (Throwable e) {
		} finally {
			try {
				c.close();
			} catch (Throwable e) {
			}
		}

		return gCli;
		
	}
	
	public Cliente findByCodigo(String codigoCli) {
		return findByField("codigo", codigoCli);
	}
	public Cliente findByCNPJ(String cnpj) {
		return findByField("cnpj", cnpj);
	}
	/**
	 * fieldName is pasted into the selection text, while fieldValue is bound as a parameter; the
	 * two public finders pass only fixed column names.
	 */
	private Cliente findByField(String fieldName, String fieldValue){
		Cliente cl = null;
		Cursor c = null;
		
		try {
			c = banco.query("cliente", campos, fieldName + " = ?", new String[] { fieldValue }, null, null, null);
			if(c.moveToFirst()){
				cl = buildCliente(c);
			}
		} catch (Throwable e) {
		}finally{
			try{
				c.close();
			}catch(Throwable e){}
		}
		
		return cl;
	}
	
/**
 * Replaces all contact rows for the cnpj but stores only entries whose cdType is "INT". Errors are
 * logged, not thrown. A null set, or an entry with a null cdType, throws after the delete has run,
 * leaving the client with fewer or no contacts.
 */
public void insertOrUpdateContatos(Set<ClienteComunicacao> clienteComunicacao, String cnpj) {
		try {
			SQLiteStatement delete = 
				banco.compileStatement("delete from clienteComunicacao where nrCnpj = ?");
			SQLiteStatement insert =
				banco.compileStatement("insert into clienteComunicacao (nrCnpj, cdType, itNumber, stDefault, dsValue, dsObs) "
										+ "values (?,?,?,?,?,?);");

			delete.bindString(1, cnpj);
			delete.execute();
			delete.clearBindings();
			for (ClienteComunicacao c : clienteComunicacao) {
				
				if(c.getCdType().equals("INT")){
					bindNullString(insert, 1, c.getNrCnpj());
					bindNullString(insert, 2, c.getCdType());
					bindNullInteger(insert, 3, c.getItNumber());
					bindNullString(insert, 4, c.getStDefault());
					bindNullString(insert, 5, c.getDsValue());
					bindNullString(insert, 6, c.getDsObs());
			
					insert.execute();
					insert.clearBindings();
				}
			}
		} catch (Throwable e) {
			Log.e("RCPD" , "Erro insertOrUpdateContatos: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Replaces the redeParceiro rows whose codParceiro equals cnpj. Validity dates are stored as
	 * yyyy-MM-dd HH:mm:ss text, so a time of 14:05 is written as 14:05:00. A null list, date or
	 * stExclusividade throws and is logged, and rows already inserted are kept.
	 */
	public void insertOrUpdateRedeParceiros(List<RedeParceiro> redePara, String cnpj) {
		try {
			SQLiteStatement delete =
					banco.compileStatement("delete from redeParceiro where codParceiro = ?");
			SQLiteStatement insert =
				banco.compileStatement("insert into redeParceiro " +
						               " ( codRede, codParceiro, codTabPreco, codKeyConta, dataVigenciaIni, dataVigenciaFim, stExclusividade ) " +
						               " values (?,?,?,?,?,?,?);");

			delete.bindString(1, cnpj);
			delete.execute();
			delete.clearBindings();
			
			for (RedeParceiro rp : redePara) {
				
				bindNullInteger(insert, 1, rp.getCodRede());
				bindNullString(insert, 2, rp.getCodParceiro());
				bindNullString(insert, 3, rp.getCodTabPreco());
				bindNullString(insert, 4, rp.getCodkeyConta());
				bindNullString(insert, 5, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(rp.getDataVigenciaIni()));
				bindNullString(insert, 6, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(rp.getDataVigenciaFim()));
				bindNullString(insert, 7, rp.getStExclusividade().toString());

				insert.execute();
				insert.clearBindings();

			}
		} catch (Throwable e) {
			Log.e("RCPD" , "Erro inserir rede de parceiro: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Rows are sorted by stDefault descending as text, and LinkedHashSet keeps that order; returns
	 * null rather than an empty set when the cnpj has no contacts.
	 */
	public Set<ClienteComunicacao> getEmails(String cnpj) {
		Set<ClienteComunicacao>emails = null;

		Cursor c = null;
		try {
			c = banco.query("clienteComunicacao",camposContatos, "nrCnpj = ?", new String[] { cnpj },null, null, "stDefault desc");
			if(c.moveToFirst()){
				emails = new LinkedHashSet<ClienteComunicacao>();
				do {
					ClienteComunicacao comunicacao = new ClienteComunicacao();
					comunicacao.setNrCnpj(c.getString(0));
					comunicacao.setCdType(c.getString(1));
					comunicacao.setItNumber(c.getInt(2));
					comunicacao.setStDefault(c.getString(3));
					comunicacao.setDsValue(c.getString(4));
					comunicacao.setDsObs(c.getString(5));
					emails.add(comunicacao);
				}while (c.moveToNext());
			}
		} catch (Throwable e) {
			Log.e("RCPD", "Erro getEmails: " + e.getMessage());
		}finally{
			try{
				c.close();
			}catch(Throwable e){}
		}
		return emails;
	}
	
/**
 * The delete-all runs outside any transaction and each insert has its own, so a failing row is
 * rolled back and skipped while the others stay. A null or empty list leaves the table untouched.
 */
public void insertRedesClientes(List<RedeCliente> redesClientes) {		
		
		if(redesClientes != null && !redesClientes.isEmpty()){
			SQLiteStatement delete = 
					banco.compileStatement("delete from redeCliente");
				SQLiteStatement insert =
					banco.compileStatement("insert into redeCliente(cd_rede, nr_cnpj) values (?, ?)");
	
				try {
					delete.execute();
					delete.clearBindings();
				}catch(Throwable e){
					e.printStackTrace();
					Log.e("ERRO" , "ClienteDAO.insertRedesClientes(): " + e.getMessage());
				}
	
				for(RedeCliente rc : redesClientes){
					
					banco.beginTransaction();
					
					try {
						// bindString rejects a null cnpj, so such a row throws here and is logged
						// and skipped.
						insert.bindLong(1, rc.getCdRede());
						insert.bindString(2, rc.getNrCnpj());
						insert.execute();
						insert.clearBindings();
						banco.setTransactionSuccessful();	
					}catch(Throwable e){
						e.printStackTrace();
						Log.e("ERRO" , "ClienteDAO.insertRedesClientes(): " + e.getMessage());
					}
	
					banco.endTransaction();
				}		
		}
	}

public ArrayList<RedeCliente> getRedesClientes(String codCli) {

	ArrayList<RedeCliente> lista = new ArrayList<RedeCliente>();
	Cursor c = null;

	try {

		// codCli is appended as-is after the join condition, so it must be SQL that continues the
		// statement, such as a where clause, or be empty. Only memberships in networks whose
		// tipoCompra is 'C' are returned.
		String SQL = "select cd_rede, nr_cnpj from redeCliente as rc join rede as r on r.codigo = rc.cd_rede and r.tipoCompra = 'C' " + codCli;

		c = banco.rawQuery(SQL, null);

		if (c.moveToFirst()) {

			do {
				RedeCliente rc = new RedeCliente();

				rc.setCdRede(c.getInt(0));
				rc.setNrCnpj(c.getString(1));

				lista.add(rc);

			} while (c.moveToNext());
		}

	} catch (Throwable e) {
		e.printStackTrace();
	} finally {
		try {

			c.close();

		} catch (Throwable e) {
			Log.i("TESTE", "ERRO - getRedesClientes = " + e.getMessage());
		}
	}
	
	return lista;
}
	
	/**
	 * Same pattern as insertRedesClientes: the delete-all runs untransacted, and each row commits
	 * or rolls back on its own; a null or empty list changes nothing.
	 */
	public void insertGruposEmpresa(List<ClienteGrupoEmp> grupos) {		
		
		if(grupos != null && !grupos.isEmpty()){
			
			SQLiteStatement delete =
				banco.compileStatement("delete from clienteGrupoEmp");
			SQLiteStatement insert =
				banco.compileStatement("insert into clienteGrupoEmp(nr_cnpj_ori, nr_cnpj_des, tp_cliente, ds_obs) " +
			                               "values (?, ?, ?, ?)");

			try {
				delete.execute();
				delete.clearBindings();
			}catch(Throwable e){
				e.printStackTrace();
				Log.e("ERRO" , "ClienteDAO.insertGruposEmpresa(): " + e.getMessage());
			}

			for(ClienteGrupoEmp g : grupos){
				
				banco.beginTransaction();
				
				try {
					// The first three fields go through bindString, which rejects null, so a group
					// missing any of them is logged and skipped; ds_obs may be null.
					insert.bindString(1, g.getNrCnpjOri());
					insert.bindString(2, g.getNrCnpjDes());
					insert.bindString(3, g.getTpCliente());
					bindNullString(insert, 4, g.getDsObs());
					
					insert.execute();
					insert.clearBindings();
					banco.setTransactionSuccessful();
				}catch(Throwable e){
					e.printStackTrace();
					Log.e("ERRO" , "ClienteDAO.insertGruposEmpresa(): " + e.getMessage());
				}

				banco.endTransaction();
			}
		}
	}

	public ArrayList<ClienteGrupoEmp> getGruposEmpresa(String codCli) {
		
		ArrayList<ClienteGrupoEmp> lista = new ArrayList<ClienteGrupoEmp>();
		Cursor c = null;

		try {

			// codCli serves as the entire where clause; null selects every row. No rows or an
			// error give an empty list.
			String SQL = codCli;

			c = banco.query("clienteGrupoEmp", camposGrupos, SQL, null, null, null, null);

			if (c.moveToFirst()) {

				do {
					ClienteGrupoEmp gcli = new ClienteGrupoEmp();

					gcli.setNrCnpjOri(c.getString(0));
					gcli.setNrCnpjDes(c.getString(1));
					gcli.setTpCliente(c.getString(2));
					gcli.setDsObs(c.getString(3));

					lista.add(gcli);

				} while (c.moveToNext());
			}

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {

				c.close();

			} catch (Throwable e) {
				Log.i("TESTE", "ERRO - getGruposEmpresa = " + e.getMessage());
			}
		}
		
		return lista;
	}
}
