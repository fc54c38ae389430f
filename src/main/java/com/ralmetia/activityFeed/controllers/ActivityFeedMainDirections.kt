/*
 * Builds the navigation action that moves from the main activity feed screen to the task page,
 * without any arguments.
 */
package com.ralmetia.activityFeed.controllers

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralmetia.loans.client.AppResources.R

class ActivityFeedMainDirections private constructor() {
    companion object {
        fun actionToTaskPage(): NavDirections = ActionOnlyNavDirections(R.id.action_fragmentActivityFeedMain_to_fragmentActivityFeedTaskPage)
    }
}
