/*
 * Backs an Android spinner whose rows come either from option objects or from plain strings. When
 * items is non-empty, its labels are shown and its values serve indexOfLabel and getItem;
 * otherwise labelList serves all three. The closed spinner draws a header row, and a blank label
 * there becomes a dimmed placeholder. That placeholder is styled as an error only when showHint is
 * set and selection is enabled. Dropdown rows can be indented by a level given per position.
 */
package com.ralmetia.forms.controllers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.customform.CustomFormFieldOptions
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.dpToPx
import com.ralmetia.ui.util.lazyColor
import com.ralmetia.ui.util.lazyDrawable

internal class SpinnerAdapter2(
	private val context: Context,
	labelList: List<String>?,
	private val items: List<CustomFormFieldOptions>?,
	private val showHint: Boolean,
	private val indents: List<Int>? = null,
) : android.widget.BaseAdapter() {

	private val inflater = LayoutInflater.from(context)
	/**
	 * Fixed at construction. If items is null or empty and labelList is null, there are no rows
	 * and getCount returns 0.
	 */
	private val labels: List<String> =
		if (items.isNullOrEmpty()) labelList?.toMutableList() ?: emptyList()
		else items.map { it.label.orEmpty() }

	/**
	 * With items present, it matches against option values, not labels. For example, options
	 * labelled "Yes" with value "Y" give index 0 for "Y" and -1 for "Yes".
	 */
	fun indexOfLabel(label: String): Int =
		if (items.isNullOrEmpty()) labels.indexOf(label) else items.map { it.value }.indexOf(label)

	private var selectionEnabled: Boolean = false
	fun setSelectionEnabled(enabled: Boolean) { selectionEnabled = enabled }

	/** Whether a selection has been made yet (the hint shows as an error only after one). */
	var isSelectionEnabled: Boolean
		get() = selectionEnabled
		@JvmName("assignSelectionEnabled") set(value) { selectionEnabled = value }

	/**
	 * These are resolved lazily, on the first header row that is styled.
	 */
	private val errorColor by context.lazyColor(R.color.error_red)
	private val mainColor by context.lazyColor(R.color.main_fg)
	private val errorBackground by context.lazyDrawable(R.drawable.spinner_background_error)
	private val normalBackground by context.lazyDrawable(R.drawable.spinner_background)

	private fun applyStyle(view: TextView, forHint: Boolean) {
		if (forHint) {
			view.setTextColor(errorColor)
			view.background = errorBackground
		} else {
			view.setTextColor(mainColor)
			view.background = normalBackground
		}
	}

	override fun getCount() = labels.size

	override fun getDropDownView(
		position: Int,
		convertView: View?,
		parent: ViewGroup,
	): View {
		val view = convertView ?: inflater.inflate(
			R.layout.custom_form_spinner_item,
			parent,
			false,
		)

		view.findViewById<TextView>(ViewIds.spinner_item_text).text = labels[position]
		val indenter = view.findViewById<View>(ViewIds.spinner_item_indenter)
		val params = indenter.layoutParams
		// This is set on every bind, because a recycled view keeps its old width. Each level adds
		// 20dp: indents [0, 1, 2] give 0, 20 and 40dp, and positions past the list get 0.
		params.width =
			if (indents.isNullOrEmpty() || position >= indents.size || indents[position] <= 0) {
				0
			} else {
				(indents[position] * 20f).dpToPx(context.resources)
			}
		indenter.layoutParams = params

		return view
	}

	override fun getItem(position: Int): Any {
		// Returns a String in label mode and a CustomFormFieldOptions otherwise, so callers must
		// cast by mode.
		return if (items.isNullOrEmpty()) labels[position] else items[position]
	}

	override fun getItemId(position: Int): Long {
		// The ids are positions, so they are not stable across data changes.
		return position.toLong()
	}

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		val view = convertView ?: inflater.inflate(
			R.layout.custom_form_spinner_header,
			parent,
			false,
		)

		val text = view.findViewById<View>(ViewIds.text) as TextView
		var display = labels[position]
		// A blank label is treated as the "no choice yet" entry.
		if (display.isNullOrBlank()) {
			text.alpha = 0.5f
			applyStyle(text, showHint && selectionEnabled)
			display = "(Choose one)"
		} else {
			// Alpha is restored here, since a recycled view may keep 0.5 after once showing the
			// hint.
			text.alpha = 1f
			applyStyle(text, false)
		}
		text.text = display
		return view
	}

}
