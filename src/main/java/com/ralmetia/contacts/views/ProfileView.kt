/*
 * Displays a contact's photo, name, and title with company, plus contact-me buttons and an
 * optional info icon. The constructor injects the ImageLoader through the application component,
 * inflates the mockup or the regular layout depending on the runtime class, and sets the initial
 * visibility of the icon and buttons. bindToProfile fills in the texts and chooses the image
 * source, and the listener setters attach handlers afterwards. For the mockup subclass, the
 * buttons are also made unclickable.
 */
package com.ralmetia.contacts.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contact.share.LetterTileProvider
import com.ralmetia.contacts.ContactDetails
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.ui.util.resolveString
import javax.inject.Inject

open class ProfileView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set by the inject call at the start of init, before any binding can use it.
     */
    @Inject lateinit var picassoUtils: ImageLoader

    init {
        GlobalApplication.Companion.appComponent.inject(this)
        // The subclass check works here because the runtime class is already fixed while the
        // superclass init runs.
        inflate(context, if(this is ProfileViewMockup) R.layout.profile_view_mockup else R.layout.profile_view, this)
        findViewById<ImageView>(ViewIds.profile_info_icon).setVisibility(View.GONE)
        findViewById<Button>(ViewIds.contact_me_button).visibility = View.VISIBLE
        findViewById<Button>(ViewIds.contact_me_button_secondary).visibility = View.GONE
    }


    /**
     * Only text equal to "null", in any letter case, is blanked. Any other value is trimmed, so "
     * Sales " shows as "Sales".
     */
    fun setTextOrBlank(tv: TextView, text: String) {
        when (text.equals("null", ignoreCase = true)) {
            true -> tv.text = ""
            else -> tv.text = text.trim()
        }
    }

    /** Shows the profile with its own photo (the mockup's name for bindToProfile without a bitmap). */
    fun displayProfile(profile: ContactDetails) = bindToProfile(profile)

    fun bindToProfile(profile: ContactDetails, bitmap: Bitmap? = null) {
        val contactName = profile.fullName
        val letterTileProvider = LetterTileProvider(context, true)
        val tileSize = context.resources.getDimensionPixelSize(R.dimen.letter_tile_size)
        // A non-empty name gives a letter tile drawn from that name, with the contact id passed as
        // an Int. An empty name falls back to the silhouette drawable.
        val placeHolder = when {
            contactName.isNotEmpty() -> BitmapDrawable(
                resources,
                letterTileProvider.drawLetterTile(
                    contactName,
                    profile.contactId.toInt(),
                    tileSize,
                    tileSize
                )
            )
            else                     -> DrawableUtils
                .getDrawable(context, R.drawable.profile_silhouette)
        }

        val profileImgUrl = profile.profileImgUrl

        setTextOrBlank(findViewById(ViewIds.profile_title_line_1), contactName)
        // Both parts share one TextView, so title "Manager" and company "Sales" show on two lines.
        // The "null" check applies only to the whole combined string.
        val title = "${resolveString(profile.title, context)}\n${profile.company}"
        setTextOrBlank(findViewById(ViewIds.profile_title_line_2), title)

        // The default silhouette URL is treated like a missing image
        when {
            bitmap != null -> findViewById<ImageView>(ViewIds.profile_image).setImageBitmap(bitmap)
            !profileImgUrl.isNullOrEmpty() && !profileImgUrl.contains("images/profile_sihlouette.png") -> {
                picassoUtils.loadUrl(profileImgUrl)
                    .placeholder(placeHolder)
                    .into(findViewById<ImageView>(ViewIds.profile_image))
            }
            else -> {
                findViewById<ImageView>(ViewIds.profile_image).setImageDrawable(placeHolder)
            }
        }

        if(this is ProfileViewMockup)
        {
            findViewById<Button>(ViewIds.contact_me_button).setClickable(false)
            findViewById<Button>(ViewIds.contact_me_button_secondary).setClickable(false)
        }
    }

    fun setContactMeListener(listener: OnClickListener) {
        findViewById<Button>(ViewIds.contact_me_button).setOnClickListener(listener)
        findViewById<Button>(ViewIds.contact_me_button_secondary).setOnClickListener(listener)
    }

    /**
     * The info icon stays hidden from init until a listener is set. The same listener then fires
     * from both the info container and the photo.
     */
    fun setOnInfoClickListener(listener: OnClickListener) {
        findViewById<ImageView>(ViewIds.profile_info_icon).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(ViewIds.profile_info_container).setOnClickListener(listener)
        findViewById<ImageView>(ViewIds.profile_image).setOnClickListener(listener)
    }


}
