/*
 * Sealed set of request payloads identified by GUIDs or a code. Every field is nullable and
 * defaults to null, so each type can be built empty.
 */
package com.ralmetia.auth.models

sealed class  RequestModel {

     data class DisclosureRequest(
             val loanGuid:String? = null,
             private val packageGuid:String?=null,
             private val assignmentGuid:String? =null
     ): RequestModel(){

     }
     data class CustomFormRequest(
                val customFormRequestGuid:String? = null,
                val loanGuid:String? = null
     ): RequestModel()
     data class SacRequest(
            val sacCode:String? = null
    ):RequestModel()
}
