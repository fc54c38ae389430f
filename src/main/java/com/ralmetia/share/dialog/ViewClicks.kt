package com.ralmetia.share.dialog

import android.view.View

/** Runs the handler on each click of the view. */
fun View.setClickHandler(handler: (View) -> Unit) = setOnClickListener { handler(it) }
