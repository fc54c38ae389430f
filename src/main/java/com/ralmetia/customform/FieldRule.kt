/*
 * Validates one dynamic-form field against its definition and copies the user's entry into a Form.
 * Each subclass wraps one kind of input view. validate calls isValid, which passes fields that are
 * not editable and asks the subclass's hasError for the rest, and only a passing, editable field
 * reaches fillForm. Every hasError here returns true when the field passes and false when it
 * fails, and it also shows or clears the error on its view, so calling it changes what is on
 * screen. fillForm writes under definition.key and, for some kinds, a second key, or removes a key
 * that has nothing to hold.
 */
package com.ralmetia.customform

import android.view.View
import android.widget.CompoundButton
import android.widget.Spinner
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.forms.controllers.SpinnerAdapter2
import com.ralmetia.forms.views.CountyView
import com.ralmetia.forms.views.MultiSelectTextView
import com.ralmetia.forms.views.ValidatedInputLayout
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.lazyColor

sealed class FieldRule(
	val definition: CustomFormFieldDef,
) {

	// Checks the field and, when it is valid and editable, writes its value into the form.
	fun validate(form: Form): Boolean {
		// fillForm runs only after a pass, so a failing field leaves whatever the form already
		// held for its key.
		val valid = isValid()
		if (valid && definition.isEditable()) fillForm(form)
		return valid
	}

	fun isValid(): Boolean {
		// Fields that are not editable pass without touching their view's error state, and
		// validate also skips fillForm for them, so their form values stay as they were.
		if (!definition.isEditable()) return true
		return hasError()
	}

	protected abstract fun hasError(): Boolean
	protected abstract fun fillForm(form: Form)

	class TextFieldRule(
		definition: CustomFormFieldDef,
		private val textField: ValidatedInputLayout
	) : FieldRule(definition) {

		override fun fillForm(form: Form) {
			// Normalize the text when we can.
			val key = definition.key
			// Each type keeps only the characters it needs. A phone entry "(555) 123-4567" becomes
			// "5551234567" and a currency entry "$1,234.50" becomes "1234.50". An ssn entry keeps
			// digits plus X, x and *, so masked digits survive.
			var text = when (definition.type) {
				"ssn" -> textField.text.replace("[^Xx*0-9]".toRegex(), "")
				"phone" -> textField.text.replace("[-.()\\s]".toRegex(), "")
				"integer" -> textField.text.replace("[^0-9]".toRegex(), "")
				"currency", "percentage" -> textField.text.replace("[^0-9.]".toRegex(), "")
				else -> textField.text
			}
			// Trimming after the strip means an entry made only of spaces or removed characters
			// ends up blank, and the key is removed instead of being stored as an empty string.
			text = text.trim()
			if (text.isNullOrBlank())
				form.removeValue(key)
			else
				form.setString(key, text)
		}

		override fun hasError(): Boolean {
			val error = textField.validate()
			// validate returns the error message, so a null or blank message means the field
			// passes. The error display is turned on only when there is a message.
			val hasError = error.isNullOrBlank()

			textField.setError(error)
			textField.setErrorEnabled(!hasError)

			return hasError
		}
	}

	class SwitchRule(
		definition: CustomFormFieldDef,
		private val switchControl: CompoundButton
	) : FieldRule(definition) {

		/**
		 * The error color is resolved only when it is first needed. The hint colors are captured
		 * at construction, so a passing check can restore what the view started with.
		 */
		private val errorColor: Int by lazyColor(switchControl, R.color.error_red)
		private val defaultHintColors = switchControl.hintTextColors

		override fun fillForm(form: Form) {
			// Stored as "1" or "0" rather than as a boolean, whatever the field type.
			form.setString(definition.key, if (switchControl.isChecked) "1" else "0")
		}

		override fun hasError(): Boolean {
			return when {
				// Boolean fields have an off/on switch. Having it be off is not a problem.
				definition.isType("boolean") || !definition.isRequired || switchControl.isChecked -> {
					// Restoring the saved hint colors clears any error color left by an earlier
					// failed check.
					switchControl.setHintTextColor(defaultHintColors)
					true
				}
				else -> {
					// The error color stays on the hint until the switch passes.
					switchControl.setHintTextColor(errorColor)
					false
				}
			}
		}
	}

	class CountyRule(
		definition: CustomFormFieldDef,
		private val countyView: CountyView
	) : FieldRule(definition) {

		override fun fillForm(form: Form) {
			// Writes two keys: the county under key and the state under stateKey.
			form.setString(definition.key, countyView.county)
			form.setString(definition.stateKey, countyView.state)
		}

		override fun hasError(): Boolean {
			return if (!definition.isRequired || countyView.getSelected() != null) {
				countyView.setError(null)
				true
			} else {
				countyView.setError(countyView.context.getString(R.string.required))
				false
			}
		}

	}

	class MultiSelectRule(
		definition: CustomFormFieldDef,
		private val container: View
	) : FieldRule(definition) {

		/**
		 * All three views are looked up once, at construction, by fixed ids inside the container,
		 * so the container's layout must include each of them.
		 */
		private val multiSelectView: MultiSelectTextView = container.findViewById(ViewIds.multiSelectTextView)
		private val otherLayout: TextInputLayout = container.findViewById(ViewIds.multiSelectOtherLabel)
		private val otherText: TextInputEditText = container.findViewById(ViewIds.multiSelectOtherField)

		override fun fillForm(form: Form) {
			val selected = multiSelectView.selected
			form.setStringArray(definition.key, multiSelectView.getSelected())
			// The free-text answer is stored only while the option named by showTextInput is among
			// the selections. Otherwise its key is removed, so an earlier answer does not linger
			// in the form.
			if (definition.hasOtherSelected() && selected.indexOf(definition.showTextInput) != -1)
				form.setString(definition.otherKey, otherText.text.toString())
			else
				form.removeValue(definition.otherKey)
		}

		override fun hasError(): Boolean {
			val selected = multiSelectView.selected
			// The checks run in order and the first hit wins: required but empty, then too many,
			// then too few. For example, with maxChoices 3 and four selections the message is
			// select_up_to with 3. A limit of 0 turns that bound off.
			val msg =
				if (definition.isRequired && selected.isEmpty())
					container.context.getString(R.string.required)
				else if (definition.maxChoices > 0 && selected.size > definition.maxChoices)
					container.context.getString(R.string.select_up_to, definition.maxChoices)
				else if (definition.minChoices > 0 && selected.size < definition.minChoices)
					container.context.getString(R.string.select_at_least, definition.minChoices)
				else {
					// The other text is checked only once the count checks pass, and its error
					// goes on the other-text layout rather than on the multi-select view.
					if (definition.hasOtherSelected() && selected.indexOf(definition.showTextInput) != -1 &&
						definition.isOtherValueIsRequiredWhenSelected && otherText.text.isNullOrBlank()
					) {
						otherLayout.error = container.context.getString(R.string.required)
						// This path returns early after clearing any earlier error on the
						// multi-select view.
						multiSelectView.error = null
						return false
					}
					multiSelectView.error = null
					otherLayout.error = null
					return true
				}

			// A count error goes on the multi-select view, and the other-text error is cleared.
			multiSelectView.error = msg
			otherLayout.error = null
			return false
		}

	}

	class SpinnerRule(
		definition: CustomFormFieldDef,
		spinnerLayout: View
	) : FieldRule(definition) {

		private val spinner: Spinner = spinnerLayout.findViewById(ViewIds.spinner)
		private val otherLayout: TextInputLayout = spinnerLayout.findViewById(ViewIds.otherLabel)
		private val otherText: TextInputEditText = spinnerLayout.findViewById(ViewIds.otherField)

		private fun selectedValue(): String? {
			// Turn on selection in the adapter and refresh it before reading the selected item.
			(spinner.adapter as? SpinnerAdapter2)?.apply {
				setSelectionEnabled(true)
				notifyDataSetChanged()
			}

			// The selected item may be an option object, whose value is used, or a plain string.
			// Anything else reads as null.
			val selected = spinner.getItemAtPosition(spinner.selectedItemPosition)
			val text = when (selected) {
				is CustomFormFieldOptions -> selected.value
				is String -> selected
				else -> null
			}

			// We don't store the string "(Choose one)" on the form.
			return if (text == "(Choose one)") "" else text
		}

		override fun fillForm(form: Form) {
			val selected = selectedValue()

			// The placeholder reads as "", and that is still written under key. The other text is
			// kept only when the selection equals showTextInput.
			form.setString(definition.key, selected)
			val requiredWhenSelected = definition.showTextInput
			if (!requiredWhenSelected.isNullOrBlank() && selected == requiredWhenSelected)
				form.setString(definition.otherKey, otherText.text.toString())
			else
				form.removeValue(definition.otherKey)
		}

		override fun hasError(): Boolean {
			val selected = selectedValue()
			val other = otherText.text.toString()
			// A required spinner fails on a null selection or on the placeholder, which
			// selectedValue turns into "".
			if (definition.isRequired && selected.isNullOrBlank())
				return false

			// The other text is only required when its option is selected and the definition asks for it.
			val requiredWhenSelected = definition.showTextInput
			if (!requiredWhenSelected.isNullOrBlank() && selected == requiredWhenSelected &&
				definition.isOtherValueIsRequiredWhenSelected && other.isNullOrBlank()
			) {
				otherLayout.error = otherLayout.context.getString(R.string.required)
				return false
			}
			otherLayout.error = null
			return true
		}
	}
}
