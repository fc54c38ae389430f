package com.ralmetia.share.controllers

import android.view.View
import androidx.fragment.app.Fragment
import com.ralmetia.contacts.controllers.bindCustomTabService
import com.ralmetia.snui.widget.SNUICheckbox
import io.reactivex.Single

/* SNUICheckbox's properties under the setter names the share screens call. */

fun SNUICheckbox.setOnClick(handler: (View) -> Unit) {
    onClick = View.OnClickListener { handler(it) }
}

fun SNUICheckbox.setLabel(text: String) {
    label = text
}

fun SNUICheckbox.setDescription(text: String) {
    description = text
}

fun SNUICheckbox.setChecked(isChecked: Boolean) {
    checked = isChecked
}

/** Whether links can open in a Custom Tab (see bindCustomTabService); false without an activity. */
fun Fragment.startCustomTabService(): Single<Boolean> =
    activity?.bindCustomTabService() ?: Single.just(false)

/** Shows the button released (not the chosen option). */
fun com.ralmetia.snui.widget.SNUICircularButton.depressed() {
    depressed = false
}

/** Shows the button held down (the chosen option). */
fun com.ralmetia.snui.widget.SNUICircularButton.pressed() {
    depressed = true
}

/** Sets the text under the button. */
fun com.ralmetia.snui.widget.SNUICircularButton.setLabel(text: CharSequence?) {
    label = text
}

/** Whether the app runs in test mode (the function form of ui.util's isTestMode). */
fun android.content.Context.isTestMode(): Boolean = com.ralmetia.ui.util.isTestMode(this)
