// Bridges the R8-shortened names that the decompiled code uses to MaterialPopupMenu's real API.
package e4.d.a.a.c

import android.content.Context
import android.view.View
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenu
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.github.zawadz88.materialpopupmenu.popupMenu

/** popupMenu { } */
fun a(init: MaterialPopupMenuBuilder.() -> Unit): MaterialPopupMenu = popupMenu(init)

/** section { } */
fun MaterialPopupMenuBuilder.b(init: MaterialPopupMenuBuilder.SectionHolder.() -> Unit) = section(init)

/** title = ... */
fun MaterialPopupMenuBuilder.SectionHolder.c(title: CharSequence?) {
    this.title = title
}

/** item { } */
fun MaterialPopupMenuBuilder.SectionHolder.b(init: MaterialPopupMenuBuilder.ItemHolder.() -> Unit) = item(init)

/** label = ... */
fun MaterialPopupMenuBuilder.ItemHolder.i(label: CharSequence?) {
    this.label = label
}

/** icon = ... */
fun MaterialPopupMenuBuilder.ItemHolder.h(icon: Int) {
    this.icon = icon
}

/** callback = { } */
fun MaterialPopupMenuBuilder.ItemHolder.f(callback: () -> Unit) {
    this.callback = callback
}

/** show(context, anchor) */
fun MaterialPopupMenu.c(context: Context, anchor: View) = show(context, anchor)
