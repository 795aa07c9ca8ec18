/*
 * Collects static helpers for the app: date formatting and parsing over shared SimpleDateFormat
 * instances, accent stripping, MD5 password hashing, image decoding and Base64 encoding, recursive
 * file copy and delete, live EditText masks, and queries on network, screen and alarms. Most
 * methods are independent and keep no state. The exceptions are the lazily built PATTERNS array,
 * the static formatters that several methods share, and createImageFile, which reads and updates
 * fields of Globals. Many methods log or swallow failures and return null, an empty string or
 * false instead of throwing, so callers must check results.
 */
package br.com.veldevia.rcpdaws.android.utils;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import br.com.veldevia.rcpdaws.android.modelo.DocAnexar;

import net.iharder.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.Days;

@SuppressWarnings("all")
public class AndroidUtils {

    /**
     * Shared formatters used by the converters below, each bound to one fixed pattern in the
     * default locale and time zone; dmy gives a two-digit year, edf has no separators.
     */
    private final static SimpleDateFormat dmy = new SimpleDateFormat ("dd/MM/yy");
    private final static SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy");
    private final static SimpleDateFormat adf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
    private final static SimpleDateFormat edf = new SimpleDateFormat ("yyyyMMddHHmmss");
    private final static SimpleDateFormat dhf = new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss");
    private final static SimpleDateFormat hf = new SimpleDateFormat ("HH:mm:ss");
    public static final int ALARM_AUTO_UPDATE_ID = 1763517;

    /**
     * Returns the MD5 digest of the password's default-charset bytes as 32 lowercase hex digits,
     * or an empty string if MD5 is unavailable.
     */
    public static String getHashPassword(String senha) {
        String hashCodeSenha = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance ("MD5");
            byte[] digest;
            byte[] hc = senha.getBytes ();
            messageDigest.update (hc, 0, hc.length);
            digest = messageDigest.digest ();
            // Signum 1 makes the digest a non-negative number, so toString(16) never emits a minus
            // sign but does drop leading zero nibbles.
            BigInteger bigInt = new BigInteger(1,digest);
            hashCodeSenha = bigInt.toString(16);
            // Left-pads before cutting to 32, so a digest whose hex form lost leading zeros keeps
            // its full width; for example, 31 digits plus 30 zeros gives 61 characters, and the
            // last 32 restore one leading zero.
            String zer = "000000000000000000000000000000";
            hashCodeSenha = zer + hashCodeSenha;
            hashCodeSenha = hashCodeSenha.substring(hashCodeSenha.length() - 32);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace ();
        }
        return hashCodeSenha;
    }

    /**
     * Hides the soft keyboard in two steps: the token call closes the keyboard now, and the window
     * mode keeps it hidden when the window next gains focus.
     */
    public static void hideKeyboard(EditText editText, Context context, Window window) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Using reflection to override default typeface
     * NOTICE: DO NOT FORGET TO SET TYPEFACE FOR APP THEME AS DEFAULT TYPEFACE WHICH WILL BE OVERRIDDEN
     * @param context to work with assets
     * @param defaultFontNameToOverride for example "monospace"
     * @param customFontFileNameInAssets file name of the font from assets
     */
    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        try {
            // Loads the font from assets, then writes it over the static Typeface field whose name
            // is given, such as "monospace"; any failure, including an unknown field name, is
            // swallowed and leaves the default font unchanged.
            final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);

            final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {

        }
    }

    /**
     * Replacement letters paired by index with PATTERNS; compilePatterns sizes PATTERNS from this
     * array, so any new pattern needs a matching entry here at the same position.
     */
    public static String REPLACES[] = new String[]
    {"a","e","i","o","u","c"};

    public static Pattern PATTERNS[] = null;

    /**
     * Builds one character-class pattern per accented vowel group plus cedilla, in the same order
     * as REPLACES.
     */
    public static void compilePatterns(){
        int i = 0;
        PATTERNS = new Pattern[REPLACES.length];
        PATTERNS[i++] = Pattern.compile( "[âãáàä]",
                Pattern.CASE_INSENSITIVE);
        PATTERNS[i++] = Pattern.compile( "[éèêë]",
                Pattern.CASE_INSENSITIVE);
        PATTERNS[i++] = Pattern.compile( "[íìîï]",
                Pattern.CASE_INSENSITIVE);
        PATTERNS[i++] = Pattern.compile( "[óòôõö]",
                Pattern.CASE_INSENSITIVE);
        PATTERNS[i++] = Pattern.compile( "[úùûü]",
                Pattern.CASE_INSENSITIVE);
        PATTERNS[i++] = Pattern.compile( "[ç]",
                Pattern.CASE_INSENSITIVE);
    }

    /**
     * Compiles the patterns on first use, replaces each accented group with its plain lowercase
     * letter, then uppercases the whole string; for example "ação" becomes "acao" and then "ACAO".
     */
    public static String removeAcentos(String str){
        if (PATTERNS == null)
            compilePatterns();
        for( int i=0; i < PATTERNS.length;  i++ ){
            Matcher matcher = PATTERNS[i].matcher(str);
            str = matcher.replaceAll(REPLACES[i]);
        }
        return str.toUpperCase();
    }

    /**
     * Parses dd/MM/yyyy and prints it back with the same pattern, which pads single-digit day and
     * month with zeros; the default lenient parsing rolls day 32 into the next month, and
     * unparsable text yields null.
     */
    public static final String formatDate(String date) {
        if (date == null) {
            return (null);
        }

        java.util.Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        return AndroidUtils.convertDatetoString(d);
    }

    /**
     * Formats as dd/MM/yy with a two-digit year; a null date gives null.
     */
    public static final String formatDateSimple(java.util.Date date) {
        if (date == null) {
            return (null);
        }

        return (dmy.format (date));
    }

    public static final String convertDatetoString(java.util.Date date) {
        if (date == null) {
            return (null);
        }

        return (sdf.format (date));
    }

    /**
     * Formats as yyyy-MM-dd HH:mm:ss, the same pattern converteStringToDate(String) parses.
     */
    public static final String convertDatetoStringFormated(java.util.Date date) {
        if (date == null) {
            return (null);
        }

        return (adf.format (date));
    }

    public static final String convertDateHourtoStringFormated(java.util.Date date) {
        if (date == null) {
            return (null);
        }

        return (dhf.format (date));
    }

    /**
     * Parses dd/MM/yyyy HH:mm:ss; a parse failure is swallowed and null is returned.
     */
    public static final java.util.Date convertStringToDateHourFormated(String date) {
        java.util.Date resultDate = null;
        try {
            resultDate =  dhf.parse(date);
        } catch (ParseException e) {

        }
        return resultDate;
    }

    /**
     * Parses the text with the pattern passed in outputFormatted, using a new formatter on each
     * call; a parse failure returns null.
     */
    public static final java.util.Date converteStringToDate(String date, String outputFormatted) {
        SimpleDateFormat sdf = null;
        sdf = new SimpleDateFormat (outputFormatted);

        java.util.Date resultDate = null;
        try {
            resultDate =  sdf.parse(date);
        } catch (ParseException e) {

        }
        return resultDate;
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss with the shared adf formatter; returns null when the text does
     * not match.
     */
    public static final java.util.Date converteStringToDate(String date) {
        java.util.Date resultDate = null;
        try {
            resultDate =  adf.parse(date);
        } catch (ParseException e) {

        }
        return resultDate;
    }

    /**
     * Parses dd/MM/yyyy with its own formatter rather than the shared sdf, and logs the failure
     * before returning null.
     */
    public static final java.util.Date convertStringToDate(String data) {
        SimpleDateFormat sdf = null;
        sdf = new SimpleDateFormat ("dd/MM/yyyy");

        java.util.Date resultDate = null;
        try {
            resultDate =  sdf.parse(data);
        } catch (ParseException e) {
            Log.e("RCPD", "ERRO convertStringToDate: " + e.getMessage());
        }
        return resultDate;
    }

    /**
     * Formats only the time of day as HH:mm:ss; the date part is dropped.
     */
    public static final String convertHourtoString(java.util.Date date) {
        if (date == null) {
            return (null);
        }

        return (hf.format (date));
    }

    /**
     * Deletes depth first, so each directory is empty before its own delete; it stops at the first
     * child that cannot be deleted and leaves the rest of the tree in place, and a plain file is
     * deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Reads the whole file into an array sized from File.length, with one read call; any exception
     * is logged and gives null.
     */
    public static byte[] convertByteArray(String caminhoArquivo) {
        File file = new File(caminhoArquivo);
        byte[] buffer = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            buffer = new byte[(int) file.length()];
            fis.read(buffer);
            fis.close();
        } catch(Exception e) {
            Log.e("RCPD", "Erro ao converter o arquivo " + caminhoArquivo + " em byte: " + e.getMessage());
            return null;
        }

        return buffer;
    }

    /**
     * Decodes the image at reduced size: inSampleSize 4 keeps a quarter of the width and height,
     * so a 4000x3000 image decodes to 1000x750 and uses a sixteenth of the pixel memory. Returns
     * null if the file is missing.
     */
    public static Bitmap redimencionaImagem(File arquivo) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            return BitmapFactory.decodeStream(new FileInputStream(arquivo), null,
                    options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("RCPD", "ERRO: redimencionaImagem(): " + e.getMessage());
        }
        return null;
    }

    /**
     * BitmapFactory.decodeFile returns null for a file it cannot decode, so a null result does not
     * always come with a log entry.
     */
    public static Bitmap getBitmap(Context context, String path) {
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            Log.e("RCPD", "getBitmap: " + e.getMessage());
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Compresses to JPEG at quality 20 of 100, trading image detail for a small payload, and
     * returns the Base64 text of those bytes, or null if encoding throws.
     */
    public static String getBase64Imagem(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, output);
            return Base64.encodeBytes(output.toByteArray());
        } catch (Exception e) {
            Log.e("RCPD", "getBase64: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-encodes the given bytes as they are; any exception is logged and yields null.
     */
    public static String getBase64File(byte[] file) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            return Base64.encodeBytes(file);
        } catch (Exception e) {
            Log.e("RCPD", "getBase64: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Connection checks that scan every network the ConnectivityManager reports, rather than only
     * the active one.
     */
    public abstract static class Network {
        /**
         * True as soon as any reported network is connected; false when none is.
         */
        public static boolean haveConnection(Context context) {
            NetworkInfo[] info = getNetworkInfo(context);
            for (NetworkInfo networkInfo : info) {
                if (networkInfo.isConnected()) {
                    return true;
                }
            }
            return false;
        }

        public static boolean haveWifiConnection(Context context) {
            NetworkInfo[] info = getNetworkInfo(context);
            for (NetworkInfo networkInfo : info) {
                // Matches the network type name case-insensitively, so "WIFI" and "wifi" are
                // treated alike; the mobile check below works the same way with "MOBILE".
                if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                    if (networkInfo.isConnected()) {
                        return true;
                    }
                }
            }
            return false;
        }

        public static boolean haveMobileConnection(Context context) {
            NetworkInfo[] info = getNetworkInfo(context);
            for (NetworkInfo networkInfo : info) {
                if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                    if (networkInfo.isConnected()) {
                        return true;
                    }
                }
            }
            return false;
        }

        private static NetworkInfo[] getNetworkInfo(Context context) {
            NetworkInfo[] info = null;
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = connectivityManager.getAllNetworkInfo();
            return info;
        }
    }

    /**
     * Alpha animations with an accelerate interpolator, so the fade starts slowly and speeds up;
     * durations are in milliseconds.
     */
    public abstract static class Animations {
        public static Animation FadeIn(int durationMillis) {
            AlphaAnimation result = new AlphaAnimation(0, 1);
            result.setDuration(durationMillis);
            result.setInterpolator(new AccelerateInterpolator());
            return result;
        }

        public static Animation FadeOut(int durationMillis) {
            AlphaAnimation result = new AlphaAnimation(1, 0);
            result.setDuration(durationMillis);
            result.setInterpolator(new AccelerateInterpolator());
            return result;
        }
    }

    /**
     * Orientation and screen-size checks read from the current resource Configuration, so they
     * follow configuration changes such as rotation.
     */
    public abstract static class Device {
        public static boolean isOrientationLandscape(Context context) {
            Configuration conf = context.getResources().getConfiguration();
            return Configuration.ORIENTATION_LANDSCAPE == conf.orientation;
        }

        public static boolean isOrientationPortrait(Context context) {
            Configuration conf = context.getResources().getConfiguration();
            return Configuration.ORIENTATION_PORTRAIT == conf.orientation;
        }

        /**
         * 1) Small screens are those of the same or smaller than the normal
         * HVGA screen.
         */
        public static boolean isSmall(Context context) {
            // screenLayout packs several flags, and the mask isolates the size bits before
            // comparing; the three checks below work the same way.
            return (context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_SMALL;
        }

        /**
         * 2) Normal screens are those of the same or smaller than the normal
         * HVGA screen but above the size of small screen. The original HVGA
         * screen is one of the medium size screens.
         */
        public static boolean isNormal(Context context) {
            return (context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_NORMAL;
        }

        /**
         * 3) Large screens are those of significantly larger than the normal
         * HVGA screen. These require some form of larger layout and are much
         * harder to do programmatically.
         */
        public static boolean isLarge(Context context) {
            return (context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_LARGE;
        }

        /**
         * 4) XLarge screens are large enough that it is not practical to
         * write anything but specialized UI which are visible only to apps
         * that declare themselves to be XLarge.
         */
        public static boolean isXLarge(Context context) {
            return (context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_XLARGE;
        }
    }

    /**
     * Transforma o valor digitado no edittext em um número com 2 casas decimais, sem a interferência das vírgulas.
     *
     * @param editValor - o edittext que o valor será aplicado
     */
    public static void formatDecimalEdit(final EditText editValor){
        // Turns the field into a fixed two-decimal entry with a comma before the cents: digits
        // fill in from the right, so typing 1, 2, 3, 4 shows 0,01, then 0,12, then 1,23, then
        // 12,34.
        final EditText edit = editValor;
        // Caps the raw input at 20 characters; this replaces any filters already set on the field.
        int maxLength = 20;
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        edit.setFilters(fArray);
        edit.addTextChangedListener(new TextWatcher(){
            private int tamVelho = 0;
            private String valor;
            private boolean editando = false;

            public void onTextChanged(CharSequence s, int start, int before, int count){}

            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            public void afterTextChanged(Editable s){
                // setTextKeepState fires this watcher again, so editando is flipped on before the
                // rewrite and off after it, and the nested call is skipped to avoid endless
                // recursion.
                if(!editando){
                    // Dots are dropped first, so pasted text with dot separators is reduced to
                    // digits and commas.
                    valor = edit.getText().toString().replace(".", "").toString();
                    editando = !editando;
                    // Strips the leading zero prefix added earlier; for example, after 0,01 the
                    // user types 2, giving "0,012", which becomes "12" and is shown as 0,12.
                    if(valor.length() < 6 && (valor.startsWith("0,0") || valor.startsWith("0,")))
                        valor = valor.replace("0,0", "").replace("0,", "");
                    valor = valor.replace(",", "");
                    // The count of digits left decides where the comma goes: one or two digits are
                    // padded with "0,0" or "0,", and three to nine digits get a comma before the
                    // last two.
                    tamVelho = valor.length();
                    if(tamVelho == 1){
                        valor = "0,0" + valor;
                        edit.setTextKeepState(valor, TextView.BufferType.EDITABLE);
                        edit.setSelection(valor.length());
                    } else if(tamVelho == 2){
                        valor = "0," + valor;
                        edit.setTextKeepState(valor, TextView.BufferType.EDITABLE);
                        edit.setSelection(valor.length());
                    } else if(tamVelho == 3){
                        valor = valor.substring(0, 1) + "," + valor.substring(1, 3);
                        edit.setTextKeepState(valor, TextView.BufferType.EDITABLE);
                        edit.setSelection(valor.length());
                    } else if(tamVelho == 4){
                        valor = valor.substring(0, 2) + "," + valor.substring(2, 4);
                        edit.setTextKeepState(valor, TextView.BufferType.EDITABLE);
                        edit.setSelection(valor.length());
                    } else if(tamVelho == 5){
                        valor = valor.substring(0, 3) + "," + valor.substring(3, 5);
                        edit.setTextKeepState(valor, TextView.BufferType.EDITABLE);
                        edit.setSelection(valor.length());
                    } else if(tamVelho == 6){
                        // For six to nine digits the split pieces join back with no thousands
                        // separator, so 123456 shows as 1234,56; ten or more digits fall through
                        // every branch and the text stays as typed.
                        valor = valor.substring(0, 1) + valor.substring(1, 4) + "," + valor.substring(4, 6);
                        edit.setTextKeepState(valor, TextView.BufferType.EDITABLE);
                        edit.setSelection(valor.length());
                    } else if(tamVelho == 7){
                        valor = valor.substring(0, 2) + valor.substring(2, 5) + "," + valor.substring(5, 7);
                        edit.setTextKeepState(valor, TextView.BufferType.EDITABLE);
                        edit.setSelection(valor.length());
                    } else if(tamVelho == 8){
                        valor = valor.substring(0, 3) + valor.substring(3, 6) + "," + valor.substring(6, 8);
                        edit.setTextKeepState(valor, TextView.BufferType.EDITABLE);
                        edit.setSelection(valor.length());
                    } else if(tamVelho == 9){
                        valor = valor.substring(0, 1) + valor.substring(1, 4) + valor.substring(4, 7) + "," + valor.substring(7, 9);
                        edit.setTextKeepState(valor, TextView.BufferType.EDITABLE);
                        edit.setSelection(valor.length());
                    }
                    editando = !editando;
                }
            }
        });
    }

    /**
     * Creates an empty .jpg temp file in Globals.fileDocumentos and records it in the Globals
     * attachment state. The name stored there is docName_empresa_ plus Globals.proximoDoc plus
     * ".jpg", while the file's real name is chosen by createTempFile. proximoDoc is read but never
     * advanced here.
     */
    public static File createImageFile(String docName, String empresa) throws IOException {
        // Create an image file name
        String imageFileName = docName + "_" + empresa;

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                Globals.fileDocumentos      /* directory */
        );

        // docAnexado holds one name per line; each call appends a name ending in a newline, or
        // starts the text if it is null or empty.
        if(Globals.docAnexado != null && !Globals.docAnexado.equals(""))
            Globals.docAnexado = Globals.docAnexado + imageFileName + "_" + Globals.proximoDoc + ".jpg\n";
        else
            Globals.docAnexado = imageFileName + "_" + Globals.proximoDoc + ".jpg\n";

        Globals.caminhoDocUri = Uri.fromFile(image);

        // The same name is the key in docListUri and the name given to the new DocAnexar entry,
        // both pointing at the file Uri that is also kept in caminhoDocUri.
        Globals.docListUri.put(imageFileName + "_" + Globals.proximoDoc + ".jpg", Globals.caminhoDocUri);
        Globals.listaDocsAnexar.add(new DocAnexar(0, 0, Globals.caminhoDocUri, imageFileName + "_" + Globals.proximoDoc + ".jpg", "P"));
        return image;
    }

    /**
     * Returns a new Date at midnight of the same day in the default time zone; the argument is
     * left unchanged.
     */
    public static Date zerarHoras(Date date){
        Calendar meuCale = Calendar.getInstance();
        meuCale.setTime (date);
        meuCale.set (Calendar.HOUR_OF_DAY, 0);
        meuCale.set (Calendar.MINUTE, 0);
        meuCale.set (Calendar.SECOND, 0);
        meuCale.set (Calendar.MILLISECOND, 0);
        Date retorno = meuCale.getTime ();
        return retorno;
    }

    /**
     * Maps 1 to Sunday through 7 to Saturday, the numbering Calendar.DAY_OF_WEEK uses, so its
     * result can be passed straight in; any other value gives null.
     */
    public static String pesquisarDiaSemana(int dia){
        String nomeDia=null;
        switch (dia){
            case 1:
                nomeDia="Domingo";
                break;
            case 2:
                nomeDia="Segunda";
                break;
            case 3:
                nomeDia="Terça";
                break;
            case 4:
                nomeDia="Quarta";
                break;
            case 5:
                nomeDia="Quinta";
                break;
            case 6:
                nomeDia="Sexta";
                break;
            case 7:
                nomeDia="Sábado";
                break;
            default:
                nomeDia = null;
                break;
        }
        return nomeDia;
    }

    /**
     * Takes a 1-based month, 1 for January through 12 for December, unlike the 0-based
     * Calendar.MONTH; other values give null.
     */
    public static String retornaMes(int mes){
        String nomeMes=null;
        switch (mes){
            case 1:
                nomeMes="Janeiro";
                break;
            case 2:
                nomeMes="Fevereiro";
                break;
            case 3:
                nomeMes="Março";
                break;
            case 4:
                nomeMes="Abril";
                break;
            case 5:
                nomeMes="Maio";
                break;
            case 6:
                nomeMes="Junho";
                break;
            case 7:
                nomeMes="Julho";
                break;
            case 8:
                nomeMes="Agosto";
                break;
            case 9:
                nomeMes="Setembro";
                break;
            case 10:
                nomeMes="Outubro";
                break;
            case 11:
                nomeMes="Novembro";
                break;
            case 12:
                nomeMes="Dezembro";
                break;
            default:
                nomeMes = null;
                break;
        }
        return nomeMes;
    }

    /**
     * Swaps one separator for another and maps an empty string to "0".
     */
    public static String trocaCaracter(String valor, String caraterAtual, String novoCarater){

        // When a comma becomes the decimal point, existing dots are treated as thousands
        // separators and removed first, so "1.234,56" becomes "1234,56" and then "1234.56".
        if(caraterAtual.equals(",") && novoCarater.equals("."))
            valor = valor.replace(".","");

        valor = valor.equals("") ? "0" : valor;

        return valor.replace(caraterAtual, novoCarater);
    }

    /**
     * Returns the telephony device id only when READ_PHONE_STATE is granted; otherwise, or if the
     * call throws, it returns an empty string.
     */
    public static String retornaIMEI(Context context){
        String retorno = "";
        try {
            if (ActivityCompat.checkSelfPermission (context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService (Context.TELEPHONY_SERVICE);
                retorno = telephonyManager.getDeviceId ();
            }
        }catch (Exception ex){}
        return retorno;
    }

    /**
     * Removes dots, hyphens, slashes and parentheses, so "123.456.789-01" becomes "12345678901";
     * spaces and letters are kept.
     */
    public static String unmask(String s) {
        return s.replaceAll("[.]", "").replaceAll("[-]", "")
                .replaceAll("[/]", "").replaceAll("[(]", "").replaceAll("[)]","");
    }

    /**
     * Returns a watcher that reformats the field against a mask in which '#' stands for one input
     * character and every other character is a literal. The caller must add it to the same
     * EditText, because the watcher writes back into ediTxt.
     */
    public static TextWatcher maskEditText(final String mask, final EditText ediTxt) {
        return new TextWatcher() {
            boolean isUpdating;
            String old = "";
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Works on the unmasked text, so the separators the mask put in do not count as
                // input.
                String str = unmask(s.toString());
                String mascara = "";
                // setText below fires this method again; that nested call only stores the unmasked
                // text in old and clears the flag, which is how the next change can tell typing
                // from deleting.
                if (isUpdating) {
                    old = str;
                    isUpdating = false;
                    return;
                }
                int i = 0;
                for (char m : mask.toCharArray()) {
                    // Literals are inserted only while the input grows, so deleting does not put
                    // separators back; for mask "##/##", typing 1 then 2 gives "12/", and typing 3
                    // gives "12/3".
                    if (m != '#' && str.length() > old.length()) {
                        mascara += m;
                        continue;
                    }
                    // charAt throws when the input runs out, and catching that ends the loop; this
                    // is how the mask stops at the last typed character.
                    try {
                        mascara += str.charAt(i);
                    } catch (Exception e) {
                        break;
                    }
                    i++;
                }
                isUpdating = true;
                // The masked text is uppercased and the cursor moved to its end, so edits in the
                // middle end with the cursor at the end.
                ediTxt.setText(mascara.toUpperCase());
                ediTxt.setSelection(mascara.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        };
    }

    /**
     * Decodes the image file and re-encodes it as PNG; PNG is lossless, so the quality value 100
     * has no effect on the output.
     */
    public static byte[] getResourceInBytes(String path) {
        Bitmap bm = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG,100,bos);
        byte[] bytesFromBitmap = bos.toByteArray();
        return bytesFromBitmap;
    }

    /**
     * Returns the size in bytes; File.length gives 0 for a file that does not exist.
     */
    public static long retornaTamanhoArquivo(String caminhoDoArquivo) {
        File arquivo = new File(caminhoDoArquivo);

        long tamanhoBytes = arquivo.length();
        long tamanhoKb = tamanhoBytes / 1024;
        return tamanhoBytes;
    }

    /**
     * Copies a file, or a directory tree recursively, creating target directories as needed and
     * throwing IOException when one cannot be made.
     */
    public static void copyDirectory(File sourceLocation , File targetLocation)
            throws IOException {

        if (sourceLocation.isDirectory()) {
            // mkdirs runs only when the target is missing, so copying into an existing directory
            // merges into it.
            if (!targetLocation.exists() && !targetLocation.mkdirs()) {
                throw new IOException("Cannot create dir " + targetLocation.getAbsolutePath());
            }

            String[] children = sourceLocation.list();
            for (int i=0; i<children.length; i++) {
                copyDirectory(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else {

            // make sure the parent directory of the target file exists
            File directory = targetLocation.getParentFile();
            if (directory != null && !directory.exists() && !directory.mkdirs()) {
                throw new IOException("Cannot create dir " + directory.getAbsolutePath());
            }

            OutputStream out = new FileOutputStream(targetLocation);

            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;
            InputStream in = new FileInputStream(sourceLocation);

            // Copies in 1 KB chunks until read reports end of stream; an existing target file is
            // overwritten.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }

    public static void copyDirectory(Context context, Uri sourceLocation , File targetLocation)
            throws IOException {
        // make sure the parent directory of the target file exists
        File directory = targetLocation.getParentFile();
        if (directory != null && !directory.exists() && !directory.mkdirs()) {
            throw new IOException("Cannot create dir " + directory.getAbsolutePath());
        }

        OutputStream out = new FileOutputStream(targetLocation);

        // Copy the bits from input stream to output stream
        byte[] buf = new byte[1024];
        int len;
        InputStream in = new FileInputStream(context.getContentResolver().openFileDescriptor(sourceLocation, "r").getFileDescriptor());

        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * Counts the days between a start date in yyyyMMdd form and an end date in dd/MM/yyyy form; if
     * either is null or empty it returns 0.
     */
    public static int diferencaEntreDatas(String vigenciaInicial, String vigenciaFinal){
        if((vigenciaInicial != null && !vigenciaInicial.isEmpty()) && (vigenciaFinal != null && !vigenciaFinal.isEmpty())){
            // Splits the compact form by position: characters 0-4 are the year, 4-6 the month and
            // 6-8 the day, at midnight.
            DateTime startDate = new DateTime (Integer.parseInt(vigenciaInicial.substring (0,4)),
                    Integer.parseInt(vigenciaInicial.substring (4,6)),
                    Integer.parseInt(vigenciaInicial.substring (6,8)),0, 0);

            // The end date is read from dd/MM/yyyy: year at 6-10, month at 3-5 and day at 0-2.
            DateTime endDate = new DateTime (Integer.parseInt(vigenciaFinal.substring (6,10)),
                    Integer.parseInt(vigenciaFinal.substring (3,5)),
                    Integer.parseInt(vigenciaFinal.substring (0,2)),0, 0);
            return calculaDiferencaEntreDatas (startDate, endDate);
        }
        return 0;
    }

    /**
     * Joda counts whole days, so the result is negative when the end date comes before the start
     * date.
     */
    public static int calculaDiferencaEntreDatas(DateTime start_date, DateTime end_date){
        org.joda.time.Days days = Days.daysBetween( start_date, end_date );
        int nrDias = days.getDays();
        return nrDias;
    }

    /**
     * Rearranges yyyyMMdd into dd/MM/yyyy by position only, with no check that the digits form a
     * valid date.
     */
    public static String montaDataFormatada(String dataFormatada){
        String data = dataFormatada.substring(6, 8) +
                "/" + dataFormatada.substring(4, 6) + "/" +
                dataFormatada.substring(0, 4);
        return data;
    }

    /**
     * Does the reverse of montaDataFormatada, turning dd/MM/yyyy into yyyyMMdd by position.
     */
    public static String inverteDataFormatada(String dataFormatada){
        String data = dataFormatada.substring(6, 10) +
                dataFormatada.substring(3, 5) +
                dataFormatada.substring(0, 2);
        return data;
    }

    /**
     * Builds text such as "Quarta, 05 de Março de" followed by the year: weekday name, two-digit
     * day, month name and four-digit year.
     */
    public static String retornarDiaSemana(Date db_data_str) {
        String result = "";

        String data = AndroidUtils.convertDatetoString(db_data_str);

        String dia = data.substring(0,2);
        String mes = data.substring(3,5);
        String ano = data.substring(6,10);


        int d = Integer.parseInt(dia);
        int m = Integer.parseInt(mes);
        int a = Integer.parseInt(ano);

        // GregorianCalendar takes a 0-based month, hence m-1, while retornaMes below takes the
        // 1-based m.
        GregorianCalendar calendar = new GregorianCalendar(a, m-1, d);
        int diaSemana = calendar.get(GregorianCalendar.DAY_OF_WEEK);

        result = AndroidUtils.pesquisarDiaSemana(diaSemana);

        result = result +", "+dia+" de "+retornaMes(m)+" de "+ano;
        return result;
    }

    /**
     * Adds the given number of days to the current date and time (a negative value goes back) and
     * formats the result with DateFormatter.formatInverted.
     */
    public static  String retornaDataDias(int dias){
        Date date = new Date ();
        Calendar cal = Calendar.getInstance();
        cal.setTime (date);
        cal.add (Calendar.DATE, dias);
        String newDate = DateFormatter.formatInverted (cal.getTime ());
        return newDate;
    }

    public abstract static class AlarmManager {
        /**
         * Schedules a repeating wall-clock alarm that can wake the device, first at
         * starTimeMiliseconds and then every interval milliseconds.
         */
        public static void start(Context context, Class<?> cls, int alarmId, long starTimeMiliseconds, long interval){
            Intent alarmIntent = new Intent(context, cls);
            int requestFlag = PendingIntent.FLAG_IMMUTABLE;
            // From Android S the PendingIntent is a broadcast to cls, and before S it is an
            // activity start; alarmId is the request code and tells alarms for the same class
            // apart.
            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getBroadcast(context, alarmId, alarmIntent, requestFlag) :
                    PendingIntent.getActivity(context, alarmId, alarmIntent, requestFlag);

            android.app.AlarmManager alarm = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarm.setRepeating(android.app.AlarmManager.RTC_WAKEUP,
                            starTimeMiliseconds,
                            interval,
                            pendingIntent
            );
        }

        /**
         * Rebuilds the PendingIntent exactly as start does, with the same class, alarmId, kind and
         * flag, because cancel only matches an equal PendingIntent; any change to one method must
         * be made in the other.
         */
        public static void stop(Context context, Class<?> cls, int alarmId){
            Intent alarmIntent = new Intent(context, cls);

            int requestFlag = PendingIntent.FLAG_IMMUTABLE;

            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getBroadcast(context, alarmId, alarmIntent, requestFlag) :
                    PendingIntent.getActivity(context, alarmId, alarmIntent, requestFlag);

            android.app.AlarmManager alarm = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarm.cancel(pendingIntent);
        }
    }

    /**
     * Gets the MIME type from the file name's extension through MimeTypeMap; returns null when the
     * extension is missing or unknown, and does not read the file's content.
     */
    public static String getContentType(Context context,String caminho){
        String type = null;
        File file = new File(caminho);
        ContentResolver cr = context.getContentResolver();
        final String fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        type = mime.getMimeTypeFromExtension(fileExtension);
        return type;
    }

    /**
     * Both branches produce a file extension: for content Uris the resolver's MIME type is mapped
     * to an extension, and for other Uris the extension is taken from the path.
     */
    public static String getContentType(Context context, Uri caminho){
        String type = null;
        if(caminho.getScheme().equals(ContentResolver.SCHEME_CONTENT)){
            ContentResolver cr = context.getContentResolver();
            final String fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(cr.getType(caminho));
            type = fileExtension;
        } else {
            final String fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(caminho.getPath())).toString());
            type = fileExtension;
        }
        return type;
    }
}
