/*
 * Shows the current choice in a frame next to an arrow icon, and opens a ListPopupWindow of row
 * views supplied by the caller when tapped. The click handler switches between showPopup and
 * hidePopup, which also swap the arrow between its open and closed icons. The dismiss listener
 * resets the arrow when the popup closes without going through hidePopup. select places a view in
 * the frame and records its id, separately from the rows set by updateItems.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import com.ralmetia.resources.DrawableRes
import com.ralmetia.resources.IdRes
import com.ralmetia.resources.LayoutRes

/**
 * spinner
 */
class SNUISpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var popupWindow: ListPopupWindow

    var selected: String = ""

    var adapter: SpinnerAdapter2

    init {
        // With this view as root, inflate returns this view itself, so the toggle listener covers
        // the whole spinner.
        inflate(context, LayoutRes.snui_spinner, this)
            .setOnClickListener {
                // popupWindow is lateinit but is assigned below in this same init block, before
                // any tap can arrive.
                if(popupWindow.isShowing){
                    hidePopup()
                } else {
                    showPopup()
                }
            }

        popupWindow = ListPopupWindow(context).apply {
            height = ListPopupWindow.WRAP_CONTENT
            setBackgroundDrawable(context.getDrawable(DrawableRes.snui_background))
            // A modal popup closes on an outside tap without calling hidePopup, so the arrow reset
            // is placed in the dismiss listener.
            isModal = true
            setOnDismissListener {
                this@SNUISpinner.findViewById<ImageView>(IdRes.snui_spinner_arrow).setImageDrawable(context.getDrawable(DrawableRes.snui_spinner_closed_icon))
            }
        }
        adapter = SpinnerAdapter2(context, LayoutRes.snui_dropdown_item, mutableListOf(),)

        popupWindow.setAdapter(adapter)


    }

    fun updateItems(views: List<View>){
        adapter.clear()
        adapter.addAll(views)
        adapter.notifyDataSetChanged()
    }

    private fun setView(view: View){
        findViewById<FrameLayout>(IdRes.snui_spinner_selected).removeAllViews()
        findViewById<FrameLayout>(IdRes.snui_spinner_selected).addView(view)
    }

    /**
     * The id is stored as given and is not checked against the popup's rows.
     */
    fun select(view: View, id: String){
        setView(view)
        selected = id
    }

    //region popup
    fun hidePopup(){
        findViewById<ImageView>(IdRes.snui_spinner_arrow).setImageDrawable(context.getDrawable(DrawableRes.snui_spinner_closed_icon))
        popupWindow.dismiss()
    }

    fun showPopup(){
        findViewById<ImageView>(IdRes.snui_spinner_arrow).setImageDrawable(context.getDrawable(DrawableRes.snui_spinner_open_icon))
        popupWindow.anchorView = findViewById<LinearLayout>(IdRes.snui_spinner_layout)
        // The offset is in pixels below the anchor.
        popupWindow.verticalOffset = 8
        popupWindow.show()

    }
    //endregion

    inner class SpinnerAdapter2(context: Context, private val layoutResId: Int, private val items: List<View>,) : ArrayAdapter<View>(context, layoutResId, items) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(context).inflate(layoutResId,null, false)


            val container = (view as LinearLayout)
            container.removeAllViews()
            // addView fails for a view that already has a parent, so the row that last held this
            // item is emptied first.
            items[position].parent?.let {
                (it as ViewGroup).removeAllViews()
            }
            container.addView(items[position])

            return view
        }
    }

}
