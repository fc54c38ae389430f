package com.ralmetia.activityFeed.controllers

import com.ralmetia.ui.util.LiveDataUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Restores any saved active and resolved feed snapshots into their LiveData and clears each one
 * afterwards. It then writes the completed GUIDs to the repository on the IO dispatcher using the
 * mutate flag, and it enters the loading state when notify is false. The function returns true in
 * all of its paths.
 */
class UndoMutateLoanTask(
    private val viewModel : ActivityFeedViewModel,
    private val mutate: Boolean,
    private val notify : Boolean
) {


    suspend fun run() : Boolean {

        if (viewModel.activeFeed!=null){
            viewModel.activeFeedData.postValue(viewModel.activeFeed)
            LiveDataUtils.refresh(viewModel.activeFeedData)
            // Clearing the snapshot keeps a later run from posting it again.
            viewModel.activeFeed = null
        }

        if (viewModel.resolvedFeed!=null){
            viewModel.resolvedFeedLive.postValue(viewModel.resolvedFeed)
            LiveDataUtils.refresh(viewModel.resolvedFeedLive)
            viewModel.resolvedFeed = null
        }

        withContext(Dispatchers.IO) {
            viewModel.repository.setLoanTasksCompleted(
                viewModel.completedGuids,
                mutate
            ).await()

            if (!notify) {
                viewModel.setLoadingState()
            }
        }
        return true

    }

}
