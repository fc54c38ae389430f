package com.ralmetia.pdf

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ralmetia.auth.controllers.PasscodeActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.DocUploadActivity
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanStatus
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.chat.ChatTesting
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The PDF viewer: a document by its address (passcode-gated by the server's terms) or a local file. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PdfViewerTest {

    private fun pageIndicator(activity: Activity) = activity.findViewById<TextView>(R.id.pageIndicator)

    // As the loan documents list opens a document: its view address, guid and reject flag.
    private fun loanDocIntent() = Intent(AppTesting.app, PdfViewerActivity::class.java)
        .putExtra("URL_EXTRA", "/app_api/v1/view_doc/loan_doc/doc-2")
        .putExtra("LOAN_DOC_GUID", "doc-2")
        .putExtra("REJECT_EXTRA", false)

    // The user has an app passcode that was not entered lately (set through the app's own PasscodeUtils).
    private fun savePasscode() = Robolectric.buildActivity(PdfViewerActivity::class.java).get()
        .also { com.ralmetia.GlobalApplication.appComponent.inject(it) }.authUtils
        .also { it.savePasscode("1234") }

    @Test
    fun aDocumentThatNeedsThePasscodeOpensOnlyAfterThePasscodeScreen() {
        ChatTesting.signIn(AppTesting.BORROWER)
        val passcodes = savePasscode()
        assertFalse(passcodes.isAuthenticated())
        val viewer = Robolectric.buildActivity(PdfViewerActivity::class.java, loanDocIntent()).setup().get()

        var passcode: Intent? = null
        waitUntil("the passcode screen") { shadowOf(viewer).nextStartedActivity?.also { passcode = it } != null }
        assertEquals(PasscodeActivity::class.java.name, passcode!!.component!!.className)
        assertEquals("AUTHENTICATION_REQUIRED", passcode!!.getStringExtra("initialAuthenticationState"))
        assertEquals(null, viewer.supportFragmentManager.findFragmentByTag("fragment_pdf_viewer"))

        shadowOf(viewer).receiveResult(passcode!!, Activity.RESULT_OK, null)
        waitUntil("the document") { pageIndicator(viewer)?.text?.toString() == "Page 1 of 1" }
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.loadingContainer).visibility)
        assertTrue(viewer.supportFragmentManager.findFragmentByTag("fragment_pdf_viewer") is PdfViewerFragment)
    }

    @Test
    fun aLocalFileShowsItsPagesOneAtATime() {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        val file = File(AppTesting.app.cacheDir, "letter.pdf")
        PDDocument().use { doc -> repeat(2) { doc.addPage(PDPage()) }; doc.save(file) }
        // As the letter screen opens a generated letter: the file, shareable.
        val intent = Intent(AppTesting.app, PdfViewerActivity::class.java)
            .putExtra("FILE_PATH_EXTRA", file.absolutePath)
            .putExtra("ALLOW_SHARE", true)
            .putExtra("TITLE_EXTRA", "Pre-approval letter")
        val controller = Robolectric.buildActivity(PdfViewerActivity::class.java, intent).setup()
        val viewer = controller.get()
        assertEquals("Pre-approval letter", viewer.findViewById<TextView>(R.id.title_text).text.toString())
        waitUntil("the first page") { pageIndicator(viewer)?.text?.toString() == "Page 1 of 2" }
        val next = viewer.findViewById<Button>(R.id.pdf_next)
        val prev = viewer.findViewById<Button>(R.id.pdf_prev)
        assertEquals(View.VISIBLE, next.visibility)
        assertEquals(View.INVISIBLE, prev.visibility)
        assertEquals(View.VISIBLE, viewer.findViewById<View>(R.id.share_pdf_fab).visibility)
        val image = viewer.findViewById<ScrollableTouchImageView>(R.id.pdf_image_view)
        waitUntil("the rendered page") { (image.drawable as? BitmapDrawable)?.bitmap != null }

        next.performClick()
        assertEquals("Page 2 of 2", pageIndicator(viewer).text.toString())
        assertEquals(View.INVISIBLE, next.visibility)
        assertEquals(View.VISIBLE, prev.visibility)

        // Leaving the viewer for good removes the temporary file.
        controller.pause().stop().destroy()
        assertFalse(file.exists())
    }
    @Test
    fun theInPlaceViewerShowsARejectedDocumentWithItsRetakeActions() {
        ChatTesting.signIn(AppTesting.BORROWER)
        // The borrower's folder screen (as the requested-docs list opens it) for loan-1's photo ID folder.
        val args = android.os.Bundle().apply {
            putParcelable("loan_doc_folder", LoanDocFolder(guid = "folder-3", name = "Photo ID", loanId = LoanIdentifier(LoanType.LOAN, "loan-1")))
            putParcelable("loan_id", LoanIdentifier(LoanType.LOAN, "loan-1"))
        }
        val host = Robolectric.buildActivity(DocUploadActivity::class.java,
            Intent(AppTesting.app, DocUploadActivity::class.java).putExtra("fragment_args", args)).setup().get()
        // An app user's document opens in place (LoanDocumentsFragment.openDocViewer); its address comes from the server.
        val doc = LoanDoc(guid = "doc-4", name = "Driver license front", status = LoanStatus.REJECTED,
            notes = "The image is blurry; please upload again.", can_view = true)
        host.showFragment(PdfViewerFragmentNew.newInstance(doc))
        val pages = { host.findViewById<RecyclerView>(R.id.pdf_pages_list) }
        waitUntil("the downloaded document") { pages()?.adapter?.itemCount == 1 && pages()!!.childCount == 1 }
        assertEquals("Driver license front", host.findViewById<TextView>(R.id.pdf_title).text.toString())
        assertEquals("The image is blurry; please upload again.", host.findViewById<TextView>(R.id.pdf_notes).text.toString())
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.rejected_box).visibility)
        assertEquals(View.GONE, host.findViewById<View>(R.id.pdf_loading_view).visibility)
        val page = pages()!!.getChildAt(0).findViewById<ScrollableTouchImageView>(R.id.pdf_page)
        waitUntil("the rendered page") { (page.drawable as? BitmapDrawable)?.bitmap != null }

        // Retake: the scan starts for the rejected document's folder.
        host.findViewById<View>(R.id.take_picture_button).performClick()
        waitUntil("the scan choice") {
            host.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
                .any { it is com.ralmetia.scanner.controllers.ScanModeDialogFragment || it is com.ralmetia.scanner.controllers.MultiLoanChooser }
        }
    }

    @Test
    fun leavingThePasscodeScreenClosesTheViewer() {
        ChatTesting.signIn(AppTesting.BORROWER)
        savePasscode()
        val controller = Robolectric.buildActivity(PdfViewerActivity::class.java, loanDocIntent()).setup()
        val viewer = controller.get()
        var passcode: Intent? = null
        waitUntil("the passcode screen") { shadowOf(viewer).nextStartedActivity?.also { passcode = it } != null }

        // The user backs out of the passcode screen: the viewer closes rather than spinning on.
        shadowOf(viewer).receiveResult(passcode!!, Activity.RESULT_CANCELED, null)
        assertTrue(viewer.isFinishing)
        controller.pause().stop().destroy()
    }

    @Test
    fun theInPlaceViewerDrawsAPageInItsOwnProportions() {
        ChatTesting.signIn(AppTesting.BORROWER)
        val args = android.os.Bundle().apply {
            putParcelable("loan_doc_folder", LoanDocFolder(guid = "folder-2", name = "Bank statements", loanId = LoanIdentifier(LoanType.LOAN, "loan-1")))
            putParcelable("loan_id", LoanIdentifier(LoanType.LOAN, "loan-1"))
        }
        val controller = Robolectric.buildActivity(DocUploadActivity::class.java,
            Intent(AppTesting.app, DocUploadActivity::class.java).putExtra("fragment_args", args)).setup()
        val host = controller.get()
        host.showFragment(PdfViewerFragmentNew.newInstance(LoanDoc(guid = "doc-3", name = "Savings statement December", can_view = true)))
        val pages = { host.findViewById<RecyclerView>(R.id.pdf_pages_list) }
        waitUntil("the downloaded document") { pages()?.adapter?.itemCount == 1 && pages()!!.childCount == 1 }
        val page = pages()!!.getChildAt(0).findViewById<ScrollableTouchImageView>(R.id.pdf_page)
        waitUntil("the rendered page") { ((page.drawable as? BitmapDrawable)?.bitmap?.width ?: 1) > 1 }

        // The server's statement is a letter-size page, 612 by 792 points, drawn inside the margins.
        val bitmap = (page.drawable as BitmapDrawable).bitmap
        assertEquals(bitmap.width * 792.0 / 612, bitmap.height.toDouble(), 1.0)
        controller.pause().stop().destroy()
    }
}
