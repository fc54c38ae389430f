package com.ralmetia.activityFeed.controllers

import com.ralmetia.activityFeed.models.LoanTask2

/**
 * Marks one loan task complete by its ID and suspends until the repository call finishes.
 */
class MoveLoanTaskToComplete (
    private val viewModel: ActivityFeedViewModel,
    private val loanTask : LoanTask2
) {

    suspend fun run(){
        viewModel.repository.markLoanTaskComplete(arrayListOf(loanTask.id)).await()
    }

}
