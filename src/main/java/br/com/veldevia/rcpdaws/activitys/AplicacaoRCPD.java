/*
 * Central application object that opens the two SQLite databases at start-up, keeps them open for
 * every screen, and holds the logged-in seller in static fields. getVendedor looks the seller up
 * again from the credentials saved in preferences on each call. The numbering methods then raise a
 * counter on that seller and write it back to the local vendedor table. Stored settings, such as
 * last update dates and the server URL, are kept as name/value rows in the local parametro table.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.veldevia.rcpd.model.Vendedor;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.ConfigConnectionsWSServerEnum;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.SharedPreferencesManager;
import br.com.veldevia.rcpdaws.bd.BDOpener;
import br.com.veldevia.rcpdaws.bd.local.LocalBDOpener;
import br.com.veldevia.rcpdaws.bd.local.VendedorDAO;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AplicacaoRCPD extends Application {
	
	/**
	 * Set in onCreate, and the static methods that use it depend on that, so the application must
	 * have been created before they run.
	 */
	private static AplicacaoRCPD instance;
	
	/**
	 * Seller found by the last autenticar call, or null when the credentials did not match;
	 * getVendedor replaces it on every call.
	 */
	private static Vendedor atual;
	
	private SQLiteDatabase banco;
	
	private SQLiteDatabase bancoLocal;
	
	private BDOpener opener;
	
	private LocalBDOpener localOpener;
	
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public void onCreate() {
		opener = new BDOpener(this);
		localOpener = new LocalBDOpener(this);
		banco = opener.getWritableDatabase();
		bancoLocal = localOpener.getWritableDatabase();
		banco.execSQL("PRAGMA auto_vacuum = 1;");
		bancoLocal.execSQL("PRAGMA auto_vacuum = 1;");
		atual = null;
		instance = this;
	}

	public String getCodigoVendedor() {
		// getVendedor reloads the seller, so the code follows the credentials currently in
		// preferences; "0" means no seller matched.
		if(getVendedor() != null)
			return atual.getCodigo();
		else
			return "0";
	}
	
	public String getSenhaVendedor() {
		if(getVendedor() != null)
			return senha;
		else
			return "0";
	}
	
	private static String codigoVendedor;
	private static String senha = "";
	
	/**
	 * On a match both credentials go into static fields and the seller's name is saved under
	 * "vendedorKey"; on no match atual becomes null and the old credentials stay.
	 */
	public boolean autenticar(String usuario, String senha) {
		
		VendedorDAO dao = new VendedorDAO(bancoLocal);

		Vendedor vendedor = dao.getVendedor(usuario, senha);
		
		atual = vendedor;
		
		if(atual != null) {
			this.senha = senha;
			codigoVendedor = usuario;
			SharedPreferencesManager.saveStringPreference(AplicacaoRCPD.this, "vendedorKey", vendedor.getNome());
		}
		
		return atual != null;

	}
	
	@Override
	public void onTerminate() {
		try{ opener.close(); } catch(Throwable t){}
		try{ localOpener.close(); } catch(Throwable t){}
		try{ banco.close(); } catch(Throwable t){}
		try{ bancoLocal.close(); } catch(Throwable t){}
	}
	
	public SQLiteDatabase getBanco() {
		return banco;
	}
	
	public SQLiteDatabase getBancoLocal() {
		return bancoLocal;
	}
	
	public String proximoNumeroPedido() {
		if(getVendedor() == null)
			return "000000000000";
		
		// The counter is saved in memory and in the local table before the number is built, so
		// each call gives a new number. Example: code "123" with numPedido 41 gives 42, numpc
		// "0000000042" and the result "123000042".
		int proximoNumPedido = atual.getNumPedido() + 1;
		
		atual.setNumPedido(proximoNumPedido);
		
		ContentValues values = new ContentValues();
		values.put("numPedido", proximoNumPedido);
		
		bancoLocal.update("vendedor", values, "codigo = ?", new String[]{atual.getCodigo()});
		
		String numpc = "00000000" + proximoNumPedido;
		
		return atual.getCodigo() + numpc.substring(numpc.length() - 6);
		
	}
	
	long proximoNumAgendamento() {
		return 0;
	}

	public long proximoNumeroAtendimento() {
		// Unlike the other counters, this one uses the cached seller without reloading it.
		// Example: code "57" with numAtendimento 2 gives 3 and returns 57 * 1000000 + 3 =
		// 57000003; a code that is not all digits makes parseLong throw.
		if(atual == null)
			return 0;
		int num = atual.getNumAtendimento() + 1;
		atual.setNumAtendimento(num);
		
		ContentValues values = new ContentValues();
		values.put("numAtendimento", num);
		
		bancoLocal.update("vendedor", values, "codigo = ?", new String[]{atual.getCodigo()});
		
		String cod = atual.getCodigo();
		
		long cod1 = Long.parseLong(cod);
		
		return (cod1 * 1000000) + num;
		
	}
	
	public int proximoSeqAtuCliente() {
		int seqAtuCliente;
		Vendedor vendor = getVendedor();
		if (vendor == null)
			seqAtuCliente = 0;
		else {
			seqAtuCliente = atual.getSeqAtuCliente() + 1;
			atual.setSeqAtuCliente(seqAtuCliente);
			ContentValues values = new ContentValues();
			values.put("seqAtuCliente", seqAtuCliente);
			getBancoLocal().update("vendedor", values, "codigo = ?", new String[]{vendor.getCodigo()});
		}
		return seqAtuCliente;
	}

	/**
	 * Returns the valor column of the first row whose nome matches, or null when no row matches or
	 * the query fails.
	 */
	private String buscarParametro(String nome) {

		Cursor cursor = null;

		try {

			cursor = bancoLocal.query("parametro", new String[] { "nome", "valor" }, "nome = ?", new String[] { nome },
					null, null, null, null);

			if (cursor.moveToFirst())
				return cursor.getString(1);

		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Throwable t) {
			}
		}

		return null;
	
	}

	/**
	 * Deleting and then inserting keeps at most one row per name. Errors in either step are
	 * dropped, so if the insert fails after the delete, the name has no row and readers fall back
	 * to their defaults.
	 */
	private void ajustarParametro(String nome, String valor) {

		try {
			bancoLocal.execSQL("delete from parametro where nome = ?", new Object[] { nome });
		} catch (Throwable t) {
		}

		try {
			bancoLocal.execSQL("insert into parametro(nome,valor) values (?,?)", new Object[] { nome, valor });
		} catch (Throwable t) {
		}

	}

	public String ultimaAtualizacaoDocumentos() {
		String ultAtuDocs = buscarParametro("ultAtuDocs");
		if (ultAtuDocs == null)
			ultAtuDocs = "2000-01-01";
		return ultAtuDocs;
	}

	public Date ultimaAtualizacaoBD() {
		String ultimaAtualizacao = buscarParametro("ultAtuBD");
		if (ultimaAtualizacao == null)
			ultimaAtualizacao = "2000-01-01";
		Date dtUltimaAtualizacao = null;
		try {
			// A stored value that does not match yyyy-MM-dd makes this method return null.
			dtUltimaAtualizacao = sdf.parse(ultimaAtualizacao);
		} catch (Throwable t) {
		}

		return dtUltimaAtualizacao;

	}

	public void registrarUltimaAtualizacaoBD() {
		String dt = sdf.format(new Date());
		ajustarParametro("ultAtuBD", dt);
	}

	public void registrarAtualizacaoDocumentos() {
		ajustarParametro("ultAtuDocs", sdf.format(new Date()));
	}
	public String getURLServidor(){
		// With no stored URL, the address comes from the configuration chosen by the app version
		// and is also put in Globals.urlBase; nothing is written to the table here.
		String url = buscarParametro("urlServidor");
		if (url == null) {
			String versao = Globals.versionCurrentApp;
			versao.split("-");
			ConfigConnectionsWSServerEnum config = ConfigConnectionsWSServerEnum.getConfig(versao);
			Globals.urlBase = config.getServerUrl();
			url = config.getServerUrl();
		}
		return url;
	}
	public void gravarURL(String url){
		if(url == null){
			String versao = Globals.versionCurrentApp;
			url = ConfigConnectionsWSServerEnum.getConfig(versao).getServerUrl();
			Globals.urlBase = url;
		}
		ajustarParametro("urlServidor", url);
	}

	/**
	 * Reads the user and password kept in shared preferences and authenticates them again, so the
	 * result follows the latest preferences at the cost of a query per call.
	 */
	public static Vendedor getVendedor() {
		getDadosVendedor();
		instance.autenticar(codigoVendedor,senha);
		return atual;
	}

	private static void getDadosVendedor() {
		codigoVendedor = SharedPreferencesManager.getStringPreference(instance, "userKey");
		senha = SharedPreferencesManager.getStringPreference(instance, "passwordKey");
	}

	public void limparTabelas(){
		opener.limparTabelas(banco);
		localOpener.limparTabelas(bancoLocal);
	}

	public static String getSenha() {
		return senha;
	}

	public static InputStream getArquivoCertificado() throws Exception {
		return instance.getResources().openRawResource(R.raw.prati);
	}
	/**
	 * Deletes everything in the application data directory except "lib"
	 */
	public void clearApplicationData() {
		File cache = getCacheDir();
		File appDir = new File(cache.getParent());
		if (appDir.exists()) {
			String[] children = appDir.list();
			for (String s : children) {
				if (!s.equals("lib")) {
					deleteDir(new File(appDir, s));
				}
			}
		}
	}

	/**
	 * Removes the children depth-first, then the directory or file itself, and returns false at
	 * the first child that cannot be removed.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}
}
