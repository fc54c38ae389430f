/*
 * Hosts DocUploadFragment inside the shared loan container layout, with the my-loan tab selected
 * in the bottom navigation. The fragment is created from the "fragment_args" bundle extra, or from
 * an empty Bundle when that extra is absent. setupToolbar can add a navigation listener, and
 * resetToolbar clears it again. Both end by calling bind, so the navigator applies the change.
 */
package com.ralmetia.loans.client.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.ContainerActivity
import com.ralmetia.loans.client.fragments.DocUploadFragment
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.setBottomNavSelection
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible

class DocUploadActivity : ContainerActivity() {

    /** The container layout with this screen's top bar and bottom navigation. */
    override val containerLayoutId = R.layout.loan_container_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar()
        setBottomNavSelection(this, R.id.myLoanBtn, R.id.myLoanBtnTxt)
    }

    /**
     * Back always routes to onBackPressed. Without a listener, the navigator's current navigation
     * listener is left as it is. Each call shows the main menu button and hides the right menu tag
     * before binding.
     */
    fun setupToolbar(menuListener: View.OnClickListener? = null) {
        navigator.let { navigator ->
            navigator.setBackListener { onBackPressed() }
            if (menuListener != null) {
                navigator.setNavigationListener(menuListener)
            }
            findViewById<Toolbar>(ViewIds.top_bar).also {
                it.findViewById<ImageButton>(ViewIds.toolbarMainMenuBtn).setVisible()
                it.findViewById<View>(ViewIds.toolbarRightMenuTag).setGone()
            }
            navigator.bind()
        }
    }

    /** Takes the folder menu off the toolbar again. */
    fun resetToolbar() {
        // Nulling the navigation listener and binding again is the only step here; the button
        // visibility set by setupToolbar is left unchanged.
        navigator.setNavigationListener(null).bind()
    }

    override fun createInitialFragment() = DocUploadFragment.factory.newInstance(intent.getBundleExtra("fragment_args") ?: Bundle())

    companion object {

    }
}
