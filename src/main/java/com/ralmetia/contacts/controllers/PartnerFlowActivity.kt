/*
 * Runs a multi-page partner flow inside a non-swipeable pager whose current page is driven by a
 * shared view model. On creation it reads the contact source and contact id from the intent extras
 * and loads the partner, and only then installs the pager adapter, whose set of pages depends on a
 * user permission. Index updates from the view model move the pager, and an index equal to the
 * page count finishes the activity. A back press first asks the view model to step back a page
 * before leaving.
 */
package com.ralmetia.contacts.controllers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.views.NoSwipeViewPager
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.cache.dao.ContactRepository
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.contact.share.ContactSharer

import javax.inject.Inject

/**
 * Hosts the partner flow pages in a non-swipeable pager.
 */
class PartnerFlowActivity : BaseActivity() {

    @Inject
    lateinit var linkRepository: ImageLoader

    @Inject
    lateinit var partnerLinker: ProfileRepository

    @Inject
    lateinit var eventTracker: ContactRepository

    @Inject
    lateinit var flowRouter: ContactSharer

    private val viewModel: PartnerViewModel by viewModels()

    companion object {}

    override fun initComponent(appComponent: UiInjector) {
        // Fills the @Inject fields, so this must run before any of them is read.
        appComponent.inject(this)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        when (requestCode) {
            // For request 444, only RESULT_OK closes the flow and other result codes for it are
            // ignored; every other request goes to the base class.
            444 -> if (resultCode == Activity.RESULT_OK) {
                finish()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        hideKeyboard()

        // The default back handling runs only when previousPage() returns false.
        if (!viewModel.previousPage()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partner_flow)

        viewModel.setContactSource(
            intent.getParcelableExtra("SHARE_EXTRA")
        )

        // Pages run from 0 to pageCount - 1, so an index equal to pageCount ends the flow, while
        // any other non-null index refreshes the pager and selects that page; a null index is
        // ignored.
        viewModel.pageIndexData.observe(this) { index ->
            if (index != null && index == viewModel.pageCount) {
                hideKeyboard()
                finish()
            } else if (index != null) {
                (findViewById<NoSwipeViewPager>(ViewIds.partnerPager).adapter)?.notifyDataSetChanged()
                findViewById<NoSwipeViewPager>(ViewIds.partnerPager).currentItem = index
                hideKeyboard()
            }
        }

        findViewById<ImageView>(ViewIds.closeButton).setOnClickListener {
            hideKeyboard()
            finish()
        }

        // The adapter is set only after the partner load succeeds, so no page is built without
        // partner data; on failure the error is reported and the pager keeps no adapter.
        addDisposable(viewModel
            .loadPartner(intent.getParcelableExtra("CONTACT_ID"))
            .subscribe({
                findViewById<NoSwipeViewPager>(ViewIds.partnerPager).adapter = PartnerPagerAdapter(
                    supportFragmentManager,
                    getUserPermissions().hasPermission("allowCreatePartnerLinks")
                )
            }) {
                reportError(it)
            })
    }

    inner class PartnerPagerAdapter(
        fragmentManager: FragmentManager,
        private val allowCreatePartnerLinks: Boolean
    ) : FragmentStatePagerAdapter(fragmentManager, 1) { // 1: only the current fragment is resumed

        override fun getCount(): Int {
            return viewModel.pageCount
        }

        // Returns the fragment shown at the given page position.
        override fun getItem(position: Int): Fragment {
            // With the permission, positions map to form (0), contact (1), links (2) and share
            // (3); without it the links page is skipped, so share moves to 2, and any other
            // position gives the form page.
            return if (allowCreatePartnerLinks) {
                when (position) {
                    1 -> PartnerContactFragment()
                    2 -> PartnerLinksFragment()
                    3 -> PartnerShareFragment()
                    else -> PartnerFormFragment()
                }
            } else {
                when (position) {
                    1 -> PartnerContactFragment()
                    2 -> PartnerShareFragment()
                    else -> PartnerFormFragment()
                }
            }
        }

        /**
         * Each item is cast to ShareMockupFragment, so every fragment from getItem must be one;
         * its views are rebuilt on every data-set change before default positioning applies.
         */
        override fun getItemPosition(item: Any): Int {
            (item as ShareMockupFragment).initViews()
            return super.getItemPosition(item)
        }
    }
}
