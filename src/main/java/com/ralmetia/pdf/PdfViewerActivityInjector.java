/*
 * Static setters that put a PasscodeUtils into a PdfViewerActivity's authUtils field and a
 * PdfRepository into its pdfUtils field.
 */
package com.ralmetia.pdf;

import com.ralmetia.auth.utils.PasscodeUtils;

public final class PdfViewerActivityInjector {
  public static void setPdfSettings(PdfViewerActivity instance, PasscodeUtils pdfSettings) {
    instance.authUtils = pdfSettings;
  }

  public static void setPdfPresenter(PdfViewerActivity instance, PdfRepository pdfPresenter) {
    instance.pdfUtils = pdfPresenter;
  }
}
