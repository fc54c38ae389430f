/*
 * Holds one scanned page in a list. The constructor sizes a card to the 8.5 x 11 page ratio within
 * 80% of the screen, insets the image inside it, and wires the floating action menu so each button
 * reports this holder to the PageActionListener. The shown bitmap is kept in a field so callers
 * can read it back through pageBitmap, and setBitmap is the one place that changes both the field
 * and the display. getVisibleRect and postRunnable expose the image view's on-screen bounds and
 * message queue.
 */
package com.ralmetia.scanner.controllers

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.DrawableUtils

class PageViewHolder(
        pageView: View,
        screenWidth: Int,
        screenHeight: Int,
        listener: PageActionListener
) : RecyclerView.ViewHolder(pageView) {
    /**
     * Each callback receives the holder itself, so the caller can tell which page was acted on.
     */
    interface PageActionListener {
        fun onRetake(page: PageViewHolder)
        fun onPageClicked(page: PageViewHolder)
        fun onDelete(page: PageViewHolder)
        fun onCrop(page: PageViewHolder)
        fun onEdit(page: PageViewHolder)
        fun onShare(page: PageViewHolder)
    }

    companion object {}
    private var bitmap: Bitmap? = null

    private val imageView: ImageView
    val pageBitmap: Bitmap?
        get() = bitmap

    /**
     * Writes the image view's visible area, in global coordinates, into the caller's r.
     */
    fun getVisibleRect(r: Rect) {
        imageView.getGlobalVisibleRect(r)
    }

    /**
     * Queues r on the image view so it runs later on the UI thread.
     */
    fun postRunnable(r: Runnable) {
        imageView.post(r)
    }

    fun setBitmap(newBitmap: Bitmap?) {
        bitmap = newBitmap
        imageView.setImageBitmap(newBitmap)
    }

    init {
        //CardView that contains the image.
        var deltaY: Double = 0.0
        // deltaY begins at 0, so this is 80% of the screen height; for example, 1920 gives 1536.
        deltaY = (screenHeight - deltaY) * 0.8
        //Maintain aspect ratio of 8.5 x 11
        var pageHeight = deltaY.toInt()
        var pageWidth = (pageHeight * (8.5 / 11)).toInt()
        // If the width derived from the ratio exceeds 80% of the screen width, the width is capped
        // and the height recomputed. On a 1080 x 1920 screen, a width of 1186 is over 864, so the
        // width becomes 864 and the height 1118.
        if (pageWidth > (screenWidth - 0) * 0.8) {
            pageWidth = ((screenWidth - 0) * 0.8).toInt()
            pageHeight = (pageWidth * (11 / 8.5)).toInt()
        }
        // Image margins are fixed fractions of the card size; for the 864 x 1118 card, both come
        // to 67.
        val marginX = (pageWidth * 0.07764705882352942).toInt()
        val marginY = (pageHeight * 0.060000000000000005).toInt()

        val cardView = pageView.findViewById<CardView>(ViewIds.scanned_page_card)
        val params = cardView.layoutParams
        params.height = pageHeight
        params.width = pageWidth
        cardView.layoutParams = params
        // Assigned here because the val has no initializer; getVisibleRect, postRunnable and
        // setBitmap all depend on it.
        imageView = pageView.findViewById<ImageView>(ViewIds.scanned_page_image_view)
        val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.setMargins(marginX, marginY, marginX, marginY)
        (pageView.findViewById<View>(ViewIds.scanned_page_image_view) as ImageView).layoutParams = lp

        // init the cool button menu
        DrawableUtils.animateIconToggle(
                pageView.findViewById<FloatingActionMenu>(ViewIds.scanned_page_menu_button),
                R.drawable.ic_mode_edit_white_18dp,
                R.drawable.ic_close_white_18dp
        )
        // Collapses the menu without animation so every new holder starts closed.
        pageView.findViewById<FloatingActionMenu>(ViewIds.scanned_page_menu_button).close(false)
        // Tapping the page itself notifies the listener and then closes the menu with animation.
        pageView.setOnClickListener {
            listener.onPageClicked(this@PageViewHolder)
            pageView.findViewById<FloatingActionMenu>(ViewIds.scanned_page_menu_button).close(true)
        }
        // Edit is the only menu button that does not close the menu before calling the listener.
        pageView.findViewById<FloatingActionMenu>(ViewIds.scanned_page_menu_button).findViewById<FloatingActionButton>(ViewIds.scanned_page_edit_button).setOnClickListener { listener.onEdit(this@PageViewHolder) }
        pageView.findViewById<FloatingActionMenu>(ViewIds.scanned_page_menu_button).findViewById<FloatingActionButton>(ViewIds.scanned_page_retake_button).setOnClickListener {
            pageView.findViewById<FloatingActionMenu>(ViewIds.scanned_page_menu_button).close(true)
            listener.onRetake(this@PageViewHolder)
        }
        pageView.findViewById<FloatingActionMenu>(ViewIds.scanned_page_menu_button).findViewById<FloatingActionButton>(ViewIds.scanned_page_share_button).setOnClickListener {
            pageView.findViewById<FloatingActionMenu>(ViewIds.scanned_page_menu_button).close(true)
            listener.onShare(this@PageViewHolder)
        }
        pageView.findViewById<FloatingActionMenu>(ViewIds.scanned_page_menu_button).findViewById<FloatingActionButton>(ViewIds.scanned_page_crop_button).setOnClickListener {
            pageView.findViewById<FloatingActionMenu>(ViewIds.scanned_page_menu_button).close(true)
            listener.onCrop(this@PageViewHolder)
        }
        pageView.findViewById<FloatingActionMenu>(ViewIds.scanned_page_menu_button).findViewById<FloatingActionButton>(ViewIds.scanned_page_delete_button).setOnClickListener {
            pageView.findViewById<FloatingActionMenu>(ViewIds.scanned_page_menu_button).close(true)
            listener.onDelete(this@PageViewHolder)
        }
    }
}
