/*
 * Assigns a ScannerUtils to a DocReviewActivity's scannerUtils field, replacing any earlier value.
 */
package com.ralmetia.scanner.controllers;

import com.ralmetia.scanner.utils.ScannerUtils;

public final class DocReviewInjector {
    public static void setScannerUtils(DocReviewActivity instance, ScannerUtils proxy) {
        instance.scannerUtils = proxy;
    }
}
