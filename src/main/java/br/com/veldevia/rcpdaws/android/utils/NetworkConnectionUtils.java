/*
 * Tells whether the device is online by delegating to AndroidUtils.Network.haveConnection.
 */
package br.com.veldevia.rcpdaws.android.utils;

import android.content.Context;

public class NetworkConnectionUtils {

	/**
	 * True when any of the device's networks is connected.
	 */
	public static boolean isOnline(Context context) {
		return AndroidUtils.Network.haveConnection(context);
	}
}
