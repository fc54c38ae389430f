/*
 * Chooses the activity the landing route opens from the user's permissions, and launches it
 * through the launch method inherited from ActivityLauncher.
 */
package com.ralmetia.loans.client.store

import android.app.Activity
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.app.di.service.ActivityLauncher
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.loans.client.activities.NewMyLoanActivity
import com.ralmetia.loans.client.activities.Short1003GatewayActivity

class LandingRouteResolver(
    private val loanAppStatusCache: ItemCache,
    private val permissions: PermissionChecker,
    private val prefs: AppPreferences
) : ActivityLauncher() {

    /**
     * Branch order matters. An app user with borrower_dashboard gets the dashboard, an app user
     * without it gets NewMyLoanActivity, and anyone who is not an app user gets
     * Short1003GatewayActivity.
     */
    override fun getActivityClass(): Class<out BaseActivity> {
        return if (permissions.isAppUser() && permissions.checkPermission("borrower_dashboard")) {
            BorrowerDashboardActivity::class.java
        } else if (permissions.isAppUser()) {
            NewMyLoanActivity::class.java
        } else {
            Short1003GatewayActivity::class.java
        }

    }

    // Call forms the loan screens use for the same route.
    fun resolve(): Class<out BaseActivity> = getActivityClass()

    fun resolveActivityClass(): Class<out BaseActivity> = getActivityClass()

    fun landingActivity(): Class<out BaseActivity> = getActivityClass()

    /**
     * Hands the given activity to the inherited launch.
     */
    fun openLanding(activity: Activity) = launch(activity)

}
