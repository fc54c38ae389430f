package com.ralmetia.scanner

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.contacts.controllers.TabbedContactsActivity
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.docs.Document
import com.ralmetia.docs.ScanPage
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.scanner.controllers.CameraActivity
import com.ralmetia.scanner.controllers.CropActivity
import com.ralmetia.scanner.controllers.DocListActivity
import com.ralmetia.scanner.controllers.DocReviewActivity
import com.ralmetia.scanner.controllers.DocSendActivity
import com.ralmetia.scanner.controllers.ScannerMain
import com.ralmetia.scanner.utils.ScannerUtils
import com.ralmetia.scanner.views.CropImageView
import com.ralmetia.chat.ChatTesting
import com.ralmetia.testing.AppTesting
import com.ralmetia.loans.sheets.SheetTesting.clickRow
import com.ralmetia.loans.sheets.SheetTesting.waitForText
import com.ralmetia.testing.AppTesting.waitUntil
import com.ralmetia.testing.OpenScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.math.abs

/** What follows a capture: the crop screen, the drafts list, the back choice, and sending a draft. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScannerDraftsTest {

    @get:Rule
    val screens = OpenScreens()

    /** The app's scanner utilities (one instance app-wide), reached through a screen that has them. */
    private fun scannerUtils(): ScannerUtils = Robolectric.buildActivity(ScannerMain::class.java).setup().get().scannerUtils

    /** A page captured as the camera screen saves it: the photo through the scanner's image work into a draft. */
    private fun capture(utils: ScannerUtils, name: String, folder: LoanDocFolder? = null): Pair<Document, ScanPage> {
        val page = ScanPage().also { it.fileDir = utils.docsDir }
        val saved = utils.saveScanImages(page, Document.create(folder, name), ScanImages.documentJpeg()).await("the saved page")
        return saved.first to saved.second
    }

    private fun intentFor(cls: Class<*>, doc: Document, page: ScanPage) =
        Intent(AppTesting.app, cls).also { page.writeToIntent(it); doc.writeToIntent(it) }

    private fun nextStarted(activity: android.app.Activity, what: String): Intent {
        var next: Intent? = null
        waitUntil(what) { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    @Test
    fun cropFindsTheSheetsCornersAndCropsThePageToIt() {
        ChatTesting.signIn(AppTesting.BORROWER)
        val utils = scannerUtils()
        val (doc, page) = capture(utils, "Bank statement")
        val crop = Robolectric.buildActivity(CropActivity::class.java,
            intentFor(CropActivity::class.java, doc, page).putExtra("from_camera", true)).setup().get()
        crop.prefs.setFlag(BooleanPreference.HAS_SEEN_SCANNER_TIPS, true)
        val cropButton = crop.findViewById<TextView>(R.id.cropButton)
        waitUntil("the detected outline") { cropButton.visibility == View.VISIBLE }
        assertEquals("Page 1 of 1", crop.findViewById<TextView>(R.id.scanner_page_index).text.toString())

        // The photo (400x300, sheet at x 80..320, y 45..255) is turned upright and scaled to 1536x2048:
        // the sheet then spans about x 225..1300, y 410..1640. The handles sit on its corners.
        val handles = crop.findViewById<CropImageView>(R.id.cropImage).cropHandles
        val xs = handles.map { it.x }.sorted()
        val ys = handles.map { it.y }.sorted()
        for ((found, expected) in listOf(xs.first() to 225f, xs.last() to 1300f, ys.first() to 410f, ys.last() to 1640f)) {
            assertTrue("handle at $found, sheet edge at $expected", abs(found - expected) < 40)
        }

        cropButton.performClick()
        val review = nextStarted(crop, "the cropped page")
        assertEquals(DocReviewActivity::class.java.name, review.component!!.className)
        assertTrue(review.getBooleanExtra("FROM_SCANNER", false))
        // The crop (and its cleaned copy) are stored encrypted, cut to the sheet.
        val cropped = utils.getMat2(page.getFilePathForType(3)).await("the cropped image")
        assertTrue("cropped ${cropped.cols()}x${cropped.rows()}", abs(cropped.cols() - 1075) < 60 && abs(cropped.rows() - 1230) < 60)
        assertTrue(File(page.getFilePathForType(4) + "_enc").exists())
    }

    @Test
    fun docListShowsTheDraftsAndDeletesAndReopensThem() {
        ChatTesting.signIn(AppTesting.BORROWER)
        val utils = scannerUtils()
        capture(utils, "W-2 2025")
        val (kept, _) = capture(utils, "Pay stub March")
        val list = Robolectric.buildActivity(DocListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.docList)
        val title = list.findViewById<TextView>(R.id.titleText)
        waitUntil("both drafts") { title.text.toString() == list.getString(R.string.doc_list_title, 2) && rows.childCount == 2 }
        val row = { name: String ->
            (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.docNameText).text.toString() == name }
        }
        waitUntil("the page counts") { row("W-2 2025")?.findViewById<TextView>(R.id.pageCountText)?.text.toString() == "1" }
        assertEquals("DRAFT", row("W-2 2025")!!.findViewById<TextView>(R.id.statusText).text.toString())

        // Delete one draft: it leaves the list and the app's database.
        row("W-2 2025")!!.findViewById<View>(R.id.action_scan_doc).performClick()
        waitUntil("the deleted draft") { title.text.toString() == list.getString(R.string.doc_list_title, 1) }
        assertEquals(listOf("Pay stub March"), utils.getAllDocs().await().map { it.name })

        // An unsent draft opens in review with its last page.
        waitUntil("one row") { rows.childCount == 1 && row("Pay stub March") != null }
        row("Pay stub March")!!.findViewById<View>(R.id.reviewButton).performClick()
        val review = nextStarted(list, "the review screen")
        assertEquals(DocReviewActivity::class.java.name, review.component!!.className)
        assertEquals(kept.id, Document.fromIntent(review.extras)!!.id)
        assertEquals(kept.id, ScanPage.fromIntent(review.extras)!!.docId)
    }

    @Test
    fun aSentScanShowsTheDayItWasSentInTheDocList() {
        ChatTesting.signIn(AppTesting.BORROWER)
        val utils = scannerUtils()
        val (doc, _) = capture(utils, "Lease agreement")
        // Stored as the uploader leaves a sent scan: sent at noon UTC on 1 January 2026.
        utils.upsertDocData(doc.apply { sentTimestamp = "1767268800000" }).await("the sent scan")
        val list = Robolectric.buildActivity(DocListActivity::class.java).also { screens += it }.setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.docList)
        val row = { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.docNameText).text.toString() == "Lease agreement" } }
        waitUntil("the sent scan") { row()?.findViewById<TextView>(R.id.statusText)?.text?.toString() == "SENT" }
        assertEquals("01/01/2026", row()!!.findViewById<TextView>(R.id.sentDateText).text.toString())
    }

    @Test
    fun backChoiceOffersRetakeAndStartOver() {
        ChatTesting.signIn(AppTesting.BORROWER)
        val utils = scannerUtils()
        val (doc, page) = capture(utils, "ID card")
        val controller = Robolectric.buildActivity(DocReviewActivity::class.java, intentFor(DocReviewActivity::class.java, doc, page)).setup()
        val review = controller.get()
        val choose = { index: Int ->
            review.onBackPressed()
            val fragment = { review.supportFragmentManager.findFragmentByTag("BackChoiceDialog") as DialogFragment? }
            waitUntil("the back choice") { fragment()?.dialog?.isShowing == true }
            val dialog = fragment()!!.dialog as AlertDialog
            assertEquals(3, dialog.listView.count)
            dialog.listView.performItemClick(dialog.listView, index, index.toLong())
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitUntil("the choice to close") { fragment() == null }
        }
        choose(1)
        val retake = nextStarted(review, "the retake")
        assertEquals(CameraActivity::class.java.name, retake.component!!.className)
        assertEquals(page.getFilePathForType(1), ScanPage.fromIntent(retake.extras)!!.getFilePathForType(1))
        assertEquals(doc.id, Document.fromIntent(retake.extras)!!.id)

        choose(2)
        assertEquals(ScannerMain::class.java.name, nextStarted(review, "the start over").component!!.className)
        assertTrue(review.isFinishing)
    }
    @Test
    fun aReviewedScanIsSentToItsLoanFolderOnTheServer() {
        ChatTesting.signIn(AppTesting.BORROWER)
        val utils = scannerUtils()
        val name = "Pay stub ${System.nanoTime()}"
        // The folder as the folder chooser hands it over: loan-1's pay stubs.
        val folder = LoanDocFolder(guid = "folder-1", name = "Pay stubs (last 30 days)", loanId = LoanIdentifier(LoanType.LOAN, "loan-1"))
        val (doc, page) = capture(utils, name, folder)
        // The crop screen's work: the detected outline, then the crop.
        utils.cropScan(page, utils.detectOutline(page.getFilePathForType(1)).await("the outline").cropRect!!).await("the crop")

        val review = Robolectric.buildActivity(DocReviewActivity::class.java,
            intentFor(DocReviewActivity::class.java, doc, page).putExtra("FROM_SCANNER", true)).setup().get()
        assertEquals(name, review.findViewById<TextView>(R.id.review_doc_name).text.toString())
        // Reviewing renders each page with its filter and saves its final image for sending.
        waitUntil("the final image") { File(page.getFilePathForType(5) + "_enc").exists() }
        review.findViewById<Button>(R.id.review_send_button).performClick()
        val sendIntent = nextStarted(review, "the send screen")
        assertEquals(DocSendActivity::class.java.name, sendIntent.component!!.className)

        val send = Robolectric.buildActivity(DocSendActivity::class.java, sendIntent).setup().get()
        send.findViewById<Button>(R.id.send_doc_button).performClick()
        waitUntil("the upload") { send.isFinishing }
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(send).resultCode)
        val docs = standInGraphql("{ loan(guid: \"loan-1\") { loan_docs { name loan_doc_folder_guid } } }", "dev-token-borrower")
            .getJSONObject("loan").getJSONArray("loan_docs")
        val sent = (0 until docs.length()).map { docs.getJSONObject(it) }.single { it.getString("name").startsWith(name) }
        assertEquals("folder-1", sent.getString("loan_doc_folder_guid"))
        // The draft is kept, marked sent.
        assertTrue(utils.getAllDocs().await().single { it.id == doc.id }.hasSentTimestamp())
    }

    @Test
    fun aLoanOfficersScanGoesToThePickedBorrowerUnderTheChosenFoldersName() {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        val utils = scannerUtils()
        // The loan officer's scan from the scanner menu has no name and no folder yet.
        val (doc, page) = capture(utils, "")
        utils.cropScan(page, utils.detectOutline(page.getFilePathForType(1)).await("the outline").cropRect!!).await("the crop")
        val review = Robolectric.buildActivity(DocReviewActivity::class.java,
            intentFor(DocReviewActivity::class.java, doc, page).putExtra("FROM_SCANNER", true)).also { screens += it }.setup().get()
        waitUntil("the final image") { File(page.getFilePathForType(5) + "_enc").exists() }
        review.findViewById<Button>(R.id.review_send_button).performClick()
        val send = Robolectric.buildActivity(DocSendActivity::class.java, nextStarted(review, "the send screen")).also { screens += it }.setup().get()

        // The recipient: the borrower among the clients, then their loan and its pay stubs folder.
        send.findViewById<Button>(R.id.send_doc_recipient_button).performClick()
        val pick = shadowOf(send).nextStartedActivityForResult
        val contacts = Robolectric.buildActivity(TabbedContactsActivity::class.java, pick.intent).also { screens += it }.setup().get()
        clickRow(waitForText({ contacts.findViewById(R.id.contact_list) }, "Ben", 60_000))
        clickRow(waitForText({ contacts.findDialog("ListChooser") }, "100200301"))
        val folderName = "Pay stubs (last 30 days)"
        clickRow(waitForText({ contacts.findDialog("LoanDocFolderChooser") }, folderName))
        waitUntil("the picked borrower") { contacts.isFinishing }
        shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(contacts).resultIntent)
        waitForText({ send.findViewById(R.id.send_doc_recipient) }, "Ben Borrower")
        assertEquals(folderName, send.findViewById<TextView>(R.id.send_doc_name).text.toString())

        val named = { standInGraphql("{ loan(guid: \"loan-1\") { loan_docs { name } } }").getJSONObject("loan").getJSONArray("loan_docs")
            .let { docs -> (0 until docs.length()).count { docs.getJSONObject(it).getString("name") == folderName } } }
        val before = named()
        send.findViewById<Button>(R.id.send_doc_button).performClick()
        waitUntil("the upload") { send.isFinishing }
        assertEquals(before + 1, named())
    }

    private fun FragmentActivity.findDialog(tag: String): View? =
        (supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog?.takeIf { it.isShowing }?.window?.decorView
}

