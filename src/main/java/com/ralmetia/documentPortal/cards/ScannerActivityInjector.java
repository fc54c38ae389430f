/*
 * Writes a DocumentUploader into scanTransporter and a ScannerUtils into scannerUtils of a
 * DocumentPortalViewModel, mirroring field for field what ScannerInjector does for
 * BorrowerDashboardViewModel. Each setter works alone and overwrites any earlier value.
 */
package com.ralmetia.documentPortal.cards;

import com.ralmetia.scanner.utils.DocumentUploader;
import com.ralmetia.scanner.utils.ScannerUtils;

public final class ScannerActivityInjector {
    public static void setScanResultHandler(DocumentPortalViewModel documentPortalViewModel,
                                            DocumentUploader scanTransporter) {
        documentPortalViewModel.scanTransporter = scanTransporter;
    }

    public static void setScannerUtils(DocumentPortalViewModel documentPortalViewModel,
                                       ScannerUtils scannerUtils) {
        documentPortalViewModel.scannerUtils = scannerUtils;
    }
}
