package com.ralmetia.scanner

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.docs.Document
import com.ralmetia.docs.ScanPage
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.scanner.controllers.CameraActivity
import com.ralmetia.scanner.controllers.CropActivity
import com.ralmetia.scanner.views.CropImageView
import com.ralmetia.scanner.controllers.ScannerTipsActivity
import com.ralmetia.chat.ChatTesting
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The camera screen (CameraActivity on ScannerActivityBase): preview, capture, the saved page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PhotoCamera::class])
class ScannerCaptureTest {

    /** The intent the scan-mode dialog builds: a first page in the app's scan folder and a new document. */
    private fun scanIntent(page: ScanPage = ScanPage(), name: String = "Pay stubs"): Intent {
        page.fileDir = File(AppTesting.app.filesDir, "data/doc_scans").path
        return Intent(AppTesting.app, CameraActivity::class.java).also {
            page.writeToIntent(it)
            Document.create(null as com.ralmetia.loans.client.model.LoanDocFolder?, name).writeToIntent(it)
        }
    }

    @Test
    fun cameraCaptureSavesTheEncryptedPageAndItsDraftAndOpensTheCropTips() {
        ChatTesting.signIn(AppTesting.BORROWER)
        shadowOf(AppTesting.app).grantPermissions(Manifest.permission.CAMERA)
        val camera = Robolectric.buildActivity(CameraActivity::class.java, scanIntent()).setup().get()
        val next = takePhoto(camera)
        // Tips not seen yet: the crop tips come first, with the saved page and its document.
        assertEquals(ScannerTipsActivity::class.java.name, next.component!!.className)
        assertEquals(10, next.getIntExtra("tip_step", 0))
        val page = ScanPage.fromIntent(next.extras)!!
        val doc = Document.fromIntent(next.extras)!!
        assertTrue(doc.hasId())
        assertEquals(doc.id, page.docId)
        // Full image and thumbnail are kept only encrypted.
        for (type in listOf(1, 2)) {
            assertFalse(File(page.getFilePathForType(type)).exists())
            assertTrue(File(page.getFilePathForType(type) + "_enc").length() > 0)
        }
        // The draft and its page are in the app's database; the image reads back through OpenCV at full height.
        val utils = camera.scannerUtils
        assertEquals(listOf("Pay stubs"), utils.getAllDocs().await().map { it.name })
        assertEquals(1, utils.getScansByDoc(doc.id).await().size)
        val mat = utils.getMat2(page.getFilePathForType(1)).await()
        assertEquals(2048, mat.rows())
        assertEquals(1536, mat.cols())
        assertTrue(camera.isFinishing)
    }

    /**
     * Brings up the camera's preview surface (as the system calls it), which starts the preview,
     * takes the photo and returns the screen that the camera then starts with the saved page.
     */
    private fun takePhoto(camera: CameraActivity, shown: View? = null): Intent {
        // The system brings up a preview's surface once, when it first shows the view.
        preview(camera).takeIf { it !== shown }?.let { bringUp(it) }
        camera.findViewById<View>(R.id.actionButton).performClick()
        var next: Intent? = null
        waitUntil("the saved page") { shadowOf(camera).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    private fun preview(camera: CameraActivity): CameraActivity.CameraPreview {
        val frame = camera.findViewById<FrameLayout>(R.id.camera_spot).getChildAt(0) as FrameLayout
        return (0 until frame.childCount).map { frame.getChildAt(it) }.filterIsInstance<CameraActivity.CameraPreview>().single()
    }

    private fun bringUp(preview: CameraActivity.CameraPreview) {
        preview.surfaceCreated(preview.holder)
        preview.surfaceChanged(preview.holder, 0, 600, 1000)
    }

    @Test
    fun aPauseThatKeepsThePreviewsSurfaceLeavesTheCameraTakingPhotos() {
        ChatTesting.signIn(AppTesting.BORROWER)
        shadowOf(AppTesting.app).grantPermissions(Manifest.permission.CAMERA)
        val controller = Robolectric.buildActivity(CameraActivity::class.java, scanIntent()).setup()
        val shown = preview(controller.get()).also { bringUp(it) }
        // A dialog over part of the screen pauses it and goes; the preview's surface stays.
        controller.pause().resume()
        assertEquals(ScannerTipsActivity::class.java.name, takePhoto(controller.get(), shown).component!!.className)
        controller.pause().stop().destroy()
    }

    /** Takes the photo of [page] on the camera screen and returns the corners the crop screen then places. */
    private fun captureAndCrop(page: ScanPage): List<android.graphics.PointF> {
        val camera = Robolectric.buildActivity(CameraActivity::class.java, scanIntent(page)).setup().get()
        camera.prefs.setFlag(BooleanPreference.HAS_SEEN_SCANNER_TIPS, true)
        val next = takePhoto(camera)
        assertEquals(CropActivity::class.java.name, next.component!!.className)
        val crop = Robolectric.buildActivity(CropActivity::class.java, next).setup().get()
        waitUntil("the detected outline") { crop.findViewById<View>(R.id.cropButton).visibility == View.VISIBLE }
        return crop.findViewById<CropImageView>(R.id.cropImage).cropHandles.map { android.graphics.PointF(it.x, it.y) }
    }

    @Test
    fun theSecondPageIsCroppedToItsOwnSheetNotTheFirstPagesOutline() {
        ChatTesting.signIn(AppTesting.BORROWER)
        shadowOf(AppTesting.app).grantPermissions(Manifest.permission.CAMERA)
        try {
            // The first page lies to the photo's left, the second to its right; both cover its middle.
            ScanImages.sheet = android.graphics.RectF(0.08f, 0.15f, 0.58f, 0.85f)
            captureAndCrop(ScanPage())
            ScanImages.sheet = android.graphics.RectF(0.41f, 0.15f, 0.85f, 0.85f)
            val second = captureAndCrop(ScanPage().also { it.pageNum = 2; it.totalPages = 2 })
            // The saved page is upright (1536 x 2048): the photo's left-right runs down the page.
            val top = second.minOf { it.y }
            val bottom = second.maxOf { it.y }
            assertTrue("$second", Math.abs(top - 0.41f * 2048) < 80 && Math.abs(bottom - 0.85f * 2048) < 80)
        } finally {
            ScanImages.sheet = android.graphics.RectF(0.2f, 0.15f, 0.8f, 0.85f)
        }
    }

    @Test
    fun scannerBaseShowsThePageIndexAndItsTipsButtonRestartsTheTips() {
        ChatTesting.signIn(AppTesting.BORROWER)
        val page = ScanPage().also { it.pageNum = 2; it.totalPages = 3 }
        val camera = Robolectric.buildActivity(CameraActivity::class.java, scanIntent(page)).setup().get()
        assertEquals("Page 2 of 3", camera.findViewById<TextView>(R.id.scanner_page_index).text.toString())
        assertEquals("2", camera.findViewById<TextView>(R.id.scanner_btn_page_index).text.toString())

        camera.prefs.setFlag(BooleanPreference.HAS_SEEN_SCANNER_TIPS, true)
        camera.findViewById<View>(R.id.tipsButton).performClick()
        val tips = shadowOf(camera).nextStartedActivity
        assertEquals(ScannerTipsActivity::class.java.name, tips.component!!.className)
        assertEquals(0, tips.getIntExtra("tip_step", -1))
        assertEquals(2L, ScanPage.fromIntent(tips.extras)!!.pageNum)
        assertFalse(camera.prefs.isFlagSet(BooleanPreference.HAS_SEEN_SCANNER_TIPS))
        assertTrue(camera.isFinishing)
    }
}
