/*
 * Shows the verification screen for one loan's borrowers as swipeable pages, with a custom tab for
 * each borrower. onCreate picks the loan identifier from the intent extras and hands it to
 * VOIEViewModel, then sets the layout and subscribes to the model. Each borrower list the model
 * emits goes to showBorrowers, which builds the pager adapter and the tab views, and each error
 * state goes to showError or showFatalError. A fatal error, a missing loan identifier and an empty
 * borrower list all end in a dialog that closes the activity once it is dismissed or cancelled.
 */
package com.ralmetia.verification.controllers

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralmetia.app.di.AppComponent
import com.ralmetia.app.di.service.MessageDisplayer
import com.ralmetia.ui.util.applyCardElevation
import com.ralmetia.ui.util.dpToPx
import com.ralmetia.ui.util.lazyActivityTypeface
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.verification.models.VOIEBorrower
import com.ralmetia.verification.models.VOIEStateData.VOIEBreakingError
import com.ralmetia.verification.models.VOIEStateData.VOIEError
import javax.inject.Inject
import kotlinx.android.synthetic.main.voie_activity.*
import kotlinx.android.synthetic.main.voie_borrower_tab.view.*

class VOIEActivity: BaseActivity() {

    companion object

    @Inject lateinit var viewFactory: MessageDisplayer

    // Set only in showBorrowers; reading it earlier throws UninitializedPropertyAccessException.
    lateinit var borrowerList: List<VOIEBorrower>

    // JvmName avoids a JVM signature clash with the property's own getter, which has the same
    // name.
    @JvmName("borrowerListValue")
    fun getBorrowerList(): List<VOIEBorrower> = borrowerList
    private val viewModel: VOIEViewModel by viewModels()

    // Both fonts are loaded lazily and swapped by the tab selection listener to mark the current
    // borrower.
    private val regularFont by lazyActivityTypeface(R.font.barlow_regular)
    private val boldFont by lazyActivityTypeface(R.font.barlow_bold)

    fun showBorrowers(borrowers: List<VOIEBorrower>) {
        if (borrowers.isEmpty()) {
            showFatalError(getString(R.string.voie_unable_to_load))
            return
        }
        loadingLayout.visibility = View.GONE
        voiePageLayout.visibility = View.VISIBLE
        // The first borrower is the primary one, the second the co-borrower.
        val primaryBorrower = borrowers.getOrNull(0)
        val secondaryBorrower = borrowers.getOrNull(1)
        borrowerList = listOfNotNull(primaryBorrower,secondaryBorrower)

        viewPager.adapter = object: FragmentStateAdapter(this@VOIEActivity) {
            override fun getItemCount() = borrowerList.size
            override fun createFragment(position: Int): Fragment {
                return VoieMainFragment().apply {
                    // Each page gets only its index, which matches an index in borrowerList.
                    arguments = bundleOf("VOIE_BORROWER_POSITION" to position)
                }
            }
        }

        TabLayoutMediator(voiePageTabLayout, viewPager) { tab , pos ->
            val tabBar = View.inflate(this, R.layout.voie_borrower_tab, null)
            tab.customView = tabBar
            tab.view.setPadding(0,0,0,0)

            // Tab 0 starts bold and raised while the other starts regular and flat, the same look
            // the selection listener gives a selected and an unselected tab.
            if (pos == 0) {
                tabBar.borrowerLabel.text = getString(R.string.borrower)
                tabBar.borrowerNameText.text = primaryBorrower?.fullName
                tabBar.borrowerNameText.setTypeface(boldFont)
                (tabBar.voie_card_view.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    // The margins are changed on the params object the card already holds: 8dp at
                    // the outer start and 4dp toward the other tab here, mirrored for the second
                    // tab, so the two cards sit 8dp apart.
                    this.setMarginStart(dpToPx(8f, resources))
                    this.setMarginEnd(dpToPx(4f, resources))
                    this.topMargin = dpToPx(8f, resources)
                    this.bottomMargin = dpToPx(8f, resources)
                }?.let { tabBar.voie_card_view.layoutParams }
                val primaryCard = tabBar.voie_card_view
                primaryCard.applyCardElevation()
                primaryBorrower?.also {
                    tabBar.voieInitials.setInitials(first = it.firstName, middle = "", last = it.lastName)
                }
            } else {
                tabBar.borrowerLabel.text = getString(R.string.coborrower)
                tabBar.borrowerNameText.text = secondaryBorrower?.fullName
                (tabBar.voie_card_view.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    this.setMarginStart(dpToPx(4f, resources))
                    this.setMarginEnd(dpToPx(8f, resources))
                    this.topMargin = dpToPx(8f, resources)
                    this.bottomMargin = dpToPx(8f, resources)
                }?.let { tabBar.voie_card_view.layoutParams }
                tabBar.voie_card_view.elevation = 0f
                secondaryBorrower?.also {
                    tabBar.voieInitials.setInitials(first = it.firstName, middle = "", last = it.lastName)
                }
            }
        }.attach()

        //Selection of borrower change logic
        voiePageTabLayout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            // Reselecting keeps the current look; only a change of tab swaps font and elevation.
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.borrowerNameText?.setTypeface(regularFont)
                val primaryCard = tab?.customView?.voie_card_view
                primaryCard?.elevation = 0f
            }
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.borrowerNameText?.setTypeface(boldFont)
                tab?.customView?.voie_card_view?.applyCardElevation()
            }
        })
    }

    // A null message falls back to a generic text, and dismissing leaves the activity open.
    fun showError(msg: String?) {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(R.string.err)
        alertDialogBuilder.setMessage(msg ?: getString(R.string.something_went_wrong))
        alertDialogBuilder
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }
        alertDialogBuilder.create()
        alertDialogBuilder.show()
    }

    fun showFatalError(msg: String?) {
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setTitle(R.string.err)
            alertDialogBuilder.setMessage(msg ?: getString(R.string.something_went_wrong))
            alertDialogBuilder
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }
            // Both dismissal and cancellation close the activity, so a fatal error cannot be waved
            // away.
            alertDialogBuilder.setOnDismissListener { finish() }
        alertDialogBuilder.setOnCancelListener {finish() }
            alertDialogBuilder.create()
            alertDialogBuilder.show()
    }

    override fun initComponent(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // as? yields null when the extra is absent or of another type, and if both are null the
        // fatal dialog below is shown.
        val loanIdFrom = intent.extras?.get("VOIE_LOAN_ID") as? LoanIdentifier
        val loanIdToCheck = intent.extras?.get("VOIE_LOAN_APP_ID") as? LoanIdentifier
        // The loan app id, when present, takes precedence over the loan id.
        val loanId = loanIdToCheck ?: loanIdFrom
        if (loanId != null) {
           viewModel.setOwner(loanId)
        } else {
            // The dialog does not stop onCreate, so the layout and observers below are still set
            // up until the user dismisses it.
            showFatalError(getString(R.string.voie_unable_to_load))
        }

        // The synthetic view properties such as toolbar resolve against this layout, so it must be
        // set before they are used here or in showBorrowers.
        setContentView(R.layout.voie_activity)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.voie)

        with(viewModel){
            // Null entries are dropped first; each new emission runs showBorrowers again, building
            // a fresh adapter and tabs.
            this.borrowers.observe(this@VOIEActivity) {  borrowers ->
                showBorrowers(borrowers.filterNotNull())
            }

            with(viewModel) {

                // Create the observer which updates the UI.
                observeState(-1, this@VOIEActivity) { stateData ->
                    when (stateData) {
                        is VOIEError -> {
                           showError(stateData.msg)
                        }
                        is VOIEBreakingError -> showFatalError(stateData.msg)
                        else -> {}
                    }
                }
            }
        }
    }
}
