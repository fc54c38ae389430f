/*
 * Holds one scanned page: its database row fields, its filter settings and its in-memory OpenCV
 * matrices. It is filled from a query `Cursor`, from a `Bundle` or by `nextPage`, and written back
 * to `ContentValues` or `Intent` extras under the same keys. Its file paths are built from
 * `fileDir`, a name chosen by file type, and `timestamp`. `cleanUp` deletes those files and
 * releases the matrices. Equality and hashing use `rowId` alone.
 */
package com.ralmetia.docs

import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import java.io.File
import org.opencv.core.Mat

class ScanPage() : TimestampHelper() {
    var rowId: Long = -1
    var pageNum: Long = 1
        set(pn) {
            // Clamps anything below 1 to 1, so 0 or -3 becomes page 1.
            field = if (pn < 1) 1 else pn
        }
    /**
     * Not written to `ContentValues`; the `Cursor` constructor takes it from the row count of the
     * whole result set.
     */
    var totalPages: Int = 1
    var docId: Long = -1
    var fileDir: String = ""
    /**
     * Part of every file name, so changing it after files exist makes `getFilePathForType` point
     * to other files.
     */
    private var timestamp: String = currentTimestamp()
    /**
     * The accessors are renamed on the JVM because the property's default names would clash with
     * the explicit `getFilterType` and `setFilterType` below.
     */
    @get:JvmName("filterTypeValue") @set:JvmName("filterTypeValue")
    var filterType = 3
    var filterCleanCrop = 1
    /**
     * Only the getter is renamed; writes go through `setFilterFactor`, which clamps the value.
     */
    @get:JvmName("filterFactorValue")
    var filterFactor = 50
        private set
    /** Whether the cleaned crop is the one shown: the value stored as filterCleanCrop (1 = yes). */
    val cleanCrop: Int
        get() = filterCleanCrop
    var originalMat: Mat? = null
    var processedMat: Mat? = null

    /**
     * Goes through the setters so the timestamp, factor and filter type are normalized, with each
     * default passed alongside its column name.
     */
    constructor(cursor: Cursor) : this() {
        this.rowId = cursor.getLongOrDefault("_id", -1L)
        this.pageNum = cursor.getLongOrDefault("page_num", 1L)
        this.totalPages = cursor.count
        this.docId = cursor.getLongOrDefault("doc_id", -1L)
        this.setTimestamp(cursor.getStringOrDefault("timestamp", ""))
        this.fileDir = cursor.getStringOrDefault("file_dir", "")
        this.setFilterFactor(cursor.getIntOrDefault("filter_factor", 50))
        this.setFilterType(cursor.getIntOrDefault("filter_type", 3))
        this.filterCleanCrop = cursor.getIntOrDefault("filter_clean_crop", 1)
    }

    /**
     * Reads the same keys `writeToIntent` writes, so a page survives a trip through Intent extras.
     */
    constructor(bundle: Bundle) : this() {
        this.rowId = bundle.getLong("_id", -1)
        this.pageNum = bundle.getLong("page_num", 1)
        this.totalPages = bundle.getInt("totalPages", 1)
        this.docId = bundle.getLong("doc_id", -1)
        this.setTimestamp(bundle.getString("timestamp", ""))
        this.fileDir = bundle.getString("file_dir", "")
        this.setFilterFactor(bundle.getInt("filter_factor", 50))
        this.setFilterType(bundle.getInt("filter_type", 3))
        this.filterCleanCrop = bundle.getInt("filter_clean_crop", 1)
    }

    /**
     * True only when the path is non-empty, the file exists and the delete succeeds; a thrown
     * exception is printed and yields false.
     */
    private fun deleteFile(filePath: String?): Boolean {
        try {
            if (filePath != null)
                if (filePath.isNotEmpty()) {
                    val file = File(filePath)

                    return (file.exists() && file.delete())
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return false
    }

    fun toContentValues(): ContentValues {
        val cv = ContentValues()
        // A page still at rowId -1 gets no `_id` entry.
        if (this.hasRowId())
            cv.put("_id", this.rowId)

        cv.put("doc_id", this.docId)
        cv.put("page_num", this.pageNum)
        cv.put("timestamp", this.timestamp)
        cv.put("file_dir", this.fileDir)
        cv.put("filter_type", this.getFilterType())
        cv.put("filter_clean_crop", this.filterCleanCrop)
        cv.put("filter_factor", this.getFilterFactor())

        return cv
    }

    /**
     * The new page keeps the document, directory and filters. Its `rowId` stays -1 and its
     * matrices stay null. Its timestamp is new, so its files get new names. For example, page 2 of
     * 2 yields page 3 with `totalPages` 3.
     */
    fun nextPage(): ScanPage {
        val sp = ScanPage()
        sp.pageNum = this.pageNum + 1
        sp.totalPages = this.totalPages + 1
        sp.docId = this.docId
        sp.fileDir = this.fileDir
        sp.setFilterType(this.getFilterType())
        sp.filterCleanCrop = this.filterCleanCrop
        sp.setFilterFactor(this.getFilterFactor())

        return sp
    }

    fun cleanUp() {

        // For every type it deletes both the plain file and an "_enc" copy, ignoring whether
        // either existed. Each type listed in `fileTypes` must be 1 to 5, or `getFilePathForType`
        // throws.
        ScanCountLevels.levels.fileTypes().forEach {
            val filePath = this.getFilePathForType(it)
            deleteFile(filePath)

            deleteFile(filePath + "_enc")

        }

        // Releases the native memory but leaves the references set.
        this.originalMat?.release()
        this.processedMat?.release()
    }

    fun deleteAllFiles() = cleanUp()

    /** Path of this page's file of [type]. */
    fun getFilePath(type: Int): String = getFilePathForType(type)

    fun writeToIntent(intent: Intent) {
        intent.putExtra("_id", this.rowId)
        intent.putExtra("doc_id", this.docId)
        intent.putExtra("page_num", this.pageNum)
        intent.putExtra("totalPages", this.totalPages)
        intent.putExtra("timestamp", this.timestamp)
        intent.putExtra("file_dir", this.fileDir)
        intent.putExtra("filter_type", this.getFilterType())
        intent.putExtra("filter_clean_crop", this.filterCleanCrop)
        intent.putExtra("filter_factor", this.getFilterFactor())
    }

    override fun equals(other: Any?): Boolean {
        // Two pages that were never saved both have `rowId` -1 and so compare equal.
        if (null == other || other !is ScanPage)
            return false

        return this.rowId == other.rowId
    }

    fun getFilePathForType(type: Int): String {
        val typeStr = when (type) {
            1 -> "IMG"
            2 -> "THUMB"
            3 -> "CROPPED"
            4 -> "CROPPED_CLEANED"
            5 -> "FINAL"
            else -> throw NotImplementedError("Need to implement another FileType name.")
        }
        // For example, `fileDir` "/d", type 2 and timestamp T give "/d/THUMB_T.jpg".
        return "$fileDir/${typeStr}_$timestamp.jpg"
    }

    override fun hashCode(): Int {
        return this.rowId.hashCode()
    }

    fun getFilterType(): Int {
        return filterType
    }

    fun getFilterFactor(): Int {
        return this.filterFactor
    }

    fun hasRowId(): Boolean {
        return this.rowId != -1L
    }

    /**
     * A negative value becomes 50 and anything above 100 becomes 100; it returns true only if the
     * stored value changed. For example, -5 when the factor is already 50 returns false.
     */
    fun setFilterFactor(factor: Int): Boolean {
        var f = factor
        if (f < 0)
            f = 50
        if (f > 100)
            f = 100

        if (f != this.filterFactor) {
            this.filterFactor = f
            return true
        }

        return false
    }

    fun setFilterType(type: Int): Boolean {
        // The raw argument is compared before it is mapped, so passing an unknown 9 while 3 is set
        // stores 3 and still returns true.
        if (type != this.getFilterType()) {
            this.filterType = findKnownFilterType(type)
            return true
        }

        return false
    }

    fun setTimestamp(ts: String?) {
        // A null or empty value is replaced with a new timestamp.
        this.timestamp = if (ts.isNullOrEmpty())
            currentTimestamp()
        else
            ts
    }

    companion object {
        /** The factory methods, as the screens name them. */
        val factory: Companion
            get() = this

        fun fromIntent(extras: Bundle?): ScanPage? = fromBundle(extras)

        /**
         * A missing bundle yields null rather than a default page.
         */
        fun fromBundle(bundle: Bundle?): ScanPage? {
            return if (bundle == null)
                null
            else
                ScanPage(bundle)
        }

        // Unknown filter types fall back to 3.
        private fun findKnownFilterType(type: Int): Int {
            // Only values listed by `ScanStepLevels.levels.filterTypes()` are kept as given.
            for (knownType in ScanStepLevels.levels.filterTypes()) {
                if (type == knownType)
                    return knownType
            }

            return 3
        }
    }
}
