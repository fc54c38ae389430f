/*
 * Supplies one ShareContactsFragment page per ContactGroup in sourceList, with each page titled by
 * that group's label string resource. createTabView inflates a custom tab for a position, and
 * being selected changes both the tab's text color and its background drawable.
 */
package com.ralmetia.contacts.controllers

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ralmetia.contact.model.ContactGroup
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.activities.ThemedActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.share.controllers.ChooseContactActivity

// Behavior 1: only the current fragment is resumed
class PeopleTabAdapter(private val activity: BaseActivity,
                       private val sourceList: List<ContactGroup>) :
        FragmentStatePagerAdapter(activity.supportFragmentManager, 1) {

    override fun getCount(): Int {
        return sourceList.size
    }

    override fun getItem(position: Int): Fragment {
        val item = sourceList[position]
        // The fragment is told whether the host is a ChooseContactActivity, so the same page class
        // serves both hosts.
        return ShareContactsFragment.newInstance(item, activity is ChooseContactActivity)
    }

    override fun getPageTitle(i: Int): String {
        return activity.getString(sourceList[i].label)
    }

    fun createTabView(position: Int, isSelected: Boolean): View {
        // It is inflated without a parent, so the root's layout params from people_page_tab are
        // not applied here.
        val tab = LayoutInflater.from(activity).inflate(R.layout.people_page_tab, null)

        val tabTitle = tab.findViewById<TextView>(R.id.tabTitle)
        tabTitle.text = getPageTitle(position)
        // A selected tab takes the themed color through ThemedActivity.resolveColor, while an
        // unselected tab uses the fixed sn_color_primary.
        val textColor = if (isSelected) {
            ThemedActivity.resolveColor(activity.resources, R.color.theme_color)
        } else {
            ResourcesCompat.getColor(activity.resources, R.color.sn_color_primary, null)
        }
        tabTitle.setTextColor(textColor)

        val container = tab.findViewById<ConstraintLayout>(R.id.tabContainer)
        val background = ResourcesCompat.getDrawable(activity.resources,
                if (isSelected) R.drawable.sn_people_tab_selected
                else R.drawable.sn_people_tab_pill,
                null)
        container.background = background
        return tab
    }
}
