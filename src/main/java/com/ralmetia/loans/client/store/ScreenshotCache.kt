/*
 * Caches PNG renderings of views in a screenshots folder under the app's files directory, one file
 * per key, and records each written key in a preferences string set for later deletion.
 * cacheScreenshot decides whether to render, renderViewToBitmap draws the view, and
 * writeScreenshot saves the PNG and records the key. cacheScreenshotAsync and
 * captureContactProfile run the same steps on the io scheduler. findScreenshot only checks for the
 * file, and clearCachedScreenshots removes every recorded key plus a fixed set of layout keys.
 */
package com.ralmetia.loans.client.store

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.ralmetia.GlobalApplication
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.Mockup
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.CacheKeySet
import io.reactivex.Completable
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

class ScreenshotCache(val app: GlobalApplication, private val prefs: AppPreferences) {

    companion object {}

    /**
     * With measure set, the view is laid out at its current size, or at the size its content
     * asks where it has none yet (views not attached to a window); the bitmap uses that same
     * width and height.
     */
    private fun renderViewToBitmap(view: View, measure: Boolean): Bitmap {
        var w = view.width
        var h = view.height

        if (measure) {
            // Example: a 1080 by 0 view is measured at exactly 1080 wide with unbounded height, so
            // its content sets the height used for layout and for the bitmap.
            val measureSpecW = View.MeasureSpec.makeMeasureSpec(w, if (w > 0) View.MeasureSpec.EXACTLY else View.MeasureSpec.UNSPECIFIED)
            val measureSpecH = View.MeasureSpec.makeMeasureSpec(h, if (h > 0) View.MeasureSpec.EXACTLY else View.MeasureSpec.UNSPECIFIED)
            view.measure(measureSpecW, measureSpecH)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            w = view.measuredWidth
            h = view.measuredHeight
        }

        // createBitmap throws for a zero width or height, which cacheScreenshot guards against
        // unless measure is set (then only a view whose content asks for no room is left so).
        val img = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(img)
        view.draw(canvas)

        return img
    }

    private fun deleteScreenshots(screenshotKeys: Collection<String>) {
        // Subscribing below starts the deletion on the io scheduler, and the caller does not wait
        // for it.
        RxSchedulers.completeAsync {
            screenshotKeys
                    .filterNot { key -> key.isBlank() }
                    .forEach { key ->
                        val screenshotDir = File(
                                "${app.filesDir.path}/screenshots")
                        if (!screenshotDir.exists()) {
                            screenshotDir.mkdirs()
                        }

                        val screenshotFile = File(screenshotDir, "$key.png")
                        if (screenshotFile.exists()) {
                            screenshotFile.delete()
                        }
                    }
        }
                // Completion and failures are both ignored
                .subscribe(
                        { },
                        { }
                )
    }

    private fun writeScreenshot(key: String, view: View, file: File, measure: Boolean) {
        FileOutputStream(file).use { out ->
            val bmp = renderViewToBitmap(view, measure)
            // PNG is lossless, so the quality value of 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out)
            out.flush()
        }
        // The key is recorded only after the file is written, so clearCachedScreenshots can later
        // find it.
        prefs.addToStringSet(CacheKeySet.SCREENSHOT_LIST, key)
    }

    private fun screenshotKey(contact: ContactId): String {
        return "SHARE_MOCKUP_${contact.guid}"
    }

    fun findScreenshot(key: String): File? {
        val screenshotDir = File(
                "${app.filesDir.path}/screenshots")

        val file = File(screenshotDir, "$key.png")
        // A file on disk is enough; the key does not have to be recorded in preferences.
        return if (!file.exists()) null else file
    }

    fun findContactScreenshot(contact: ContactId?): File? {
        if (contact == null)
            return null

        return findScreenshot(screenshotKey(contact))
    }

    fun clearCachedScreenshots() {
        val keys = prefs.getStringSet(CacheKeySet.SCREENSHOT_LIST) +
                listOf("PROFILE_IMG", "PROFILE_LAYOUT", "PROFILE_VIEW", "TOP_BAR", "BOTTOM_BAR")

        deleteScreenshots(keys)
    }

    fun captureContactProfile(contactID: ContactId, mockup: Mockup?): Completable {
        if (mockup == null)
            return Completable.complete()

        // The third argument is overwrite, so the contact's screenshot is always re-rendered and
        // measure stays false. A mockup view with no size yet is skipped, and the Completable
        // still completes.
        return cacheScreenshotAsync(screenshotKey(contactID), mockup.mockupView, true)
    }

    fun cacheScreenshot(key: String, view: View, overwrite: Boolean = false, measure: Boolean = false) {
        val screenshotDir = File("${app.filesDir.path}/screenshots")
        if (!screenshotDir.exists()) {
            screenshotDir.mkdirs()
        }
        // Without measure, a view that has not been laid out yet is skipped silently.
        if ((view.width > 0 && view.height > 0) || measure) {
            val screenshotFile = File(screenshotDir, "$key.png")
            if (screenshotFile.exists()) {
                // Cached screenshots older than 420 days are replaced
                if (overwrite || screenshotFile.lastModified() < Calendar.getInstance().timeInMillis - 36288000000L) {
                    screenshotFile.delete()
                    writeScreenshot(key, view, screenshotFile, measure)
                }
            } else {
                writeScreenshot(key, view, screenshotFile, measure)
            }
        }
    }

    fun cacheScreenshotAsync(key: String, view: View, overwrite: Boolean = false, measure: Boolean = false): Completable {
        // The Completable is returned unsubscribed, so the caller must subscribe for the capture
        // to happen. The view is then measured and drawn on an io thread.
        return RxSchedulers.completeAsync { cacheScreenshot(key, view, overwrite, measure) }
    }
}
