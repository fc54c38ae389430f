/*
 * Shows one VOA account, read from the intent, as a list of label/value rows in a details
 * fragment, and can swap in a transactions fragment. onCreate builds the rows, adding four more
 * unless the "IS_LITE" extra is true, then hands them to showDetails. The transactions row gets a
 * click listener that calls showTransactions only when the account has at least one transaction.
 * Both methods replace the same container, and only the transactions fragment goes on the back
 * stack, so back returns to the rows.
 */
package com.ralmetia.loans.client.activities

import android.os.Bundle
import android.view.View
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.fragments.VoaAccountDetailsFragment as VOAAccountDetailsFragment
import com.ralmetia.loans.client.fragments.VoaTransactionsFragment as VOATransactionsFragment
import com.ralmetia.loans.client.model.VOAAccount
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.CurrencyFormatter

class VOAAccountDetailsActivity : BaseActivity() {

    /**
     * Set once in onCreate; it is null when the extra is missing or is not a VOAAccount, so every
     * read below is null-safe.
     */
    private var account: VOAAccount? = null

    /**
     * One row for the details fragment; in this file only the transactions row sets enabled and
     * listener, and both depend on hasTransactions.
     */
    class DetailRow(
        val key: String,
        val value: String?,
        val enabled: Boolean = false,
        val listener: View.OnClickListener? = null,
    ) {
        /** The name the details fragment reads the flag by. */
        val isEnabled: Boolean
            get() = enabled
    }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.voa_account_details)

        account = intent.getSerializableExtra("ACCOUNT") as? VOAAccount
        // True only for a non-null, non-empty list; an empty or missing list leaves the
        // transactions row disabled with no listener.
        val hasTransactions = account?.transactions?.isNotEmpty() == true

        // String templates print null parts as "null", so a missing account shows "null-null" in
        // the account row.
        val details = mutableListOf(
            DetailRow(
                key = getString(R.string.voa_institution),
                value = account?.institution
            ),
            DetailRow(
                key = getString(R.string.voa_account),
                value = "${account?.name}-${account?.number}"
            ),
            DetailRow(
                key = getString(R.string.voa_type),
                value = account?.type
            ),
            DetailRow(
                key = getString(R.string.voa_owner),
                value = account?.owner
            ),
            DetailRow(
                key = getString(R.string.voa_balance),
                value = account?.let { CurrencyFormatter.format(it.balance) }
            )
        )

        val isLite = intent?.getBooleanExtra("IS_LITE", false)

        // A missing extra reads as false, so the full set of rows is the default.
        if (isLite == false) {
            val showTransactionsListener = View.OnClickListener { showTransactions() }
            details.addAll(
                listOf(
                    DetailRow(
                        key = getString(R.string.voa_60_day_avg_bal),
                        value = account?.let { CurrencyFormatter.format(it.sixtyDayAverageBalance) }
                    ),
                    DetailRow(
                        key = getString(R.string.voa_avail_bal),
                        value = account?.let { CurrencyFormatter.format(it.availableBalance) }
                    ),
                    DetailRow(
                        key = getString(R.string.voa_nsfs),
                        value = account?.nsfCount.toString()
                    ),
                    DetailRow(
                        key = getString(R.string.voa_transactions),
                        value = account?.transactions?.size.toString(),
                        enabled = hasTransactions,
                        listener = if (hasTransactions) showTransactionsListener else null
                    )
                )
            )
        }
        // On recreation, pops the top back-stack entry, which showTransactions may have added,
        // before the new details fragment replaces the container.
        if (savedInstanceState != null) {
            supportFragmentManager.popBackStackImmediate()
        }
        showDetails(details)

        val accountName = account?.name ?: getString(R.string.account)
        navigator.setTitle(accountName).setBackListener { super.onBackPressed() }.bind()
    }

    private fun showDetails(details: List<DetailRow>) {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.voa_account_fragment,
                VOAAccountDetailsFragment.newInstance(details)
            )
            .commit()
    }

    /**
     * Reachable only from the enabled transactions row; it goes on the back stack under its name
     * so back brings the details rows back.
     */
    private fun showTransactions() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.voa_account_fragment,
                VOATransactionsFragment.newInstance(account?.transactions)
            )
            .addToBackStack("VOATransactionsFragment")
            .commit()
    }

}
