/*
 * Installs nothing and never throws, unlike the Play services version.
 */
package com.google.android.gms.security;

import android.content.Context;

/**
 * Stand-in for Google Play services' ProviderInstaller, which needs Play services on the device
 * (Robolectric's device has none). The platform's own security provider is kept as it is.
 */
public final class ProviderInstaller {

    private ProviderInstaller() {
    }

    /** Would update the device's security provider; here the platform's provider stays. */
    public static void installIfNeeded(Context context) {
    }
}
