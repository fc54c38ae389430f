/*
 * Attaches one click listener to every view that this constraint Group references, and passes in
 * the view that was clicked.
 */
package com.ralmetia.ui.util

import android.view.View
import androidx.constraintlayout.widget.Group

internal fun Group.setClickListenerForReferencedIds(listener: (View) -> Unit) = referencedIds.forEach { id ->
    rootView.findViewById<View>(id).setOnClickListener {
        listener.invoke(it)
    }
}
