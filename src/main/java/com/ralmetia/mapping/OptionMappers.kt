package com.ralmetia.mapping

import graphql.LoanAppButtonQuery
import com.apollographql.apollo.api.Response
import com.ralmetia.contacts.LoanAppButton

/*
 * Adapter for mapping GraphQL types to app models
 */
fun Response<LoanAppButtonQuery.Data>.toProfile(): LoanAppButton {
    // Any missing level in the chain yields a button with empty strings and isBorrower false.
    val contextPicker = data?.getLoanApp()?.getButton()?.getUser()

    // The button's fields in order: title, button message, whether it opens a new loan app, and
    // the loan app's guid.
    return LoanAppButton(
            contextPicker?.getUserGuid().orEmpty(),
            contextPicker?.getDisplayId().orEmpty(),
            contextPicker?.isBorrower() == true,
            contextPicker?.getType() ?: "")
}
