package com.ralmetia.borrower

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Small helpers for the borrower portal's and forms' tests. */
object BorrowerTesting {
    /** The texts of every shown TextView (and subclass) under [view]. */
    fun texts(view: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun shows(activity: Activity, text: String) = texts(activity).any { it.contains(text) }

    fun shows(view: View, text: String) = texts(view).any { it.contains(text) }

    /** The value of [single], which may deliver on the main thread: the looper runs while waiting. */
    fun <T : Any> await(single: io.reactivex.Single<T>): T {
        var value: T? = null
        var error: Throwable? = null
        single.subscribe({ value = it }, { error = it })
        com.ralmetia.testing.AppTesting.waitUntil("the result") { value != null || error != null }
        error?.let { throw it }
        return value!!
    }

    /** Every shown view under [view], depth first. */
    fun views(view: View): List<View> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val out = mutableListOf(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) out += views(view.getChildAt(i))
        return out
    }

    /** The shown TextView whose text contains [text], or null. */
    fun find(view: View, text: String): TextView? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text.toString().contains(text)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the nearest view with a click listener around the text [text], as a person would. */
    fun click(root: View, text: String) {
        var v: View? = find(root, text) ?: throw AssertionError("no view shows \"$text\" in ${texts(root)}")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    fun click(activity: Activity, text: String) = click(activity.window.decorView, text)

    /** The fragment shown in the navigation host [hostId] of [activity]. */
    fun current(activity: FragmentActivity, hostId: Int): Fragment? =
        activity.supportFragmentManager.findFragmentById(hostId)?.childFragmentManager?.primaryNavigationFragment
}
