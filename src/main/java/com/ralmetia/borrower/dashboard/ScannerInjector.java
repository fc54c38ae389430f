/*
 * Writes a DocumentUploader into scanTransporter and a ScannerUtils into scannerUtils of a
 * BorrowerDashboardViewModel. The two setters are independent, so neither order nor pairing is
 * enforced, and each call overwrites the earlier value unchecked.
 */
package com.ralmetia.borrower.dashboard;

import com.ralmetia.scanner.utils.DocumentUploader;
import com.ralmetia.scanner.utils.ScannerUtils;

public final class ScannerInjector {
    public static void setScanResultHandler(BorrowerDashboardViewModel borrowerDashboardViewModel,
                                            DocumentUploader scanTransporter) {
        borrowerDashboardViewModel.scanTransporter = scanTransporter;
    }

    public static void setScannerUtils(BorrowerDashboardViewModel borrowerDashboardViewModel,
                                       ScannerUtils scannerUtils) {
        borrowerDashboardViewModel.scannerUtils = scannerUtils;
    }
}
