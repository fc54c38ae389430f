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

    return LoanAppButton(
            userGuid = contextPicker?.getUserGuid().orEmpty(),
            displayId = contextPicker?.getDisplayId().orEmpty(),
            isBorrower = contextPicker?.isBorrower() == true,
            type = contextPicker?.getType() ?: "")
}
