package com.ralmetia.ui.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.core.controllers.BaseFragment

/**
 * Lazily obtains an [Int] value of the color with the given [resId]
 * and stores it for later use.
 */
fun Activity.lazyColor(@ColorRes resId: Int) = lazyValue { getColorCompat(resources, resId) }

/**
 * Lazily obtains an [Int] value of the color with the given [resId]
 * and stores it for later use.
 */
fun Context.lazyColor(@ColorRes resId: Int) = lazyValue { getColorCompat(resources, resId) }

/**
 * Lazily obtains an [Int] value of the color with the given [resId]
 * and stores it for later use.
 */
fun View.lazyColor(@ColorRes resId: Int) = lazyValue { getColorCompat(resources, resId) }

/**
 * Lazily obtains an [Int] value of the color with the given [resId]
 * and stores it for later use.
 */
fun RecyclerView.ViewHolder.lazyColor(@ColorRes resId: Int) = lazyValue { getColorCompat(itemView.resources, resId) }

/**
 * Lazily obtains an [Int] value of the color with the given [resId]
 * and stores it for later use.
 */
fun BaseFragment.lazyColor(@ColorRes resId: Int) = lazyValue { getColorCompat(resources, resId) }

/**
 * The null theme resolves the color without theme attributes, so themed color state values may
 * differ from a themed lookup.
 */
private fun getColorCompat(resources: Resources, @ColorRes resId: Int): Int {
    return ResourcesCompat.getColor(resources, resId, null)
}
