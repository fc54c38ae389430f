package com.ralmetia.app.di.service

import com.ralmetia.GlobalApplication
import com.ralmetia.ui.util.showLongToast
import com.ralmetia.ui.util.showShortToast

class MessageDisplayer(
    private val application: GlobalApplication
) {

    /**
     * Every method shows a toast on the application context, so no Activity is required.
     */
    fun showMessage(message: String) = application.showShortToast(message)

    fun showLongMessage(message: String) = application.showLongToast(message)

    fun showAppInfo() = application.showShortToast(
        application.config.displayText
    )
}
