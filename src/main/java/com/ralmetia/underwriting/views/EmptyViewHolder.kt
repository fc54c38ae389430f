/*
 * Fallback holder for items with no matching layout; binding draws nothing.
 */
package com.ralmetia.underwriting.views

import android.view.View

class EmptyViewHolder(view: View): DUBaseViewHolder(view) {
    override fun bind(data: Any) = Unit
}
