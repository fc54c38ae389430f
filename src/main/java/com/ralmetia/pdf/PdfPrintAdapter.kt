/*
 * Feeds an already-downloaded PDF file to the Android print framework. onLayout reports the
 * document name, a document content type and the page count given at construction. onWrite copies
 * the file at fileName byte for byte into the destination the framework supplies. Both run their
 * work as RxSchedulers singles and send success and failure back to the framework callbacks
 * through the private result and error helpers. When printing ends, onFinish hands control back to
 * the caller through activityCallback.
 */
package com.ralmetia.pdf

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import com.ralmetia.loans.client.store.RxSchedulers
import io.reactivex.SingleEmitter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class PdfPrintAdapter (
    private val context: Context,
    private val fileName: String,
    val docName: String,
    private val pageCount: Int,
    private val activityCallback: () -> Unit
) : PrintDocumentAdapter() {
    private inner class LayoutInfoSource(
        private val signal: CancellationSignal?,
        private val callback: LayoutResultCallback?
    ): (SingleEmitter<PrintDocumentInfo>) -> Unit {
        override fun invoke(it: SingleEmitter<PrintDocumentInfo>) {
            emitDocumentInfo(it)
        }

        fun emitDocumentInfo(emitter: SingleEmitter<PrintDocumentInfo>) {
            // If the framework cancelled layout, only the cancel callback runs and the emitter
            // gets no value, so onLayoutResult is not reached for this pass.
            if(signal?.isCanceled == true) {

                callback?.onLayoutCancelled()
            } else {
                val info = PrintDocumentInfo.Builder(docName)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(pageCount)
                    .build()

                emitter.onSuccess(info)
            }
        }
    }

    private fun onLayoutResult(
        callback: LayoutResultCallback?,
        newAttributes: PrintAttributes?,
        oldAttributes: PrintAttributes?,
        info: PrintDocumentInfo
    ) {
        // The changed flag is true unless both attribute sets are equal, so a first layout with
        // oldAttributes null and a call with null newAttributes both report a change.
        callback?.onLayoutFinished(info, newAttributes?.equals(oldAttributes) != true)
    }

    private fun onLayoutError(
        callback: LayoutResultCallback?,
        e: Throwable
    ) {
        e.printStackTrace()
        callback?.onLayoutFailed(e.message)
    }

    private fun onWriteResult(
        callback: WriteResultCallback?,
        isCanceled: Boolean
    ) {
        // The whole file is always written, so a finished write reports ALL_PAGES whatever page
        // ranges were requested.
        if (isCanceled)
            callback?.onWriteCancelled()
        else
           callback?.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
    }

    private fun onWriteError(
        callback: WriteResultCallback?,
        e: Throwable
    ) {
        e.printStackTrace()
        callback?.onWriteFailed(e.message)
    }

    override fun onFinish() {
        super.onFinish()
        activityCallback()
    }

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes?,
        signal: CancellationSignal?,
        callback: LayoutResultCallback?,
        metadata: Bundle?
    ) {
        RxSchedulers.instance.createSingle(LayoutInfoSource(signal, callback))
            .subscribe(
                { onLayoutResult(callback, newAttributes, oldAttributes, it) },
                { onLayoutError(callback, it) })
    }

    override fun onWrite(
        pages: Array<out PageRange>?,
        destination: ParcelFileDescriptor?,
        signal: CancellationSignal?,
        callback: WriteResultCallback?
    ) {
        RxSchedulers.instance.createSingle<Boolean> {
            FileInputStream(File(fileName)).use { input ->
                FileOutputStream(destination?.fileDescriptor).use { output ->
                    val buf = ByteArray(16384)
                    var n = input.read(buf)
                    // Copies in 16 KiB chunks until read returns -1 at end of file or the signal
                    // is cancelled; a cancel leaves a partial copy in the destination and makes
                    // the single emit true.
                    while (n >= 0 && signal?.isCanceled != true) {
                        output.write(buf, 0, n)
                        n = input.read(buf)
                    }
                    it.onSuccess(signal?.isCanceled ?: false)
                }
            }
        }.subscribe(
            { onWriteResult(callback, it) }
            ,{ onWriteError(callback, it) })
    }
}
