/*
 * Fills a CropActivity's prefs and scannerUtils fields with the given AppPreferences and
 * ScannerUtils; the two setters are independent and may run in either order.
 */
package com.ralmetia.scanner.controllers;

import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.scanner.utils.ScannerUtils;

public final class CropInjector {
    public static void setData(CropActivity instance, AppPreferences proxy) {
        instance.prefs = proxy;
    }

    public static void setScannerUtils(CropActivity instance, ScannerUtils proxy) {
        instance.scannerUtils = proxy;
    }
}
