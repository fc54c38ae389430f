/*
 * Fills one contact row from an Expert with its name, location, avatar and click handler. The
 * avatar is a letter tile drawn from the name, or a silhouette drawable when the name is empty.
 * That drawable is the placeholder while a remote image loads, or is shown directly when there is
 * no usable URL.
 */
package com.ralmetia.auth.controllers

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.models.Expert
import com.ralmetia.contact.share.LetterTileProvider
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.loans.client.store.ImageLoader

class ContactViewHolder(
    private val mainView: View,
    private val tileProvider: LetterTileProvider,
    private val tileSize: Int,
    private val picassoUtils: ImageLoader
) : RecyclerView.ViewHolder(mainView) {
    fun bind(
        expert: Expert,
        clicker: (Expert) -> Unit
    ) {
        // The previous listener is cleared first, and one bound to this expert is set only at the
        // end of bind.
        mainView.setOnClickListener(null)
        val nameText = mainView.findViewById<TextView>(ViewIds.contactName)
        nameText.text = expert.name
        mainView.findViewById<TextView>(ViewIds.contactLocation).text = expert.displayLocation
        // A non-empty name yields a square tile tileSize pixels on each side, wrapped as a
        // drawable for the image view.
        val drawable: Drawable? = if (expert.name.isNotEmpty()) {
            BitmapDrawable(
                mainView.context.resources,
                tileProvider.drawLetterTile(
                    expert.name,
                    expert.name,
                    tileSize,
                    tileSize
                )
            )
        } else {
            DrawableUtils.getDrawable(mainView.context, R.drawable.profile_silhouette)
        }
        expert.imageUrl.let {
            // An empty URL, or one ending in the server's silhouette path, counts as no image, so
            // the local drawable is shown without a download.
            if (it.isNotEmpty() && !it.endsWith("images/profile_sihlouette.png")) {
                picassoUtils.loadUrl(it)
                    .placeholder(drawable)
                    .into(mainView.findViewById<ImageView>(ViewIds.contactImage))
            } else {
                mainView.findViewById<ImageView>(ViewIds.contactImage).setImageDrawable(drawable)
            }
        }
        // Captures this expert, so a recycled holder reports the item it currently shows.
        mainView.setOnClickListener { clicker(expert) }
    }
}
