/*
 * Defines the item types for a card list as a sealed hierarchy, so a `when` over `CardItem` can
 * cover every case. Only `PropertyCard` has behaviour: it builds a `PageHeader` proto from its own
 * fields. `ContextGroup` nests further items and carries mutable UI state, which the extension
 * property at the bottom exposes.
 */
package com.ralmetia.auth.models

import android.view.View
import com.ralmetia.proto.header.PageHeader

sealed class CardItem {
    data class PropertyCard(
            val title: String = "",
            val subtitle: String = "",
            val description: String = "",
            val alertCount: Int = 0,

            val accentColor: String?=null,
            private val guid: String = "",
            private val guidType:String = ""
    ) : CardItem() {
        fun toMessage(): PageHeader {
            // Maps "loan" to LOAN and "user_loan_app" to LOAN_APP; any other value, including the
            // empty default, becomes USER.
            val contextType = when (guidType) {
                "loan" -> PageHeader.ContextType.LOAN
                "user_loan_app" -> PageHeader.ContextType.LOAN_APP
                else -> PageHeader.ContextType.USER
            }

            // The description, alertCount and accentColor fields do not reach the header, and the
            // switch-loan flag is always set to true.
            return PageHeader.newBuilder()
                    .setTitle(title)
                    .setSubtitle(subtitle)
                    .setGuid(guid)
                    .setContextType(contextType)
                    .setShowSwitchLoan(true)
                    .build()
        }

        fun convertToBorrowerContext(): PageHeader = toMessage()
    }

    data class Title(val title: String = "") : CardItem()

    /**
     * Because `expanded` and `viewList` are data-class properties, toggling or adding views
     * changes this group's equals and hashCode.
     */
    data class ContextGroup(
            val title: String = "",
            val list: List<CardItem> = emptyList(),
            var expanded: Boolean = false,
            val viewList: MutableList<View> = mutableListOf()
    ) : CardItem()

    data class SmallButton(
            val title: String = "",
            val icon: String? = null,
            private val action: String = "",
            private val actionIcon: String?=null
    ) : CardItem()

    data class Spacer(val space: Double = 0.0) : CardItem()
}

// The name the context picker reads a group's expanded flag by.
var CardItem.ContextGroup.isExpanded: Boolean
    get() = expanded
    set(value) {
        expanded = value
    }
