/*
 * Bundles a mockup's root view with its profile image, logo and partner-name views.
 */
package com.ralmetia.contacts

import android.view.View
import android.widget.ImageView
import android.widget.TextView

data class Mockup(
    var mockupView: View,
    var profileImageView: ImageView,
    var logoImageView: ImageView,
    var partnerNameView: TextView
)
