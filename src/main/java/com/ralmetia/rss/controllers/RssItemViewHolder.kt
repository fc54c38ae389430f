/*
 * Binds one feed entry to a reused list row. A null entry collapses the whole row. Otherwise each
 * text field is shown as plain text or hidden when empty, and the image is loaded from its web
 * address through the injected loader. A non-null bind sets the visibility of the row and of every
 * child, because a recycled holder would otherwise keep the state left by the entry it showed
 * before. Clicks go through a private helper to the caller's lambda with the bound item.
 */
package com.ralmetia.rss.controllers

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.feed.model.FeedItem
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.ui.util.htmlToPlainText
import com.ralmetia.ui.util.isMeaningful
import com.ralmetia.ui.util.isValidWebUrl
import com.squareup.picasso.Callback
import com.ralmetia.feed.model.preferredDescription

class RssItemViewHolder(val view: View, private val picassoUtils: ImageLoader) : RecyclerView.ViewHolder(view) {

    fun bind(item: FeedItem?, clickHandler: (FeedItem) -> Unit) {

        // A null entry hides the row and returns early, so none of the child views or the click
        // listener are touched for it.
        if (item == null) {
            view.visibility = View.GONE
            return
        }

        view.setOnClickListener {
            dispatchClick(clickHandler, item, it)
        }
        view.visibility = View.VISIBLE

        val title: TextView = view.findViewById(ViewIds.rss_title)
        setTextOrHide(title, item.title)

        val date: TextView = view.findViewById(ViewIds.rss_date)
        setTextOrHide(date, item.publishDate)

        val desc: TextView = view.findViewById(ViewIds.rss_description)
        setTextOrHide(desc, item.preferredDescription)

        // Only an address that passes the web URL check is handed to the loader; any other value
        // hides the image view.
        if (item.image.isValidWebUrl()) {
            try {
                picassoUtils.loadUrl(item.image)
                        .placeholder(R.color.darkgray)
                        .into(view.findViewById<AppCompatImageView>(ViewIds.rss_image), object : Callback {
                            // On a failed load the image view is hidden, so the dark gray
                            // placeholder is not left showing in the row.
                            override fun onError() {
                                try {
                                    view.findViewById<AppCompatImageView>(ViewIds.rss_image).visibility = View.GONE
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }

                            // Success sets the view visible again, because an earlier entry bound
                            // to this holder may have hidden it.
                            override fun onSuccess() {
                                view.findViewById<AppCompatImageView>(ViewIds.rss_image).visibility = View.VISIBLE
                            }
                        })

            } catch (e: Exception) {
                // If building or starting the load throws synchronously, the image is hidden just
                // as it is for an invalid address.
                e.printStackTrace()
                view.findViewById<AppCompatImageView>(ViewIds.rss_image).visibility = View.GONE
            }

        } else {
            view.findViewById<AppCompatImageView>(ViewIds.rss_image).visibility = View.GONE
        }
    }

    /**
     * Forwards the bound item to the caller's handler, which receives the entry rather than the
     * clicked view.
     */
    private fun dispatchClick(clickHandler: (FeedItem) -> Unit, item: FeedItem, view: View) {
        clickHandler(item)
    }

    /**
     * A meaningful value is shown after HTML is converted to plain text. Otherwise the view is
     * hidden and its text is cleared, so a recycled row never keeps text from its previous entry.
     */
    private fun setTextOrHide(tv: TextView, value: String?) {
        if (value.isMeaningful) {
            tv.visibility = View.VISIBLE
            tv.text = value.htmlToPlainText
        } else {
            tv.visibility = View.GONE
            tv.text = null
        }
    }
}
