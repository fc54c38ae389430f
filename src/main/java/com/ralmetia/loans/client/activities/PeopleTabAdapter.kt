/*
 * Builds a pager of loan list sections, with one LoanListFragment per section in list order, and
 * inflates a custom tab view for each section, styled by whether it is selected. A fragment
 * receives the listeners only when getItem creates it, so they must be set before the pager builds
 * its pages.
 */
package com.ralmetia.loans.client.activities

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.controllers.LoansViewModel
import com.ralmetia.loans.client.model.LoanListSection
import palette.color.argb.ArgbColor

class PeopleTabAdapter(private val activity: BaseActivity, manager: FragmentManager, private val sources: List<LoanListSection>, private val vm: LoansViewModel) : FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var onError: ((Throwable) -> Unit)? = null
    var onSelected: ((Boolean) -> Unit)? = null

    /** The setter names LoanListActivity sets the listeners by. */
    @JvmName("onErrorListener")
    fun setOnError(listener: (Throwable) -> Unit) { onError = listener }
    /**
     * JvmName avoids a JVM clash with the generated setters of onError and onSelected, which have
     * the same name and erased signature.
     */
    @JvmName("onSelectedListener")
    fun setOnSelected(listener: (Boolean) -> Unit) { onSelected = listener }

    fun createTabView(position: Int, selected: Boolean): View {
        val tabView = LayoutInflater.from(activity).inflate(R.layout.people_page_tab, null)

        val title = tabView.findViewById<TextView>(R.id.tabTitle).also { it.text = getPageTitle(position) }

        val textColor =  when (selected) {
            true -> resolveColor(activity.resources, R.color.theme_color)
            false -> ResourcesCompat.getColor(activity.resources, R.color.sn_color_primary, null)
        }
        title.setTextColor(textColor)
        tabView.findViewById<ConstraintLayout>(R.id.tabContainer).background = ContextCompat.getDrawable(activity.applicationContext, if (selected) {
            R.drawable.sn_people_tab_selected
        } else {
            R.drawable.sn_people_tab_pill
        })
        return tabView
    }

    fun getSource(position: Int): LoanListSection = sources.get(position)

    override fun getCount(): Int = sources.size
    override fun getPageTitle(position: Int): CharSequence? {
        // Reads the current LiveData value, so the title is null until the view model holds a
        // query for that section; createTabView copies it once.
        return vm.getQueryLiveDataFor(sources.get(position)).value
    }

    /**
     * FragmentPagerAdapter calls this only when the FragmentManager has no fragment for the
     * position yet, so later listener changes miss existing fragments.
     */
    override fun getItem(position: Int): Fragment = LoanListFragment.newInstance(sources.get(position)).also {
        it.setOnErrorListener(onError)
        it.setOnLoadingListener(onSelected)
    }

    companion object tabColors {
        // Resolves the color and forces its alpha channel to fully opaque.
        fun resolveColor(res: Resources, @ColorRes color: Int): Int {
            // Example: the or sets bits 24 to 31 of the value toLong returns, so 0x00336699
            // becomes 0xFF336699, and toInt then keeps the low 32 bits.
            return (ArgbColor(ResourcesCompat.getColor(res, color, null), 1).toLong() or 0xff000000L).toInt()
        }
    }

}
