// Stand-in for PdfiumAndroid's com.shockwave.pdfium.PdfiumCore, for running on the JVM under
// Robolectric: Pdfium's Android-only natives are replaced by Apache PDFBox, which renders each page
// to a java.awt BufferedImage whose pixels are copied into the android.graphics.Bitmap.
package com.shockwave.pdfium

import android.content.Context
import android.graphics.Bitmap
import android.os.ParcelFileDescriptor
import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.IOException
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer

/** Opens PDF documents and renders their pages into bitmaps. */
class PdfiumCore(context: Context) {
    /** The screen's dots per inch: page sizes in pixels are their sizes in points (1/72 in) at this density. */
    private val densityDpi = context.resources.displayMetrics.densityDpi

    /** Reads the whole document from [fd], which stays open until [closeDocument]. */
    @Throws(IOException::class)
    fun newDocument(fd: ParcelFileDescriptor): PdfDocument {
        val input = ParcelFileDescriptor.AutoCloseInputStream(fd)
        val bytes = try {
            input.readBytes()
        } catch (e: IOException) {
            input.close()
            throw e
        }
        return PdfDocument(PDDocument.load(bytes), fd)
    }

    fun getPageCount(doc: PdfDocument): Int = doc.document.numberOfPages

    /** Opens page [pageIndex] (checked against the page count) and returns its handle. */
    fun openPage(doc: PdfDocument, pageIndex: Int): Long = synchronized(doc) {
        doc.openedPages.getOrPut(pageIndex) {
            doc.document.getPage(pageIndex)
            pageIndex.toLong()
        }
    }

    /** Width of an opened page in pixels at the screen's density. */
    fun getPageWidth(doc: PdfDocument, index: Int): Int = toPixels(pageBox(doc, index).width)

    /** Height of an opened page in pixels at the screen's density. */
    fun getPageHeight(doc: PdfDocument, index: Int): Int = toPixels(pageBox(doc, index).height)

    /**
     * Draws page [pageIndex] into [bitmap], scaled to [drawSizeX] by [drawSizeY] pixels with its
     * top-left corner at ([startX], [startY]). The page is drawn on white.
     */
    fun renderPageBitmap(
        doc: PdfDocument,
        bitmap: Bitmap,
        pageIndex: Int,
        startX: Int,
        startY: Int,
        drawSizeX: Int,
        drawSizeY: Int
    ) {
        val box = pageBox(doc, pageIndex)
        val image = BufferedImage(drawSizeX, drawSizeY, BufferedImage.TYPE_INT_ARGB)
        val graphics = image.createGraphics()
        try {
            graphics.background = Color.WHITE
            graphics.clearRect(0, 0, drawSizeX, drawSizeY)
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            synchronized(doc) {
                PDFRenderer(doc.document).renderPageToGraphics(
                    pageIndex, graphics, drawSizeX / box.width, drawSizeY / box.height
                )
            }
        } finally {
            graphics.dispose()
        }
        // Only the part that falls inside the bitmap is copied.
        val left = maxOf(startX, 0)
        val top = maxOf(startY, 0)
        val right = minOf(startX + drawSizeX, bitmap.width)
        val bottom = minOf(startY + drawSizeY, bitmap.height)
        if (right <= left || bottom <= top) return
        val width = right - left
        val height = bottom - top
        val pixels = image.getRGB(left - startX, top - startY, width, height, null, 0, width)
        bitmap.setPixels(pixels, 0, width, left, top, width, height)
    }

    /** Frees the document and closes the descriptor it was read from. */
    fun closeDocument(doc: PdfDocument) {
        synchronized(doc) {
            doc.openedPages.clear()
            doc.document.close()
            try {
                doc.parcelFileDescriptor?.close()
            } catch (e: RuntimeException) {
                // On a JVM started without --add-opens java.base/java.io, Robolectric cannot reach
                // into java.io.FileDescriptor to release the descriptor; it is left to the JVM.
            }
        }
    }

    /** The page's visible area, in points, turned by the page's rotation. */
    private fun pageBox(doc: PdfDocument, index: Int): PageSize {
        val page = doc.document.getPage(index)
        val box = page.cropBox
        return if (page.rotation % 180 != 0) PageSize(box.height, box.width) else PageSize(box.width, box.height)
    }

    private fun toPixels(points: Float): Int = (points * densityDpi / 72f).toInt()

    private class PageSize(val width: Float, val height: Float)
}
