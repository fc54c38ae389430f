/*
 * Supplies form page fragments to the ViewPager, one per index from CustomFormFragment2.create.
 * The count stays 0, showing no pages, until setItemCount is called. Only the visible page's
 * fragment is resumed.
 */
package com.ralmetia.forms.controllers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

// *****************************
// Page Adapter
// *****************************

internal class FormPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var itemCount = 0

    override fun getItem(i: Int): Fragment {
        return CustomFormFragment2.create(i)
    }

    override fun getCount(): Int {
        return itemCount
    }

    fun setItemCount(count: Int) {
        this.itemCount = count
        // Needed so the pager reloads its page count after the count changes.
        notifyDataSetChanged()
    }
}
