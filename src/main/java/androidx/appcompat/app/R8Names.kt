// Bridges the R8-shortened names that the decompiled code uses to AppCompat's real API.
package androidx.appcompat.app

/**
 * ActionBarDrawerToggle with its drawer callbacks under their R8 names: onDrawerOpened is b,
 * onDrawerClosed is c.
 */
open class R8ActionBarDrawerToggle(
    activity: android.app.Activity,
    drawerLayout: androidx.drawerlayout.widget.DrawerLayout,
    openDrawerContentDescRes: Int,
    closeDrawerContentDescRes: Int
) : ActionBarDrawerToggle(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes) {
    open fun b(drawerView: android.view.View) = super.onDrawerOpened(drawerView)
    open fun c(drawerView: android.view.View) = super.onDrawerClosed(drawerView)
    override fun onDrawerOpened(drawerView: android.view.View) = b(drawerView)
    override fun onDrawerClosed(drawerView: android.view.View) = c(drawerView)
}
