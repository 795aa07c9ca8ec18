/*
 * Holds application-wide mutable state in public static fields and groups helpers used across
 * screens: modal message dialogs, snackbars, permission requests, number and date formatting, app
 * version lookup and order total calculation. The fields are read and written by any caller
 * without synchronization, so a value set on one screen is what the next reader sees.
 * calculaTotais, for example, reads the current order from pedido and the item list from
 * IniciarPedido.itens, and writes its four results back into the vlrTotal fields. Date checks
 * truncate both dates to midnight through DateToCalendar(Date, boolean) before comparing.
 * retornaPrecoSaldo rounds through LineFormatter.
 */
package br.com.veldevia.rcpdaws.android.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import br.com.veldevia.rcpd.controle.AtuCadastroCliente;
import br.com.veldevia.rcpd.model.AreaVenda;
import br.com.veldevia.rcpd.model.CabecalhoCombo;
import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.CustomerRequestDocuments;
import br.com.veldevia.rcpd.model.Municipio;
import br.com.veldevia.rcpd.model.TipoST;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.IniciarPedido;
import br.com.veldevia.rcpdaws.android.modelo.DocAnexar;
import br.com.veldevia.rcpdaws.bd.AreaVendaDAO;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;
import br.com.veldevia.rcpdaws.bd.local.ItemPromocaoExclusiva;
import br.com.veldevia.rcpdaws.bd.local.Pedido;
import br.com.veldevia.rcpdaws.fragments.EnvioDocumentosFragment;
import br.com.veldevia.rcpdaws.fragments.EnvioPedidoFragment;
import br.com.veldevia.rcpdaws.fragments.TabFragmentPagerAdapter;
import br.com.veldevia.rcpdaws.rules.RegrasSubstituicaoTributaria;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Globals {
    public static String usuario;
    public static String senha;

    public static List<Cliente> listaAllClientes;
    public static List<Municipio> listaMunicipiosClientes;

    public static String restauraPedido = "";
    public static String tabPrecoParceiroRede;

    public static String urlBase;

    public static Cliente clienteSelecionado;
    public static Cliente clientePedidoSelecionado;

    public static boolean startSync = false;
    public static String versionCurrentApp;
    public static String versaoGooglePlay;

    public static boolean novoPedido = false;
    public static boolean editandoPedido = false;

    public static boolean utilizaPromo;
    public static int nrRecusasPromo;
    public static int nrItensExibirPromo;

    public static String codVendedor;

    public static String erro;
    public static String erroExp;

    /**
     * Filled by calculaTotais with the sum of item precoTotal values; stays null until
     * calculaTotais first runs.
     */
    public static Double vlrTotalLiq;
    /**
     * Filled by calculaTotais with the ST tax summed over all items.
     */
    public static Double vlrTotalST;
    /**
     * Filled by calculaTotais with the precoTotal sum of items that carry a product rule.
     */
    public static Double vlrTotalPromoExclusiva;
    /**
     * Filled by calculaTotais with the ST tax of the items that carry a product rule.
     */
    public static Double vlrTotalSTPromoExclusiva;

    public static boolean validaEstoque;
    public static boolean usarLote;

    public static boolean novoDoc;
    public static boolean alteraDocumento;
    public static String caminhoDoc;

    public static EnvioDocumentosFragment envioDocsFragment;
    public static EnvioPedidoFragment envioPedidoFragment;

    public static String caminhoPdf;
    public static File fileDocumentos;
    public static SQLiteDatabase bancoAux;
    public static TabFragmentPagerAdapter tabAdapter;

    //Buscar o banco de dados local
    public static SQLiteDatabase bancoLocalAux;
    public static Integer idCustomerResquestCorrecao;
    public static String docContentType;
    public static Map<String, Uri> docListUri;

    public static int proximoDoc;
    public static String docMover;
    public static boolean cadastroCliente;
    public static AtuCadastroCliente novoCadCliente;
    public static List<Cliente> listaClientesInativar;
    public static long fileSize = 0L;

    public static List<BigDecimal> listaValores;

    public static ArrayList<String> listaBloqueados;
    public static CabecalhoCombo comboSelecionado;
    public static int qtdComboSelecionado;

    /**
     * Current order read by calculaTotais; it must be set before that call, or the first access to
     * it throws a NullPointerException.
     */
    public static Pedido pedido;
    public static Pedido pedidoBackup;
    public static int codigoItent;

    public static ArrayList<DocAnexar> listaDocsAnexar;
    public static Uri caminhoDocUri;
    public static ArrayList<CustomerRequestDocuments> customerDocumentsCorrecao;
    public static String docAnexado;
    public static String depositoOperadorLogistico;
    public static Integer redeParcPed;
    public static ArrayList<ItemPromocaoExclusiva> listaPromoExclusiva;
    public static Double valorTotalNormal;


    public static Double valorLoteBonificado;

    /**
     * Shows a modal alert with the given title and message and a single Ok button. Because
     * setCancelable(false) is set on the builder, a back press or an outside touch does not close
     * it, so Ok is the only way out. The second button of the shared layout is hidden. The dialog
     * is created before the listener is attached so that the final local can be captured in the
     * click handler.
     */
    public static void mensagemErro (String titulo, String msg, Context ctx){
        final AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        View v = LayoutInflater.from(ctx).inflate(R.layout.dialog_mensagem_default, null);

        builder.setCancelable(false);

        ImageView ivIconeApp = (ImageView) v.findViewById(R.id.ivIconeApp);
        TextView tvAppHeader = (TextView) v.findViewById(R.id.tvAppHeader);
        Button btPositivo = (Button) v.findViewById(R.id.btPositivo);
        Button btNegativo = (Button) v.findViewById(R.id.btNegativo);

        TextView tvMsg = (TextView) v.findViewById(R.id.tvMensagem);

        tvAppHeader.setText(titulo);
        tvMsg.setText(msg);

        ivIconeApp.setImageResource(R.drawable.ic_atencao_b);

        btNegativo.setVisibility(View.GONE);

        btPositivo.setText("Ok");

        dialog = builder.create();
        btPositivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setView(v);

        dialog.show();

    }

    /**
     * Same flow as mensagemErro, but it inflates dialog_mensagem_docs. That layout must contain
     * the same view ids, or findViewById returns null and the later setText calls fail.
     */
    public static void mensagemDocs (String titulo, String msg, Context ctx){
        final AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        View v = LayoutInflater.from(ctx).inflate(R.layout.dialog_mensagem_docs, null);

        builder.setCancelable(false);

        ImageView ivIconeApp = (ImageView) v.findViewById(R.id.ivIconeApp);
        TextView tvAppHeader = (TextView) v.findViewById(R.id.tvAppHeader);
        Button btPositivo = (Button) v.findViewById(R.id.btPositivo);
        Button btNegativo = (Button) v.findViewById(R.id.btNegativo);

        TextView tvMsg = (TextView) v.findViewById(R.id.tvMensagem);

        tvAppHeader.setText(titulo);
        tvMsg.setText(msg);

        ivIconeApp.setImageResource(R.drawable.ic_atencao_b);

        btNegativo.setVisibility(View.GONE);

        btPositivo.setText("Ok");

        dialog = builder.create();
        btPositivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setView(v);

        dialog.show();

    }

    /**
     * Returns first unless it is null or zero, in which case second is returned as is, even if it
     * is null. For example, zvl(null, 5.0) and zvl(0.0, 5.0) both give 5.0, and zvl(2.5, 5.0)
     * gives 2.5.
     */
    public static Double zvl(Double first, Double second) {
        if (first == null){
            first = 0.00;
        }

        if (first != 0 && first != 0.00) {
            return first;
        } else {
            return second;
        }
    }

    /**
     * Looks through the PackageManager implementation class by reflection for a declared method
     * named freeStorage. It invokes the first match with a requested size of 0 and a null second
     * argument, then stops. Any reflective or invocation failure is only logged, and if no such
     * method exists nothing happens.
     */
    public static void clearDeviceCache(Context context) {
        PackageManager pm = context.getPackageManager();
        Method[] methods = pm.getClass().getDeclaredMethods();
        for (Method m : methods) {
            if (m.getName().equals("freeStorage")) {
                try {
                    long desiredFreeStorage = 0;
                    m.invoke(pm, desiredFreeStorage, null);
                } catch (Exception e) {
                    Log.e("ERRO", "clearDeviceCache: "+e.getMessage());
                }
                break;
            }
        }
    }

    /**
     * Reads the whole stream line by line and concatenates the lines without their terminators, so
     * "a\nb" comes back as "ab". Any exception while reading returns null instead of partial text.
     */
    public static String getBodyResponse(InputStream inputStream)
    {
        String line;
        StringBuilder result = new StringBuilder();
        try
        {
            InputStreamReader input = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(input, 65728);
            while ((line = bufferedReader.readLine()) != null){
                result.append(line);
            }
            bufferedReader.close();
            input.close();

            return result.toString();
        } catch (IOException e)
        {
            e.printStackTrace();
            return null;
        } catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the versionName of this app's own package, or null if the package lookup fails.
     */
    public static String getVersionName(Context ctx){
        try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);

            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("RCPD", "Erro getVersionName: "+e.getMessage());
            return null;
        }
    }

    /**
     * Returns the versionCode of this app's package, or -1 when the lookup fails.
     */
    public static int getVersionCode(Context ctx){
        try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);

            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("RCPD", "Erro getVersionCode: "+e.getMessage());
            return -1;
        }
    }

    /**
     * Returns false only when the device Wi-Fi MAC address exactly matches one entry of the list;
     * otherwise it returns true. The comparison is case-sensitive, so the entries must be
     * uppercase and colon-separated, as getMacWlan0 produces them. A null address matches nothing
     * and therefore gives true.
     */
    public static boolean canSendResumo(Context ctx){
        // Aparelhos que não enviam o resumo
        String[] macs = {"38:2D:D1:8D:36:9D", "B8:D9:CE:23:9A:52", "38:D4:0B:8B:C7:3F", "38:D4:0B:8D:6B:C7"};

        WifiManager manager= (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        String macAddress= wifiInfo.getMacAddress();
        // From API 23 (M) onward, the address is taken from the wlan0 network interface instead of
        // from WifiInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) macAddress = getMacWlan0();

        for (int i =0; i < macs.length; i++){
            if (macs[i].equals(macAddress)) return false;
        }

        return true;
    }

    /**
     * Finds the interface named wlan0, ignoring case, and renders its hardware address as
     * uppercase two-digit hex bytes joined by colons; for example, bytes 0x0A and 0x1B give
     * "0A:1B". Returns null when there is no such interface, when it has no hardware address, or
     * when enumeration throws.
     */
    private static String getMacWlan0() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) return null;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) sb.append(String.format("%02X:", b));
                // Drops the trailing colon left by the loop; the length check keeps an empty
                // address from calling setLength(-1).
                if (sb.length() > 0) sb.setLength(sb.length() - 1);
                return sb.toString();
            }
        } catch (Exception e) {
            Log.e("RCPD", "Erro getMacWlan0: " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns the date as epoch milliseconds, or null for a null date.
     */
    public static Long DateToCalendar(Date data){
        if(data != null){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(data);

            return calendar.getTimeInMillis();
        }

        return null;

    }

    /**
     * Formats to two decimals with the default locale's DecimalFormat, which rounds half-even. If
     * that locale writes a comma, the two parts are rejoined around a dot. For example, 3.456
     * under pt-BR formats as "3,46" and returns "3.46"; under a dot locale the text passes through
     * unchanged.
     */
    public static String converterDoubleDoisDecimais (double valor){
        DecimalFormat df = new DecimalFormat("0.00");
        String strValor = df.format(valor);
        String valorNew = "";

        String[] valor2 = strValor.split("[,]");

        if(valor2.length > 1) {
            valorNew = valor2[0] + "." + valor2[1];
        } else {
            valorNew = strValor;
        }

        return valorNew;

    }

    /**
     * Rounds the exact binary value of the double to two decimals with half-even rounding and
     * returns BigDecimal.toString, which always uses a dot. Because the exact value is used,
     * 2.675, which is stored slightly below that value, gives "2.67". The exactly stored 0.125
     * gives "0.12" by half-even rounding.
     */
    public static String converterDoubleDoisDecimaisBonificado (double valor){
        String valorNew = "";
        BigDecimal valor2 = new BigDecimal(valor).setScale(2, RoundingMode.HALF_EVEN);


        if(valor2.toString().contains(",")) {
            Double valor3 = valor;
            valorNew = valor3.toString().replace(",",".");
        } else {
            valorNew = valor2.toString();
        }

        return valorNew;
    }

    /**
     * Always a dot as the separator, e.g. "3.14", whatever the default locale. NaN and infinities
     * return a message text instead of a number.
     */
    public static String converterDoubleDoisDecimaisPonto(double valor) {
        if (Double.isNaN(valor) || Double.isInfinite(valor)) {
            return "Valor inválido";
        }
        return String.format(Locale.US, "%.2f", valor);
    }

    /**
     * True when today falls on or after dataInicio, comparing calendar days only in the default
     * time zone. A start date of tomorrow gives false; today or any earlier day gives true.
     * dataInicio must not be null, since Calendar.setTime needs a date.
     */
    public static boolean verificaDataInicial(Date dataInicio){
        boolean valida = false;
        Date dataAtual = new Date();

        Calendar dataAtualCal = Globals.DateToCalendar(dataAtual, true);
        Calendar dataInicialCal = Globals.DateToCalendar(dataInicio, true);

        int compare = dataAtualCal.compareTo(dataInicialCal);

        if(compare == 0){
            valida = true;
        } else if (dataAtualCal.before(dataInicialCal)){
            valida = false;
        } else if (dataAtualCal.after(dataInicialCal)){
            valida = true;
        }

        return valida;
    }

    /**
     * True when today falls on or before dataFinal, by calendar day. An end date of today still
     * passes, and yesterday fails. dataFinal must not be null.
     */
    public static boolean verificaDataFinal(Date dataFinal){
        boolean valida = false;
        Date dataAtual = new Date();

        Calendar dataAtualCal = Globals.DateToCalendar(dataAtual, true);
        Calendar dataFimCal = Globals.DateToCalendar(dataFinal, true);

        int compare = dataAtualCal.compareTo(dataFimCal);

        if(compare == 0){
            valida = true;
        } else if (dataAtualCal.before(dataFimCal)){
            valida = true;
        } else if (dataAtualCal.after(dataFimCal)){
            valida = false;
        }

        return valida;
    }

    /**
     * When setZeroHRS is true, it clears hour, minute, second and millisecond, so comparisons see
     * only the date in the default time zone. data must not be null.
     */
    public static Calendar DateToCalendar(Date data, boolean setZeroHRS){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data);

        if (setZeroHRS){
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }

        return calendar;
    }

    /**
     * Recomputes the totals of Globals.pedido from the items in IniciarPedido.itens and publishes
     * them in the four vlrTotal fields. The fields are zeroed first and the sums are built in
     * same-named locals. If a DAO or tax call throws, the fields are therefore left at zero rather
     * than holding the previous order's totals. It requires pedido, its calculoST and its
     * areaCliente to be set.
     */
    public static void calculaTotais(SQLiteDatabase db){

        vlrTotalLiq = 0.00;
        vlrTotalST = 0.00;
        vlrTotalPromoExclusiva = 0.00;
        vlrTotalSTPromoExclusiva = 0.00;

        ClienteDAO clienteDAO = new ClienteDAO(db);
        AreaVendaDAO areaVendaDAO = new AreaVendaDAO(db);
        ProdutoDAO produtoDAO = new ProdutoDAO(db);

        Pedido pedidoSelecionado = Globals.pedido;
        Cliente clienteSelecionado = clienteDAO.find(pedidoSelecionado.getCnpjCliente());

        // Maps the order's ST calculation code to TipoST; any code other than Y3 to Y6 or P0 keeps
        // P1.
        TipoST tipoST = TipoST.P1;

        if(pedidoSelecionado.getCalculoST().equals("Y3")) {
            tipoST = TipoST.Y3;
        } else if(pedidoSelecionado.getCalculoST().equals("Y4")) {
            tipoST = TipoST.Y4;
        } else if(pedidoSelecionado.getCalculoST().equals("Y5")) {
            tipoST = TipoST.Y5;
        } else if(pedidoSelecionado.getCalculoST().equals("Y6")) {
            tipoST = TipoST.Y6;
        } else if(pedidoSelecionado.getCalculoST().equals("P0")) {
            tipoST = TipoST.P0;
        }

        // Picks the client's sale area whose code equals the order's area. If none matches it
        // stays null, and that null is passed on to the ST rule.
        List<AreaVenda> areasVendaCliente =
                areaVendaDAO.getAreasVendaCliente(pedidoSelecionado.getCnpjCliente());
        AreaVenda areaVendaSelecionada = null;
        for (AreaVenda areaVenda : areasVendaCliente){
            if (areaVenda.getCodigo() == pedidoSelecionado.getAreaCliente().intValue()) {
                areaVendaSelecionada = areaVenda;
                break;
            }
        }

        // Gives 'O' when the order has a logistics operator or vendaPor is "O", otherwise 'E'; the
        // value is passed to the ST calculation.
        char cSimples = (pedidoSelecionado.getOperadorLogistico() != null || "O".equals(pedidoSelecionado.getVendaPor())) ? 'O' : 'E';

        double vlrTotalLiq = 0.00;
        double vlrTotalST = 0.00;
        double vlrTotalPromo = 0.00;
        double vlrTotalSTPromo = 0.00;

        // Each item adds its ST tax to the ST total and its precoTotal to the net total; items
        // with a product rule also add both amounts to the promo totals. For example, items of 100
        // and 50 where only the second has a rule give vlrTotalLiq 150 and vlrTotalPromoExclusiva
        // 50.
        for (ItemPedido itemPedido : IniciarPedido.itens){
            produtoDAO.find(itemPedido.getCodProduto());

            if (tipoST != null) {
                double valorST = RegrasSubstituicaoTributaria.calcularImpostoST(cSimples,
                        areaVendaSelecionada, clienteSelecionado, itemPedido.getCodProduto(),
                        itemPedido.getUnidadeMedida(), itemPedido.getQuantidade(),
                        itemPedido.getPrecoUnitario(), db, itemPedido.getCategoria());

                vlrTotalST += valorST;

                if(itemPedido.getRegraProduto() != null){
                    vlrTotalSTPromo += valorST;
                }
            }
            vlrTotalLiq += itemPedido.getPrecoTotal();

            itemPedido.getValorDesconto();
            itemPedido.getQuantidade();

            if(itemPedido.getRegraProduto() != null){
                vlrTotalPromo += itemPedido.getPrecoTotal();
            }
        }

        Globals.vlrTotalLiq = vlrTotalLiq;
        Globals.vlrTotalST = vlrTotalST;
        Globals.vlrTotalPromoExclusiva = vlrTotalPromo;
        Globals.vlrTotalSTPromoExclusiva = vlrTotalSTPromo;
    }

    /**
     * Shows a long snackbar on layout with white text. Only when erro is 'e' does it add the
     * attention icon before the text and turn the background red; any other char keeps the default
     * style.
     */
    public static void exibirSnackBar (LinearLayout layout, String mensagem, char erro){
        Snackbar sb = Snackbar.make(layout, mensagem, Snackbar.LENGTH_LONG);
        View sbView = sb.getView();

        ((TextView) sbView.findViewById(br.com.veldevia.rcpdaws.R.id.snackbar_text)).setTextColor(Color.WHITE);

        if (erro == 'e'){
            ((TextView) sbView.findViewById(br.com.veldevia.rcpdaws.R.id.snackbar_text)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_atencao_b, 0, 0, 0);
            sbView.setBackgroundColor(Color.RED);
        }

        sb.show();
    }

    /**
     * Does nothing without an activity. It checks the listed permissions in order, and at the
     * first one that fails the check it requests the whole list at once with request code 2211,
     * which the activity receives in its permission result callback.
     */
    public static void requestPermissions(Activity a, Context c) {
        if(a == null)
            return;

        String[] PERMISSIONS = {
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.LOCATION_HARDWARE,
                Manifest.permission.ACCESS_MEDIA_LOCATION,
                Manifest.permission.MANAGE_DOCUMENTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MEDIA_CONTENT_CONTROL,
                Manifest.permission.READ_SMS,
                Manifest.permission.CAMERA
        };

        boolean hasPermissions = true;

        for (String permission : PERMISSIONS) {
            if(ActivityCompat.checkSelfPermission(a, permission) != PackageManager.PERMISSION_GRANTED
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()){ //30
                hasPermissions = false;
                break;
            }
        }

        if(!hasPermissions)
            ActivityCompat.requestPermissions(a, PERMISSIONS, 2211);
    }

    /**
     * Uses precoSaldo only when a non-zero minimum exists and precoSaldo lies between that minimum
     * and the five-decimal rounded precoPadrao; otherwise it returns precoPadrao. For example,
     * with padrao 10 and minimo 8, saldo 9 gives 9, while saldo 7 or 11 gives 10. With minimo null
     * or 0, the result is always 10.
     */
    public static double retornaPrecoSaldo(double precoSaldo, double precoPadrao, Double precoMinimo){
        double precoRet = 0.00;

        if(precoMinimo == null || precoMinimo == 0.00){
            precoRet = precoPadrao;
        } else if (precoSaldo >= precoMinimo
                && precoSaldo <= LineFormatter.parseDouble(LineFormatter.formatMoney(precoPadrao))){
            precoRet = precoSaldo;
        } else {
            precoRet = precoPadrao;
        }

        return precoRet;
    }

    /**
     * Returns value unless it is null, and then returns substitute; for example, nvl(null, 0) is
     * 0.
     */
    public static <T> T nvl(T value, T substitute) {
            return (value == null) ? substitute : value;
    }
}
