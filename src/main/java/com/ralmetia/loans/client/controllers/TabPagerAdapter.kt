/*
 * Builds the pages and tab views of a contact-group pager, one page per ContactGroup. Each page is
 * a RelatedContactsFragment created for its group and the loan GUID. Each tab view shows the
 * group's label, and its colour and background depend on whether the tab is selected.
 */
package com.ralmetia.loans.client.controllers

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.ralmetia.contact.model.ContactGroup
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.PeopleTabAdapter
import com.ralmetia.loans.client.fragments.RelatedContactsFragment

class TabPagerAdapter(
        private val activity: BaseActivity,
        sourceList: List<ContactGroup>,
        private val loanGuid: String?
): FragmentPagerAdapter(
        activity.supportFragmentManager,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    /**
     * The group list fixes the page count and order.
     */
    private val groups = sourceList

    override fun getCount(): Int {
        return groups.size
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for a position.
     */
    override fun getItem(position: Int): Fragment =
            RelatedContactsFragment.factory.create(groups[position], loanGuid)

    /**
     * Each group's label is a string resource, resolved here against the activity.
     */
    override fun getPageTitle(position: Int) =
            activity.getString(groups[position].label)

    /** The name RelatedContactsMainActivity builds the tab views by. */
    fun getTabView(position: Int, selected: Boolean): View = createTabView(position, selected)

    fun createTabView(position: Int, selected: Boolean): View {
        // A null parent means the layout's own root parameters are not applied.
        val tabView = LayoutInflater.from(activity).inflate(R.layout.people_page_tab, null)

        tabView.findViewById<TextView>(R.id.tabTitle).apply {
            text = getPageTitle(position)
            // A selected tab takes its text colour from tabColors, and an unselected tab uses the
            // primary colour.
            val color = if (selected)
                PeopleTabAdapter.tabColors.resolveColor(activity.resources, R.color.theme_color)
            else
                ResourcesCompat.getColor(activity.resources, R.color.sn_color_primary, null)

            setTextColor(color)
        }


        tabView.findViewById<ConstraintLayout>(R.id.tabContainer).apply {
            // The background is swapped between the selected and pill drawables.
            background =
                    ResourcesCompat.getDrawable(
                            activity.resources,
                            if (selected) R.drawable.sn_people_tab_selected else R.drawable.sn_people_tab_pill,
                            null)

        }


        return tabView
    }


}
