/*
 * Sends a scanned document to the server as a multipart request, either as one decrypted PDF or as
 * decrypted page images, then marks the document as sent and stores it. upload picks the PDF route
 * when the document has an external path. Otherwise it waits for pending page saves, loads the
 * pages and uploads them. Each route checks for an assignment id first, then for replacing, then
 * falls back to a plain loan upload, and only the last two attach a JSON metadata part. Cleanup
 * runs on success and on error, with a flag set on error, and results are delivered on the Android
 * main thread.
 */
package com.ralmetia.scanner.utils

import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.docs.DocUploadRequest
import com.ralmetia.docs.Document
import com.ralmetia.loans.client.store.EncryptedImageStore
import com.ralmetia.api.ApiServices
import com.ralmetia.network.util.debug
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody

class DocumentUploader @Inject constructor(
    private val prefs: AppPreferences,
    private val sessionStorage: SessionStorage,
    private val cryptoUtils: EncryptedImageStore,
    private val scannerUtils: ScannerUtils,
    private val serviceProvider: ApiServices,
    private val userPermissions: PermissionChecker
) {

    companion object {
        private val logTag = DocumentUploader::class.java.simpleName
        private val IMAGE_MEDIA_TYPE: MediaType? = "image/jpeg".toMediaTypeOrNull()
        private val PDF_MEDIA_TYPE: MediaType? = "application/pdf".toMediaTypeOrNull()
    }

    private val httpClient = OkHttpClient.Builder().apply {
        connectTimeout(240, TimeUnit.SECONDS)
        writeTimeout(240, TimeUnit.SECONDS)
        readTimeout(240, TimeUnit.SECONDS)
    }.build()

    /**
     * Locale.US keeps the digits ASCII whatever the device locale is, and the Z pattern adds a
     * numeric offset such as "+0000" in the device's time zone at construction.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).apply { timeZone = Calendar.getInstance().timeZone }

    /**
     * The match is case-sensitive: ("Scan", "jpg") gives "Scan.jpg", "Scan.pdf" stays as it is,
     * and "Scan.PDF" becomes "Scan.PDF.pdf".
     */
    private fun addFileExtension(name: String, ext: String = "pdf"): String = if (!name.endsWith(".$ext")) "$name.$ext" else name

    private fun buildMetadataPart(docData: Document): MultipartBody.Part {
        val requestBody = DocUploadRequest.build(
            prefs.deviceId,
            docData.docName,
            dateFormat.format(Calendar.getInstance().time),
            docData.loanGuid,
            docData.loanAppGuid,
            docData.contact,
            sessionStorage.getString("token") ?: "",
            docData.loanDocFolderGuid,
            docData.loanDocGuid
        )
            .toJsonString()
        // The metadata travels as a form field named "body", and a missing session token is sent
        // as an empty string.
        return MultipartBody.Part.createFormData("body", requestBody)
    }

    private fun uploadPages(requestId: String, docData: Document): Completable {
        // Waiting first means pages still being written are on disk before the query reads them.
        return scannerUtils.waitForSaveToFinish()
            .andThen(scannerUtils.findPagesByDocId(docData.docId))
            .debug(logTag, "FOUND PAGES")
            .flatMapCompletable { list ->
                // Convert pages to multipart and send up
                val images = list.mapIndexedNotNull { idx, it ->
                    val imgPath = it.getFilePath(5)

                    // Decrypt image file
                    if (cryptoUtils.decryptFile(imgPath)) {
                        val file = File(imgPath)
                        // For page index 0 this gives "file0" with an assignment, "image_0" with
                        // no loan guid for a non-app user, and one-based "file1" otherwise; pages
                        // that fail decryption are dropped, so the numbering can skip.
                        val keyName = when {
                            docData.hasAssignmentId() -> "file$idx"
                            docData.loanGuid == null && !userPermissions.isAppUser -> "image_$idx"
                            else -> "file${idx + 1}"
                        }

                        // Every page gets the document name with that page file's own extension,
                        // for example "Scan.jpg", so pages differ only by key, and each is
                        // declared image/jpeg.
                        MultipartBody.Part.createFormData(keyName, addFileExtension(docData.docName, file.extension), file.asRequestBody(IMAGE_MEDIA_TYPE))
                    } else null
                }
                when {
                    // The assignment check comes first, so a replacing document with an assignment
                    // id still goes to the disclosure upload; the images list may be empty if no
                    // page decrypted.
                    !docData.assignmentId.isNullOrBlank() -> serviceProvider.snLongService.uploadDisclosureImages(requestId, docData.assignmentId!!, images)
                    docData.isReplacing -> serviceProvider.snLongService.replaceImages(requestId, images, buildMetadataPart(docData))
                    else -> serviceProvider.snLongService.uploadImages(requestId, images, buildMetadataPart(docData))
                }
            }
    }

    private fun uploadPdf(requestId: String, docData: Document): Completable {
        // If decryptFile fails, the upload ends with an error and nothing is sent. A null external
        // path becomes File(""), and the upload then tries to send that path.
        val completable = File(docData.externalPath ?: "").apply {
            // Because apply is inline, this return leaves uploadPdf itself, so no part or request
            // is built.
            if (!this@DocumentUploader.cryptoUtils.decryptFile(this.path)) return Completable.error(IllegalStateException("PDF decryption failed"))
        }.let {
            // The fallback name already ends in ".pdf", so addFileExtension leaves it unchanged.
            val name = if (docData.docName.isBlank()) "UnknownDocument.pdf" else docData.docName
            val requestBody = it.asRequestBody(PDF_MEDIA_TYPE)
            // These keys differ from the page route's: a single part, unnumbered for assignments.
            val keyName = when {
                !docData.assignmentId.isNullOrBlank() -> "file"
                docData.isReplacing -> "image_file"
                else -> "file1"
            }
            val part = MultipartBody.Part.createFormData(keyName, addFileExtension(name), requestBody)
            when {
                !docData.assignmentId.isNullOrBlank() -> serviceProvider.snLongService.uploadAssignmentDoc(requestId, docData.assignmentId!!, part)
                docData.isReplacing -> serviceProvider.snLongService.replaceLoanDoc(requestId, part, buildMetadataPart(docData))
                else -> serviceProvider.snLongService.uploadLoanDoc(requestId, part, buildMetadataPart(docData))
            }
        }
        return completable
    }

    /** Same as upload. */
    fun send(requestID: String, docData: Document): Completable = upload(requestID, docData)

    /**
     * Uploads the document's PDF or its scanned pages, then marks it as sent and saves it.
     */
    fun upload(requestID: String, docData: Document): Completable {
        // Cleanup is passed true only when the upload or the database write fails.
        return (if (docData.hasExternalPath()) uploadPdf(requestID, docData) else uploadPages(requestID, docData))
            .debug(logTag, "UPLOAD COMPLETE")
            .andThen(Single.just(docData)
                .flatMap {
                    // The document is marked sent only after the upload completes, and then it is
                    // saved with that state.
                    docData.markSent()
                    scannerUtils.upsertDocData(docData)
                }
                .flatMapCompletable { Completable.complete() })
            .debug(logTag, "UPDATED DB")
            .doOnError { scannerUtils.cleanup(docData, true) }
            .doOnComplete { scannerUtils.cleanup(docData) }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
