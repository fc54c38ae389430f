/*
 * Shows one document as a card: a horizontal strip of page thumbnails, status and date texts, and
 * a floating action menu. The constructor wires the menu buttons once, and each button closes the
 * menu and passes the holder to the PageActionListener; tapping the card or the strip opens or
 * closes the menu. bindDocument runs on every bind, hands the pages to the inner ThumbnailAdapter
 * and picks the visible actions from the document's sent and external-path state.
 */
package com.ralmetia.scanner.controllers

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.views.SpacingItemDecoration
import com.ralmetia.docs.Document
import com.ralmetia.docs.ScanPage
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import io.reactivex.functions.Consumer

/**
 * The listener is not kept as a field; only the click handlers set up in init capture it, so a
 * holder reports to the same listener for its whole life.
 */
class DocViewHolder(
  private val pageView: View,
  listener: PageActionListener,
  private val provider: ThumbnailProvider
) : RecyclerView.ViewHolder(
  pageView
) {

  private val thumbnailAdapter = ThumbnailAdapter()

  /**
   * Each callback receives this holder rather than a document, so an implementation identifies the
   * card through the holder, for example through lastPage.
   */
  interface PageActionListener {
    fun onScanRequested(docHolder: DocViewHolder)
    fun onAddPageRequested(docHolder: DocViewHolder)
    fun onSendRequested(docHolder: DocViewHolder)
  }

  interface ThumbnailProvider {
    fun loadThumbnail(page: ScanPage, callback: Consumer<Bitmap>)
  }

  /**
   * The document list's listener: the menu's delete (scan-doc) action deletes the document, add
   * page adds one, and send, resend and review open it.
   */
  interface DocClickListener : PageActionListener {
    fun onAddPage(v: DocViewHolder)
    fun onDeleteDoc(v: DocViewHolder)
    fun onOpenDoc(v: DocViewHolder)

    override fun onScanRequested(docHolder: DocViewHolder) = onDeleteDoc(docHolder)
    override fun onAddPageRequested(docHolder: DocViewHolder) = onAddPage(docHolder)
    override fun onSendRequested(docHolder: DocViewHolder) = onOpenDoc(docHolder)
  }

  /** The document list's source of page thumbnails. */
  interface ScanBitmapSource : ThumbnailProvider

  /**
   * The property's default getter would compile to getLastPage() and clash on the JVM with the
   * explicit getLastPage() function, so the getter is renamed; both return the same value.
   */
  @get:JvmName("lastPageValue")
  val lastPage: ScanPage?
    get() = getLastPage()

  init {
    val layoutManager = LinearLayoutManager(pageView.context)
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
    // A fixed size tells the RecyclerView that adapter changes do not alter its own size, so
    // replacing the thumbnails does not resize the strip.
    pageView.findViewById<RecyclerView>(ViewIds.thumbnailList).setHasFixedSize(true)
    pageView.findViewById<RecyclerView>(ViewIds.thumbnailList).addItemDecoration(
      SpacingItemDecoration(10)
    )
    pageView.findViewById<RecyclerView>(ViewIds.thumbnailList).layoutManager = layoutManager
    pageView.findViewById<RecyclerView>(ViewIds.thumbnailList).adapter = thumbnailAdapter
    DrawableUtils.animateIconToggle(
         pageView.findViewById<FloatingActionMenu>(ViewIds.menuButton),
        com.ralmetia.loans.client.AppResources.R.drawable.ic_mode_edit_white_18dp,
        com.ralmetia.loans.client.AppResources.R.drawable.ic_close_white_18dp
    )
    pageView.findViewById<FloatingActionMenu>(ViewIds.menuButton).close(false)
    // Every action handler closes the menu with animation before it notifies the listener, so the
    // menu is already closing when the listener acts.
    pageView.findViewById<FloatingActionMenu>(ViewIds.menuButton).findViewById<FloatingActionButton>(ViewIds.action_scan_doc)
        .setOnClickListener {
          pageView.findViewById<FloatingActionMenu>(ViewIds.menuButton).close(true)
          listener.onScanRequested(this)
        }
    pageView.findViewById<FloatingActionButton>(ViewIds.addPageButton)
        .setOnClickListener {
          pageView.findViewById<FloatingActionMenu>(ViewIds.menuButton).close(true)
          listener.onAddPageRequested(this)
        }
    pageView.findViewById<FloatingActionButton>(ViewIds.sendButton)
        .setOnClickListener {
          pageView.findViewById<FloatingActionMenu>(ViewIds.menuButton).close(true)
          listener.onSendRequested(this)
        }
    // Resend and review report the same event as send, so the listener cannot tell these three
    // buttons apart.
    pageView.findViewById<FloatingActionButton>(ViewIds.reSendButton).setOnClickListener {
      pageView.findViewById<FloatingActionMenu>(ViewIds.menuButton).close(true)
      listener.onSendRequested(this)
    }
    pageView.findViewById<FloatingActionButton>(ViewIds.reviewButton)
        .setOnClickListener {
          pageView.findViewById<FloatingActionMenu>(ViewIds.menuButton).close(true)
          listener.onSendRequested(this)
        }
    // Tapping the card or the thumbnail strip toggles the menu; individual thumbnails get no click
    // handler in this code.
    pageView.setOnClickListener {
      toggleMenu()
    }
    pageView.findViewById<RecyclerView>(ViewIds.thumbnailList)
        .setOnClickListener {
          toggleMenu()
        }
  }

  private inner class ThumbnailViewHolder internal constructor(itemView: View) :
      RecyclerView.ViewHolder(itemView) {

    fun setBitmap(bitmap: Bitmap) {
      (itemView.findViewById<View>(ViewIds.thumbnailImage) as ImageView).setImageBitmap(
          bitmap
      )
    }
  }

  private inner class ThumbnailAdapter :
      RecyclerView.Adapter<ThumbnailViewHolder>() {

    /**
     * The adapter keeps its own copy, because setPages copies the caller's list, so later changes
     * to that list reach the adapter only through another setPages call.
     */
    private val pages = ArrayList<ScanPage>()

    private fun bindBitmap(holder: ThumbnailViewHolder, bitmap: Bitmap) {
      holder.setBitmap(bitmap)
    }

    fun setPages(newPages: List<ScanPage>) {
      pages.clear()
      pages.addAll(newPages)
      notifyDataSetChanged()
    }

    /**
     * Thumbnails load through the provider, and a late bitmap is kept only while the holder still
     * shows the page it was requested for.
     */
    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
      val p = pages[position]
      // The page object itself is the tag, and the callback compares it by identity (===), so an
      // equal but distinct ScanPage instance counts as a different page and its bitmap is dropped.
      holder.itemView.tag = p
      provider.loadThumbnail(p, Consumer<Bitmap> { bitmap: Bitmap ->
        if (holder.itemView.tag === p) bindBitmap(holder, bitmap)
      })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
      val inflater = LayoutInflater.from(pageView.context)
      val thumbnailView = inflater.inflate(com.ralmetia.loans.client.AppResources.R.layout.page_thumbnail_view, parent, false)
      return ThumbnailViewHolder(
          thumbnailView
      )
    }

    override fun getItemCount(): Int {
      return pages.size
    }

    fun getLastPage(): ScanPage? {
      return if (pages.isEmpty()) null else pages[pages.size - 1]
    }
  }

  /**
   * Reads the adapter's copy, so the result comes from the latest bindDocument call: null before
   * any bind or for an empty list, otherwise the last element, e.g. pages[2] when there are three.
   */
  fun getLastPage(): ScanPage? {
    return thumbnailAdapter.getLastPage()
  }

  private fun toggleMenu() {
    val menu = pageView.findViewById<FloatingActionMenu>(ViewIds.menuButton)
    if (menu.isOpened) {
      menu.close(true)
    } else {
      menu.open(true)
    }
  }

  /**
   * Each bind overwrites every view it touches in both branches, because a recycled holder still
   * has the text and visibility of the previous document.
   */
  fun bindDocument(docData: Document, pages: List<ScanPage>) {
    thumbnailAdapter.setPages(pages)
    pageView.run {
      // With no pages the count row is hidden; with three pages it is shown with the text "3".
      if (pages.isEmpty()) {
        findViewById<LinearLayout>(ViewIds.pageCountLayout).setGone()
      } else {
        findViewById<LinearLayout>(ViewIds.pageCountLayout).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.pageCountText).text = pages.size.toString()
      }
      // Only the sent timestamp decides the status, so a document with an external path and no
      // sent timestamp still shows "DRAFT".
      findViewById<TextView>(ViewIds.statusText).text = if (docData.hasSentTimestamp()) "SENT" else "DRAFT"
      findViewById<TextView>(ViewIds.dateText).text = docData.formattedTimestamp
      findViewById<TextView>(ViewIds.docNameText).text = docData.name
      findViewById<TextView>(ViewIds.docTypeText).setText(
          if (docData.hasExternalPath()) com.ralmetia.loans.client.AppResources.R.string.doc_file_label
          else com.ralmetia.loans.client.AppResources.R.string.doc_scan_label
      )
      if (docData.hasFolderName()) {
        findViewById<TextView>(ViewIds.folderNameText).text = docData.folderName
        findViewById<LinearLayout>(ViewIds.folderLayout).setVisible()
      } else {
        // This row is hidden here and shown again when a document has a folder name.
        findViewById<LinearLayout>(ViewIds.folderLayout).setGone()
      }
      // The menu actions come from three exclusive cases, checked in this order. A sent document
      // offers only resend and shows the sent-date row, even if it also has an external path. An
      // unsent document with an external path offers only send. Any other document offers review
      // and add page. Shown buttons follow the menu's current open state (VISIBLE or INVISIBLE),
      // and hidden ones are GONE, taking no space.
      val menu = findViewById<FloatingActionMenu>(ViewIds.menuButton)
      if (docData.hasSentTimestamp()) {
        findViewById<FloatingActionButton>(ViewIds.reSendButton).run {
          visibility = if (menu.isOpened) View.VISIBLE else View.INVISIBLE }
        findViewById<FloatingActionButton>(ViewIds.sendButton).setGone()
        findViewById<FloatingActionButton>(ViewIds.reviewButton).setGone()
        findViewById<FloatingActionButton>(ViewIds.addPageButton).setGone()
        findViewById<LinearLayout>(ViewIds.sentLayout).setVisible()
        findViewById<TextView>(ViewIds.sentDateText).text = docData.formattedSentTimestamp
      } else if (docData.hasExternalPath()) {
        findViewById<FloatingActionButton>(ViewIds.reSendButton).setGone()
        findViewById<FloatingActionButton>(ViewIds.sendButton).run {
          visibility = if (menu.isOpened) View.VISIBLE else View.INVISIBLE
        }
        findViewById<FloatingActionButton>(ViewIds.reviewButton).setGone()
        findViewById<FloatingActionButton>(ViewIds.addPageButton).setGone()
        findViewById<LinearLayout>(ViewIds.sentLayout).setGone()
      } else {
        findViewById<FloatingActionButton>(ViewIds.reSendButton).setGone()
        findViewById<FloatingActionButton>(ViewIds.sendButton).setGone()
        findViewById<FloatingActionButton>(ViewIds.reviewButton).run {
          visibility = if (menu.isOpened) View.VISIBLE else View.INVISIBLE
        }
        findViewById<FloatingActionButton>(ViewIds.addPageButton).run {
          visibility = if (menu.isOpened) View.VISIBLE else View.INVISIBLE
        }
        findViewById<LinearLayout>(ViewIds.sentLayout).setGone()
      }
      // Closing the menu without animation at the end makes a recycled holder whose menu was open
      // start closed for the new document.
      findViewById<FloatingActionMenu>(ViewIds.menuButton).close(false)
    }
  }
}
