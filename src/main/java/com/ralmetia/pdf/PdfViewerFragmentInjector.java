/*
 * Assigns three dependencies into a PdfViewerFragmentNew: a LoanDocService into loanRequestUtils,
 * a PdfRepository into pdfUtils and an ApiServices into snServiceProvider. Each setter touches
 * only its own field, so they can run in any order.
 */
package com.ralmetia.pdf;

import com.ralmetia.api.ApiServices;
import com.ralmetia.loans.client.store.LoanDocService;

public final class PdfViewerFragmentInjector {
  public static void setViewState(PdfViewerFragmentNew instance, LoanDocService viewState) {
    instance.loanRequestUtils = viewState;
  }

  public static void setPresenter(PdfViewerFragmentNew instance, PdfRepository presenter) {
    instance.pdfUtils = presenter;
  }

  public static void setPdfConfig(PdfViewerFragmentNew instance, ApiServices pdfConfig) {
    instance.snServiceProvider = pdfConfig;
  }
}
