/*
 * TextView that shows a list of selected strings joined by commas, with an italic placeholder when
 * the list is blank. Setting `selected` stores the array and redraws the text in one step.
 * applyStyle gives each instance the same size, padding, background and colour.
 */
package com.ralmetia.forms.views

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.ui.util.dpToPixelsRounded

class MultiSelectTextView : AppCompatTextView {

    private var selectedValues = arrayOf<String?>()

    var selected: Array<String?>
        get() = selectedValues
        set(selected) {
            selectedValues = selected
            // For example, ["A","B"] gives "A, B". An empty array, or one holding a single empty
            // string, gives a blank string and so shows the placeholder.
            val list = selected.joinToString(", ")
            if (list.isBlank()) {
                super.setText(context.getString(R.string.none_selected))
                setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC)
            } else {
                super.setText(list)
                typeface = Typeface.SANS_SERIF
                error = null
            }
        }

    /**
     * JVM names keep these Java-facing methods from clashing with the property accessors; this
     * getter drops null entries.
     */
    @JvmName("getSelectedValues")
    fun getSelected(): Array<String> = selected.filterNotNull().toTypedArray()

    @JvmName("setSelectedValues")
    fun setSelected(values: Array<String>) {
        // Widens the array to nullable elements so it can go through the property setter.
        selected = values.map<String, String?> { it }.toTypedArray()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyStyle()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyStyle()
    }

    fun applyStyle() {
        textSize = 18f
        setPadding(20f.dpToPixelsRounded(resources), 10f.dpToPixelsRounded(resources), 40f.dpToPixelsRounded(resources), 10f.dpToPixelsRounded(resources))
        background = DrawableUtils.getDrawable(context, R.drawable.spinner_background)
        setTextColor(DrawableUtils.resolveColor(context, R.color.clickable_blue))
        // The single-argument setTextAppearance is only called on Android M and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTextAppearance(R.style.TextAppearanceMedium)
        }
    }

    companion object
}
