package com.ralmetia.scanner

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.docs.Document
import com.ralmetia.docs.ScanPage
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.scanner.controllers.CameraActivity
import com.ralmetia.scanner.controllers.DocListActivity
import com.ralmetia.scanner.controllers.DocReviewActivity
import com.ralmetia.scanner.controllers.ScannerMain
import com.ralmetia.scanner.controllers.ScannerTipsActivity
import com.ralmetia.chat.ChatTesting
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The scanner menu (ScannerMain), its scan-mode choice and the tips tour that leads to the camera. */
@RunWith(RobolectricTestRunner::class)
class ScannerMenuTest {

    @Test
    fun scannerMainOffersTakePictureAndDraftsAndTheScanModeChoiceOpensTheTips() {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        // Signing in fetches the server's custom strings; the menu reads them when it opens.
        val first = Robolectric.buildActivity(ScannerMain::class.java).setup().get()
        waitUntil("the server's custom strings") { first.cRes.getCustomString("scanner_send_file_button") == "Send" }
        val main = Robolectric.buildActivity(ScannerMain::class.java).setup().get()
        // The labels are the server's custom strings (the app's own defaults are "Take Picture", "Send File").
        assertEquals("Take picture", main.findViewById<TextView>(R.id.take_picture_text).text.toString())
        assertEquals("Send", main.findViewById<TextView>(R.id.send_file_text).text.toString())

        main.findViewById<View>(R.id.drafts_text).performClick()
        assertEquals(DocListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // A loan officer goes straight to the scan-mode choice (ScanModeDialogFragment).
        main.findViewById<View>(R.id.take_picture_text).performClick()
        val modeDialog = { main.supportFragmentManager.findFragmentByTag("NewScan") as DialogFragment? }
        waitUntil("the scan mode dialog") { modeDialog()?.dialog?.isShowing == true }
        val dialog = modeDialog()!!.dialog as AlertDialog
        // Black & white is offered first, as the recommended choice; picking colour changes the page's filter.
        assertEquals(3, dialog.listView.adapter.count)
        val colorRow = dialog.listView.adapter.getView(1, null, dialog.listView)
        assertEquals("Color", colorRow.findViewById<TextView>(R.id.title).text.toString())
        colorRow.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The tips have not been seen yet, so the tips screen comes before the camera.
        var next: Intent? = null
        waitUntil("the tips screen") { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        assertEquals(ScannerTipsActivity::class.java.name, next!!.component!!.className)
        val page = ScanPage.fromIntent(next!!.extras)!!
        assertEquals(1, page.filterType)
        assertTrue(page.fileDir.endsWith("data/doc_scans"))
        assertNotNull(Document.fromIntent(next!!.extras))
    }

    @Test
    fun scannerTipsStepThroughToTheCameraAndTheReviewTipMarksTheTipsSeen() {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        val page = ScanPage().also { it.pageNum = 2; it.totalPages = 2 }
        val doc = Document().also { it.name = "Pay stubs" }
        val intent = Intent(AppTesting.app, ScannerTipsActivity::class.java).also { page.writeToIntent(it); doc.writeToIntent(it) }
        val tips = Robolectric.buildActivity(ScannerTipsActivity::class.java, intent).setup().get()
        val title = tips.findViewById<TextView>(R.id.tip_title)
        val next = tips.findViewById<Button>(R.id.btn_next)
        assertEquals(tips.getString(R.string.tips_intro_title), title.text.toString())
        assertEquals(View.GONE, tips.findViewById<View>(R.id.tip_image1_layout).visibility)
        next.performClick(); next.performClick(); next.performClick()
        assertEquals(tips.getString(R.string.scanner_tips3_title), title.text.toString())
        assertEquals(tips.getString(R.string.got_it), next.text.toString())
        assertEquals(View.VISIBLE, tips.findViewById<View>(R.id.tip_progress_4).visibility)
        next.performClick()
        val camera = shadowOf(tips).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, camera.component!!.className)
        assertEquals(2L, ScanPage.fromIntent(camera.extras)!!.pageNum)
        assertEquals("Pay stubs", Document.fromIntent(camera.extras)!!.name)
        assertTrue(tips.isFinishing)

        // The single review tip (step 20) leads to the review screen and records that the tips were seen.
        tips.prefs.setFlag(BooleanPreference.HAS_SEEN_SCANNER_TIPS, false)
        val review = Robolectric.buildActivity(ScannerTipsActivity::class.java,
            Intent(intent).putExtra("tip_step", 20)).setup().get()
        assertEquals(review.getString(R.string.review_tips1_title), review.findViewById<TextView>(R.id.tip_title).text.toString())
        assertEquals(View.GONE, review.findViewById<View>(R.id.tip_progress_1).visibility)
        review.findViewById<Button>(R.id.btn_next).performClick()
        val reviewIntent = shadowOf(review).nextStartedActivity
        assertEquals(DocReviewActivity::class.java.name, reviewIntent.component!!.className)
        assertTrue(reviewIntent.getBooleanExtra("FROM_SCANNER", false))
        assertTrue(review.prefs.isFlagSet(BooleanPreference.HAS_SEEN_SCANNER_TIPS))
    }

    /** Send file: the picked file must be an unlocked PDF; a good one is kept encrypted and goes to the send screen. */
    @Test
    fun sendFileAcceptsOnlyUnlockedPdfs() {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        val pick = { name: String, content: String ->
            val main = Robolectric.buildActivity(ScannerMain::class.java).setup().get()
            main.findViewById<View>(R.id.send_file_text).performClick()
            val picker = shadowOf(main).nextStartedActivityForResult
            assertEquals(Intent.ACTION_CHOOSER, picker.intent.action)
            val file = java.io.File(AppTesting.app.cacheDir, name).also { it.writeText(content) }
            shadowOf(main).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file)))
            main
        }
        val pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n"

        val notPdf = pick("notes.txt", "plain text")
        waitUntil("the not-a-PDF message") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == notPdf.getString(R.string.file_must_be_pdf) }
        assertTrue(notPdf.isFinishing)

        val locked = pick("locked.pdf", pdf.replace("trailer<<", "trailer<</Encrypt 5 0 R"))
        waitUntil("the locked-document message") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == locked.getString(R.string.cant_send_locked_doc) }
        assertFalse(locked.isFinishing)

        val good = pick("Purchase contract.pdf", pdf)
        var next: Intent? = null
        // (The picker itself is the first intent started.)
        waitUntil("the send screen") { shadowOf(good).nextStartedActivity?.takeIf { it.component != null }?.also { next = it } != null }
        assertEquals(com.ralmetia.scanner.controllers.DocSendActivity::class.java.name, next!!.component!!.className)
        val doc = Document.fromIntent(next!!.extras)!!
        assertEquals("Purchase contract", doc.name)
        assertTrue(doc.hasId())
        // Only the encrypted copy of the PDF is kept.
        assertFalse(java.io.File(doc.externalPath!!).exists())
        assertTrue(java.io.File(doc.externalPath + "_enc").length() > 0)
    }
}
