/*
 * Combines an SNUIInput with a ListPopupWindow that lists views supplied by the caller below it.
 * The text, hint, label, inputType and textWatcher properties only pass their values on to the
 * inner input, and updateItems swaps the popup rows through the adapter. init replaces the inner
 * EditText's focus listener with handleFocusChange. That method closes the popup when focus is
 * lost and then still calls the input's own handleFocus, so hint and label swapping keeps working.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import com.ralmetia.resources.IdRes
import com.ralmetia.resources.LayoutRes

/**
 * a searchbar layout with drop down menu
 */
class SNUISearchDropdown @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    var text: String = ""
        set(value) {
            field = value
            findViewById<SNUIInput>(IdRes.snui_search_dropdown_input).text = value
        }

    var hint: String = ""
        set(value) {
            field = value
            findViewById<SNUIInput>(IdRes.snui_search_dropdown_input).hint = value
        }
    var label: String = ""
        set(value) {
            field = value
            findViewById<SNUIInput>(IdRes.snui_search_dropdown_input).label = value
        }
    var inputType: Int = InputType.TYPE_CLASS_TEXT
        set(value) {
            field = value
            findViewById<SNUIInput>(IdRes.snui_search_dropdown_input).inputType = value
        }
    var textWatcher: TextWatcher? = null
        set(value) {
            field = value
            findViewById<SNUIInput>(IdRes.snui_search_dropdown_input).textWatcher = value
        }

    /**
     * Clearing before adding makes the new list replace the old one. An empty list leaves the
     * popup with no rows.
     */
    fun updateItems(views: List<View>) {
        adapter.clear()
        adapter.addAll(views)
        adapter.notifyDataSetChanged()
    }

    /**
     * Assigned in init rather than here; Kotlin accepts this because init assigns it before
     * construction ends.
     */
    var adapter: DropdownAdapter2

    var popUpWindow: ListPopupWindow

    init {
        inflate(context, LayoutRes.snui_search_dropdown, this)
        popUpWindow = ListPopupWindow(context).apply {
            height = ListPopupWindow.WRAP_CONTENT
        }
        adapter = DropdownAdapter2(context, LayoutRes.snui_dropdown_item, mutableListOf())

        popUpWindow.setAdapter(adapter)

        // A view keeps only one focus listener, so this displaces the one SNUIInput installed and
        // has to call its handleFocus itself.
        findViewById<SNUIInput>(IdRes.snui_search_dropdown_input).findViewById<EditText>(IdRes.snui_input_edit_text).setOnFocusChangeListener { view, hasFocus ->
            handleFocusChange(hasFocus)
        }
    }

    fun showPopup() {
        popUpWindow.anchorView = findViewById<SNUIInput>(IdRes.snui_search_dropdown_input)
        popUpWindow.show()
    }

    fun dismissPopup() {
        popUpWindow.dismiss()
    }

    fun handleFocusChange(hasFocus: Boolean, change: () -> Unit = {}) {
        if(!hasFocus) {
            dismissPopup()
            // Copies the typed text into this wrapper. The setter writes it back into the input,
            // which runs the input's label logic again.
            text = findViewById<SNUIInput>(IdRes.snui_search_dropdown_input).text
        }
        findViewById<SNUIInput>(IdRes.snui_search_dropdown_input).handleFocus(hasFocus)
        change()
    }

    fun setFocusChangeListener(change: () -> Unit) {
        // Replaces the listener from init. change runs once per focus change, after the input's
        // own focus handling.
        findViewById<SNUIInput>(IdRes.snui_search_dropdown_input).findViewById<EditText>(IdRes.snui_input_edit_text).setOnFocusChangeListener { view, hasFocus ->
            handleFocusChange(hasFocus)
            change()
        }
    }

    inner class DropdownAdapter2(context: Context, private val layoutResId: Int, private val items: List<View>,) : ArrayAdapter<View>(context, layoutResId, items) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(context).inflate(layoutResId,null, false)


            // The row layout's root must be a LinearLayout for this cast.
            val container = (view as LinearLayout)
            container.removeAllViews()
            // Each item is itself a View and addView fails for a view that already has a parent,
            // so the row that held it before is emptied first.
            items[position].parent?.let {
                (it as ViewGroup).removeAllViews()
            }
            container.addView(items[position])

            return view
        }
    }
}
