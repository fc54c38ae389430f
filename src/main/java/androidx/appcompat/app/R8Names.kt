// Bridges the R8-shortened names that the decompiled code uses to AppCompat's real API.
package androidx.appcompat.app

/** R8 name of setDisplayShowTitleEnabled. */
fun ActionBar.v(showTitle: Boolean) = setDisplayShowTitleEnabled(showTitle)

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

/** AlertDialog.Builder.setTitle(title) */
fun AlertDialog.Builder.p(title: CharSequence?): AlertDialog.Builder = setTitle(title)

/** AlertDialog.Builder.setMessage(message) */
fun AlertDialog.Builder.g(message: CharSequence?): AlertDialog.Builder = setMessage(message)

/** AlertDialog.Builder.setPositiveButton(textId, listener) */
fun AlertDialog.Builder.l(textId: Int, listener: (android.content.DialogInterface, Int) -> Unit): AlertDialog.Builder =
    setPositiveButton(textId) { dialog, which -> listener(dialog, which) }

/** AlertDialog.Builder.create() */
fun AlertDialog.Builder.a(): AlertDialog = create()

/** AlertDialog.Builder.show() */
fun AlertDialog.Builder.r(): AlertDialog = show()
