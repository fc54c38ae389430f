/*
 * Builds the app's dynamic launcher shortcuts from the signed-in user's role and publishes them.
 * refreshShortcuts starts updateDynamicShortcuts. On API 25 and up, that method chooses up to four
 * shortcut ids, turns them into ShortcutInfo objects with createShortcuts and the static spec map,
 * and replaces the dynamic shortcut set. When nobody is logged in, it disables and removes the
 * existing shortcuts instead. Each spec pairs resource ids and a rank with an Intent/class pair
 * from ShortcutIntents, and the APP_SHORTCUT extra on that Intent names the spec it came from.
 */
package com.ralmetia.loans.client.store

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.stats.StatsLogger
import com.ralmetia.loans.client.AppResources.R
import io.reactivex.Completable
import timber.log.Timber

/**
 * application serves as the Context for labels and icons and supplies the ShortcutManager;
 * userPermissions decides which shortcuts are offered; logUtils receives any error from a refresh.
 */
class AppShortcutManager(
    val application: GlobalApplication,
    val userPermissions: PermissionChecker,
    val logUtils: StatsLogger
) {

    companion object {
        /**
         * Keyed by spec id through associateBy, which keeps the listing order, so lookups and the
         * output order of createShortcuts both follow this list.
         */
        private val shortcuts = listOf(
            ShortcutSpec(
                "SHORTCUT_LO_SHARE",
                R.string.lo_share_short_name,
                R.string.lo_share_long_name,
                R.drawable.ic_shortcut_share,
                ShortcutIntents.shareIntent,
                1
            ),
            ShortcutSpec(
                "SHORTCUT_LO_LOANS",
                R.string.lo_loans_short_name,
                R.string.lo_loans_long_name,
                R.drawable.ic_shortcut_loan,
                ShortcutIntents.loansIntent,
                2
            ),
            ShortcutSpec(
                "SHORTCUT_CALC",
                R.string.calc_short_name,
                R.string.calc_long_name,
                R.drawable.ic_shortcut_calculator,
                ShortcutIntents.calcIntent,
                3
            ),
            ShortcutSpec(
                "SHORTCUT_SCANNER",
                R.string.scanner_short_name,
                R.string.scanner_long_name,
                R.drawable.ic_shortcut_scan,
                ShortcutIntents.scannerIntent,
                4
            ),
            // Borrower App shortcuts
            ShortcutSpec(
                "SHORTCUT_BORROWER_MY_LOAN",
                R.string.borrower_my_loan_short_name,
                R.string.borrower_my_loan_long_name,
                R.drawable.ic_shortcut_loan,
                ShortcutIntents.myLoanIntent,
                3
            ),
            ShortcutSpec(
                "SHORTCUT_BORROWER_CONTACT",
                R.string.borrower_contact_short_name,
                R.string.borrower_contact_long_name,
                R.drawable.ic_shortcut_contact,
                ShortcutIntents.contactIntent,
                4
            )

        ).associateBy { it.id }

        /**
         * Keeps only specs whose id appears in requestedShortcuts and builds each one. Output
         * order follows the spec list, not the request: asking for CALC then LO_LOANS returns
         * LO_LOANS first. Unknown ids are dropped, and a repeated id yields one shortcut.
         */
        fun createShortcuts(
            context: Context,
            requestedShortcuts: List<String>
        ): List<ShortcutInfo> {
            return shortcuts
                .filterKeys { requestedShortcuts.contains(it) }
                .mapValues { shortcut ->
                    buildShortcutInfo(context, shortcut.value)
                }
                .values.toList()
        }

        @TargetApi(Build.VERSION_CODES.N_MR1)
        private fun buildShortcutInfo(context: Context, shortcut: ShortcutSpec): ShortcutInfo {
            // Labels are resolved through context.getString, so they use the context's current
            // locale. setClass puts the target activity from the pair's second element onto the
            // Intent that ShortcutIntents holds.
            return ShortcutInfo.Builder(context, shortcut.id)
                .setShortLabel(context.getString(shortcut.shortLabelRes))
                .setLongLabel(context.getString(shortcut.longLabelRes))
                .setIcon(Icon.createWithResource(context, shortcut.iconRes))
                .setIntent(
                    shortcut.intent.first
                        .setClass(context, shortcut.intent.second)
                )
                .setDisabledMessage(context.getString(R.string.app_shortcuts_disabled))
                .setRank(shortcut.rank)
                .build()
        }
    }

    /**
     * Passes no extras, so all four slots go to role-based shortcuts; success only writes a debug
     * log and failures go to logError.
     */
    fun refreshShortcuts() {
        updateDynamicShortcuts(listOf())
            .subscribe(
                { Timber.d("App Shortcuts Updated.") },
                { logUtils.logError(it) }
            )
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private fun updateDynamicShortcuts(extraShortcuts: List<ShortcutInfo>): Completable {
        // This is a greater-or-equal check, so API 25 itself also gets its shortcuts updated;
        // older levels get a completed Completable and no shortcut change.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            RxSchedulers.completeAsync {
                val shortcutManager =
                    application.getSystemService(ShortcutManager::class.java)

                // Logged-in users get a list built by role: servicer, then partner, then everyone
                // else.
                if (userPermissions.isLoggedIn()) {
                    // at most four dynamic shortcuts, the extra ones included
                    var shortcutCount = 4 - extraShortcuts.count()
                    val shortcuts: MutableList<String> = mutableListOf()
                    // Slots are filled in a fixed priority order, and each pick uses one slot.
                    // With no extras and canViewMyLoan false, the result is CALC, SCANNER and
                    // LO_SHARE, three shortcuts. With two extras and canViewMyLoan true, the
                    // result is LO_LOANS and CALC.
                    if (userPermissions.isServicer()) {
                        if (userPermissions.canViewMyLoan() && shortcutCount > 0) {
                            shortcuts.add("SHORTCUT_LO_LOANS")
                            shortcutCount--
                        }
                        if (shortcutCount > 0) {
                            shortcuts.add("SHORTCUT_CALC")
                            shortcutCount--
                        }
                        if (shortcutCount > 0) {
                            shortcuts.add("SHORTCUT_SCANNER")
                            shortcutCount--
                        }
                        // The count is not read after the last pick, so it is not decremented
                        // here. If there are more than four extras, the count starts negative and
                        // no role shortcut is added.
                        if (shortcutCount > 0) {
                            shortcuts.add("SHORTCUT_LO_SHARE")
                        }
                    } else if (userPermissions.isPartner()) {

                        if (userPermissions.canViewMyLoan() && shortcutCount > 0) {
                            shortcuts.add("SHORTCUT_LO_LOANS")
                            shortcutCount--
                        }
                        if (shortcutCount > 0) {
                            shortcuts.add("SHORTCUT_CALC")
                            shortcutCount--
                        }
                        if (shortcutCount > 0) {
                            shortcuts.add("SHORTCUT_SCANNER")
                            shortcutCount--
                        }
                        if (shortcutCount > 0) {
                            shortcuts.add("SHORTCUT_LO_SHARE")
                        }
                    } else {
                        // Other users see the borrower set instead: MY_LOAN requires
                        // canViewLoanDocs, and CONTACT takes the last free slot.
                        if (userPermissions.canViewLoanDocs() && shortcutCount > 0) {
                            shortcuts.add("SHORTCUT_BORROWER_MY_LOAN")
                            shortcutCount--
                        }
                        if (shortcutCount > 0) {
                            shortcuts.add("SHORTCUT_CALC")
                            shortcutCount--
                        }
                        if (shortcutCount > 0) {
                            shortcuts.add("SHORTCUT_SCANNER")
                            shortcutCount--
                        }
                        if (shortcutCount > 0) {
                            shortcuts.add("SHORTCUT_BORROWER_CONTACT")
                        }
                    }

                    // The dynamic set becomes the role-based shortcuts followed by the extras.
                    shortcutManager.removeAllDynamicShortcuts()
                    shortcutManager.dynamicShortcuts = (
                            createShortcuts(
                                application,
                                shortcuts
                            )
                                    + extraShortcuts
                            )
                } else {
                    // Disabling the current ids first stops any pinned copies from launching;
                    // removal then empties the dynamic list.
                    val shortcutIds = shortcutManager.dynamicShortcuts.map { it.id }
                    shortcutManager.disableShortcuts(shortcutIds)
                    shortcutManager.removeAllDynamicShortcuts()
                }
            }
        } else {
            Completable.complete()
        }
    }

    /**
     * Every intent clears the task and opens RalmeTiaMain, which picks the screen from the
     * APP_SHORTCUT extra. Each value must match its spec id.
     */
    private class ShortcutIntents {
        companion object {
            /**
             * The share intent alone also carries an APP_SHORTCUT_EXTRAS string array, alongside
             * its APP_SHORTCUT id.
             */
            val shareIntent: Pair<Intent, Class<*>> = Intent()
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .setAction(Intent.ACTION_VIEW)
                .putExtra("APP_SHORTCUT", "SHORTCUT_LO_SHARE")
                .putExtra("APP_SHORTCUT_EXTRAS", arrayOf("APP_SHORTCUT_SHARE_POPUP")) to
                    RalmeTiaMain::class.java

            val loansIntent: Pair<Intent, Class<*>> = Intent()
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .setAction(Intent.ACTION_VIEW)
                .putExtra("APP_SHORTCUT", "SHORTCUT_LO_LOANS") to
                    RalmeTiaMain::class.java

            val calcIntent: Pair<Intent, Class<*>> = Intent()
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .setAction(Intent.ACTION_VIEW)
                .putExtra("APP_SHORTCUT", "SHORTCUT_CALC") to
                    RalmeTiaMain::class.java

            val scannerIntent: Pair<Intent, Class<*>> = Intent()
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .setAction(Intent.ACTION_VIEW)
                .putExtra("APP_SHORTCUT", "SHORTCUT_SCANNER") to
                    RalmeTiaMain::class.java

            val myLoanIntent: Pair<Intent, Class<*>> = Intent()
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .setAction(Intent.ACTION_VIEW)
                .putExtra("APP_SHORTCUT", "SHORTCUT_BORROWER_MY_LOAN") to
                    RalmeTiaMain::class.java

            val contactIntent: Pair<Intent, Class<*>> = Intent()
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .setAction(Intent.ACTION_VIEW)
                .putExtra("APP_SHORTCUT", "SHORTCUT_BORROWER_CONTACT") to
                    RalmeTiaMain::class.java
        }
    }

    /**
     * Holds one shortcut's definition. id is both the map key and the ShortcutInfo id; the three
     * Res fields are Android resource ids resolved in buildShortcutInfo; rank goes to setRank.
     */
    class ShortcutSpec(
        val id: String,
        val shortLabelRes: Int,
        val longLabelRes: Int,
        val iconRes: Int,
        val intent: Pair<Intent, Class<*>>,
        val rank: Int
    )
}
