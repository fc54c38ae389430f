// A stand-in for MaterialPopupMenu (com.github.zawadz88.materialpopupmenu), which is not served here,
// for running under Robolectric. Written from the app's calls: the popupMenu { section { item { } } }
// builder, shown as a platform PopupMenu.
package com.github.zawadz88.materialpopupmenu

import android.content.Context
import android.view.View
import android.widget.PopupMenu
import androidx.annotation.DrawableRes

/** Builds a popup menu from sections of items. */
fun popupMenu(init: MaterialPopupMenuBuilder.() -> Unit): MaterialPopupMenu =
    MaterialPopupMenuBuilder().apply(init).build()

class MaterialPopupMenuBuilder {
    private val sections = mutableListOf<SectionHolder>()

    fun section(init: SectionHolder.() -> Unit) {
        sections.add(SectionHolder().apply(init))
    }

    fun build() = MaterialPopupMenu(sections.map { section -> section.title to section.items.toList() })

    class SectionHolder {
        var title: CharSequence? = null
        internal val items = mutableListOf<ItemHolder>()

        fun item(init: ItemHolder.() -> Unit) {
            items.add(ItemHolder().apply(init))
        }
    }

    class ItemHolder {
        var label: CharSequence? = null
        @DrawableRes
        var icon: Int = 0
        var callback: () -> Unit = {}
    }
}

/**
 * The built menu. Each section becomes a group: its title is a disabled first entry, and a tap on
 * an item runs that item's callback.
 */
class MaterialPopupMenu internal constructor(
    private val sections: List<Pair<CharSequence?, List<MaterialPopupMenuBuilder.ItemHolder>>>
) {
    fun show(context: Context, anchor: View) {
        val popup = PopupMenu(context, anchor)
        val callbacks = mutableMapOf<Int, () -> Unit>()
        var id = 1
        sections.forEachIndexed { group, (title, items) ->
            title?.let { popup.menu.add(group, id++, Menu_ORDER_NONE, it).isEnabled = false }
            items.forEach { item ->
                val menuItem = popup.menu.add(group, id, Menu_ORDER_NONE, item.label)
                if (item.icon != 0) menuItem.setIcon(item.icon)
                callbacks[id++] = item.callback
            }
        }
        popup.setOnMenuItemClickListener { menuItem ->
            callbacks[menuItem.itemId]?.invoke()
            true
        }
        popup.show()
    }

    private companion object {
        const val Menu_ORDER_NONE = android.view.Menu.NONE
    }
}
