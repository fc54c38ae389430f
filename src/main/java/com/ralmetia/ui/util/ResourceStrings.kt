package com.ralmetia.ui.util

import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel

object ResourceStrings {
    /** A string resource read through the view model's application. */
    fun getString(viewModel: AndroidViewModel, @StringRes resId: Int): String =
        viewModel.getApplication<android.app.Application>().getString(resId)
}
