/*
 * Both arguments are ignored here.
 */
package com.splunk.mint;

import android.content.Context;

/**
 * Stand-in for Splunk Mint's crash reporting, which no registry here serves.
 * It reports nothing: the app's calls only need to run.
 */
public final class Mint {

    private Mint() {
    }

    /** Would start a crash-reporting session; here it does nothing. */
    public static void initAndStartSession(Context context, String apiKey) {
    }
}
