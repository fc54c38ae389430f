/*
 * Runs the document-scanning pipeline. It decodes camera bytes with OpenCV into a full-size colour
 * image and a small grey thumbnail, detects a page outline, deskews and denoises the crop, and
 * applies a filter. Every image is written through EncryptedImageStore under paths from
 * ScanPage.getFilePathForType, with rows kept in SavedDocsRepository and ScanRepository. It also
 * imports picked PDFs into the doc_scans directory and deletes document files. Work is returned as
 * RxJava Singles or Completables that run on io or computation threads and mostly deliver on the
 * main thread, while ScanPage caches processedMat and originalMat between calls and background
 * final-image saves are tracked per rowId.
 */
package com.ralmetia.scanner.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Pair
import android.webkit.MimeTypeMap
import com.ralmetia.GlobalApplication
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.isOne
import com.ralmetia.docs.Document
import com.ralmetia.docs.ScanPage
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.EncryptedImageStore
import com.ralmetia.loans.client.store.RxSchedulers
import com.ralmetia.scanner.utils.debug.OutlineDetector
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject
import java.io.File
import java.io.IOException
import okio.buffer
import okio.sink
import okio.source
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Point
import org.opencv.imgcodecs.Imgcodecs.IMREAD_COLOR
import org.opencv.imgcodecs.Imgcodecs.imdecode
import org.opencv.imgproc.Imgproc.COLOR_BGR2GRAY
import org.opencv.imgproc.Imgproc.COLOR_BGR2RGB
import org.opencv.imgproc.Imgproc.cvtColor
import org.opencv.imgproc.Imgproc.resize
import timber.log.Timber

/**
 * Holds the scan and document repositories plus the OpenCV helpers; methods hand Mats between Rx
 * steps, and the step that consumes a Mat last is the one that releases it.
 */
class ScannerUtils(
        openCVLoaderUtil: OpenCvLoader,
        private val documentDetector: OutlineDetector,
        private val documentFilter: ScanImageFilter,
        private val edgeDetectUtil: DocumentWarper,
        private val application: GlobalApplication,
        private val docsDatabase: SavedDocsRepository,
        private val scansDatabase: ScanRepository,
        private val logUtils: StatsLogger,
        private val cryptoUtils: EncryptedImageStore
) {
    companion object {}
    /**
     * Root for imported PDFs, getDocFilePath names and the temp-file sweep; built from the app's
     * internal filesDir, so the path is fixed for the lifetime of this object.
     */
    private val docsDirPath :String = "${application.filesDir}/data/doc_scans"
    /**
     * One running final-image save per scan rowId. It is read and written only inside
     * synchronized(saveJobs), so a new job and a finishing job never interleave.
     */
    private val saveJobs = mutableMapOf<Long, Disposable>()
    /**
     * Keeps only the most recent saving state: false while any job runs, true once the map
     * empties, and true before any job has started.
     */
    private val saveSubject = ReplaySubject.createWithSize<Boolean>(1).also { it.onNext(true) }
    /**
     * Runs at construction, after the field initialisers above, none of which touch OpenCV, so the
     * native library is loaded before any method here creates a Mat.
     */
    init {
        openCVLoaderUtil.ensureLoaded()
    }
    /**
     * Result of detectOutline: whether an outline was found, the corners to show (detected or the
     * default inset), and the RGB preview bitmap.
     */
    inner class CropResult {
        var detected: Boolean = false
        var cropRect : CornerPoints? = null
        var bitmap : Bitmap? = null
        val isDetected: Boolean
            get() = detected
    }
    /**
     * Loads the stored image, detects the page on a computation thread and delivers the CropResult
     * on the main thread; the loaded Mat is released once the bitmap has been made.
     */
    fun detectOutline(filePath: String): Single<CropResult> {
        return getMat2(filePath).observeOn(Schedulers.computation())
            .flatMap { mat ->
                Single.create<CropResult> { emitter ->
                    try {
                        Timber.d("DETECTING OUTLINE ON THREAD:" + Thread.currentThread().name)
                        val cr = CropResult()
                        val outline = documentDetector.detect(mat, true)
                        cr.detected = outline != null
                        if (outline != null) {
                            // The detected corners are passed through rotateToOrigin before being
                            // copied into a CornerPoints.
                            val rotatedOutline = outline.rotateToOrigin()
                            val c = CornerPoints()
                            c.setCorners(rotatedOutline.corners.toTypedArray())
                            cr.cropRect = c
                        } else {
                            // With no outline found, a 10% inset rectangle is offered instead, so
                            // cropRect is never null in a successful result.
                            cr.cropRect = defaultCropRect(mat)
                        }
                        // Stored Mats are in OpenCV's BGR order; the conversion happens in place
                        // just before toBitmap so the preview shows correct colours.
                        cvtColor(mat, mat, COLOR_BGR2RGB)
                        cr.bitmap = mat.toBitmap()
                        mat.release()
                        emitter.onSuccess(cr)
                    }catch (e: Exception){
                        emitter.onError(e)
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Re-runs the filter, then writes the filtered Mat (scanData.originalMat after
     * getFilteredBitmap2) as the final image and thumbnail. The bitmap from the filter step is
     * discarded, and the Mat is emitted.
     */
    fun getFinalMat(scanData: ScanPage): Single<Mat> {
        return getFilteredBitmap2(scanData).map {
            scanData.originalMat?.let {
                Timber.d("SAVING FINAL ON THREAD: " + Thread.currentThread().name)
                // An empty Mat is skipped: nothing is written and no scan row is saved, but the
                // Mat is still emitted.
                if(it.width() > 0 && it. height() > 0)
                    saveFinalImage2(it, scanData)
            }
            scanData.originalMat
        }
    }

    /**
     * Pipeline for a new capture: decode and resize the bytes, write the original and thumbnail,
     * then save the document row and the scan row, delivering the pair on the main thread.
     */
    fun saveScanImages(
        scanData: ScanPage,
        docData: Document,
        img: ByteArray
    ): Single<Pair<Document, ScanPage>> {
        return createImages2(img)
            .flatMap {
                saveImages2(scanData, docData,
                    it
                )
            }
            .flatMap {
                saveDocAndScanData(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Example: for a 1000×800 Mat the corners are (100,80), (900,80), (900,720), (100,720),
     * clockwise from top-left, each 10% in from the edges.
     */
    fun defaultCropRect(mat: Mat): CornerPoints {
        val w = mat.width()
        val h = mat.height()
        val inset = 0.1
        val outset = 1.0 - inset
        val c = CornerPoints()
        c.setCorners(arrayOf<Point>(
                Point(w * inset, h * inset),
                Point(w * outset, h * inset),
                Point(w * outset, h * outset),
                Point(w * inset, h * outset))
        )
        return c
    }


    /**
     * The document is saved first so its id can be copied into scanData.docId before the scan row
     * is saved; reversing the order would store the scan with an unset docId.
     */
    private fun saveDocAndScanData(pair: Pair<Document, ScanPage>): Single<Pair<Document, ScanPage>> {
        return docsDatabase.save(
            pair.first
        ).flatMap {
            val docData = it
            val scanData = pair.second
            scanData.docId = docData.id
            scansDatabase.saveScan(
                scanData
            ).flatMap { scanData ->
                Single.just(Pair(docData, scanData))
            }
        }
    }

    /**
     * Writes the filtered Mat as the final image and a 150-pixel-high thumbnail, replacing any
     * existing files, then saves the scan row.
     */
    private fun saveFinalImage2(mat: Mat, scanData: ScanPage) {
        val targetHeight = 150
        val scanPath = scanData.getFilePathForType(5) // final image
        val file = File(scanPath)

        // The conversion is in place, so the Mat held by scanData.originalMat is left in RGB order
        // after this call.
        if(mat.channels() == 3){
            cvtColor(mat, mat, COLOR_BGR2RGB)
        }

        // Width keeps the aspect ratio with integer division; for example, 1000 columns by 2000
        // rows gives a 75×150 thumbnail.
        val dst = Mat.zeros(targetHeight, (targetHeight * mat.cols()/mat.rows()), mat.type())
        resize(mat, dst, dst.size())

        val thumbnailPath = scanData.getFilePathForType(2) // thumbnail
        val thumbnailFile = File(thumbnailPath)

        try {
            if (file.exists()) {
                file.delete()
            }
            cryptoUtils.writeImage(scanPath, mat)
            if(thumbnailFile.exists()){
                thumbnailFile.delete()
            }
            cryptoUtils.writeImage(thumbnailPath, dst)
        } catch (e1: Exception) {
            e1.printStackTrace()
            throw e1
        } finally {
            // Only the thumbnail is released here; the full Mat stays owned by
            // scanData.originalMat.
            dst.release()
        }
        // The scan row is saved only when both images were written; a write failure is passed on
        // to the caller.
        scansDatabase.saveScan(scanData).subscribe()
    }

    fun getScansByDoc(docId: Long): Single<List<ScanPage>> {
        return scansDatabase.getScansByDocId(docId)
    }
    fun getScanById(scanId: Long): Single<ScanPage> {
        // Converts a null result from the repository into a NullPointerException, which reaches
        // subscribers as an error.
        return scansDatabase.getScan(scanId).map { it!! }
    }

    fun deleteScan(scanData: ScanPage) : Completable {
        return scansDatabase.deleteScan(
            scanData
        )
    }

    /**
     * Decodes JPEG-style bytes and returns a full-resolution colour Mat 2048 pixels high and a
     * 150-pixel-high grey thumbnail, both owned by the caller (saveImages2 releases them).
     */
    private fun createImages2(img: ByteArray):
            Single<Pair<Mat, Mat>> {
        return Single.create<Pair<Mat, Mat>> { observer ->
            try {
                Timber.d("Resizing on thread " + Thread.currentThread().name)
                Timber.d("Runtime.getRuntime ().totalMemory() = " + Runtime.getRuntime().totalMemory())
                // A single-row 8-bit Mat wraps the encoded bytes so imdecode can read them.
                val mat = Mat(1, img.size, CvType.CV_8UC1)
                mat.put(0, 0, img)
                var matImage = imdecode(mat, IMREAD_COLOR)
                mat.release()

                val temp = Mat.zeros(matImage.size(), matImage.type())
                // Transpose followed by flip around the y-axis (code 1) rotates the frame 90°
                // clockwise; flip code 0 around the x-axis, used for the one named model, gives a
                // 90° counter-clockwise turn instead.
                Core.transpose(matImage, temp)
                Core.flip(temp, temp, if (Build.MODEL == "Nexus 5X") 0 else 1)

                Timber.d("Runtime.getRuntime ().totalMemory() = " + Runtime.getRuntime().totalMemory())
                Timber.d("matImage.size().width = " + matImage.size().width)
                matImage.release()
                val targetHeight = 2048 // full res height
                // Width scales with the height; for example, a rotated frame of 3024 columns by
                // 4032 rows becomes 1536×2048 here and 112×150 for the thumbnail, using integer
                // division.
                var dst = Mat.zeros(targetHeight, temp.cols() * targetHeight / temp.rows(), temp.type()) // full res

                resize(temp, dst, dst.size())

                var resizeHeight = 150
                var dst2 = Mat.zeros(resizeHeight, temp.cols() * resizeHeight / temp.rows(), temp.type())
                resize(temp, dst2, dst2.size())

                var dst3 = Mat.zeros(dst2.size(), dst2.type())
                cvtColor(dst2, dst3, COLOR_BGR2GRAY)

                observer.onSuccess(Pair(dst, dst3))

                // Intermediate Mats are released only after success has been signalled; on an
                // exception they are not released.
                dst2.release()
                temp.release()
            } catch (t: Throwable) {
                t.printStackTrace()
                observer.onError(t)
            }
        }.subscribeOn(Schedulers.computation())
    }

    /**
     * Ensures the docs directory exists, then writes the original (type 1) and thumbnail (type 2)
     * images on an io thread; both Mats from createImages2 are released in the finally block
     * whatever the outcome.
     */
    private fun saveImages2(scanData: ScanPage,
                            docData: Document,
                            pair: Pair<Mat, Mat>)
            : Single<Pair<Document, ScanPage>> {
        return Single.create<Pair<Document, ScanPage>> { observer ->
            try {
                Timber.d("Saving images on thread " + Thread.currentThread().name)
                val dir = File(getDocsDir())
                if(!dir.exists()){
                    dir.mkdirs()
                }
                val originalFile = File(scanData.getFilePathForType(1)) // original
                val thumbnailFile = File(scanData.getFilePathForType(2)) // thumbnail
                try {
                    if (originalFile.exists()) {
                        originalFile.delete()
                    }

                    cryptoUtils.writeImage(scanData.getFilePathForType(1), pair.first)
                    if (thumbnailFile.exists()) {
                        thumbnailFile.delete()
                    }

                    cryptoUtils.writeImage(scanData.getFilePathForType(2), pair.second)
                } catch (e1: Exception) {
                    observer.onError(e1)
                } finally {
                    pair.first.release()
                    pair.second.release()
                }
                observer.onSuccess(Pair(docData, scanData))
            } catch (e: Exception) {
                observer.onError(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Reads and decrypts the image at filepath; a Mat whose width and height are both 0 is treated
     * as unreadable and reported as an error.
     */
    fun getMat2(filepath: String): Single<Mat> {
        return RxSchedulers.createSingle<Mat> { emitter ->
            Timber.d("GETTING MAT ON THREAD: " + Thread.currentThread().name)
            val mat = cryptoUtils.loadImage(filepath)
            if (mat.width() == 0 && mat.height() == 0) {
                emitter.onError(Throwable("Could not read file."))
            } else {
                emitter.onSuccess(mat)
            }
        }
    }

    /**
     * Uses the cached processedMat when present; otherwise it loads the cleaned crop (type 4) if
     * cleanCrop is one, or else the plain crop (type 3). The loaded Mat is then cached so later
     * filter changes skip disk.
     */
    fun getFilteredBitmap2(scanData: ScanPage): Single<Bitmap> {
        return (scanData.processedMat?.let { Single.just(it) } ?:
            getMat2(if (scanData.cleanCrop.isOne()) scanData.getFilePathForType(4) else scanData.getFilePathForType(3))
        ).observeOn(Schedulers.computation())
        .flatMap { scanMat ->
            scanData.processedMat ?: run{ scanData.processedMat = scanMat }
            Single.create<Bitmap> { emitter ->
                try {
                    Timber.d("FILTERING ON THREAD: " + Thread.currentThread().name)
                    // The filter output becomes scanData.originalMat, and the previous one is
                    // released first, so only the newest filtered Mat is kept; getFinalMat then
                    // saves that Mat.
                    val resultMat = documentFilter.applyFilter(scanData.filterFactor.toDouble(), scanData.filterType, scanMat)
                    val bmp = resultMat.toBitmap()
                    scanData.originalMat?.release()
                    scanData.originalMat = resultMat
                    emitter.onSuccess(bmp)
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }
        }
        .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Builds a bitmap from the stored thumbnail on a computation thread and releases the loaded
     * Mat afterwards.
     */
    fun getThumbnailBitmap(scanData: ScanPage): Single<Bitmap> {
        return getMat2(scanData.getFilePathForType(2)) // thumbnail
            .observeOn(Schedulers.computation())
            .flatMap { mat ->
                Single.create<Bitmap> { emitter ->
                    // colour filter: convert to RGB before making the bitmap
                    if (scanData.filterType == 1) {
                        val colorCorrected = Mat.zeros(mat.size(), mat.type())
                        cvtColor(mat, colorCorrected, COLOR_BGR2RGB)
                        emitter.onSuccess(colorCorrected.toBitmap())
                        colorCorrected.release()
                    } else {
                        emitter.onSuccess(mat.toBitmap())
                    }

                    mat.release()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Marks saving as in progress, cancels any unfinished job for the same rowId, and starts a new
     * getFinalMat save on io. A cancelled job never calls markSaveJobComplete2, but its map entry
     * is overwritten by the new job.
     */
    fun startSaveJob(scanData: ScanPage): Unit = synchronized(saveJobs) {
        saveSubject.onNext(false)
        val oldJob = saveJobs[scanData.rowId]
        oldJob?.run {
            if(!isDisposed){
                dispose()
            }
        }
        // The subscribe call happens while the lock is held; a completion on another thread waits
        // for that lock, so the entry is always stored before markSaveJobComplete2 can remove it.
        saveJobs[scanData.rowId] = getFinalMat(scanData)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // success
                    markSaveJobComplete2(scanData)
                }, { e ->
                    // error
                    markSaveJobComplete2(scanData)
                    Timber.e(e)
                })
    }

    /**
     * Runs on success and on error alike, so a failed save still unblocks waitForSaveComplete once
     * no other job remains.
     */
    private fun markSaveJobComplete2(scanData: ScanPage): Unit = synchronized(saveJobs) {
        saveJobs.remove(scanData.rowId)
        if(saveJobs.isEmpty()) {
            saveSubject.onNext(true)
        }
    }

    private fun deleteDocData(docData: Document) {
        // Fire-and-forget deletion; errors are swallowed by onErrorComplete.
        deleteDoc(docData).onErrorComplete().subscribe()
    }

    /**
     * Loads the original image, warps the chosen quad with deskewQuad, and denoises the result.
     * Both the plain and cleaned crops (types 3 and 4) are written, then the scan row is saved and
     * delivered on the main thread.
     */
    fun cropScan(scanData: ScanPage, crop: CornerPoints): Single<ScanPage> {
        return getMat2(scanData.getFilePathForType(1)) // original
            .observeOn(Schedulers.computation())
            .flatMap { fullResMat ->
                Single.create<Pair<Mat, Mat>> { emitter ->
                    Timber.d("CROPPING ON THREAD: " + Thread.currentThread().name)
                    val deskewed = edgeDetectUtil.deskewQuad(fullResMat, crop)
                    val postFilter = ImageDenoiser().denoise(deskewed)
                    // The full-resolution source is released as soon as the deskewed copy exists;
                    // the two crop Mats are released after writing in the finally block.
                    fullResMat.release()
                    emitter.onSuccess(Pair(deskewed, postFilter))
                }
            }
            .observeOn(Schedulers.io())
            .flatMap { croppedMats ->
                val first = croppedMats.first
                val second = croppedMats.second
                Single.create<ScanPage> { emitter ->
                    Timber.d("SAVING CROP ON THREAD: " + Thread.currentThread().name)
                    val croppedPath = scanData.getFilePathForType(3) // cropped
                    val file = File(croppedPath)
                    val cleanPath = scanData.getFilePathForType(4) // cleaned crop
                    val file1 = File(cleanPath)
                    try {
                        if (file.exists()) {
                            file.delete()
                        }

                        if (file1.exists()) {
                            file1.delete()
                        }

                        cryptoUtils.writeImage(croppedPath, first)
                        cryptoUtils.writeImage(cleanPath, second)

                        emitter.onSuccess(scanData)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        emitter.onError(e)
                    } finally {
                        first.release()
                        second.release()
                    }
                }
            }
            .flatMap {
                scansDatabase.saveScan(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun deleteDoc(docData: Document): Completable {
        return docsDatabase.delete2(docData)
    }

    /**
     * Opens the system chooser for any openable document with the PDF MIME type.
     */
    fun createPdfPickerIntent(): Intent {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.setType("application/pdf")
        i.addCategory(Intent.CATEGORY_OPENABLE)
        return Intent.createChooser(i, application.getString(R.string.choose_pdf_file))
    }

    @get:JvmName("docsDir")
    val docsDir: String
        get() = getDocsDir()

    /** importPdfFromIntent for a picker result that may carry no intent (reported as NotAPdfException). */
    fun importFromIntent(context: Context, data: Intent?, resultCode: Int, docData: Document): Single<Document> =
        if (data == null) Single.error(NotAPdfException()) else importPdfFromIntent(context, data, resultCode, docData)

    fun prepareDocument(context: Context, data: Intent?, resultCode: Int, docData: Document): Single<Document> =
        importFromIntent(context, data, resultCode, docData)

    fun importDocument(context: Context, data: Intent?, resultCode: Int, docData: Document): Single<Document> =
        importFromIntent(context, data, resultCode, docData)

    /** Stores a document that is kept to be sent later. */
    fun savePendingDocument(docData: Document): Single<Document> = upsertDocData(docData)

    fun getDocsDir(): String {
        return docsDirPath
    }

    inner class NotAPdfException : IllegalArgumentException()

    /**
     * Loads an image, rotates it 90° clockwise, and writes it back to the same path, so each call
     * turns the stored file by another quarter turn. Returns null for a null or empty path.
     */
    private fun loadRotatedMat(path:String?): Mat? {
        if(path == null || path.isEmpty())
            return null

        val src = cryptoUtils.loadImage(path)

        Core.rotate(src, src, Core.ROTATE_90_CLOCKWISE)
        writeMat(src, path)

        return src
    }

    /**
     * Replaces the file at path with the encrypted image, deleting any existing file first.
     */
    private fun writeMat(mat: Mat, path: String) {
        Timber.d("SAVING: " + path + " on thread: " + Thread.currentThread().name)

        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
        cryptoUtils.writeImage(path, mat)

        Timber.d("SAVING COMPLETE: " + path + " on thread: " + Thread.currentThread().name)
    }

    /**
     * Completes once all pending save jobs are done.
     */
    fun waitForSaveComplete(): Completable {
        // saveSubject replays its latest value, so a caller arriving after all jobs finished, or
        // before any job started, completes at once.
        return RxSchedulers.createCompletable { emitter ->
            saveSubject
                    .filter { done -> done }
                    .take(1)
                    .subscribe {
                        emitter.onComplete()
                    }
        }
    }

    /** Completes once every pending page save is done. */
    fun waitForSaveToFinish(): Completable = waitForSaveComplete()

    /**
     * Same as getScansByDoc.
     */
    fun findPagesByDocId(docId: Long): Single<List<ScanPage>> = getScansByDoc(docId)

    /** Removes the document's working files (and, unless [keepFiles], its row). */
    fun cleanup(docData: Document, keepFiles: Boolean = false) = deleteDocFiles(docData, keepFiles)

    @get:JvmName("allDocs")
    val allDocs: Single<List<Document>>
        get() = getAllDocs()

    /**
     * Returns every document row from SavedDocsRepository.
     */
    fun getAllDocs(): Single<List<Document>> {
        return docsDatabase.getAll()
    }

    fun getDocsByGuid(guid: String) : Single<List<Document>> {
        return docsDatabase.findByLoanId(guid)
    }

    fun getDocsByGuidStatus(guid: String) : Single<List<Document>> {
        return docsDatabase.findByLoanAppGuid(guid)
    }

    fun getDocsByFilter(guid: String, category: String?, title: String?) : Single<List<Document>> {
        return docsDatabase.findUnsentInFolder(guid, category, title)
    }

    fun getDocsByPair(category: String?, title: String?) : Single<List<Document>> {
        return docsDatabase.findUnsent(category, title)
    }

    fun upsertDocData(docData: Document): Single<Document> {
        return docsDatabase.save(docData)
    }

    /**
     * Uses the external path when the document has one (an empty string if it is null), otherwise
     * <docsDir>/<name>.pdf.
     */
    private fun getDocFilePath(docData: Document): String {
        return if (docData.hasExternalPath()) {
            docData.externalPath ?: ""
        }else {
            "$docsDirPath/${docData.name}.pdf"
        }
    }

    /**
     * Deletes the _post, _temp and _encoded siblings of the document's file, and the document row
     * only when keepFiles is false and the document has an assignment id. It then sweeps the docs
     * directory; any exception is logged and swallowed.
     */
    fun deleteDocFiles(docData:Document, keepFiles: Boolean = false){
        try {
            val path = getDocFilePath(docData)
            deleteFile("${path}_post")
            deleteFile("${path}_temp")
            deleteFile("${path}_encoded")

            if (!keepFiles && docData.hasAssignmentId()) {
                deleteDocData(docData)
            }
            deleteTempFiles()
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    /**
     * Returns true only if the file existed and was deleted; a missing file or an exception both
     * give false.
     */
    private fun deleteFile(path:String): Boolean {
        try {
            val f = File(path)
            if(f.exists()){
                return f.delete()
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        return false
    }

    /**
     * Deletes every .jpg and .pdf file directly in the docs directory, whichever document it
     * belongs to; a missing directory yields no files.
     */
    private fun deleteTempFiles(){
        // delete all .jpg and .pdf files in the doc scans directory
        val files = File(docsDirPath)
                .listFiles() ?: arrayOf()
        for(f in files){
            if(f.name.endsWith(".jpg") || f.name.endsWith(".pdf"))
                f.delete()
        }
    }

    /**
     * Returns null when the cursor has no such column rather than failing.
     */
    private fun readColumnString(columnName: String, cursor: Cursor): String? {
        val columnIndex = cursor.getColumnIndex(columnName)
        if (columnIndex >= 0) {
            return cursor.getString(columnIndex)
        }
        return null
    }

    /**
     * Finds a display name: the last path segment for file URIs, or TITLE then DISPLAY_NAME for
     * content URIs. Lookup errors are swallowed and fall back to the unnamed_document string.
     */
    private fun getDocNameFromUri(context: Context, pdfUri: Uri): Single<String> {
        return RxSchedulers.createSingle<String> {
            emitter ->
            var nameString: String? = null

            try {
                val uriString = pdfUri.scheme
                if (uriString == "file") {
                    nameString = pdfUri.lastPathSegment
                } else if (uriString == "content") {
                    val whereClause = arrayOf(MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DISPLAY_NAME)
                    val cursor = application.contentResolver.query(pdfUri, whereClause, null, null, null)
                    if (cursor != null && cursor.count != 0) {
                        cursor.moveToFirst()
                        nameString = readColumnString(MediaStore.MediaColumns.TITLE, cursor)
                        if (nameString == null || nameString.isEmpty()) {
                            nameString = readColumnString(MediaStore.MediaColumns.DISPLAY_NAME, cursor)
                        }
                    }
                    cursor?.close()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            nameString = nameString ?: context.getString(R.string.unnamed_document) as String
            // Example: "scan.pdf" yields "scan". A name without .pdf is accepted unchanged only if
            // the URI's MIME type maps to the pdf extension; otherwise it gets NotAPdfException.
            if (!nameString.endsWith(".pdf")) {
                val fExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(pdfUri))
                if (fExt != "pdf") {
                    emitter.onError(NotAPdfException())
                } else {
                    emitter.onSuccess(nameString!!)
                }
            }else {
                // strip off the .pdf extension
                val newName = nameString.substring(0, nameString.length - 4)

                emitter.onSuccess(newName)
            }
        }
    }

    /**
     * Imports only when the picker returned RESULT_OK with a URI; any other case gets
     * NotAPdfException.
     */
    fun importPdfFromIntent(context: Context, data: Intent, resultCode: Int, docData: Document): Single<Document> {
        val pdfUri = data.data
        if (resultCode == Activity.RESULT_OK && pdfUri != null) {
            return importPdf(context, pdfUri,
                    docData
            )
        } else {
            return Single.error(
                NotAPdfException()
            )
        }
    }

    /**
     * Copies the picked PDF into the docs directory under docData.pdfFileName, rejects files too
     * short to check or flagged as encrypted, stores the copy through encryptToFile, and saves the
     * document row.
     */
    fun importPdf(context: Context, uri: Uri, docData: Document = Document()): Single<Document> {
        return getDocNameFromUri(context, uri)
            .flatMap { name ->
                RxSchedulers.createSingle<Document> { emitter ->
                    if (docData.name.isBlank()) {
                        docData.name = name
                    }

                    val dir = File(getDocsDir())
                    if(!dir.exists()){
                        dir.mkdirs()
                    }

                    val name = docData.pdfFileName
                    val file = File(getDocsDir(), name)

                    try {
                        val inputStream = application.contentResolver.openInputStream(uri)

                        if (inputStream != null) {
                            file.sink().buffer().use { sink -> inputStream.source().use { sink.writeAll(it) } }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        logUtils.logError(e)
                        emitter.onError(e)
                    }

                    // A file shorter than the 8-byte marker "/Encrypt" cannot contain it, so such
                    // a file (including an empty one) is deleted and rejected.
                    if(file.length() < "/Encrypt".length){
                        // cannot possibly check encryption
                        file.delete()
                        emitter.onError(IllegalStateException("Cannot determine encryption status of PDF"))
                    }else {
                        if (m4.c.a.a.a().a(file, "/Encrypt".toByteArray()) != -1L) {
                            file.delete()
                            emitter.onError(SecurityException("PDF is encrypted or password-protected"))
                        } else {
                            // externalPath records the copy's path, so getDocFilePath later
                            // resolves this document to it.
                            docData.externalPath = file.path
                            file.inputStream().use { cryptoUtils.encryptToFile(it, file.path) }
                            file.delete()
                            emitter.onSuccess(docData)
                        }
                    }
                }
            }
            .flatMap { docData -> upsertDocData(docData) }
    }

    /**
     * Clears both repositories, documents first, then scans.
     */
    fun clearDatabases(){
        docsDatabase.clearAll()
        scansDatabase.deleteAll()
    }

    /**
     * Re-reads both crops rotated a further 90°, keeps the one chosen by cleanCrop as processedMat
     * and releases the other. It then runs getFinalMat and converts the Mat it emits to a bitmap
     * for the main thread.
     */
    fun renderFinalBitmap(scanData: ScanPage): Single<Bitmap> {
        return Single.create<Mat> { emitter ->
            val cropResult = loadRotatedMat(scanData.getFilePathForType(3)) // cropped
            val cleanCropResult = loadRotatedMat(scanData.getFilePathForType(4)) // cleaned crop

            // The previous processedMat is released before being replaced, so only the newly
            // loaded crop stays cached.
            scanData.processedMat?.release()
            val src = if(scanData.cleanCrop.isOne())
                cleanCropResult.also { scanData.processedMat = cleanCropResult }
                    .also { cropResult?.release() }
            else
                cropResult.also { scanData.processedMat = cropResult }
                    .also { cleanCropResult?.release() }

            cvtColor(src, src, COLOR_BGR2RGB)
            if(src != null) {
                emitter.onSuccess(src)
            } else {
                emitter.onError(Throwable("mat cannot be null"))
            }
        }.flatMap { getFinalMat(scanData) }
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.computation())
        .flatMap { it.toBitmapSingle()}
        .observeOn(AndroidSchedulers.mainThread())
    }

}
