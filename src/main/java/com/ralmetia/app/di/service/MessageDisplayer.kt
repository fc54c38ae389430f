/*
 * Shows toast messages through the application: short by default, long on request, plus a fixed
 * not-connected string resource and the configured display text. The toast and toastLong aliases
 * forward to the same two calls.
 */
package com.ralmetia.app.di.service

import com.ralmetia.GlobalApplication
import com.ralmetia.ui.util.showLongToast
import com.ralmetia.ui.util.showShortToast

class MessageDisplayer(
    private val application: GlobalApplication
) {

    fun showMessage(message: String) = application.showShortToast(message)

    fun showLongMessage(message: String) = application.showLongToast(message)

    // Names the view models and dialogs call (loans model, docs, dialogs).
    fun toast(message: String) = showMessage(message)

    fun toastLong(message: String) = showLongMessage(message)

    /**
     * Passes a string resource id, not text, so the showShortToast overload that takes an id is
     * used.
     */
    fun toastNotConnectedMessage() = application.showShortToast(com.ralmetia.loans.client.AppResources.R.string.not_connected_message)

    fun showAppInfo() = application.showShortToast(
        application.config.displayText
    )
}
