/*
 * Lists saved scan documents and lets the user add a page, delete a document, resend it or open it
 * for review. onCreate sets up a vertical RecyclerView with the inner DocAdapter and calls
 * refresh. refresh picks the document source from the borrower context and passes the result to
 * the adapter through setDocs. Each row loads its pages in onBindViewHolder and its thumbnail
 * through ScanBitmapLoader. Row clicks reach clickListener, which finds the document by the
 * holder's adapter position. The adapter's docs list is the shared state behind counts, ids,
 * deletes and clicks.
 */
package com.ralmetia.scanner.controllers

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.borrower.data.BorrowerContextRepository
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.views.SpacingItemDecoration
import com.ralmetia.docs.Document
import com.ralmetia.docs.ScanPage
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.proto.header.PageHeader
import com.ralmetia.scanner.utils.ScannerUtils
import com.ralmetia.injection.UiInjector
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DocListActivity : BaseActivity() {
    @Inject
    lateinit var scannerUtils: ScannerUtils
    private val adapter = DocAdapter()


    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }



    /**
     * Request code 1 is the one used to start DocSendActivity. A successful send closes this list
     * as well, and any other result goes to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.overridePendingTransition(
            R.anim.fadein, R.anim.fadeout
        )
        setContentView(R.layout.doc_list)
        // The title starts without a count; showDocCount replaces it once documents arrive.
        findViewById<TextView>(ViewIds.titleText)
            .setText(R.string.doc_list_title_no_size)

        val docList = findViewById<RecyclerView>(ViewIds.docList)
        docList.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        docList.addItemDecoration(SpacingItemDecoration(20))
        docList.layoutManager = layoutManager
        docList.adapter = adapter
        refresh()
    }

    /**
     * Borrower users with the loan_context feature read the first borrower context emitted, inside
     * lifecycleScope, and choose a query by its type. A LOAN context fetches documents by the
     * context guid, a LOAN_APP context uses getDocsByGuidStatus, and any other type falls back to
     * all documents. All other users get all documents directly.
     */
    private fun refresh() {
        if (userPermissions.hasFeature("loan_context") && userPermissions.isBorrowerUser()) {
            lifecycleScope.launch {
                BorrowerContextRepository.getInstance(application).borrowerContextFlow
                    .first().let {
                        when (it.contextType) {
                            PageHeader.ContextType.LOAN -> {
                                addDisposable(
                                    scannerUtils.getDocsByGuid(it.getGuid())
                                        .subscribe({ decoration ->
                                            adapter.setDocs(
                                                decoration
                                            )
                                        }, { error -> logError(error) })
                                )
                            }

                            PageHeader.ContextType.LOAN_APP -> {
                                addDisposable(
                                    scannerUtils.getDocsByGuidStatus(it.getGuid())
                                        .subscribe({ decoration ->
                                            adapter.setDocs(
                                                decoration
                                            )
                                        }, { error -> logError(error) })
                                )
                            }

                            else -> {
                                addDisposable(
                                    scannerUtils.allDocs.subscribe(
                                        { adapter.setDocs(it) }) { logError(it) })
                            }
                        }
                    }
            }
        } else {
            addDisposable(scannerUtils.allDocs.subscribe(
                { adapter.setDocs(it) }) {
                logError(it)
            })
        }
    }


    /**
     * Puts the count into the title; it runs on each setDocs call and after each successful
     * delete.
     */
    private fun showDocCount(count: Int) {
        findViewById<TextView>(ViewIds.titleText)
            .setText(getString(R.string.doc_list_title, count))
    }


    private fun logError(error: Throwable) {
        error.printStackTrace()
        logUtils.logError(error)
    }

    /**
     * Thumbnail source given to each DocViewHolder. It holds the activity to reach scannerUtils
     * and logError. The bitmap goes to the consumer the holder passes in, and errors are logged.
     */
    private class ScanBitmapLoader(private val activity: DocListActivity) :
        DocViewHolder.ScanBitmapSource {
        override fun loadThumbnail(scanData: ScanPage, subscriber: Consumer<Bitmap>) {
            activity.scannerUtils.getThumbnailBitmap(scanData)
                .subscribe(subscriber) { error ->
                    activity.logError(
                        error
                    )
                }
        }
    }

    private inner class DocAdapter : RecyclerView.Adapter<DocViewHolder>() {

        private val clickListener = object : DocViewHolder.DocClickListener {
            // Opens the scanner for the page after the row's last page. When the row has no last
            // page, only the document is written to the intent.
            override fun onAddPage(v: DocViewHolder) {
                logUtils.logEvent("SCAN_add_page")
                val docData = getDocDataAt(v)
                val lastPage = v.lastPage
                val intent = Intent(this@DocListActivity, ScannerActivityBase.activityClass)
                lastPage?.nextPage()?.writeToIntent(intent)
                docData.writeToIntent(intent)
                startActivity(intent)
                finish()
            }

            // The document is captured before the delete starts. The list and title change only
            // after scannerUtils reports success; on failure the row stays and the error is
            // logged.
            override fun onDeleteDoc(v: DocViewHolder) {
                logUtils.logEvent("SCAN_doc_delete")
                val activity = this@DocListActivity
                val removedDoc = getDocDataAt(v)
                addDisposable(
                    scannerUtils.deleteDoc(removedDoc)
                        .subscribe({
                            // Position is looked up by id when delete finishes, so it follows any
                            // shift in the list since then.
                            val index = docs.indexOfFirst { it.id == removedDoc.id }
                            if (index >= 0) removeAt(index)
                            activity.showDocCount(docs.size)
                        }, { error ->
                            activity.logError(error)
                        })
                )
            }

            // A document that was already sent, or has an external path, is resent; any other
            // document opens in review and this screen finishes. Borrower users with both the
            // dashboard and the multi-doc upload features save the document and open its folder on
            // the dashboard instead of the send screen, and this list stays open.
            override fun onOpenDoc(v: DocViewHolder) {
                val docData = getDocDataAt(v)
                val lastPage = v.lastPage
                if (docData.hasSentTimestamp() || docData.hasExternalPath()) {
                    logUtils.logEvent("SCAN_doc_resend")
                    if (userPermissions.isBorrowerUser() && userPermissions.hasFeature("borrower_dashboard") && userPermissions.hasFeature("borrower_multi_doc_upload_enabled")
                    ) {
                        scannerUtils.upsertDocData(docData)
                        Intent(this@DocListActivity, BorrowerDashboardActivity::class.java).apply {
                            putExtra("folder_guid", docData.loanDocFolderGuid)
                            putExtra("folder_name", docData.folderName)
                            startActivity(this)
                        }
                    } else {
                        val intent = Intent(this@DocListActivity, DocSendActivity::class.java)
                        lastPage?.writeToIntent(intent)
                        docData.writeToIntent(intent)
                        // Request code 1 matches onActivityResult, which closes this list after a
                        // successful send.
                        startActivityForResult(intent, 1)
                    }
                } else {
                    val intent = Intent(
                        this@DocListActivity,
                        DocReviewActivity::class.java
                    )
                    lastPage?.writeToIntent(intent)
                    docData.writeToIntent(intent)
                    startActivity(intent)
                    finish()
                }
            }
        }

        private val scanLoader: DocViewHolder.ScanBitmapSource = ScanBitmapLoader(this@DocListActivity)
        private val docs: MutableList<Document> = ArrayList<Document>()

        init {
            // Stable ids come from getItemId, which returns each document's id.
            setHasStableIds(true)
        }

        /**
         * Fetches pages on every bind. The document read at bind time is paired with its pages
         * when they arrive, and the activity tracks the subscription.
         */
        override fun onBindViewHolder(viewHolder: DocViewHolder, position: Int) {
            val docData = docs[position]
            addDisposable(
                scannerUtils.getScansByDoc(docData.id)
                    .subscribe({ scanData ->
                        viewHolder.bindDocument(
                            docData,
                            scanData
                        )
                    }, { error -> logError(error) })
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocViewHolder {
            return DocViewHolder(
                LayoutInflater.from(this@DocListActivity)
                    .inflate(R.layout.doc_data_layout, parent, false),
                clickListener,
                scanLoader
            )
        }

        /**
         * Removes the item while holding the adapter's lock. It then reports the removal and a
         * change covering docs.size items from the position on, so later rows rebind with their
         * new positions. Example: removing position 2 of 5 leaves 4 items, and rows from position
         * 2 on are refreshed.
         */
        private fun removeAt(position: Int) {
            synchronized(this) {
                docs.removeAt(position)
                notifyItemRemoved(position)
                notifyItemRangeChanged(position, docs.size)
            }
        }

        override fun getItemCount(): Int {
            return docs.size
        }

        override fun getItemId(i: Int): Long {
            return docs[i].id
        }

        /**
         * Replaces the whole list, redraws every row and writes the new size into the title. An
         * empty list shows a count of zero.
         */
        fun setDocs(newDocs: List<Document>) {
            this.docs.clear()
            this.docs.addAll(newDocs)
            notifyDataSetChanged()
            showDocCount(newDocs.size)
        }

        /**
         * Finds the holder's document by its current adapter position.
         */
        private fun getDocDataAt(v: DocViewHolder) = docs[v.adapterPosition]
    }

    companion object
}
