/*
 * Formats numbers and text for fixed-width report lines in Brazilian notation, with a comma for
 * decimals and a dot for grouping. Static helpers share three formatters with 3, 5 and 2 fraction
 * digits, used for quantities, money and values, and parse text back with the 5-digit one.
 * Globals.retornaPrecoSaldo pairs formatMoney with parseDouble to round. Each instance holds one
 * line buffer: every addField call appends a padded or truncated field followed by one space.
 * getLine reads the buffer, while newLine and getLineAndClear start a new one.
 */
package br.com.veldevia.rcpdaws.android.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

public class LineFormatter {


    public static final short LEFT_ALIGNMENT   = 1;
    public static final short RIGHT_ALIGNMENT  = 2;

    /**
     * Type codes for the numeric addField. MONEY selects 5 decimals and VALUE 2; any other code,
     * INTEGER included, falls through to the 3-decimal quantity format.
     */
    public static final short MONEY            = 100;
    public static final short INTEGER          = 101;
    public static final short QUANTITY         = 102;
    public static final short VALUE            = 103;

    private StringBuffer line = new StringBuffer(150);

    private static final DecimalFormat quantityFormatter;
    private static final DecimalFormat moneyFmt5Digits;
    private static final DecimalFormat moneyFmt2Digits;

    /**
     * All three formatters take the default locale's pattern but use pt-BR symbols with '.'
     * grouping and ',' decimals. With a thousands pattern, formatQuantity(1234.5) gives
     * "1.234,500".
     */
    static
    {
        DecimalFormatSymbols builderMoedaSimbolos = new DecimalFormatSymbols(new Locale("pt","BR"));
        builderMoedaSimbolos.setGroupingSeparator('.');
        builderMoedaSimbolos.setDecimalSeparator(',');

        quantityFormatter = new DecimalFormat();
        quantityFormatter.setMaximumFractionDigits(3);
        quantityFormatter.setMinimumFractionDigits(3);
        quantityFormatter.setDecimalFormatSymbols(builderMoedaSimbolos);

        moneyFmt5Digits = new DecimalFormat();
        moneyFmt5Digits.setMaximumFractionDigits(5);
        moneyFmt5Digits.setMinimumFractionDigits(5);
        moneyFmt5Digits.setDecimalFormatSymbols(builderMoedaSimbolos);

        moneyFmt2Digits = new DecimalFormat();
        moneyFmt2Digits.setMaximumFractionDigits(2);
        moneyFmt2Digits.setMinimumFractionDigits(2);
        moneyFmt2Digits.setDecimalFormatSymbols(builderMoedaSimbolos);
    }

    static public String formatQuantity(double quantity)
    {
        return quantityFormatter.format(quantity);
    }
    static public String formatMoney(double money)
    {
        return moneyFmt5Digits.format(money);
    }

    public static String formatMoney2Digs(double money) {
        return moneyFmt2Digits.format(money);
    }

    /**
     * Rounds by formatting to five decimals and parsing back, so 2.123456 becomes 2.12346. Any
     * failure returns the input unchanged.
     */
    static public double round5Digs(double money) {
        try {
            return moneyFmt5Digits.parse(moneyFmt5Digits.format(money)).doubleValue();
        } catch (Throwable e) {
            return money;
        }
    }

    /**
     * Same round trip with two decimals, so 3.14159 becomes 3.14.
     */
    static public double round2Digs(double money) {
        try {
            return moneyFmt2Digits.parse(moneyFmt2Digits.format(money)).doubleValue();
        } catch (Throwable e) {
            return money;
        }
    }

    /**
     * Left-pads the five-decimal text with spaces up to digits characters; longer text is returned
     * whole. For example, 1.5 with digits 10 gives three spaces before "1,50000".
     */
    static public String formatMoney(double money, int digits)
    {
        String s = moneyFmt5Digits.format(money);
        if (s.length() < digits)
        {
            StringBuffer sb = new StringBuffer(digits);
            for(int cnt = digits - s.length(); cnt > 0; cnt--)
                sb.append(' ');
            sb.append(s);
            s = sb.toString();
        }
        return s;
    }

    static public String formatValue(double value) {
        return moneyFmt2Digits.format(value);
    }

    /**
     * Like formatMoney with a width, but with two decimals. A tiny negative such as -0.001 would
     * print "-0,00" and is shown as "0,00".
     */
    static public String formatValue(double value, int digits) {
        String v = formatValue(value);

        if (v.equals("-0,00"))
            v = "0,00";

        if (v.length() < digits) {
            StringBuffer sb = new StringBuffer(digits);
            for(int cnt = digits - v.length(); cnt > 0; cnt--)
                sb.append(' ');
            sb.append(v);
            v = sb.toString();
        }
        return v;
    }

    public void addStringField(String field, int length)
    {
        addField(field, length, LEFT_ALIGNMENT);
    }

    public void newLine()
    {
        line = new StringBuffer(150);
    }

    /**
     * Pads field with spaces to fieldSize, putting the text first for left alignment or last for
     * right alignment, and truncates longer text to fieldSize. For example, "AB" at size 5,
     * left-aligned, appends "AB   " plus the separator space.
     */
    public void addField(String field, int fieldSize,short alignment)
    {
        String strfield;
        if (fieldSize > field.length())
        {
            int isize = field.length();
            StringBuffer sz = new StringBuffer(fieldSize);

            if (alignment == LEFT_ALIGNMENT)
                sz.append(field);
            for (; isize < fieldSize; isize++)
                sz.append(' ');

            if (alignment == RIGHT_ALIGNMENT)
                sz.append(field);

            strfield = sz.toString();
        }
        else
            strfield = field.substring(0,fieldSize);

        line.append(strfield);
        line.append(' ');
    }

    /**
     * For fieldSize above 1, fieldSize spaces go before the char when right-aligned or after it
     * when left-aligned, then the separator space is added.
     */
    public void addField(char charfield, int fieldSize,short alignment)
    {
        if (fieldSize > 1 && alignment == RIGHT_ALIGNMENT) // Coloca Brancos
            for (int i = 0; i < fieldSize; i++)
                line.append(' ');

        line.append(charfield);

        if (fieldSize > 1 && alignment == LEFT_ALIGNMENT) // Coloca Brancos
            for (int i = 0; i < fieldSize; i++)
                line.append(' ');

        line.append(' ');
    }

    public void addField(double field, int fieldSize,short alignment, short type)
    {
        if (type == MONEY)
            addField(moneyFmt5Digits.format(field), fieldSize, alignment);
        else if (type == VALUE)
            addField(moneyFmt2Digits.format(field), fieldSize, alignment);
        else
            addField(quantityFormatter.format(field), fieldSize, alignment);
    }

    public void addMoneyField(double field, int fieldSize)
    {
        addField(field, fieldSize, RIGHT_ALIGNMENT, MONEY);
    }

    public void addValueField(double field, int fieldSize)
    {
        addField(field, fieldSize, RIGHT_ALIGNMENT, VALUE);
    }

    public void addQuantityField(double field, int fieldSize)
    {
        addField(field, fieldSize, RIGHT_ALIGNMENT, QUANTITY);
    }

    public void addField(long field, int fieldSize,short alignment)
    {
        addField(String.valueOf(field),fieldSize, alignment);
    }

    public String getLine(){return line.toString();}

    /**
     * Returns the built line and starts an empty buffer for the next one.
     */
    public String getLineAndClear()
    {
        String retVal = line.toString();
        line = new StringBuffer(200);
        return retVal;
    }

    /**
     * Parses pt-BR text such as "1.234,5" into 1234.5. Text that cannot be parsed from its first
     * character returns 0.0.
     */
    static public double parseDouble(String value)
    {
        try
        {

            return moneyFmt5Digits.parse(value).doubleValue();

        }
        catch (ParseException e)
        {
            return 0.0;
        }
    }

    /**
     * A null value becomes an empty string and the value is trimmed. Only a 10-character result is
     * passed through the phone mask; any other length is returned as is.
     */
    public static String formataTelefone(String txtLimpo) {
        if(txtLimpo == null){
            txtLimpo = "";
        }

        txtLimpo = txtLimpo.trim();

        if(txtLimpo.length() == 10){
            while (txtLimpo.length() < 10) {
                txtLimpo = "0"+txtLimpo;
            }
            txtLimpo = LineFormatter.formatar(txtLimpo, "(##)####-####");
        }

        return txtLimpo;
    }

    /**
     * Keeps only the digits of texto and fills the mask from right to left.
     */
    public static String formatar(String texto, String mascara) {
        int i = 0, j = 0;
        String txtFinal = "";

        String txtSoNumero = "";
        for(int h=0; h< texto.length(); h++) {
            char c = texto.charAt(h);
            if(Character.isDigit(c)){
                txtSoNumero += c;
            }
        }

        // Walks back from the end of the mask, letting each '#' consume one digit, until either
        // the mask or the digits run out.
        for(i = mascara.length(), j = txtSoNumero.length(); i>0 && j>0; ) {
            if(mascara.charAt(--i) == '#') {
                j--;
            }
        }

        // Emits from where the walk stopped, so mask characters left of it are dropped, and when
        // digits outnumber the '#' marks the leftmost digits are skipped. For example, "33334444"
        // with "(##)####-####" gives "3333-4444".
        while(i < mascara.length()) {
            if(mascara.charAt(i) == '#') {
                txtFinal += txtSoNumero.charAt(j++);
            } else {
                txtFinal += mascara.charAt(i);
            }
            i++;
        }
        return txtFinal;
    }

    /**
     * Uses the default locale's symbols with thousands grouping and exactly two decimals.
     */
    public static String formatDecimal(Double val){
        DecimalFormat df = new DecimalFormat("###,###,##0.00");
        return df.format(val);
    }

    /**
     * Right-aligns value by first appending spaces up to tamanho; a longer value is appended
     * whole, with no truncation.
     */
    public static void alinhandoDireita(StringBuilder sb, String value, int tamanho) {
        int tamanhoPlus = tamanho - value.length();

        for(int i=0; i< tamanhoPlus ; i++){
            sb.append(' ');
        }

        sb.append(value);
    }
}
