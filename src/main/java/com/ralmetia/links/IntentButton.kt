/*
 * Holds a label, a description and an intent for a clickable entry, and supplies a click listener
 * that starts the intent with the context passed to the constructor.
 */
package com.ralmetia.links

import android.content.Context
import android.content.Intent
import android.view.View

class IntentButton(private val context: Context) {
    private var label: String? = null
    private var description: String? = null
    private var intent: Intent? = null
    private var clickListener: View.OnClickListener? = null

    fun getDescription(): String? {
        return description
    }

    fun setDescription(s: String?) {
        description = s
    }

    // Without an explicit listener, a click starts the intent
    fun getClickListener(): View.OnClickListener {
        // The fallback listener reads the intent only when it is clicked, so calling setIntent
        // after fetching the listener still takes effect.
        return clickListener ?: View.OnClickListener { view -> onClick(view) }
    }

    fun getLabel(): String? {
        return label
    }

    fun setLabel(s: String?) {
        label = s
    }

    fun getIntent(): Intent? {
        return intent
    }

    fun setIntent(intent: Intent?) {
        this.intent = intent
    }

    private fun onClick(view: View) {
        // Without an intent set, a click starts nothing.
        val target = getIntent() ?: return
        // The activity is launched from the context given at construction, not from the clicked
        // view's context.
        context.startActivity(target)
    }
}
