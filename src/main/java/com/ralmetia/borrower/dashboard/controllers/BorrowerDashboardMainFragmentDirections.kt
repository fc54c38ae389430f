/*
 * Builds argument-free navigation actions from the main dashboard fragment to the loan details,
 * loan progress and completed tasks screens.
 */
package com.ralmetia.borrower.dashboard.controllers

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralmetia.loans.client.AppResources.R

/**
 * The private constructor means these actions are reached only through the companion object.
 */
class BorrowerDashboardMainFragmentDirections private constructor() {
    companion object {
        fun toLoanDetailsAction(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_BorrowerDashboardMainFragment_to_BorrowerDashboardLoanDetailsFragment)
        }

        fun toLoanProgressAction(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_BorrowerDashboardMainFragment_to_BorrowerDashboardLoanProgressFragment)
        }

        fun toCompletedTasksAction(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_BorrowerDashboardMainFragment_to_BorrowerDashboardCompletedTasksFragment)
        }
    }
}
