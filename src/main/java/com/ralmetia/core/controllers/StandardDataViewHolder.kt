package com.ralmetia.core.controllers

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import java.util.Locale

class StandardDataViewHolder(mainView: View) : RecyclerView.ViewHolder(mainView) {
	private val titleView = mainView.findViewById<TextView>(ViewIds.dataLabel)
	private val valueView = mainView.findViewById<TextView>(ViewIds.dataValue)


	/**
	 * The label goes into the value view and the title view is hidden, so the text takes the
	 * value's style.
	 */
	fun showLabelOnly(label: String) {
		valueView.text = label
		titleView.visibility = View.GONE
	}

	/**
	 * Title visibility is reset here, so a recycled holder previously shown label-only shows
	 * its title again.
	 */
	fun bindLabelAndValue(label: String, value: String) {
		titleView.visibility = View.VISIBLE
		titleView.text = label.uppercase(Locale.getDefault())
		valueView.text = value
	}
}
