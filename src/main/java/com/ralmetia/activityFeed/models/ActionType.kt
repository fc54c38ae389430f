/*
 * Lists the kinds of action a feed entry can offer, from pricing and sharing to calls, emails and
 * disclosure handling.
 */
package com.ralmetia.activityFeed.models

enum class ActionType {
    PRICING,
    SHARE_APP,
    LINK_CLICK,
    VIEW_DOCUMENT,
    REVIEW_USER_LOAN_APP,
    VIEW_LOAN_OPTIONS,
    VIEW_VOA_REPORT,
    ORDER_CREDIT,
    MARK_RESOLVED,
    VIEW_CONTACT,
    VIEW_APP_USER,
    CALL,
    TEXT,
    EMAIL,
    OPEN_URL,
    VIEW_USER_LOAN_APP_OPTIONS,
    VIEW_APPRAISAL,
    HANDLE_DISCLOSURE_ASSIGNMENT,
    SHOW_MESSAGE
}
