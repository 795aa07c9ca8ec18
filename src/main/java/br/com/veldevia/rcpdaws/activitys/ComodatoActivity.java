/*
 * Shows the device loan contract on screen, filled in with the current seller's data. onCreate
 * inflates the layout, binds eighteen text views and calls carregaDados. carregaDados reads the
 * seller from the application object, the document number from shared preferences and the device
 * identifier from AndroidUtils. It then builds eighteen HTML paragraphs into fields. onCreate
 * renders each paragraph into the view with the same index, so carregaDados has to finish before
 * any setText call.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpd.model.Vendedor;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.android.utils.SharedPreferencesManager;

public class ComodatoActivity extends AppCompatActivity {

	/**
	 * View n displays paragraph comodaton; the pairing by number is the only link between the two
	 * sets of fields.
	 */
	private TextView tvComodato1;
	private TextView tvComodato2;
	private TextView tvComodato3;
	private TextView tvComodato4;
	private TextView tvComodato5;
	private TextView tvComodato6;
	private TextView tvComodato7;
	private TextView tvComodato8;
	private TextView tvComodato9;
	private TextView tvComodato10;
	private TextView tvComodato11;
	private TextView tvComodato12;
	private TextView tvComodato13;
	private TextView tvComodato14;
	private TextView tvComodato15;
	private TextView tvComodato16;
	private TextView tvComodato17;
	private TextView tvComodato18;

	/**
	 * Each holds one contract paragraph as HTML markup; all stay null until carregaDados runs.
	 */
	private String comodato1;
	private String comodato2;
	private String comodato3;
	private String comodato4;
	private String comodato5;
	private String comodato6;
	private String comodato7;
	private String comodato8;
	private String comodato9;
	private String comodato10;
	private String comodato11;
	private String comodato12;
	private String comodato13;
	private String comodato14;
	private String comodato15;
	private String comodato16;
	private String comodato17;
	private String comodato18;
	/**
	 * Intermediate values built once in carregaDados and spliced into the first and fourth
	 * paragraphs.
	 */
	private String cpfCnpj, end, pessoa, imei;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.contrato_comodato);
        // With the action bar hidden, the activity title is shown in the layout's own header view
        // instead.
        getSupportActionBar().hide();
        ((TextView)findViewById(R.id.tvAppHeader)).setText(getTitle());

		// Every id must exist in the contrato_comodato layout; a missing one leaves the field null
		// and its setText call below throws a NullPointerException.
		tvComodato1 = (TextView) findViewById(R.id.tvComodato1);
		tvComodato2 = (TextView) findViewById(R.id.tvComodato2);
		tvComodato3 = (TextView) findViewById(R.id.tvComodato3);
		tvComodato4 = (TextView) findViewById(R.id.tvComodato4);
		tvComodato5 = (TextView) findViewById(R.id.tvComodato5);
		tvComodato6 = (TextView) findViewById(R.id.tvComodato6);
		tvComodato7 = (TextView) findViewById(R.id.tvComodato7);
		tvComodato8 = (TextView) findViewById(R.id.tvComodato8);
		tvComodato9 = (TextView) findViewById(R.id.tvComodato9);
		tvComodato10 = (TextView) findViewById(R.id.tvComodato10);
		tvComodato11 = (TextView) findViewById(R.id.tvComodato11);
		tvComodato12 = (TextView) findViewById(R.id.tvComodato12);
		tvComodato13 = (TextView) findViewById(R.id.tvComodato13);
		tvComodato14 = (TextView) findViewById(R.id.tvComodato14);
		tvComodato15= (TextView) findViewById(R.id.tvComodato15);
		tvComodato16 = (TextView) findViewById(R.id.tvComodato16);
		tvComodato17 = (TextView) findViewById(R.id.tvComodato17);
		tvComodato18 = (TextView) findViewById(R.id.tvComodato18);

		// Fills the comodato fields that the setText calls below read; moving this call after them
		// would hand null to Html.fromHtml.
		carregaDados();

		// Html.fromHtml turns the b, u and br tags into styled text, so bold, underlined and
		// line-broken parts show as formatting rather than raw tags.
		tvComodato1.setText(Html.fromHtml(comodato1));
		tvComodato2.setText(Html.fromHtml(comodato2));
		tvComodato3.setText(Html.fromHtml(comodato3));
		tvComodato4.setText(Html.fromHtml(comodato4));
		tvComodato5.setText(Html.fromHtml(comodato5));
		tvComodato6.setText(Html.fromHtml(comodato6));
		tvComodato7.setText(Html.fromHtml(comodato7));
		tvComodato8.setText(Html.fromHtml(comodato8));
		tvComodato9.setText(Html.fromHtml(comodato9));
		tvComodato10.setText(Html.fromHtml(comodato10));
		tvComodato11.setText(Html.fromHtml(comodato11));
		tvComodato12.setText(Html.fromHtml(comodato12));
		tvComodato13.setText(Html.fromHtml(comodato13));
		tvComodato14.setText(Html.fromHtml(comodato14));
		tvComodato15.setText(Html.fromHtml(comodato15));
		tvComodato16.setText(Html.fromHtml(comodato16));
		tvComodato17.setText(Html.fromHtml(comodato17));
		tvComodato18.setText(Html.fromHtml(comodato18));

	}

	public void carregaDados() {

		// The cast only works if the application class declared for the app is AplicacaoRCPD; any
		// other class throws ClassCastException here.
		AplicacaoRCPD aplicacao = (AplicacaoRCPD) getApplication();
		Vendedor v = aplicacao.getVendedor();
		// Joins address, district, city, postal code and phone into one line; a null part is
		// concatenated as the text "null" rather than skipped.
		end = v.getEndereco() + ", Bairro " + v.getBairro()
				+ ", município: " + v.getCidade() + ", CEP " + v.getCep()
				+ ", Fone: " + v.getTelefone();
		// The returned identifier is only used inside the fourth paragraph, under the clause
		// describing the loaned device.
		imei = AndroidUtils.retornaIMEI(this);
		// The seller's CPF or CNPJ as given at first access; eleven digits are a CPF.
		cpfCnpj = SharedPreferencesManager.getStringPreference(this, SharedPreferencesManager.KEY_CPF_CNPJ);
		// The label follows length alone: a 14-digit value such as 12345678000199 has length 14 >
		// 11 and gives "CNPJ", while an 11-digit value gives "CPF".
		pessoa = cpfCnpj.length() > 11 ? "CNPJ" : "CPF";

		// First paragraph names both parties; the seller's name, the CPF/CNPJ label, the number
		// and the joined address are inserted between bold and underline tags.
		comodato1 = "<b>Empresa Exemplo LTDA</b>, pessoa jurídica de direito privado, estabelecida à Rua Exemplo, 100, na Cidade de Cidade Exemplo/UF, inscrita no CNPJ nº00.000.000/0000-00, representada neste ato por Fulano de Tal, doravante denominada <b>COMODANTE</b>, e de outro lado, <u><b>"+ v.getNome()+"</b></u>, inscrita no <b>"+pessoa+"</b> sob o nº <b>"+cpfCnpj+"</b>, I.E. INSENTO residente e domiciliada na <b>"+ end+"</b>, doravante denominada COMODATÁRIO.";

		// The br tag inside the underline puts the two considerations on separate lines in the
		// same view.
		comodato2 = "<u>Considerando o Contrato de Representação Comercial firmado entre as partes acima qualificadas.<br/> Considerando que para a efetivação prática da Representação Comercial foi concedido ao Representante, o material descrito na cláusula abaixo;</u>";

		comodato3 = "Resolvem as partes acima qualificadas, estipular neste instrumento as condições que mutuamente outorgam e aceitam a saber:";

		// The device identifier is inserted in bold and underlined, so the contract names the
		// specific unit this app runs on.
		comodato4 = "<b>CLÁUSULA PRIMEIRA:</b> O presente contrato tem como OBJETO, a transferência, pela COMODANTE à COMODATÁRIA, dos direitos de uso e gozo do bem móvel a seguir descrito:<br/>1. <b>Tablet Samsung</b>, modelo <b>SM T561M</b>. Número de identificação do aparelho (IMEI)  <u><b>"+imei+"</b></u>.";

		// Paragraphs two onward contain no seller data except the fourth; their text is fixed and
		// only changes by editing these literals.
		comodato5 = "<b>CLÁUSULA SEGUNDA:</b> Referido equipamento, juntamente com os softwares nele instalados, objetos deste contrato, serão utilizados exclusivamente pela pessoa descrita no preâmbulo deste contrato, unicamente para realização de serviços relacionados com a empresa Comodante, a fim de este o utilize para otimizar a transmissão dos pedidos e cotações de vendas à <b>COMODANTE</b>, não sendo cabível seu uso para fins pessoais.";

		comodato6 = "<b>CLÁUSULA TERCEIRA: COMODATÁRIO</b> e <b>COMODANTE</b> acordam que o bem, objeto deste contrato, serão utilizados nas seguintes condições:";

		comodato7 = "<b>§ 1º:</b> O <b>COMODATÁRIO</b> assume perante a <b>COMODANTE</b> a obrigação de restituir igual bem (<b>Tablet Samsung SM T561M</b>) ou os seus equivalentes em moeda corrente (no preço praticado pelo mercado para o bem, objeto deste contrato), caso ocorra qualquer dano que importe na perda dos referidos bem ou torne inviável a recuperação dos mesmos.";

		// Two paragraphs share this string, separated by br, so the eighth view shows both.
		comodato8 = "<b>§ 2º:</b> Na ocorrência de dano, seja ele de que natureza for, o <b>COMODATÁRIO</b> arcará com o custo necessário à recomposição do bem objeto de comodato.<br/><b>§ 3º:</b> A partir do momento em que o <b>COMODATÁRIO</b> foi imitido na posse do bem, passará ele a ser detentor de toda a responsabilidade civil e penal advinda da inobservância das regras de utilização do tablet, respondendo civil e criminalmente caso ocorra desvio de finalidade, empréstimo a terceiro ou qualquer dos impedimentos estabelecidos neste instrumento.";

		// Also packs two paragraphs joined by br into one view.
		comodato9 = "<b>§ 4º:</b> O <b>COMODATÁRIO</b> não pode franquear a terceiros o acesso ao bem objeto do presente contrato, bem como ao software que acompanha o Tablet Samsung SM T561M, como também a instalação de qualquer outro tipo de software, jogos ou músicas.<br/><b>§ 5º:</b> O <b>COMODATÁRIO</b> obriga-se a manter o bem objeto desse instrumento, em perfeitas condições de uso e funcionamento.";

		comodato10 = "<b>§ 6º:</b> As condições de risco do bem ora emprestado são de inteira responsabilidade do <b>COMODATÁRIO</b>, mesmo que em situações de caso fortuito ou força maior, devendo este diligenciar para que o estado do bem seja preservado em qualquer circunstância, sob pena de se responder por danos causados.";

		// Two paragraphs again; the second is only one sentence long.
		comodato11 = "<b>§ 7º:</b> As partes acordam que o objeto emprestado não deve ser utilizado para fins diversos do aqui estabelecido, ou seja, para realização de serviços não relacionados com a empresa <b>COMODANTE</b>.<br/><b>§ 8º:</b> Compromete-se o <b>COMODATÁRIO</b> a contratar seguro.";

		comodato12 = "<b>CLÁUSULA QUARTA:</b> O <b>COMODATÁRIO</b> se obriga ainda a zelar pelo bom e correto uso do bem, seus acessórios e softwares, vedando o acesso de estranhos a estes, como obriga-se a arcar com os custos da manutenção do mesmo, que deverá ser realizada unicamente em oficinas autorizadas e comunicar imediatamente à COMODANTE toda e qualquer ocorrência envolvendo o objeto do presente instrumento.";

		// The monthly data allowance appears twice in this string; changing it means editing both
		// occurrences.
		comodato13 = "<b>Parágrafo único: </b> O <b>COMODATÁRIO</b> possui a disponibilidade de 600 (mega bytes) mensal para a utilização de serviços de envios de dados e pedidos. Fica o <b>COMODATÁRIO</b> ciente, e desde já autoriza o devido desconto do valor relativo ao excedente a 600 MB (mega bytes) utilizados, valor este correspondente ao cobrado pela Operadora do referido serviço.";

		// Return deadline text; the paragraphs that follow refer back to this deadline.
		comodato14 = "<b>CLÁUSULA QUINTA:</b> O presente instrumento terá vigência enquanto durar o Contrato de   Representação Comercial firmado entre as partes, momento em que o <b>COMODATÁRIO</b> devolverá o bem fornecido em comodato, qualificado neste contrato, nas mesmas condições em que fora recebido, salvo o desgaste natural de sua utilização.  Caso a devolução não possa ocorrer neste momento, deverá ser efetuada no prazo máximo de 05 (dias) corridos contados da data da notificação.";

		// Two paragraphs joined by br, both tied to the return deadline in the previous string.
		comodato15 = "<b>§ 1º: </b> O <b>COMODATÁRIO</b> fica ciente e desde já autoriza o devido desconto do valor de mercado do produto objeto do comodato, no ato da rescisão do contrato de representação, caso não se verifique a devolução do material objeto do comodato dentro no prazo acima mencionado.<br/><b>§ 2º:</b> Caso se constate o mau uso do bem emprestado, objeto deste contrato, ou ainda a utilização do mesmo para fins diversos do ora disposto, ensejará também a rescisão do presente instrumento.";

		comodato16 = "<b>CLÁUSULA SEXTA: </b> As partes poderão rescindir o presente contrato a qualquer momento, devendo, entretanto, comunicar à outra parte com antecedência mínima de 30 dias, não havendo ônus a nenhuma das partes, salvo se deteriorado ou não entregue o bem objeto deste contrato nas mesmas condições em que fora recebido.";

		comodato17 = "<b>CLÁUSULA SÉTIMA:</b> O descumprimento, pelos contratantes, do disposto nas presentes cláusulas também ensejará a rescisão deste instrumento.";

		// Last paragraph, shown in the eighteenth view; adding a clause needs a new field, a new
		// view id and a new setText line in onCreate.
		comodato18 = "<b>CLÁUSULA OITAVA:</b> Para a solução de quaisquer dúvidas ou litígios decorrentes deste instrumento, as partes elegem desde já, e de comum acordo, o foro da Comarca de Cidade Exemplo/UF, renunciando a qualquer outro por mais privilegiado que seja.";
	}
}
