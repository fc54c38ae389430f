package com.ralmetia.activityFeed.controllers

class MoveAllToCompleteRefresh(
    private val viewModel: ActivityFeedViewModel
) {

    /**
     * Refreshes the feed with the view model's completed GUIDs.
     */
    fun run (){
        viewModel.refreshFeed(viewModel.completedGuids)
    }


}
