package com.ralmetia.core.controllers

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.ralmetia.loans.client.AppResources.R

/**
 * The bars a screen's layout includes: the SN toolbar (R.id.top_bar) and the bottom navigation bar
 * (the SNBottomNav of layout/bottom_bar).
 */
class ScreenBars(private val activity: BaseActivity) {

    /** Makes the SN toolbar under [root] the screen's action bar. */
    fun setupSNToolbar(root: View) {
        val toolbar = root.findViewById<Toolbar>(R.id.top_bar) ?: return
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /** Shows the bottom bar that the layout includes in [container]. */
    fun setBottomBar(container: View) {
        container.visibility = View.VISIBLE
    }

    fun attach(container: View) = setBottomBar(container)

    /**
     * Back first closes the toolbar's open search field (as its close button does); true when the
     * press was used for that.
     */
    fun handleBackPress(): Boolean {
        val toolbar = activity.findViewById<Toolbar>(R.id.top_bar) ?: return false
        val search = toolbar.findViewById<View>(R.id.search_layout) ?: return false
        if (search.visibility != View.VISIBLE) return false
        toolbar.findViewById<EditText>(R.id.et_search)?.setText("")
        search.visibility = View.GONE
        toolbar.findViewById<View>(R.id.toolbar_content)?.visibility = View.VISIBLE
        return true
    }
}
