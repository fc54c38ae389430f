// Bridges the R8-shortened names that the decompiled code uses to Material Components' real API.
package com.google.android.material.tabs

import android.view.View

/** addOnTabSelectedListener(listener) */
fun TabLayout.d(listener: TabLayout.OnTabSelectedListener) = addOnTabSelectedListener(listener)

/** getTabAt(index) */
fun TabLayout.x(index: Int): TabLayout.Tab? = getTabAt(index)

/** setCustomView(view) */
fun TabLayout.Tab.o(view: View?): TabLayout.Tab = setCustomView(view)

/** getCustomView() */
fun TabLayout.Tab.e(): View? = customView
