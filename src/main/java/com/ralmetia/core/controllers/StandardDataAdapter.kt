/*
 * Adapter base that inflates every row from standard_data_line into a StandardDataViewHolder,
 * leaving item count and binding to subclasses.
 */
package com.ralmetia.core.controllers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R

abstract class StandardDataAdapter(private val inf: LayoutInflater) : RecyclerView.Adapter<StandardDataViewHolder>() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StandardDataViewHolder {

		// attachToRoot is false because RecyclerView attaches rows itself; parent only supplies
		// layout params.
		return StandardDataViewHolder(
			inf.inflate(R.layout.standard_data_line, parent, false)
		)
	}
}
