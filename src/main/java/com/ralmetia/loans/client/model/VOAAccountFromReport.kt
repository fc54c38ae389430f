/*
 * Converts a report fragment's account into a VOAAccount, replacing null text with empty strings
 * and turning money fields into doubles via CurrencyFormatter.
 */
package com.ralmetia.loans.client.model

import app.loan.fragment.VoaFields
import com.ralmetia.ui.util.CurrencyFormatter
import com.ralmetia.ui.util.intOrZero

object VOAAccountFromReport : (VoaFields.Account) -> VOAAccount {
    override fun invoke(account: VoaFields.Account): VOAAccount {
        // accountError becomes the empty string, not null, when the fragment has none, so accounts
        // built here never carry a null error.
        return VOAAccount(
            account.id ?: "",
            account.institution ?: "",
            account.name ?: "",
            account.type ?: "",
            account.number ?: "",
            CurrencyFormatter.toDouble(account.balance),
            account.accountError?.status ?: "",
            CurrencyFormatter.toDouble(account.sixtyDayAverageBalance),
            CurrencyFormatter.toDouble(account.availableBalance),
            intOrZero(account.nsfCount),
            account.owner ?: "",
            account.transactions?.map {
                // A null transactions list gives an empty list; each element goes through
                // fromDetail.
                VoaAccountTransaction.fromDetail(it)
            } ?: emptyList()
        )
    }
}

// The account's refresh error under the name invoke reads it by: its raw value.
private val app.filter.RefreshStatus.status: String get() = a()
