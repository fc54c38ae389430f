/*
 * Assigns a ScannerUtils to a DocListActivity's scannerUtils field, replacing any earlier value.
 */
package com.ralmetia.scanner.controllers;

import com.ralmetia.scanner.utils.ScannerUtils;

public final class DocListInjector {
    public static void setScannerUtils(DocListActivity instance, ScannerUtils proxy) {
        instance.scannerUtils = proxy;
    }
}
