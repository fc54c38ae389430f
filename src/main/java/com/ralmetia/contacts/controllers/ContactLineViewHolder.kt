/*
 * Fills one contact list row with the contact's name, email and an avatar. The avatar is a remote
 * image loaded over a generated letter tile, or the tile alone. A null contact binds a loading
 * row, which shows the loading text and gets no click listener.
 */
package com.ralmetia.contacts.controllers

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contacts.Contact
import com.ralmetia.contact.share.LetterTileProvider
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.loans.client.store.ImageLoader

class ContactLineViewHolder(
		private val mainView: View,
		private val picassoUtils: ImageLoader,
		private val tileProvider: LetterTileProvider,
		private val tileSize: Int) : BaseContactViewHolder(mainView) {
	override fun bind(contact: Contact?, onClick: ((Contact) -> Unit)?) = with(mainView) {
		setOnClickListener(null)

		val name = contact?.fullName ?: context.getString(R.string.loading_ellipsis)
		val lineTitle = findViewById<TextView>(ViewIds.LINE_TITLE)
		lineTitle.text = name
		val lineSubtitle = findViewById<TextView>(ViewIds.LINE_SUBTITLE)
		lineSubtitle.text = contact?.email
		// A letter tile drawn from the shown name is used whenever that name is non-empty. The
		// silhouette drawable is used only when the name is empty.
		val placeHolder: Drawable = if (name.isNotEmpty()) {
			val resources = context.getResources()
			BitmapDrawable(resources, tileProvider.drawLetterTile(name, contact?.contactId?.guid.orEmpty(), tileSize, tileSize))

		} else {
			DrawableUtils.getDrawable(context, R.drawable.profile_silhouette)!!
		}
		val imageUrl = contact?.profileImgUrl.orEmpty()
		val lineAvatar = findViewById<ImageView>(ViewIds.LINE_AVATAR)
		// A URL pointing at the silhouette image is skipped, so such contacts show the letter tile
		// instead of that picture.
		if (imageUrl.isNotEmpty() && !imageUrl.contains("images/profile_sihlouette.png")) {
			picassoUtils.loadUrl(imageUrl)
					.placeholder(placeHolder)
					.into(lineAvatar)

		} else {
			lineAvatar.setImageDrawable(placeHolder)
		}

		if (onClick != null && contact != null) {
			setOnClickListener { onClick(contact) }
		} else {
			setOnClickListener(null)
		}
	}
}
