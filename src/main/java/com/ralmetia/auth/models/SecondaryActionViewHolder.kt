/*
 * Row holder: bind puts the action's label on the button and routes its clicks to the adapter's
 * handler.
 */
package com.ralmetia.auth.models

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds

class SecondaryActionViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {
    private fun onButtonClicked(
        clickHandler: (SecondaryAction) -> Unit,
        action: SecondaryAction,
        view: View
    ) {
        clickHandler(action)
    }

    fun bind(action: SecondaryAction, clickHandler: (SecondaryAction) -> Unit) {
        root.findViewById<Button>(ViewIds.secondaryActionButton)
            .text = action.label
        // Setting the listener on every bind replaces the old one, so a recycled row reports its
        // current action.
        root.findViewById<Button>(ViewIds.secondaryActionButton)
            .setOnClickListener { view ->
                onButtonClicked(clickHandler, action, view)
            }

    }
}
