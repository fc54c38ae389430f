// Bridges the R8-shortened names that the decompiled code uses to PdfiumAndroid's real API.
package com.shockwave.pdfium

/** closeDocument(doc) */
fun PdfiumCore.a(doc: PdfDocument) = closeDocument(doc)
/** getPageCount(doc) */
fun PdfiumCore.c(doc: PdfDocument): Int = getPageCount(doc)
/** getPageWidth(doc, index) */
fun PdfiumCore.d(doc: PdfDocument, index: Int): Int = getPageWidth(doc, index)
/** getPageHeight(doc, index) */
fun PdfiumCore.e(doc: PdfDocument, index: Int): Int = getPageHeight(doc, index)
/** openPage(doc, index) */
fun PdfiumCore.h(doc: PdfDocument, index: Int): Long = openPage(doc, index)
