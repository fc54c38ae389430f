/*
 * Wraps an inflated EditText and a label TextView into a field whose hint moves into the label
 * while the field has focus. Properties pass their values on to the inner views, and init reads
 * the XML attributes through those same properties, so every setter side effect also runs during
 * inflation. The focus listener calls handleFocus, which moves values between hint and label. The
 * hint, label and text setters each touch the label, so the order in which they are assigned
 * decides what ends up shown.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.ralmetia.ui.util.hideKeyboard
import com.ralmetia.ui.util.showKeyboard
import com.ralmetia.resources.FontRes
import com.ralmetia.resources.IdRes
import com.ralmetia.resources.LayoutRes
import com.ralmetia.resources.StyleableRes

/**
 * input.
 *
 * -> should be selectable
 * * label
 * * hint
 * * read only mode
 * * string
 *
 * ---
 * todo:
 * - read only and label styling
 * - return lambdas or text change
 * - ability to override style with attrs
 *
 */
class SNUIInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Reads always come from the EditText, so typed text is returned even though only assignment
     * updates the backing field.
     */
    var text: String = ""
        get() = findViewById<EditText>(IdRes.snui_input_edit_text).text.toString()
        set(value) {
            field = value
            //if the user didn't provide the label, handleFocus doesn't know what to set it back to after user clicks off edittext
            findViewById<EditText>(IdRes.snui_input_edit_text).setText(value)
            // Example: hint "Email", label blank, text "a@b" gives label "Email", displayed as
            // "EMAIL".
            if(label.isBlank() && value.isNotBlank()) label = hint
        }
    var hint: String = ""
        set(value) {
            field = value
            findViewById<EditText>(IdRes.snui_input_edit_text).hint = value
            // A non-blank hint clears the label, so the two are not shown at once. A blank hint
            // leaves the label unchanged.
            if (value.isNotBlank()) label = ""
        }
    var label: String = ""
        set(value) {
            field = value
            // The property keeps the original case; only the displayed copy is upper-cased.
            findViewById<TextView>(IdRes.snui_input_label).text = value.toUpperCase()
        }
    var inputType: Int = InputType.TYPE_CLASS_TEXT
        set(value) {
            field = value
            findViewById<EditText>(IdRes.snui_input_edit_text).inputType = value
        }
    var typeface: Int = FontRes.snui_default_font
        set(value) {
            field = value
            findViewById<EditText>(IdRes.snui_input_edit_text).typeface = ResourcesCompat.getFont(context, value)
        }
    var textSize: Float = 16f
        set(value) {
            field = value
            // Size is in pixels, matching the value getDimension returns in init.
            findViewById<EditText>(IdRes.snui_input_edit_text).setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }

    // Setter forms of the properties above, as some screens call them.
    @JvmName("setTextValue")
    fun setText(value: String) {
        text = value
    }

    @JvmName("setTypefaceRes")
    fun setTypeface(fontRes: Int) {
        typeface = fontRes
    }

    @JvmName("setTextSizeValue")
    fun setTextSize(size: Float) {
        textSize = size
    }

    /** Whether the field takes typing (setEditable); false while its input type is TYPE_NULL. */
    var isEditable: Boolean
        @JvmName("isEditableNow") get() = findViewById<EditText>(IdRes.snui_input_edit_text).inputType != InputType.TYPE_NULL
        @JvmName("setEditableValue") set(value) = setEditable(value)

    fun setEditable(editable: Boolean) {
        // Turning editing back on restores the last value assigned to inputType, because that
        // property keeps its field while only the EditText is switched to TYPE_NULL.
        findViewById<EditText>(IdRes.snui_input_edit_text).inputType = if(editable) inputType else InputType.TYPE_NULL
    }

    /**
     * Each assignment replaces the listener set before it; null only removes it.
     */
    var textWatcher: TextWatcher? = null
        set(value) {
            // Detaches the previous watcher first, so at most one watcher set through this
            // property stays attached.
            findViewById<EditText>(IdRes.snui_input_edit_text).removeTextChangedListener(field)
            field = value
            if (value != null) findViewById<EditText>(IdRes.snui_input_edit_text).addTextChangedListener(value)
        }

    init {
        inflate(context, LayoutRes.snui_input, this)
        attrs?.let {
            context.theme.obtainStyledAttributes(it, StyleableRes.SNUIInput, 0, 0).apply {
                // Hint is applied first and label last. A text attribute then copies the hint into
                // a blank label, and an explicit label attribute overrides both.
                getString(StyleableRes.SNUIInput_hint)?.let { hint = it }
                getString(StyleableRes.SNUIInput_text)?.let { text = it }
                getString(StyleableRes.SNUIInput_label)?.let { label = it }
                getResourceId(StyleableRes.SNUIInput_typeface, -1).takeIf { it != -1 }?.let { typeface = it }
                getDimension(StyleableRes.SNUIInput_textSize, -1f).takeIf { it != -1f }?.let { textSize = it }
                // inputType is assigned before setEditable so that a read-only field ends with
                // TYPE_NULL instead of having it overwritten.
                inputType = getInteger(StyleableRes.SNUIInput_inputType, InputType.TYPE_CLASS_TEXT)
                setEditable(getBoolean(StyleableRes.SNUIInput_editable, true))
                recycle()
            }
        }
        findViewById<EditText>(IdRes.snui_input_edit_text).setTextIsSelectable(true) //todo: see if this even works?
        findViewById<EditText>(IdRes.snui_input_edit_text).onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            //handle focus
            handleFocus(hasFocus)
        }
    }

    fun handleFocus(hasFocus: Boolean) {
        if(hasFocus) {
            // Example: hint "Name", label "". Gaining focus moves "Name" into the label (shown as
            // "NAME") and blanks the hint, and a blank hint leaves the label alone.
            label = hint.ifBlank { label }
            hint = ""
            if(findViewById<EditText>(IdRes.snui_input_edit_text).inputType != InputType.TYPE_NULL) findViewById<EditText>(IdRes.snui_input_edit_text).showKeyboard()
        } else {
            findViewById<EditText>(IdRes.snui_input_edit_text).clearFocus()
            if(findViewById<EditText>(IdRes.snui_input_edit_text).inputType != InputType.TYPE_NULL) findViewById<EditText>(IdRes.snui_input_edit_text).hideKeyboard()
            // Losing focus returns the label to the hint, and that setter blanks the label.
            // Re-assigning non-blank text then copies the hint back, so a filled field keeps
            // "NAME" above it, while an empty field shows only the hint "Name".
            hint = label
            if(findViewById<EditText>(IdRes.snui_input_edit_text).text.isNotBlank()) text = findViewById<EditText>(IdRes.snui_input_edit_text).text.toString()
            else findViewById<EditText>(IdRes.snui_input_edit_text).text.clear()
        }
    }

}
