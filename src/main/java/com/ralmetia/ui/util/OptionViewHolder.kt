/*
 * A plain RecyclerView holder that exposes its row view as view.
 */
package com.ralmetia.ui.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class OptionViewHolder(val view: View) : RecyclerView.ViewHolder(view)
