package com.ralmetia.scanner.controllers

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.docs.Document
import com.ralmetia.docs.ScanPage
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.scanner.utils.ScannerUtils
import javax.inject.Inject

/**
 * Shows the scanned pages of a document, each filtered as chosen, and saves each page's final image.
 * From a page's menu the user retakes, re-crops, rotates (edit) or deletes it, or sends the document
 * (share); below the pages the user adds a page or sends. Back offers re-crop, retake or start over.
 */
class DocReviewActivity : BaseActivity() {

    @Inject
    lateinit var scannerUtils: ScannerUtils

    private lateinit var docData: Document
    private var scanData: ScanPage? = null
    private val pages = mutableListOf<ScanPage>()
    private val bitmaps = mutableMapOf<Long, Bitmap>()
    private val adapter = PageAdapter()

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doc_review)
        val doc = Document.fromIntent(intent.extras)
        if (doc == null) {
            finish()
            return
        }
        docData = doc
        scanData = ScanPage.fromIntent(intent.extras)
        findViewById<TextView>(R.id.review_doc_name).text = docData.name
        findViewById<RecyclerView>(R.id.review_page_list).apply {
            layoutManager = LinearLayoutManager(this@DocReviewActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@DocReviewActivity.adapter
        }
        findViewById<Button>(R.id.review_add_page_button).setOnClickListener { addPage() }
        findViewById<Button>(R.id.review_send_button).setOnClickListener { sendDocument() }
        loadPages()
    }

    private fun loadPages() {
        addDisposable(scannerUtils.getScansByDoc(docData.id).subscribe({ loaded ->
            pages.clear()
            pages.addAll(loaded.sortedBy { it.pageNum })
            adapter.notifyDataSetChanged()
            if (scanData == null) scanData = pages.lastOrNull()
            pages.forEach { renderPage(it) }
        }, { logUtils.logError(it) }))
    }

    /** Shows the page with its filter applied and saves its final image (and thumbnail) for sending. */
    private fun renderPage(page: ScanPage) {
        addDisposable(scannerUtils.getFilteredBitmap2(page).subscribe({ bitmap ->
            showBitmap(page, bitmap)
            scannerUtils.startSaveJob(page)
        }, { logUtils.logError(it) }))
    }

    private fun showBitmap(page: ScanPage, bitmap: Bitmap) {
        bitmaps[page.rowId] = bitmap
        val index = pages.indexOf(page)
        if (index >= 0) adapter.notifyItemChanged(index)
    }

    private fun pageAt(holder: PageViewHolder): ScanPage? = pages.getOrNull(holder.adapterPosition)

    private fun withPage(page: ScanPage, intent: Intent): Intent {
        page.writeToIntent(intent)
        docData.writeToIntent(intent)
        return intent
    }

    private fun addPage() {
        logUtils.logEvent("SCAN_add_page")
        val next = pages.lastOrNull()?.nextPage() ?: ScanPage().also {
            it.docId = docData.id
            it.fileDir = scannerUtils.getDocsDir()
        }
        startActivity(withPage(next, Intent(this, ScannerActivityBase.getActivityClass())))
        finish()
    }

    private fun sendDocument() {
        startActivity(Intent(this, DocSendActivity::class.java).also { docData.writeToIntent(it) })
        finish()
    }

    override fun onBackPressed() {
        BackChoiceDialog.newInstance(scanData, docData).show(supportFragmentManager, "BackChoiceDialog")
    }

    private val pageActions = object : PageViewHolder.PageActionListener {
        override fun onRetake(page: PageViewHolder) {
            val scan = pageAt(page) ?: return
            logUtils.logEvent("SCAN_image_retake")
            startActivity(withPage(scan, Intent(this@DocReviewActivity, ScannerActivityBase.getRetakeActivity())))
            finish()
        }

        override fun onPageClicked(page: PageViewHolder) {
            pageAt(page)?.let { scanData = it }
        }

        override fun onDelete(page: PageViewHolder) {
            val scan = pageAt(page) ?: return
            logUtils.logEvent("SCAN_page_delete")
            addDisposable(scannerUtils.deleteScan(scan).subscribe({
                scan.cleanUp()
                val index = pages.indexOf(scan)
                pages.remove(scan)
                bitmaps.remove(scan.rowId)
                if (index >= 0) adapter.notifyItemRemoved(index)
                if (scanData == scan) scanData = pages.lastOrNull()
                if (pages.isEmpty()) finish()
            }, { logUtils.logError(it) }))
        }

        override fun onCrop(page: PageViewHolder) {
            val scan = pageAt(page) ?: return
            logUtils.logEvent("SCAN_image_re_crop")
            startActivity(withPage(scan, Intent(this@DocReviewActivity, CropActivity::class.java)))
            finish()
        }

        override fun onEdit(page: PageViewHolder) {
            val scan = pageAt(page) ?: return
            logUtils.logEvent("SCAN_image_rotate")
            addDisposable(scannerUtils.renderFinalBitmap(scan).subscribe({ showBitmap(scan, it) }, { logUtils.logError(it) }))
        }

        override fun onShare(page: PageViewHolder) = sendDocument()
    }

    private inner class PageAdapter : RecyclerView.Adapter<PageViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
            val metrics = resources.displayMetrics
            return PageViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.scanned_page, parent, false),
                metrics.widthPixels,
                metrics.heightPixels,
                pageActions
            )
        }

        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            holder.setBitmap(bitmaps[pages[position].rowId])
        }

        override fun getItemCount(): Int = pages.size
    }
}
