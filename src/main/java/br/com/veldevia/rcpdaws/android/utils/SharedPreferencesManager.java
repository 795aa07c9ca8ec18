/*
 * Reads and writes single string, boolean and long values in the private "AppPrefs" preferences
 * file through static helpers, and defines the key names used with them. Every call fetches the
 * preferences from the given Context again, so any Context of the app works and no setup call is
 * needed. The private constructor keeps the class from being instantiated.
 */
package br.com.veldevia.rcpdaws.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {

    public static final String KEY_USER_NAME = "userKey";
    public static final String KEY_CPF_CNPJ = "cpfCnpjKey";
    public static final String KEY_USER_PASSWORD = "passwordKey";
    public static final String KEY_VENDEDOR_NAME = "vendedorKey";
    public static final String KEY_ATUALIZA_BD = "atualizaBDKey";
    public static final String KEY_LAST_SYNC = "last_sync";
    public static final String KEY_INSERE_LOGIN = "insereLoginKey";

    public static final String KEY_VERSION_APP = "versionApp";

    /**
     * Application preferences
     */
    public final static String KEY_APP_PREFERENCES = "AppPrefs";

    /**
     * Overwritten on every call and shared by all threads; later calls never rely on what they
     * hold.
     */
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor editor;

    private SharedPreferencesManager() {
    }

    public static void saveStringPreference(Context context, String key, String value) {
        mSharedPreferences = context.getSharedPreferences(KEY_APP_PREFERENCES, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks the calling thread until the value is stored, so
        // a read right after a save sees it.
        editor.commit();
    }

    public static void saveBooleanPreference(Context context, String key, Boolean value) {
        mSharedPreferences = context.getSharedPreferences(KEY_APP_PREFERENCES, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void saveLongPreference(Context context, String key, long value) {
        mSharedPreferences = context.getSharedPreferences(KEY_APP_PREFERENCES, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static String getStringPreference(Context context, String key) {
        mSharedPreferences = context.getSharedPreferences(KEY_APP_PREFERENCES, Context.MODE_PRIVATE);
        // A missing key yields an empty string.
        return mSharedPreferences.getString(key, "");
    }

    public static Boolean getBooleanPreference(Context context, String key) {
        mSharedPreferences = context.getSharedPreferences(KEY_APP_PREFERENCES, Context.MODE_PRIVATE);
        // A missing key yields false.
        return mSharedPreferences.getBoolean(key, false);
    }

    public static long getLongPreference(Context context, String key) {
        mSharedPreferences = context.getSharedPreferences(KEY_APP_PREFERENCES, Context.MODE_PRIVATE);
        // A missing key yields -1, so a stored -1 cannot be told apart from no value.
        return mSharedPreferences.getLong(key, -1);
    }
}
