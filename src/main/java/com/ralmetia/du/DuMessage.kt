/*
 * Builds a DuMessage from an AppMessage; it is a DuSection holding a running id, display text, an
 * optional ChangeStatus and child sections. The companion mapper takes the id from a caller-owned
 * counter and picks a child builder by message code, falling back to a table when the category is
 * "list". Each builder reads the message rows, with the first row as a header. The builders differ
 * in how they treat rows whose width does not match that header.
 */
package com.ralmetia.du

import androidx.annotation.DrawableRes
import com.ralmetia.du.DuSection.FactorList
import com.ralmetia.du.DuSection.LabeledItem.NamedValue
import com.ralmetia.du.DuSection.LabeledItem.ReferenceEntry
import com.ralmetia.du.DuSection.LabeledItem.ValueEntry
import com.ralmetia.du.DuSection.MapList
import com.ralmetia.du.DuSection.NamedScores
import com.ralmetia.du.DuSection.NamedTable
import com.ralmetia.du.DuSection.StringMap
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.apiconfig.ValueHolder
import com.ralmetia.ui.util.DimensionUtils.formatAmount
import com.ralmetia.ui.util.formatCurrency
import fragment.AppMessage
import java.util.Locale

/**
 * text and msgId only build the text property: text "Low ratio" with msgId 12 gives "Low ratio
 * (MSG ID 12)", and a null text becomes empty.
 */
class DuMessage(
    val messageId: Int,
    text: String?,
    msgId: Int?,
    val children: List<DuSection>?,
    val category: ChangeStatus?,
) : DuSection() {

    /** The message's text with its id appended. */
    val text: String = if (msgId != null) "${text.orEmpty()}  (MSG ID $msgId)" else text.orEmpty()

    enum class ChangeStatus(
        @DrawableRes val badge: Int
    ) {
        D1C(R.drawable.sn_d1c_badge), REMOVED(-1), CHANGED(-1), ADDED(-1);

        companion object {
            /**
             * Only the exact string "Day1Certainty" maps to D1C; any other value, null included,
             * gives null, so parse never yields REMOVED, CHANGED or ADDED.
             */
            fun parse(value: String?) =
                if (value == "Day1Certainty") D1C
                else null
        }
    }

    companion object {
        /** Each call takes the next number from [count] as the message's id. */
        val mapper: (AppMessage, ValueHolder<Int>) -> DuMessage = { message, count ->
            DuMessage(
                messageId = count.value.also { count.value = it + 1 },
                text = message.detail?.text,
                msgId = message.id,
                children = when (message.code) {
                    "SFC-LIST" -> buildListItems(message)
                    "LIST-INCOME-USED", "LIST-ASSETS-USED-FOR-AVAILABLE" ->
                        buildIncomeAssets(message)
                    "CREDIT-REPORT-OBSERVATION" -> buildLabelledValues(message)
                    "CREDIT-SCORE-OBSERVATION" -> buildCategoryLists(message)
                    "REASON-STRENGTHS-RISK-FACTORS" -> message.items
                        ?.let { listOf(FactorList(it.mapNotNull { item -> item.text })) }
                    else -> if (message.category?.lowercase(Locale.getDefault()) == "list")
                        // Explicit codes are checked before the lower-cased category; if
                        // buildTableRows returns null, the message gets null children rather than
                        // an empty MapList.
                        buildTableRows(message)?.let { listOf(MapList(it)) }
                    else null
                },
                category = ChangeStatus.parse(message.status)
            )
        }

        /**
         * The first row holds the keys. A row whose trimmed cell count differs from the key count
         * is dropped. Its first cell is the label, and the remaining cells pair with keys after
         * the first. Empty rows give no children.
         */
        private fun buildLabelledValues(c: AppMessage) = c.rows?.let { table ->
            table.firstOrNull()?.cells
                ?.mapNotNull { it.text?.trim() }
                ?.let { keys ->
                    table.drop(1)
                        .mapNotNull { row ->
                            row.cells
                                ?.mapNotNull { it.text?.trim() }
                                ?.takeIf { keys.size == it.size }
                                ?.let {
                                    // Keys [Name, Score, Status] and row [X, 700, Open] give name
                                    // X and table {Score=700, Status=Open}; null-text cells are
                                    // dropped before the size check, so such a row is skipped.
                                    NamedTable(name = it.first(), table = keys.drop(1).zip(it.drop(1)).toMap())
                                }
                        }
                }
        }

        private fun buildCategoryLists(c: AppMessage) = c.rows?.let { table ->
            table.drop(1)
                .mapNotNull { row ->
                    row.cells?.mapNotNull { it.text?.trim() }?.let {
                        // The last cell is split on single spaces, so [Model, 720 715] gives
                        // scores [720, 715]; middle cells are ignored and widths are not checked.
                        NamedScores(name = it.first(), scores = it.last().split(" "))
                    }
                }
        }

        private fun buildTableRows(c: AppMessage): List<Map<String, String?>>? {
            val amountKeys = listOf("amount", "balance", "price", "total")
            val tableRows = c.rows
            val newLocal = tableRows?.firstOrNull()?.cells
            // Missing rows or header give an empty list, not null, so the caller still builds an
            // empty MapList.
            return if (tableRows != null && newLocal != null) {
                // The header row may hold all column names in one cell, separated by '|'.
                var headerData = newLocal.mapNotNull { it.text }
                if (headerData.size == 1) {
                    val firstValue = headerData[0]
                    // Split parts are not trimmed, so "Name| Amount" yields " Amount", which then
                    // misses the amount-key match.
                    if (firstValue.contains("|")) headerData = firstValue.split("|")
                }

                tableRows.drop(1).mapNotNull { it.cells?.mapNotNull { it.text } }
                    .map { row ->
                        if (headerData.size != row.size)
                            // This return leaves buildTableRows itself, so one mismatched row
                            // makes the whole table null instead of dropping only that row.
                            return null
                        // Keys get a trailing colon, and columns whose lower-cased name is one of
                        // amountKeys go through formatCurrency: header [Account, Balance] with row
                        // [Checking, 1500] gives {Account:=Checking,
                        // Balance:=formatCurrency("1500")}.
                        mapOf(*row.withIndex().map { (i, value) ->
                            if (amountKeys.contains(headerData[i].lowercase(Locale.getDefault())))
                                "${headerData[i]}:" to formatCurrency(value)
                            else
                                "${headerData[i]}:" to value
                        }.toTypedArray())
                    }
            } else emptyList()
        }

        /** The total first, then each item with its summed value followed by its entries. */
        private fun buildIncomeAssets(c: AppMessage): List<DuSection>? {
            val label = if (c.code == "LIST-INCOME-USED")
                "res:du.total_income" else "res:du.total_assets"
            return c.rows?.let { rows ->
                val headers = rows.firstOrNull()?.cells?.mapNotNull { it.text?.trim() }
                    ?: return null
                // Only rows as wide as the header count; the second cell names an entry and the
                // last is read as a number.
                val math = rows.drop(1)
                    .mapNotNull { row ->
                        row.cells?.mapNotNull { it.text?.trim() }
                            ?.takeIf { headers.size == it.size }
                    }
                val total = math.sumOf { it.last().toDouble() }
                val totalRow = ValueEntry(label, formatAmount(total))
                // Items keep the order of their first row, which fixes the group order in the
                // output.
                val items = math.map { it.first() }.distinct()
                val valuesItemMap = math.map { it.first() to it.last().toDouble() }
                    .groupBy({ it.first }, { it.second }).mapValues { (_, list) ->
                        list.sumOf { it }
                    }
                val listItemMap = LinkedHashMap<String, List<ReferenceEntry>>()
                // New entries go before those already stored, so they appear in reverse row order:
                // rows [Salary, Job1, 1000], [Salary, Job2, 500], [Bonus, X, 200] give total 1700,
                // Salary 1500, Job2 500, Job1 1000, Bonus 200, X 200.
                math.forEach { row ->
                    listItemMap[row.first()] = listOf(
                        ReferenceEntry(row[1], formatAmount(row.last().toDouble()))
                    ) + (listItemMap[row.first()] ?: emptyList())
                }
                val sections = mutableListOf<DuSection>(totalRow)
                for (itemKey in items) {
                    val value = valuesItemMap[itemKey] ?: continue
                    sections.add(NamedValue(itemKey, formatAmount(value)))
                    val entries = listItemMap[itemKey] ?: continue
                    sections.addAll(entries)
                }
                sections
            }
        }

        private fun buildListItems(c: AppMessage): List<StringMap>? {
            return c.rows?.let { rows ->
                val items = rows.drop(1).mapNotNull { row ->
                    row.cells?.let {
                        it.first().text?.let { key ->
                            it.last().text?.let { value -> key to value }
                        }
                    }
                }
                // Rows with null key or value text are dropped, a one-cell row pairs the cell with
                // itself, and toMap keeps the last value for a repeated key.
                listOf(StringMap(items.toMap()))
            }
        }
    }
}
