/*
 * Shows a tabbed pager of related-contact groups for one loan. onCreate fixes the group list and
 * hides the tab strip when there is only one group; otherwise it shows the strip and runs
 * setupTabs. It then passes the groups and the loan GUID from the launching intent to the pager
 * adapter and links the TabLayout to the ViewPager. The tab listener reruns updateTabStyles on
 * each select and unselect, so the tabs' custom views are restyled whenever the selection changes.
 */
package com.ralmetia.loans.client.activities

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contact.model.ContactGroup
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.controllers.TabPagerAdapter as RelatedContactsPagerAdapter
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible

class RelatedContactsMainActivity : BaseActivity() {

    /**
     * Groups shown as pages, one per tab. It is filled in onCreate before anything reads it, and
     * its size decides whether the tab strip is shown.
     */
    private var partnerTypes: List<ContactGroup> = emptyList()

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.related_contacts_tabbed_fragment)

        navigator.setTitle(getString(R.string.related_contacts_page_title))
            .setBackListener {
                onBackPressed()
            }.bind()

        // With this single group the size is 1, so the branch below hides the tab container and
        // setupTabs is not run.
        partnerTypes = listOf(
            ContactGroup.PARTNERS,
        )

        if (partnerTypes.size == 1) {
            setGone(findViewById<FrameLayout>(ViewIds.tabsContainer))
        } else {
            setVisible(findViewById<FrameLayout>(ViewIds.tabsContainer))
            setupTabs()
        }

        // Null when the launching intent has no LOAN_GUID extra; it is handed to the adapter
        // unchanged.
        val loanGuid = intent.getStringExtra("LOAN_GUID")

        // setup the view pager
        findViewById<ViewPager>(ViewIds.viewPager).adapter =
            RelatedContactsPagerAdapter(this, partnerTypes, loanGuid)
        // Creates tabs from the adapter's pages and keeps the selected tab and the current page in
        // step.
        findViewById<TabLayout>(ViewIds.tabLayout).setupWithViewPager(findViewById<ViewPager>(ViewIds.viewPager))
    }

    /**
     * Registers a listener that restyles the tabs on selection changes. It then gives each tab a
     * custom view from the adapter's getTabView, marked selected when its index equals the
     * TabLayout's selected position. For an index with no tab, getTabAt returns null and the safe
     * call skips it.
     */
    private fun setupTabs() {
        findViewById<TabLayout>(ViewIds.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reselecting does not change which tab is selected, so styles are left as they are.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTabStyles()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabStyles()
            }
        })

        for (i in 0..partnerTypes.size) {
            val isSelected =
                findViewById<TabLayout>(ViewIds.tabLayout).selectedTabPosition == i
            findViewById<TabLayout>(ViewIds.tabLayout).getTabAt(i)
                ?.setCustomView((findViewById<ViewPager>(ViewIds.viewPager).adapter as RelatedContactsPagerAdapter).getTabView(
                    i,
                    isSelected,
                ))
        }
    }

    /**
     * Restyles each tab's custom view. The tab at selectedTabPosition gets the selected drawable
     * and theme colour, and every other tab gets the pill drawable and primary colour. For
     * example, with three tabs and position 1 selected, tab 1 gets the selected background and
     * tabs 0 and 2 get the pill. Tabs without a custom view or title view are skipped by the safe
     * calls.
     */
    fun updateTabStyles() {
        val selectedPosition = findViewById<TabLayout>(ViewIds.tabLayout).selectedTabPosition
        for (i in 0..findViewById<TabLayout>(ViewIds.tabLayout).tabCount) {
            val tabView = findViewById<TabLayout>(ViewIds.tabLayout).getTabAt(i)?.customView
            val selectedBackground = i == selectedPosition

            val background = ContextCompat.getDrawable(
                applicationContext,
                if (selectedBackground) R.drawable.sn_people_tab_selected else R.drawable.sn_people_tab_pill
            )
            tabView?.background = background

            val tabTitle = tabView?.findViewById<TextView>(R.id.tabTitle)
            tabTitle?.setTextColor(
                if (selectedBackground) {
                    // The selected title colour comes from ThemeColors.resolveColor for
                    // theme_color. Other titles use sn_color_primary, read through ResourcesCompat
                    // with a null theme.
                    ThemeColors.resolveColor(
                        resources,
                        R.color.theme_color,
                    )
                } else {
                    ResourcesCompat.getColor(
                        resources,
                        R.color.sn_color_primary,
                        null,
                    )
                },
            )
        }
    }
}
