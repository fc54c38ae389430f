/*
 * Marker subclass whose type makes ProfileView use the mockup layout and unclickable buttons.
 */
package com.ralmetia.contacts.views

import android.content.Context
import android.util.AttributeSet

class ProfileViewMockup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ProfileView(context, attrs, defStyleAttr)
