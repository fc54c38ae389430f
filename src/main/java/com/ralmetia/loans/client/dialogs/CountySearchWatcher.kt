/*
 * Connects the filter field of CountySearchDialog to its list: each text change shows the clear
 * button only while the field holds text and passes the whole current text to filterCounties. The
 * before and after callbacks do nothing.
 */
package com.ralmetia.loans.client.dialogs

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton

import com.ralmetia.loans.client.AppResources.R.id as ViewIds

internal class CountySearchWatcher constructor(
    private val mRootView: View,
    private val mDialog: CountySearchDialog
) :
    TextWatcher {

    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        val clearFilterButton = mRootView.findViewById<View>(ViewIds.action_clear) as ImageButton
        // INVISIBLE, unlike GONE, keeps the button's space in the layout.
        clearFilterButton.visibility = if (s.isEmpty()) View.INVISIBLE else View.VISIBLE

        mDialog.filterCounties(s.toString())
    }

    override fun afterTextChanged(s: Editable) {}
}
