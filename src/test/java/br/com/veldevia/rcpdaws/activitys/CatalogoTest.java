/*
 * Runs Robolectric tests over the data synced from the local server. A JUnit rule runs the server
 * for each test, and @Before logs in through Sincronizacao.entra, which leaves the main menu in
 * main. Each test reaches its screen as the app does, through a menu button, a dialog choice or an
 * intent with the caller's extras. It then checks the texts of the screen's views or the globals
 * the screen sets. The helpers start the next requested activity, open a screen directly with an
 * intent, pick the report start date and read a TextView's text.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.Sincronizacao;
import br.com.veldevia.rcpdaws.android.utils.Globals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The catalogue, image, price table, report and commission jobs over the synced data, each screen started
 * as its caller starts it (the logged-in main menu, Atendimento's intent for the price tables).
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogoTest {

	@Rule
	public final Sincronizacao.Servidor servidor = new Sincronizacao.Servidor();
	private MainActivity main;

	@Before
	public void inicia() throws Exception {
		main = Sincronizacao.entra();
	}

	@Test
	public void cadastroListaProdutosEAbreDadosDoProduto() {
		// Choice 1 of the Produtos dialog opens the product register, whose message must count
		// four products.
		CadProduto cad = (CadProduto) produtos(1);
		assertEquals("Foram encontrados 4 produtos.", texto(cad, R.id.cadprod_msg));
		ListView lista = cad.findViewById(R.id.cadprod_lista);
		// A long press on the first row asks for the product details, which proxima builds from
		// the recorded intent.
		lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
		DadosProduto dados = proxima(cad, DadosProduto.class);

		assertEquals("Sem tarja", texto(dados, R.id.prod_tarja));
		assertEquals("Dipirona", texto(dados, R.id.prod_princativo));
		assertEquals("7890000001020", texto(dados, R.id.prod_cod_barra));
	}

	@Test
	public void escolheTabelaDePrecoDaRede() {
		// Gives ListaTabPrecos the "cnpj" extra its caller passes, since the screen is opened
		// directly here.
		Intent pag = new Intent().putExtra("cnpj", "27390456000161");
		ListaTabPrecos lista = abre(ListaTabPrecos.class, pag);
		ListView lv = lista.findViewById(R.id.lvListaTabPrec);
		// The row is built from the adapter and then clicked, so both its text and the click refer
		// to position 0.
		View linha = lv.getAdapter().getView(0, null, lv);
		assertEquals("T01", texto(linha, R.id.tvTabPreco));
		lv.performItemClick(linha, 0, 0);
		// Confirming must store "T01" in Globals.tabPrecoParceiroRede and 7 in
		// Globals.redeParcPed, and close the screen.
		lista.findViewById(R.id.btConfirmar).performClick();

		assertEquals("T01", Globals.tabPrecoParceiroRede);
		assertEquals(Integer.valueOf(7), Globals.redeParcPed);
		assertTrue(lista.isFinishing());
	}

	@Test
	public void relatorioDetalhadoMostraOsPedidosDoPeriodo() {
		// The report's start date is set through its picker, so the period covers the synced
		// orders.
		Relatorios rel = relatorioDesde2024();
		Sincronizacao.comTexto(rel.getWindow().getDecorView(), "Detalhado").performClick();
		InfoRelatorio info = proxima(rel, InfoRelatorio.class);

		ListView lv = info.findViewById(R.id.inforel_lista);
		View linha = lv.getAdapter().getView(0, null, lv);
		assertEquals("1000000001", texto(linha, R.id.historico_pedido_codigo));
		assertEquals("FARMACIA BOA SAUDE LTDA", texto(linha, R.id.historico_pedido_razao_social));
		assertEquals("129.0", texto(linha, R.id.historico_pedido_valortotal));
	}

	/** A product filter keeps only its items of the order (the group is then ignored); a group keeps those of its products. */
	@Test
	public void relatorioFiltraItensPorProdutoEPorGrupo() {
		Relatorios rel = relatorioDesde2024();
		((Spinner) rel.findViewById(R.id.rels_grupo)).setSelection(1);
		// Selects the second group, then answers the product picker's intent at once with result
		// 101 and no data instead of running it.
		rel.findViewById(R.id.rels_produto).performClick();
		shadowOf(rel).receiveResult(shadowOf(rel).getNextStartedActivityForResult().intent, 101, null);
		Sincronizacao.comTexto(rel.getWindow().getDecorView(), "Resumo").performClick();
		// With both filters set, only the product's single item counts.
		assertEquals("1", texto(rel, R.id.rels_total_itens));

		// Dropping the product leaves the group filter, whose products give 2 items in 1 order.
		rel.limparProduto(null);
		Sincronizacao.comTexto(rel.getWindow().getDecorView(), "Resumo").performClick();
		assertEquals("1", texto(rel, R.id.rels_total_pedidos));
		assertEquals("2", texto(rel, R.id.rels_total_itens));
	}

	@Test
	public void comissaoMostraAsAlcadasDoVendedor() {
		// menu taps the button and builds the screen that it asked for.
		Activity com = Sincronizacao.menu(main, "Comissão");
		ListView lv = com.findViewById(R.id.lvAlcada);
		assertEquals(2, lv.getAdapter().getCount());
		View primeira = lv.getAdapter().getView(0, null, lv);
		assertEquals("0.0", texto(primeira, R.id.tvInicial));
		assertEquals("4.0", texto(primeira, R.id.tvExterna));
		ListView produtos = com.findViewById(R.id.lvAlcadaProdutos);
		assertEquals(1, produtos.getAdapter().getCount());
	}

	/** AtualizarImagens downloads the server's image; PainelImagens shows it for its product. */
	@Test
	public void atualizarImagensEPainelMostraImagemDoProduto() {
		AtualizarImagens atualizar = (AtualizarImagens) Sincronizacao.menu(main, "Atualizar imagens");
		atualizar.findViewById(R.id.atuimg_transm).performClick();
		// Yields null while atualizacoesTerminadas is false, so espera keeps polling until the
		// download ends.
		Sincronizacao.espera(() -> atualizar.atualizacoesTerminadas ? true : null);
		assertTrue(texto(atualizar, R.id.atuimg_msg), texto(atualizar, R.id.atuimg_msg).contains("concluída com sucesso"));

		// Set before the screen is built, as this static field is the screen's only input here.
		PainelImagens.codigoProduto = "101";
		Activity painel = Robolectric.buildActivity(PainelImagens.class).setup().get();
		String url = shadowOf((WebView) painel.findViewById(R.id.img_webview)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/P_101.jpg"));
	}

	@Test
	public void portfolioMostraAImagemEAsInformacoesDoProduto() throws Exception {
		// The image as AtualizarImagens leaves it (its own test downloads it).
		File[] pastas = ContextCompat.getExternalFilesDirs(main, null);
		// The second external folder is used when there is one, else the first.
		File imagens = new File(pastas[pastas.length > 1 ? 1 : 0], "VeldeVia/RCPD/ImagensRCPD");
		imagens.mkdirs();
		Files.copy(Paths.get("stubs/data/arquivos/P_101.jpg"), new File(imagens, "P_101.jpg").toPath());
		IniciarPedido.cliente = null; // from the main menu, outside an order: nothing to add to
		Portfolio port = (Portfolio) produtos(0);
		// Waits until the newest dialog, the loading one, has closed.
		Sincronizacao.espera(() -> ShadowDialog.getLatestDialog().isShowing() ? null : true);
		// With no customer, the add button must be disabled.
		assertFalse(port.findViewById(R.id.portfolio_add).isEnabled());
		// The first page of the pager holds the product's image view.
		WebView pagina = port.myPager.getChildAt(0).findViewById(R.id.imagem);
		assertTrue(shadowOf(pagina).getLastLoadedUrl().endsWith("/P_101.jpg"));
		Sincronizacao.comTexto(port.getWindow().getDecorView(), "Informações").performClick();

		AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
		String linha = info.getListView().getItemAtPosition(0).toString();
		// Only the first line of the dialog's first entry is compared.
		assertEquals("000000000000101 - Paracetamol 500mg 20 comprimidos", linha.split("\n")[0]);
	}

	@Test
	public void portfolioSemImagensIgnoraInformacoes() {
		Portfolio.prods = null; // no image was ever loaded in this run
		IniciarPedido.cliente = null;
		Portfolio port = (Portfolio) produtos(0);
		Sincronizacao.espera(() -> ShadowDialog.getLatestDialog().isShowing() ? null : true);
		Sincronizacao.comTexto(port.getWindow().getDecorView(), "Informações").performClick();
		// With no images, the tap must leave no dialog showing; the newest dialog is still the
		// closed loading one.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private Relatorios relatorioDesde2024() {
		Relatorios rel = (Relatorios) Sincronizacao.menu(main, "Relatórios");
		rel.findViewById(R.id.rels_dtini).performClick();
		DatePickerDialog data = (DatePickerDialog) ShadowDialog.getLatestDialog();
		data.updateDate(2024, 0, 1);
		// Confirms the date, then idles the main looper so the picker's result reaches the screen.
		data.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return rel;
	}

	/** The main menu's Produtos, then the view chosen in its dialog (0 Portfólio, 1 Cadastro). */
	private Activity produtos(int escolha) {
		Sincronizacao.comTexto(main.getWindow().getDecorView(), "Produtos").performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, escolha, escolha);
		// Builds the screen that the chosen entry, picked by position, asked main to start.
		return Sincronizacao.inicia(main);
	}

	private static <T extends Activity> T abre(Class<T> tela, Intent intent) {
		// Sets the component explicitly because the given intent carries only extras.
		intent.setClass(RuntimeEnvironment.getApplication(), tela);
		T t = Robolectric.buildActivity(tela, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return t;
	}

	private static <T extends Activity> T proxima(Activity de, Class<T> tela) {
		Activity a = Sincronizacao.inicia(de);
		// Fails when the started activity is not the expected screen, before the cast could throw.
		assertEquals(tela, a.getClass());
		return tela.cast(a);
	}

	private static String texto(Activity a, int id) {
		return texto(a.getWindow().getDecorView(), id);
	}

	private static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
