/*
 * Fills a ScanModeDialogFragment's prefs and scannerUtils fields from the given AppPreferences and
 * ScannerUtils; each setter is independent and overwrites any earlier value.
 */
package com.ralmetia.scanner.controllers;

import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.scanner.utils.ScannerUtils;

public final class ScannerStateInjector {
    public static void setData(ScanModeDialogFragment instance, AppPreferences proxy) {
        instance.prefs = proxy;
    }

    public static void setScannerUtils(ScanModeDialogFragment instance, ScannerUtils proxy) {
        instance.scannerUtils = proxy;
    }
}
