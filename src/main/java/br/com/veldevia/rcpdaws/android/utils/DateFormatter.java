/*
 * Converts between Date objects and three text forms: compact yyyyMMdd, display dd/MM/yyyy
 * (optionally with HH:mm) and database yyyy-MM-dd (optionally with HH:mm:ss). Every method uses
 * one of five static SimpleDateFormat instances shared by all callers. Apart from inverted,
 * failures are caught: parse methods then return null, and format or conversion methods return an
 * empty string.
 */
package br.com.veldevia.rcpdaws.android.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

	private static SimpleDateFormat frmInverted  = new SimpleDateFormat("yyyyMMdd");
	private static SimpleDateFormat frmNormal    = new SimpleDateFormat("dd/MM/yyyy");
	private static SimpleDateFormat frmDataHora   = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	private static SimpleDateFormat frmInvertDateHour = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat frmInvertDate     = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Gives the same output as formatInverted but has no catch, so an exception from format, for
	 * instance on null, reaches the caller.
	 */
	public static String inverted(Date data)
	{
		return frmInverted.format(data);
	}



	/**
	 * SimpleDateFormat.parse reads only the leading text it needs, so a full yyyy-MM-dd HH:mm:ss
	 * value parses here with its time dropped.
	 */
	public static Date parseInvertedDate(String data) {
        try{
            return frmInvertDate.parse(data);
        }catch(Throwable t){
            return null;
        }
    }

    public static String formatInvertedString(Date data){
        try{
            return frmInvertDate.format(data);
        }catch(Throwable t){
            return "";
        }
    }

	/**
	 * Reformats yyyyMMdd text as dd/MM/yyyy. It is the only string-to-string converter here that
	 * logs its failure before returning an empty string.
	 */
	public static String invertedToNormal(String data) {
        try{
			Date dt = frmInverted.parse(data);
			return frmNormal.format(dt);
        }catch(Throwable t){
			Log.i("TESTE", "ERRO invertedToNormal: " + t.getMessage());
            return "";
        }
    }


    /**
     * Turns dd/MM/yyyy text into yyyy-MM-dd, the form that parseInvertedDate reads back.
     */
    public static String invertedDate(String data) {
        try{
            Date dt = frmNormal.parse(data);
            return frmInvertDate.format(dt);
        }catch(Throwable t){
            return "";
        }
    }


	public static String normalToInverted(String data){
        try{
			return frmInverted.format(frmNormal.parse(data));
        }catch(Throwable t){
            return "";
        }
	}

	public static String formatNormal(Date data) {
        try{
           return frmNormal.format(data);    
        }catch(Throwable t){
            return "";
        }
        
	}

	public static Date parseNormal(String data) {
        try{
          return frmNormal.parse(data);    
        }catch(Throwable t){
            return null;
        }
	}
	
	public static String formatInverted(Date data){
		try{
			return frmInverted.format(data);
        }catch(Throwable t){
            return "";
        }
	}

	public static Date parseInverted(String data) {
        try{
            return frmInverted.parse(data);
        }catch(Throwable t){
            return null;
        }
	}
	
	
	public static String formatDataHora(Date data){
		try{
			return frmDataHora.format(data);
        }catch(Throwable t){
            return "";
        }
	}



 public static String formatDateHourDB(Date data) {
     try{
         return frmInvertDateHour.format(data);
     }catch(Throwable t){
         Log.e("RCPD", "Erro converter data: " + t.getMessage());
         return "";
     }
 }
   

    public static Date parseInvertedDateDB(String data){
        try{
            return frmInvertDateHour.parse(data);
        }catch(Throwable t){
            return null;
        }
    }
   
   
}
