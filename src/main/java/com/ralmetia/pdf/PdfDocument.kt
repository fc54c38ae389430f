/*
 * Presents Pdfium behind a small abstract document and page API. open builds a Pdfium-backed
 * document from a file. openPage loads a page by index into the shared PdfiumCore, and that page's
 * size and rendering calls pass the same core and native document handle back to the library.
 * usePage holds the document's monitor across opening, using and closing a page, so concurrent
 * callers take turns in the library. Page close does nothing, so only closing the document reaches
 * the library.
 */
package com.ralmetia.pdf

import android.content.Context
import android.graphics.Bitmap
import android.os.ParcelFileDescriptor

import com.shockwave.pdfium.PdfiumCore
import java.io.File
import timber.log.Timber

abstract class PdfDocument {

    companion object Factory {
        fun open(
            context: Context,
            file: File
        ): PdfDocument {
            return PdfiumDocument(context, file)
        }
    }

    private class PdfiumDocument(context: Context, file: File) : PdfDocument() {
        private val pdfiumCore: PdfiumCore
        private val document: com.shockwave.pdfium.PdfDocument

        init {
            Timber.i("Using Pdfium for document rendering")
            pdfiumCore = PdfiumCore(context)
            val fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            // If Pdfium cannot open the file, the descriptor is closed before the error is
            // rethrown. On success it is left open for the document to use.
            document = try {
                pdfiumCore.newDocument(fd)
            } catch (t: Throwable) {
                fd.close()
                throw t
            }
        }

        override fun close() {
            pdfiumCore.closeDocument(document)
        }

        override val pageCount: Int
            get() = pdfiumCore.getPageCount(document)

        override fun openPage(index: Int): PdfPage {
            return PdfiumPage(pdfiumCore, document, index)
        }

        private class PdfiumPage(
            private val pdfiumCore: PdfiumCore,
            private val document: com.shockwave.pdfium.PdfDocument,
            private val pageIndex: Int
        ) : PdfPage() {
            init {
                // This loads the page into the shared core before any size or render call for this
                // index.
                pdfiumCore.openPage(document, pageIndex)
            }

            override val width: Int
                get() = pdfiumCore.getPageWidth(document, pageIndex)

            override val height: Int
                get() = pdfiumCore.getPageHeight(document, pageIndex)

            override fun renderTo(bitmap: Bitmap) {
                // The destination rectangle starts at (0,0) and spans the whole bitmap, so the
                // page is drawn to fill the bitmap's size.
                pdfiumCore.renderPageBitmap(document, bitmap, pageIndex, 0, 0, bitmap.width, bitmap.height)
            }

            override fun close() {
                // NO OP
            }
        }
    }

    abstract fun close()

    abstract val pageCount: Int

    abstract fun openPage(index: Int): PdfPage

    /**
     * Locking on the document means one caller's open, lambda and close sequence finishes before
     * another starts.
     */
    fun usePage(pageIndex: Int, lambda: (page: PdfPage) -> Unit) {
        // Prevent race-condition errors from access to underlying library (e.g. Pdfium)
        synchronized(this) {
            val page = openPage(pageIndex)
            lambda(page)
            page.close()
        }
    }

    abstract class PdfPage {
        abstract val width: Int
        abstract val height: Int

        abstract fun close()

        abstract fun renderTo(bitmap: Bitmap)
    }
}
