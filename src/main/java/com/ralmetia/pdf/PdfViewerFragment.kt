/*
 * Shows a PDF, read from a temp file path given in the arguments, one page at a time. Paging by
 * buttons and horizontal flings is optional, as are share, email and print actions and accept or
 * reject actions. onViewCreated reads the flags, wires the listeners, opens the document once and
 * shows a start page. showPage clamps the index, records currentPage and asks the image view to
 * render. updatePageIndicator then refreshes the buttons and the label. Outcomes reach the host
 * through result codes 200 and 400 or a local broadcast, and the document is closed in onDestroy.
 */
package com.ralmetia.pdf

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.print.PrintManager
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.GestureDetectorCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.ralmetia.contacts.Link
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.fragments.LoanDocumentsFragment
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.ui.util.getBooleanOrDefault
import com.ralmetia.ui.util.getIntOrDefault
import com.ralmetia.ui.util.getStringOrEmpty
import com.ralmetia.ui.util.openLink
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.setVisible

import java.io.File
import java.io.IOException

import kotlin.math.abs

class PdfViewerFragment : LoanDocumentsFragment(), OnClickListener, OnTouchListener {

    companion object {
        const val TEMP_PDF_FILENAME = "temp_pdf_filename"
        private const val DOC_NAME = "DOC_NAME"

        private const val ARG_WITH_PAGINATION = "with_pagination"
        private const val ARG_ALLOW_SHARE = "allow_share"
        private const val ACCEPTABLE = "ACCEPTABLE"
        private const val REJECTABLE = "REJECTABLE"

        private const val ARG_CURRENT_PAGE_INDEX = "current_page_index"

        const val ARG_FROM_ACTIVITY_FEED = "from_activity_feed"
    }

    private fun showNextPage() {
        // The last valid index is pageCount - 1. With 5 pages, a call while on index 4 does
        // nothing. This needs an opened document.
        if (currentPage < pdfDocument!!.pageCount - 1) {
            showPage(currentPage + 1)
        }
    }

    private var pdfDocument: PdfDocument? = null

    /**
     * On an IOException it opens ORIGINAL_URL as a link if that argument is present, or else logs
     * the error and shows a toast. In both cases the activity finishes and null is returned, so
     * later showPage calls do nothing.
     */
    private fun openDocument(context: Context, filename: String?): PdfDocument? = try {
        PdfDocument.open(context, File(filename!!))
    } catch (exc: IOException) {
        val originalUrl = arguments?.getString("ORIGINAL_URL", "")
        if (originalUrl.isNullOrBlank()) {
            exc.printStackTrace()
            logUtils.logException(exc)
            Toast.makeText(context, getString(R.string.error_opening_document), Toast.LENGTH_SHORT).show()
        } else {
            openLink(requireActivity(), Link(linkUrl = originalUrl), true)
        }
        requireActivity().finish()
        null
    }

    private var gestureDetector: GestureDetectorCompat? = null

    // Detects horizontal flings to change pages
    private inner class GestureListener : SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {

            // While zoomed in, returning false leaves the gesture to the image view for panning.
            if (requireView().findViewById<ScrollableTouchImageView>(R.id.pdf_image_view).isZoomedIn) {
                return false
            }

            var result = false
            try {
                // Vertical Fling
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x

                // Horizontal Fling
                if (abs(diffX) > abs(diffY) && abs(diffX) > 100 && abs(velocityX) > 100) {
                    // A rightward swipe (positive diffX) goes back a page and a leftward one goes
                    // forward.
                    if (diffX > 0) {
                        showPreviousPage()
                    } else {
                        showNextPage()
                    }
                }
                // Any fling that gets this far without throwing is reported as consumed, even one
                // below the thresholds.
                result = true
            } catch (exc: Exception) {
                exc.printStackTrace()
            }

            return result
        }
    }

    /**
     * The detector exists only when pagination is on. Without it, touches are not consumed.
     */
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean =
        if (gestureDetector == null) {
            false
        } else {
            gestureDetector!!.onTouchEvent(motionEvent)
        }

    private fun showPreviousPage() {
        if (currentPage > 0) {
            showPage(currentPage - 1)
        }
    }

    private fun printDocument(docName: String, filename: String) {
        with(requireView().findViewById<FloatingActionMenu>(R.id.share_pdf_fab)) {
            close(true)
        }

        activity?.let {
            val manager = it.getSystemService(Context.PRINT_SERVICE) as PrintManager
            val jobName = docName
            // The adapter gets the page count, or 0 with no open document, and a callback that
            // sets result 200 on the activity.
            val pda = PdfPrintAdapter(it, filename, jobName, pdfDocument?.pageCount ?: 0) {
                activity?.setResult(200)
            }
            manager.print(jobName, pda, null)
        }
    }

    private fun setButtonEnabled(button: Button?, enabled: Boolean) {
        button?.isEnabled = enabled
        // INVISIBLE rather than GONE keeps the button's layout space, so the indicator does not
        // shift at the first or last page.
        button?.visibility = if (enabled) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    private fun updatePageIndicator(
    ) {
        // The label is 1-based. Index 0 of 3 shows page 1 of 3 with prev hidden and next shown.
        val pageIndex = currentPage
        val pageCount = pdfDocument!!.pageCount
        setButtonEnabled(requireView().findViewById<Button>(R.id.pdf_prev), pageIndex != 0)
        setButtonEnabled(requireView().findViewById<Button>(R.id.pdf_next), pageIndex + 1 < pageCount)
        requireView().findViewById<TextView>(R.id.pageIndicator).text =
            getString(R.string.page_index, pageIndex + 1, pageCount)
        requireView().findViewById<TextView>(R.id.pageIndicator).visibility = View.VISIBLE
        // The progress overlay is shown here. The render callback in showPage hides it again once
        // drawing finishes.
        setVisible(requireView().findViewById<FrameLayout>(R.id.progressBarLayout))
    }

    private fun sharePdf() {
        with(requireView().findViewById<FloatingActionMenu>(R.id.share_pdf_fab)) {
            close(true)
        }
        // This intent only checks whether any app accepts a PDF send. The actual share is left to
        // PdfViewerActivity, which falls back to openUrl when none does.
        val intent = Intent(Intent.ACTION_SEND)
            .setType("application/pdf")
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity?.let { currentActivity ->
            if (currentActivity.packageManager
                    .queryIntentActivities(intent, PackageManager.MATCH_ALL).size > 0
            ) {
                (currentActivity as PdfViewerActivity).shareFile()

            } else {
                (currentActivity as PdfViewerActivity).openUrl()
            }
        }
    }

    private fun isPrequalOrPreApproval(): Boolean {
        // This is true only when the permission is granted and the letter_type extra is prequal or
        // pre_approval.
        return if (userPermissions.hasPermission("allow_sending_prequal_and_preapp_through_ralmetia")) {
            activity?.intent?.getStringExtra("letter_type") == "prequal" ||
                    activity?.intent?.getStringExtra("letter_type") == "pre_approval"
        } else {
            false
        }
    }

    private fun closeDocument() {
        // Clearing the field makes showPage's null check skip rendering after close.
        pdfDocument?.close()
        pdfDocument = null
    }

    private fun showPage(index: Int) {
        pdfDocument?.let { document ->
            val pageIndex = when {
                // Out-of-range indexes are clamped. With 3 pages, 7 becomes 2 and -2 becomes 0.
                index >= document.pageCount -> document.pageCount - 1
                index < 0 -> 0
                else -> index
            }

            // Render the page and update the screen
            currentPage = pageIndex

            requireView().findViewById<ScrollableTouchImageView>(R.id.pdf_image_view).showPdfPage(document, pageIndex) {
                view?.findViewById<FrameLayout>(R.id.progressBarLayout)?.setInvisible()
            }
            updatePageIndicator()
        }
    }

    /**
     * -1 means no page has been shown yet. onSaveInstanceState skips saving that value.
     */
    private var currentPage = -1

    private fun shareDocumentAsHtml() {
        with(requireView().findViewById<FloatingActionMenu>(R.id.share_pdf_fab)) {
            close(true)
        }
        // The same probe is made for HTML senders. Prequal and pre-approval letters are emailed
        // through the server, and other documents through emailFile.
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/html")
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        (activity as? PdfViewerActivity)?.let { currentActivity ->
            if (currentActivity.packageManager
                    .queryIntentActivities(intent, PackageManager.MATCH_ALL).size > 0
            ) {
                if (isPrequalOrPreApproval()) {
                    currentActivity.sendEmailFromServer()
                } else {
                    currentActivity.emailFile()
                }
            } else {
                currentActivity.openUrl()
            }
        }
    }

    override fun inject(appComponent: UiInjector) {
        with(appComponent) { inject(this@PdfViewerFragment) }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.pdf_next -> showNextPage()
            R.id.pdf_prev -> showPreviousPage()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.pdf_viewer_fragment, container, false)

    /**
     * A failure while closing is logged so that super.onDestroy still runs.
     */
    override fun onDestroy() {
        try {
            closeDocument()
        } catch (exc: IOException) {
            exc.printStackTrace()
            logUtils.logException(exc)
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(
        outState: Bundle
    ) {
        super.onSaveInstanceState(outState)
        // Leaving the key out lets restore fall back to the argument page or to 0.
        if (currentPage != -1) {
            outState.putInt(ARG_CURRENT_PAGE_INDEX, currentPage)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // By default pagination is on and sharing, accepting and rejecting are off.
        val withPagination = arguments.getBooleanOrDefault(ARG_WITH_PAGINATION, true)
        val allowShare = arguments.getBooleanOrDefault(ARG_ALLOW_SHARE, false)
        val acceptable = arguments.getBooleanOrDefault(ACCEPTABLE, false)
        val rejectable = arguments.getBooleanOrDefault(REJECTABLE, false)
        val fromActivityFeed = arguments.getBooleanOrDefault(ARG_FROM_ACTIVITY_FEED, false)

        // An empty name is replaced by the unknown-document string, which print then uses as the
        // job name.
        val docName = arguments.getStringOrEmpty(DOC_NAME).let {
            if (it.isEmpty()) {
                getString(R.string.unknown_document)
            } else it
        }
        val tempPdfFilename = arguments.getStringOrEmpty(TEMP_PDF_FILENAME)

        if (withPagination) {
            gestureDetector = GestureDetectorCompat(view.context, GestureListener())
            requireView().findViewById<ScrollableTouchImageView>(R.id.pdf_image_view).setOnTouchListener(this)
            requireView().findViewById<Button>(R.id.pdf_next).setOnClickListener(this)
            requireView().findViewById<Button>(R.id.pdf_prev).setOnClickListener(this)
        } else {
            // Without pagination the image view is disabled and the nav bar is removed, and no
            // touch listener or detector is attached.
            requireView().findViewById<ScrollableTouchImageView>(R.id.pdf_image_view).isEnabled = false
            requireView().findViewById<LinearLayout>(R.id.pdf_page_nav).visibility = View.GONE
        }

        if (allowShare) {
            requireView().findViewById<FloatingActionMenu>(R.id.share_pdf_fab).visibility = View.VISIBLE
            DrawableUtils.animateIconToggle(
                requireView().findViewById<FloatingActionMenu>(R.id.share_pdf_fab),
                R.drawable.ic_send_white_24dp,
                R.drawable.ic_close_white_18dp
            )
            requireView().findViewById<FloatingActionButton>(R.id.emailDocument).setOnClickListener {
                shareDocumentAsHtml()
            }

            requireView().findViewById<FloatingActionButton>(R.id.sendDocument).setOnClickListener {
                sharePdf()
            }

            requireView().findViewById<FloatingActionButton>(R.id.mapAddress).setOnClickListener {
                printDocument(docName, tempPdfFilename)
            }
        } else {
            requireView().findViewById<FloatingActionMenu>(R.id.share_pdf_fab).visibility = View.GONE
            // When sharing is not allowed, FLAG_SECURE keeps the window out of screenshots and
            // screen recordings.
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        if (rejectable) {
            requireView().findViewById<FloatingActionButton>(R.id.rejectDocument).visibility = View.VISIBLE
            requireView().findViewById<FloatingActionButton>(R.id.rejectDocument).setOnClickListener {
                // Outside the activity feed, rejection returns 400 with the original intent. From
                // the feed, it sends an sn_activity_feed local broadcast carrying reject and
                // LOAN_DOC_ID instead.
                if (!fromActivityFeed) {
                    activity?.setResult(400, activity?.intent)
                    activity?.finish()
                } else {
                    val rejectBroadcast = Intent("sn_activity_feed")
                    rejectBroadcast.putExtra("FROM", "pdfViewer")
                    rejectBroadcast.putExtra("reject", true)
                    rejectBroadcast.putExtra("LOAN_DOC_ID", activity?.intent?.getStringExtra("LOAN_DOC_ID"))
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(rejectBroadcast)
                    activity?.finish()
                }
            }
            val currentActivity = activity
            if (currentActivity is PdfViewerActivity) {
                // The overflow delete action is offered only when a non-blank LOAN_DOC_GUID extra
                // is present.
                if ((!(activity?.intent?.getStringExtra("LOAN_DOC_GUID")).isNullOrBlank())) {
                    currentActivity.setupOverflowButton {
                        val docGuid = activity?.intent?.getStringExtra("LOAN_DOC_GUID") ?: ""
                        confirmDeleteDoc(docGuid)
                    }
                }
            }

        } else {
            requireView().findViewById<FloatingActionButton>(R.id.rejectDocument).visibility = View.GONE
        }

        if (acceptable) {
            requireView().findViewById<FloatingActionButton>(R.id.acceptDocument).visibility = View.VISIBLE
            requireView().findViewById<FloatingActionButton>(R.id.acceptDocument).setOnClickListener {
                activity?.setResult(200)
                activity?.finish()
            }

            // In accept mode this replaces any listener set in the rejectable branch above.
            // Rejecting then returns a bare 400 with no intent data and no broadcast.
            requireView().findViewById<FloatingActionButton>(R.id.rejectDocument).visibility = View.VISIBLE
            requireView().findViewById<FloatingActionButton>(R.id.rejectDocument).setOnClickListener {
                activity?.setResult(400)
                activity?.finish()
            }
        } else {
            requireView().findViewById<FloatingActionButton>(R.id.acceptDocument).visibility = View.GONE
            // A rejectable document keeps its reject button even when it cannot be accepted.
            if (!rejectable) {
                requireView().findViewById<FloatingActionButton>(R.id.rejectDocument).visibility = View.GONE
            }
        }

        // The document is opened only when none is held, so it is reused if the view is recreated
        // while the fragment lives.
        if (pdfDocument == null) {
            pdfDocument = openDocument(view.context, tempPdfFilename)
        }

        val initialPageIndex = arguments.getIntOrDefault(ARG_CURRENT_PAGE_INDEX, -1)
        val restoredPageIndex = savedInstanceState.getIntOrDefault(ARG_CURRENT_PAGE_INDEX, -1)

        // The argument page takes precedence over saved state. With argument 2 and saved 5, page 2
        // is shown. With neither set, page 0 is shown.
        val pageToShow = when {
            initialPageIndex >= 0 -> initialPageIndex
            restoredPageIndex >= 0 -> restoredPageIndex
            else -> 0
        }

        showPage(pageToShow)
    }

    /**
     * Nothing to reload, because the document is read once in onViewCreated.
     */
    override fun reload(forceReload: Boolean) {}
}
