/*
 * Assigns an AppPreferences to a ScannerTipsActivity's prefs field, replacing any earlier value.
 */
package com.ralmetia.scanner.controllers;

import com.ralmetia.core.data.AppPreferences;

public final class ScannerTipsInjector {
    public static void setData(ScannerTipsActivity instance, AppPreferences proxy) {
        instance.prefs = proxy;
    }
}
