/*
 * Sets prefs and scannerUtils on a ScannerActivityBase. The same two assignments, with the same
 * setter names, also exist for CropActivity and ScanModeDialogFragment.
 */
package com.ralmetia.scanner.controllers;

import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.scanner.utils.ScannerUtils;

public final class ScannerSessionInjector {
    public static void setData(ScannerActivityBase instance, AppPreferences proxy) {
        instance.prefs = proxy;
    }

    public static void setScannerUtils(ScannerActivityBase instance, ScannerUtils proxy) {
        instance.scannerUtils = proxy;
    }
}
