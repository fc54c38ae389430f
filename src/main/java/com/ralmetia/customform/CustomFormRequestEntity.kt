/*
 * Wraps a request with guid, loan and contact keys defaulted from it, contactGuid taking
 * ownerGuid.
 */
package com.ralmetia.customform

data class CustomFormRequestEntity(
    val customFormRequest: CustomFormRequest,
    val guid: String = customFormRequest.guid,
    val loanGuid: String? = customFormRequest.loanGuid,
    val contactGuid: String? = customFormRequest.ownerGuid,
)
