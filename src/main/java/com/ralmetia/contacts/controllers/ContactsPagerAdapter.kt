/*
 * Supplies the profile pager's fragments. When count is above 1, position 0 is actions, position 1
 * is info, and any later position repeats actions. When count is 1 or less, every position gets
 * info. Only the current page's fragment is resumed.
 */
package com.ralmetia.contacts.controllers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ContactsPagerAdapter(manager: FragmentManager, private val count: Int) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = count

    override fun getItem(position: Int): Fragment {
        if (count > 1) {
            return when (position) {
                0 -> ProfileActionsFragment.newInstance()
                1 -> ProfileInfoFragment.newInstance()
                else -> {
                    ProfileActionsFragment.newInstance()
                }
            }
        } else {
            return ProfileInfoFragment.newInstance()
        }
    }
}
