/*
 * Binds authentication form fields to RecyclerView rows, with one holder subclass per kind of
 * control: text input, radio group, dropdown spinner and agreement switch. Each bind gets the
 * field, its current value, whether the row is last, whether to take focus, and an op callback
 * that receives the new value as a string. Because a holder is reused for other fields, bind first
 * clears the listeners, child views or formatters left by the previous field before installing new
 * ones. Errors come from field.error. The text holder shows them on the TextInputLayout, and the
 * others use a separate TextView that is hidden when the error is blank.
 */
package com.ralmetia.auth.models

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.models.AuthenticationField.FieldType
import com.ralmetia.forms.controllers.SpinnerAdapter2
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.resolveStringFromView

sealed class FormFieldHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Implementations call op to report values. RadioFieldHolder also calls it while binding, for
     * the checked option, so callers must accept op before any user input.
     */
    abstract fun bind(field: AuthenticationField, value: String?, isLast: Boolean, requestFocus: Boolean, op: (value: String) -> Unit)

    // FormFieldHolder for text (and text-based) fields
    class TextFieldHolder(val mainView: TextInputLayout, val onDone: () -> Unit) : FormFieldHolder(mainView) {

        // The watcher that forwards text changes to the op of the field bound most recently.
        var watcher: TextWatcher? = null

        // kept so the same formatter can be removed again when the holder is rebound
        private var phoneFormatter: TextWatcher? = null

        override fun bind(field: AuthenticationField, value: String?, isLast: Boolean, requestFocus: Boolean, op: (value: String) -> Unit) {
            mainView.hint = field.hint

            mainView.editText?.apply {
                // Removing the old watcher before setText keeps the new value from being reported
                // to the previous field's op.
                watcher?.let(::removeTextChangedListener)
                setText(value)

                if (requestFocus) {
                    mainView.requestFocus()
                }

                // Only mapped field types change the input type. For any other type the EditText
                // keeps the input type it already had.
                inputTypeFor(field)?.let(::setInputType)
                // Non-phone fields drop the length limit and the phone formatter, so a holder
                // reused after a phone field accepts free text.
                if (inputTypeFor(field) != InputType.TYPE_CLASS_PHONE) {
                    filters = arrayOf()
                    phoneFormatter?.let(::removeTextChangedListener)
                    phoneFormatter = null
                }
                else {
                    // Phone input is capped at 14 characters. The formatter is added only when
                    // none is held, so rebinding phone fields in a row does not stack formatters.
                    filters = arrayOf(InputFilter.LengthFilter(14))
                    if (phoneFormatter == null) {
                        phoneFormatter = PhoneNumberFormattingTextWatcher().also(::addTextChangedListener)
                    }
                }
                // Only the last field offers Done, which calls onDone. Earlier fields offer Next
                // and clear any listener left from when the holder was bound as last.
                if (isLast) {
                    imeOptions = EditorInfo.IME_ACTION_DONE
                    setOnEditorActionListener(this@TextFieldHolder::onEditorAction)
                }
                else {
                    imeOptions = EditorInfo.IME_ACTION_NEXT
                    setOnEditorActionListener(null)
                }
                watcher?.let(::removeTextChangedListener)
                // The new watcher is added after setText, so setting the initial value does not
                // call op.
                TextChangeWatcher(op).also {
                    watcher = it
                    addTextChangedListener(it)
                }
            }
            showError(field.error)
        }

        private class TextChangeWatcher(private val onValueChanged: (value: String) -> Unit) : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            /**
             * Reports on every change, trimmed, and sends null text as an empty string. For
             * example, typing " ab " yields "ab".
             */
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onValueChanged((s?.toString() ?: "").trim())
            }
        }

        // Returns true for any action id, so the editor treats the action as handled.
        private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            onDone()
            return true
        }

        private fun inputTypeFor(field: AuthenticationField): Int? = when (field.type) {
            FieldType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            FieldType.NAME -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            FieldType.PHONE -> InputType.TYPE_CLASS_PHONE
            FieldType.INTEGER -> InputType.TYPE_CLASS_NUMBER
            FieldType.PASSWORD -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            else -> null
        }

        // The error goes through resolveStringFromView before it is set on the layout.
        private fun showError(error: String?) {
            mainView.error = error.resolveStringFromView(mainView)
        }
    }

    // FormFieldHolder for radio button field
    class RadioFieldHolder(val mainView: View, val inf: LayoutInflater) : FormFieldHolder(mainView) {
        /**
         * Rebuilds the buttons on each bind: the group is emptied, then one button is inflated per
         * option, with its index as the view id.
         */
        override fun bind(field: AuthenticationField, value: String?, isLast: Boolean, requestFocus: Boolean, op: (value: String) -> Unit) {
            mainView.findViewById<RadioGroup>(ViewIds.radioGroup).removeAllViews()
            // When options is null, the group stays empty.
            field.options?.apply {
                forEachIndexed { i, option ->
                    val button = inf.inflate(R.layout.themed_radio_button, mainView.findViewById<RadioGroup>(ViewIds.radioGroup), false) as RadioButton
                    button.id = i
                    button.text = option.label
                    // A matching button is also reported through op, so binding alone can set the
                    // stored value. For example, options a and b with a null value checks a and
                    // calls op("a").
                    if (option.value == value || (value == null && i == 0)) {
                        // radio buttons default to the first option when no value is selected
                        button.isChecked = true
                        op(option.value)
                    }
                    else {
                        button.isChecked = false
                    }
                    // A click reports that button's option value.
                    button.setOnClickListener { onOptionClick(op, option.value, it) }
                    mainView.findViewById<RadioGroup>(ViewIds.radioGroup).addView(button)
                }
            }
            showError(field.error)
        }

        private fun onOptionClick(op: (str: String) -> Unit, optionValue: String, v: View) {
            op(optionValue)
        }

        /**
         * Hides the error view when the error is null or blank. Otherwise it shows the resolved
         * text.
         */
        private fun showError(error: String?) {
            val errorView = mainView.findViewById<TextView>(ViewIds.radioError)
            if (error.isNullOrBlank()) {
                errorView.visibility = View.GONE
            }
            else {
                errorView.text = error.resolveStringFromView(mainView)
                errorView.visibility = View.VISIBLE
            }
        }
    }


    // FormFieldHolder for dropdown field
    class DropdownFieldHolder(private val mainView: View) : FormFieldHolder(mainView) {
        /**
         * A new adapter is built on each bind from the option labels (label2). The values (value2)
         * are matched to them by position.
         */
        override fun bind(field: AuthenticationField, value: String?, isLast: Boolean, requestFocus: Boolean, op: (value: String) -> Unit) {
            val adapter = SpinnerAdapter2(mainView.context, field.options?.map { it.label2 }, null, field.isRequired)
            val spinner = mainView.findViewById<Spinner>(ViewIds.dropdownSpinner)
            spinner.adapter = adapter

            val values = field.options?.map { it.value2 }
            // With options null, the index falls back to 0. With no matching value, indexOfFirst
            // gives -1 and no selection is set. For example, values [x, y] with value "y" selects
            // position 1.
            val selectedIndex = values?.indexOfFirst { it == value } ?: 0
            if (selectedIndex != -1) {
                spinner.setSelection(selectedIndex, false)
            }
            // The listener is given the values list, so a chosen position maps back to its value.
            spinner.onItemSelectedListener = SpinnerSelectionListener(adapter, values, op)
            // A new WebView renders field.text as HTML on each bind. It is not focusable, so it
            // does not take focus from the form inputs.
            val webView = WebView(mainView.context)
            webView.setBackgroundColor(ContextCompat.getColor(mainView.context, R.color.main_bg))
            webView.loadData(field.text, "text/html", "UTF-8")
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY)
            webView.isFocusable = false
            // The description of the field this holder showed before is removed first, so a reused
            // holder shows one description.
            mainView.findViewById<FrameLayout>(ViewIds.dropdownDescription).removeAllViews()
            mainView.findViewById<FrameLayout>(ViewIds.dropdownDescription).addView(webView)
        }

        private class SpinnerSelectionListener(private val adapter: SpinnerAdapter2, private val items: List<String>?, private val onValueChanged: (value: String) -> Unit) : AdapterView.OnItemSelectedListener {
            /**
             * Any selection turns on selection in the adapter. The position indexes values, so
             * labels and values must keep the same order. A null or empty values list reports
             * nothing.
             */
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                adapter.isSelectionEnabled = true
                items?.takeIf(List<String>::isNotEmpty)?.get(position)?.also(onValueChanged)
            }
            /**
             * Even with nothing selected, selection is still turned on in the adapter.
             */
            override fun onNothingSelected(parent: AdapterView<*>?) {
                adapter.isSelectionEnabled = true
            }
        }
    }


    // FormFieldHolder for agreement field
    class AgreementFieldHolder(val mainView: View) : FormFieldHolder(mainView) {
        /**
         * Each bind resets the switch to unchecked with the false hint.
         */
        override fun bind(field: AuthenticationField, value: String?, isLast: Boolean, requestFocus: Boolean, op: (value: String) -> Unit) {
            val switch = mainView.findViewById<SwitchCompat>(ViewIds.agreementSwitch)
            switch.hint = mainView.context.getString(R.string.agreement_hint_false)
            // The listener is cleared before the reset so that unchecking does not report "false"
            // to the previous field's op.
            switch.setOnCheckedChangeListener(null)
            switch.isChecked = false
            
            // From here on, only user toggles reach op. The bound value is not applied, so the
            // switch always starts unchecked.
            switch.setOnCheckedChangeListener { buttonView, isChecked ->
                onCheckedChanged(op, buttonView, isChecked)
            }

            // setting description as WebView content
            val webView = WebView(mainView.context.applicationContext)
            webView.setBackgroundColor(ContextCompat.getColor(mainView.context, R.color.main_bg))
            webView.loadData(field.text, "text/html", "UTF-8")
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY)
            webView.isFocusable = false
            // The old description is removed first, so a reused holder shows one description.
            mainView.findViewById<FrameLayout>(ViewIds.agreementDescription).removeAllViews()
            mainView.findViewById<FrameLayout>(ViewIds.agreementDescription).addView(webView)
            showError(field.error)
        }

        /**
         * On every change it recolors the hint and swaps its text, then reports the state as the
         * string "true" or "false".
         */
        private fun onCheckedChanged(op: (str: String) -> Unit, v: View, checked: Boolean) {
            val switch = mainView.findViewById<SwitchCompat>(ViewIds.agreementSwitch)
            switch.setHintTextColor(ContextCompat.getColor(mainView.context, R.color.main_fg))
            switch.hint = when (checked) {
                true -> mainView.context.getString(R.string.agreement_hint_true)
                else -> mainView.context.getString(R.string.agreement_hint_false)
            }
            op(if (checked) "true" else "false")
        }

        /**
         * Same rule as the radio holder: a null or blank error hides the error view, and any other
         * error shows its resolved text.
         */
        private fun showError(error: String?) {
            val errorView = mainView.findViewById<TextView>(ViewIds.agreementError)
            if (error.isNullOrBlank()) {
                errorView.visibility = View.GONE
            }
            else {
                errorView.text = error.resolveStringFromView(mainView)
                errorView.visibility = View.VISIBLE
            }
        }
    }


}
