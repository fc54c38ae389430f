package com.ralmetia.core.views

import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import com.ralmetia.loans.client.AppResources.R

/**
 * Refreshes the activity's options menu whenever the drawer opens or closes.
 */
internal class DrawerToggle(
    private val activity: AppCompatActivity,
    layout: SNDrawerLayout
) : ActionBarDrawerToggle(
    activity,
    layout,
    R.string.open_sidebar,
    R.string.close_sidebar
) {
    /**
     * Called on drawer open; the menu is rebuilt after the base handling.
     */
    override fun onDrawerOpened(drawerView: View) {
        super.onDrawerOpened(drawerView)

        activity.invalidateOptionsMenu()
    }

    /**
     * Called on drawer close, with the same menu rebuild.
     */
    override fun onDrawerClosed(drawerView: View) {
        super.onDrawerClosed(drawerView)

        activity.invalidateOptionsMenu()
    }
}
