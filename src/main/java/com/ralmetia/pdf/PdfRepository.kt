/*
 * Downloads PDFs, names their local cache files, fetches their metadata and sends a letter by
 * email through a GraphQL mutation. getFile picks the directory and a hashed file name for a URL,
 * and download fills that file while streaming progress percentages from ProgressBus under a
 * per-request tag. The metadata call moves its stream to the main thread, and the email stream is
 * wrapped by applyDefaults.
 */
package com.ralmetia.pdf

import android.util.Base64
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.rx2.Rx2Apollo
import com.ralmetia.GlobalApplication
import com.ralmetia.api.ApiServices
import com.ralmetia.di.config.ProgressBus
import com.ralmetia.common.config.writeBodyToFile
import com.ralmetia.stats.StatsLogger
import com.ralmetia.common.util.applyDefaults
import com.ralmetia.loans.client.store.RxSchedulers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import app.filter.NotificationType
import unnamed.SendLetterEmailMutation
import io.reactivex.Maybe

class PdfRepository(
    private val application: GlobalApplication,
    private val logUtils: StatsLogger,
    private val snServiceProvider: ApiServices,
    private val progressStream: ProgressBus
) {

    /**
     * External storage is used when external is true, which getFile passes as its share flag;
     * mkdirs creates the directory if absent, and a null external directory is returned as is.
     */
    private fun getStorageDir(external: Boolean): File? {
        val file =
            if (!external) application.filesDir
            else application.getExternalFilesDir(null)

        file?.mkdirs()
        return file
    }

    private fun hashFileName(url: String): String {
        var hashFileName: String
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            val bytes = url.toByteArray(Charset.forName("US-ASCII"))
            digest.update(bytes, 0, url.length)
            // Base64 DEFAULT output wraps lines and ends with a newline, hence the strip; a
            // 32-byte SHA-256 digest gives 44 characters with one '=' of padding, leaving 43 after
            // the steps below.
            val encoded = Base64.encode(digest.digest(), 0).toString(Charsets.UTF_8)
                .replace("\n".toRegex(), "")
            val equalses = encoded.replace("=".toRegex(), "")
            // Swapping '/' for '_' and '+' for '-' keeps the text usable as a file name, so 43
            // characters plus ".pdf" make a 47-character name.
            val slashes = equalses.replace("/".toRegex(), "_")
            val pluses = slashes.replace("\\+".toRegex(), "-")
            hashFileName = "$pluses.pdf"
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            logUtils.logError(e)
            // Without SHA-256, every URL maps to this one shared name.
            hashFileName = "tempFile.pdf"
        }

        return hashFileName
    }

    fun download(pdfUrl: String, destination: File): Observable<Int> {
        val obs =
            if(destination.exists()) Observable.just(100)
            else RxSchedulers.instance.createObservable<Int> { sub ->
                val requestId = System.currentTimeMillis().toString()
                val streamListener = progressStream.observeTag(requestId).subscribe {
                    sub.onNext(it.percent)
                }

                try {
                    val response = snServiceProvider.snService.downloadFile(pdfUrl, requestId).execute()
                    response.writeBodyToFile(destination)
                } catch (e: Exception) {
                    // tryOnError does not deliver the error if the subscriber is already gone; the
                    // finally block then stops the progress listener and calls onComplete, which
                    // has no effect after an error.
                    sub.tryOnError(e)
                } finally {
                    streamListener.dispose()
                    sub.onComplete()
                }
            }

        return obs
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getFile(pdfUrl: String, share: Boolean): File {
        val storageDir = getStorageDir(share)
        val fileName = hashFileName(pdfUrl)

        return File(storageDir, fileName)
    }

    fun fetchMetaData(docUrl: String): Maybe<PdfMetaData> {
        return snServiceProvider.snService
            .getDocMetaData(docUrl).observeOn(AndroidSchedulers.mainThread())
    }

    private fun mapSendResult(it: Response<SendLetterEmailMutation.Data>): SendLetterResult {
        // A missing send_email result or success flag maps to InvalidResponse, and false carries
        // the server's error field into SendLetterError.
        return when(it.data?.send_email?.success) {
            null -> SendLetterResult.InvalidResponse
            true -> SendLetterResult.SendLetterSuccess
            false -> SendLetterResult.SendLetterError(it.data?.send_email?.error)
        }
    }

    fun sendEmail(
        loanDocGuid: String,
        emailType: NotificationType,
        loanGuid: String?,
        loanAppGuid: String?,
        email: String?
    ): Observable<SendLetterResult> {
        return Rx2Apollo.from(snServiceProvider.apolloService.mutate(
            SendLetterEmailMutation(
                loanDocGuid = loanDocGuid,
                emailType = emailType,
                loanGuid = Input.optional(loanGuid),
                loanAppGuid = Input.optional(loanAppGuid),
                email = Input.optional(email)
            )
        ))
            .map { mapSendResult(it) }
            .applyDefaults()
    }
}
