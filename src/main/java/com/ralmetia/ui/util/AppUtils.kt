package com.ralmetia.ui.util

import android.app.Activity
import com.ralmetia.contacts.LoProfile
import com.ralmetia.core.controllers.BaseActivity

object AppUtils {
    /** Marks the screen's button in the bottom navigation. */
    fun highlightNavButton(activity: Activity, buttonId: Int, buttonTextId: Int) =
        activity.setBottomNavSelection(buttonId, buttonTextId)

    /** Sets up the side menu for the loan officer's profile. */
    fun bindProfile(activity: BaseActivity, profile: LoProfile) = activity.initSideNav(profile)
}
