/*
 * Shows a loan document as a vertical list of PDF pages, with an info box and, for rejected
 * documents, a rejected box laid over them. onViewCreated reads the LoanDoc from the fragment
 * arguments, first fetching its URL with a GraphQL query when the URL is absent. It then hands the
 * doc to bindLoanDoc, which wires the overlay controls and either shows a no-access view or
 * downloads the file. During the download a progress bar is updated, and when it finishes a
 * PdfDocument is opened for PageAdapter to draw pages from. A shared main-thread Handler hides the
 * overlays after a delay, single taps toggle them, and onStop cancels the pending callbacks.
 */
package com.ralmetia.pdf

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloException
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.fragments.LoanDocumentsFragment
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanStatus
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.LoanDocService
import com.ralmetia.api.ApiServices
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.setVisible
import kotlinx.coroutines.launch
import unnamed.LoanDocUrlQuery
import java.io.IOException
import javax.inject.Inject

class PdfViewerFragmentNew : LoanDocumentsFragment() {
    companion object {
        fun newInstance(doc: LoanDoc): PdfViewerFragmentNew = createInstance(doc)

        /**
         * Stores the doc under the "loan_doc" key, which onViewCreated reads back; newInstance
         * only delegates here.
         */
        fun createInstance(doc: LoanDoc): PdfViewerFragmentNew {
            return PdfViewerFragmentNew().also {
                it.arguments = Bundle().apply {
                    putParcelable("loan_doc", doc)
                }
            }
        }
    }

    @Inject
    lateinit var pdfUtils: PdfRepository

    @Inject
    lateinit var snServiceProvider: ApiServices

    @Inject
    lateinit var loanRequestUtils: LoanDocService


    /**
     * Replaced on every bindLoanDoc call and null before the first one; the null-safe checks below
     * then take their null branch, so scheduleAutoHide still schedules.
     */
    private var loanDoc: LoanDoc? = null
    /**
     * Open document that PageAdapter reads its page count and pages from; closed before being
     * replaced and again in onDestroy.
     */
    private var pdfRenderer: PdfDocument? = null

    /**
     * Set on the first reportError and never cleared, so only the first error starts the re-fetch
     * below and later errors go to the superclass.
     */
    private var handlingError = false

    /**
     * Posts to the main looper so the runnables can touch views; both runnables share it so onStop
     * can cancel them together.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs only while the fragment is at least STARTED. For rejected docs it makes the rejected
     * box invisible, keeping its layout space, and queues the reveal step 500 ms later.
     */
    private val autoHideInfoRunnable = Runnable {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            view?.findViewById<View>(ViewIds.pdf_info_box)?.setGone()
            if (loanDoc?.status == LoanStatus.REJECTED) {
                view?.findViewById<FrameLayout>(ViewIds.rejected_box)?.setInvisible()
                scheduleReveal()
            }
        }
    }

    /**
     * Returns the rejected overlay to its collapsed form, with the collapsed view shown and the
     * actions hidden.
     */
    private val revealInfoRunnable = Runnable {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            view?.findViewById<View>(ViewIds.rejected_collapsed_view)?.setVisible()
            view?.findViewById<View>(ViewIds.rejected_actions_view)?.setGone()
        }
    }

    /**
     * Schedules only when isCanView is true or unknown (null doc or null flag), so a doc
     * explicitly without view access keeps its info box showing. The delay is 3000 ms.
     */
    fun scheduleAutoHide() {
        if (loanDoc?.isCanView != false) {
            handler.postDelayed(autoHideInfoRunnable, 3000)
        }
    }

    fun scheduleReveal() = handler.postDelayed(revealInfoRunnable, 500)

    /**
     * Runs once the download completes, or right away for a doc without access: it hides the
     * loading view, shows the info box, starts its hide countdown and shows the rejected box for
     * rejected docs.
     */
    private fun resetViewsState() {
        view?.findViewById<View>(ViewIds.pdf_loading_view)?.setGone()
        view?.findViewById<View>(ViewIds.pdf_info_box)?.setVisible()
        scheduleAutoHide()
        if (loanDoc?.status == LoanStatus.REJECTED) {
            view?.findViewById<View>(ViewIds.rejected_box)?.setVisible()
        }
    }

    /**
     * Only flags the view model; onResume acts on the flag, whatever forceReload is.
     */
    override fun reload(forceReload: Boolean) {
        viewModel.setReloadRequested(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.pdf_viewer_fragment_new, container, false)
    }

    override fun onDestroy() {
        pdfRenderer?.close()
        super.onDestroy()
    }

    /**
     * When a reload was requested, the fragment leaves the screen through the back action after
     * 100 ms. This uses its own Handler, so the removeCallbacks calls in onStop do not cancel it.
     */
    override fun onResume() {
        super.onResume()
        if (viewModel.isReloadRequested()) {
            Handler(Looper.getMainLooper()).postDelayed({
                activity?.onBackPressed()
            }, 100)
        }
    }

    override fun onStart() {
        super.onStart()
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while the
        // fragment is started; onStop clears it.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Restarts the hide countdown that onStop cancelled if the info box is still showing; the
        // !! throws if there is no view.
        if (view?.findViewById<View>(ViewIds.pdf_info_box)!!.visibility == View.VISIBLE) scheduleAutoHide()
    }

    override fun onStop() {
        super.onStop()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Drops any pending hide or reveal so neither fires after the fragment stops.
        handler.removeCallbacks(autoHideInfoRunnable)
        handler.removeCallbacks(revealInfoRunnable)
    }

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * On the first error it shows the loading view with progress at 0, hides both overlays,
     * fetches the doc again by guid and binds it. Errors from that fetch come back here and reach
     * super, because the flag is already set.
     */
    override fun reportError(throwable: Throwable?) {
        if (handlingError) {
            super.reportError(throwable)
        } else {
            handlingError = true
            postToHandler {
                view?.findViewById<View>(ViewIds.pdf_loading_view)?.setVisible()
                view?.findViewById<ProgressBar>(ViewIds.pdf_progress_bar)!!.progress = 0
                view?.findViewById<View>(ViewIds.pdf_info_box)?.setGone()
                view?.findViewById<View>(ViewIds.rejected_box)?.setGone()
                // Fetch the loan doc again and bind it once more
                addViewModelDisposable(
                    loanRequestUtils.getLoanDoc(loanDoc?.guid).subscribe(
                        ::bindLoanDoc,
                        ::reportError
                    )
                )
            }
        }

    }

    /**
     * Called again for each re-fetched doc, so all click listeners are reassigned and the title
     * and notes are rewritten; null or empty notes hide the notes view.
     */
    private fun bindLoanDoc(newLoanDoc: LoanDoc?) {
        loanDoc = newLoanDoc
        view?.findViewById<TextView>(ViewIds.pdf_title)!!.text = loanDoc?.name
        if (loanDoc?.notes.isNullOrEmpty())
            view?.findViewById<View>(ViewIds.pdf_notes)?.setGone()
        else
            view?.findViewById<TextView>(ViewIds.pdf_notes)!!.text = loanDoc?.notes
        // Tapping the collapsed rejected view expands the actions and restarts the 3000 ms hide
        // timer from zero.
        view?.findViewById<TextView>(ViewIds.rejected_collapsed_view)!!.setOnClickListener {
            view?.findViewById<View>(ViewIds.rejected_collapsed_view)?.setGone()
            view?.findViewById<View>(ViewIds.rejected_actions_view)?.setVisible()
            handler.removeCallbacks(autoHideInfoRunnable)
            scheduleAutoHide()
        }
        view?.findViewById<LinearLayout>(ViewIds.pdf_info_box)!!.setOnClickListener {
            // Consumes taps on the info box
        }
        // Both buttons log an event and pass the doc's detail, with the same event name, to
        // scanDocument or uploadDocument.
        view?.findViewById<ImageView>(ViewIds.take_picture_button)!!.setOnClickListener {
            logUtils.logEvent("DOCS_rejected_take_picture")
            scanDocument(loanDoc?.toDetail(), "DOCS_rejected_take_picture")
        }
        view?.findViewById<ImageView>(ViewIds.send_file_button)!!.setOnClickListener {
            logUtils.logEvent("DOCS_rejected_send_file")
            uploadDocument(loanDoc?.toDetail(), "DOCS_rejected_send_file")
        }

        // Only an explicit false blocks viewing; a null flag takes the download branch.
        if (loanDoc?.isCanView == false) {
            resetViewsState()
            view?.findViewById<View>(ViewIds.pdf_no_access_view)?.setVisible()
        } else {
            // When imageUrl is null the let block is skipped and null is passed to addDisposable,
            // so nothing is downloaded.
            addDisposable(
                loanDoc?.imageUrl?.let { url ->
                    val targetFile = pdfUtils.getFile(url, false)
                    return@let pdfUtils.download(url, targetFile)
                        .subscribe({ progress ->
                            view?.findViewById<ProgressBar>(ViewIds.pdf_progress_bar)!!.isIndeterminate = false
                            view?.findViewById<ProgressBar>(ViewIds.pdf_progress_bar)!!.progress = progress
                        }, ::reportError, {
                            resetViewsState()
                            try {
                                // The opened document is kept to back the page adapter; any
                                // previous one is closed first, and the last is closed in onDestroy.
                                pdfRenderer?.close()
                                pdfRenderer = PdfDocument.open(
                                    requireContext(),
                                    targetFile
                                )
                                // A fresh layout manager and adapter are set for each opened
                                // document, so the list shows the new page count.
                                view?.findViewById<RecyclerView>(ViewIds.pdf_pages_list)!!.layoutManager =
                                    LinearLayoutManager(activity)
                                view?.findViewById<RecyclerView>(ViewIds.pdf_pages_list)!!.adapter = PageAdapter()
                            } catch (t: IOException) {
                                reportError(t)
                            }
                        })
                }
            )
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val doc = arguments?.getParcelable<LoanDoc>("loan_doc")
        // A null doc also enters this branch: the query runs with an empty guid, apply on null
        // yields null, and bindLoanDoc receives null. A URL missing from the response is stored as
        // an empty string.
        if (doc?.imageUrl == null) {
            // Launched in the view lifecycle scope, so the query is cancelled if the view is
            // destroyed; only ApolloException is caught.
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    bindLoanDoc(doc?.apply {
                        imageUrl = snServiceProvider.apolloClient.query(
                            LoanDocUrlQuery(doc?.guid ?: "")
                        ).await().data?.loanDoc?.imageUrl ?: ""
                    })
                } catch (e: ApolloException) {
                    reportError(e)
                }
            }
        } else {
            bindLoanDoc(doc)
        }
    }

    /**
     * Draws one item per page of pdfRenderer, and none while no document is open.
     */
    inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return pdfRenderer?.pageCount ?: 0
        }

        /**
         * Each bind draws page i and attaches a new InfoToggleListener. The spacer shows only on
         * the last item, for example position 4 of 5 pages; the else branch is needed because
         * recycled holders may still show it.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            val imgView = holder.itemView.findViewById<ScrollableTouchImageView>(ViewIds.pdf_page)
            imgView.setPdfPage(
                pdfRenderer,
                i, true
            )
            holder.itemView.findViewById<ScrollableTouchImageView>(ViewIds.pdf_page)
                .setOnDoubleTapListener(
                    InfoToggleListener(this@PdfViewerFragmentNew)
                )
            if (i == itemCount - 1) {
                holder.itemView.findViewById<View>(ViewIds.last_page_space).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<View>(ViewIds.last_page_space).visibility = View.GONE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return PageViewHolder(
                layoutInflater.inflate(
                    R.layout.pdf_page_item,
                    parent, false
                )
            )
        }
    }

    class PageViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Single taps on a page toggle the overlays. Visibility is read from the views themselves, so
     * the toggle stays in step with the timed hides.
     */
    class InfoToggleListener(private val fragment: PdfViewerFragmentNew) :
        GestureDetector.OnDoubleTapListener {
        override fun onSingleTapConfirmed(event: MotionEvent?): Boolean {
            with(fragment) {
                val infoBox = view?.findViewById<LinearLayout>(ViewIds.pdf_info_box)!!
                // Hiding by tap cancels the pending auto-hide; showing starts a new 3000 ms
                // countdown.
                if (infoBox.visibility == View.VISIBLE) {
                    handler.removeCallbacks(autoHideInfoRunnable)
                    infoBox.setGone()
                } else {
                    infoBox.setVisible()
                    scheduleAutoHide()
                }
                if (loanDoc?.status == LoanStatus.REJECTED) {
                    val rejectedView = view?.findViewById<FrameLayout>(ViewIds.rejected_box)!!
                    // Hiding the rejected box queues the 500 ms reveal, which collapses its
                    // actions; showing it again does not touch the collapsed or actions views.
                    if (rejectedView.visibility == View.VISIBLE) {
                        rejectedView.setInvisible()
                        scheduleReveal()
                    } else {
                        rejectedView.setVisible()
                    }
                }
            }
            // Reports the tap as not consumed, as do both double-tap callbacks below.
            return false
        }

        override fun onDoubleTap(event: MotionEvent?) = false

        override fun onDoubleTapEvent(event: MotionEvent?) = false
    }
}
