// Stand-in for PdfiumAndroid's com.shockwave.pdfium.PdfDocument, for running on the JVM under
// Robolectric: holds the document loaded by Apache PDFBox instead of a native Pdfium handle.
package com.shockwave.pdfium

import android.os.ParcelFileDescriptor
import org.apache.pdfbox.pdmodel.PDDocument

/** One open PDF document, made by [PdfiumCore.newDocument] and freed by [PdfiumCore.closeDocument]. */
class PdfDocument internal constructor(
    internal val document: PDDocument,
    internal val parcelFileDescriptor: ParcelFileDescriptor?
) {
    /** Pages opened so far (index → handle). */
    internal val openedPages = mutableMapOf<Int, Long>()

    fun hasPage(index: Int): Boolean = openedPages.containsKey(index)
}
