/*
 * Shows the details of one loan inside a container screen that has a top bar and bottom
 * navigation. The loan identifier comes from the launching intent, and createInitialFragment uses
 * its type to pick a details fragment or a loan controller. onCreate highlights the bottom bar
 * item that matches the opening screen and the user's permissions, then sets up the top bar. When
 * multi-loan apps are enabled for an app user, the navigation button becomes a plus icon. Tapping
 * it opens a popup whose single item starts EmbeddedLoanAppActivity.
 */
package com.ralmetia.loans.client.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.core.controllers.ContainerActivity
import com.ralmetia.loans.client.fragments.LoanDetailsFragment
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.createLoanController
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.setBottomNavSelection
import javax.inject.Inject

class LoanDetailsActivity : ContainerActivity() {

    /** The container layout with this screen's top bar and bottom navigation. */
    override val containerLayoutId = R.layout.loan_container_activity
    /**
     * This is a lateinit property filled by initComponent, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var permissions: PermissionChecker

    /**
     * The intent is read on first access and the result is cached. A missing extra falls back to
     * an identifier of type LOAN.
     */
    private val loanIdLazy: LoanIdentifier by lazy {
        intent.getParcelableExtra("abstract_loan_id") ?: LoanIdentifier(LoanType.LOAN)
    }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(
            R.anim.fadein,
            R.anim.fadeout
        )

        // Highlight the bottom bar item of the screen that opened this one
        if(userPermissions.canViewMyLoan()) {
            // A PARENT extra that is missing or holds any other value leaves every bottom bar item
            // unhighlighted.
            when(intent.getStringExtra(PARENT)) {
                // Partners get the first contacts slot and everyone else gets the last one.
                CONTACTS -> if (userPermissions.isPartner())
                    setBottomNavSelection(
                        R.id.contactsBtnFirst,
                        R.id.contactsTxtFirst
                    )
                else
                    setBottomNavSelection(
                        R.id.contactsBtnLast,
                        R.id.contactsTxtLast
                    )
                LOANS-> setBottomNavSelection(
                    R.id.loansBtn,
                    R.id.loansBtnTxt
                )
            }
        } else {
            setBottomNavSelection(
                R.id.myLoanBtn,
                R.id.myLoanBtnTxt
            )
        }

        // Both the feature flag and app-user status are required. Otherwise the bar gets only a
        // title and a back action, with no popup.
        if(userPermissions.checkPermission("multi_loan_apps_enabled") && permissions.isAppUser()) {
            navigator
                .setTitleRes(R.string.loan_details_details_header)
                .setNavigationListener(View.OnClickListener(::onOverflowButtonClick))
                .setBackFinish()
                .bind()
            // Replaces the navigation button's icon with a plus-circle drawable so the button
            // reads as "add".
            val ib = ((findViewById(ViewIds.top_bar) as Toolbar).findViewById(ViewIds.navigate_action) as ImageButton)
            ib.setImageDrawable(resources.getDrawable(R.drawable.sn_icon_plus_circle, null))
        }
        else {
            navigator
                .setTitleRes(R.string.loan_details_details_header)
                .setBackFinish()
                .bind()
        }
    }

    /**
     * Applies the fade animation again whenever the screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        overridePendingTransition(
            R.anim.fadein,
            R.anim.fadeout
        )

    }

    private fun onOverflowButtonClick(v: View) {
        showPopupMenu(v)
    }

    /**
     * Always returns true, so every click counts as handled, even for ids that match no branch.
     */
    private fun onPopupMenuItemClick(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            PopupMenuMenuItems.NEW_LOAN_APP_ITEM -> {
                startActivity(Intent(this, EmbeddedLoanAppActivity::class.java)
                        .putExtra("for_multi_loan_app", true))
            }
        }
        return true
    }

    private fun showPopupMenu(v: View) {
        val popupMenu = PopupMenu(this, v).apply {
            // Adds the item in group 0 at order 0. Its id must match the id checked in
            // onPopupMenuItemClick.
            menu.add(0, PopupMenuMenuItems.NEW_LOAN_APP_ITEM, 0, resources.getString(R.string.new_loan_app))
            setOnMenuItemClickListener(::onPopupMenuItemClick)
        }
        popupMenu.show()
    }

    override fun createInitialFragment(): BaseFragment {
        // Plain and remote loans show the details fragment with permissions visible. Loan
        // applications get a controller that is not marked first in its sequence.
        return when (loanId.loanType) {
            LoanType.LOAN, LoanType.REMOTE_LOAN -> LoanDetailsFragment.newInstance(loanId,
                    showPermission = true)
            LoanType.LOAN_APP -> createLoanController(permissions, loanId, firstInSequence = false)
        }
    }

    val loanId: LoanIdentifier
        get() = loanIdLazy

    object PopupMenuMenuItems {
        const val NEW_LOAN_APP_ITEM = 12
    }

    companion object {
        /**
         * PARENT is the intent extra key, and CONTACTS and LOANS are the values onCreate compares
         * it against.
         */
        const val PARENT = "PARENT"
        const val CONTACTS = "CONTACTS"
        const val LOANS = "LOANS"
    }
}
