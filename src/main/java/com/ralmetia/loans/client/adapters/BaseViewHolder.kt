/*
 * Abstract RecyclerView view holder that adds no members of its own.
 */
package com.ralmetia.loans.client.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v)
