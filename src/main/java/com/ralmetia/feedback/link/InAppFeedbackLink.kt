/*
 * Holds one in-app feedback link entry, and its factory turns a query result entry, possibly null,
 * into one with empty strings and false for any missing field.
 */
package com.ralmetia.feedback.link

import unnamed.InAppFeedbackLinksQuery

data class InAppFeedbackLink(
  val linkText: String,
  val linkURL: String,
  val pageTitle: String,
  val enabled: Boolean,
  val showNewPill: Boolean
) {

  companion object {
    val factory: (InAppFeedbackLinksQuery.InAppFeedbackLinkAll?) -> InAppFeedbackLink = {
      InAppFeedbackLink(
        it?.linkText ?: "",
        it?.linkUrl ?: "",
        it?.pageTitle ?: "",
        it?.enabled ?: false,
        it?.showNewPill ?:false
      )
    }
  }
}
