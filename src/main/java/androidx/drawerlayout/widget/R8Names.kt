// Bridges the R8-shortened names that the decompiled code uses to DrawerLayout's real API.
package androidx.drawerlayout.widget

import android.view.View

/** addDrawerListener(listener) */
fun DrawerLayout.f(listener: DrawerLayout.DrawerListener) = addDrawerListener(listener)

/** openDrawer(drawerView) */
fun DrawerLayout.Q(drawerView: View) = openDrawer(drawerView)

/** closeDrawer(drawerView) */
fun DrawerLayout.k(drawerView: View) = closeDrawer(drawerView)

/** closeDrawers() */
fun DrawerLayout.m() = closeDrawers()
