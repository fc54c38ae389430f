/*
 * Supplies a retry predicate that answers false for every exception.
 */
package com.ralmetia.activityFeed.controllers

object ExceptionNotRetryable {
    val shouldRetry = fun (exception : java.lang.Exception) : Boolean {
        return false
    }
}
